/*
 * Holds one row of nineteen String values, each with a getter and setter that store and return the
 * reference unchanged. A row filled through only some setters keeps null in the rest, not an empty
 * string. Dates, the approval code and the yes/no flags stay raw text with no checks.
 */
package com.synovel.aio.model;

/**
 * A vacation kind (VacationFragment) or a vacation request row (the company and employee vacation
 * lists). Each value has one getter and setter, named after its server key.
 */
public class VacationItem {

    /** vac_idx */
    private String vacIdx;
    /** v_want_idx */
    private String vWantIdx;
    /** vac_nm */
    private String vacNm;
    /** v_want_st_dt */
    private String vWantStDt;
    /** v_want_ed_dt */
    private String vWantEdDt;
    /** v_want_status: approval N, Y, R or C */
    private String vWantStatus;
    /** v_want_bigo */
    private String vWantBigo;
    /** v_want_r_bigo */
    private String vWantRBigo;
    /** vac_tp */
    private String vacTp;
    /** vac_year_yn */
    private String vacYearYn;
    /** vac_bigo */
    private String vacBigo;
    /** mem_nm */
    private String memNm;
    /** ji_val */
    private String jiVal;
    /** bu_val */
    private String buVal;
    /** use_yn: "N" when the request was cancelled */
    private String useYn;
    /** mem_do, first folder of the member photo */
    private String memDo;
    /** mem_img, the photo file name */
    private String memImg;
    /** mem_img_yy */
    private String memImgYy;
    /** mem_img_mm */
    private String memImgMm;

    public String getVacIdx() {
        return vacIdx;
    }

    public void setVacIdx(String vacIdx) {
        this.vacIdx = vacIdx;
    }

    public String getVWantIdx() {
        return vWantIdx;
    }

    public void setVWantIdx(String vWantIdx) {
        this.vWantIdx = vWantIdx;
    }

    public String getVacNm() {
        return vacNm;
    }

    public void setVacNm(String vacNm) {
        this.vacNm = vacNm;
    }

    public String getVWantStDt() {
        return vWantStDt;
    }

    /**
     * Start and end dates are stored independently; an end before the start is kept as given, and
     * neither one is parsed.
     */
    public void setVWantStDt(String vWantStDt) {
        this.vWantStDt = vWantStDt;
    }

    public String getVWantEdDt() {
        return vWantEdDt;
    }

    public void setVWantEdDt(String vWantEdDt) {
        this.vWantEdDt = vWantEdDt;
    }

    public String getVWantStatus() {
        return vWantStatus;
    }

    /**
     * Any code is accepted, not only N, Y, R or C; a null or unknown value matches none of them
     * when callers compare.
     */
    public void setVWantStatus(String vWantStatus) {
        this.vWantStatus = vWantStatus;
    }

    public String getVWantBigo() {
        return vWantBigo;
    }

    public void setVWantBigo(String vWantBigo) {
        this.vWantBigo = vWantBigo;
    }

    public String getVWantRBigo() {
        return vWantRBigo;
    }

    public void setVWantRBigo(String vWantRBigo) {
        this.vWantRBigo = vWantRBigo;
    }

    public String getVacTp() {
        return vacTp;
    }

    public void setVacTp(String vacTp) {
        this.vacTp = vacTp;
    }

    public String getVacYearYn() {
        return vacYearYn;
    }

    /**
     * The flag is plain text; nothing here maps it to a boolean, so any casing, or null, reaches
     * the caller unchanged.
     */
    public void setVacYearYn(String vacYearYn) {
        this.vacYearYn = vacYearYn;
    }

    public String getVacBigo() {
        return vacBigo;
    }

    public void setVacBigo(String vacBigo) {
        this.vacBigo = vacBigo;
    }

    public String getMemNm() {
        return memNm;
    }

    public void setMemNm(String memNm) {
        this.memNm = memNm;
    }

    public String getJiVal() {
        return jiVal;
    }

    public void setJiVal(String jiVal) {
        this.jiVal = jiVal;
    }

    public String getBuVal() {
        return buVal;
    }

    public void setBuVal(String buVal) {
        this.buVal = buVal;
    }

    public String getUseYn() {
        return useYn;
    }

    /**
     * Setting "N" changes only this field; vWantStatus keeps whatever code it had.
     */
    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }

    public String getMemDo() {
        return memDo;
    }

    /**
     * The photo pieces memDo, memImg, memImgYy and memImgMm are kept separately and never joined
     * here; a caller building a path must combine them and handle any that are null.
     */
    public void setMemDo(String memDo) {
        this.memDo = memDo;
    }

    public String getMemImg() {
        return memImg;
    }

    public void setMemImg(String memImg) {
        this.memImg = memImg;
    }

    public String getMemImgYy() {
        return memImgYy;
    }

    public void setMemImgYy(String memImgYy) {
        this.memImgYy = memImgYy;
    }

    public String getMemImgMm() {
        return memImgMm;
    }

    public void setMemImgMm(String memImgMm) {
        this.memImgMm = memImgMm;
    }
}

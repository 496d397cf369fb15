package com.synovel.aio.model;

/**
 * A vacation kind (VacationFragment) or a vacation request row (the company and employee vacation
 * lists). The lists and their adapters use different names for the same value; each name below reads
 * or writes the one field that holds it.
 */
public class VacationItem {

    /** vac_idx */
    private String vacIdx;
    /** v_want_idx */
    private String wantIdx;
    /** vac_nm */
    private String vacNm;
    /** v_want_st_dt */
    private String wantStDt;
    /** v_want_ed_dt */
    private String wantEdDt;
    /** v_want_status: approval N, Y, R or C */
    private String wantStatus;
    /** v_want_bigo */
    private String wantBigo;
    /** v_want_r_bigo */
    private String wantRBigo;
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

    public String getWantIdx() {
        return wantIdx;
    }

    public String getVWantIdx() {
        return wantIdx;
    }

    public void setWantIdx(String wantIdx) {
        this.wantIdx = wantIdx;
    }

    public void setVWantIdx(String wantIdx) {
        this.wantIdx = wantIdx;
    }

    public String getVacNm() {
        return vacNm;
    }

    public String getVacName() {
        return vacNm;
    }

    public String getVacationName() {
        return vacNm;
    }

    public void setVacNm(String vacNm) {
        this.vacNm = vacNm;
    }

    public String getWantStDt() {
        return wantStDt;
    }

    public String getVWantStDt() {
        return wantStDt;
    }

    public String getStartDate() {
        return wantStDt;
    }

    public void setWantStDt(String wantStDt) {
        this.wantStDt = wantStDt;
    }

    public void setVWantStDt(String wantStDt) {
        this.wantStDt = wantStDt;
    }

    public String getWantEdDt() {
        return wantEdDt;
    }

    public String getVWantEdDt() {
        return wantEdDt;
    }

    public String getEndDate() {
        return wantEdDt;
    }

    public void setWantEdDt(String wantEdDt) {
        this.wantEdDt = wantEdDt;
    }

    public void setVWantEdDt(String wantEdDt) {
        this.wantEdDt = wantEdDt;
    }

    public String getWantStatus() {
        return wantStatus;
    }

    public String getVWantStatus() {
        return wantStatus;
    }

    public String getApprovalStatus() {
        return wantStatus;
    }

    public void setWantStatus(String wantStatus) {
        this.wantStatus = wantStatus;
    }

    public void setVWantStatus(String wantStatus) {
        this.wantStatus = wantStatus;
    }

    public String getWantBigo() {
        return wantBigo;
    }

    public String getVWantBigo() {
        return wantBigo;
    }

    public void setWantBigo(String wantBigo) {
        this.wantBigo = wantBigo;
    }

    public void setVWantBigo(String wantBigo) {
        this.wantBigo = wantBigo;
    }

    public String getWantRBigo() {
        return wantRBigo;
    }

    public String getVWantRBigo() {
        return wantRBigo;
    }

    public void setWantRBigo(String wantRBigo) {
        this.wantRBigo = wantRBigo;
    }

    public void setVWantRBigo(String wantRBigo) {
        this.wantRBigo = wantRBigo;
    }

    public String getVacTp() {
        return vacTp;
    }

    public String getVacType() {
        return vacTp;
    }

    public void setVacTp(String vacTp) {
        this.vacTp = vacTp;
    }

    public String getVacYearYn() {
        return vacYearYn;
    }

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

    public String getMemberName() {
        return memNm;
    }

    public void setMemNm(String memNm) {
        this.memNm = memNm;
    }

    public String getMemberLabel() {
        return jiVal;
    }

    public void setJiVal(String jiVal) {
        this.jiVal = jiVal;
    }

    public String getMemberDetail() {
        return buVal;
    }

    public void setBuVal(String buVal) {
        this.buVal = buVal;
    }

    public String getUseYn() {
        return useYn;
    }

    public String getRequestStatus() {
        return useYn;
    }

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }

    public String getImageDir() {
        return memDo;
    }

    public void setMemDo(String memDo) {
        this.memDo = memDo;
    }

    public String getImageFileName() {
        return memImg;
    }

    public void setMemImg(String memImg) {
        this.memImg = memImg;
    }

    public String getImageSubDir() {
        return memImgYy;
    }

    public void setMemImgYy(String memImgYy) {
        this.memImgYy = memImgYy;
    }

    public String getImageLeafDir() {
        return memImgMm;
    }

    public void setMemImgMm(String memImgMm) {
        this.memImgMm = memImgMm;
    }
}

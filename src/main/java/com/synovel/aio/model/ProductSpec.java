/*
 * Holds one row of eighteen text values, each kept in a private String field and reached through
 * one getter and one setter. Setters store the reference they are given with no check of null,
 * format or allowed values, and getters hand it back unchanged, so a field reads as null until its
 * setter runs. Nothing here parses, converts or links fields: the yyMMdd date and the N, Y, R or C
 * status stay raw strings that callers compare themselves.
 */
package com.synovel.aio.model;

/**
 * One overtime request row of the manager's overtime list (LateOverviewFragment, MemberOverAdapter).
 * Each field notes the server key it holds and is named after it.
 */
public class ProductSpec {

    /** lt_idx */
    private String ltIdx;
    /** mem_idx */
    private String memIdx;
    /** lt_dt, yyMMdd */
    private String ltDt;
    /** lt_st_tm */
    private String ltStTm;
    /** lt_ed_tm */
    private String ltEdTm;
    /** lt_want_tm */
    private String ltWantTm;
    /** lt_bigo */
    private String ltBigo;
    /** lt_status: N, Y, R or C */
    private String ltStatus;
    /** lt_r_bigo */
    private String ltRBigo;
    /** mem_nm */
    private String memNm;
    /** ji_val */
    private String jiVal;
    /** bu_val */
    private String buVal;
    /** use_yn */
    private String useYn;
    /** mem_do */
    private String memDo;
    /** mem_img */
    private String memImg;
    /** mem_img_yy */
    private String memImgYy;
    /** mem_img_mm */
    private String memImgMm;
    /** reg_dt; no list fills it, so it stays null */
    private String regDate;

    public String getLtIdx() {
        return ltIdx;
    }

    public void setLtIdx(String ltIdx) {
        this.ltIdx = ltIdx;
    }

    public String getMemIdx() {
        return memIdx;
    }

    public void setMemIdx(String memIdx) {
        this.memIdx = memIdx;
    }

    /**
     * No parsing happens here, so a caller needing a date value must read the six characters as
     * year, month and day itself, and a shorter or malformed string comes back just as it was
     * stored.
     */
    public String getLtDt() {
        return ltDt;
    }

    public void setLtDt(String ltDt) {
        this.ltDt = ltDt;
    }

    public String getLtStTm() {
        return ltStTm;
    }

    /**
     * Start, end and wanted times are three independent fields; setting one never adjusts the
     * others, so an end time earlier than the start is kept as given.
     */
    public void setLtStTm(String ltStTm) {
        this.ltStTm = ltStTm;
    }

    public String getLtEdTm() {
        return ltEdTm;
    }

    public void setLtEdTm(String ltEdTm) {
        this.ltEdTm = ltEdTm;
    }

    public String getLtWantTm() {
        return ltWantTm;
    }

    public void setLtWantTm(String ltWantTm) {
        this.ltWantTm = ltWantTm;
    }

    public String getLtBigo() {
        return ltBigo;
    }

    public void setLtBigo(String ltBigo) {
        this.ltBigo = ltBigo;
    }

    public String getLtStatus() {
        return ltStatus;
    }

    /**
     * Any string is accepted, not only N, Y, R or C; a null, blank or lower-case value is kept,
     * and later status checks by callers simply find no match.
     */
    public void setLtStatus(String ltStatus) {
        this.ltStatus = ltStatus;
    }

    public String getLtRBigo() {
        return ltRBigo;
    }

    public void setLtRBigo(String ltRBigo) {
        this.ltRBigo = ltRBigo;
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

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }

    public String getMemDo() {
        return memDo;
    }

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

    /**
     * Returns null unless some caller has invoked setRegDate, since the field has no initial
     * value.
     */
    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
}

/*
 * One class holds either a coupon row or an event row. A coupon fills the cu_* fields and an event
 * fills the ev_* fields, and fields of the other kind keep Java's default null unless a setter
 * fills them. use_yn, reg_dt, m_mem_idx and reg_id are shared by both kinds. Every value stays the
 * server's text, dates and counts included.
 */
package com.synovel.aio.model;

/**
 * A coupon (cu_*) or event (ev_*) row of the event screens and home menus; each field notes the
 * server key it holds and is named after it.
 */
public class OrderInfo {

    /** cu_idx */
    private String cuIdx;
    /** cu_code */
    private String cuCode;
    /** cu_tp */
    private String cuTp;
    /** cu_nm */
    private String cuNm;
    /** cu_st_dt */
    private String cuStDt;
    /** cu_ed_dt */
    private String cuEdDt;
    /** m_mem_idx */
    private String mainMemIdx;
    /** use_yn */
    private String useYn;
    /** reg_dt */
    private String regDt;
    /** ev_idx */
    private String evIdx;
    /** ev_tp */
    private String evTp;
    /** ev_yn */
    private String evYn;
    /** ev_nm */
    private String evNm;
    /** ev_st_dt */
    private String evStDt;
    /** ev_ed_dt */
    private String evEdDt;
    /** ev_bn_yy */
    private String evBnYy;
    /** ev_bn_mm */
    private String evBnMm;
    /** ev_bn_img, the banner file name */
    private String evBnImg;
    /** ev_out_tp */
    private String evOutTp;
    /** ev_out_cnt */
    private String evOutCnt;
    /** ev_body */
    private String evBody;
    /** reg_id */
    private String regId;

    /**
     * cu_idx is the coupon key; it is null on an event row unless it was set.
     */
    public String getCuIdx() {
        return cuIdx;
    }

    public void setCuIdx(String cuIdx) {
        this.cuIdx = cuIdx;
    }

    public String getCuCode() {
        return cuCode;
    }

    public void setCuCode(String cuCode) {
        this.cuCode = cuCode;
    }

    public void setCuTp(String cuTp) {
        this.cuTp = cuTp;
    }

    public String getCuNm() {
        return cuNm;
    }

    public void setCuNm(String cuNm) {
        this.cuNm = cuNm;
    }

    /**
     * Start and end dates are returned as the server's strings, so any comparison of dates needs
     * parsing first.
     */
    public String getCuStDt() {
        return cuStDt;
    }

    public void setCuStDt(String cuStDt) {
        this.cuStDt = cuStDt;
    }

    public String getCuEdDt() {
        return cuEdDt;
    }

    public void setCuEdDt(String cuEdDt) {
        this.cuEdDt = cuEdDt;
    }

    public void setMainMemIdx(String mainMemIdx) {
        this.mainMemIdx = mainMemIdx;
    }

    public String getUseYn() {
        return useYn;
    }

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }

    public void setRegDt(String regDt) {
        this.regDt = regDt;
    }

    /**
     * ev_idx is the event key; it is null on a coupon row unless it was set.
     */
    public String getEvIdx() {
        return evIdx;
    }

    public void setEvIdx(String evIdx) {
        this.evIdx = evIdx;
    }

    public void setEvTp(String evTp) {
        this.evTp = evTp;
    }

    public void setEvYn(String evYn) {
        this.evYn = evYn;
    }

    public void setEvNm(String evNm) {
        this.evNm = evNm;
    }

    public String getEvStDt() {
        return evStDt;
    }

    public void setEvStDt(String evStDt) {
        this.evStDt = evStDt;
    }

    public String getEvEdDt() {
        return evEdDt;
    }

    public void setEvEdDt(String evEdDt) {
        this.evEdDt = evEdDt;
    }

    /**
     * The banner is described by three fields, year, month and file name, which are read
     * separately and not joined here.
     */
    public String getEvBnYy() {
        return evBnYy;
    }

    public void setEvBnYy(String evBnYy) {
        this.evBnYy = evBnYy;
    }

    public String getEvBnMm() {
        return evBnMm;
    }

    public void setEvBnMm(String evBnMm) {
        this.evBnMm = evBnMm;
    }

    public String getEvBnImg() {
        return evBnImg;
    }

    public void setEvBnImg(String evBnImg) {
        this.evBnImg = evBnImg;
    }

    public void setEvOutTp(String evOutTp) {
        this.evOutTp = evOutTp;
    }

    public void setEvOutCnt(String evOutCnt) {
        this.evOutCnt = evOutCnt;
    }

    public void setEvBody(String evBody) {
        this.evBody = evBody;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}

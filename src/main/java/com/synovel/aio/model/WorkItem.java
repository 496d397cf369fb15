package com.synovel.aio.model;

/**
 * One attendance day or one member's attendance row. Four lists fill it (WorkCheckFragment, the
 * employee and company WorkListFragments, and EmployeeAttendanceFragment with its week schedule) and
 * four adapters read it; each value has one getter and setter, named after its server key.
 */
public class WorkItem {

    /** dt, the day as sent back by the server */
    private String dt;
    /** date_dt "yyyy-MM-dd", or "yyMMdd,w" in the week schedule */
    private String date;
    /** date_week, weekday digit */
    private String dateWeek;
    /** v_want_idx, the vacation request on that day */
    private String vWantIdx;
    /** vac_nm */
    private String vacNm;
    /** vac_tp, "1" for whole days */
    private String vacTp;
    /** v_want_st_dt, yyMMdd */
    private String vWantStDt;
    /** v_want_ed_dt, yyMMdd */
    private String vWantEdDt;
    /** v_want_bigo */
    private String vWantBigo;
    /** wk_idx */
    private String wkIdx;
    /** st_dt */
    private String stDt;
    /** st_tm, check-in time */
    private String stTm;
    /** ed_dt */
    private String edDt;
    /** ed_tm, check-out time */
    private String edTm;
    /** wk_tp, the day's work type; "" when no work is scheduled */
    private String wkTp;
    /** to_work_yn; "" when no work is scheduled */
    private String toWorkYn;
    /** wk_delay, "Y" when late */
    private String wkDelay;
    /** wk_delay_min */
    private String wkDelayMin;
    /** wk_min */
    private String wkMin;
    /** wk_min2, the worked time */
    private String wkMin2;
    /** be: 0 sick, 1 late, 2 out, 3 other */
    private String be;
    /** wk_holi */
    private String wkHoli;
    /** wk_no_bigo */
    private String wkNoBigo;
    /** mem_idx; the company list uses it as the row id */
    private String memIdx;
    /** mem_nm */
    private String memNm;
    /** ji_val, the member's position */
    private String jiVal;
    /** bu_val, the member's department */
    private String buVal;
    /** rank_idx */
    private String rankIdx;
    /** mem_do */
    private String memDo;
    /** mem_img */
    private String memImg;
    /** mem_img_yy */
    private String memImgYy;
    /** mem_img_mm */
    private String memImgMm;
    /** dp_idx of the schedule block */
    private String dpIdx;
    /** wk_tm_day of the schedule block */
    private String wkTmDay;

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(String dateWeek) {
        this.dateWeek = dateWeek;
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

    public String getVacTp() {
        return vacTp;
    }

    public void setVacTp(String vacTp) {
        this.vacTp = vacTp;
    }

    public String getVWantStDt() {
        return vWantStDt;
    }

    public void setVWantStDt(String vWantStDt) {
        this.vWantStDt = vWantStDt;
    }

    public String getVWantEdDt() {
        return vWantEdDt;
    }

    public void setVWantEdDt(String vWantEdDt) {
        this.vWantEdDt = vWantEdDt;
    }

    public void setVWantBigo(String vWantBigo) {
        this.vWantBigo = vWantBigo;
    }

    public void setWkIdx(String wkIdx) {
        this.wkIdx = wkIdx;
    }

    public void setStDt(String stDt) {
        this.stDt = stDt;
    }

    public String getStTm() {
        return stTm;
    }

    public void setStTm(String stTm) {
        this.stTm = stTm;
    }

    public void setEdDt(String edDt) {
        this.edDt = edDt;
    }

    public String getEdTm() {
        return edTm;
    }

    public void setEdTm(String edTm) {
        this.edTm = edTm;
    }

    public String getWkTp() {
        return wkTp;
    }

    public void setWkTp(String wkTp) {
        this.wkTp = wkTp;
    }

    public String getToWorkYn() {
        return toWorkYn;
    }

    public void setToWorkYn(String toWorkYn) {
        this.toWorkYn = toWorkYn;
    }

    public String getWkDelay() {
        return wkDelay;
    }

    public void setWkDelay(String wkDelay) {
        this.wkDelay = wkDelay;
    }

    public void setWkDelayMin(String wkDelayMin) {
        this.wkDelayMin = wkDelayMin;
    }

    public void setWkMin(String wkMin) {
        this.wkMin = wkMin;
    }

    public String getWkMin2() {
        return wkMin2;
    }

    public void setWkMin2(String wkMin2) {
        this.wkMin2 = wkMin2;
    }

    public String getBe() {
        return be;
    }

    public void setBe(String be) {
        this.be = be;
    }

    public void setWkHoli(String wkHoli) {
        this.wkHoli = wkHoli;
    }

    public void setWkNoBigo(String wkNoBigo) {
        this.wkNoBigo = wkNoBigo;
    }

    public String getMemIdx() {
        return memIdx;
    }

    public void setMemIdx(String memIdx) {
        this.memIdx = memIdx;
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

    public void setRankIdx(String rankIdx) {
        this.rankIdx = rankIdx;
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

    public void setDpIdx(String dpIdx) {
        this.dpIdx = dpIdx;
    }

    public void setWkTmDay(String wkTmDay) {
        this.wkTmDay = wkTmDay;
    }
}

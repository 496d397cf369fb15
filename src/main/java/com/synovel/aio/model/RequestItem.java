/*
 * Holds one request row: fifteen named String fields with a getter and setter each, plus three
 * parallel seven-slot arrays that keep, for each weekday index 0 to 6, the day flag, start time
 * and end time. The per-day accessors are fixed-index wrappers, so getStTm2 and setStTm2 always
 * touch startTimes[2] and nothing else. All values are stored as given without checks, and every
 * field and array slot reads as null until its setter runs.
 */
package com.synovel.aio.model;

/**
 * A work-schedule request row (the company request list and the employee's own list). Index n of the
 * day arrays is weekday n, 0 being Sunday: the day flag wk_tm_dayN holds its own digit when the day
 * is requested, or "" when it is not.
 */
public class RequestItem {

    /** wk_want_idx */
    private String wkWantIdx;
    /** want_st_dt */
    private String wantStDt;
    /** the requested weekdays as one label */
    private String workDayText;
    /** mem_idx */
    private String memIdx;
    /** mem_nm */
    private String memName;
    /** use_yn: "N" when the request was cancelled */
    private String useYn;
    /** want_status: approval N, Y, R or C */
    private String wantStatus;
    /** want_bigo */
    private String wantBigo;
    /** want_r_bigo */
    private String wantRBigo;
    /** ji_val */
    private String jiVal;
    /** bu_val */
    private String buVal;
    /** mem_do */
    private String memDo;
    /** mem_img */
    private String memImg;
    /** mem_img_yy */
    private String memImgYy;
    /** mem_img_mm */
    private String memImgMm;

    public String getWkWantIdx() {
        return wkWantIdx;
    }

    public void setWkWantIdx(String wkWantIdx) {
        this.wkWantIdx = wkWantIdx;
    }

    public String getWantStDt() {
        return wantStDt;
    }

    public void setWantStDt(String wantStDt) {
        this.wantStDt = wantStDt;
    }

    public String getWorkDayText() {
        return workDayText;
    }

    /**
     * workDayText is a separate stored label; it is not built from or checked against the day
     * arrays, so a caller that changes a day flag must also set this label if the two have to
     * agree.
     */
    public void setWorkDayText(String workDayText) {
        this.workDayText = workDayText;
    }

    public String getMemIdx() {
        return memIdx;
    }

    public void setMemIdx(String memIdx) {
        this.memIdx = memIdx;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public String getUseYn() {
        return useYn;
    }

    /**
     * Stored as given; setting "N" here changes only this text and leaves wantStatus as it was.
     */
    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }

    public String getWantStatus() {
        return wantStatus;
    }

    /**
     * Accepts any string; the approval codes are not enforced, so a null or unknown code is kept
     * and matches none of them in callers' checks.
     */
    public void setWantStatus(String wantStatus) {
        this.wantStatus = wantStatus;
    }

    public String getWantBigo() {
        return wantBigo;
    }

    public void setWantBigo(String wantBigo) {
        this.wantBigo = wantBigo;
    }

    public String getWantRBigo() {
        return wantRBigo;
    }

    public void setWantRBigo(String wantRBigo) {
        this.wantRBigo = wantRBigo;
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
     * The arrays exist as soon as the object is built, even though they are declared after the
     * methods, because instance field initializers run before any method can be called; each slot
     * starts as null, not as the empty string that marks an unrequested day.
     */
    private final String[] workDays = new String[7];
    private final String[] startTimes = new String[7];
    private final String[] endTimes = new String[7];

    // day 0 (Sunday): wk_tm_day0, st_tm0, ed_tm0
    public String getWkTmDay0() { return workDays[0]; }
    /**
     * Stores into slot 0 only: after setWkTmDay0("0"), getWkTmDay0() returns "0" while getStTm0()
     * stays null until setStTm0 is called, because the flag and the times live in separate arrays.
     */
    public void setWkTmDay0(String value) { workDays[0] = value; }
    public String getStTm0() { return startTimes[0]; }
    public void setStTm0(String value) { startTimes[0] = value; }
    public String getEdTm0() { return endTimes[0]; }
    public void setEdTm0(String value) { endTimes[0] = value; }

    // day 1 (Monday): wk_tm_day1, st_tm1, ed_tm1
    public String getWkTmDay1() { return workDays[1]; }
    public void setWkTmDay1(String value) { workDays[1] = value; }
    public String getStTm1() { return startTimes[1]; }
    public void setStTm1(String value) { startTimes[1] = value; }
    public String getEdTm1() { return endTimes[1]; }
    public void setEdTm1(String value) { endTimes[1] = value; }

    // day 2 (Tuesday): wk_tm_day2, st_tm2, ed_tm2
    public String getWkTmDay2() { return workDays[2]; }
    public void setWkTmDay2(String value) { workDays[2] = value; }
    public String getStTm2() { return startTimes[2]; }
    public void setStTm2(String value) { startTimes[2] = value; }
    public String getEdTm2() { return endTimes[2]; }
    public void setEdTm2(String value) { endTimes[2] = value; }

    // day 3 (Wednesday): wk_tm_day3, st_tm3, ed_tm3
    public String getWkTmDay3() { return workDays[3]; }
    /**
     * Setting the flag to "" leaves the start and end times for day 3 in their arrays, so a caller
     * that must ignore stale times has to check the flag first.
     */
    public void setWkTmDay3(String value) { workDays[3] = value; }
    public String getStTm3() { return startTimes[3]; }
    public void setStTm3(String value) { startTimes[3] = value; }
    public String getEdTm3() { return endTimes[3]; }
    public void setEdTm3(String value) { endTimes[3] = value; }

    // day 4 (Thursday): wk_tm_day4, st_tm4, ed_tm4
    public String getWkTmDay4() { return workDays[4]; }
    public void setWkTmDay4(String value) { workDays[4] = value; }
    public String getStTm4() { return startTimes[4]; }
    public void setStTm4(String value) { startTimes[4] = value; }
    public String getEdTm4() { return endTimes[4]; }
    public void setEdTm4(String value) { endTimes[4] = value; }

    // day 5 (Friday): wk_tm_day5, st_tm5, ed_tm5
    public String getWkTmDay5() { return workDays[5]; }
    public void setWkTmDay5(String value) { workDays[5] = value; }
    public String getStTm5() { return startTimes[5]; }
    public void setStTm5(String value) { startTimes[5] = value; }
    public String getEdTm5() { return endTimes[5]; }
    public void setEdTm5(String value) { endTimes[5] = value; }

    // day 6 (Saturday): wk_tm_day6, st_tm6, ed_tm6
    public String getWkTmDay6() { return workDays[6]; }
    public void setWkTmDay6(String value) { workDays[6] = value; }
    public String getStTm6() { return startTimes[6]; }
    public void setStTm6(String value) { startTimes[6] = value; }
    public String getEdTm6() { return endTimes[6]; }
    /**
     * The arrays are private, final and never returned, so the forty-two day accessors are the
     * only way in or out, and no index outside 0 to 6 can be reached through them.
     */
    public void setEdTm6(String value) { endTimes[6] = value; }
}

package com.synovel.aio.model;

/**
 * One attendance day or one member's attendance row. Four lists fill it under their own names
 * (WorkCheckFragment and the employee WorkListFragment with the server keys, EmployeeAttendanceFragment
 * with its week schedule, the company WorkListFragment with descriptive names) and four adapters read
 * it under theirs; every name of one value stands over the same field.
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

    public String getDay() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDate() {
        return date;
    }

    public String getWorkDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateDt(String date) {
        this.date = date;
    }

    public String getDayOfWeek() {
        return dateWeek;
    }

    public void setDateWeek(String dateWeek) {
        this.dateWeek = dateWeek;
    }

    public String getVacCode() {
        return vWantIdx;
    }

    public String getAbsenceCode() {
        return vWantIdx;
    }

    public void setVWantIdx(String vWantIdx) {
        this.vWantIdx = vWantIdx;
    }

    public String getVacName() {
        return vacNm;
    }

    public String getAbsenceName() {
        return vacNm;
    }

    public String getVacationType() {
        return vacNm;
    }

    public void setVacNm(String vacNm) {
        this.vacNm = vacNm;
    }

    public void setVacationName(String vacNm) {
        this.vacNm = vacNm;
    }

    public void setWorkNote(String vacNm) {
        this.vacNm = vacNm;
    }

    public String getVacPeriodType() {
        return vacTp;
    }

    public String getAbsenceType() {
        return vacTp;
    }

    public void setVacTp(String vacTp) {
        this.vacTp = vacTp;
    }

    public String getVacStartDate() {
        return vWantStDt;
    }

    public String getAbsenceStartDate() {
        return vWantStDt;
    }

    public void setVWantStDt(String vWantStDt) {
        this.vWantStDt = vWantStDt;
    }

    public String getVacEndDate() {
        return vWantEdDt;
    }

    public String getAbsenceEndDate() {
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

    public void setWorkIdx(String wkIdx) {
        this.wkIdx = wkIdx;
    }

    public void setStDt(String stDt) {
        this.stDt = stDt;
    }

    public void setStartDate(String stDt) {
        this.stDt = stDt;
    }

    public String getStartTime() {
        return stTm;
    }

    public void setStTm(String stTm) {
        this.stTm = stTm;
    }

    public void setStartTime(String stTm) {
        this.stTm = stTm;
    }

    public void setInTime(String stTm) {
        this.stTm = stTm;
    }

    public void setEdDt(String edDt) {
        this.edDt = edDt;
    }

    public String getEndTime() {
        return edTm;
    }

    public void setEdTm(String edTm) {
        this.edTm = edTm;
    }

    public void setEndTime(String edTm) {
        this.edTm = edTm;
    }

    public void setOutTime(String edTm) {
        this.edTm = edTm;
    }

    public String getWorkCode() {
        return wkTp;
    }

    public String getSchedule() {
        return wkTp;
    }

    public void setWkTp(String wkTp) {
        this.wkTp = wkTp;
    }

    public String getScheduleCode() {
        return toWorkYn;
    }

    public String getWorkType() {
        return toWorkYn;
    }

    public void setToWorkYn(String toWorkYn) {
        this.toWorkYn = toWorkYn;
    }

    public String getLateYn() {
        return wkDelay;
    }

    public String getDelayFlag() {
        return wkDelay;
    }

    public void setWkDelay(String wkDelay) {
        this.wkDelay = wkDelay;
    }

    public void setWorkDelay(String wkDelay) {
        this.wkDelay = wkDelay;
    }

    public void setWorkDelayMinutes(String wkDelayMin) {
        this.wkDelayMin = wkDelayMin;
    }

    public void setWkMin(String wkMin) {
        this.wkMin = wkMin;
    }

    public String getWorkHours() {
        return wkMin2;
    }

    public String getWorkTime() {
        return wkMin2;
    }

    public void setWkMin2(String wkMin2) {
        this.wkMin2 = wkMin2;
    }

    public void setWorkMinutes(String wkMin2) {
        this.wkMin2 = wkMin2;
    }

    public String getStatusCode() {
        return be;
    }

    public void setBe(String be) {
        this.be = be;
    }

    public void setWorkStatus(String be) {
        this.be = be;
    }

    public void setWkHoli(String wkHoli) {
        this.wkHoli = wkHoli;
    }

    public void setWkNoBigo(String wkNoBigo) {
        this.wkNoBigo = wkNoBigo;
    }

    public void setWorkNoRemark(String wkNoBigo) {
        this.wkNoBigo = wkNoBigo;
    }

    public String getRecordNo() {
        return memIdx;
    }

    public void setMemIdx(String memIdx) {
        this.memIdx = memIdx;
    }

    public void setMemberIdx(String memIdx) {
        this.memIdx = memIdx;
    }

    public String getMemberName() {
        return memNm;
    }

    public void setMemberName(String memNm) {
        this.memNm = memNm;
    }

    public String getPosition() {
        return jiVal;
    }

    public void setSiteName(String jiVal) {
        this.jiVal = jiVal;
    }

    public String getDepartment() {
        return buVal;
    }

    public void setDeptName(String buVal) {
        this.buVal = buVal;
    }

    public void setRankIdx(String rankIdx) {
        this.rankIdx = rankIdx;
    }

    public String getImageRootDir() {
        return memDo;
    }

    public void setMemberDo(String memDo) {
        this.memDo = memDo;
    }

    public String getImageFileName() {
        return memImg;
    }

    public void setMemberImage(String memImg) {
        this.memImg = memImg;
    }

    public String getImageSubDir() {
        return memImgYy;
    }

    public void setMemberImageYear(String memImgYy) {
        this.memImgYy = memImgYy;
    }

    public String getImageLeafDir() {
        return memImgMm;
    }

    public void setMemberImageMonth(String memImgMm) {
        this.memImgMm = memImgMm;
    }

    public void setDpIdx(String dpIdx) {
        this.dpIdx = dpIdx;
    }

    public void setWkTmDay(String wkTmDay) {
        this.wkTmDay = wkTmDay;
    }
}

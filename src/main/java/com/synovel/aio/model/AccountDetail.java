/*
 * Holds one cloud service or cloud plan row as plain strings. A screen fills it through the
 * setters from the server keys named on each field, then reads it through the getters. Nothing is
 * parsed, checked or joined here: numbers, dates and flags stay text, and any field never set
 * stays null. Only the getter/setter pairs share state; there is no order of calls to keep.
 */
package com.synovel.aio.model;

/**
 * A cloud service row (CloudListFragment, CloudAgentFragment) or a cloud plan row (CloudJoinFragment).
 * Each field notes the server key it holds.
 */
public class AccountDetail {

    /** m_mem_idx, or "0" for the empty-list row */
    private String memberIdx;
    /** mac_addr */
    private String macAddr;
    /** cloud_idx */
    private String cloudIdx;
    /** serial_nm */
    private String serialNm;
    /** reg_dt */
    private String regDate;
    /** sjc_nm */
    private String sjcName;
    /** sjc_idx, the plan */
    private String sjcIdx;
    /** hik_model */
    private String hikModel;
    /** c_st_dt */
    private String startDate;
    /** c_ed_dt */
    private String endDate;
    /** c_cus_zipcd */
    private String customerZipCode;
    /** c_cus_addr */
    private String customerAddress;
    /** c_cus_addr_etc */
    private String customerAddressDetail;
    /** c_cus_nm */
    private String customerName;
    /** c_cus_yymmdd */
    private String customerBirth;
    /** c_cus_hp */
    private String customerPhone;
    /** c_cus_email */
    private String customerEmail;
    /** c_status, "1" while the service runs */
    private String status;
    /** c_end, the date the service ended */
    private String endedDate;
    /** sjc_save_day */
    private String saveDay;
    /** sjc_rc_type, "1" for motion recording */
    private String recordType;
    /** sjc_sec_frame */
    private String secFrame;
    /** the plan price text */
    private String priceText;

    /**
     * The empty-list marker is the string "0", so a test for it must use equals("0") rather than a
     * numeric compare.
     */
    public String getMemberIdx() {
        return memberIdx;
    }

    /**
     * Stores the value as given; null is accepted and comes back as null.
     */
    public void setMemberIdx(String memberIdx) {
        this.memberIdx = memberIdx;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getCloudIdx() {
        return cloudIdx;
    }

    public void setCloudIdx(String cloudIdx) {
        this.cloudIdx = cloudIdx;
    }

    public void setSerialNm(String serialNm) {
        this.serialNm = serialNm;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getSjcName() {
        return sjcName;
    }

    public void setSjcName(String sjcName) {
        this.sjcName = sjcName;
    }

    /**
     * sjcIdx is the plan key, while getSjcName gives its display name; match plans on the key.
     */
    public String getSjcIdx() {
        return sjcIdx;
    }

    public void setSjcIdx(String sjcIdx) {
        this.sjcIdx = sjcIdx;
    }

    public String getHikModel() {
        return hikModel;
    }

    public void setHikModel(String hikModel) {
        this.hikModel = hikModel;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * c_ed_dt, the planned end of the period. It is not getEndedDate, which holds c_end, the date
     * the service actually ended.
     */
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCustomerZipCode(String customerZipCode) {
        this.customerZipCode = customerZipCode;
    }

    /**
     * The base address and its detail are separate fields, and neither getter joins them.
     */
    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerAddressDetail() {
        return customerAddressDetail;
    }

    public void setCustomerAddressDetail(String customerAddressDetail) {
        this.customerAddressDetail = customerAddressDetail;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerBirth(String customerBirth) {
        this.customerBirth = customerBirth;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    /**
     * Returns the raw c_status text; only "1" has a meaning given here, so compare with
     * equals("1").
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * c_end, kept apart from getEndDate's c_ed_dt; the two similar keys must not be swapped.
     */
    public String getEndedDate() {
        return endedDate;
    }

    public void setEndedDate(String endedDate) {
        this.endedDate = endedDate;
    }

    public String getSaveDay() {
        return saveDay;
    }

    public void setSaveDay(String saveDay) {
        this.saveDay = saveDay;
    }

    /**
     * Only "1" is given a meaning (motion recording); any other value is returned unchanged.
     */
    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getSecFrame() {
        return secFrame;
    }

    public void setSecFrame(String secFrame) {
        this.secFrame = secFrame;
    }

    /**
     * Returned as display text, not as a number, so any arithmetic needs parsing first.
     */
    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }
}

/*
 * Holds one service row of twenty-three String values; each has a setter that stores what it gets
 * with no null, format or range check. Getters return the stored value unchanged, so an unset
 * value reads as null. The "1" codes for option and status and the "0" marker index are not
 * interpreted here; callers compare the raw strings themselves.
 */
package com.synovel.aio.model;

/**
 * A smart-care service row (smart-care lists, plans and products). Each field notes the server key
 * it holds.
 */
public class UserExtraInfo {

    /** m_mem_idx, or "0" for the empty-list row */
    private String memberIdx;
    /** mac_addr */
    private String macAddr;
    /** cdm_idx */
    private String cdmIdx;
    /** serial_nm */
    private String serialNm;
    /** svr_op, "1" with fire recovery */
    private String serviceOption;
    /** reg_dt */
    private String regDate;
    /** svr_nm, the service name */
    private String serviceName;
    /** svr_idx */
    private String serviceIdx;
    /** svr_st_dt */
    private String serviceStartDate;
    /** svr_ed_dt */
    private String serviceEndDate;
    /** svr_zipcd */
    private String serviceZipCode;
    /** svr_status, "1" while the service runs */
    private String serviceStatus;
    /** svr_end, the date the service ended */
    private String serviceEndedDate;
    /** hik_model */
    private String hikModel;
    /** svr_addr */
    private String serviceAddress;
    /** svr_addr_etc */
    private String serviceAddressDetail;
    /** svr_mem_nm */
    private String serviceMemberName;
    /** svr_mem_birth */
    private String serviceMemberBirth;
    /** svr_mem_telnum */
    private String serviceMemberTelNum;
    /** svr_mem_email */
    private String serviceMemberEmail;
    /** svr_desc */
    private String serviceDesc;
    /** svr_type */
    private String serviceType;
    /** svr_price */
    private String servicePrice;

    public String getMemberIdx() {
        return memberIdx;
    }

    /**
     * A real index and the "0" marker are stored the same way; telling the empty-list row apart
     * means comparing this string with "0", and a null here matches neither.
     */
    public void setMemberIdx(String memberIdx) {
        this.memberIdx = memberIdx;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getCdmIdx() {
        return cdmIdx;
    }

    public void setCdmIdx(String cdmIdx) {
        this.cdmIdx = cdmIdx;
    }

    public void setSerialNm(String serialNm) {
        this.serialNm = serialNm;
    }

    public String getServiceOption() {
        return serviceOption;
    }

    /**
     * Any text is accepted; only a caller's comparison with "1" gives the fire-recovery meaning,
     * so a value such as " 1" or null would not equal "1".
     */
    public void setServiceOption(String serviceOption) {
        this.serviceOption = serviceOption;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceIdx() {
        return serviceIdx;
    }

    public void setServiceIdx(String serviceIdx) {
        this.serviceIdx = serviceIdx;
    }

    public String getServiceStartDate() {
        return serviceStartDate;
    }

    /**
     * Start and end dates are independent strings; nothing checks that the end follows the start
     * or that either one parses as a date.
     */
    public void setServiceStartDate(String serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
    }

    public String getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(String serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public void setServiceZipCode(String serviceZipCode) {
        this.serviceZipCode = serviceZipCode;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    /**
     * Stored raw; a caller testing "1".equals(getServiceStatus()) gets false for null or any other
     * code, and the test also avoids a NullPointerException when the value is unset.
     */
    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getServiceEndedDate() {
        return serviceEndedDate;
    }

    /**
     * serviceEndedDate is separate from serviceEndDate and is not derived from serviceStatus; the
     * caller must set each one if they have to agree.
     */
    public void setServiceEndedDate(String serviceEndedDate) {
        this.serviceEndedDate = serviceEndedDate;
    }

    public String getHikModel() {
        return hikModel;
    }

    public void setHikModel(String hikModel) {
        this.hikModel = hikModel;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getServiceAddressDetail() {
        return serviceAddressDetail;
    }

    public void setServiceAddressDetail(String serviceAddressDetail) {
        this.serviceAddressDetail = serviceAddressDetail;
    }

    public void setServiceMemberName(String serviceMemberName) {
        this.serviceMemberName = serviceMemberName;
    }

    public void setServiceMemberBirth(String serviceMemberBirth) {
        this.serviceMemberBirth = serviceMemberBirth;
    }

    public void setServiceMemberTelNum(String serviceMemberTelNum) {
        this.serviceMemberTelNum = serviceMemberTelNum;
    }

    public void setServiceMemberEmail(String serviceMemberEmail) {
        this.serviceMemberEmail = serviceMemberEmail;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    /**
     * The price stays text; converting it to a number, and handling an empty or non-numeric value,
     * is up to the caller.
     */
    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }
}

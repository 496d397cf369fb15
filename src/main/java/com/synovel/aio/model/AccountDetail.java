package com.synovel.aio.model;

/**
 * A cloud service row (CloudListFragment, CloudAgentFragment) or a cloud plan row (CloudJoinFragment).
 * The lists store the values in slots; CloudAgentFragment writes the same slots under descriptive
 * names, so each descriptive setter stands over the slot that CloudListFragment fills with that key.
 */
public class AccountDetail {

    /** m_mem_idx, or "0" for the empty-list row */
    private String zipCode;
    /** mac_addr */
    private String company;
    /** cloud_idx */
    private String address;
    /** serial_nm */
    private String department;
    /** reg_dt */
    private String position;
    /** sjc_nm */
    private String card;
    /** sjc_idx, the plan */
    private String hobby;
    /** hik_model */
    private String userName;
    /** c_st_dt */
    private String pet;
    /** c_ed_dt */
    private String car;
    /** c_cus_zipcd */
    private String job;
    /** c_cus_addr */
    private String hometown;
    /** c_cus_addr_etc */
    private String religion;
    /** c_cus_nm */
    private String school;
    /** c_cus_yymmdd */
    private String degree;
    /** c_cus_hp */
    private String marriage;
    /** c_cus_email */
    private String income;
    /** c_status, "1" while the service runs */
    private String phone;
    /** c_end, the date the service ended */
    private String bank;
    /** sjc_save_day */
    private String memo;
    /** sjc_rc_type, "1" for motion recording */
    private String reference;
    /** sjc_sec_frame */
    private String remark;
    /** the plan price text */
    private String extra;

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setMemberIdx(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setMacAddr(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCloudIdx(String address) {
        this.address = address;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setSerialNm(String department) {
        this.department = department;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRegDate(String position) {
        this.position = position;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setSjcName(String card) {
        this.card = card;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setSjcIdx(String hobby) {
        this.hobby = hobby;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHikModel(String userName) {
        this.userName = userName;
    }

    public String getPet() {
        return pet;
    }

    public void setPet(String pet) {
        this.pet = pet;
    }

    public void setStartDate(String pet) {
        this.pet = pet;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setEndDate(String car) {
        this.car = car;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public void setAddressDetail(String religion) {
        this.religion = religion;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setCustomerName(String school) {
        this.school = school;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setCustomerBirth(String degree) {
        this.degree = degree;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setCustomerPhone(String marriage) {
        this.marriage = marriage;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setCustomerEmail(String income) {
        this.income = income;
    }

    public String getPhone() {
        return phone;
    }

    public void setStatus(String phone) {
        this.phone = phone;
    }

    public String getBank() {
        return bank;
    }

    public void setEnd(String bank) {
        this.bank = bank;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

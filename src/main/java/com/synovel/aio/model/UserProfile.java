package com.synovel.aio.model;

/**
 * A notice or FAQ board row (NoticeFragment and its three adapters). The fields named after a board
 * key hold that key; the others are filled from the FAQ rows and not read back.
 */
public class UserProfile {

    /** br_idx */
    private String brIdx;
    /** br_title */
    private String brTitle;
    /** reg_dt */
    private String regDt;
    /** ji_val, the branch */
    private String jiVal;
    /** dp_val, the department */
    private String dpVal;
    /** the FAQ title */
    private String faqTitle;
    /** kept from the FAQ rows; not read back */
    private String thumbnailImage;
    /** kept; not read back */
    private String phoneNumber;
    /** kept; not read back */
    private String ci;
    /** kept; not read back */
    private String connectedAt;
    /** kept; not read back */
    private String email;
    /** kept; not read back */
    private String joinedAt;
    /** kept; not read back */
    private String country;
    /** kept; not read back */
    private String signupChannel;
    /** kept; not read back */
    private String locale;
    /** kept; not read back */
    private String accessToken;

    public String getBrIdx() {
        return brIdx;
    }

    public void setBrIdx(String brIdx) {
        this.brIdx = brIdx;
    }

    public String getBrTitle() {
        return brTitle;
    }

    public void setBrTitle(String brTitle) {
        this.brTitle = brTitle;
    }

    public String getRegDt() {
        return regDt;
    }

    public void setRegDt(String regDt) {
        this.regDt = regDt;
    }

    public String getJiVal() {
        return jiVal;
    }

    public void setJiVal(String jiVal) {
        this.jiVal = jiVal;
    }

    public String getDpVal() {
        return dpVal;
    }

    public void setDpVal(String dpVal) {
        this.dpVal = dpVal;
    }

    public String getFaqTitle() {
        return faqTitle;
    }

    public void setFaqTitle(String faqTitle) {
        this.faqTitle = faqTitle;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setConnectedAt(String connectedAt) {
        this.connectedAt = connectedAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setJoinedAt(String joinedAt) {
        this.joinedAt = joinedAt;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSignupChannel(String signupChannel) {
        this.signupChannel = signupChannel;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

package com.synovel.aio.model;

/**
 * A notice or FAQ board row (NoticeFragment and its three adapters). The board keys are kept under
 * profile names; the index, branch and department are also read under board names.
 */
public class UserProfile {

    /** br_idx */
    private String userId;
    /** br_title */
    private String nickname;
    /** reg_dt */
    private String gender;
    /** ji_val, the branch */
    private String ageRange;
    /** dp_val, the department */
    private String birthday;
    /** the FAQ title */
    private String profileImage;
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
        return userId;
    }

    public String getItemKey() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public String getJiVal() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDpVal() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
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

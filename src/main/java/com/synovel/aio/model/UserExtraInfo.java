package com.synovel.aio.model;

/**
 * A smart-care service row (smart-care lists, plans and products). Its setters are used as plain
 * slots: each field notes the server key it holds, and a getter of another name reads some of them
 * (cdm_idx is set with setWebsiteUrl and read with getAvatarUrl, for example).
 */
public class UserExtraInfo {

    /** m_mem_idx, or "0" for the empty-list row */
    private String lastLoginAt;
    /** mac_addr */
    private String coverUrl2;
    /** cdm_idx */
    private String websiteUrl;
    /** serial_nm */
    private String bio;
    /** svr_op, "1" with fire recovery */
    private String hobby;
    /** reg_dt */
    private String websiteUrl2;
    /** svr_nm, the service name */
    private String favoriteGenre;
    /** svr_idx */
    private String facebookId;
    /** svr_st_dt */
    private String twitterId;
    /** svr_ed_dt */
    private String instagramId;
    /** svr_zipcd */
    private String youtubeId;
    /** svr_status, "1" while the service runs */
    private String avatarUrl;
    /** svr_end, the date the service ended */
    private String coverUrl;
    /** hik_model */
    private String birthYear;
    /** svr_addr */
    private String nickname;
    /** svr_addr_etc */
    private String region;
    /** svr_mem_nm */
    private String petName;
    /** svr_mem_birth */
    private String carModel;
    /** svr_mem_telnum */
    private String jobTitle;
    /** svr_mem_email */
    private String schoolName;
    /** svr_desc */
    private String favoriteFood;
    /** svr_type */
    private String favoriteColor;
    /** svr_price */
    private String favoriteMovie;

    public String getLastLoginAt() {
        return lastLoginAt;
    }

    public void setLastLoginAt(String lastLoginAt) {
        this.lastLoginAt = lastLoginAt;
    }

    public void setCoverUrl2(String coverUrl2) {
        this.coverUrl2 = coverUrl2;
    }

    public String getAvatarUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setWebsiteUrl2(String websiteUrl2) {
        this.websiteUrl2 = websiteUrl2;
    }

    public String getFavoriteGenre() {
        return favoriteGenre;
    }

    public void setFavoriteGenre(String favoriteGenre) {
        this.favoriteGenre = favoriteGenre;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public String getInstagramId() {
        return instagramId;
    }

    public void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getSignature() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getStatusMessage() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setFavoriteFood(String favoriteFood) {
        this.favoriteFood = favoriteFood;
    }

    public void setFavoriteColor(String favoriteColor) {
        this.favoriteColor = favoriteColor;
    }

    public String getFavoriteMovie() {
        return favoriteMovie;
    }

    public void setFavoriteMovie(String favoriteMovie) {
        this.favoriteMovie = favoriteMovie;
    }
}

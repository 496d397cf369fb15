package com.synovel.aio.model;

/**
 * A CCTV share row (ShareListFragment, ShareListAdapter) or a linked account row (ShareAddListAdapter).
 */
public class OAuthSession {

    /** the share key, handed to deleteShare */
    private String shareId;
    /** the owner's key */
    private String ownerId;
    /** reg_dt */
    private String regDate;
    /** the member's name */
    private String memberName;
    /** m_mem_telnum */
    private String telNum;
    /** the member's id */
    private String memberId;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}

package com.synovel.aio.model;

/**
 * The logged-in member, kept for the whole app run (getInstance). Login (LoginActivity,
 * MainActivity) stores what the server answers, and the screens read it back; each value has one
 * getter and setter named after its field. The member list also uses the class as its row bean
 * (new UserSession() filled through the setters).
 */
public class UserSession {

    private static final UserSession instance = new UserSession();

    /** mem_idx, the member at the company */
    private String memIdx;
    /** mem_id */
    private String memId;
    /** mem_nm */
    private String memName;
    /** member nickname */
    private String memNickname;
    /** mem_email */
    private String memEmail;
    /** mem_telnum */
    private String memTelnum;
    /** mem_grade */
    private String memGrade;
    /** member address */
    private String memAddress;
    /** member type: "0" or "1" manager, "2" employee */
    private String memType;
    /** member status */
    private String memStatus;
    /** member department */
    private String memDept;
    /** the company key */
    private String mallIdx;
    /** the company id */
    private String mallId;
    /** mall_nm, the company name */
    private String mallName;
    /** mall_domain */
    private String mallDomain;
    /** rank_idx */
    private String rankIdx;
    /** ji_idx */
    private String jiIdx;
    /** dp_idx */
    private String dpIdx;
    /** ji_val, the branch or position name */
    private String jiVal;
    /** dp_val, the department name */
    private String dpVal;
    /** server number */
    private String serverNo;
    /** mail use number */
    private String mailUseNo;
    /** login count */
    private String loginCount;
    /** m_mem_idx, the app account */
    private String mainMemIdx;
    /** m_mem_id, the login id of the app account */
    private String mainMemId;
    /** app account nickname */
    private String mainMemNickname;
    /** app account name */
    private String mainMemName;
    /** app account email */
    private String mainMemEmail;
    /** m_mem_telnum */
    private String mainMemTelnum;
    /** serv_idx, the services in use */
    private String servIdx;
    /** result of the login call */
    private String loginResult;
    /** join_type: 0 own, 1 Naver, 2 Facebook, 3 Kakao */
    private String joinType;
    /** reg_tp of a member row: "0" joined, "1" joining, "2" refused */
    private String regTp;
    /** mem_do of a member row */
    private String memDo;
    /** mem_img of a member row */
    private String memImg;
    /** mem_img_yy of a member row */
    private String memImgYy;
    /** mem_img_mm of a member row */
    private String memImgMm;
    /** no call stores it */
    private String password;
    /** menu permission; no call stores it, so it stays "" */
    private String menuAuth = "";

    public static UserSession getInstance() {
        return instance;
    }

    /** Forgets the logged-in member (logout). */
    public void clear() {
        memIdx = null;
        memId = null;
        memName = null;
        memNickname = null;
        memEmail = null;
        memTelnum = null;
        memGrade = null;
        memAddress = null;
        memType = null;
        memStatus = null;
        memDept = null;
        mallIdx = null;
        mallId = null;
        mallName = null;
        mallDomain = null;
        rankIdx = null;
        jiIdx = null;
        dpIdx = null;
        jiVal = null;
        dpVal = null;
        serverNo = null;
        mailUseNo = null;
        loginCount = null;
        mainMemIdx = null;
        mainMemId = null;
        mainMemNickname = null;
        mainMemName = null;
        mainMemEmail = null;
        mainMemTelnum = null;
        servIdx = null;
        loginResult = null;
        joinType = null;
        regTp = null;
        memDo = null;
        memImg = null;
        memImgYy = null;
        memImgMm = null;
        password = null;
        menuAuth = "";
    }

    public String getMemIdx() {
        return memIdx;
    }

    public void setMemIdx(String memIdx) {
        this.memIdx = memIdx;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public void setMemNickname(String memNickname) {
        this.memNickname = memNickname;
    }

    public String getMemEmail() {
        return memEmail;
    }

    public void setMemEmail(String memEmail) {
        this.memEmail = memEmail;
    }

    public String getMemTelnum() {
        return memTelnum;
    }

    public void setMemTelnum(String memTelnum) {
        this.memTelnum = memTelnum;
    }

    public void setMemGrade(String memGrade) {
        this.memGrade = memGrade;
    }

    public void setMemAddress(String memAddress) {
        this.memAddress = memAddress;
    }

    public String getMemType() {
        return memType;
    }

    public void setMemType(String memType) {
        this.memType = memType;
    }

    public void setMemStatus(String memStatus) {
        this.memStatus = memStatus;
    }

    public void setMemDept(String memDept) {
        this.memDept = memDept;
    }

    public String getMallIdx() {
        return mallIdx;
    }

    public void setMallIdx(String mallIdx) {
        this.mallIdx = mallIdx;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getMallDomain() {
        return mallDomain;
    }

    public void setMallDomain(String mallDomain) {
        this.mallDomain = mallDomain;
    }

    public String getRankIdx() {
        return rankIdx;
    }

    public void setRankIdx(String rankIdx) {
        this.rankIdx = rankIdx;
    }

    public String getJiIdx() {
        return jiIdx;
    }

    public void setJiIdx(String jiIdx) {
        this.jiIdx = jiIdx;
    }

    public String getDpIdx() {
        return dpIdx;
    }

    public void setDpIdx(String dpIdx) {
        this.dpIdx = dpIdx;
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

    public void setServerNo(String serverNo) {
        this.serverNo = serverNo;
    }

    public void setMailUseNo(String mailUseNo) {
        this.mailUseNo = mailUseNo;
    }

    public void setLoginCount(String loginCount) {
        this.loginCount = loginCount;
    }

    public String getMainMemIdx() {
        return mainMemIdx;
    }

    public void setMainMemIdx(String mainMemIdx) {
        this.mainMemIdx = mainMemIdx;
    }

    public String getMainMemId() {
        return mainMemId;
    }

    public void setMainMemId(String mainMemId) {
        this.mainMemId = mainMemId;
    }

    public void setMainMemNickname(String mainMemNickname) {
        this.mainMemNickname = mainMemNickname;
    }

    public String getMainMemName() {
        return mainMemName;
    }

    public void setMainMemName(String mainMemName) {
        this.mainMemName = mainMemName;
    }

    public void setMainMemEmail(String mainMemEmail) {
        this.mainMemEmail = mainMemEmail;
    }

    public String getMainMemTelnum() {
        return mainMemTelnum;
    }

    public void setMainMemTelnum(String mainMemTelnum) {
        this.mainMemTelnum = mainMemTelnum;
    }

    public void setServIdx(String servIdx) {
        this.servIdx = servIdx;
    }

    public void setLoginResult(String loginResult) {
        this.loginResult = loginResult;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getRegTp() {
        return regTp;
    }

    public void setRegTp(String regTp) {
        this.regTp = regTp;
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

    public String getPassword() {
        return password;
    }

    public String getMenuAuth() {
        return menuAuth;
    }
}

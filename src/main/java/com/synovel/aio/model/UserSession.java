package com.synovel.aio.model;

/**
 * The logged-in member, kept for the whole app run (getInstance, also written a()). Login
 * (LoginActivity, MainActivity) stores what the server answers, and the screens read it back under
 * many names: every name of one value stands over the same field. The member list also uses the
 * class as its row bean (new UserSession() filled through the short setters).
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

    public static UserSession a() {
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

    public String getUserIdx() {
        return memIdx;
    }

    public String getSelfMemIdx() {
        return memIdx;
    }

    public String getUserSeq() {
        return memIdx;
    }

    public String p() {
        return memIdx;
    }

    public void setMemIdx(String memIdx) {
        this.memIdx = memIdx;
    }

    public void C(String memIdx) {
        this.memIdx = memIdx;
    }

    public String getMemId() {
        return memId;
    }

    public String getMemberId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public void q(String memId) {
        this.memId = memId;
    }

    public String getMemName() {
        return memName;
    }

    public String getMemberName() {
        return memName;
    }

    public String getName() {
        return memName;
    }

    public String getUserName() {
        return memName;
    }

    public String getDisplayName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public void x(String memName) {
        this.memName = memName;
    }

    public void setMemNickname(String memNickname) {
        this.memNickname = memNickname;
    }

    public String getEmail() {
        return memEmail;
    }

    public String getMemberEmail() {
        return memEmail;
    }

    public void setMemEmail(String memEmail) {
        this.memEmail = memEmail;
    }

    public void v(String memEmail) {
        this.memEmail = memEmail;
    }

    public String getTelnum() {
        return memTelnum;
    }

    public String getPhone() {
        return memTelnum;
    }

    public String getPhoneNumber() {
        return memTelnum;
    }

    public String getMemberTelNum() {
        return memTelnum;
    }

    public String getMemberPhone() {
        return memTelnum;
    }

    public void setMemTelnum(String memTelnum) {
        this.memTelnum = memTelnum;
    }

    public void w(String memTelnum) {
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

    public String getMemberType() {
        return memType;
    }

    public String getUserType() {
        return memType;
    }

    public String getAuthType() {
        return memType;
    }

    public String getAccountType() {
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

    public String getComIdx() {
        return mallIdx;
    }

    public String getCompanyIdx() {
        return mallIdx;
    }

    public String getWorkplaceIdx() {
        return mallIdx;
    }

    public String getAccessToken() {
        return mallIdx;
    }

    public String getToken() {
        return mallIdx;
    }

    public String q() {
        return mallIdx;
    }

    public void setMallIdx(String mallIdx) {
        this.mallIdx = mallIdx;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public String getComName() {
        return mallName;
    }

    public String getCompanyName() {
        return mallName;
    }

    public String getComNm() {
        return mallName;
    }

    public String x() {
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

    public String getRank() {
        return rankIdx;
    }

    public String t() {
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

    public String getDeptIdx() {
        return dpIdx;
    }

    public String getDepartmentIdx() {
        return dpIdx;
    }

    public void setDpIdx(String dpIdx) {
        this.dpIdx = dpIdx;
    }

    public String getBranchName() {
        return jiVal;
    }

    public String getGroupName() {
        return jiVal;
    }

    public void setJiVal(String jiVal) {
        this.jiVal = jiVal;
    }

    public void D(String jiVal) {
        this.jiVal = jiVal;
    }

    public String getDeptName() {
        return dpVal;
    }

    public String getSubGroupName() {
        return dpVal;
    }

    public void setDpVal(String dpVal) {
        this.dpVal = dpVal;
    }

    public void E(String dpVal) {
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

    public String getMemberIdx() {
        return mainMemIdx;
    }

    public String getMemberIndex() {
        return mainMemIdx;
    }

    public String getMobileMemberIdx() {
        return mainMemIdx;
    }

    public String getUserKey() {
        return mainMemIdx;
    }

    public String getMemberCode() {
        return mainMemIdx;
    }

    public void setMMemIdx(String mainMemIdx) {
        this.mainMemIdx = mainMemIdx;
    }

    public void setMainMemIdx(String mainMemIdx) {
        this.mainMemIdx = mainMemIdx;
    }

    public String getUserId() {
        return mainMemId;
    }

    public String getLoginId() {
        return mainMemId;
    }

    public String getMobileMemberId() {
        return mainMemId;
    }

    public String getRegId() {
        return mainMemId;
    }

    public String getAccountId() {
        return memEmail;
    }

    public void setMMemId(String mainMemId) {
        this.mainMemId = mainMemId;
    }

    public void setMainMemId(String mainMemId) {
        this.mainMemId = mainMemId;
    }

    public void setMainMemNickname(String mainMemNickname) {
        this.mainMemNickname = mainMemNickname;
    }

    public String getDeviceName() {
        return mainMemName;
    }

    public void setMMemName(String mainMemName) {
        this.mainMemName = mainMemName;
    }

    public void setMainMemName(String mainMemName) {
        this.mainMemName = mainMemName;
    }

    public void setMMemEmail(String mainMemEmail) {
        this.mainMemEmail = mainMemEmail;
    }

    public String getDeviceNumber() {
        return mainMemTelnum;
    }

    public void setMMemTelnum(String mainMemTelnum) {
        this.mainMemTelnum = mainMemTelnum;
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

    public String getLoginType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getStatus() {
        return regTp;
    }

    public void p(String regTp) {
        this.regTp = regTp;
    }

    public String getImageRoot() {
        return memDo;
    }

    public void b(String memDo) {
        this.memDo = memDo;
    }

    public String getImageName() {
        return memImg;
    }

    public void c(String memImg) {
        this.memImg = memImg;
    }

    public String getImageDir() {
        return memImgYy;
    }

    public void d(String memImgYy) {
        this.memImgYy = memImgYy;
    }

    public String getImageSubDir() {
        return memImgMm;
    }

    public void e(String memImgMm) {
        this.memImgMm = memImgMm;
    }

    public String getPassword() {
        return password;
    }

    public String getMenuAuth() {
        return menuAuth;
    }
}

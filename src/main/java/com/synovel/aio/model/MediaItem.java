/*
 * Carries one news post row, one field per server key. The setters fill it and the getters give
 * the title, body, key and date for display. All fields are strings except the board index.
 */
package com.synovel.aio.model;

/**
 * A news post row (NewsListFragment, NoticeAdapter); each field notes the server key it holds and is
 * named after it.
 */
public class MediaItem {

    /** ps_idx */
    private String psIdx;
    /** ps_br_idx */
    private int psBrIdx;
    /** m_mem_idx */
    private String mainMemIdx;
    /** ps_title */
    private String psTitle;
    /** reg_id */
    private String regId;
    /** ps_body */
    private String psBody;
    /** ps_file1 */
    private String psFile1;
    /** ps_file2 */
    private String psFile2;
    /** ps_file3 */
    private String psFile3;
    /** file_yy1 */
    private String fileYy1;
    /** file_mm1 */
    private String fileMm1;
    /** file_yy2 */
    private String fileYy2;
    /** file_mm2 */
    private String fileMm2;
    /** file_yy3 */
    private String fileYy3;
    /** file_mm3 */
    private String fileMm3;
    /** reg_dt */
    private String regDt;
    /** ps_cnt */
    private String psCnt;
    /** use_yn */
    private String useYn;

    public String getPsIdx() {
        return psIdx;
    }

    public void setPsIdx(String psIdx) {
        this.psIdx = psIdx;
    }

    /**
     * ps_br_idx is the one int field, so a caller must convert the server value before calling
     * this.
     */
    public void setPsBrIdx(int psBrIdx) {
        this.psBrIdx = psBrIdx;
    }

    public void setMainMemIdx(String mainMemIdx) {
        this.mainMemIdx = mainMemIdx;
    }

    public String getPsTitle() {
        return psTitle;
    }

    public void setPsTitle(String psTitle) {
        this.psTitle = psTitle;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getPsBody() {
        return psBody;
    }

    public void setPsBody(String psBody) {
        this.psBody = psBody;
    }

    /**
     * Each of the three file slots pairs with its own year and month fields (file_yy1/file_mm1
     * with ps_file1, and so on), and these are set separately.
     */
    public void setPsFile1(String psFile1) {
        this.psFile1 = psFile1;
    }

    public void setPsFile2(String psFile2) {
        this.psFile2 = psFile2;
    }

    public void setPsFile3(String psFile3) {
        this.psFile3 = psFile3;
    }

    public void setFileYy1(String fileYy1) {
        this.fileYy1 = fileYy1;
    }

    public void setFileMm1(String fileMm1) {
        this.fileMm1 = fileMm1;
    }

    public void setFileYy2(String fileYy2) {
        this.fileYy2 = fileYy2;
    }

    public void setFileMm2(String fileMm2) {
        this.fileMm2 = fileMm2;
    }

    public void setFileYy3(String fileYy3) {
        this.fileYy3 = fileYy3;
    }

    public void setFileMm3(String fileMm3) {
        this.fileMm3 = fileMm3;
    }

    /**
     * Returns reg_dt as the server sent it, with no date parsing or formatting.
     */
    public String getRegDt() {
        return regDt;
    }

    public void setRegDt(String regDt) {
        this.regDt = regDt;
    }

    public void setPsCnt(String psCnt) {
        this.psCnt = psCnt;
    }

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }
}

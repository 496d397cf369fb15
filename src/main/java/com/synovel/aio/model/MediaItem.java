package com.synovel.aio.model;

/**
 * A news post row (NewsListFragment, NoticeAdapter); each field notes the server key it holds.
 */
public class MediaItem {

    /** ps_idx */
    private String title;
    /** ps_br_idx */
    private int sizeBytes;
    /** m_mem_idx */
    private String note;
    /** ps_title */
    private String description;
    /** reg_id */
    private String keywords;
    /** ps_body */
    private String category;
    /** ps_file1 */
    private String language;
    /** ps_file2 */
    private String version;
    /** ps_file3 */
    private String author;
    /** file_yy1 */
    private String license;
    /** file_mm1 */
    private String thumbnailUrl;
    /** file_yy2 */
    private String source;
    /** file_mm2 */
    private String createdAt;
    /** file_yy3 */
    private String url;
    /** file_mm3 */
    private String updatedAt;
    /** reg_dt */
    private String status;
    /** ps_cnt */
    private String expiresAt;
    /** use_yn */
    private String priority;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSizeBytes(int sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}

/*
 * Holds one company found by the company search as plain strings, filled through the setters and
 * read back by the list and join screens. Nothing is checked, and a field never set stays null.
 */
package com.synovel.aio.model;

/**
 * A company found by the company search (MemberJoinFragment, CompanyListAdapter).
 */
public class PostalAddress {

    /** the company key */
    private String comId;
    /** the company name */
    private String comName;
    /** com_telnum */
    private String comTelnum;
    /** the company address */
    private String comAddress;
    /** the company region */
    private String comRegion;
    /** mall_domain */
    private String mallDomain;

    /**
     * comId is the key that identifies the company; getComName gives only its display name.
     */
    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getComTelnum() {
        return comTelnum;
    }

    public void setComTelnum(String comTelnum) {
        this.comTelnum = comTelnum;
    }

    public String getComAddress() {
        return comAddress;
    }

    public void setComAddress(String comAddress) {
        this.comAddress = comAddress;
    }

    public String getComRegion() {
        return comRegion;
    }

    public void setComRegion(String comRegion) {
        this.comRegion = comRegion;
    }

    /**
     * Returns mall_domain as the server sent it.
     */
    public String getMallDomain() {
        return mallDomain;
    }

    public void setMallDomain(String mallDomain) {
        this.mallDomain = mallDomain;
    }
}

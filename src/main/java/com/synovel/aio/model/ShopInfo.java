/*
 * Holds one row of seven String values, each with a getter and setter that store and return the
 * reference unchanged with no null or format check, so unset values read as null. No field is
 * derived from another; status, dates and kind stay raw text for callers to interpret.
 */
package com.synovel.aio.model;

/**
 * An after-sales request row (AsListFragment, AsListAdapter); each field notes the server key it
 * holds.
 */
public class ShopInfo {

    /** hw_idx */
    private String hwIdx;
    /** tp */
    private String tp;
    /** hw_regdt */
    private String hwRegdt;
    /** the product names, comma separated */
    private String pdNm;
    /** poor_small_goods_str */
    private String poorSmallGoodsStr;
    /** hw_status */
    private String hwStatus;
    /** last_dt */
    private String lastDt;

    public String getHwIdx() {
        return hwIdx;
    }

    public void setHwIdx(String hwIdx) {
        this.hwIdx = hwIdx;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getHwRegdt() {
        return hwRegdt;
    }

    public void setHwRegdt(String hwRegdt) {
        this.hwRegdt = hwRegdt;
    }

    public String getPdNm() {
        return pdNm;
    }

    /**
     * The whole comma-separated list is kept as one string; splitting it into names is left to the
     * caller.
     */
    public void setPdNm(String pdNm) {
        this.pdNm = pdNm;
    }

    public String getPoorSmallGoodsStr() {
        return poorSmallGoodsStr;
    }

    public void setPoorSmallGoodsStr(String poorSmallGoodsStr) {
        this.poorSmallGoodsStr = poorSmallGoodsStr;
    }

    public String getHwStatus() {
        return hwStatus;
    }

    public void setHwStatus(String hwStatus) {
        this.hwStatus = hwStatus;
    }

    public String getLastDt() {
        return lastDt;
    }

    public void setLastDt(String lastDt) {
        this.lastDt = lastDt;
    }
}

package com.synovel.aio.model;

/**
 * A product row of the product search (pd_idx, pd_nm as name, pd_sub_img), or a plan row of the
 * work-join plans (label as name, and price).
 */
public class PersonName {

    /** pd_idx */
    private String pdIdx;
    /** pd_nm, or the plan label */
    private String name;
    /** the plan price */
    private String price;
    /** pd_sub_img, the product image URL */
    private String pdSubImg;

    public String getPdIdx() {
        return pdIdx;
    }

    public void setPdIdx(String pdIdx) {
        this.pdIdx = pdIdx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPdSubImg() {
        return pdSubImg;
    }

    public void setPdSubImg(String pdSubImg) {
        this.pdSubImg = pdSubImg;
    }
}

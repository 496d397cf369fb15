package com.synovel.aio.model;

/**
 * One overtime request row of the manager's overtime list (LateOverviewFragment, MemberOverAdapter).
 * The setter names do not describe the values; each field notes the server key it holds.
 */
public class ProductSpec {

    /** lt_idx */
    private String model;
    /** mem_idx */
    private String color;
    /** lt_dt, yyMMdd */
    private String size;
    /** lt_st_tm */
    private String material;
    /** lt_ed_tm */
    private String weight;
    /** lt_want_tm */
    private String dimension;
    /** lt_bigo */
    private String origin;
    /** lt_status: N, Y, R or C */
    private String warranty;
    /** lt_r_bigo */
    private String certification;
    /** mem_nm */
    private String batteryLife;
    /** ji_val */
    private String storageCapacity;
    /** bu_val */
    private String processor;
    /** use_yn */
    private String packaging;
    /** mem_do */
    private String memory;
    /** mem_img */
    private String display;
    /** mem_img_yy */
    private String camera;
    /** mem_img_mm */
    private String connectivity;
    /** reg_dt; no list fills it, so it stays null */
    private String regDate;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getBatteryLife() {
        return batteryLife;
    }

    public void setBatteryLife(String batteryLife) {
        this.batteryLife = batteryLife;
    }

    public String getStorageCapacity() {
        return storageCapacity;
    }

    public void setStorageCapacity(String storageCapacity) {
        this.storageCapacity = storageCapacity;
    }

    public String getProcessor() {
        return processor;
    }

    public void setProcessor(String processor) {
        this.processor = processor;
    }

    public String getPackaging() {
        return packaging;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getConnectivity() {
        return connectivity;
    }

    public void setConnectivity(String connectivity) {
        this.connectivity = connectivity;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
}

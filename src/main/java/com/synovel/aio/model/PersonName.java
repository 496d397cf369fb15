package com.synovel.aio.model;

/**
 * A product row of the product search (pd_idx, pd_nm, pd_sub_img as first, last name and suffix),
 * or a plan row of the work-join plans (label and price).
 */
public class PersonName {

    /** pd_idx */
    private String firstName;
    /** pd_nm, or the plan label */
    private String lastName;
    /** the plan price */
    private String middleName;
    /** pd_sub_img, the product image URL */
    private String suffix;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}

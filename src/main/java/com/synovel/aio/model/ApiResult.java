package com.synovel.aio.model;

/**
 * A menu row of the pinned and hidden menu lists: the menu tag as message and the menu icon id as
 * code (MenuFixFragment, MenuHiddenFragment and their adapters).
 */
public class ApiResult {

    /** the menu tag: cctv, work, s_care, as, cl or ev */
    private String message;
    /** the menu icon view id */
    private int code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

package com.synovel.aio.model;

/**
 * A menu row of the pinned and hidden menu lists: the menu icon tag and the menu icon view id
 * (MenuFixFragment, MenuHiddenFragment and their adapters).
 */
public class ApiResult {

    /** the menu tag: cctv, work, s_care, as, cl or ev */
    private String iconTag;
    /** the menu icon view id */
    private int iconId;

    public String getIconTag() {
        return iconTag;
    }

    public void setIconTag(String iconTag) {
        this.iconTag = iconTag;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}

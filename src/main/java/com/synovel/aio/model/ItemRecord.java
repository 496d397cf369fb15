package com.synovel.aio.model;

/**
 * One home-menu icon and the slot it sits in, stored as the "menu_list" list through PrefsStore.
 * The three home menus and the pinned/hidden menu screens read it under their own names: the
 * icon id as sequence, iconId or menuIdx; the icon tag as title, iconTag or menuName; the slot id
 * as count or slotId; the pin flag as tag, fixedFlag or fixYn; the show flag as memo,
 * visibleFlag or useYn.
 */
public class ItemRecord {

    /** view id of the menu icon */
    private int iconId;
    /** tag of the menu icon (cctv, work, s_care, as, cl, ev) */
    private String iconTag;
    /** view id of the slot holding the icon */
    private int slotId;
    /** tag of the slot */
    private String slotTag;
    /** position of the slot */
    private int index;
    /** pin flag, "Y" when pinned */
    private String fixYn;
    /** show flag; "" while the icon is shown in its slot */
    private String useYn;

    /** Used by PrefsStore when it reads a stored list back. */
    private ItemRecord() {
    }

    public ItemRecord(int iconId, String iconTag, int slotId, String slotTag, int index, String fixYn, String useYn) {
        this.iconId = iconId;
        this.iconTag = iconTag;
        this.slotId = slotId;
        this.slotTag = slotTag;
        this.index = index;
        this.fixYn = fixYn;
        this.useYn = useYn;
    }

    public int getSequence() {
        return iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getMenuIdx() {
        return iconId;
    }

    public String getTitle() {
        return iconTag;
    }

    public String getIconTag() {
        return iconTag;
    }

    public String getMenuName() {
        return iconTag;
    }

    public int getCount() {
        return slotId;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getTag() {
        return fixYn;
    }

    public void setTag(String fixYn) {
        this.fixYn = fixYn;
    }

    public String getFixedFlag() {
        return fixYn;
    }

    public void setFixedFlag(String fixYn) {
        this.fixYn = fixYn;
    }

    public String getFixYn() {
        return fixYn;
    }

    public void setFixYn(String fixYn) {
        this.fixYn = fixYn;
    }

    public String getMemo() {
        return useYn;
    }

    public void setMemo(String useYn) {
        this.useYn = useYn;
    }

    public String getVisibleFlag() {
        return useYn;
    }

    public void setVisibleFlag(String useYn) {
        this.useYn = useYn;
    }

    public String getUseYn() {
        return useYn;
    }

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }
}

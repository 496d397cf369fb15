package com.synovel.aio.model;

/**
 * One home-menu icon and the slot it sits in, stored as the "menu_list" list through PrefsStore.
 * The three home menus and the pinned/hidden menu screens read it back: the icon id (iconId), the
 * icon tag (iconTag), the slot id (slotId), the pin flag (fixYn) and the show flag (useYn). The
 * field names are the stored keys.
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

    public int getIconId() {
        return iconId;
    }

    public String getIconTag() {
        return iconTag;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getFixYn() {
        return fixYn;
    }

    public void setFixYn(String fixYn) {
        this.fixYn = fixYn;
    }

    public String getUseYn() {
        return useYn;
    }

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }
}

/*
 * Mutable holder for one beauty item: a fixed name plus a level that BeautyPanel writes when the
 * slider moves and reads back when the item is chosen.
 */
package com.caltanex.app.liteav.demo.beauty.model;

/** One beauty item (smoothing, whitening, ruddiness) and its level, 0 to 9. */
public class ItemInfo {
    private final String itemName;
    private int itemLevel;

    public ItemInfo(String itemName, int itemLevel) {
        this.itemName = itemName;
        this.itemLevel = itemLevel;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }
}

/*
 * Immutable pair of a tab name and its item list; the list is stored as given, so changes to the
 * items show through the tab.
 */
package com.caltanex.app.liteav.demo.beauty.model;

import java.util.List;

/** A tab of the beauty panel and its items. */
public class TabInfo {
    private final String tabName;
    private final List<ItemInfo> tabItemList;

    public TabInfo(String tabName, List<ItemInfo> tabItemList) {
        this.tabName = tabName;
        this.tabItemList = tabItemList;
    }

    public String getTabName() {
        return tabName;
    }

    public List<ItemInfo> getTabItemList() {
        return tabItemList;
    }
}

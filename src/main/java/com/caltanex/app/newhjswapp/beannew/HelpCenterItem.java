/*
 * Pairs an entry name with a url. Both getters return empty text for null, and the class is
 * Serializable so an instance can travel as one object.
 */
package com.caltanex.app.newhjswapp.beannew;

import java.io.Serializable;

/**
 * 帮助中心二级荔枝U
 */

public class HelpCenterItem implements Serializable {

    private String itemName;
    private String url;

    /**
     * Key string constant, not used inside this class.
     */
    public static final String sHelpCenterItem = "HelpCenterItem";

    public HelpCenterItem(String itemName, String url) {
        this.itemName = itemName;
        this.url = url;
    }

    public HelpCenterItem( ) {
    }

    public String getItemName() {
        return itemName == null ? "" : itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

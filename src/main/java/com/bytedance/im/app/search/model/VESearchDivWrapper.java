package com.bytedance.im.app.search.model;

/**
 * A section title row of the search results.
 */
public class VESearchDivWrapper {
    private final String info;

    public VESearchDivWrapper(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}

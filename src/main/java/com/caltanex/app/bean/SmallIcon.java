package com.caltanex.app.bean;

/** A home icon: its image resource and its name. */
public class SmallIcon {
    private final int imgIn;
    private final String name;

    public SmallIcon(int imgIn, String name) {
        this.imgIn = imgIn;
        this.name = name;
    }

    public int getImgIn() {
        return imgIn;
    }

    public String getName() {
        return name;
    }
}

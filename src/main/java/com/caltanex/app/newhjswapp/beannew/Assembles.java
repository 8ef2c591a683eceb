package com.caltanex.app.newhjswapp.beannew;

/** A member of a group buy, shown by head image. */
public class Assembles {
    private String HeadImgUrl;

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }
}

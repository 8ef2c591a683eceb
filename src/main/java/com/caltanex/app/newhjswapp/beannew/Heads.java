/*
 * Wraps one image string that starts empty; getImg maps null to empty text.
 */
package com.caltanex.app.newhjswapp.beannew;

/**
 * 开团头像样式bean
 */

public class Heads {
    String Img = "";

    public String getImg() {
        return Img ==null?"":Img;
    }

    public void setImg(String img) {
        Img = img;
    }
}

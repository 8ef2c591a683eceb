/*
 * Read-only prize record whose fields match the server's keys; price and time stay as text, while
 * the valid and received flags are real booleans, unlike the text flags in Orders.
 */
package com.caltanex.app.bean;

/** A prize that the member won in a live room's draw (content.LotteryJoins). */
public class LotteryJoins {
    private boolean IsValid;
    private boolean IsReceive;
    private String ProductName;
    private String DiscountPrice;
    private String CreationTime;
    private String Image;

    /**
     * Boolean getters keep the Is prefix, as getIsValid, matching the field name rather than
     * isValid style.
     */
    public boolean getIsValid() {
        return IsValid;
    }

    public boolean getIsReceive() {
        return IsReceive;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public String getImage() {
        return Image;
    }
}

/*
 * A read-only record of a flash-sale product: code, image, name, discount and normal price, and
 * start and end time. Every value is a string that is not parsed here, so callers must convert
 * prices or times themselves.
 */
package com.caltanex.app.newhjswapp.beannew;

public class FlashSales {
    private String ProductCode;
    private String Image;
    private String ProductName;
    private String DiscountPrice;
    private String Price;
    private String StartTime;
    private String EndTime;

    public String getProductCode() {
        return ProductCode;
    }

    public String getImage() {
        return Image;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public String getPrice() {
        return Price;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }
}

/*
 * A product record that doubles as a saved cart line. Almost every field is a read-only string, so
 * prices and quantities need parsing by the user.
 */
package com.caltanex.app.newhjswapp.beannew;

import org.litepal.crud.LitePalSupport;

/** A product as the web service sends it; a cart line when saved (LitePal, columns productcode, productcount, ...). */
public class Products extends LitePalSupport {
    private String ProductCode;
    private String ProductName;
    /**
     * The only int field and the only one with a setter, because the cart changes the count.
     */
    private int ProductCount;
    private String AvailableQty;
    private String AvailableQtyWarning;
    private String ThumbImage;
    private String Image;
    /**
     * Prices stay strings; the cart parses DiscountPrice with Double.parseDouble to work out its
     * total.
     */
    private String Price;
    private String DiscountPrice;
    private String GroupBuyAmount;
    private String Specification;
    /**
     * Stored as "true" or "false"; Boolean.parseBoolean treats null or any other text as
     * unselected.
     */
    private String Selected;

    public String getProductCode() {
        return ProductCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public void setProductCount(int productCount) {
        ProductCount = productCount;
    }

    public String getAvailableQty() {
        return AvailableQty;
    }

    public String getAvailableQtyWarning() {
        return AvailableQtyWarning;
    }

    public String getThumbImage() {
        return ThumbImage;
    }

    public String getImage() {
        return Image;
    }

    public String getPrice() {
        return Price;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public String getGroupBuyAmount() {
        return GroupBuyAmount;
    }

    public String getSpecification() {
        return Specification;
    }

    public String getSelected() {
        return Selected;
    }
}

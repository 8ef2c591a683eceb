/*
 * Read-only order line whose price, quantity, name and image are all text, so callers parse price
 * and quantity before doing arithmetic.
 */
package com.caltanex.app.bean;

/** A product line of an order (content.OrderDetails). */
public class OrderDetails {
    private String UnitPrice;
    private String ProductName;
    private String Image;
    private String Qty;

    public String getUnitPrice() {
        return UnitPrice;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getImage() {
        return Image;
    }

    public String getQty() {
        return Qty;
    }
}

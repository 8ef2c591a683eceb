package com.caltanex.app.newhjswapp.beannew;

/** A product line of an order in the order list (list[].OrderDetails). */
public class OrderDetails {
    private String ProductName;
    private String UnitPrice;
    private String Qty;
    private String Image;

    public String getProductName() {
        return ProductName;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public String getQty() {
        return Qty;
    }

    public String getImage() {
        return Image;
    }
}

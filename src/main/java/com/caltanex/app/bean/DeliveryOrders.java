package com.caltanex.app.bean;

/** A delivery order (content.DeliveryOrders): the carrier and its comma-separated parcel numbers. */
public class DeliveryOrders {
    private String ExpressCompany;
    private String ExpressSerialCode;

    public String getExpressCompany() {
        return ExpressCompany;
    }

    public String getExpressSerialCode() {
        return ExpressSerialCode;
    }
}

/*
 * Read-only delivery order whose field names match the server's JSON keys, so Gson can fill them
 * by reflection. Every value, the creation time included, stays as text, and the carrier's code
 * and display name are separate fields.
 */
package com.caltanex.app.bean;

/** A delivery order (content.DeliveryOrders): its order, the carrier and its comma-separated parcel numbers. */
public class DeliveryOrders {
    private String DeliveryOrderCode;
    private String OrderCode;
    private String ExpressCompany;
    private String ExpressCompanyName;
    /**
     * One string may list several parcels; nothing here splits it.
     */
    private String ExpressSerialCode;
    private String CreationTime;

    public String getDeliveryOrderCode() {
        return DeliveryOrderCode;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public String getExpressCompany() {
        return ExpressCompany;
    }

    public String getExpressCompanyName() {
        return ExpressCompanyName;
    }

    public String getExpressSerialCode() {
        return ExpressSerialCode;
    }

    public String getCreationTime() {
        return CreationTime;
    }
}

/*
 * Read-only order whose fields are named like the server's JSON keys and filled by Gson through
 * reflection. Every value is a String, amounts and Is flags included, so callers parse or compare
 * text themselves. Status is the one renamed field: it reads the StatusName key, so the status
 * code the server also sends under Status matches no field and is ignored.
 */
package com.caltanex.app.bean;

import com.google.gson.annotations.SerializedName;

/** An order as OrderWebService answers it (content.Orders); flags and amounts come as text. */
public class Orders {
    private String OrderCode;
    private String OrderId;
    private String DeliveryOrderCode;
    private String Consignee;
    private String Phone;
    private String Province;
    private String City;
    private String County;
    private String Address;
    /**
     * Product amount, delivery fee and total are separate text values; nothing here checks that
     * the first two add up to the total.
     */
    private String ProductAmount;
    private String DeliveryFee;
    private String TotalAmount;
    /** The status as text (the server sends its code as Status, its text as StatusName). */
    @SerializedName("StatusName")
    private String Status;
    /**
     * Creation and pay dates are raw text; DateHelper.DateTypeFormatting can rewrite them and
     * returns the text unchanged when it does not parse.
     */
    private String CreationTime;
    private String Remark;
    private String OrderType;
    private String PayDate;
    private String DeliveryStatus;
    /**
     * The flag fields hold whatever text the server sends, so test them by string comparison
     * rather than assuming a boolean type.
     */
    private String IsReceived;
    private String IsPayed;
    private String IsRollBack;
    private String IsValid;

    public String getOrderCode() {
        return OrderCode;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getDeliveryOrderCode() {
        return DeliveryOrderCode;
    }

    public String getConsignee() {
        return Consignee;
    }

    public String getPhone() {
        return Phone;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getCounty() {
        return County;
    }

    public String getAddress() {
        return Address;
    }

    public String getProductAmount() {
        return ProductAmount;
    }

    public String getDeliveryFee() {
        return DeliveryFee;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    /**
     * Returns the StatusName text, not the status code.
     */
    public String getStatus() {
        return Status;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public String getRemark() {
        return Remark;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getPayDate() {
        return PayDate;
    }

    public String getDeliveryStatus() {
        return DeliveryStatus;
    }

    public String getIsReceived() {
        return IsReceived;
    }

    public String getIsPayed() {
        return IsPayed;
    }

    public String getIsRollBack() {
        return IsRollBack;
    }

    public String getIsValid() {
        return IsValid;
    }
}

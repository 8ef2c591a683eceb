/*
 * An order with its code, status name, creation time, total and product lines, all read-only.
 * AllOrderMallNewAdapter reads these to build an order's rows.
 */
package com.caltanex.app.newhjswapp.beannew;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An order of the order list (list[]), with its product lines. */
public class OrderList {
    private String OrderCode;
    /**
     * Gson fills this field from the StatusName key rather than Status, so renaming the field does
     * not change what is read.
     */
    @SerializedName("StatusName")
    private String Status;
    private String CreationTime;
    private String TotalAmount;
    /**
     * Shares its name with its element type, and the field name is what the key maps to.
     */
    private List<OrderDetails> OrderDetails;

    public String getOrderCode() {
        return OrderCode;
    }

    public String getStatus() {
        return Status;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public List<OrderDetails> getOrderDetails() {
        return OrderDetails;
    }
}

/*
 * Fields have no setters and are named like the server's keys, so Gson fills them by name, as
 * Result.getResponseObjectList does; amount and time stay as text, and Serializable lets an entry
 * pass between screens.
 */
package com.caltanex.app.bean;

import java.io.Serializable;

/** A points entry (content.Commissions): its kind, amount and time. */
public class Commission implements Serializable {
    private String CommissionId;
    private String CommissionTypeName;
    private String Amount;
    private String CreationTime;

    public String getCommissionId() {
        return CommissionId;
    }

    public String getCommissionTypeName() {
        return CommissionTypeName;
    }

    public String getAmount() {
        return Amount;
    }

    public String getCreationTime() {
        return CreationTime;
    }
}

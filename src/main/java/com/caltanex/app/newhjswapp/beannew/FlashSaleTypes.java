/*
 * A read-only holder of a flash-sale type's name, begin hours and continue minutes, all kept as
 * strings. Nothing here sets them.
 */
package com.caltanex.app.newhjswapp.beannew;

public class FlashSaleTypes {
    private String FlashSaleTypeName;
    private String BeginHours;
    private String ContinueMinutes;

    public String getFlashSaleTypeName() {
        return FlashSaleTypeName;
    }

    public String getBeginHours() {
        return BeginHours;
    }

    public String getContinueMinutes() {
        return ContinueMinutes;
    }
}

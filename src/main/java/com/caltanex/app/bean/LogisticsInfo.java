/*
 * Immutable pair of one tracking step's text and time, set once by the constructor and shown in
 * LogisticsAdapter rows.
 */
package com.caltanex.app.bean;

/** One step of a parcel's tracking timeline. */
public class LogisticsInfo {
    private final String context;
    private final String time;

    public LogisticsInfo(String context, String time) {
        this.context = context;
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}

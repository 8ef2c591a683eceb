/*
 * Callback that is handed a date-time value as a string.
 */
package com.caltanex.app.listener;

public interface IDateTime {
    void onDateTimeOut(String str);
}

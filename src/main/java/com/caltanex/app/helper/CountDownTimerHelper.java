/*
 * Holds just a nested callback interface with two methods, one taking a string tag.
 */
package com.caltanex.app.helper;

public class CountDownTimerHelper {
    public interface ICountDownTimerOK {
        void onCountDownTimerOK();

        void onCountDownTimerEnd(String tag);
    }
}

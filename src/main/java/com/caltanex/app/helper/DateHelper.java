package com.caltanex.app.helper;

import android.os.Handler;
import android.os.Looper;

import com.caltanex.app.listener.IDateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as text, and a countdown that reports "HH:MM:SS" each second until it reaches zero. */
public class DateHelper {
    private static final String[] FORMATS = {"yyyy-MM-dd", "HH:mm:ss", "yyyy-MM-dd HH:mm", "HH:mm", "yyyy-MM-dd HH:mm:ss"};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timeStamp;
    private IDateTime iDateTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (iDateTime != null) iDateTime.onDateTimeOut(String.format(Locale.ROOT, "%02d:%02d:%02d",
                    timeStamp / 3600, timeStamp / 60 % 60, timeStamp % 60));
            if (timeStamp-- > 0) handler.postDelayed(this, 1000);
        }
    };

    public static String getDateTime() {
        return getSimpleDateFormat(4).format(new Date());
    }

    public static SimpleDateFormat getSimpleDateFormat(int type) {
        return new SimpleDateFormat(FORMATS[type], Locale.ROOT);
    }

    /** Seconds since the epoch of a date written in the given format, 0 if it does not parse. */
    public static long getTimeToStamp(String date, SimpleDateFormat format) {
        try {
            return format.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    public void setTimeStamp(long seconds) {
        timeStamp = Math.max(0, seconds);
    }

    public void setIDateTime(IDateTime iDateTime) {
        this.iDateTime = iDateTime;
    }

    public void doTimeStamp() {
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void doCancel() {
        handler.removeCallbacks(tick);
    }
}

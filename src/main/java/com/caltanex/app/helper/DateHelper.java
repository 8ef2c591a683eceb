package com.caltanex.app.helper;

import android.os.Handler;
import android.os.Looper;

import com.caltanex.app.listener.IDateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text, and a countdown that reports "HH:MM:SS" (or, for the live rooms' lucky draw, "MM : SS") each
 * second until it reaches zero.
 */
public class DateHelper {
    private static final String[] FORMATS = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timeStamp;
    private IDateTime iDateTime;
    private boolean minutesOnly;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (iDateTime != null) iDateTime.onDateTimeOut(minutesOnly
                    ? String.format(Locale.ROOT, "%02d : %02d", timeStamp / 60, timeStamp % 60)
                    : String.format(Locale.ROOT, "%02d:%02d:%02d", timeStamp / 3600, timeStamp / 60 % 60, timeStamp % 60));
            if (timeStamp-- > 0) handler.postDelayed(this, 1000);
        }
    };

    public static String getDateTime() {
        return getSimpleDateFormat(4).format(new Date());
    }

    public static SimpleDateFormat getSimpleDateFormat(int type) {
        return new SimpleDateFormat(FORMATS[type], Locale.ROOT);
    }

    /** A date written in format from, rewritten in format to; the text as it is when it does not parse. */
    public static String DateTypeFormatting(String date, int from, int to) {
        try {
            return getSimpleDateFormat(to).format(getSimpleDateFormat(from).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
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

    /** Counts down to an end time written "yyyy-MM-dd HH:mm:ss". */
    public void setTimeStamp(String endTime) {
        setTimeStamp(getTimeToStamp(endTime, getSimpleDateFormat(4)) - System.currentTimeMillis() / 1000);
    }

    public void setIDateTime(IDateTime iDateTime) {
        this.iDateTime = iDateTime;
    }

    public void doTimeStamp() {
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void doVideoTimeStamp() {
        minutesOnly = true;
        doTimeStamp();
    }

    public void doCancel() {
        handler.removeCallbacks(tick);
    }
}

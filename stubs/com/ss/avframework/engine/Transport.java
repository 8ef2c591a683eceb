// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): where encoded media is sent, with its parameters and events.
package com.ss.avframework.engine;

import com.ss.avframework.statics.StaticsReport;
import com.ss.avframework.utils.TEBundle;

public abstract class Transport {
    public interface EventObserver {
        void onTransportEvent(int type, int error, long timestamp, String content);
    }

    public static final int EVENT_CONNECTED = 1;
    public static final int EVENT_CLOSED = 2;

    protected final TEBundle parameter = new TEBundle();
    protected EventObserver observer;
    protected String url;

    /** A copy of the parameters: change it and hand it back with setParameter. */
    public TEBundle getParameter() {
        TEBundle copy = new TEBundle();
        copy.putAll(parameter);
        return copy;
    }

    public void setParameter(TEBundle bundle) {
        parameter.putAll(bundle);
    }

    public void setEventObserver(EventObserver observer) {
        this.observer = observer;
    }

    public abstract void setupUrl(String url);

    public void getStaticsReport(StaticsReport report) {
        report.values.put("transport_url", url);
    }

    public abstract void release();

    protected void event(int type, int error, String content) {
        if (observer != null) observer.onTransportEvent(type, error, System.currentTimeMillis(), content);
    }
}

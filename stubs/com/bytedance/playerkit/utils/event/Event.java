// Stand-in for the VOD player kit's event (com.bytedance.playerkit.utils.event.Event): a player status with
// its code and name.
package com.bytedance.playerkit.utils.event;

public class Event {

    private final int mCode;
    private final String mName;

    public Event(int code, String name) {
        mCode = code;
        mName = name;
    }

    public int code() {
        return mCode;
    }

    public String name() {
        return mName;
    }
}

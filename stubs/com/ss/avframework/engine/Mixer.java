// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a mixer that can be switched on and off.
package com.ss.avframework.engine;

public class Mixer {
    private boolean enabled;

    public void setEnable(boolean enable) {
        enabled = enable;
    }
}

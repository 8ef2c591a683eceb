// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the video processor that effects run in.
package com.ss.avframework.livestreamv2.filter;

public class FilterManager {
    private boolean output2DTex;

    public void forceOutput2DTex(boolean force) {
        output2DTex = force;
    }
}

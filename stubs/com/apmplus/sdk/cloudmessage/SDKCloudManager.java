// Stand-in for APMPlus cloud log upload (com.apmplus.sdk.cloudmessage.SDKCloudManager): keeps its
// settings; there is no cloud to send to.
package com.apmplus.sdk.cloudmessage;

import com.monitor.cloudmessage.config.SDKCloudInitConfig;

public class SDKCloudManager {
    private static final SDKCloudManager INSTANCE = new SDKCloudManager();
    private SDKCloudInitConfig config;

    public static SDKCloudManager getInstance() {
        return INSTANCE;
    }

    public void init(SDKCloudInitConfig config) {
        this.config = config;
    }
}

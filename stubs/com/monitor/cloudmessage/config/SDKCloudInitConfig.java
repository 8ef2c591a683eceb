// Stand-in for APMPlus cloud log settings (com.monitor.cloudmessage.config.SDKCloudInitConfig).
package com.monitor.cloudmessage.config;

import android.content.Context;

public class SDKCloudInitConfig {
    public String aid;
    public String token;
    public Context context;
    public boolean debugMode;
    public String channel;
    public String updateVersionCode;
    public SDKIDynamicParams dynamicParams;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final SDKCloudInitConfig c = new SDKCloudInitConfig();

        public Builder aid(String aid) {
            c.aid = aid;
            return this;
        }

        public Builder token(String token) {
            c.token = token;
            return this;
        }

        public Builder context(Context context) {
            c.context = context;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            c.debugMode = debugMode;
            return this;
        }

        public Builder channel(String channel) {
            c.channel = channel;
            return this;
        }

        public Builder updateVersionCode(String versionCode) {
            c.updateVersionCode = versionCode;
            return this;
        }

        public Builder setDynamicParams(SDKIDynamicParams params) {
            c.dynamicParams = params;
            return this;
        }

        public SDKCloudInitConfig build() {
            return c;
        }
    }
}

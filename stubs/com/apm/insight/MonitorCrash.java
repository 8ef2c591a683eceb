// Stand-in for APMPlus crash monitor (com.apm.insight.MonitorCrash): keeps its settings; crashes
// go to the JVM's default handler.
package com.apm.insight;

import android.content.Context;

public class MonitorCrash {
    private static Config config;

    public static void initSDK(Context context, Config c) {
        config = c;
    }

    public static class Config {
        private String aid;
        private String token;
        private long versionCode;
        private String versionName;
        private String[] keyWords;
        private String[] soList;
        private String deviceId;

        public static Config sdk(String aid) {
            Config c = new Config();
            c.aid = aid;
            return c;
        }

        public Config token(String token) {
            this.token = token;
            return this;
        }

        public Config versionCode(long versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Config versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Config keyWords(String... keyWords) {
            this.keyWords = keyWords;
            return this;
        }

        public Config soList(String... soList) {
            this.soList = soList;
            return this;
        }

        public Config build() {
            return this;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}

// Stand-in for the VOD player SDK's set-up (com.bytedance.playerkit.player.volcengine.VolcPlayerInit): keeps
// the app's settings and the licence it names. No licence is valid here, so the player refuses to play.
package com.bytedance.playerkit.player.volcengine;

import android.content.Context;

public class VolcPlayerInit {

    private static AppInfo sAppInfo;

    public static void init(Context context, AppInfo appInfo) {
        sAppInfo = appInfo;
    }

    /** Why playback is refused: the SDK's licence check, which nothing here passes. */
    public static String licenseRefusal() {
        return sAppInfo == null ? "player not initialised" : "licence " + sAppInfo.mLicenseUri + " not valid";
    }

    public static class AppInfo {
        private final String mLicenseUri;

        private AppInfo(Builder builder) {
            mLicenseUri = builder.mLicenseUri;
        }

        public static class Builder {
            private String mLicenseUri;

            public Builder setAppId(String appId) {
                return this;
            }

            public Builder setAppName(String appName) {
                return this;
            }

            public Builder setAppRegion(String appRegion) {
                return this;
            }

            public Builder setAppChannel(String appChannel) {
                return this;
            }

            public Builder setAppVersion(String appVersion) {
                return this;
            }

            public Builder setLicenseUri(String licenseUri) {
                mLicenseUri = licenseUri;
                return this;
            }

            public AppInfo build() {
                return new AppInfo(this);
            }
        }
    }
}

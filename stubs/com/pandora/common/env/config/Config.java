// Stand-in for the TTSDK environment settings (com.pandora.common.env.config.Config, ttsdk-ttcommon):
// the app's context, id, name, version and channel that the SDK parts are set up with, and the licence.
package com.pandora.common.env.config;

import android.content.Context;

import com.pandora.ttlicense2.LicenseManager;

public class Config {

    private final Context mApplicationContext;
    private final String mAppId;
    private final String mAppName;
    private final String mAppVersion;
    private final String mAppChannel;
    private final String mLicenseUri;
    private final LicenseManager.Callback mLicenseCallback;

    private Config(Builder builder) {
        mApplicationContext = builder.mApplicationContext;
        mAppId = builder.mAppId;
        mAppName = builder.mAppName;
        mAppVersion = builder.mAppVersion;
        mAppChannel = builder.mAppChannel;
        mLicenseUri = builder.mLicenseUri;
        mLicenseCallback = builder.mLicenseCallback;
    }

    public String getLicenseUri() {
        return mLicenseUri;
    }

    public LicenseManager.Callback getLicenseCallback() {
        return mLicenseCallback;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public String toString() {
        return "app " + mAppId + " " + mAppName + " " + mAppVersion + " (" + mAppChannel + ")";
    }

    public static class Builder {
        private Context mApplicationContext;
        private String mAppId;
        private String mAppName;
        private String mAppVersion;
        private String mAppChannel;
        private String mLicenseUri;
        private LicenseManager.Callback mLicenseCallback;

        public Builder setApplicationContext(Context context) {
            mApplicationContext = context;
            return this;
        }

        public Builder setAppID(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            mAppVersion = appVersion;
            return this;
        }

        public Builder setAppChannel(String appChannel) {
            mAppChannel = appChannel;
            return this;
        }

        public Builder setLicenseUri(String licenseUri) {
            mLicenseUri = licenseUri;
            return this;
        }

        public Builder setLicenseCallback(LicenseManager.Callback callback) {
            mLicenseCallback = callback;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}

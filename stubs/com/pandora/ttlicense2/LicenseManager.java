// Stand-in for the TTSDK licence manager (com.pandora.ttlicense2.LicenseManager, ttsdk-ttlicense2): loads the
// licence that Env's config names and tells the callback. No licence passes: every load is refused.
package com.pandora.ttlicense2;

import android.os.Handler;
import android.os.Looper;

public class LicenseManager {

    public interface Callback {
        void onLicenseLoadSuccess(String licensePath, String author);

        void onLicenseLoadError(String licensePath, Exception e, boolean isRetry);

        void onLicenseLoadRetry(String licensePath);

        void onLicenseUpdateSuccess(String licensePath, String author);

        void onLicenseUpdateError(String licensePath, Exception e, boolean isRetry);

        void onLicenseUpdateRetry(String licensePath);
    }

    /** Refuses the licence at {@code licenseUri}, on the main thread. */
    public static void load(String licenseUri, Callback callback) {
        if (callback == null) return;
        Exception refused = new SecurityException("licence refused: " + licenseUri);
        new Handler(Looper.getMainLooper()).post(() -> callback.onLicenseLoadError(licenseUri, refused, false));
    }
}

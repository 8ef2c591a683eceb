// Stand-in for the IM SDK engine's attachment helpers (com.bytedance.im.core.internal.utils.AttachmentUtils).
package com.bytedance.im.core.internal.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;

public class AttachmentUtils {
    /**
     * A signed media URL expires at its "x-expires" query value (seconds); unsigned ones never do.
     */
    public static boolean checkExpired(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String expires = Uri.parse(url).getQueryParameter("x-expires");
        if (TextUtils.isEmpty(expires)) {
            return false;
        }
        try {
            return Long.parseLong(expires) * 1000 < IMClient.getServerNtpTime();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

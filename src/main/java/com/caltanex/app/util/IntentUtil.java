/*
 * Both methods open a web page at the host plus the given path, passed under the "URL" extra; they
 * differ only in which web view screen receives it.
 */
package com.caltanex.app.util;

import android.content.Context;
import android.content.Intent;

import com.caltanex.app.WebViewActivity;
import com.caltanex.app.api.ApiConfig;
import com.caltanex.app.newhjswapp.activitynew.WebViewNewActivity;

/** Opens a terms page of the host. */
public class IntentUtil {
    public static void goTermActivity(Context context, String path) {
        context.startActivity(new Intent(context, WebViewNewActivity.class).putExtra("URL", ApiConfig.getHost() + path));
    }

    public static void goOldTermActivity(Context context, String path) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("URL", ApiConfig.getHost() + path));
    }
}

package com.caltanex.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

public class MyUtils {
    /** The value of a query parameter of a link, or "" when it has none. */
    public static String getValueByName(String url, String name) {
        String value = Uri.parse(url).getQueryParameter(name);
        return value == null ? "" : value;
    }

    public static String getDomain(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** Copies the text to the clipboard and says so. */
    public static void doCope(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /** A count as shown in the live rooms: as it is below 10000, else in units of 万 ("1.2w"). */
    public static String toShortForNumber(int number) {
        if (number < 10000) return String.valueOf(number);
        return String.format(java.util.Locale.ROOT, "%.1fw", number / 10000.0);
    }
}

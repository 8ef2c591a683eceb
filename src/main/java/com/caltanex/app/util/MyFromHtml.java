package com.caltanex.app.util;

import android.text.Html;
import android.text.Spanned;

public class MyFromHtml {
    /** A small currency sign to put before a price. */
    public static String fromHtmlSmall() {
        return "<small>¥</small>";
    }

    public static Spanned fromHtmlText(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}

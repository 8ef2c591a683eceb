package com.caltanex.app;

public class Constants {
    public static String sWxCode = "";
    public static String sWxOpenid = "";
    public static String nickename = "";
    public static String headimgurl = "";
    /** WeChat ids: none is configured for this build. */
    public static final String WXMini_ID = "";
    public static final String APP_NEW_ID = "";
}

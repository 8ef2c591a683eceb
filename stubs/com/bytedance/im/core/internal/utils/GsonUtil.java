// Stand-in for the IM SDK engine's Gson holder (com.bytedance.im.core.internal.utils.GsonUtil).
package com.bytedance.im.core.internal.utils;

import com.google.gson.Gson;

public class GsonUtil {
    public static final Gson GSON = new Gson();
}

// Stand-in for ByteDance's base utilities (com.bytedance.common.utility.StringUtils).
package com.bytedance.common.utility;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

// Stand-in for ByteDance's base utilities (com.bytedance.common.utility.Lists).
package com.bytedance.common.utility;

import java.util.Collection;

public class Lists {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}

// Stand-in for the VOD player kit's log switch (com.bytedance.playerkit.utils.L).
package com.bytedance.playerkit.utils;

public class L {
    /** True makes the player kit log what it does. */
    public static boolean ENABLE_LOG;
}

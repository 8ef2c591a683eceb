// Stand-in for ByteDance's file helpers (com.bytedance.common.utility.io.FileUtils).
package com.bytedance.common.utility.io;

import java.io.File;

public class FileUtils {
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Deletes the file or directory at path with everything under it. */
    public static boolean removeDir(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.isDirectory() ? f.listFiles() : null;
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete() || !f.exists();
    }
}

// Stand-in for the TTSDK uploader's native log switch (com.ss.bduploader.BDUploadUtil).
package com.ss.bduploader;

public class BDUploadUtil {
    static volatile boolean nativeLog;

    public static void setEnableNativeLog(boolean enable) {
        nativeLog = enable;
    }
}

// Stand-in for the TTSDK uploader's log switch (com.ss.bduploader.BDUploadLog).
package com.ss.bduploader;

public class BDUploadLog {
    static volatile int level;

    public static void turnOn(int target, int level) {
        BDUploadLog.level = level;
    }
}

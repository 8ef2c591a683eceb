// Stand-in for APMPlus local log (com.apm.insight.log.VLog): appends lines to a file in the
// configured folder, up to its size limit.
package com.apm.insight.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VLog implements ILog {
    private static final Map<String, VLog> INSTANCES = new ConcurrentHashMap<>();
    private final File file;
    private final long maxSize;

    private VLog(VLogConfig config) {
        File dir = new File(config.logDirPath);
        dir.mkdirs();
        file = new File(dir, "vlog.txt");
        maxSize = config.maxDirSize;
    }

    public static void createInstance(VLogConfig config, String aid) {
        INSTANCES.put(aid, new VLog(config));
    }

    public static ILog getInstance(String aid) {
        return INSTANCES.get(aid);
    }

    private synchronized void write(String level, String tag, String msg) {
        if (maxSize > 0 && file.length() > maxSize) {
            return;
        }
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public void d(String tag, String msg) {
        write("D", tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        write("I", tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        write("W", tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        write("E", tag, msg);
    }
}

// Stand-in for APMPlus log settings (com.apm.insight.log.VLogConfig).
package com.apm.insight.log;

import android.content.Context;

public class VLogConfig {
    String logDirPath;
    int maxDirSize;
    float subProcessMaxDirSizeRatio;
    int logFileExpDays;

    public static class Builder {
        private final VLogConfig c = new VLogConfig();

        public Builder(Context context) {
            c.logDirPath = context.getFilesDir() + "/Vlog";
        }

        public Builder setLogDirPath(String path) {
            c.logDirPath = path;
            return this;
        }

        public Builder setMaxDirSize(int size) {
            c.maxDirSize = size;
            return this;
        }

        public Builder setSubProcessMaxDirSizeRatio(float ratio) {
            c.subProcessMaxDirSizeRatio = ratio;
            return this;
        }

        public Builder setLogFileExpDays(int days) {
            c.logFileExpDays = days;
            return this;
        }

        public VLogConfig build() {
            return c;
        }
    }
}

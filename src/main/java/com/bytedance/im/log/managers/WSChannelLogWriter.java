package com.bytedance.im.log.managers;

import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.im.core.service.log.IMLogService;

/**
 * Writes the network libraries' log lines to the IM log service, with android.util.Log levels
 * mapped onto the service's 1 (debug) to 4 (error).
 */
public class WSChannelLogWriter implements Logger.ILogHandler {
    private final IMLogService logService;

    public WSChannelLogWriter(IMLogService logService) {
        this.logService = logService;
    }

    @Override
    public void log(int level, String tag, String msg) {
        int l = level >= Log.ERROR ? IMLogService.level_error : level == Log.WARN ? IMLogService.level_warn
                : level == Log.INFO ? IMLogService.level_info : IMLogService.level_debug;
        logService.log(l, tag, msg);
    }
}

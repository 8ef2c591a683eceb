/*
 * Contract for device info and device id lookups, event reporting and leveled logging. The level
 * constants run from 1 (debug) to 4 (error) and are passed as the level argument of log.
 */
package com.bytedance.im.core.service.log;

import com.bytedance.im.core.service.ExpandService;
import com.bytedance.im.core.service.interfaces.IMCommonCallback;

import org.json.JSONObject;

public interface IMLogService extends ExpandService {

    int level_debug = 1;
    int level_info = 2;
    int level_warn = 3;
    int level_error = 4;

    public void getDeviceInfo(IMCommonCallback<IMDeviceInfo> callback);

    public void getDid(IMCommonCallback<String> callback);

    public void onEvent(String event, JSONObject param);

    public void log(int level, String tag, String msg);
}

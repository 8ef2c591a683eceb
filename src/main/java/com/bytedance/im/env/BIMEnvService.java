/*
 * Supplies the HTTP host and extra request headers for the environment code chosen at init. init
 * copies the environment code and swimLean from the accessor. getHost and getHeaderMap branch on
 * that code, and unInit restores the defaults.
 */
package com.bytedance.im.env;

import android.app.Application;
import android.util.Log;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.env.IMEnvService;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.core.service.ws.WSParameter;

import java.util.HashMap;
import java.util.Map;

public class BIMEnvService implements IMEnvService {
    public static final int ENV_RELEASE = 0;
    public static final int ENV_PPE = 2;
    public static final int ENV_BOE = 3;
    public static final int ENV_BOEi18n = 4;
    public static final int ENV_i18n = 5;

    private static final String TAG = "imsdk [BIMDebugService]";
    private static final String HTTP_HOST_BOE = "https://api-test.example/";
    private static final String HTTP_HOST_BOE_i18n = "";
    private static final String HTTP_HOST_i18n = "https://api-intl.example/";

    private static final String HTTP_HOST = "https://api.example/";
    public static final String X_TT_ENV = "x-tt-env";
    public static final String X_USE_PPE = "x-use-ppe";

    /**
     * This is public and mutable; env takes its value when the service is constructed and again in
     * unInit.
     */
    public static int CUR_ENV_DEFAULT = ENV_RELEASE;
    private int env = CUR_ENV_DEFAULT;
    private String swimLean = "";
    private IMLogService logger;

    @Override
    public void init(Application app, IMAccessor accessor) {
        this.logger = accessor.getLogService();
        this.env = accessor.getEnv();
        this.swimLean = accessor.getSwimLean();
        this.logger.log(
                2, TAG, "init setEnv env:" + this.env + " swimLean:" + swimLean);
    }

    @Override
    public void onConfigReady(String configStr) {

    }

    @Override
    public void onLogin(Application app, long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void unInit(Application app) {
        // After this, getHost and getHeaderMap behave as for CUR_ENV_DEFAULT until init runs
        // again.
        this.env = CUR_ENV_DEFAULT;
        this.swimLean = "";
    }

    @Override
    public WSParameter getWSParameter() {
        return null;
    }

    @Override
    public String getHost() {
        String host = null;
        if (env == ENV_BOE) {
            host = HTTP_HOST_BOE;
        } else if (env == ENV_BOEi18n) {
            host = HTTP_HOST_BOE_i18n;
        } else if (env == ENV_i18n) {
            host = HTTP_HOST_i18n;
        } else {
            // ENV_RELEASE, ENV_PPE and any unlisted code fall through to here; if the system
            // property bim.http.host is set, it replaces HTTP_HOST.
            host = System.getProperty("bim.http.host", HTTP_HOST);
        }

        Log.i(TAG, "getHost() host:" + host);
        return host;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        Map<String, String> map = new HashMap<>();
        // Only ENV_PPE adds headers: x-use-ppe set to "1" and x-tt-env set to swimLean. A new map
        // is built on each call and is empty for every other environment.
        if (env == ENV_PPE) {
            map.put(X_USE_PPE, "1");
            map.put(X_TT_ENV, swimLean);
        }
        return map;
    }

    @Override
    public int getEnv() {
        return env;
    }
}

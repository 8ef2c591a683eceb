/*
 * Every lifecycle hook does nothing and keeps no state, so the service needs no particular call
 * order.
 */
package com.bytedance.im.core.defaultin;

import android.app.Application;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.download.DownLoadCallback;
import com.bytedance.im.core.service.download.IMDownLoadService;

/**
 * Used when the download module is not in the app: every download fails at once.
 */
public class BIMDefaultDownLoadService implements IMDownLoadService {
    @Override
    public void init(Application app, IMAccessor accessor) {
    }

    @Override
    public void unInit(Application app) {
    }

    @Override
    public void onLogin(Application app, long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onConfigReady(String config) {
    }

    @Override
    public void downLoad(String url, String savePath, DownLoadCallback callback) {
        // Fails at once on the caller's thread with code -1 and never uses url or savePath;
        // callback must not be null, or this throws NullPointerException.
        callback.onFailed(-1, "no download module");
    }
}

/*
 * Inner service whose lifecycle hooks all do nothing; it also takes the no-op onConfigReady
 * default from InnerService.
 */
package com.bytedance.im.core.service;

import android.app.Application;

/**
 * The company-internal hooks; the ToB build has none.
 */
public class BIMINService implements InnerService {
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
}

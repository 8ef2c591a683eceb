package com.bytedance.im.core.service;

import android.app.Application;

/**
 * A service that BIMClient registers and drives through the SDK's life: init, login, logout,
 * config, uninit.
 */
public interface ExpandService {
    void init(Application app, IMAccessor accessor);

    void unInit(Application app);

    void onLogin(Application app, long uid);

    void onLogout();

    void onConfigReady(String config);
}

/*
 * Keeps services in registration order in a copy-on-write list and passes each lifecycle event to
 * all of them in that order. getService returns the first registered service that is an instance
 * of the requested type.
 */
package com.bytedance.im.core.service;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered services, found by class, and their life.
 */
public class BIMServiceManager {
    /**
     * Copy-on-write lets the loops below iterate while other threads register, without locking;
     * each add copies the list.
     */
    private final List<ExpandService> services = new CopyOnWriteArrayList<>();

    public void registerService(ExpandService service) {
        // Null and already-present services are ignored (presence is judged by equals), so
        // registering twice does not double the callbacks.
        if (service != null && !services.contains(service)) {
            services.add(service);
        }
    }

    public <T extends ExpandService> T getService(Class<T> type) {
        for (ExpandService s : services) {
            if (type.isInstance(s)) {
                return type.cast(s);
            }
        }
        return null;
    }

    public void initAllService(Application app, IMAccessor accessor) {
        for (ExpandService s : services) {
            s.init(app, accessor);
        }
    }

    public void unInitAllService(Application app) {
        for (ExpandService s : services) {
            s.unInit(app);
        }
    }

    public void logoutAllService() {
        for (ExpandService s : services) {
            s.onLogout();
        }
    }

    public void notifyAllServiceLogin(Application app, long uid) {
        for (ExpandService s : services) {
            s.onLogin(app, uid);
        }
    }
}

// Stand-in for ByteDance's com.bytedance.news.common.service.manager.ServiceManager (no registry serves it): a
// registry of service implementations by interface. registerService gives the factory of an interface's
// implementation; getService makes it on the first call and then returns that same instance, or null when no
// implementation is registered.
package com.bytedance.news.common.service.manager;

import java.util.HashMap;
import java.util.Map;

public final class ServiceManager {
    public interface ServiceCreator<T> {
        T create();
    }

    private static final Map<Class<?>, ServiceCreator<?>> CREATORS = new HashMap<>();
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private ServiceManager() {
    }

    /** A new registration replaces the interface's implementation, made again on the next getService. */
    public static synchronized <T> void registerService(Class<T> clazz, ServiceCreator<T> creator) {
        CREATORS.put(clazz, creator);
        SERVICES.remove(clazz);
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            ServiceCreator<?> creator = CREATORS.get(clazz);
            if (creator == null) {
                return null;
            }
            service = creator.create();
            SERVICES.put(clazz, service);
        }
        return clazz.cast(service);
    }
}

/*
 * Puts an upload behind a proxy that forwards progress and outcome callbacks to a listener. A
 * static cache holds at most one proxy, matched by uuid and path. getProxy reuses the cached match
 * or creates and caches a bare proxy, and the caller then sets the container holding the real
 * uploader and the listener. Success, failure and stop remove the proxy from the cache. Stop also
 * halts the container and detaches the listener, so later callbacks are dropped.
 */
package com.bytedance.im.core.service.uploader;

import android.text.TextUtils;

import com.bytedance.im.core.service.log.IMLogService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 只支持一个缓存
 */
public class IMUploaderProxy<T, R> implements IMUploadListener<T>, IMUploader {

    private final static String TAG = "IMUploaderProxy";

    private IMUploaderContainer container;
    private IMUploadListener<T> uploadListener;
    private IMLogService logger;

    private String uuid;
    private String path;

    private int progress = 0;

    public IMUploaderProxy(String uuid, String path, IMUploadListener<T> uploadListener, IMUploaderContainer container, IMLogService logger) {
        this.uuid = uuid;
        this.path = path;
        this.logger = logger;
        this.container = container;
        this.uploadListener = uploadListener;
    }

    /**
     * getData casts the stored object to whatever type the caller expects, without a check. A
     * wrong type only shows up as a ClassCastException where the result is used.
     */
    public static abstract class IMUploaderContainer {
        private Object data = null;

        public abstract void stop();

        @SuppressWarnings("unchecked")
        public <V> V getData() {
            return (V) data;
        }

        public void setData(Object data) {
            this.data = data;
        }

    }

    /**
     * Shared by every proxy. add keeps it at one entry, and every static method that touches it is
     * synchronized on the class.
     */
    private static final ConcurrentLinkedQueue<IMUploaderProxy<?, ?>> cacheMsgUploader = new ConcurrentLinkedQueue<>();

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUploadListener(IMUploadListener<T> uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void setContainer(IMUploaderContainer container) {
        this.container = container;
    }

    public R getUploader() {
        if (container != null) {
            return container.getData();
        }
        return null;
    }

    /**
     * logger must be non-null, because both a hit and a miss write a log line. A hit only re-sets
     * the uuid and path it was matched on, and any Throwable during the lookup discards the hit. A
     * miss caches a new proxy with no listener or container, which evicts the previous entry.
     */
    @SuppressWarnings("all")
    public static <T, V extends Object> IMUploaderProxy<T, V> getProxy(String uuid, String path, IMLogService logger) {
        IMUploaderProxy<T, V> cacheUploader = null;
        try {
            cacheUploader = (IMUploaderProxy<T, V>) get(uuid, path);
            if (cacheUploader != null) {
                logger.log(IMLogService.level_error, TAG, "uuid: " + uuid + ", use cache proxy");
                cacheUploader.setPath(path);
                cacheUploader.setUuid(uuid);
            }
        } catch (Throwable e) {
            logger.log(IMLogService.level_error, TAG, "" + e.getMessage());
            cacheUploader = null;
        }
        if (cacheUploader == null) {
            logger.log(IMLogService.level_info, TAG, "uuid: " + uuid + ", use new proxy and cache");
            cacheUploader = new IMUploaderProxy<>(uuid, path, null, null, logger);
            IMUploaderProxy.add(cacheUploader);
        }
        return cacheUploader;
    }

    /**
     * Does nothing without a container. The cancel callback and cache removal happen only while a
     * listener is attached. Clearing the listener afterwards means a second stop still stops the
     * container but does not cancel again.
     */
    @Override
    public void stop() {
        logger.log(IMLogService.level_info, TAG, "stop upload: " + uuid);
        if (container != null) {
            container.stop();
            // 进入停止状态时，触发取消回调
            if (uploadListener != null) {
                onCancel();
                remove(uuid, path);
                uploadListener = null;
            }
            logger.log(IMLogService.level_info, TAG, "stop upload done: " + uuid);
        }
    }

    @Override
    public void onCancel() {
        if (uploadListener != null) {
            uploadListener.onCancel();
        }
    }

    @Override
    public void onStart() {
        if (uploadListener != null) {
            uploadListener.onStart();
        }
    }

    /**
     * The cache entry is removed even when no listener is attached; onSuccess does the same.
     */
    @Override
    public void onFailed(long code, String message) {
        if (uploadListener != null) {
            uploadListener.onFailed(code, message);
        }
        remove(uuid, path);
        logger.log(IMLogService.level_info, TAG, "onFailed and remove: " + uuid + ", " + path);
    }

    /**
     * Forwards only non-decreasing percents: after 40, a 30 is dropped, while a 40 or 50 is
     * forwarded and stored. Nothing is stored while no listener is attached.
     */
    @Override
    public void onProgress(int percent) {
        if (uploadListener != null && progress <= percent) {
            progress = percent;
            uploadListener.onProgress(percent);
        }
    }

    @Override
    public void onSuccess(T data) {
        if (uploadListener != null) {
            uploadListener.onSuccess(data);
        }
        remove(uuid, path);
        logger.log(IMLogService.level_info, TAG, "onSuccess and remove: " + uuid + ", " + path);
    }

    /**
     * Equality by uuid and path is what lets removeAll in remove drop every cached proxy with the
     * same pair.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IMUploaderProxy<?, ?> that = (IMUploaderProxy<?, ?>) o;
        return Objects.equals(uuid, that.uuid) && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, path);
    }

    public synchronized static void clear() {
        cacheMsgUploader.clear();
    }

    /**
     * Matches on uuid alone, so each cached proxy with that uuid is stopped whatever its path. An
     * empty or null uuid returns false.
     */
    public synchronized static boolean cancelAll(String uuid) {
        if (TextUtils.isEmpty(uuid)) return false;
        boolean find = false;
        for (IMUploaderProxy<?, ?> proxy : cacheMsgUploader) {
            if (proxy == null) continue;
            if (uuid.equals(proxy.getUuid())) {
                proxy.stop();
                find = true;
            }
        }
        return find;
    }

    /**
     * Returns null unless both keys are non-empty; otherwise returns the first proxy that matches
     * both.
     */
    public synchronized static IMUploader get(String uuid, String path) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(path)) return null;
        for (IMUploaderProxy<?, ?> proxy : cacheMsgUploader) {
            if (proxy == null) continue;
            if (uuid.equals(proxy.getUuid()) && path.equals(proxy.getPath())) {
                return proxy;
            }
        }
        return null;
    }

    public synchronized static void remove(String uuid, String path) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(path)) return;
        List<IMUploaderProxy<?, ?>> remove = new ArrayList<>();
        for (IMUploaderProxy<?, ?> proxy : cacheMsgUploader) {
            if (proxy == null) continue;
            if (uuid.equals(proxy.getUuid()) && path.equals(proxy.getPath())) {
                remove.add(proxy);
            }
        }
        cacheMsgUploader.removeAll(remove);
    }

    /**
     * Appends, then drops the head once there are two entries, so the newest one stays. For
     * example, cache [A] plus B gives [A, B], and poll leaves [B]. A null proxy is not added.
     */
    public synchronized static void add(IMUploaderProxy<?, ?> proxy) {
        if (proxy != null) {
            cacheMsgUploader.add(proxy);
        }
        if (cacheMsgUploader.size() > 1) {
            // 只缓存最后一个
            cacheMsgUploader.poll();
        }
    }
}

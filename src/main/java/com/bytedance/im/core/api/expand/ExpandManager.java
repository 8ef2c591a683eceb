/*
 * Finds optional service implementations by class name through reflection and returns them as
 * ExpandService instances. Each lookup goes through reflectService, which yields null when the
 * class is absent or cannot be built. The list loaders drop those nulls. The log, upload and
 * download loaders substitute built-in defaults, while the env, network and WebSocket loaders hand
 * null to the caller. A single shared instance is reached through getInstance.
 */
package com.bytedance.im.core.api.expand;

import android.util.Log;

import com.bytedance.im.core.defaultin.BIMDefaultDownLoadService;
import com.bytedance.im.core.defaultin.BIMDefaultLogService;
import com.bytedance.im.core.defaultin.BIMDefaultUploadService;
import com.bytedance.im.core.service.ExpandService;
import com.bytedance.im.core.service.download.IMDownLoadService;
import com.bytedance.im.core.service.env.IMEnvService;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.core.service.net.IMNetService;
import com.bytedance.im.core.service.uploader.IMUploaderService;
import com.bytedance.im.core.service.ws.IMWSService;

import java.util.ArrayList;
import java.util.List;

public class ExpandManager {
    private final static String TAG = "ExpandManager";
    /**
     * Class names loaded by the no-argument loadExpandService, after those in EXPAND_SERVICE_LIST.
     */
    private final static String[] EXPAND_SERVICE_LIST_TOB = {
            "com.bytedance.im.live.BIMLiveExpandService",
            "com.bytedance.im.user.BIMContactExpandService"
    };

    private final static String[] EXPAND_SERVICE_LIST_IN = {
            "com.bytedance.im.core.service.INBIMCompanyService"
    };

    private final static String[] EXPAND_SERVICE_LIST = {
            "com.bytedance.im.search.api.BIMSearchExpandService"
    };

    public static ExpandManager getInstance() {
        return ExpandManager.SingleHolder.instance;
    }

    /**
     * The JVM creates the instance once, when getInstance first touches this holder class.
     */
    private static class SingleHolder {
        private final static ExpandManager instance = new ExpandManager();
    }

    /**
     * Result order follows serviceList; names that fail to load are left out, so an empty array or
     * all-missing classes give an empty list.
     */
    public List<ExpandService> loadExpandService(String[] serviceList) {
        Log.i(TAG, "loadExpandService start()");
        List<ExpandService> expandServices = new ArrayList<>();
        for (String expandClassName : serviceList) {
            ExpandService expandService = reflectService(expandClassName);
            if (expandService != null) {
                expandServices.add(expandService);
            }
        }
        Log.i(TAG, "loadExpandService end() size: " + expandServices.size());
        return expandServices;
    }

    /**
     * Search services come before the TOB list entries in the combined result.
     */
    public List<ExpandService> loadExpandService() {
        List<ExpandService> expandServices = new ArrayList<>();
        expandServices.addAll(loadExpandService(EXPAND_SERVICE_LIST));
        expandServices.addAll(loadExpandService(EXPAND_SERVICE_LIST_TOB));
        return expandServices;
    }

    public IMLogService loadLogService() {
        ExpandService expandService = reflectService("com.bytedance.im.log.BIMLogService");
        IMLogService imLogService = new BIMDefaultLogService();
        // Falls back to the default log service when the class is missing or its instance is not
        // an IMLogService.
        if (expandService != null && expandService instanceof IMLogService) {
            imLogService = (IMLogService) expandService;
        }
        return imLogService;
    }

    public IMEnvService loadEnvService() {
        // Returns null when the env class is not on the classpath, so callers must check the
        // result.
        return (IMEnvService) reflectService("com.bytedance.im.env.BIMEnvService");
    }

    public IMNetService loadTTNetService() {
        return (IMNetService) reflectService("com.bytedance.im.ttnet.BIMNetService");
    }

    public IMWSService loadWsService() {
        return (IMWSService) reflectService("com.bytedance.im.ws.BIMWSService");
    }

    public IMUploaderService loadUploadService() {
        IMUploaderService imUploaderService = (IMUploaderService) reflectService("com.bytedance.im.uploader.BIMUpLoadService");
        if (imUploaderService == null) {
            imUploaderService = new BIMDefaultUploadService();
        }
        return imUploaderService;
    }

    public IMDownLoadService loadDownLoadService() {
        IMDownLoadService imDownLoadService = (IMDownLoadService) reflectService("com.bytedance.im.download.api.BIMDownloadExpandService");
        if (imDownLoadService == null) {
            imDownLoadService = new BIMDefaultDownLoadService();
        }
        return imDownLoadService;
    }

    /**
     * Requires a public no-argument constructor, which newInstance calls; a missing class, denied
     * access or failed construction is logged and turned into null.
     */
    private ExpandService reflectService(String className) {
        ExpandService expandService;
        try {
            Class<?> clazz = Class.forName(className);
            expandService = (ExpandService) clazz.newInstance();
            Log.i(TAG, "load ExpandService: " + expandService);
            return expandService;
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            Log.i(TAG, "registerExpend failed exception: " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return null;
    }

}

// Stand-in for TTNet's request hooks (com.bytedance.frameworks.baselib.network.http.NetworkParams).
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public class NetworkParams {
    public interface ApiProcessHook<T> {
        void onTryInit();

        String addCommonParams(String url, boolean useLocalRegion);

        Map<String, String> getCommonParamsByLevel(int level);

        String addRequestVertifyParams(String url, boolean serList, Object... arguments);

        void putCommonParams(Map<String, String> commonParams, boolean post);

        void handleApiOk(String url, long responseTime, T requestInfo);

        void handleApiError(String url, Throwable error, long responseTime, T requestInfo);
    }

    public interface MonitorProcessHook<T> {
        void monitorApiError(long processMs, long beatMs, String path, String error, T requestInfo, Throwable throwable);

        void monitorApiOk(long processMs, long beatMs, String path, String result, T requestInfo);
    }

    private static volatile ApiProcessHook<?> apiProcessHook;
    private static volatile MonitorProcessHook<?> monitorProcessHook;

    public static void setApiProcessHook(ApiProcessHook<?> hook) {
        apiProcessHook = hook;
    }

    public static void setMonitorProcessHook(MonitorProcessHook<?> hook) {
        monitorProcessHook = hook;
    }

    @SuppressWarnings("unchecked")
    static <T> ApiProcessHook<T> apiHook() {
        return (ApiProcessHook<T>) apiProcessHook;
    }
}

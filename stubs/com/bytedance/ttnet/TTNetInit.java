// Stand-in for TTNet's initialisation (com.bytedance.ttnet.TTNetInit): keeps the app's dependency
// and hooks; requests go over the JVM's HTTP client (see RetrofitUtils), so there is no Cronet
// kernel to load.
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

public class TTNetInit {
    private static volatile ITTNetDepend depend;
    private static volatile boolean inited;

    public static void setTTNetDepend(ITTNetDepend d) {
        depend = d;
    }

    public static ITTNetDepend getTTNetDepend() {
        return depend;
    }

    public static void tryInitTTNet(Context context, Application application, NetworkParams.ApiProcessHook<?> apiHook,
                                    NetworkParams.MonitorProcessHook<?> monitorHook, Object commonParamsProvider, boolean isMainProcess) {
        NetworkParams.setApiProcessHook(apiHook);
        NetworkParams.setMonitorProcessHook(monitorHook);
        if (apiHook != null) {
            apiHook.onTryInit();
        }
        inited = true;
    }

    public static void preInitCronetKernel() {
    }

    public static void enableBizHttpDns(boolean enable, String accountId, String secret) {
    }
}

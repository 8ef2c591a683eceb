/*
 * Initialises TTNet for the network service. Adapters are registered first, then the TTNet
 * dependency is set up, TTNet is initialised with no-op hooks, the Cronet kernel is
 * pre-initialised and HTTP DNS is enabled. A separate helper extracts Cronet error codes from an
 * exception message into a JSON object.
 */
package com.bytedance.im.ttnet;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.http.HttpRequestInfo;

import java.util.Map;

import org.chromium.CronetAppProviderManager;
import org.chromium.CronetDependManager;
import org.json.JSONObject;

public class InitTTNetHelper {
    /**
     * Static, so it keeps the last context passed to initTtnet for the life of the process.
     */
    private static Context mContext;
    private static final String TAG = "InitTTNetHelper";

    /**
     * Pass-through hook: URLs come back unchanged, no common parameters are added, and API results
     * are ignored.
     */
    private static final NetworkParams.ApiProcessHook<HttpRequestInfo> sApiProcessHook = new NetworkParams.ApiProcessHook<HttpRequestInfo>() {
        @Override
        public void onTryInit() {
        }

        @Override
        public String addCommonParams(String url, boolean useLocalRegion) {
            return url;
        }

        @Override
        public Map<String, String> getCommonParamsByLevel(int level) {
            return null;
        }

        @Override
        public String addRequestVertifyParams(String url, boolean serList, Object... arguments) {
            return url;
        }

        @Override
        public void putCommonParams(Map<String, String> commonParams, boolean post) {
        }

        @Override
        public void handleApiOk(String url, long responseTime, HttpRequestInfo requestInfo) {
        }

        @Override
        public void handleApiError(String url, Throwable error, long responseTime, HttpRequestInfo requestInfo) {
        }
    };

    /**
     * Monitoring hook whose callbacks do nothing, so TTNet's per-request timings are not recorded
     * here.
     */
    private static final NetworkParams.MonitorProcessHook<HttpRequestInfo> sMonitorProcessHook = new NetworkParams.MonitorProcessHook<HttpRequestInfo>() {

        @Override
        public void monitorApiError(long processMs, long beatMs, String path, String error, HttpRequestInfo requestInfo, Throwable throwable) {

        }

        @Override
        public void monitorApiOk(long processMs, long beatMs, String path, String result, HttpRequestInfo requestInfo) {
        }
    };

    public static void initTtnet(Context context, Application application, final IMAccessor imAccessor) {
        try {

            mContext = context;
            try {
                // One adapter instance serves both managers, so the Cronet layer and the
                // app-provider layer see the same app id, device id and uid.
                TestCronetDependAdapter testCronetDependAdapter = new TestCronetDependAdapter(imAccessor);
                CronetDependManager.inst().setAdapter(testCronetDependAdapter);
                CronetAppProviderManager.inst().setAdapter(testCronetDependAdapter);
                //必须要先调用上面的两个方法设置代理
            } catch (Throwable throwable) {
                imAccessor.getLogService().log(2,TAG,"initTtnet failed! errorStack:" +Log.getStackTraceString(throwable) );
                // Rethrown after logging; the outer catch handles only Exception, so an Error
                // raised here propagates out of initTtnet.
                throw throwable;
            }

            TTNetDepend ttNetDepend = TTNetDepend.inst();
            ttNetDepend.init(application, imAccessor.getAppId());
            TTNetInit.setTTNetDepend(ttNetDepend);
            // Runs after setTTNetDepend so TTNet finds its dependency when it initialises.
            TTNetInit.tryInitTTNet(mContext, application, sApiProcessHook, sMonitorProcessHook, null, true);
            TTNetInit.preInitCronetKernel();
            TTNetInit.enableBizHttpDns(true, "YOUR_HTTPDNS_ACCOUNT_ID", "YOUR_HTTPDNS_SECRET");
        } catch (Exception e) {
            // Failures after adapter setup are logged and swallowed, so init in BIMNetService
            // still completes and later requests may fail.
            imAccessor.getLogService().log(2,TAG,"initTtnet tryInitTTNet failed! errorStack:" + Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    /**
     * Copies the numeric ErrorCode and InternalErrorCode values found in the
     * exception message into the given params.
     */
    public static void tryAddCronetErrCode(Throwable ex, JSONObject params) {

        // Example: "failed ErrorCode=-105, InternalErrorCode=3" puts "-105" and "3", stored as
        // strings. Spaces after the key are skipped, so "ErrorCode= -1 05" gives "-105". If only
        // InternalErrorCode appears, only cronet_internal_error_code is put.
        if (ex != null && params != null) {
            try {
                String msg = ex.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    return;
                }

                int len = msg.length();

                int index = msg.indexOf("ErrorCode=");
                // Skips every "ErrorCode=" that is the tail of "InternalErrorCode=", so
                // "InternalErrorCode=3, ErrorCode=-105" still finds -105; startsWith with a
                // negative offset returns false, so a match at the very start is kept.
                while (index != -1 && msg.startsWith("Internal", index - "Internal".length())) {
                    index = msg.indexOf("ErrorCode=", index + 1);
                }
                if (index != -1) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = index + "ErrorCode=".length(); i < len; ++i) {
                        char ch = msg.charAt(i);
                        if (!Character.isSpaceChar(ch)) {
                            // A minus sign is accepted anywhere in the run, so "ErrorCode=1-2"
                            // yields "1-2"; the first other character ends the scan.
                            if (ch == '-' || Character.isDigit(ch)) {
                                sb.append(ch);
                            } else {
                                break;
                            }
                        } else {
                            continue;
                        }
                    }

                    if (sb.length() > 0) {
                        params.put("cronet_error_code", sb.toString());
                    }
                }

                index = msg.indexOf("InternalErrorCode=");
                if (index != -1) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = index + "InternalErrorCode=".length(); i < len; ++i) {
                        char ch = msg.charAt(i);
                        if (!Character.isSpaceChar(ch)) {
                            if (ch == '-' || Character.isDigit(ch)) {
                                sb.append(ch);
                            } else {
                                break;
                            }
                        } else {
                            continue;
                        }
                    }

                    if (sb.length() > 0) {
                        params.put("cronet_internal_error_code", sb.toString());
                    }
                }
            } catch (Throwable e) {
                // JSON or parsing errors are swallowed, so params may hold only the codes put
                // before the error.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Sets up the IM client singleton and relays its sync lifecycle to registered
 * BIMSyncServerListener objects. init sets the application context, cloud settings, default
 * options, bridge and an InitObserver whose callbacks pass finish and failure events on to the
 * listener list. login signals start to the same listeners and then triggers client login.
 * onLogout empties the list before logging out, so listeners must be added again after each
 * logout.
 */
package com.bytedance.im.core.service;

import android.app.Application;

import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.bytedance.im.core.api.interfaces.BIMSyncServerListener;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.core.client.InitObserver;
import com.bytedance.im.core.internal.CloudConfig;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.service.config.ClientBridge;

import java.util.concurrent.CopyOnWriteArrayList;

public class BIMCoreInitService implements InnerService {
    interface OnDataReadyListener {

        void onSuccess();

        void onFailed(int errCode, String msg);
    }

    private static final String TAG = "BIMCoreInitService";

    /**
     * A copy-on-write list lets observer callbacks iterate while listeners are added or removed,
     * without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<BIMSyncServerListener> syncListenerList = new CopyOnWriteArrayList<>();

    @Override
    public void init(Application application, IMAccessor accessor) {
        IMClient.inst().setmAppContext(application.getApplicationContext());

        CloudConfig.tryInitImSettings();
        IMClient.inst().init(application, getDefaultOptions());
        IMClient.inst().setAbsBridge(new ClientBridge());
        // onInitEnd is the only point where listeners hear that sync finished; the inbox-level and
        // message-level end callbacks report nothing except the failure case below.
        IMClient.inst().setInitObserver(new InitObserver() {
            @Override
            public void onInboxInitEnd(int type) {
            }

            @Override
            public void onInitEnd() {
                IMLog.i(TAG, "onInitEnd()");

                for (BIMSyncServerListener listener : syncListenerList) {
                    listener.onSyncServerFinish();
                }
            }

            @Override
            public void onInboxInitMessageEnd(int type, boolean isForceInit) {
                // Failure is reported only when the inbox init was not forced; a forced init
                // ending here notifies no one.
                if (!isForceInit) {
                    for (BIMSyncServerListener listener : syncListenerList) {
                        listener.onSyncServerFailed();
                    }
                }
            }

            @Override
            public void onInitMessageEnd() {
            }
        });

        IMLog.i(TAG, "BIMCoreInitService init success!");
    }

    @Override
    public void unInit(Application application) {
    }

    /**
     * A new options object is built on each call. The host comes from the environment service, and
     * only inbox type 0 is supported.
     */
    public IMOptions getDefaultOptions() {
        IMOptions options = new IMOptions();

        String host = BIMClient.getInstance().getEnvService().getHost();
        options.httpHost = host;
        options.netType = 0;
        options.logPrivacy = true;
        options.supportInboxType = new int[]{0};
        options.isSwitchToForegroundPullMsg = true;
        options.passWord = "PASSWORD_PLACEHOLDER";
        options.isNetChangePullMsg = true;
        options.isOpenDiskResume = true;
        options.deleteMsgWhenInvisible = true;
        options.singleTaskForUpload = true;
        options.useSdkNtpTime = true;
        options.openMultiAppId = true;
        options.msgOrderIndexMode = 1;
        options.optOfflineMsgPullCost = false;
        options.autoMergeAttachment = true;
        options.reportDBMetricByTea = true;
        options.isOpenReadInfoQuery = false;
        options.isNewMemberCalculateInRead = true;
        options.useBadgeReadCount = false;

        return options;
    }

    public void addSyncServerListener(BIMSyncServerListener listener) {
        syncListenerList.add(listener);
    }

    public void removeLoginSyncServerListener(BIMSyncServerListener listener) {
        syncListenerList.remove(listener);
    }

    /**
     * Listeners hear onSyncServerStart before login begins. The callback then succeeds as soon as
     * login() returns, not when sync completes; completion arrives later through onInitEnd. A null
     * callback is allowed.
     */
    public void login(BIMSimpleCallback callback) {
        IMLog.i(TAG, "onInitStart()");
        for (BIMSyncServerListener listener : syncListenerList) {
            listener.onSyncServerStart();
        }

        IMClient.inst().login();

        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onLogout() {
        // Listeners are dropped before logout, so no sync events produced by the logout reach
        // them.
        syncListenerList.clear();
        IMClient.inst().logout();
    }

    @Override
    public void onLogin(Application application, long did) {

    }
}

// Stand-in for the IM SDK engine's client (com.bytedance.im.core.client.IMClient): holds the
// options, the app's bridge and init observer, syncs the conversation list at login and hands the
// server's pushes (arriving over the long link) to the handlers.
package com.bytedance.im.core.client;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.link.handler.SyncConversationHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class IMClient {
    private static final String TAG = "IMClient";
    private static final IMClient INSTANCE = new IMClient();
    static volatile long serverTimeOffset;

    private Context context;
    private IMOptions options;
    private AbsImClientBridge bridge;
    private InitObserver initObserver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IMClient inst() {
        return INSTANCE;
    }

    public static long getServerNtpTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public static void setServerTime(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    public void setmAppContext(Context context) {
        this.context = context;
    }

    public void init(Application application, IMOptions options) {
        this.context = application.getApplicationContext();
        this.options = options;
    }

    public void setAbsBridge(AbsImClientBridge bridge) {
        this.bridge = bridge;
    }

    public void setInitObserver(InitObserver observer) {
        this.initObserver = observer;
    }

    public Context getContext() {
        return context;
    }

    public AbsImClientBridge getBridge() {
        return bridge;
    }

    public IMOptions getOptions() {
        return options;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Pulls the user's conversations from the server; the init observer hears when it ends.
     */
    public void login() {
        IMLog.i(TAG, "login uid: " + (bridge == null ? 0 : bridge.getUid()));
        new SyncConversationHandler(initObserver).sync();
    }

    public void logout() {
        IMConversationDao.clear();
        IMMsgDao.clear();
    }

    /**
     * The long link is up again: messages pushed while it was down are pulled with the list.
     */
    public void onWsConnSucc() {
        IMLog.i(TAG, "onWsConnSucc");
    }

    public void onWsConnFailed() {
        IMLog.i(TAG, "onWsConnFailed");
    }

    /**
     * A push from the server: JSON {cmd, body}, handled on the main thread by the handler that
     * the command is for.
     */
    public void onGetWsMsg(String encoding, byte[] payload, Object extra) {
        try {
            JSONObject push = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            final RequestItem item = RequestItem.fromJson(push);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IMHandlerCenter.inst().handlePush(item);
                }
            });
        } catch (Exception e) {
            IMLog.e(TAG, "onGetWsMsg bad payload: " + e);
        }
    }
}

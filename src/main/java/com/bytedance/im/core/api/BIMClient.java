/*
 * A single shared SDK object that starts the IM services, logs a user in over a socket connection
 * and passes every other public call to a service found by class in a registry. initSDK must run
 * once on the main thread before anything else. It loads the net and socket services in every
 * process. Only in the main process does it also load the log, env, core, message, conversation,
 * IN, upload, download and expand services, and then it inits all of them with one shared
 * accessor. login moves to the main thread, stores uid and token, tells the services, then checks
 * the token, fetches socket config and device info and connects; a failure at any of those steps
 * goes through loginFailed. Media messages are saved locally, uploaded, then sent, and connection
 * changes reach the connect listeners through the main handler.
 */
package com.bytedance.im.core.api;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.common.utility.Lists;
import com.bytedance.common.utility.Logger;
import com.bytedance.im.core.BuildConfig;
import com.bytedance.im.core.api.enums.BIMConnectStatus;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.enums.BIMLogLevel;
import com.bytedance.im.core.api.enums.BIMMemberRole;
import com.bytedance.im.core.api.enums.BIMMessageNewPropertyModifyType;
import com.bytedance.im.core.api.enums.BIMMessageStatus;
import com.bytedance.im.core.api.enums.BIMMessageType;
import com.bytedance.im.core.api.expand.ExpandManager;
import com.bytedance.im.core.api.interfaces.BIMConnectListener;
import com.bytedance.im.core.api.interfaces.BIMConversationListListener;
import com.bytedance.im.core.api.interfaces.BIMDownloadCallback;
import com.bytedance.im.core.api.interfaces.BIMLogListener;
import com.bytedance.im.core.api.interfaces.BIMMessageListener;
import com.bytedance.im.core.api.interfaces.BIMP2PMessageListener;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSendCallback;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.bytedance.im.core.api.interfaces.BIMSyncServerListener;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMConversationListResult;
import com.bytedance.im.core.api.model.BIMGetMessageByTypeOption;
import com.bytedance.im.core.api.model.BIMGetMessageOption;
import com.bytedance.im.core.api.model.BIMGroupInfo;
import com.bytedance.im.core.api.model.BIMMember;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.api.model.BIMMessageListResult;
import com.bytedance.im.core.api.model.BIMMessageNewPropertyModify;
import com.bytedance.im.core.api.model.BIMMessageReadReceipt;
import com.bytedance.im.core.api.model.BIMSDKConfig;
import com.bytedance.im.core.api.model.BIMUnReadInfo;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.GetMessageReadReceiptHandler;
import com.bytedance.im.core.internal.link.handler.GetWSConfigHandler;
import com.bytedance.im.core.internal.link.handler.MarkConversationMessageReadHandler;
import com.bytedance.im.core.internal.link.handler.MarkMessageReadHandler;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.IImSDKMonitor;
import com.bytedance.im.core.metric.ImSDKMonitorHelper;
import com.bytedance.im.core.model.ConversationModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.inner.msg.BaseCustomElement;
import com.bytedance.im.core.multimedia.DownLoadManager;
import com.bytedance.im.core.multimedia.UploaderManager;
import com.bytedance.im.core.net.ws.WSConfigHelper;
import com.bytedance.im.core.proto.OPERATION_TYPE;
import com.bytedance.im.core.service.BIMConversationService;
import com.bytedance.im.core.service.BIMCoreInitService;
import com.bytedance.im.core.service.BIMINService;
import com.bytedance.im.core.service.BIMLoginCheckService;
import com.bytedance.im.core.service.BIMMessageService;
import com.bytedance.im.core.service.BIMServiceManager;
import com.bytedance.im.core.service.ExpandService;
import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.download.IMDownLoadService;
import com.bytedance.im.core.service.env.IMEnvService;
import com.bytedance.im.core.service.interfaces.IMCommonCallback;
import com.bytedance.im.core.service.interfaces.IMCommonListener;
import com.bytedance.im.core.service.log.IMDeviceInfo;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.core.service.manager.BIMMessageManager;
import com.bytedance.im.core.service.net.IMNetService;
import com.bytedance.im.core.service.uploader.IMUploaderService;
import com.bytedance.im.core.service.ws.IMWSService;
import com.bytedance.im.core.service.ws.OnGetMsgListener;
import com.bytedance.im.core.service.ws.WSParameter;
import com.bytedance.im.core.utils.BIMUtils;
import com.bytedance.im.log.managers.WSChannelLogWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * One instance per process, reached through getInstance. serviceManager stays null until initSDK
 * has run, so the forwarding methods below need a successful initSDK first.
 */
public class BIMClient {
    private static final String TAG = "BIMClient";
    /**
     * Becomes true only at the end of a successful initSDK and goes back to false in unInitSDK.
     * login and logout report BIM_SDK_NOT_READY while it is false.
     */
    private boolean isInited = false;
    /**
     * Holds 0 before any login, the accepted id after logInner, and -1 after logout or
     * loginFailed. It is volatile, so a write on the main thread is seen by readers on callback
     * threads, such as the getCurrentUserID call that builds the socket parameters.
     */
    private volatile long uid;
    private Handler mainHandler;
    private BIMServiceManager serviceManager;
    private Context appContext;
    private Application application;
    private IMEnvService envService;
    private IMLogService logService;
    private IMWSService wsService;
    private IMNetService netService;
    private IMUploaderService uploaderService;
    /**
     * Copy-on-write, so add and remove may run while the connect listener or callTokenInvalid
     * iterates. Each loop walks a snapshot, so a listener added during a dispatch misses that
     * event.
     */
    private List<BIMConnectListener> bimConnectListenerList = new CopyOnWriteArrayList<>();
    private int appID;
    /**
     * Used only by loginToB to fetch the socket config once the token check passes.
     */
    private WSConfigHelper wsConfigHelper;
    private BIMSDKConfig mConfig;
    private UploaderManager uploaderManager;
    private DownLoadManager downLoadManager;
    /**
     * Set by logInner once the arguments pass; logout leaves it as it is.
     */
    private String token;
    /**
     * One settings object handed to every service by initAllService. login, loginFailed and logout
     * keep its uid equal to the uid field.
     */
    private IMAccessor imAccessor;

    /**
     * Holder idiom: the JVM runs class initialization once, on the first getInstance call, so
     * concurrent first callers all get the same instance without explicit locking.
     */
    private static final class InstanceHolder {
        private static final BIMClient instance = new BIMClient();
    }

    public static BIMClient getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Uses env 0 and an empty swimlane.
     */
    public boolean initSDK(Application application, int appId, BIMSDKConfig config) {
        return initSDK(application, appId, config, 0, "");
    }

    /**
     * Uses an empty swimlane.
     */
    public boolean initSDK(Application application, int appId, BIMSDKConfig config, int env) {
        return initSDK(application, appId, config, env, "");
    }

    /**
     * 初始化IMSDK，必须在主线程中初始化，初始化一次即可，重复初始化无效
     *
     * @return 返回true表示初始化成功，返回false表示不在主线程或者已经初始化过
     */
    public boolean initSDK(Application application, int appId, BIMSDKConfig config, int env, String swimlane) {
        // The process and thread are logged before the thread check, so a refused call still
        // leaves a trace of where it ran.
        Log.i(TAG, "initSDK"
                + " isMainProgress:" + BIMUtils.isMainProcess(application)
                + " isMainThread: " + BIMUtils.isMainThread()
                + " process: " + BIMUtils.getCurrentProcessName(application)
                + " thread: " + Thread.currentThread()
                + " env: " + env);
        // Only the thread is enforced here. Whether the process is the main one decides later
        // which services load, not whether init succeeds.
        if (!BIMUtils.isMainThread()) {
            Log.i(TAG, "initSDK must init in main thread return!");
            return false;
        }
        // A null config becomes a default BIMSDKConfig. From here on mConfig is non-null, and
        // initLogOutput and the logging below rely on that.
        if (config == null) {
            config = new BIMSDKConfig();
        }
        this.mConfig = config;
        if (this.isInited) {
            Log.i(TAG, "initSDK already init return!");
            return false;
        }

        // The accessor gathers app id, the log and APM switches, version, env and swimlane before
        // any service exists. The log service is added below when it loads, and the uid is added
        // at login.
        imAccessor = new IMAccessor();
        imAccessor.setAppId(appId);
        imAccessor.setEnableALog(config.isEnableAppLog());
        imAccessor.setEnableApm(config.isEnableAPM());
        imAccessor.setVersionCode(getVersionCode());
        imAccessor.setVersionName(getVersion());
        imAccessor.setEnv(env);
        imAccessor.setSwimLean(swimlane);

        // The no-arg Handler binds to the looper of the current thread. The main-thread check
        // above makes that the main looper, which login and every listener dispatch rely on.
        this.mainHandler = new Handler();
        this.appID = appId;
        this.application = application;
        this.appContext = application.getApplicationContext();

        serviceManager = new BIMServiceManager();
        wsConfigHelper = new WSConfigHelper();

        // Load net service.
        netService = ExpandManager.getInstance().loadTTNetService();
        // WS service.
        wsService = ExpandManager.getInstance().loadWsService();

        // The net and socket services are loaded and registered in every process, but only when
        // their loader returned a non-null service.
        if (netService != null) {
            serviceManager.registerService(netService);
        }

        if (wsService != null) {
            serviceManager.registerService(wsService);
        }

        // Everything in this block runs only in the main process. Elsewhere logService,
        // envService, uploaderManager and downLoadManager keep whatever they held before (null on
        // a first init), so calls that use them belong in the main process.
        if (BIMUtils.isMainProcess(application)) {
            // Log service.
            if (mConfig.getLogListener() != null) {
                // The app's own log listener is added before the log service loads, so it also
                // receives the IMLog lines written during the rest of init.
                IMLog.addLogListener(mConfig.getLogListener());

            }
            logService = ExpandManager.getInstance().loadLogService();

            IMLog.i(TAG, "logService: " + logService);

            if (logService != null) {
                serviceManager.registerService(logService);
                // sdk埋点上报，初始化
                initLogOutput(logService);

                // The accessor gets the log service only when one loaded; services then read it
                // from the accessor during initAllService.
                imAccessor.setLogService(logService);
            }

            // Env service.
            envService = ExpandManager.getInstance().loadEnvService();
            // The env service supplies the env value for getEnv and the prepared socket parameters
            // used by loginInCompany.
            serviceManager.registerService(envService);

            // Core service.
            BIMCoreInitService bimCoreInitService = new BIMCoreInitService();
            // The core service handles the login sync and its listeners; logInner and the private
            // sync-listener helpers look it up by class.
            serviceManager.registerService(bimCoreInitService);

            BIMMessageService bimMessageService = new BIMMessageService();
            serviceManager.registerService(bimMessageService);

            BIMConversationService bimConversationService = new BIMConversationService();
            serviceManager.registerService(bimConversationService);

            BIMINService bimInService = new BIMINService();
            serviceManager.registerService(bimInService);

            // 下面配置上传相关服务
            IMUploaderService uploaderService = ExpandManager.getInstance().loadUploadService();
            IMDownLoadService downLoadService = ExpandManager.getInstance().loadDownLoadService();
            // The managers wrap the loaded services. sendMediaMessage and
            // cancelMediaFileMessageUpload use the upload manager, and downloadFile uses the
            // download manager.
            uploaderManager = new UploaderManager(uploaderService);
            downLoadManager = new DownLoadManager(downLoadService);
            serviceManager.registerService(uploaderService);
            serviceManager.registerService(downLoadService);

            List<ExpandService> list = ExpandManager.getInstance().loadExpandService();
            // Expand services are registered last. In the main process the registration order is
            // net, socket, log, env, core, message, conversation, IN, upload, download, then each
            // expand service.
            registerExpand(list);
        }

        // Every registered service is initialised with the same application and accessor. isInited
        // is set only after this returns, so an exception thrown here leaves the flag false.
        serviceManager.initAllService(this.application, imAccessor);

        this.isInited = true;
        IMLog.i(TAG, "init imSDK end initVersion: " + getVersion() + " config: " + mConfig + " tob:" + isToB());
        return true;
    }

    /**
     * Sends three outputs to the log service: monitor events filtered by the helper's white list,
     * each IMLog line handed to listeners (tagged imsdk, with its level as an int), and Logger
     * output through WSChannelLogWriter.
     */
    private void initLogOutput(IMLogService logService) {
        ImSDKMonitorHelper.INSTANCE.init(application, new IImSDKMonitor() {
            @Override
            public void monitorTeaEvent(String serviceName, JSONObject jsonObject) {
                // 只上报白名单中的事件
                IMLog.i(TAG, "monitorTeaEvent event:" + serviceName + " data:"
                        + jsonObject.toString()
                        + " isEnable Monitor: " + BIMClient.getInstance().getConfig().isEnableAppLog());
                // An event whose name is missing from the white list is logged locally but not
                // forwarded. The log line above is written either way, and isEnableAppLog is read
                // only to build that line.
                if (ImSDKMonitorHelper.INSTANCE.getWhiteList().contains(serviceName)) {
                    logService.onEvent(serviceName, jsonObject);
                }
            }
        });
        IMLog.addLogListener(new BIMLogListener() {
            @Override
            public void onLog(BIMLogLevel logLevel, String content) {
                logService.log(logLevel.getValue(), "imsdk", content);
            }
        });

        Logger.registerLogHandler(new WSChannelLogWriter(logService));
    }

    /**
     * Registers the expand services in list order; an empty list registers nothing.
     */
    private void registerExpand(List<ExpandService> list) {
        for (ExpandService service : list) {
            serviceManager.registerService(service);
        }
    }

    /**
     * 注销已初始化的SDK
     */
    public void unInitSDK() {
        // A call before init, or a second call, only logs. Otherwise the services are torn down,
        // but the fields keep their objects and uid keeps its value; a later initSDK creates a new
        // manager and new services.
        if (!this.isInited) {
            IMLog.i(TAG, "unInitSDK isInited: " + isInited);
            return;
        }
        serviceManager.unInitAllService(application);
        this.isInited = false;
    }

    /**
     * Private helper that hands sync-server listeners to the core service. It needs the
     * main-process core service to be registered.
     */
    private void addSyncServerListener(BIMSyncServerListener syncServerListener) {
        BIMCoreInitService bimCoreInitService = serviceManager.getService(BIMCoreInitService.class);
        bimCoreInitService.addSyncServerListener(syncServerListener);

    }

    private void removeLoginSyncServerListener(BIMSyncServerListener syncServerListener) {
        BIMCoreInitService bimCoreInitService = serviceManager.getService(BIMCoreInitService.class);
        bimCoreInitService.removeLoginSyncServerListener(syncServerListener);
    }


    /**
     * 登录IMSDK，
     *
     * @param uid   登录uid，大于0
     * @param token 登录token，字符串长度不为空
     */
    public void login(final long uid, final String token, final BIMSimpleCallback loginCallback) {
        // Only the init flag is checked here. The checks on uid and token happen in logInner, on
        // the main thread, next to the uid write.
        if (!this.isInited) {
            // 未初始化时返回BIM_SDK_NOT_READY
            if (loginCallback != null) {
                loginCallback.onFailed(BIMErrorCode.BIM_SDK_NOT_READY);
            }
            return;
        }

        // A call from another thread is posted to mainHandler. logInner therefore always runs on
        // the main thread, and from a background caller the callback can fire after login has
        // returned.
        if (BIMUtils.isMainThread()) {
            logInner(uid, token, loginCallback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    logInner(uid, token, loginCallback);
                }
            });
        }
    }

    private void logInner(final long uid, final String token, final BIMSimpleCallback loginCallback) {
        IMLog.i(TAG, "logInner logIn() uid: " + uid);


        // These three checks only log, so each failing reason shows up; the combined check below
        // is what refuses the login.
        if (uid <= 0) {
            IMLog.i(TAG, "logInner uid <= 0");
        }
        if (TextUtils.isEmpty(token)) {
            IMLog.i(TAG, "logInner token is empty");
        }
        if (uid == this.uid) {
            IMLog.i(TAG, "logInner uid is Same uid:" + uid);
        }


        // A login is refused with BIM_PARAMETER_ERROR when uid is not positive, when token is null
        // or empty, or when uid equals the current one. The field starts at 0, and logout or a
        // failed login sets it to -1. So after login(42, ...), a second login(42, ...) is
        // refused until one of those resets it.
        if (uid <= 0 || TextUtils.isEmpty(token) || uid == this.uid) {
            if (loginCallback != null) {
                loginCallback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            }
            return;
        }

        // uid and token are stored before any network step. A later failure in the connection
        // chain resets uid through loginFailed but leaves the token set.
        this.uid = uid;
        this.token = token;

        imAccessor.setUid(uid);

        // Set connect changed listener.
        final IMCommonListener<Integer> connectListener = new IMCommonListener<Integer>() {
            @Override
            public void onChanged(final Integer status) {
                IMLog.i(TAG, "onConnectStatusChanged status: " + status);
                if (bimConnectListenerList != null) {
                    for (final BIMConnectListener listener : bimConnectListenerList) {
                        // One post per listener, so the listeners run on the main thread in list
                        // order, after this callback has returned.
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onConnectStatusChanged(BIMConnectStatus.getConnectStatus(status));
                            }
                        });
                    }
                }

                // status is an Integer compared with the int value of each enum constant, so it is
                // unboxed for the comparison.
                if (status == BIMConnectStatus.BIM_CONNECT_STATUS_CONNECTED.getValue()) {
                    // Connect success callback.
                    IMClient.inst().onWsConnSucc();
                } else if (status == BIMConnectStatus.BIM_CONNECT_STATUS_UNKNOWN.getValue() || status == BIMConnectStatus.BIM_CONNECT_STATUS_FAILED.getValue()) {
                    IMClient.inst().onWsConnFailed();
                }
            }
        };

        // Raw socket payloads go to IMClient together with their content type. The extra argument
        // is not passed on; null goes in its place.
        final OnGetMsgListener msgListener = new OnGetMsgListener() {
            @Override
            public void onGetMsg(String contentType, byte[] content, String extra) {
                IMLog.i(TAG, "onGetMsg encodeType: " + contentType);
                IMClient.inst().onGetWsMsg(contentType, content, null);
            }
        };

        // Connect to ws service to get message!
        serviceManager.getService(BIMCoreInitService.class).login(loginCallback);
        // The caller's callback goes first to the core service's login and then to the connection
        // chain below, and every service learns the new uid before the connection starts.
        serviceManager.notifyAllServiceLogin(application, uid);
        // To B.
        if (isToB()) {
            loginToB(uid, token, loginCallback, connectListener, msgListener);
        } else {
            loginInCompany(uid, token, loginCallback, connectListener, msgListener);
        }
    }

    /**
     * To B.
     */
    private void loginToB(final long uid,
                          final String token,
                          final BIMSimpleCallback callback,
                          IMCommonListener<Integer> connectListener,
                          OnGetMsgListener onGetMsgListener) {
        // Check token.
        new BIMLoginCheckService().checkToken(uid, token, new BIMSimpleCallback() {
            // The steps are nested: token check, then socket config, then device info, then
            // connect. Each one starts only from the success of the one before. Every failure ends
            // in loginFailed, each with its own error code.
            @Override
            public void onSuccess() {
                // The config supplies the app key, fpid, URLs and the method and service ids for
                // the socket parameters.
                wsConfigHelper.getWSConfig(new IRequestListener<GetWSConfigHandler.WSConfig>() {
                    @Override
                    public void onSuccess(final GetWSConfigHandler.WSConfig result) {
                        // logService is loaded only in the main process, which this step needs.
                        logService.getDeviceInfo(new IMCommonCallback<IMDeviceInfo>() {
                            @Override
                            public void onSuccess(IMDeviceInfo deviceInfo) {
                                IMLog.i(TAG, "loginToB getWSConfig  onSuccess deviceInfo: " + deviceInfo + " result: " + String.valueOf(result));
                                // A new parameter object is filled here. Its uid comes from
                                // getCurrentUserID, which returns the field set in logInner at the
                                // moment this runs, not the uid argument.
                                WSParameter wsParameter = new WSParameter();
                                wsParameter.setAppId(getAppID());
                                wsParameter.setToken(token);
                                wsParameter.setAppKey(result.getAppkey());
                                wsParameter.setFpid(result.getFpid());
                                wsParameter.setDeviceId(deviceInfo.getDid());
                                wsParameter.setInstallId(deviceInfo.getIid());
                                wsParameter.setUid(getCurrentUserID());
                                wsParameter.setUrls(result.getUrls());
                                // Both ids are narrowed to int with a cast, which keeps only the
                                // low 32 bits; a value above Integer.MAX_VALUE would wrap
                                // negative.
                                wsParameter.setMethodId((int) result.getMethodId());
                                wsParameter.setServiceId((int) result.getServiceId());

                                // The listeners are set before connect is called, so the first
                                // status change and the first message already reach them.
                                wsService.setConnectChangedListener(connectListener);
                                wsService.setOnGetMsgListener(onGetMsgListener);
                                // A successful connect only logs. This chain never calls onSuccess
                                // on the login callback; the connect listeners report the
                                // connection.
                                wsService.connect(wsParameter, new IMCommonCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        IMLog.i(TAG, "loginToB connect success!");
                                    }

                                    @Override
                                    public void onFailed(int code, String description) {
                                        IMLog.i(TAG, "loginToB connect failed!");
                                        // Connect failure maps to UNKNOWN, and the service's code
                                        // and description are dropped.
                                        loginFailed(callback, BIMErrorCode.UNKNOWN);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int code, String description) {
                                IMLog.i(TAG, "loginToB connect getDid failed!");
                                loginFailed(callback, BIMErrorCode.UNKNOWN);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IMError error) {
                        IMLog.i(TAG, "loginToB getWSConfig  failed error: " + error);
                        // Config failure keeps the server's code, mapped through
                        // getServerCommonErrorCode, unlike the other failures, which all map to
                        // UNKNOWN.
                        loginFailed(callback, BIMErrorCode.getServerCommonErrorCode(error.getCode()));
                    }
                });
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                // Rejected token: as a failure in the later steps (ws config, device info,
                // connect), see loginFailed.
                loginFailed(callback, code);
            }
        });
    }

    /**
     * In company.
     */
    private void loginInCompany(final long uid,
                                final String token, final BIMSimpleCallback callback,
                                IMCommonListener<Integer> connectListener,
                                OnGetMsgListener onGetMsgListener) {

        // There is no token check or config fetch here. The env service supplies a prepared
        // WSParameter, which gets app id, token, device ids and the uid argument (not the field)
        // before connecting.
        logService.getDeviceInfo(new IMCommonCallback<IMDeviceInfo>() {
            @Override
            public void onSuccess(IMDeviceInfo deviceInfo) {
                // The object returned by getWSParameter is changed in place rather than copied.
                WSParameter wsParameter = getEnvService().getWSParameter();
                wsParameter.setAppId(getAppID());
                wsParameter.setToken(token);
                wsParameter.setDeviceId(deviceInfo.getDid());
                wsParameter.setInstallId(deviceInfo.getIid());
                wsParameter.setUid(uid);

                wsService.setConnectChangedListener(connectListener);
                wsService.setOnGetMsgListener(onGetMsgListener);
                wsService.connect(wsParameter, new IMCommonCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        IMLog.i(TAG, "loginInCompany connect success!");
                    }

                    @Override
                    public void onFailed(int code, String description) {
                        IMLog.i(TAG, "loginInCompany connect failed!");
                        loginFailed(callback, BIMErrorCode.UNKNOWN);
                    }
                });
            }

            @Override
            public void onFailed(int code, String description) {
                IMLog.i(TAG, "loginInCompany getSDKDid onFailed code: " + code + " msg: " + description);
                // Device-info failure maps to UNKNOWN; its code and message reach only the log.
                loginFailed(callback, BIMErrorCode.UNKNOWN);
            }
        });

    }

    /**
     * A login that failed after its uid was stored: uid goes back to -1, so the same uid can log
     * in again, and the code goes to the caller, if there is one.
     */
    private void loginFailed(BIMSimpleCallback callback, BIMErrorCode code) {
        uid = -1;
        // The accessor is set to the same value, so services reading the uid through it also see
        // -1.
        imAccessor.setUid(-1);
        if (callback != null) {
            callback.onFailed(code);
        }
    }

    /**
     * 退出登录，等同于 {@link #logout(BIMSimpleCallback)} 传入null
     */
    public void logout() {
        // Returns BIM_SDK_NOT_READY to nobody when not inited, because there is no callback.
        logout(null);
    }

    /**
     * 退出登录
     */
    public void logout(BIMSimpleCallback callback) {
        IMLog.i(TAG, "logInner logout() uid:" + uid + " isAlreadyInited: " + isInited);
        if (!this.isInited) {
            if (callback != null) {
                callback.onFailed(BIMErrorCode.BIM_SDK_NOT_READY);
            }
            return;
        }

        // Services are logged out first, then uid becomes -1. No login treats -1 as the current
        // uid, so any positive uid, including the previous one, can log in again. The token is
        // kept.
        serviceManager.logoutAllService();
        uid = -1;
        imAccessor.setUid(uid);
        // Success is reported right after logoutAllService returns; this method itself waits for
        // no asynchronous step.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 添加连接监听
     */
    public void addConnectListener(BIMConnectListener bimConnectListener) {
        // Duplicates are not filtered, so a listener added twice is called twice per event, and
        // each remove drops only its first copy.
        bimConnectListenerList.add(bimConnectListener);
    }

    /**
     * 移除连接监听
     */
    public void removeConnectListener(BIMConnectListener bimConnectListener) {
        bimConnectListenerList.remove(bimConnectListener);
    }

    /**
     * Returns 0 before the first login and -1 after logout or a failed login.
     */
    public long getCurrentUserID() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * VERSION_CODE is a boxed number: intValue unboxes it to int, and the return widens it to
     * long.
     */
    public long getVersionCode() {
        return BuildConfig.VERSION_CODE.intValue();
    }

    public int getAppID() {
        return appID;
    }

    public String getVersion() {
        return "1.16.0";
    }

    /**
     * Maps the socket service's raw int status to the enum; it uses wsService, which is set only
     * when the socket loader returned one.
     */
    public BIMConnectStatus getConnectStatus() {
        return BIMConnectStatus.getConnectStatus(wsService.getConnectStatus());
    }

    /**
     * 获取服务器时间
     */
    public Long getServerTime() {
        // Gives back the server time exactly as IMClient reports it, boxed as Long.
        return IMClient.getServerNtpTime();
    }

    public BIMServiceManager getServiceManager() {
        return serviceManager;
    }

    /**
     * Typed lookup by class in the registry; it works only after initSDK has created the manager.
     */
    public <T extends ExpandService> T getService(Class<T> type) {
        return serviceManager.getService(type);
    }

    public Context getAppContext() {
        return appContext;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Reads env from the env service, which is loaded only in the main process.
     */
    public int getEnv() {
        return getEnvService().getEnv();
    }

    /**
     * 主动拉取最新会话数据
     *
     * @param cursor 游标，首次给0
     * @param count  本次要取的会话数目
     */
    public void getConversationList(long cursor, int count, BIMResultCallback<BIMConversationListResult> callback) {
        // Like the other conversation calls below, this looks up the conversation service by class
        // on each call instead of caching it.
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.getConversationList(cursor, count, callback);
    }

    /**
     * 获取会话
     */
    public void getConversation(String conversationID, BIMResultCallback<BIMConversation> callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.getConversation(conversationID, callback);
    }


    /**
     * 添加会话监听
     */
    public void addConversationListener(BIMConversationListListener listener) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.addConversationListener(listener);
    }

    /**
     * 移除会话监听
     */
    public void removeConversationListener(BIMConversationListListener listener) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.removeConversationListener(listener);
    }


    public void createGroupConversation(List<Long> memberList, BIMResultCallback<BIMConversation> bimSimpleCallback) {
        // Passes a null group info through to the service.
        createGroupConversation(null, memberList, bimSimpleCallback);
    }

    public void createGroupConversation(BIMGroupInfo groupInfo, List<Long> memberList, BIMResultCallback<BIMConversation> bimSimpleCallback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.createGroupConversation(groupInfo, memberList, bimSimpleCallback);

    }

    public void getConversationMemberList(String conversationID, BIMResultCallback<List<BIMMember>> callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        // The public name says conversation members, but the service's group-member query is what
        // runs.
        bimInService.getGroupMemberList(conversationID, callback);
    }

    public void addGroupMemberList(String conversationID, List<Long> uidList, BIMSimpleCallback bimSimpleCallback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.addGroupMemberList(conversationID, uidList, bimSimpleCallback);
    }

    public void removeGroupMemberList(String conversationID, List<Long> uidList, BIMSimpleCallback bimSimpleCallback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.removeGroupMemberList(conversationID, uidList, bimSimpleCallback);
    }

    public void setGroupMemberRole(String conversationID, List<Long> uidList, BIMMemberRole role, BIMSimpleCallback bimSimpleCallback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.setGroupMemberRole(conversationID, uidList, role, bimSimpleCallback);
    }

    public void dissolveGroup(String conversationID, boolean needCheckPermission, BIMSimpleCallback bimSimpleCallback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.dissolveGroup(conversationID, needCheckPermission, bimSimpleCallback);
    }

    public void leaveGroup(String conversationID, boolean needCheckPermission, BIMSimpleCallback bimSimpleCallback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.leaveGroup(conversationID, needCheckPermission, bimSimpleCallback);
    }

    public void setGroupName(String conversationID, String groupName, BIMSimpleCallback bimSimpleCallback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.setGroupName(conversationID, groupName, bimSimpleCallback);

    }

    public void setGroupNotice(String conversationID, String notice, BIMSimpleCallback bimSimpleCallback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.setGroupNotice(conversationID, notice, bimSimpleCallback);

    }


    /**
     * 存储会话的本地DB扩展字段，key，val都必须是字符串
     */
    public void setConversationLocalExt(String conversationID,
                                        final Map<String, String> ext, final BIMResultCallback<BIMConversation> callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.setConversationLocalExt(conversationID, ext, callback);
    }

    /**
     * 开发者存储自己的会话扩展字段 key，val都必须是字符串
     */
    public void setConversationMyExt(String conversationID,
                                     final Map<String, String> ext, final BIMResultCallback<BIMConversation> callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.setConversationMyExt(conversationID, ext, callback);
    }

    /**
     * 存储会话的核心扩展字段 key，val都必须是字符串
     */
    public void setConversationCoreExt(String conversationID,
                                       final Map<String, String> ext, final BIMResultCallback<BIMConversation> callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.setConversationCoreExt(conversationID, ext, callback);
    }

    /**
     * 创建一个单聊会话
     *
     * @param targetUid 单聊会话对方用户的uid
     */
    public void createSingleConversation(long targetUid, BIMResultCallback<BIMConversation> callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.createSingleConversation(targetUid, callback);
    }

    /**
     * 删除与某个用户的单聊会话
     *
     * @param targetUid 单聊会话对方用户的uid
     */
    public void deleteConversation(long targetUid, BIMSimpleCallback callback) {
        // The single-chat id is computed locally from the target uid, with 0 as the first
        // argument, and the result goes to the string overload for deletion.
        String conversationId = ConversationModel.findConversationIdByUid(0, targetUid);
        deleteConversation(conversationId, callback);
    }

    /**
     * 删除某个会话
     */
    public void deleteConversation(String conversationId, BIMSimpleCallback callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.deleteConversation(conversationId, callback);
    }

    /**
     * 标记会话已读
     */
    public void markConversationRead(String conversationId, BIMSimpleCallback callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.markConversationRead(conversationId, callback);
    }


    /**
     * 将会话置顶或取消置顶
     *
     * @param conversationId 要被置顶的conversation
     * @param top            ture：需要置顶，反之，取消置顶
     */
    public void stickTopConversation(String conversationId, boolean top, BIMSimpleCallback callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.stickTopConversation(conversationId, top, callback);
    }

    /**
     * 将会话免打扰或取消免打扰
     *
     * @param conversationId 要被免打扰的conversation
     * @param mute           ture：需要免打扰，反之，取消免打扰
     */
    public void muteConversation(String conversationId, boolean mute, BIMSimpleCallback callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.muteConversation(conversationId, mute, callback);
    }

    /**
     * 设置会话草稿
     *
     * @param conversationId 要被添加草稿的conversation
     * @param draftText      草稿内容
     */
    public void setConversationDraft(String conversationId, final String draftText) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.setConversationDraft(conversationId, draftText);
    }

    /**
     * 获取会话内的历史消息
     *
     * @param conversationId 会话id
     */
    public void getHistoryMessageList(String conversationId,
                                      BIMGetMessageOption getMessageOption, BIMResultCallback<BIMMessageListResult> callback) {
        BIMMessageService bimMessageService = serviceManager.getService(BIMMessageService.class);
        // The service call takes an extra third argument, fixed at 0 here.
        bimMessageService.getHistoryMessageList(conversationId, getMessageOption, 0, callback);
    }

    /**
     * 获取会话内较新的消息
     */
    public void getNewerMessageList(String conversationId, BIMGetMessageOption getMessageOption, BIMResultCallback<BIMMessageListResult> callback) {
        BIMMessageService bimMessageService = serviceManager.getService(BIMMessageService.class);
        bimMessageService.getNewerMessageList(conversationId, getMessageOption, callback);
    }

    /**
     * 按类型获取本地消息
     */
    public void getLocalMessageListByType(String conversationId, final BIMGetMessageByTypeOption getMessageOption, final BIMResultCallback<BIMMessageListResult> callback) {
        BIMMessageService bimMessageService = serviceManager.getService(BIMMessageService.class);
        bimMessageService.getLocalMessageListByType(conversationId, getMessageOption, callback);
    }


    /**
     * 通过ID查找消息Message
     */
    public void getMessage(String uuid, BIMResultCallback<BIMMessage> callback) {
        BIMMessageService bimMessageService = serviceManager.getService(BIMMessageService.class);
        bimMessageService.getMessage(uuid, callback);
    }


    /**
     * 通过ServerID查找消息Message
     */
    public void getMessageByServerID(long conversationShortId,
                                     long serverId,
                                     boolean forceRemote,
                                     final BIMResultCallback<BIMMessage> callback) {
        BIMMessageService bimMessageService = serviceManager.getService(BIMMessageService.class);
        // The argument order changes here: serverId goes before conversationShortId in the service
        // call.
        bimMessageService.getMessageByServerID(serverId, conversationShortId, forceRemote, callback);
    }


    /**
     * 通过conversationShortID 查找会话
     */
    public void getConversationByShortID(long conversationShortID, boolean forceRemote,
                                         BIMResultCallback<BIMConversation> callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.getConversationByShortID(conversationShortID, forceRemote, callback);
    }

    /**
     * 通过conversationShortIDList 查找会话
     */
    public void getConversationByShortIDList(List<Long> conversationShortIDs, boolean forceRemote,
                                             BIMResultCallback<List<BIMConversation>> callback) {
        BIMConversationService bimInService = serviceManager.getService(BIMConversationService.class);
        bimInService.getConversationByShortIDList(conversationShortIDs, forceRemote, callback);
    }

    /**
     * 主动修改消息内容
     */
    public void modifyMessage(BIMMessage message, BIMResultCallback<BIMMessage> callback) {
        BIMMessageService bimMessageService = serviceManager.getService(BIMMessageService.class);
        bimMessageService.modifyMessage(message, callback);
    }


    /**
     * 发送消息
     */
    public void sendMessage(BIMMessage message, final String conversationId, final BIMSendCallback sendCallback) {

        // Image, audio, video and file messages take the save-upload-send path; every other type
        // goes straight to the message service.
        if (message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_IMAGE ||
                message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_AUDIO ||
                message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_VIDEO ||
                message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_FILE) {
            sendMediaMessage(message, conversationId, sendCallback);
        } else {
            BIMMessageService bimMessageService = serviceManager.getService(BIMMessageService.class);
            bimMessageService.sendMessage(message, conversationId, sendCallback);
        }
    }


    private void sendMediaMessage(final BIMMessage message, final String conversationId, final BIMSendCallback sendCallback) {
        IMLog.i(TAG, "sendMediaMessage() message.getUuid(): " + message.getUuid() + " msgType: " + message.getMsgType());
        // The size is checked before anything is saved, so an oversized file never appears
        // locally; the error reports the caller's message.
        if (!uploaderManager.isFileSizeValid(message)) {
            sendCallback.onError(message, BIMErrorCode.BIM_UPLOAD_FILE_SIZE_OUT_LIMIT);
            return;
        }
        // The status is set to pending before the local insert, so the saved copy shows as pending
        // until sending finishes.
        message.setMsgStatus(BIMMessageStatus.BIM_MESSAGE_STATUS_PENDING.getValue());
        // 1.添加到消息队列，本地可见
        serviceManager.getService(BIMMessageService.class).addMessageInner(message, conversationId, new BIMResultCallback<Pair<BIMConversation, BIMMessage>>() {
            @Override
            public void onSuccess(Pair<BIMConversation, BIMMessage> data) {
                // All later steps use the saved message and its conversation as returned by the
                // insert, not the caller's object.
                final BIMConversation conversation = data.first;
                final BIMMessage resultMessage = data.second;
                if (sendCallback != null) {
                    // onSaved fires once the local insert succeeds and before the upload starts.
                    sendCallback.onSaved(resultMessage);
                }
                IMLog.i(TAG, "sendMediaMessage() message.getUuid(): " + message.getUuid() + "add success!");
                // 2.开始上传
                uploaderManager.uploadMsgSerial(conversation, resultMessage, new UploaderManager.UploadListener() {
                    @Override
                    public void onStart(BIMMessage message, int type) {
                    }

                    @Override
                    public void onProgress(BIMMessage message, int type, int progress) {
                        IMLog.i(TAG, "onProgress() uuid:" + message.getUuid() + " progress:" + progress);
                        if (sendCallback != null) {
                            sendCallback.onProgress(message, progress);
                        }

                    }

                    @Override
                    public void onSuccess(BIMMessage msg, int type) {

                    }

                    @Override
                    public void onComplete(BIMMessage msg, boolean isSuccess) {
                        // The message is sent only after a successful upload. The inner send
                        // callback ignores onSaved and onProgress, so the caller's onSaved fires
                        // once, from the insert above.
                        if (isSuccess) {
                            IMLog.i(TAG, "sendMediaMessage() message.getUuid(): " + msg.getUuid() + "upload Success!");

                            // 上传完成后调sendMessage把消息真正发出去
                            IMLog.i(TAG, "upload onComplete() uuid:" + msg.getUuid());
                            // 3.发送消息
                            serviceManager.getService(BIMMessageService.class).sendMessage(msg, conversationId, new BIMSendCallback() {
                                @Override
                                public void onSuccess(BIMMessage message) {
                                    IMLog.i(TAG, "sendMediaMessage() message.getUuid(): " + message.getUuid() + " send success");
                                    if (sendCallback != null) {
                                        sendCallback.onSuccess(message);
                                    }
                                }

                                @Override
                                public void onSaved(BIMMessage message) {

                                }

                                @Override
                                public void onError(BIMMessage message, BIMErrorCode code) {
                                    IMLog.i(TAG, "sendMediaMessage() message.getUuid(): " + message.getUuid() + " send failed code: " + code);
                                    if (sendCallback != null) {
                                        sendCallback.onError(message, code);
                                    }
                                }

                                @Override
                                public void onProgress(BIMMessage message, int progress) {
                                    // nothing.
                                }
                            });

                        } else {
                            // Send failed!
                            if (sendCallback != null) {
                                // A failed completion reports resultMessage, while onFailed below
                                // reports whatever message the upload manager passes it.
                                sendCallback.onError(resultMessage, BIMErrorCode.BIM_UPLOAD_FAILED);
                            }
                        }
                    }

                    @Override
                    public void onFailed(BIMMessage message, int type) {
                        // Upload failure is reported as BIM_UPLOAD_FAILED, whatever the upload
                        // type.
                        IMLog.i(TAG, "sendMediaMessage() message.getUuid(): " + message.getUuid() + " upload failed!");
                        if (sendCallback != null) {
                            sendCallback.onError(message, BIMErrorCode.BIM_UPLOAD_FAILED);
                        }

                    }
                });
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                // If the local insert fails, nothing is uploaded and the insert's own error code
                // reaches the caller.
                IMLog.i(TAG, "sendMediaMessage() message.getUuid(): " + message.getUuid() + "add failed!");
                if (sendCallback != null) {
                    sendCallback.onError(message, code);
                }
            }
        });

    }

    /**
     * 增添消息
     */
    public void addLocalMessage(BIMMessage message, String cid, final BIMResultCallback<BIMMessage> callback) {
        BIMMessageService bimMessageService = serviceManager.getService(BIMMessageService.class);
        // Inserts the message locally through the message service; nothing here sends it.
        bimMessageService.addMessage(message, cid, callback);
    }

    /**
     * 注册消息监听器
     */
    public void addMessageListener(BIMMessageListener listener) {
        IMLog.i(TAG, "addMessageListener listener: " + listener);
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        // Listeners are stored by the message service, not in this class.
        bimMessageService.addMessageListener(listener);
    }

    /**
     * 反注册消息监听器
     */
    public void removeMessageListener(BIMMessageListener listener) {
        IMLog.i(TAG, "removeMessageListener listener: " + listener);
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        bimMessageService.removeMessageListener(listener);
    }

    /**
     * 删除消息
     */
    public void deleteMessage(BIMMessage message, BIMResultCallback<BIMMessage> callback) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        bimMessageService.deleteMessage(message, callback);
    }

    /**
     * 删除本地消息
     */
    public void deleteLocalMessage(BIMMessage message, BIMResultCallback<BIMMessage> callback) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        // Local deletion uses the service's deleteMessageLocal; deleteMessage above uses the
        // non-local call.
        bimMessageService.deleteMessageLocal(message, callback);
    }

    /**
     * 撤回消息
     */
    public void recallMessage(BIMMessage message, BIMResultCallback<BIMMessage> callback) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        bimMessageService.recallMessage(message, callback);
    }

    /**
     * 创建一条文本类型的消息
     */
    public BIMMessage createTextMessage(String content) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        return bimMessageService.createTextMessage(content);
    }

    /**
     * 创建一条文本类型的消息，可带有艾特的人
     */
    public BIMMessage createTextMessage(String content, List<Long> uids) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        // With a uid list, the message is built through the service's at-message factory.
        return bimMessageService.createAtMessage(content, uids);
    }

    /**
     * 创建文本消息
     *
     * @param content      文本内容
     * @param quoteMessage 引用消息
     * @param atUserList   艾特消息内容
     * @param extraInfo    扩展信息
     */
    public BIMMessage createTextMessage(String content, List<Long> atUserList,
                                        BIMMessage quoteMessage, String extraInfo) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        // The argument order changes: the quote message comes before the at list in the service
        // call.
        return bimMessageService.createTextMessage(content, quoteMessage, atUserList, extraInfo);
    }

    /**
     * 创建一条音频类型的消息
     */
    public BIMMessage createAudioMessage(String cid, Uri audioPath) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        return bimMessageService.createAudioMessage(cid, audioPath);
    }

    /**
     * 创建一条音频类型的消息
     */
    public BIMMessage createAudioMessage(String cid) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        // With no path given, the audio message is created with a null Uri.
        return bimMessageService.createAudioMessage(cid, null);
    }

    /**
     * 创建一个图片类型的消息
     */
    public BIMMessage createImageMessage(String cid) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        // With no path given, the image message is created with a null Uri.
        return bimMessageService.createImageMessage(cid, null);
    }

    /**
     * 创建一个图片类型的消息
     */
    public BIMMessage createImageMessage(String cid, Uri imagePath) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        return bimMessageService.createImageMessage(cid, imagePath);
    }

    /**
     * 创建一个视频类型的消息
     */
    public BIMMessage createVideoMessage(String cid) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        // With no path given, the video message is created with a null Uri.
        return bimMessageService.createVideoMessage(cid, null);
    }

    /**
     * 创建一个视频类型的消息
     */
    public BIMMessage createVideoMessage(String cid, Uri videoPath) {
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        return bimMessageService.createVideoMessage(cid, videoPath);
    }

    /**
     * 创建一个文件类型的消息
     */
    public BIMMessage createFileMessage(Uri filePath, String fileName, String cid, long fileSize) {
        // 内部创建文件类型消息
        BIMMessageService bimMessageService =
                serviceManager.getService(BIMMessageService.class);
        // The argument order changes: cid comes before fileName in the service call.
        return bimMessageService.createFileMessage(filePath, cid, fileName, fileSize);
    }

    /**
     * 创建一条自定义类型的消息
     *
     * @param cid 消息内容
     * @return 创建的消息
     */
    public BIMMessage createCustomMessage(String cid) {
        return serviceManager.getService(BIMMessageService.class).createCustomMessage(cid);
    }

    /**
     * 注册自定义元素
     *
     * @param messageType 消息类型
     * @param clazz       消息类名
     */
    public void registerMessageElement(String messageType, Class<? extends BaseCustomElement> clazz) {
        // Registration goes to the message manager singleton, not the service registry, so this
        // call does not use serviceManager.
        BIMMessageManager.getInstance().register(messageType, clazz);
    }

    public BIMMessage createP2PMessage(String type) {
        return serviceManager.getService(BIMMessageService.class).createP2PMessage(type);
    }


    public void sendP2PMessage(final BIMMessage message, final String conversationId, final BIMSimpleCallback callback) {
        // With no ticket uid list, null is passed to the four-argument overload.
        sendP2PMessage(message, conversationId, null, callback);
    }

    public void sendP2PMessage(final BIMMessage message, final String conversationID, List<Long> ticketUids, final BIMSimpleCallback callback) {
        serviceManager.getService(BIMMessageService.class).sendP2PMessage(message, conversationID, ticketUids, callback);
    }

    public void addP2PMessageListener(BIMP2PMessageListener listener) {
        serviceManager.getService(BIMMessageService.class).addP2PMessageListener(listener);
    }

    public void removeP2PMessageListener(BIMP2PMessageListener listener) {
        serviceManager.getService(BIMMessageService.class).removeP2PMessageListener(listener);
    }

    /**
     * Null until initSDK has run on the main thread.
     */
    public Handler getMainHandler() {
        return mainHandler;
    }

    public void getTotalUnreadMessageCount(BIMResultCallback<BIMUnReadInfo> callback) {
        // The total unread count comes from the conversation service.
        serviceManager.getService(BIMConversationService.class).getTotalUnreadCount(callback);
    }

    /**
     * 刷新多媒体消息
     */
    public void refreshMediaMessage(BIMMessage message, BIMResultCallback<BIMMessage> callback) {
        serviceManager.getService(BIMMessageService.class).refreshMediaMessage(message, callback);
    }

    /**
     * 修改信息，设置消息的扩展信息
     */
    public void modifyMessageProperty(
            BIMMessage message, List<BIMMessageNewPropertyModify> modifyItemList, BIMSimpleCallback callback) {
        // Needs a message and a non-empty item list; otherwise the callback gets
        // BIM_PARAMETER_ERROR at once, without any lookup.
        if (message != null && !Lists.isEmpty(modifyItemList)) {
            // The conversation is fetched first because the builder needs its inner conversation
            // object along with the inner message.
            serviceManager.getService(BIMConversationService.class).getConversation(message.getConversationID(), new BIMResultCallback<BIMConversation>() {
                @Override
                public void onSuccess(BIMConversation data) {
                    ModifyMsgPropertyMsg.Builder modifyMsgPropertyMsgBuilder = new ModifyMsgPropertyMsg.Builder();
                    modifyMsgPropertyMsgBuilder.conversation(data.getConversation());
                    modifyMsgPropertyMsgBuilder.message(message.getMessage());

                    // Items are converted in list order. The first item whose type does not
                    // convert ends the whole request with BIM_PARAMETER_ERROR, and nothing is
                    // sent, even when earlier items converted.
                    for (BIMMessageNewPropertyModify modifyItem : modifyItemList) {
                        OPERATION_TYPE type = BIMMessageNewPropertyModifyType.convert(modifyItem.getType());
                        if (type == null) {
                            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
                            return;
                        }
                        // Each item adds its operation type, key, value and idempotent id to the
                        // single request.
                        modifyMsgPropertyMsgBuilder.addPropertyContent(type, modifyItem.getKey(), modifyItem.getValue(), modifyItem.getIdempotentID());
                    }
                    serviceManager.getService(BIMMessageService.class).modifyMessageProperty(modifyMsgPropertyMsgBuilder.build(), callback);
                }

                @Override
                public void onFailed(BIMErrorCode code) {
                    if (callback != null) {
                        callback.onFailed(code);
                    }
                }
            });
        } else {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
        }
    }

    /**
     * 获取消息已读列表
     */
    public void getMessagesReadReceipt(List<BIMMessage> list, BIMResultCallback<List<BIMMessageReadReceipt>> callback) {
        if (Lists.isEmpty(list) && callback != null) {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }
        // Receipts are fetched through the handler directly, not through the service registry. A
        // server error is mapped through getServerCommonErrorCode.
        GetMessageReadReceiptHandler getReadReceiptHandler = new GetMessageReadReceiptHandler(new IRequestListener<List<BIMMessageReadReceipt>>() {
            @Override
            public void onSuccess(List<BIMMessageReadReceipt> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (callback != null) {
                    callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
                }
            }
        });
        getReadReceiptHandler.get(list);
    }

    /**
     * 发送消息已读回执
     */
    public void sendMessageReadReceipts(List<BIMMessage> messageList, BIMSimpleCallback callback) {
        if (Lists.isEmpty(messageList) && callback != null) {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }

        // The filtering below works on a copy, so the caller's list is left unchanged.
        List<BIMMessage> messages = new ArrayList<>();
        messages.addAll(messageList);

        // 跳过已发送过回执的消息和自己发送的消息
        Iterator<BIMMessage> it = messages.iterator();
        // Drops messages that already had a receipt sent and the user's own messages. For example,
        // of three messages where one is one's own and one already has a receipt, only one is
        // marked.
        while (it.hasNext()) {
            BIMMessage msg = it.next();
            if (msg.isSendReadReceipt() || msg.isSelf()) {
                it.remove();
            }
        }

        // If the filtering leaves nothing, the call fails with BIM_PARAMETER_ERROR instead of
        // reporting success.
        if (messages.isEmpty()) {
            if (callback != null) {
                callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            }
            return;
        }

        MarkMessageReadHandler markMessageReadHandler = new MarkMessageReadHandler(new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (callback != null) {
                    callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
                }
            }
        });
        markMessageReadHandler.mark(messages);
    }

    /**
     * 标记会话里的消息已读
     */
    public void markConversationMessagesRead(String conversationId, BIMSimpleCallback callback) {
        if (TextUtils.isEmpty(conversationId) && callback != null) {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }
        serviceManager.getService(BIMConversationService.class).getConversation(conversationId, new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation data) {
                // The read position is the last message's index in the conversation, or 0 when
                // there is no last message; for example, a last message at index 57 marks the
                // conversation read up to 57.
                long index = data.getLastMessage() != null ? data.getLastMessage().getIndexInConversation() : 0;
                MarkConversationMessageReadHandler markConversationMessageReadHandler = new MarkConversationMessageReadHandler(new IRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(IMError error) {
                        IMLog.e(TAG, "mark conversation failed: " + error);
                        if (callback != null) {
                            callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
                        }
                    }
                });
                // The handler gets short id, id, conversation type and that index in one request;
                // the server error code is mapped on failure.
                markConversationMessageReadHandler.mark(data.getConversationShortID(),
                        data.getConversationID(), data.getConversation().getConversationType(), index);
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }
        });

    }

    public void downloadFile(BIMMessage message, String filePath, BIMDownloadCallback callback) {
        // downLoadManager is created only in the main process.
        downLoadManager.downloadFile(message, filePath, callback);
    }

    public void getSDKDid(final BIMResultCallback<String> callback) {
        // With a log service, the device id goes to the callback on success and a failure is not
        // passed on. Without one, the callback gets BIM_PARAMETER_ERROR.
        if (logService != null) {
            logService.getDid(new IMCommonCallback<String>() {
                @Override
                public void onSuccess(String iData) {
                    if (callback != null) {
                        callback.onSuccess(iData);
                    }
                }

                @Override
                public void onFailed(int iErrorCode, String iMsg) {
                }
            });
        } else {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
        }

    }

    /**
     * Each connect listener gets onTokenInvalid on the main handler, with the raw code mapped to
     * BIMErrorCode once per listener.
     */
    public void callTokenInvalid(final int code) {
        if (bimConnectListenerList != null) {
            for (final BIMConnectListener listener : bimConnectListenerList) {
                getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTokenInvalid(BIMErrorCode.getServerCommonErrorCode(code));
                    }
                });
            }
        }
    }

    public BIMSDKConfig getConfig() {
        return mConfig;
    }


    public IMWSService getWsService() {
        return wsService;
    }

    public IMNetService getNetService() {
        return netService;
    }

    public IMEnvService getEnvService() {
        return envService;
    }

    public IMAccessor getImAccessor() {
        return imAccessor;
    }

    /**
     * 是否是B端，决定登录时使用的连接方式。
     */
    public boolean isToB() {
        // Returns true, so logInner always calls loginToB.
        return true;
    }

    public UploaderManager getUploaderManager() {
        return uploaderManager;
    }


    public void cancelMediaFileMessageUpload(final BIMMessage message, final BIMSimpleCallback callBack) {
        // Only the four media types can be cancelled; a null message or any other type fails with
        // BIM_PARAMETER_ERROR.
        if (message != null && (message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_IMAGE
                || message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_AUDIO
                || message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_VIDEO
                || message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_FILE)) {
            IMLog.i(TAG, "cancel " + message.getUuid());
            uploaderManager.cancel(message, callBack);
        } else {
            IMLog.i(TAG, "cancel failed, check failed");
            if (null != callBack) {
                callBack.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            }
        }
    }

    /**
     * 将本地会话置为已读，已读位置为传入消息在会话中的位置
     *
     * @param conversationId 被置为已读的会话
     * @param message        会话中的消息
     * @param callback       成功、失败通知
     */
    public void markConversationRead(String conversationId, BIMMessage message, BIMSimpleCallback callback) {
        // Needs a non-empty conversation id and a message, or the callback gets
        // BIM_PARAMETER_ERROR.
        if (TextUtils.isEmpty(conversationId) || message == null) {
            if (callback != null) {
                callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            }
            return;
        }

        // The message must belong to that conversation, and its index becomes the read position.
        // For example, a message at index 12 in conversation c marks c read up to 12, while a
        // message from another conversation fails with BIM_PARAMETER_ERROR.
        if (conversationId.equals(message.getConversationID())) {
            serviceManager.getService(BIMConversationService.class).markConversationReadWithIndex(conversationId, message.getIndexInConversation(), callback);
        } else {
            if (callback != null) {
                callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            }
        }
    }

    /**
     * 获取会话中未读的消息列表
     *
     * @param conversationId id
     * @param option         option
     * @param callback       callback
     */
    public void getConversationUnReadMessageList(String conversationId, BIMGetMessageOption option,
                                                 BIMResultCallback<BIMMessageListResult> callback) {
        // Two stages: fetch the conversation, then ask the message service for its unread
        // messages. A failure in either stage reaches the callback with its code unchanged.
        getConversation(conversationId, new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation data) {
                serviceManager.getService(BIMMessageService.class).getUnreadMessageList(data, option, new BIMResultCallback<BIMMessageListResult>() {
                    @Override
                    public void onSuccess(BIMMessageListResult result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(BIMErrorCode code) {
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }
                });
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }
        });
    }
}

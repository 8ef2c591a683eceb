/*
 * Bridges a uni-app/Weex JavaScript page to the BIM IM SDK's live-group features. It initialises
 * the SDK, logs in, creates, joins, leaves or dissolves one live group, and sends text or custom
 * messages into it. The group short id, its conversation, the member profile given at join and the
 * JS listener callback are static, so every instance of the module shares them. joinGroup (or
 * createGroup, for the id alone) has to run before the methods that read them. addGroupListener
 * registers three SDK listeners, filters their events to the current group and forwards them as
 * JSON strings through CallBackUniHelp to the stored callback; removeGroupListener, logout and
 * onActivityDestroy unregister those same three listener objects.
 */
package com.lanreren.hsim;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMBlockStatus;
import com.bytedance.im.core.api.enums.BIMConnectStatus;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.enums.BIMLogLevel;
import com.bytedance.im.core.api.enums.BIMMessageType;
import com.bytedance.im.core.api.interfaces.BIMLogListener;
import com.bytedance.im.core.api.interfaces.BIMMessageListener;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSendCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMGroupInfo;
import com.bytedance.im.core.api.model.BIMMember;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.api.model.BIMMessageReadReceipt;
import com.bytedance.im.core.api.model.BIMReadReceipt;
import com.bytedance.im.core.api.model.BIMSDKConfig;
import com.bytedance.im.live.BIMLiveExpandService;
import com.bytedance.im.live.api.BIMLiveConversationListener;
import com.bytedance.im.live.api.BIMLiveGroupMemberEventListener;
import com.bytedance.im.live.api.BIMLiveMessageListener;
import com.bytedance.im.live.api.model.BIMLiveJoinGroupResult;
import com.bytedance.im.live.api.model.MemberUpdateInfo;
import com.bytedance.im.user.BIMContactExpandService;
import com.bytedance.im.user.api.model.BIMUserFullInfo;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;
import java.util.Map;

// 群聊模式
public class HSIMUniModule extends BaseUniModule {
    /**
     * Keys for the member profile fields. The same keys are used in the join ext map, in each
     * outgoing message's extra map and in the JSON sent to JavaScript, so renaming one breaks that
     * field end to end.
     */
    public static final String EXT = "ext";
    public static final String HEAD_IMG = "headimgurl";
    public static final String MEMBER_CODE = "membercode";
    public static final String NICK_NAME = "nickname";
    public static final String UID = "uid";
    /**
     * Conversation of the current live group. It is set when joinGroup succeeds and replaced on
     * every onConversationChanged. While it is null, incoming live messages are ignored and the
     * send methods pass null as the conversation.
     */
    private static BIMConversation mBIMConversation = null;
    /**
     * Short id of the current live group. createGroup and joinGroup write it. setSelfInfo, the
     * member lookups, quitGroup, dismissGroup and getGroupOnlineMemberCount read it. It stays 0
     * until one of the writers sets it.
     */
    private static long mConversationShortId = 0;
    /**
     * JS callback stored by addGroupListener; every event that the listeners below forward is
     * delivered through it.
     */
    private static JSCallback mGroupListenerCallback;
    /**
     * Set by joinGroup. Both send methods read its ext map without a null check, so joinGroup must
     * have been called before any send.
     */
    private static MemberUpdateInfo mMemberUpdateInfo;
    /**
     * App id passed to initSDK, reused by login when it builds a token locally.
     */
    private static int sdkAppId = 0;
    /**
     * User id from the most recent login call.
     */
    private static long mUid;
    /**
     * Read from the system property bim.app.key, or the literal default when the property is
     * unset; login uses it only when it has to generate a token itself.
     */
    private final String sdkAppKey = System.getProperty("bim.app.key", "YOUR_APP_KEY"); // the app key (Base64): the setting bim.app.key
    /**
     * Live-group message listener that forwards only text and custom messages from the current
     * conversation to JavaScript.
     */
    private BIMLiveMessageListener mBIMLiveMessageListener = new BIMLiveMessageListener() {
        @Override
        public void onSendMessage(BIMMessage message) {
            if (mBIMConversation != null) {
                long sendMsgConversationId = message.getConversationShortID();//获取会话ID
                long currentConversationId = mBIMConversation.getConversationShortID();//直播间
            }
        }

        @Override
        public void onReceiveMessage(BIMMessage message) {
            // The whole message is serialized into the log before any filtering, so this line
            // shows messages from every live group.
            Log.i("TAG", "直播群消息监听 收到新消息 onReceiveMessage: " + JSON.toJSONString(message));
            if (mBIMConversation != null) {
                long receiveMsgConversationId = message.getConversationShortID();
                long currentConversationId = mBIMConversation.getConversationShortID();
                // Messages whose conversation short id differs from the current one are dropped,
                // so JavaScript only hears about the group that was last joined or last reported
                // by onConversationChanged.
                if (receiveMsgConversationId == currentConversationId) {//同一个会话的才回调
                    JSONObject jsonObject = new JSONObject();
                    // For a text message the hint is sent as "text". Each profile field falls back
                    // to "" when the sender's extra map lacks it, so the JSON always has all four
                    // keys. Any exception while building the JSON goes to the listener callback
                    // with code 1 and the exception message.
                    if (message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_TEXT) {
                        //收到普通文本
                        try {
                            jsonObject.put("fun", "onRecvGroupTextMessage");
                            jsonObject.put("text", message.getHint());
                            jsonObject.put(MEMBER_CODE, message.getExtra().get(MEMBER_CODE) == null ? "" : message.getExtra().get(MEMBER_CODE));
                            jsonObject.put(NICK_NAME, message.getExtra().get(NICK_NAME) == null ? "" : message.getExtra().get(NICK_NAME));
                            jsonObject.put(HEAD_IMG, message.getExtra().get(HEAD_IMG) == null ? "" : message.getExtra().get(HEAD_IMG));
                            jsonObject.put(EXT, message.getExtra().get(EXT) == null ? "" : message.getExtra().get(EXT));
                            new CallBackUniHelp(mGroupListenerCallback).callbackUnis(0, ">>>onRecvGroupTextMessage<<<", JSON.toJSONString(jsonObject));
                        } catch (Exception e) {
                            e.printStackTrace();
                            new CallBackUniHelp(mGroupListenerCallback).callbackUnis(1, ">>>onRecvGroupTextMessage<<<", e.getMessage());
                        }
                    }
                    // Custom messages send their raw content data under "text", for example the
                    // JSON payload built by sendGroupCustomMessage. The message types are
                    // exclusive, so at most one of the two branches fills the shared jsonObject.
                    if (message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_CUSTOM) {
                        //收到自定义消息
                        try {
                            jsonObject.put("fun", "onRecvGroupCustomMessage");
                            jsonObject.put("text", message.getContentData());
                            jsonObject.put(MEMBER_CODE, message.getExtra().get(MEMBER_CODE) == null ? "" : message.getExtra().get(MEMBER_CODE));
                            jsonObject.put(NICK_NAME, message.getExtra().get(NICK_NAME) == null ? "" : message.getExtra().get(NICK_NAME));
                            jsonObject.put(HEAD_IMG, message.getExtra().get(HEAD_IMG) == null ? "" : message.getExtra().get(HEAD_IMG));
                            jsonObject.put(EXT, message.getExtra().get(EXT) == null ? "" : message.getExtra().get(EXT));
                            new CallBackUniHelp(mGroupListenerCallback).callbackUnis(0, ">>>onRecvGroupTextMessage<<<", JSON.toJSONString(jsonObject));
                        } catch (Exception e) {
                            e.printStackTrace();
                            new CallBackUniHelp(mGroupListenerCallback).callbackUnis(1, ">>>onRecvGroupTextMessage<<<", e.getMessage());
                        }
                    }
                }


            }
        }

        @Override
        public void onDeleteMessage(BIMMessage message) {
        }

        @Override
        public void onUpdateMessage(BIMMessage message) {
        }
    };

    /**
     * Keeps mBIMConversation up to date and tells JavaScript when the group has been dissolved.
     */
    private BIMLiveConversationListener mBIMLiveConversationListener = new BIMLiveConversationListener() {
        @Override
        public void onConversationChanged(BIMConversation conversation) {
            // The conversation is stored before the dissolved check runs, so later sends and
            // message filtering use this object even when it reports a dissolved group.
            mBIMConversation = conversation;
            Log.i("TGA", "onConversationChanged>>>>>: isDissolved>>>" + conversation.isDissolved());
            if (conversation.isDissolved()) {//检查直播间是否被解散
                Log.i("TGA", "onConversationChanged>>>>>: 直播间解散");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("fun", "onGroupDismissed");
                    // The payload holds only the fun name onGroupDismissed, with code 0.
                    new CallBackUniHelp(mGroupListenerCallback).callbackUni(0, ">>>HSIMGroupListenerCallbacks>>>onGroupDismissed<<<", jsonObject.toJSONString());
                } catch (Exception e) {
                    e.printStackTrace();
                    new CallBackUniHelp(mGroupListenerCallback).callbackUni(1, ">>>HSIMGroupListenerCallbacks>>>onGroupDismissed<<<", e.getMessage());
                }
            }
            Log.i("TGA", "onConversationChanged>>>>>: getStatus>>>" + conversation.getConversation().getStatus());//0：NORMAL 1：DISSOLVED
            // This status branch only logs; the JS notification depends solely on isDissolved
            // above.
            if (conversation.getConversation().getStatus() == 1) {// 判断直播间解散态的方式
                Log.i("TGA", "onConversationChanged>>>>>: DISSOLVED");
            }


        }
    };

    /**
     * Member event listener. Only join and leave events reach JavaScript; kick and owner-change
     * events are logged, and the other events do nothing.
     */
    private BIMLiveGroupMemberEventListener mBIMLiveGroupMemberEventListener = new BIMLiveGroupMemberEventListener() {
        @Override
        public void onMemberJoined(BIMConversation conversation, List<BIMMember> memberList) {
//群成员加入通知
            Log.i("TAG", "成员加入直播群 onMemberJoined: " + JSON.toJSONString(conversation) + "---memberList---" + JSON.toJSONString(memberList));

            super.onMemberJoined(conversation, memberList);
            try {
                // An empty list returns with no callback at all. Otherwise only the first member
                // is looked up, so a batch of three joiners produces one onMemberEnter whose
                // profile fields describe the first member, with all three serialized under
                // memberList.
                if (memberList.size() <= 0) {
                    return;
                }
                // The lookup uses mConversationShortId rather than the event's conversation, so it
                // queries the group last created or joined.
                BIMClient.getInstance().getService(BIMLiveExpandService.class).getLiveGroupMemberInfo(mConversationShortId, memberList.get(0).getUserID(), new BIMResultCallback<BIMMember>() {
                    @Override
                    public void onSuccess(BIMMember bimMember) {
                        Log.i("TAG", "获取个人资料 getLiveGroupMemberInfo onSuccess: " + JSON.toJSONString(bimMember));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("fun", "onMemberEnter");
                        jsonObject.put(UID, bimMember.getUserID() + "");
                        // Profile fields are read from the looked-up member's ext map, and missing
                        // keys become "". A failed lookup reports code 1 with the SDK error
                        // description.
                        jsonObject.put(MEMBER_CODE, bimMember.getExt().get(MEMBER_CODE) == null ? "" : bimMember.getExt().get(MEMBER_CODE));
                        jsonObject.put(NICK_NAME, bimMember.getExt().get(NICK_NAME) == null ? "" : bimMember.getExt().get(NICK_NAME));
                        jsonObject.put(HEAD_IMG, bimMember.getExt().get(HEAD_IMG) == null ? "" : bimMember.getExt().get(HEAD_IMG));
                        jsonObject.put(EXT, bimMember.getExt().get(EXT) == null ? "" : bimMember.getExt().get(EXT));
                        jsonObject.put("memberList", JSON.toJSONString(memberList));
                        new CallBackUniHelp(mGroupListenerCallback).callbackUnis(0, ">>>HSIMGroupListenerCallbacks>>>onMemberEnter<<<", jsonObject.toJSONString());
                    }

                    @Override
                    public void onFailed(BIMErrorCode code) {
                        new CallBackUniHelp(mGroupListenerCallback).callbackUnis(1, ">>>HSIMGroupListenerCallbacks>>>onMemberEnter<<<", code.getDesc());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                new CallBackUniHelp(mGroupListenerCallback).callbackUnis(1, ">>>HSIMGroupListenerCallbacks>>>onMemberEnter<<<", e.getMessage());
            }
        }

        @Override
        public void onMemberLeave(BIMConversation conversation, List<BIMMember> list) {
//群成员离开通知
            Log.i("TAG", "成员离开直播群 onMemberLeave: " + JSON.toJSONString(conversation) + "---memberList---" + JSON.toJSONString(list));
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fun", "onMemberLeave");
                // Leave events do no profile lookup. The four profile keys are sent empty, and
                // only the first member's uid and serialized form are filled in, or "" for both
                // when the list is empty.
                jsonObject.put(UID, list.size() <= 0 ? "" : list.get(0).getUserID() + "");
                jsonObject.put(MEMBER_CODE, "");
                jsonObject.put(NICK_NAME, "");
                jsonObject.put(HEAD_IMG, "");
                jsonObject.put(EXT, "");
                jsonObject.put("member", list.size() <= 0 ? "" : JSON.toJSONString(list.get(0)));
                new CallBackUniHelp(mGroupListenerCallback).callbackUnis(0, ">>>HSIMGroupListenerCallbacks>>>onMemberLeave<<<", jsonObject.toJSONString());
            } catch (Exception e) {
                e.printStackTrace();
                new CallBackUniHelp(mGroupListenerCallback).callbackUnis(1, ">>>HSIMGroupListenerCallbacks>>>onMemberLeave<<<", e.getMessage());
            }
            // The superclass handler runs after the JS notification has been sent.
            super.onMemberLeave(conversation, list);
        }

        @Override
        public void onMemberKicked(BIMConversation conversation, List<BIMMember> list, long l) {
//直播群成员被踢出群通知
            Log.i("TAG", "成员被踢出直播群 onMemberKicked: " + JSON.toJSONString(conversation) + "---list---" + JSON.toJSONString(list) + "---l---" + l);

        }


        @Override
        public void onMemberOwnerChanged(BIMConversation conversation, long l, long l1) {
// 群主转让通知
            Log.i("TAG", "群主发生变化 onMemberOwnerChanged: " + JSON.toJSONString(conversation) + "---l---" + l + "---l1---" + l1);
        }

        @Override
        public void onMemberInfoChanged(BIMConversation conversation, BIMMember bimMember) {

        }

        @Override
        public void onRemoveAdmin(BIMConversation conversation, List<BIMMember> list, long l) {

        }

        @Override
        public void onAddAdmin(BIMConversation conversation, List<BIMMember> list, long l) {

        }

        @Override
        public void onAllMemberSilent(BIMConversation conversation, BIMBlockStatus bimBlockStatus, long l) {

        }

        @Override
        public void onMemberSilent(BIMConversation conversation, List<BIMMember> list, BIMBlockStatus bimBlockStatus, long l) {

        }
    };

    /**
     * General (non-live) message listener; receiving a message only logs it and the other events
     * do nothing.
     */
    private BIMMessageListener mBIMMessageListener = new BIMMessageListener() {
        @Override
        public void onReceiveMessage(BIMMessage message) {
            Log.i("TAG", "收到新消息 onReceiveMessage: " + JSON.toJSONString(message));
        }

        @Override
        public void onDeleteMessage(BIMMessage message) {
        }

        @Override
        public void onRecallMessage(BIMMessage message) {
        }

        @Override
        public void onReceiveMessagesReadReceipt(List<BIMMessageReadReceipt> list) {
        }

        @Override
        public void onReceiveReadReceipt(List<BIMReadReceipt> list) {
        }

        @Override
        public void onSendMessage(BIMMessage message) {
        }

        @Override
        public void onUpdateMessage(BIMMessage message) {
        }
    };


    /**
     * 初始化APPID
     *
     * @param callback 统一回调
     */
    @JSMethod(uiThread = true)
    public void initSDK(int appId, JSCallback callback) {
        // Initialisation happens only when the page context is an Activity, because its
        // Application is passed to the SDK. In any other context the callback is never invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            HSIMUniModule.sdkAppId = appId;
            BIMSDKConfig config = new BIMSDKConfig();
            config.setLogListener(new BIMLogListener() {
                        @Override
                        public void onLog(BIMLogLevel level, String message) {
                            Log.i("TAG", "onLog: " + message);
                        }
                    });
            //初始化IM SDK
            Activity activity = (Activity) mUniSDKInstance.getContext();
            // The callback receives "--initSDK--" followed by the string form of initSDK's return
            // value.
            callback.invoke("--initSDK--" + BIMClient.getInstance().initSDK(activity.getApplication(), sdkAppId, config));

            // The device id result is only logged and is not returned to JavaScript.
            BIMClient.getInstance().getSDKDid(new BIMResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("TAG", "getSDKDid onSuccess: " + s);
                }

                @Override
                public void onFailed(BIMErrorCode bimErrorCode) {
                    Log.i("TAG", "getSDKDid onFailed: " + JSON.toJSONString(bimErrorCode));
                }
            });
        }
    }

    /**
     * 登录
     *
     * @param callback 统一回调
     */
    @JSMethod(uiThread = true)
    public void login(long uid, String token, JSCallback callback) {
        // Any existing session is logged out before the new login begins.
        BIMClient.getInstance().logout();
        BIMClient.getInstance().getSDKDid(new BIMResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("TAG", "getSDKDid onSuccess: " + s);
            }

            @Override
            public void onFailed(BIMErrorCode bimErrorCode) {
                Log.i("TAG", "getSDKDid onFailed: " + JSON.toJSONString(bimErrorCode));
            }
        });
        // Stored before the login attempt, so it holds this uid even if the login then fails.
        HSIMUniModule.mUid = uid;
        // 12 * 60 * 60 * 1000 = 43,200,000 ms, so a locally generated token expires twelve hours
        // after this call.
        long endTime = System.currentTimeMillis() + 12 * 60 * 60 * 1000;
        //过期时间 12 小时
        try {
            // Only an exactly empty string triggers local generation; a null token is passed to
            // the SDK unchanged.
            if ("".equals(token)) {
                token = Token.getToken(sdkAppId, uid, endTime, sdkAppKey); //未传 token 时本地生成
            }
            BIMClient.getInstance().login(uid, token, CallBackUniHelp.MyBIMSimpleCallback("login", callback));
        } catch (Exception e) {
            Log.e("TAG", "login   Exception: " + e.getMessage());
            // Exceptions from token generation or from the login call are logged and rethrown
            // unchecked, so on this path the JS callback is never invoked.
            throw new RuntimeException(e);
        }
    }

    /**
     * 退出登录
     *
     * @param callback 统一回调
     */
    @JSMethod(uiThread = true)
    public void logout(JSCallback callback) {
        // Success is reported right away, without waiting for the SDK. Listeners are then removed
        // with a null callback, so removeGroupListener sends nothing extra.
        BIMClient.getInstance().logout();
        new CallBackUniHelp(callback).callbackUni(0, ">>>logout<<<>>>HSIMCallbacks<<<");
        removeGroupListener(null);//直播间移除监听器
    }

    //获取当前登录用户ID
    @JSMethod(uiThread = true)
    public void getLoginUser(JSCallback callback) {
        long loginUser = BIMClient.getInstance().getCurrentUserID();
        // -1 is read as "no logged-in user" and reported as code 1 with no data; any other id is
        // sent as a decimal string.
        if (loginUser != -1) {
            new CallBackUniHelp(callback).callbackUni(0, ">>>getLoginUser<<<>>>HSIMCallbacks<<<", loginUser + "");
        } else {
            new CallBackUniHelp(callback).callbackUni(1, ">>>getLoginUser<<<>>>HSIMCallbacks<<<");
        }
    }


    /**
     * 登录状态
     *
     * @param callback 统一回调
     */
    @JSMethod(uiThread = true)
    public void getLoginStatus(JSCallback callback) {
        BIMConnectStatus connectStatus = BIMClient.getInstance().getConnectStatus();
        String connectStatusMsg = "无状态";
        // UNKNOWN and FAILED both map to the "no status" text, and an unlisted status maps to "".
        // The callback always uses code 0, with this text as the message and the status's numeric
        // value as the data.
        if (connectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_UNKNOWN) {
            connectStatusMsg = "无状态";
        } else if (connectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_CONNECTING) {
            connectStatusMsg = "登录中";      // 连接中
        } else if (connectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_FAILED) {
            connectStatusMsg = "无状态";
        } else if (connectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_CLOSED) {
            connectStatusMsg = "无登录";    // 未登录
        } else if (connectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_CONNECTED) {
            connectStatusMsg = "已登录";    // 已连接
        } else {
            connectStatusMsg = "";
        }
        new CallBackUniHelp(callback).callbackUni(0, connectStatusMsg, String.valueOf(connectStatus.getValue()));
    }


    /**
     * 设置用户标签信息
     *
     * @param callback 统一回调
     */
    @JSMethod(uiThread = true)
    public  void setSelfInfo(String membercode, String nickname, JSCallback callback) {
        // The code and nickname are added to the member ext of the current group, so the group id
        // must be set first. Head image and ext keys are not touched.
        Map<String, String> extMap = new ArrayMap<>();
        extMap.put(MEMBER_CODE, membercode); //用户code码
        extMap.put(NICK_NAME, nickname);  //用户昵称
        BIMClient.getInstance().getService(BIMLiveExpandService.class).addLiveGroupMemberExt(mConversationShortId, extMap, CallBackUniHelp.MyBIMSimpleCallback("setSelfInfo", callback));
    }


    /**
     * 设置用户昵称
     */
    @JSMethod(uiThread = true)
    public void updateUserNickName(String newNickName) {
        // isEmpty covers null and ""; the trim check also rejects whitespace-only names such as "
        // ". Results appear only as toasts and never reach a JS callback.
        if (TextUtils.isEmpty(newNickName) || newNickName.trim().length() == 0) {
            Toast.makeText(mWXSDKInstance.getContext(), "昵称不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        BIMClient.getInstance().getService(BIMContactExpandService.class).setUserSelfNickName(newNickName, new BIMResultCallback<BIMUserFullInfo>() {
            @Override
            public void onSuccess(BIMUserFullInfo bimUserFullInfo) {
                Toast.makeText(mWXSDKInstance.getContext(), "设置昵称成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(BIMErrorCode bimErrorCode) {
                Toast.makeText(mWXSDKInstance.getContext(), "设置昵称失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 获取用户信息
     *
     * @param jsCallback 统一回调
     */
    @JSMethod(uiThread = true)
    public void getLiveGroupMemberInfo(long uid, JSCallback jsCallback) {
        // On success the BIMMember object is passed straight to invoke rather than through
        // CallBackUniHelp, so the success and failure results have different shapes.
        BIMClient.getInstance().getService(BIMLiveExpandService.class).getLiveGroupMemberInfo(mConversationShortId, uid, new BIMResultCallback<BIMMember>() {
            @Override
            public void onSuccess(BIMMember bimMember) {
                Log.i("TAG", "获取个人资料 getLiveGroupMemberInfo onSuccess: " + JSON.toJSONString(bimMember));
                jsCallback.invoke(bimMember);
            }

            @Override
            public void onFailed(BIMErrorCode bimErrorCode) {
                new CallBackUniHelp(jsCallback).callbackUni(1, ">>>getLiveGroupMemberInfo<<<>>>HSIMCallback<<<", bimErrorCode.getDesc(), bimErrorCode.getValue());
            }
        });
    }


    /**
     * 创建直播群
     *
     * @param jsCallback 统一回调
     */
    @JSMethod(uiThread = true)
    public void createGroup(JSCallback jsCallback) {
        // The group is built from the builder's default values only.
        BIMGroupInfo groupInfo = new BIMGroupInfo.BIMGroupInfoBuilder().build();
        BIMClient.getInstance().getService(BIMLiveExpandService.class).createLiveGroup(groupInfo, new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation conversation) {
                try {
                    // Only the id becomes current here. mBIMConversation is set only by joinGroup
                    // or onConversationChanged, and both send methods need it.
                    mConversationShortId = conversation.getConversationShortID();//获取会话ID
                    new CallBackUniHelp(jsCallback).callbackUni(0, ">>>createGroup<<<>>>HSIMCallback<<<", mConversationShortId + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    new CallBackUniHelp(jsCallback).callbackUni(1, ">>>createGroup<<<>>>HSIMCallback<<<", e.getMessage());
                }

            }

            @Override
            public void onFailed(BIMErrorCode bimErrorCode) {
                new CallBackUniHelp(jsCallback).callbackUni(1, ">>>createGroup<<<>>>HSIMCallback<<<", bimErrorCode.toString());
            }
        });
    }

    /**
     * 加入直播群
     *
     * @param id 会话短ID
     */
    @JSMethod(uiThread = true)
    public void joinGroup(String id, JSONObject jsonObject, JSCallback jsCallback) {
        // Only keys whose value in jsonObject is a non-null string are copied, so absent profile
        // fields stay out of the member ext.
        MemberUpdateInfo updateInfo = new MemberUpdateInfo();
        Map<String, String> txtName = new ArrayMap<>();
        if (jsonObject.getString(MEMBER_CODE) != null) {
            txtName.put(MEMBER_CODE, jsonObject.getString(MEMBER_CODE));
        }
        if (jsonObject.getString(NICK_NAME) != null) {
            txtName.put(NICK_NAME, jsonObject.getString(NICK_NAME));
        }
        if (jsonObject.getString(HEAD_IMG) != null) {
            txtName.put(HEAD_IMG, jsonObject.getString(HEAD_IMG));
        }
        if (jsonObject.getString(EXT) != null) {
            txtName.put(EXT, jsonObject.getString(EXT));
        }
        updateInfo.setExt(txtName);
        // Assigned before the join request is sent, so the send methods use these fields even if
        // the join later fails.
        mMemberUpdateInfo = updateInfo;
        // A non-numeric id throws NumberFormatException here, after mMemberUpdateInfo has already
        // been replaced and before any join request is made.
        mConversationShortId = Long.parseLong(id);//获取会话ID
        BIMClient.getInstance().getService(BIMLiveExpandService.class).joinLiveGroup(mConversationShortId, updateInfo, new BIMResultCallback<BIMLiveJoinGroupResult>() {
            @Override
            public void onSuccess(BIMLiveJoinGroupResult bimLiveJoinGroupResult) {
                // Storing the conversation enables filtering of incoming live messages and gives
                // the send methods their target.
                mBIMConversation = bimLiveJoinGroupResult.getConversation();
                new CallBackUniHelp(jsCallback).callbackUni(0, ">>>joinGroup<<<>>>HSIMCallbacks<<<");
            }

            @Override
            public void onFailed(BIMErrorCode bimErrorCode) {
                new CallBackUniHelp(jsCallback).callbackUni(1, ">>>joinGroup<<<>>>HSIMCallbacks<<<", bimErrorCode.getDesc(), bimErrorCode.getValue());
            }
        });

    }

    /**
     * 退出直播群
     *
     * @param callback 统一回调
     */
    @JSMethod(uiThread = true)
    public void quitGroup(JSCallback callback) {
        // Leaves the current group by id; none of the static group state is cleared afterwards.
        BIMClient.getInstance().getService(BIMLiveExpandService.class).leaveLiveGroup(mConversationShortId,
                CallBackUniHelp.MyBIMSimpleCallback("quitGroup", callback));
    }
    /**
     * 解散直播群
     * @param callback 统一回调
     */

    @JSMethod(uiThread = true)
    public void dismissGroup(JSCallback callback) {
        BIMClient.getInstance().getService(BIMLiveExpandService.class).dissolveLiveGroup(mConversationShortId,
                CallBackUniHelp.MyBIMSimpleCallback("dismissGroup", callback));
    }

    /**
     * 添加监听器
     *
     * @param jsCallback 群监听回调
     */
    @JSMethod(uiThread = true)
    public void addGroupListener(JSCallback jsCallback) {
        // The same listener instances are passed on every call, and the latest callback replaces
        // the earlier one for events from all three listeners.
        BIMClient.getInstance().getService(BIMLiveExpandService.class).addLiveGroupMessageListener(mBIMLiveMessageListener);
        BIMClient.getInstance().getService(BIMLiveExpandService.class).addLiveConversationListener(mBIMLiveConversationListener);
//会话信息变更通知
        BIMClient.getInstance().getService(BIMLiveExpandService.class).addLiveGroupMemberListener(mBIMLiveGroupMemberEventListener);
        mGroupListenerCallback = jsCallback;
    }

    /**
     * 移除监听器
     *
     * @param jsCallback 监听器
     */
    @JSMethod(uiThread = true)
    public void removeGroupListener(JSCallback jsCallback) {
        BIMClient.getInstance().getService(BIMLiveExpandService.class).removeLiveGroupMessageListener(mBIMLiveMessageListener);
        BIMClient.getInstance().getService(BIMLiveExpandService.class).removeLiveConversationListener(mBIMLiveConversationListener);
        BIMClient.getInstance().getService(BIMLiveExpandService.class).removeLiveGroupMemberListener(mBIMLiveGroupMemberEventListener);
        // A null callback is allowed, which logout relies on.
        if (jsCallback != null)
            jsCallback.invoke("移除群组监听器");

    }

    /**
     * 获取群组所有在线人数
     *
     * @param jsCallback 监听器
     */
    @JSMethod(uiThread = true)
    public void getGroupOnlineMemberCount(JSCallback jsCallback) {
        // On success the count is sent as a decimal string.
        BIMClient.getInstance().getService(BIMLiveExpandService.class).getLiveGroupOnLineCount(mConversationShortId, new BIMResultCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                new CallBackUniHelp(jsCallback).callbackUni(0, ">>>getGroupOnlineMemberCount<<<>>>HSIMCallback<<<", aLong.toString());
            }

            @Override
            public void onFailed(BIMErrorCode bimErrorCode) {
                new CallBackUniHelp(jsCallback).callbackUni(1, ">>>getGroupOnlineMemberCount<<<>>>HSIMCallback<<<", bimErrorCode.getDesc(), bimErrorCode.getValue());
            }
        });
    }

    /**
     * 发送群聊文本消息
     *
     * @param msg        消息
     * @param jsCallback 成功回调
     */
    @JSMethod(uiThread = true)
    public void sendGroupTextMessage(String msg, JSCallback jsCallback) {
        // Requires joinGroup to have run, since mMemberUpdateInfo is read below without a null
        // check.
        BIMMessage message = BIMClient.getInstance().createTextMessage(msg);
        Map<String, String> txtMap = new ArrayMap<>();
        if (mMemberUpdateInfo.getExt().get(MEMBER_CODE) != null) {
            txtMap.put(MEMBER_CODE, mMemberUpdateInfo.getExt().get(MEMBER_CODE));
        }
        if (mMemberUpdateInfo.getExt().get(NICK_NAME) != null) {
            txtMap.put(NICK_NAME, mMemberUpdateInfo.getExt().get(NICK_NAME));
        }
        if (mMemberUpdateInfo.getExt().get(HEAD_IMG) != null) {
            txtMap.put(HEAD_IMG, mMemberUpdateInfo.getExt().get(HEAD_IMG));
        }
        if (mMemberUpdateInfo.getExt().get(EXT) != null) {
            txtMap.put(EXT, mMemberUpdateInfo.getExt().get(EXT));
        }
        // The sender's profile travels in the extra map, where the receiving listener reads it
        // into the JSON for JavaScript.
        message.setExtra(txtMap);
        BIMClient.getInstance().getService(BIMLiveExpandService.class).sendLiveGroupMessage(message, mBIMConversation, new BIMSendCallback() {
            @Override
            public void onSuccess(BIMMessage message) {
                Log.i("TAG", "发送群聊普通文本消息 onSuccess: >>>>");
                // On success the callback gets a fixed text, not the sent message.
                jsCallback.invoke("发送群聊普通消息");
            }

            @Override
            public void onError(BIMMessage message, BIMErrorCode code) {
                Log.i("TAG", "发送群聊普通文本消息 onError: >>>>" + JSON.toJSONString(message) + "---错误：" + code.getDesc() + "--code：" + code.getValue());
                new CallBackUniHelp(jsCallback).callbackUni(1, ">>>sendGroupTextMessage<<<>>>HSIMCallback<<<", code.getDesc(), code.getValue());
            }
        });
    }

    /**
     * 发送群聊自定义 json 消息，根据自定义的 json 格式生成消息内容。
     *
     * @param type       操作类型
     * @param txt        消息
     * @param jsCallback 成功回调
     */
    @JSMethod(uiThread = true)
    public void sendGroupCustomMessage(int type, String txt, JSCallback jsCallback) {
        // Builds the payload from the profile keys plus operationtype and msg. For example, type 2
        // and txt "hi" give a JSON string containing operationtype 2, msg "hi" and whichever
        // profile fields were set at join.
        JSONObject jsonObject = new JSONObject();
        if (mMemberUpdateInfo.getExt().get(MEMBER_CODE) != null) {
            jsonObject.put(MEMBER_CODE, mMemberUpdateInfo.getExt().get(MEMBER_CODE));
        }
        if (mMemberUpdateInfo.getExt().get(NICK_NAME) != null) {
            jsonObject.put(NICK_NAME, mMemberUpdateInfo.getExt().get(NICK_NAME));
        }
        if (mMemberUpdateInfo.getExt().get(HEAD_IMG) != null) {
            jsonObject.put(HEAD_IMG, mMemberUpdateInfo.getExt().get(HEAD_IMG));
        }
        if (mMemberUpdateInfo.getExt().get(EXT) != null) {
            jsonObject.put(EXT, mMemberUpdateInfo.getExt().get(EXT));
        }
        jsonObject.put("operationtype", type);//类型
        jsonObject.put("msg", txt);//内容
        BIMMessage message = BIMClient.getInstance().createCustomMessage(JSONObject.toJSONString(jsonObject));
        // The same profile fields are also copied into the extra map, because the receiving
        // listener reads profile data only from extra.
        Map<String, String> txtMap = new ArrayMap<>();
        if (mMemberUpdateInfo.getExt().get(MEMBER_CODE) != null) {
            txtMap.put(MEMBER_CODE, mMemberUpdateInfo.getExt().get(MEMBER_CODE));
        }
        if (mMemberUpdateInfo.getExt().get(NICK_NAME) != null) {
            txtMap.put(NICK_NAME, mMemberUpdateInfo.getExt().get(NICK_NAME));
        }
        if (mMemberUpdateInfo.getExt().get(HEAD_IMG) != null) {
            txtMap.put(HEAD_IMG, mMemberUpdateInfo.getExt().get(HEAD_IMG));
        }
        if (mMemberUpdateInfo.getExt().get(EXT) != null) {
            txtMap.put(EXT, mMemberUpdateInfo.getExt().get(EXT));
        }
        message.setExtra(txtMap);
        BIMClient.getInstance().getService(BIMLiveExpandService.class).sendLiveGroupMessage(message, mBIMConversation, new BIMSendCallback() {
            @Override
            public void onSuccess(BIMMessage message) {
                Log.i("TAG", "发送群聊自定义 onSuccess: >>>>");
                // invokeAndKeepAlive keeps the callback usable after this call, unlike the single
                // invoke in sendGroupTextMessage.
                jsCallback.invokeAndKeepAlive("发送群聊自定义");
            }

            @Override
            public void onError(BIMMessage message, BIMErrorCode code) {
                Log.i("TAG", "发送群聊自定义 onError: >>>>" + JSON.toJSONString(message) + "---错误：" + code.getDesc() + "--code：" + code.getValue());
                new CallBackUniHelp(jsCallback).callbackUni(1, ">>>sendGroupCustomMessage<<<>>>HSIMCallback<<<", code.getDesc(), code.getValue());
            }
        });

    }

    @Override
    public void onActivityDestroy() {
        // Unregisters the same three listeners as removeGroupListener but sends nothing to
        // JavaScript. The static group state and the stored callback remain set.
        super.onActivityDestroy();
        //移除直播消息监听器
        BIMClient.getInstance().getService(BIMLiveExpandService.class).removeLiveGroupMessageListener(mBIMLiveMessageListener);
        BIMClient.getInstance().getService(BIMLiveExpandService.class).removeLiveConversationListener(mBIMLiveConversationListener);
        BIMClient.getInstance().getService(BIMLiveExpandService.class).removeLiveGroupMemberListener(mBIMLiveGroupMemberEventListener);
    }

    @JSMethod(uiThread = true)
    public void addSimpleMsgListener(JSCallback callback) {
    }

    @JSMethod(uiThread = true)
    public void removeSimpleMsgListener(JSCallback callback) {
    }

}

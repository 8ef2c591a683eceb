/*
 * Keeps one LiveLifeManager per joined live group in a map keyed by conversation short id, and
 * hands every manager the same dispatcher objects. The message, member and conversation
 * dispatchers fan those callbacks out to the listener lists held here. Until init runs, no push is
 * routed here: init installs an interceptor that sends a live chat's new-message notify to its
 * group's manager, and a connect listener that passes link status to every manager. A join adds
 * the map entry, while a successful leave or dissolve, a failed join and logout take it out.
 * Create, dissolve, member info, ext and online count go straight to JsonHandler, with the reply
 * read by a BodyReader.
 */
package com.bytedance.im.live;

import android.app.Application;

import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMConnectStatus;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMConnectListener;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSendCallback;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMGroupInfo;
import com.bytedance.im.core.api.model.BIMMember;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.GetConversationInfoHandler;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.link.handler.JsonHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.im.core.proto.ConversationType;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Participant;
import com.bytedance.im.core.service.BIMConversationService;
import com.bytedance.im.core.service.ExpandService;
import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.live.api.BIMLiveConversationListener;
import com.bytedance.im.live.api.BIMLiveGroupMarkTypeListener;
import com.bytedance.im.live.api.BIMLiveGroupMemberEventListener;
import com.bytedance.im.live.api.BIMLiveMessageListener;
import com.bytedance.im.live.api.model.BIMLiveJoinGroupResult;
import com.bytedance.im.live.api.model.MemberUpdateInfo;
import com.bytedance.im.live.hanlder.LiveMessageNotifyHandler;
import com.bytedance.im.live.life.LiveLifeManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live groups: large groups that a user joins and leaves, whose messages are pushed but not
 * stored. Each joined group has a LiveLifeManager; the listeners added here hear every group's
 * messages, member events and changes.
 */
public class BIMLiveExpandService implements ExpandService {
    /**
     * One manager per live group keyed by conversation short id; the push interceptor and the
     * connect listener read it, as well as the API methods.
     */
    private final Map<Long, LiveLifeManager> managers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lists let a listener add or remove itself during a dispatch; the loop in
     * progress keeps iterating the snapshot taken when it started.
     */
    private final List<BIMLiveMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<BIMLiveConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private final List<BIMLiveGroupMemberEventListener> memberListeners = new CopyOnWriteArrayList<>();

    /**
     * Single instance passed to every group's manager; each callback goes to every registered
     * message listener in the order they were added.
     */
    private final BIMLiveMessageListener messageDispatcher = new BIMLiveMessageListener() {
        @Override
        public void onSendMessage(BIMMessage message) {
            for (BIMLiveMessageListener l : messageListeners) {
                l.onSendMessage(message);
            }
        }

        @Override
        public void onReceiveMessage(BIMMessage message) {
            for (BIMLiveMessageListener l : messageListeners) {
                l.onReceiveMessage(message);
            }
        }

        @Override
        public void onDeleteMessage(BIMMessage message) {
            for (BIMLiveMessageListener l : messageListeners) {
                l.onDeleteMessage(message);
            }
        }

        @Override
        public void onUpdateMessage(BIMMessage message) {
            for (BIMLiveMessageListener l : messageListeners) {
                l.onUpdateMessage(message);
            }
        }
    };

    private final BIMLiveConversationListener conversationDispatcher = new BIMLiveConversationListener() {
        @Override
        public void onConversationChanged(BIMConversation conversation) {
            for (BIMLiveConversationListener l : conversationListeners) {
                l.onConversationChanged(conversation);
            }
        }
    };

    /**
     * Relays member joins, leaves, kicks, info changes and owner changes from every group's
     * manager to each registered member listener.
     */
    private final BIMLiveGroupMemberEventListener memberDispatcher = new BIMLiveGroupMemberEventListener() {
        @Override
        public void onMemberJoined(BIMConversation conversation, List<BIMMember> memberList) {
            for (BIMLiveGroupMemberEventListener l : memberListeners) {
                l.onMemberJoined(conversation, memberList);
            }
        }

        @Override
        public void onMemberLeave(BIMConversation conversation, List<BIMMember> memberList) {
            for (BIMLiveGroupMemberEventListener l : memberListeners) {
                l.onMemberLeave(conversation, memberList);
            }
        }

        @Override
        public void onMemberKicked(BIMConversation conversation, List<BIMMember> memberList, long operatorId) {
            for (BIMLiveGroupMemberEventListener l : memberListeners) {
                l.onMemberKicked(conversation, memberList, operatorId);
            }
        }

        @Override
        public void onMemberInfoChanged(BIMConversation conversation, BIMMember member) {
            for (BIMLiveGroupMemberEventListener l : memberListeners) {
                l.onMemberInfoChanged(conversation, member);
            }
        }

        @Override
        public void onMemberOwnerChanged(BIMConversation conversation, long fromUid, long toUid) {
            for (BIMLiveGroupMemberEventListener l : memberListeners) {
                l.onMemberOwnerChanged(conversation, fromUid, toUid);
            }
        }
    };

    private final BIMLiveGroupMarkTypeListener markTypeDispatcher = new BIMLiveGroupMarkTypeListener() {
        @Override
        public void onMarkTypesChanged(BIMConversation conversation, BIMMember member) {
        }
    };

    /**
     * Registered in init; every status change reaches each joined group's manager in the map at
     * that moment.
     */
    private final BIMConnectListener connectListener = new BIMConnectListener() {
        @Override
        public void onConnectStatusChanged(BIMConnectStatus status) {
            for (LiveLifeManager m : managers.values()) {
                m.onConnectChanged(status);
            }
        }

        @Override
        public void onTokenInvalid(BIMErrorCode code) {
        }
    };

    @Override
    public void init(Application app, IMAccessor accessor) {
        // Returns a handler bound to the group's manager, or null when the command is not a live
        // chat's new-message notify for a group that has a manager.
        IMHandlerCenter.addFitHandlerIntercept(new IMHandlerCenter.FitHandlerIntercept() {
            @Override
            public LiveMessageNotifyHandler fit(IMCMD cmd, RequestItem item) {
                if (cmd != IMCMD.NEW_MSG_NOTIFY) {
                    return null;
                }
                // A body without a message object, or one whose conversation_type is not live chat
                // (a missing type reads as 0), gets null.
                JSONObject message = item.getBody().optJSONObject("message");
                if (message == null || message.optInt("conversation_type") != ConversationType.LIVE_CHAT.getValue()) {
                    return null;
                }
                // A missing conversation_short_id reads as 0; after logout or leave the map has no
                // entry, so the push is not taken here.
                LiveLifeManager m = managers.get(message.optLong("conversation_short_id"));
                return m == null ? null : new LiveMessageNotifyHandler(m);
            }
        });
        // unInit removes this same instance, so connectListener must stay one object for the
        // service's life.
        BIMClient.getInstance().addConnectListener(connectListener);
    }

    @Override
    public void unInit(Application app) {
        BIMClient.getInstance().removeConnectListener(connectListener);
    }

    @Override
    public void onLogin(Application app, long uid) {
    }

    @Override
    public void onLogout() {
        // Drops every manager without sending a leave. Afterwards the interceptor takes no live
        // pushes, and sendLiveGroupMessage fails with BIM_LIVE_GROUP_NOT_IN_GROUP until the user
        // joins again.
        managers.clear();
    }

    @Override
    public void onConfigReady(String config) {
    }

    private static BIMErrorCode code(IMError error) {
        // Maps the IMError's numeric code to the common server BIMErrorCode reported to callers.
        return BIMErrorCode.getServerCommonErrorCode(error.getCode());
    }

    /**
     * Adapts a typed result callback to the request layer. Unlike the BIMSimpleCallback form
     * below, it calls the callback without a null check, so the callback must not be null.
     */
    private static <T> IRequestListener<T> listener(final BIMResultCallback<T> callback) {
        return new IRequestListener<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMError error) {
                callback.onFailed(code(error));
            }
        };
    }

    /**
     * Adapts a BIMSimpleCallback. The Boolean result is ignored, and a null callback is allowed,
     * in which case the outcome is dropped.
     */
    private static IRequestListener<Boolean> listener(final BIMSimpleCallback callback) {
        return new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (callback != null) {
                    callback.onFailed(code(error));
                }
            }
        };
    }

    /**
     * Sends a create request typed as live chat, with the group info added to the body; the
     * reply's conversation goes through GetConversationInfoHandler.save and is wrapped. No manager
     * is created, so the creator must still join to get pushes or send.
     */
    public void createLiveGroup(BIMGroupInfo groupInfo, BIMResultCallback<BIMConversation> callback) {
        JSONObject body = JsonHandler.body("conversation_type", ConversationType.LIVE_CHAT.getValue());
        BIMConversationService.putGroupInfo(body, groupInfo);
        new JsonHandler<BIMConversation>(IMCMD.CREATE_CONVERSATION.getValue(), listener(callback), new JsonHandler.BodyReader<BIMConversation>() {
            @Override
            public BIMConversation read(RequestItem item) throws Exception {
                return new BIMConversation(GetConversationInfoHandler.save(item.getBody().getJSONObject("conversation")));
            }
        }).send(body);
    }

    /**
     * Reuses the group's manager if one exists, else creates and stores one before join is called,
     * so an entry exists while the join is in flight. Example: joining short id 100 with no entry
     * stores a new manager under 100. If that join fails with any code but
     * BIM_LIVE_GROUP_ALREADY_JOIN, the entry is removed, and a later send to 100 fails with
     * BIM_LIVE_GROUP_NOT_IN_GROUP.
     */
    public void joinLiveGroup(final long conversationShortId, MemberUpdateInfo info, final BIMResultCallback<BIMLiveJoinGroupResult> callback) {
        LiveLifeManager manager = managers.get(conversationShortId);
        if (manager == null) {
            manager = new LiveLifeManager(this);
            managers.put(conversationShortId, manager);
        }
        // Final copy for the callback; removal uses remove(key, value), so only this manager is
        // dropped, never one stored under the same id later.
        final LiveLifeManager m = manager;
        manager.join(conversationShortId, info, new BIMResultCallback<BIMLiveJoinGroupResult>() {
            @Override
            public void onSuccess(BIMLiveJoinGroupResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                // An already-joined failure keeps the entry in the map; every other failure
                // removes it before the caller hears.
                if (code != BIMErrorCode.BIM_LIVE_GROUP_ALREADY_JOIN) {
                    managers.remove(conversationShortId, m);
                }
                callback.onFailed(code);
            }
        }, messageDispatcher, memberDispatcher, conversationDispatcher, markTypeDispatcher);
    }

    /**
     * Fails at once with BIM_LIVE_GROUP_NOT_IN_GROUP when there is no manager. The callback is
     * called without a null check, so it must not be null.
     */
    public void leaveLiveGroup(final long conversationShortId, final BIMSimpleCallback callback) {
        LiveLifeManager manager = managers.get(conversationShortId);
        if (manager == null) {
            callback.onFailed(BIMErrorCode.BIM_LIVE_GROUP_NOT_IN_GROUP);
            return;
        }
        manager.leave(new BIMSimpleCallback() {
            @Override
            public void onSuccess() {
                // The entry goes only after the server confirms, so after a failed leave the
                // group's pushes are still routed here.
                managers.remove(conversationShortId);
                callback.onSuccess();
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                callback.onFailed(code);
            }
        });
    }

    /**
     * Dissolves the group on the server; this member's listeners hear the dissolved group as the
     * other members do.
     */
    public void dissolveLiveGroup(final long conversationShortId, final BIMSimpleCallback callback) {
        // Needs no manager, so it works whether or not this user joined. On success, any manager
        // is removed first, then conversation listeners get the returned conversation, then the
        // caller's onSuccess runs.
        new JsonHandler<Conversation>(IMCMD.DISSOLVE_CONVERSATION.getValue(), new IRequestListener<Conversation>() {
            @Override
            public void onSuccess(Conversation c) {
                managers.remove(conversationShortId);
                conversationDispatcher.onConversationChanged(new BIMConversation(c));
                callback.onSuccess();
            }

            @Override
            public void onFailure(IMError error) {
                callback.onFailed(code(error));
            }
        }, new JsonHandler.BodyReader<Conversation>() {
            @Override
            public Conversation read(RequestItem item) throws Exception {
                return GetConversationInfoHandler.save(item.getBody().getJSONObject("conversation"));
            }
        }).send(JsonHandler.body("conversation_short_id", conversationShortId));
    }

    public void getLiveGroupMemberInfo(long conversationShortId, long uid, BIMResultCallback<BIMMember> callback) {
        // The reply's member object is parsed by Gson into a Participant and converted with the
        // reply's conversation_id; a reply without member makes read throw.
        new JsonHandler<BIMMember>(IMCMD.GET_LIVE_MEMBER_INFO.getValue(), listener(callback), new JsonHandler.BodyReader<BIMMember>() {
            @Override
            public BIMMember read(RequestItem item) throws Exception {
                Participant p = GsonUtil.GSON.fromJson(item.getBody().getJSONObject("member").toString(), Participant.class);
                return new BIMMember(ConvertUtils.convert(item.getBody().optString("conversation_id"), p));
            }
        }).send(JsonHandler.body("conversation_short_id", conversationShortId, "uid", uid));
    }

    public void addLiveGroupMemberExt(long conversationShortId, Map<String, String> ext, BIMSimpleCallback callback) {
        // The reply's content is not read; any reply that reaches read counts as success.
        new JsonHandler<Boolean>(IMCMD.UPDATE_LIVE_MEMBER.getValue(), listener(callback), new JsonHandler.BodyReader<Boolean>() {
            @Override
            public Boolean read(RequestItem item) throws Exception {
                return true;
            }
        }).send(JsonHandler.body("conversation_short_id", conversationShortId, "ext", new JSONObject(ext)));
    }

    public void getLiveGroupOnLineCount(long conversationShortId, BIMResultCallback<Long> callback) {
        new JsonHandler<Long>(IMCMD.GET_LIVE_ONLINE_COUNT.getValue(), listener(callback), new JsonHandler.BodyReader<Long>() {
            @Override
            public Long read(RequestItem item) throws Exception {
                // getLong throws when online_count is absent, so such a reply never reaches the
                // callback as a count.
                return item.getBody().getLong("online_count");
            }
        }).send(JsonHandler.body("conversation_short_id", conversationShortId));
    }

    /**
     * Sends a message to a joined live group; the group's message listeners hear it sent.
     */
    public void sendLiveGroupMessage(final BIMMessage message, BIMConversation conversation, final BIMSendCallback callback) {
        // Checks the conversation first. Null gives BIM_PARAMETER_ERROR, and a conversation with
        // no manager gives BIM_LIVE_GROUP_NOT_IN_GROUP; both go through onError and nothing is
        // sent.
        final LiveLifeManager manager = conversation == null ? null : managers.get(conversation.getConversationShortID());
        if (manager == null) {
            callback.onError(message, conversation == null ? BIMErrorCode.BIM_PARAMETER_ERROR : BIMErrorCode.BIM_LIVE_GROUP_NOT_IN_GROUP);
            return;
        }
        // Binds the message to the conversation before it goes to MessageModel.sendMessage.
        message.buildConversation(conversation);
        MessageModel.sendMessage(message.getMessage(), new BIMSendCallback() {
            @Override
            public void onSaved(BIMMessage m) {
                callback.onSaved(m);
            }

            @Override
            public void onSuccess(BIMMessage m) {
                // The manager captured at call time gets the sent message before the caller's
                // onSuccess runs; a leave during the send does not change which manager that is.
                manager.onSendMessage(m);
                callback.onSuccess(m);
            }

            @Override
            public void onError(BIMMessage m, BIMErrorCode code) {
                callback.onError(m, code);
            }
        });
    }

    public void addLiveGroupMessageListener(BIMLiveMessageListener listener) {
        // Lists allow duplicates: a listener added twice hears each event twice and needs two
        // removes, as remove takes out one occurrence.
        messageListeners.add(listener);
    }

    public void removeLiveGroupMessageListener(BIMLiveMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addLiveConversationListener(BIMLiveConversationListener listener) {
        conversationListeners.add(listener);
    }

    public void removeLiveConversationListener(BIMLiveConversationListener listener) {
        conversationListeners.remove(listener);
    }

    public void addLiveGroupMemberListener(BIMLiveGroupMemberEventListener listener) {
        memberListeners.add(listener);
    }

    public void removeLiveGroupMemberListener(BIMLiveGroupMemberEventListener listener) {
        memberListeners.remove(listener);
    }
}

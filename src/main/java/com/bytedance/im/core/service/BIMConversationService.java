package com.bytedance.im.core.service;

import android.app.Application;

import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.enums.BIMMemberRole;
import com.bytedance.im.core.api.interfaces.BIMConversationListListener;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMConversationListResult;
import com.bytedance.im.core.api.model.BIMGroupInfo;
import com.bytedance.im.core.api.model.BIMMember;
import com.bytedance.im.core.api.model.BIMUnReadInfo;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.link.handler.GetConversationInfoHandler;
import com.bytedance.im.core.internal.link.handler.JsonHandler;
import com.bytedance.im.core.internal.link.handler.LoadMemberHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IConversationListObserver;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.proto.ConversationType;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations and groups: the local list, and the server for creating, fetching and changing
 * them. Listeners hear new, changed and deleted conversations and the total unread count.
 */
public class BIMConversationService implements InnerService, IConversationListObserver {
    private static final int READ_RECEIPT_MAX_MEMBERS = 100;
    private final List<BIMConversationListListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void init(Application app, IMAccessor accessor) {
        ConversationListModel.inst().addObserver(this);
    }

    @Override
    public void unInit(Application app) {
        ConversationListModel.inst().removeObserver(this);
    }

    @Override
    public void onLogin(Application app, long uid) {
    }

    @Override
    public void onLogout() {
    }

    public void addConversationListener(BIMConversationListListener listener) {
        listeners.add(listener);
    }

    public void removeConversationListener(BIMConversationListListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onUpdateConversation(Conversation conversation, int reason) {
        List<BIMConversation> one = Collections.singletonList(new BIMConversation(conversation));
        for (BIMConversationListListener l : listeners) {
            if (reason == 1) {
                l.onNewConversation(one);
            } else {
                l.onConversationChanged(one);
            }
            l.onTotalUnreadMessageCountChanged(totalUnread());
        }
    }

    @Override
    public void onDeleteConversation(Conversation conversation) {
        List<BIMConversation> one = Collections.singletonList(new BIMConversation(conversation));
        for (BIMConversationListListener l : listeners) {
            l.onConversationDelete(one);
        }
    }

    private int totalUnread() {
        int n = 0;
        for (Conversation c : ConversationListModel.inst().getAllConversationSync()) {
            n += c.getUnreadCount();
        }
        return n;
    }

    public int getReadReceiptMaxNum() {
        return READ_RECEIPT_MAX_MEMBERS;
    }

    private static BIMErrorCode code(IMError error) {
        return BIMErrorCode.getServerCommonErrorCode(error.getCode());
    }

    /**
     * Sends a command whose answer holds a conversation; it is saved and handed to the callback.
     */
    private void conversationCall(IMCMD cmd, JSONObject body, final int reason, final BIMResultCallback<BIMConversation> callback) {
        new JsonHandler<Conversation>(cmd.getValue(), new IRequestListener<Conversation>() {
            @Override
            public void onSuccess(Conversation c) {
                ConversationListModel.inst().onUpdateConversation(c, reason);
                if (callback != null) {
                    callback.onSuccess(new BIMConversation(c));
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (callback != null) {
                    callback.onFailed(code(error));
                }
            }
        }, new JsonHandler.BodyReader<Conversation>() {
            @Override
            public Conversation read(RequestItem item) throws Exception {
                return GetConversationInfoHandler.save(item.getBody().getJSONObject("conversation"));
            }
        }).send(body);
    }

    private BIMResultCallback<BIMConversation> simple(final BIMSimpleCallback callback) {
        return new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation c) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }
        };
    }

    public void getConversationList(long cursor, int count, BIMResultCallback<BIMConversationListResult> callback) {
        List<Conversation> all = ConversationListModel.inst().getAllConversationSync();
        List<BIMConversation> page = new ArrayList<>();
        int from = (int) Math.max(0, cursor);
        for (int i = from; i < all.size() && page.size() < count; i++) {
            if (all.get(i).getConversationType() != ConversationType.LIVE_CHAT.getValue()) {
                page.add(new BIMConversation(all.get(i)));
            }
        }
        long next = from + count;
        callback.onSuccess(new BIMConversationListResult(page, next < all.size(), next));
    }

    public void getConversation(String conversationId, BIMResultCallback<BIMConversation> callback) {
        Conversation c = IMConversationDao.getConversation(conversationId);
        if (c != null) {
            callback.onSuccess(new BIMConversation(c));
            return;
        }
        conversationCall(IMCMD.GET_CONVERSATION_INFO, JsonHandler.body("conversation_id", conversationId), 0, callback);
    }

    public void getConversationByShortID(long shortId, boolean forceRemote, BIMResultCallback<BIMConversation> callback) {
        Conversation c = IMConversationDao.getConversationByShortId(shortId);
        if (c != null && !forceRemote) {
            callback.onSuccess(new BIMConversation(c));
            return;
        }
        conversationCall(IMCMD.GET_CONVERSATION_INFO, JsonHandler.body("conversation_short_id", shortId), 0, callback);
    }

    public void getConversationByShortIDList(List<Long> shortIds, final boolean forceRemote, final BIMResultCallback<List<BIMConversation>> callback) {
        final List<BIMConversation> out = new ArrayList<>();
        final List<Long> ids = new ArrayList<>(shortIds);
        next(ids, 0, forceRemote, out, callback);
    }

    private void next(final List<Long> ids, final int i, final boolean forceRemote, final List<BIMConversation> out, final BIMResultCallback<List<BIMConversation>> callback) {
        if (i >= ids.size()) {
            callback.onSuccess(out);
            return;
        }
        getConversationByShortID(ids.get(i), forceRemote, new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation c) {
                out.add(c);
                next(ids, i + 1, forceRemote, out, callback);
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                callback.onFailed(code);
            }
        });
    }

    public void getTotalUnreadCount(BIMResultCallback<BIMUnReadInfo> callback) {
        callback.onSuccess(new BIMUnReadInfo(totalUnread()));
    }

    /**
     * A group of the current user and the given members, with the group info's name, avatar,
     * description and notice.
     */
    public void createGroupConversation(BIMGroupInfo groupInfo, List<Long> memberList, BIMResultCallback<BIMConversation> callback) {
        JSONObject body = JsonHandler.body("conversation_type", ConversationType.GROUP_CHAT.getValue(),
                "participants", new JSONArray(memberList == null ? new ArrayList<Long>() : memberList));
        putGroupInfo(body, groupInfo);
        conversationCall(IMCMD.CREATE_CONVERSATION, body, 1, callback);
    }

    /**
     * Name, avatar, description, notice and ext of a group to create.
     */
    public static void putGroupInfo(JSONObject body, BIMGroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        try {
            body.put("name", groupInfo.getName());
            body.put("icon", groupInfo.getAvatarUrl());
            body.put("desc", groupInfo.getDescription());
            body.put("notice", groupInfo.getNotice());
            if (groupInfo.getExt() != null) {
                body.put("ext", new JSONObject(groupInfo.getExt()));
            }
        } catch (Exception ignored) {
        }
    }

    public void createSingleConversation(long uid, BIMResultCallback<BIMConversation> callback) {
        conversationCall(IMCMD.CREATE_CONVERSATION, JsonHandler.body("conversation_type", ConversationType.ONE_TO_ONE_CHAT.getValue(),
                "participants", new JSONArray().put(uid)), 1, callback);
    }

    public void deleteConversation(String conversationId, BIMSimpleCallback callback) {
        Conversation c = IMConversationDao.getConversation(conversationId);
        if (c == null) {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }
        ConversationListModel.inst().onDeleteConversation(c);
        callback.onSuccess();
    }

    public void getGroupMemberList(String conversationId, final BIMResultCallback<List<BIMMember>> callback) {
        new LoadMemberHandler().load(conversationId, new IRequestListener<List<Member>>() {
            @Override
            public void onSuccess(List<Member> members) {
                List<BIMMember> list = new ArrayList<>();
                for (Member m : members) {
                    list.add(new BIMMember(m));
                }
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(IMError error) {
                callback.onFailed(code(error));
            }
        });
    }

    public void addGroupMemberList(String conversationId, List<Long> uids, BIMSimpleCallback callback) {
        conversationCall(IMCMD.ADD_MEMBERS, JsonHandler.body("conversation_id", conversationId, "participants", new JSONArray(uids)), 2, simple(callback));
    }

    public void removeGroupMemberList(String conversationId, List<Long> uids, BIMSimpleCallback callback) {
        conversationCall(IMCMD.REMOVE_MEMBERS, JsonHandler.body("conversation_id", conversationId, "participants", new JSONArray(uids)), 2, simple(callback));
    }

    public void setGroupMemberRole(String conversationId, List<Long> uids, BIMMemberRole role, BIMSimpleCallback callback) {
        conversationCall(IMCMD.SET_MEMBER_ROLE, JsonHandler.body("conversation_id", conversationId, "participants", new JSONArray(uids),
                "role", role.getValue()), 2, simple(callback));
    }

    public void dissolveGroup(String conversationId, boolean needCheckPermission, BIMSimpleCallback callback) {
        conversationCall(IMCMD.DISSOLVE_CONVERSATION, JsonHandler.body("conversation_id", conversationId, "check_permission", needCheckPermission), 2, simple(callback));
    }

    public void leaveGroup(String conversationId, boolean needCheckPermission, BIMSimpleCallback callback) {
        conversationCall(IMCMD.REMOVE_MEMBERS, JsonHandler.body("conversation_id", conversationId, "leave", true), 2, simple(callback));
    }

    public void setGroupName(String conversationId, String name, BIMSimpleCallback callback) {
        conversationCall(IMCMD.UPDATE_CONVERSATION_CORE_INFO, JsonHandler.body("conversation_id", conversationId, "name", name), 2, simple(callback));
    }

    public void setGroupNotice(String conversationId, String notice, BIMSimpleCallback callback) {
        conversationCall(IMCMD.UPDATE_CONVERSATION_CORE_INFO, JsonHandler.body("conversation_id", conversationId, "notice", notice), 2, simple(callback));
    }

    public void setConversationLocalExt(String conversationId, Map<String, String> ext, BIMResultCallback<BIMConversation> callback) {
        Conversation c = IMConversationDao.getConversation(conversationId);
        if (c == null) {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }
        c.getLocalExt().putAll(ext);
        ConversationListModel.inst().onUpdateConversation(c, 2);
        callback.onSuccess(new BIMConversation(c));
    }

    public void setConversationMyExt(String conversationId, Map<String, String> ext, BIMResultCallback<BIMConversation> callback) {
        conversationCall(IMCMD.UPDATE_CONVERSATION_SETTING, JsonHandler.body("conversation_id", conversationId, "ext", new JSONObject(ext)), 2, callback);
    }

    public void setConversationCoreExt(String conversationId, Map<String, String> ext, BIMResultCallback<BIMConversation> callback) {
        conversationCall(IMCMD.UPDATE_CONVERSATION_CORE_INFO, JsonHandler.body("conversation_id", conversationId, "ext", new JSONObject(ext)), 2, callback);
    }

    public void markConversationRead(String conversationId, BIMSimpleCallback callback) {
        Conversation c = IMConversationDao.getConversation(conversationId);
        markConversationReadWithIndex(conversationId, c == null ? 0 : c.getLastMessageIndex(), callback);
    }

    public void markConversationReadWithIndex(String conversationId, long index, BIMSimpleCallback callback) {
        Conversation c = IMConversationDao.getConversation(conversationId);
        if (c != null) {
            c.setUnreadCount(0);
            c.setReadIndex(index);
            ConversationListModel.inst().onUpdateConversation(c, 3);
        }
        conversationCall(IMCMD.MARK_CONVERSATION_READ, JsonHandler.body("conversation_id", conversationId, "read_index", index), 3, simple(callback));
    }

    public void stickTopConversation(String conversationId, boolean top, BIMSimpleCallback callback) {
        conversationCall(IMCMD.UPDATE_CONVERSATION_SETTING, JsonHandler.body("conversation_id", conversationId, "stick_top", top), 2, simple(callback));
    }

    public void muteConversation(String conversationId, boolean mute, BIMSimpleCallback callback) {
        conversationCall(IMCMD.UPDATE_CONVERSATION_SETTING, JsonHandler.body("conversation_id", conversationId, "mute", mute), 2, simple(callback));
    }

    public void setConversationDraft(String conversationId, String draft) {
        Conversation c = IMConversationDao.getConversation(conversationId);
        if (c != null) {
            c.setDraftContent(draft);
            c.setDraftTime(System.currentTimeMillis());
            ConversationListModel.inst().onUpdateConversation(c, 2);
        }
    }
}

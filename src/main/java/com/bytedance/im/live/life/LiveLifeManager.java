/*
 * Tracks one client's membership in a single live group conversation, through the states IDLE,
 * JOINING, IN_LIVE, LEAVING and LEFT. A successful join builds a repair helper, an event helper
 * and a ping helper for that conversation, then starts pinging and switches to IN_LIVE. Incoming
 * bodies first pass the repair helper's gap check and then go through handleMessageBody, which
 * sends command bodies to the event helper and ordinary ones to the message listener with timing
 * metrics. Connection and ping callbacks can trigger a rejoin and a gap check. Every received
 * index v2 is also batched and reported with the gaps found in it.
 */
package com.bytedance.im.live.life;

import android.util.Pair;

import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMConnectStatus;
import com.bytedance.im.core.api.enums.BIMConversationType;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMMember;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.CloudConfig;
import com.bytedance.im.core.internal.link.handler.CommandMessage;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.ImSDKMonitorHelper;
import com.bytedance.im.core.metric.ReceiverMsgMetricsModel;
import com.bytedance.im.core.metric.TeaEventMonitorBuilder;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.service.ws.IMWSService;
import com.bytedance.im.live.BIMLiveExpandService;
import com.bytedance.im.live.api.BIMLiveConversationListener;
import com.bytedance.im.live.api.BIMLiveGroupMarkTypeListener;
import com.bytedance.im.live.api.BIMLiveGroupMemberEventListener;
import com.bytedance.im.live.api.BIMLiveMessageListener;
import com.bytedance.im.live.api.model.BIMLiveJoinGroupResult;
import com.bytedance.im.live.api.model.MemberUpdateInfo;
import com.bytedance.im.live.event.LiveLifeEventManager;
import com.bytedance.im.live.hanlder.JoinLiveGroupHandler;
import com.bytedance.im.live.hanlder.RemoveLiveGroupHandler;
import com.bytedance.im.live.ping.LiveLifePingManager;
import com.bytedance.im.live.repair.LiveMessageRepairManager;
import com.bytedance.im.live.reporter.BIMLiveReporter;
import com.bytedance.im.live.utils.BIMLiveUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers itself with the ping helper, which reports each ping result back through
 * onPingStatusChanged.
 */
public class LiveLifeManager implements LiveLifePingManager.OnPingStatusChangedListener {
    private static final String TAG = "LiveLifeManager";
    private LiveLifeEventManager liveEventManager;
    private LiveLifePingManager liveLifePingManager;
    private LiveMessageRepairManager liveMessageRepairManager;
    //会话的shortId
    private long conversationShortId = -1;
    // 收到的iv2索引，满receiveMsgIndexListLimit条后上报检查并清空
    private CopyOnWriteArrayList<Long> receiveMsgIndexList = new CopyOnWriteArrayList<>();
    /**
     * Read once at construction. checkMsgAnd compares with >=, so with a limit of 1 or less every
     * single message flushes a one-element batch.
     */
    private long receiveMsgIndexListLimit = CloudConfig.getLiveGroupMsgRepairCount();
    /**
     * Caps how many missing indexes one report lists; leak_count still counts every missing index.
     */
    private int maxLeakListSize = 100;
    /**
     * Volatile, so a state write made on one thread is seen by reads on any other; the join,
     * leave, ping and connect paths all test it before acting.
     */
    private volatile BIMLiveState state = BIMLiveState.STATE_IDLE;

    private BIMLiveExpandService service;

    /**
     * Holds only CLOSED, FAILED or CONNECTED; null before the first of these, which
     * onConnectChanged treats like a disconnect.
     */
    private BIMConnectStatus lastConnectStatus;
    /**
     * Holds only PING_SUCCESS or PING_FAILED results; while null, the first success is just
     * recorded, with no gap check.
     */
    private LiveLifePingManager.PingInfo lastPingInfo;
    // 消息监听
    private BIMLiveMessageListener messageListener;

    public LiveLifeManager(BIMLiveExpandService service) {
        this.service = service;
    }

    // 上行会话，消息uuid集合。
    private ConcurrentSkipListSet<String> uploadingMsg = new ConcurrentSkipListSet<>();

    public void addUploadingMsg(String uuid) {
        uploadingMsg.add(uuid);
    }

    public void removeUploadingMsg(String msg) {
        uploadingMsg.remove(msg);
    }

    /**
     * True only between addUploadingMsg and removeUploadingMsg for that uuid.
     */
    public boolean isValidMsg(String uuid) {
        return uploadingMsg.contains(uuid);
    }


    /**
     * 加入互动群聊
     *
     * @param conversationId         会话的shortId
     * @param memberUpdateInfo       加入时的用户可变配置。包括alias\ext\markType\avatarUrl
     * @param callback               加入回调
     * @param messageListener        互动群聊消息通道
     * @param eventListener          互动群聊事件通道
     * @param conversationListener   会话状态改变（如各种Update）
     * @param markTypeChangeListener mark计数变化
     */
    public void join(final long conversationId, MemberUpdateInfo memberUpdateInfo, final BIMResultCallback<BIMLiveJoinGroupResult> callback, BIMLiveMessageListener messageListener, BIMLiveGroupMemberEventListener eventListener, BIMLiveConversationListener conversationListener, BIMLiveGroupMarkTypeListener markTypeChangeListener) {
        IMLog.i(TAG, "join live group conversationShortId: " + conversationId);
        // Join is accepted only from IDLE; its own failure path puts the state back to IDLE so a
        // retry can pass this check.
        if (state != BIMLiveState.STATE_IDLE) {
            callback.onFailed(BIMErrorCode.BIM_LIVE_GROUP_ALREADY_JOIN);
            return;
        }
        // The listener is stored before the request, but onNotifyMessage drops bodies until the
        // state reaches IN_LIVE.
        this.messageListener = messageListener;
        // JOINING makes a second join fail with ALREADY_JOIN while this request is in flight.
        state = BIMLiveState.STATE_JOINING;
        this.conversationShortId = conversationId;
        JoinLiveGroupHandler handler = new JoinLiveGroupHandler(new IRequestListener<JoinLiveGroupHandler.JoinResult>() {
            @Override
            public void onSuccess(JoinLiveGroupHandler.JoinResult response) {
                IMLog.i(TAG, "join live group success conversationShortId: " + conversationId);
                BIMConversation conversation = response.getConversation();
                // The repair helper is seeded with the server's oldest index v2, the base for
                // later gap checks.
                liveMessageRepairManager = new LiveMessageRepairManager(LiveLifeManager.this, conversation, response.getOldestIndexV2());
                liveEventManager = new LiveLifeEventManager(LiveLifeManager.this, conversation, eventListener, conversationListener, markTypeChangeListener);
                liveLifePingManager = new LiveLifePingManager(LiveLifeManager.this.conversationShortId, LiveLifeManager.this);
                liveLifePingManager.startPing();
                // Set only after all three helpers exist, because onNotifyMessage uses
                // liveMessageRepairManager without a null check once the state is IN_LIVE.
                state = BIMLiveState.STATE_IN_LIVE;
                callback.onSuccess(new BIMLiveJoinGroupResult(conversation, response.getOldestIndexV2()));

            }

            @Override
            public void onFailure(IMError error) {
                if (callback != null) {
                    BIMErrorCode bimErrorCode = BIMErrorCode.getServerCommonErrorCode(error.getCode());
                    // Status 7 is remapped to the blocked-member code only when the server code
                    // maps to UNKNOWN.
                    if (bimErrorCode == BIMErrorCode.UNKNOWN && error.getStatus() == 7) { // 处理黑名单provider 特殊状态码
                        bimErrorCode = BIMErrorCode.BIM_SERVER_ADD_MEMBER_IS_BLOCK;
                    }
                    callback.onFailed(bimErrorCode);
                }
                state = BIMLiveState.STATE_IDLE;
                IMLog.i(TAG, "join live group failed conversationShortId: " + conversationId);
            }
        });
        // Passes false here, while rejoin passes true and the member's current profile.
        handler.join(conversationShortId, false, memberUpdateInfo);
    }

    /**
     * 离开互动群聊
     *
     * @param callback 离开回调
     */
    public void leave(final BIMSimpleCallback callback) {
        IMLog.i(TAG, "leave live group conversationShortId: " + conversationShortId);
        final long startTime = System.currentTimeMillis();
        // Only an active membership can leave; IDLE, JOINING and LEFT all fail with NOT_IN_GROUP.
        if (state != BIMLiveState.STATE_IN_LIVE) {
            callback.onFailed(BIMErrorCode.BIM_LIVE_GROUP_NOT_IN_GROUP);
            return;
        }
        // LEAVING makes the connect, ping and rejoin paths return early while the remove request
        // is pending.
        state = BIMLiveState.STATE_LEAVING;
        liveLifePingManager.stopPing();
        if (conversationShortId == -1) {
          callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
        }
        List<Long> list = new ArrayList<>();
        // Only the current user's id is removed from the group.
        list.add(BIMClient.getInstance().getCurrentUserID());
        RemoveLiveGroupHandler removeLiveGroupHandler = new RemoveLiveGroupHandler(new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (callback != null) {
                    callback.onSuccess();
                }
                // Success and failure both end in LEFT, so a failed leave still ends the session
                // locally.
                state = BIMLiveState.STATE_LEFT;
                // A successful leave is reported with error code 0 and an empty description.
                BIMLiveReporter.getInstance().reportLeaveLive(true, startTime, System.currentTimeMillis(), conversationShortId, 0, "");
                IMLog.i(TAG, "leave live group success conversationShortId: " + conversationShortId);

            }

            @Override
            public void onFailure(IMError error) {
                BIMErrorCode bimErrorCode = BIMErrorCode.getServerCommonErrorCode(error.getCode());
                if (callback != null) {
                    callback.onFailed(bimErrorCode);
                }
                state = BIMLiveState.STATE_LEFT;
                // The failure report carries the mapped code's value and description, with the
                // same start time taken before the request.
                BIMLiveReporter.getInstance().reportLeaveLive(false, startTime, System.currentTimeMillis(), conversationShortId, bimErrorCode.getValue(), bimErrorCode.getDesc());
                IMLog.i(TAG, "leave live group failed conversationShortId: " + conversationShortId);
            }
        });
        removeLiveGroupHandler.remove(conversationShortId, list);
    }

    /**
     * 用户发消息
     *
     * @param msg
     */
    public void onSendMessage(final BIMMessage msg) {
        if (messageListener != null) {
            // Only this callback is posted to the main handler; update, delete and receive
            // callbacks run on the calling thread.
            BIMClient.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onSendMessage(msg);
                }
            });
        }
    }

    /**
     * 用户收到别人发的更新的消息
     *
     * @param msg
     */
    public void onUpdateMessage(BIMMessage msg) {
        if (messageListener != null) {
            messageListener.onUpdateMessage(msg);
        }
    }

    // 补齐消息
    public void onRepairedMessage(MessageBody body) {
        // Repaired bodies skip the state check and the gap check and carry no metrics model, so no
        // timing is computed for them.
        IMLog.i(TAG, "onRepairedMessage() conversation_id: " + body.conversation_id + " indexV2:" + body.index_in_conversation_v2);
        handleMessageBody(body, null);
    }

    /**
     * 用户收到别人发的删除的消息
     *
     * @param msg
     */
    public void onDeleteMessage(BIMMessage msg) {
        if (messageListener != null) {
            messageListener.onDeleteMessage(msg);
        }
    }

    /**
     * 用户收到别人的消息
     *
     * @param body
     * @param model
     */
    public void onNotifyMessage(MessageBody body, ReceiverMsgMetricsModel model) {
        IMLog.i(TAG, "onReceiveMessage() conversation_id: " + body.conversation_id + " body.server_message_id " + body.server_message_id + " indexV2:" + body.index_in_conversation_v2);
        // Bodies that arrive while joining, leaving or after leaving are dropped here, not queued.
        if (state != BIMLiveState.STATE_IN_LIVE) {
            IMLog.i(TAG, "onReceiveMessage() not in liveGroup return!");
            return;
        }
        // check是否有丢消息,此时消息不会发给接收者
        boolean isPullMessage = liveMessageRepairManager.checkMayPullMessage(body.index_in_conversation_v2, LiveMessageRepairManager.CheckFrom.RECEIVE_MESSAGE);
        if (!isPullMessage) {
            // Reached only when the gap check finds nothing to pull; then the body is delivered at
            // once with its receive metrics.
            handleMessageBody(body, model);
        }

    }

    /**
     * Shared by live and repaired bodies; model is null for repaired ones.
     */
    private void handleMessageBody(MessageBody body, ReceiverMsgMetricsModel model) {
        if (body != null) {
            // Every delivered body's index v2 is batched here, whether it is a command or an
            // ordinary message.
            checkMsgAnd(body.index_in_conversation_v2);
        }
        //是command消息，走event流程
        if (CommandMessage.isCommandMsg(body)) {
            //event消息
            if (liveEventManager != null) {
                // Before a join succeeds the event helper is null, so command bodies are dropped.
                liveEventManager.handleCmd(body);
            }
        } else {
            //正常消息
            if (messageListener != null) {
                BIMMessage bimMessage = BIMLiveUtils.convert(body);
                if (model != null) {
                    final long sEndTime = BIMClient.getInstance().getServerTime();
                    // Worked example: receive start 100 and end 130 give a receive cost of 30; an
                    // s:stime of 1000 with server time 1200 gives end_end_cost 200; receive end
                    // 1150 gives load cost 50.
                    model.setRecieve_cost_time(model.getRecieve_end_time() - model.getRecieve_start_time());
                    model.setSTime(getSTime(bimMessage));
                    model.setSEndTime(sEndTime);
                    model.setEnd_end_cost(model.getSEndTime() - model.getSTime());
                    model.setLoad_cost_time(sEndTime - model.getRecieve_end_time());

                    // 别人发的消息才需要监控
                    if (model.getSTime() > 0 && body.sender != (BIMClient.getInstance().getCurrentUserID())) {
                        monitorReceiveMsgEvent(bimMessage, model);
                    }
                }
                // Delivery does not depend on the metrics; it happens with or without a model.
                messageListener.onReceiveMessage(bimMessage);
            }
        }
    }

    /**
     * Returns 0 when extra is missing, lacks s:stime, or holds an unparsable value;
     * handleMessageBody treats 0 as "do not monitor".
     */
    private long getSTime(BIMMessage bimMessage) {
        Map<String, String> map = bimMessage.getExtra();
        if (map != null && map.containsKey("s:stime")) {
            try {
                return Long.parseLong(map.get("s:stime"));
            } catch (Exception e) {
                IMLog.i(TAG, "getSTime e: " + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * 重新加入互群
     *
     * @param from rejoin from
     */
    public void rejoin(final LiveMessageRepairManager.CheckFrom from) {
        IMLog.i(TAG, "rejoin by " + from);
        // Rejoin is ignored only while leaving or left; other states still send the join request.
        if (state == BIMLiveState.STATE_LEAVING || state == BIMLiveState.STATE_LEFT) {
            IMLog.i(TAG, "rejoin failed! state: " + state + " from: " + from);
            return;
        }
        // Stays null unless the event helper, its conversation and its current member all exist,
        // and then the request carries no profile.
        MemberUpdateInfo memberUpdateInfo = null;
        if (liveEventManager != null) {
            BIMConversation bimConversation = liveEventManager.getConversation();
            if (bimConversation != null) {
                BIMMember bimMember = bimConversation.getCurrentMember();
                if (bimMember != null) {
                    // Copies ext, alias, marks and avatar so the rejoined member keeps the same
                    // profile.
                    memberUpdateInfo = new MemberUpdateInfo();
                    memberUpdateInfo.setExt(bimMember.getExt());
                    memberUpdateInfo.setAlias(bimMember.getAlias());
                    memberUpdateInfo.setMarks(bimMember.getMarkTypes());
                    memberUpdateInfo.setAvatarUrl(bimMember.getAvatarUrl());
                }
            }
        }
        JoinLiveGroupHandler handler = new JoinLiveGroupHandler(new IRequestListener<JoinLiveGroupHandler.JoinResult>() {
            @Override
            public void onSuccess(JoinLiveGroupHandler.JoinResult response) {
                IMLog.i(TAG, "rejoin success");
                // After a rejoin the server's oldest index v2 goes to the gap check, tagged with
                // what caused the rejoin.
                liveMessageRepairManager.checkMayPullMessage(response.getOldestIndexV2(), from);

            }

            @Override
            public void onFailure(IMError error) {
                // Failure is only logged; a later reconnect or a ping recovery can call rejoin
                // again.
                IMLog.i(TAG, "rejoin failed");
            }
        });
        handler.join(conversationShortId, true, memberUpdateInfo);
    }

    /**
     * ws状态切换回调
     * 检测掉线重连后BIMConnectStatus BIM_CONNECT_STATUS_CONNECTED 状态
     *
     * @param connectStatus BIMConnectStatus
     */
    public void onConnectChanged(BIMConnectStatus connectStatus) {
        IMLog.i(TAG, "onConnectChanged status: " + connectStatus + " lastConnectStatus: " + lastConnectStatus);
        // After leave starts, connection changes neither trigger a rejoin nor reach the ping
        // helper.
        if (state == BIMLiveState.STATE_LEAVING || state == BIMLiveState.STATE_LEFT) {
            IMLog.i(TAG, "onPingStatusChanged failed! state: " + state);
            return;
        }
        // Statuses other than these three leave lastConnectStatus unchanged but are still passed
        // to the ping helper below.
        if (connectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_CLOSED
                || connectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_FAILED
                || connectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_CONNECTED) {
            // Example: FAILED then CONNECTED triggers a rejoin; CONNECTED then CONNECTED does not;
            // a first CONNECTED with no earlier status also triggers one.
            if (connectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_CONNECTED && (lastConnectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_CLOSED || lastConnectStatus == BIMConnectStatus.BIM_CONNECT_STATUS_FAILED || lastConnectStatus == null)) {
                // 只有网络切换从关闭、失败到开始，执行重连。
                rejoin(LiveMessageRepairManager.CheckFrom.CONNECTED);
            }
            // Updated after the rejoin decision so the comparison uses the previous status.
            lastConnectStatus = connectStatus;
        }
        if (liveLifePingManager != null) {
            // Every status is passed on, including those not tracked above.
            liveLifePingManager.onConnectStatusChanged(connectStatus);
        }
    }


    @Override
    public void onPingStatusChanged(LiveLifePingManager.PingInfo pingInfo) {
        IMLog.i(TAG, "onPingStatusChanged pingInfo: " + pingInfo);
        // As with connection changes, ping results are neither acted on nor passed to the event
        // helper once leave has started.
        if (state == BIMLiveState.STATE_LEAVING || state == BIMLiveState.STATE_LEFT) {
            IMLog.i(TAG, "onPingStatusChanged failed! state: " + state + " pingInfo: " + pingInfo);
            return;
        }
        LiveLifePingManager.PingStatus ret = pingInfo.getPingStatus();
        if (ret == LiveLifePingManager.PingStatus.PING_SUCCESS
                || ret == LiveLifePingManager.PingStatus.PING_FAILED) {
            // A success checks the server's latest index v2 for gaps; a failure is only recorded.
            if (lastPingInfo != null && ret == LiveLifePingManager.PingStatus.PING_SUCCESS) {
                long iv2 = pingInfo.getServerLastMessage().getMessage().getIndexInConversationV2();
                liveMessageRepairManager.checkMayPullMessage(iv2, LiveMessageRepairManager.CheckFrom.PING);//pull 模拟服务端下发
                // The gap check runs first, then a rejoin if the previous tracked ping had failed,
                // so recovering from a failed ping both pulls and rejoins.
                if (lastPingInfo.getPingStatus() == LiveLifePingManager.PingStatus.PING_FAILED) {
                    // 上一次Ping挂了
                    rejoin(LiveMessageRepairManager.CheckFrom.PING);
                }
            }
            // Only success or failure results replace lastPingInfo; other statuses leave it as it
            // was.
            lastPingInfo = pingInfo;
        }
        if (liveEventManager != null) {
            // The event helper gets every ping result, whatever its status.
            liveEventManager.onPingEvent(pingInfo);
        }
    }

    // 例: 1 2 3 5 8，返回 leakCount 3，IndexV2s：4 6 7
    private Pair<Long, List<Long>> computeLeakIndex(List<Long> ivs2) {
        // Needs at least one element, since get(0) is read without a check.
        long startV2 = ivs2.get(0);
        List<Long> leakIndexV2s = new ArrayList<>();
        long leakAccuCount = 0;
        for (int i = 1; i < ivs2.size(); i++) {
            long endV2 = ivs2.get(i);
            // Any step bigger than one between the highest index so far and the next one is a gap,
            // and every index in between is counted.
            if (endV2 > startV2 + 1) {
                //有丢数据
                long leakIndexV2 = startV2 + 1;
                while (leakIndexV2 < endV2) {
                    leakAccuCount += 1; //记录丢消息的总数
                    if (leakIndexV2s.size() < maxLeakListSize) {
                        leakIndexV2s.add(leakIndexV2);//丢失的消息的iv2
                    }
                    leakIndexV2++;
                }
            }
            // Keeps the highest index seen. Example 1 5 3 6: gaps 2, 3 and 4 are recorded at 5; 3
            // and 6 then add nothing, so 3 is still reported as leaked though it arrived late.
            startV2 = Math.max(endV2, startV2);
        }
        return new Pair<>(leakAccuCount, leakIndexV2s);
    }

    private void checkMsgAnd(long iv2) {
        receiveMsgIndexList.add(iv2);
        if (receiveMsgIndexList.size() >= receiveMsgIndexListLimit) {
            // Copies and then clears, so indexes added after this point start a new batch while
            // the copy is reported on a task.
            final ArrayList<Long> data = new ArrayList<>(receiveMsgIndexList);
            receiveMsgIndexList.clear();
            Task.execute(new ITaskRunnable<Object>() {
                @Override
                public Object onRun() {
                    long startTime = System.currentTimeMillis();
                    // Start and end are the first and last indexes in arrival order, not the
                    // smallest and largest, and stay 0 for an empty copy.
                    long startIndexV2 = 0;
                    long endIndexV2 = 0;
                    if (data.size() > 0) {
                        startIndexV2 = data.get(0);
                        endIndexV2 = data.get(data.size() - 1);
                    }
                    // leak_count is the full missing count; leak_indexV2s holds at most
                    // maxLeakListSize entries.
                    Pair<Long, List<Long>> longListPair = computeLeakIndex(data);
                    // 1、xx条iv2都收到了吗？2、收到的iv2拼起来是否连续？
                    TeaEventMonitorBuilder builder = TeaEventMonitorBuilder.newBuilder().event("imsdk_live_group_check_msg")
                            .appendParam("conversation_type", BIMConversationType.BIM_CONVERSATION_TYPE_LIVE_CHAT.getValue()).appendParam("duration", System.currentTimeMillis() - startTime)
                            .appendParam("conversation_id", conversationShortId + "").appendParam("page_size", receiveMsgIndexListLimit)
                            .appendParam("leak_indexV2s", longListPair.second).appendParam("start_indexV2", startIndexV2)
                            .appendParam("leak_count", longListPair.first).appendParam("end_indexV2", endIndexV2);
                    builder.monitor();
                    return null;
                }
            }, null);
        }
    }

    private void monitorReceiveMsgEvent(BIMMessage bimMessage, ReceiverMsgMetricsModel model) {
        IMWSService imwsService = BIMClient.getInstance().getWsService();
        // getExtra is not null here, because the caller monitors only when getSTime read a
        // positive value from that map.
        String send_os = bimMessage.getExtra().get("a:send_os");
        // The result is always reported as 1; receive and send times, connection state and the log
        // id come from the model and client state at report time.
        TeaEventMonitorBuilder builder = TeaEventMonitorBuilder.newBuilder().event("imsdk_recieve_msg_live")
                .appendParam("conversation_id", bimMessage.getConversationID()).appendParam("msg_uuid", bimMessage.getUuid()).appendParam("result", 1)
                .appendParam("msg_type", bimMessage.getMsgType()).appendParam("is_background", ImSDKMonitorHelper.INSTANCE.isBackground()).appendParam("is_connected", imwsService.isConnect())
                .appendParam("net_connected", IMClient.inst().getBridge().isNetAvailable())
                .appendParam("recieve_cost_time", model.getRecieve_cost_time()).appendParam("recieve_start_time", model.getRecieve_start_time()).appendParam("recieve_end_time", model.getRecieve_end_time())
                .appendParam("send_start_time", model.getSend_start_time()).appendParam("send_msg_time", model.getSTime()).appendParam("receive_msg_time", model.getSEndTime()).appendParam("end_end_cost", model.getEnd_end_cost())
                .appendParam("load_cost_time", model.getLoad_cost_time()).appendParam("is_ws", model.isWs()).appendParam("send_os", send_os)
                .appendParam("logid", model.getLogId());
        builder.monitor();
    }

}

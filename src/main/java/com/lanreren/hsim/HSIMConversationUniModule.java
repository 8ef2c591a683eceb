/*
 * Bridges JS calls to the IM SDK: initialisation, single-chat creation, opening a chat screen,
 * sending text, and watching connection status. Results return through
 * CallBackUniHelp.callbackUnis, so each JS callback can fire more than once. Group creation is a
 * chain that passes through the Activity: toGroupChat opens a member picker, onActivityResult
 * receives the chosen IDs, createGroupConversationAndStart creates the group, and
 * sendAddMemberMessage posts an invite notice and then opens the chat. Connection events reach JS
 * through the callback stored by addBIMConnectListener and the shared connectListener.
 */
package com.lanreren.hsim;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMConnectStatus;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMConnectListener;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSendCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMGroupInfo;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.ui.BIMUIClient;
import com.bytedance.im.ui.api.BIMUIUser;
import com.bytedance.im.ui.message.adapter.ui.custom.BIMGroupNotifyElement;
import com.bytedance.im.ui.utils.BIMUINameUtils;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class HSIMConversationUniModule extends UniModule {

    /**
     * Set by addBIMConnectListener and read on each connection event. Until it is set, the helper
     * receives null and the event is silently dropped.
     */
    private UniJSCallback BIMConnectListenercallback;

    /**
     * Links the picker launched by toGroupChat to the branch in onActivityResult; both must use
     * this value.
     */
    private int REQUEST_CODE_CRETE_UID_LIST = 1000;

    /**
     * Reports success right after init returns, without waiting for any SDK result, and with empty
     * data.
     */
    @JSMethod(uiThread = true)
    public void initConversation(int appId, UniJSCallback callback) {

        BIMUIClient.getInstance().setUserProvider(new BIMDefaultUserProvider(500));

        Activity mActivity = (Activity) mUniSDKInstance.getContext();

        BIMUIClient.getInstance().init(mActivity.getApplication(), appId, null);

        new CallBackUniHelp(callback).callbackUnis(CallBackUniHelp.SUCCESS, ">>>initConversation>>>onSuccess<<<", "");
    }


    /**
     * Only creates the conversation: on success, data carries its ID for a later
     * startMessageModule call. On failure, data reads "error code = <value> -- <desc>".
     */
    @JSMethod(uiThread = true)
    public void createSingleConversationAndStart(Long otherSideUid, UniJSCallback callback) {
        BIMUIClient.getInstance().createSingleConversation(otherSideUid, new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation conversation) {
                new CallBackUniHelp(callback).callbackUnis(CallBackUniHelp.SUCCESS, ">>>createSingleConversation>>>onSuccess<<<", conversation.getConversationID());
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                new CallBackUniHelp(callback).callbackUnis(CallBackUniHelp.ERROR, ">>>createSingleConversation>>>onFailed<<<", "error code = " + code.getValue() + " -- " + code.getDesc());
            }
        });
    }

    /**
     * No callback is given, so JS learns nothing about whether the screen opened.
     */
    @JSMethod(uiThread = true)
    public void startMessageModule(String conversationId) {
        BIMUIClient.getInstance().getModuleStarter().startMessageModule(mUniSDKInstance.getContext(), conversationId);
    }


    @JSMethod(uiThread = true)
    public void sendMessage(String conversationID, String content, UniJSCallback callback) {

        // Only an empty ID is rejected; null passes this check.
        if ("".equals(conversationID)) {
            Log.e("TAG", "sendMessage: conversationId = " + conversationID);
            new CallBackUniHelp(callback).callbackUnis(CallBackUniHelp.ERROR, ">>>sendMessage>>>onFailed<<<", "conversationID is empty");
            return;
        }

        // Empty text is replaced by a fixed greeting, but null content is passed on to
        // createTextMessage unchanged.
        if (Objects.equals(content, "")) {
            content = "您好";
        }

        BIMMessage message = BIMClient.getInstance().createTextMessage(content);
        BIMClient.getInstance().sendMessage(message, conversationID, new BIMSendCallback() {
            @Override
            public void onSuccess(BIMMessage message) {
                Log.i("TAG", "onSuccess: 发送消息成功过");
                // Success data echoes the conversation ID rather than anything taken from the sent
                // message.
                new CallBackUniHelp(callback).callbackUnis(CallBackUniHelp.SUCCESS, ">>>sendMessage>>>onSuccess<<<", conversationID);

            }

            @Override
            public void onError(BIMMessage message, BIMErrorCode code) {
                Log.i("TAG", "onSuccess: 发送消息失败过");
                new CallBackUniHelp(callback).callbackUnis(CallBackUniHelp.ERROR, ">>>sendMessage>>>onFailed<<<", "error code = " + code.getValue() + " -- " + code.getDesc());

            }
        });
    }

    /**
     * Launches the member picker through an implicit intent action with an empty invalid-UID list.
     * The chosen IDs come back in onActivityResult under "uid_list".
     */
    @JSMethod(uiThread = true)
    public void toGroupChat(){
        // 去创建群聊时，先去选择群聊成员
        Intent intent = new Intent();
        intent.putExtra("title", "发起群聊");
        ArrayList<Long> uidListInvalid = new ArrayList<>();
        intent.putExtra("uid_list_invalid", uidListInvalid);
        intent.setAction("com.bytedance.im.app.member.user.VEUserAddActivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Activity mActivity = (Activity) mUniSDKInstance.getContext();
        mActivity.startActivityForResult(intent, REQUEST_CODE_CRETE_UID_LIST);

    }

    //连接回调
    private BIMConnectListener connectListener = new BIMConnectListener() {
        // The status is serialised into the data string, for example
        // {"fun":"onConnectStatusChanged","statusValue":...,"statusName":...}. The result is
        // always SUCCESS, so JS tells events apart by "fun".
        @Override
        public void onConnectStatusChanged(BIMConnectStatus status) {
            Log.i("TAG", "onConnectStatusChanged() status: " + status + " thread:" + Thread.currentThread());
            JSONObject  jsonObject = new JSONObject();
            jsonObject.put("fun","onConnectStatusChanged");
            jsonObject.put("statusValue",status.getValue());
            jsonObject.put("statusName",status.getDesc());
            new CallBackUniHelp(BIMConnectListenercallback).callbackUnis(CallBackUniHelp.SUCCESS, ">>>BIMConnectListenercallback>>>onConnectStatusChanged<<<", jsonObject.toJSONString());
        }

        @Override
        public void onTokenInvalid(BIMErrorCode errorCode) {

            JSONObject  jsonObject = new JSONObject();
            jsonObject.put("fun","onTokenInvalid");
            jsonObject.put("errorCode",errorCode.getValue());
            jsonObject.put("errorName",errorCode.getDesc());

            // The logout happens before JS is notified, and the event is still reported with a
            // SUCCESS result.
            BIMUIClient.getInstance().logout();

            new CallBackUniHelp(BIMConnectListenercallback).callbackUnis(CallBackUniHelp.SUCCESS, ">>>BIMConnectListenercallback>>>onTokenInvalid<<<", jsonObject.toJSONString());
        }
    };

    /**
     * Runs off the UI thread. Each call replaces the stored callback and registers the same
     * connectListener instance again.
     */
    @JSMethod(uiThread = false)
    public void addBIMConnectListener(UniJSCallback callback) {

        BIMConnectListenercallback = callback;

        BIMUIClient.getInstance().addConnectListenerListener(connectListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the picker request is handled; a missing or empty "uid_list"
        // ends the flow without creating a group.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CRETE_UID_LIST) {

            ArrayList<Long> mUIDListArrayList = (ArrayList<Long>) data.getSerializableExtra("uid_list");
            if (mUIDListArrayList != null && !mUIDListArrayList.isEmpty()) {
                // 选择好群聊成员后，去创建群聊
                createGroupConversationAndStart(mUIDListArrayList);
            }
        }
    }

    /**
     * Uses a fixed group name. Failures only show a toast and no JS callback is made; success
     * moves on to the invite notice.
     */
    private void createGroupConversationAndStart(List<Long> uidList) {
        BIMGroupInfo mBIMGroupInfo = new BIMGroupInfo.BIMGroupInfoBuilder()
                .name("未命名群聊").build();

        BIMUIClient.getInstance().createGroupConversation(mBIMGroupInfo, uidList, new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation conversation) {
                Log.i("TAG", "createGroupConversationAndStart() onSuccess()");
                // 发送群聊消息
                sendAddMemberMessage(conversation, uidList);
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                Log.i("TAG", "createGroupConversationAndStart() onFailed() code: " + code);

                // 创建群聊时 需要提示用户超出限制
                if (code == BIMErrorCode.BIM_SERVER_ERROR_CREATE_CONVERSATION_MORE_THAN_LIMIT) {
                    Toast.makeText((Activity) mUniSDKInstance.getContext(), "加群个数超过上限", Toast.LENGTH_SHORT).show();
                } else if (code == BIMErrorCode.BIM_SERVER_ERROR_CREATE_CONVERSATION_MEMBER_TOUCH_LIMIT) {
                    Toast.makeText((Activity) mUniSDKInstance.getContext(), "群成员已达上限", Toast.LENGTH_SHORT).show();
                } else {
                    // Codes other than the two limit errors are shown raw inside the toast text.
                    Toast.makeText((Activity) mUniSDKInstance.getContext(), "创建群聊失败 code: " + code, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The same list from onActivityResult is changed here, because the current user is appended to
     * it.
     */
    private void sendAddMemberMessage(BIMConversation conversation, List<Long> uidList) {
        if (uidList == null || uidList.isEmpty()) {
            return;
        }

        // Adding the current user lets a single lookup return the inviter together with the
        // invitees.
        uidList.add(BIMClient.getInstance().getCurrentUserID());

        BIMUIClient.getInstance().getUserProvider().getUserInfoListAsync(uidList, new BIMResultCallback<List<BIMUIUser>>() {
            @Override
            public void onSuccess(List<BIMUIUser> localList) {
                // 找出当前用户作为邀请人，并从被邀请列表中移除
                BIMUIUser invitee = null;
                // The first entry matching the current user is removed and kept as the inviter; if
                // none matches, invitee stays null and the rest are all listed.
                for (Iterator<BIMUIUser> iterator = localList.iterator(); iterator.hasNext(); ) {
                    BIMUIUser user = iterator.next();
                    if (user.getUid() == BIMClient.getInstance().getCurrentUserID()) {
                        iterator.remove();
                        invitee = user;
                        break;
                    }
                }
                // The text joins the inviter's nickname, a fixed phrase, the remaining users'
                // nickname list and a closing phrase.
                String content = BIMUINameUtils.getShowNickName(invitee) + " 邀请 " + BIMUINameUtils.buildNickNameList(localList) + " 加入群聊";

                BIMGroupNotifyElement groupNotifyElement = new BIMGroupNotifyElement();
                groupNotifyElement.setText(content);
                BIMMessage message = BIMUIClient.getInstance().createCustomMessage(groupNotifyElement);

                // Only onSuccess acts: the chat screen opens after the notice is sent, so a failed
                // send leaves the user where they are.
                BIMUIClient.getInstance().sendMessage(message, conversation.getConversationID(), new BIMSendCallback() {
                    @Override
                    public void onError(BIMMessage message, BIMErrorCode code) {

                    }

                    @Override
                    public void onSuccess(BIMMessage message) {
                        // 创建完群聊，跳转到消息详情
                        BIMUIClient.getInstance().getModuleStarter().startMessageModule((Activity) mUniSDKInstance.getContext(), conversation.getConversationID());
                    }

                    @Override
                    public void onSaved(BIMMessage message) {

                    }

                    @Override
                    public void onProgress(BIMMessage message, int progress) {

                    }
                });
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                // A failed lookup only logs, so no notice is sent and the new conversation is not
                // opened.
                Log.i("TAG", "getUserFullInfoList() BIMErrorCode() code: " + code);
            }
        });
    }
}

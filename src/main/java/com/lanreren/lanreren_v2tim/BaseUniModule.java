/*
 * Bridges the Tencent IM V2TIM SDK to a uni-app script page. The exposed methods, the config
 * helper and the nested adapters each turn an SDK callback into a JSON reply sent through
 * CallBackUniHelp to a JSCallback. One-shot results (operation success or failure, value results,
 * log lines) go through callbackUni. The group and simple-message listeners use callbackUnis, so
 * the same script function keeps receiving events. Each reply builds a new CallBackUniHelp around
 * the stored JSCallback, so the only shared state is the static isLog flag. Listener payloads
 * carry a "fun" key naming the event, so one script handler can dispatch on it.
 */
package com.lanreren.lanreren_v2tim;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMLogListener;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class BaseUniModule extends UniModule {

  /**
   * Public slot for a group listener tied to this module instance; it stays null until a caller
   * assigns one.
   */
  public V2TIMGroupListenerCallbacks mV2TIMGroupListenerCallbacks = null;
  @JSMethod(uiThread = true)
  public void showToast(JSCallback jsCallback){
    // Replies only when the module's context is an Activity; for any other context the callback is
    // never invoked.
    if (mWXSDKInstance.getContext() instanceof Activity) {
      String msg=">>>测试弹框<<<";
      if(CallBackUniHelp.isLog){
        // Duration 0 is Toast.LENGTH_SHORT; the toast and log appear only while the static isLog
        // flag is on.
        Toast.makeText(mWXSDKInstance.getContext(),msg,0).show();
        Log.i("TAG",msg);
      }
      new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.SUCCESS,">>>测试弹框回调<<<");
    }

  }
  @JSMethod(uiThread = true)
  public void isLog(boolean isLog,JSCallback jsCallback){
    // isLog is static, so the flag applies to every module instance and every later showToast
    // call; the reply echoes the new value as the string "true" or "false".
    CallBackUniHelp.isLog=isLog;
    new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.SUCCESS,">>>isLog<<<",String.valueOf(isLog));
  }
  //自定义方法返回配置回调给UNIAPP
  public V2TIMSDKConfig getV2TIMSDKConfig(JSCallback jsCallback ){
    // This method has no @JSMethod annotation, so it is for Java callers rather than the script
    // side. Its log listener only fires once the SDK is given the returned config.
    V2TIMSDKConfig config = new V2TIMSDKConfig();  // 创建 V2TIMSDKConfig 对象
    config.setLogLevel(6); // 修改日志级别
    config.setLogListener(new V2TIMLogListener() {    // 设置 Listener 监听底层输出的日志
      @Override
      public void onLog(int logLevel, String logContent) {
        super.onLog(logLevel, logContent);
        // Each log line becomes an object with logLevel and logContent, serialized into the data
        // string; any exception while building it is reported as result 1 with the exception
        // message.
        JSONObject jo=new JSONObject();
        try {
          jo.put("logLevel",logLevel);
          jo.put("logContent",logContent);
          new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.SUCCESS,">>>getV2TIMSDKConfig<<<",jo.toJSONString());
        }catch (Exception e){
          e.printStackTrace();
          new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.ERROR,">>>getV2TIMSDKConfig<<<",e.getMessage());
        }
      }
    });
    return config;
  }



  /**
   * Adapts an SDK operation that returns no value: success sends result 0 with empty data. Failure
   * sends result 1 with the SDK description in data and its code in errorcode, e.g. onError(7,
   * "fail") gives result 1, data "fail", errorcode 7.
   */
  public static class V2TIMCallbacks implements V2TIMCallback {
    private JSCallback jsCallback ;
    V2TIMCallbacks(JSCallback jsCallback){
      this.jsCallback=jsCallback;
    }
    @Override
    public void onSuccess() {
      new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.SUCCESS,">>>V2TIMCallbacks<<<");
    }


    @Override
    public void onError(int code, String desc) {
      new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.ERROR,">>>V2TIMCallbacks<<<",desc,code);
    }
  }
  /**
   * Raw-typed, so it accepts any value callback and sends the result's toString() as data. A null
   * result throws inside the try and is reported as result 1 with the exception message instead.
   */
  public static class V2TIMValueCallbacks implements V2TIMValueCallback  {
    private JSCallback jsCallback=null;
    V2TIMValueCallbacks(JSCallback jsCallback){
      this.jsCallback=jsCallback;
    }
    @Override
    public void onSuccess(Object o) {
     try {
       new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.SUCCESS,">>>V2TIMValueCallback<<<",o.toString());
     }catch (Exception e){
       e.printStackTrace();
       new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.ERROR,">>>V2TIMValueCallback<<<",e.getMessage());
     }
    }

    @Override
    public void onError(int code, String desc) {
      new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.ERROR,">>>V2TIMValueCallback<<<",desc,code);
    }
  }
  /**
   * Serializes the returned V2TIMMessage with fastjson into the data string; a serialization
   * failure is reported as result 1 with the exception message instead of reaching the SDK.
   */
  public static class V2TIMValueGroupCallbacks implements V2TIMValueCallback<V2TIMMessage> {
    private JSCallback jsCallback=null;
    V2TIMValueGroupCallbacks(JSCallback jsCallback){
      this.jsCallback=jsCallback;
    }

    @Override
    public void onSuccess(V2TIMMessage v2TIMMessage) {
      try{
        new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.SUCCESS,">>>V2TIMValueCallback<<<", JSON.toJSONString(v2TIMMessage));
      }catch (Exception e){
        e.printStackTrace();
      new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.ERROR,">>>V2TIMValueCallback<<<",e.getMessage());
      }

    }

    @Override
    public void onError(int i, String s) {
      new CallBackUniHelp(jsCallback).callbackUni(CallBackUniHelp.ERROR,">>>V2TIMValueCallback<<<",s,i);
    }
  }
  /**
   * Uses callbackUnis throughout, so a script function registered once keeps receiving every group
   * event.
   */
  public static class V2TIMGroupListenerCallbacks extends V2TIMGroupListener {
    private JSCallback jsCallback=null;
    V2TIMGroupListenerCallbacks(JSCallback jsCallback){
      this.jsCallback=jsCallback;
    }

    @Override
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
      super.onMemberEnter(groupID, memberList);
      try {
        JSONObject jo=new JSONObject();
        jo.put("fun","onMemberEnter");
        jo.put("groupID",groupID);
        // The member list is serialized to a JSON string and stored as a string value, then the
        // whole object is serialized again. The script must therefore parse data and then parse
        // memberList a second time.
        jo.put("memberList", JSON.toJSONString(memberList));
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.SUCCESS,">>>V2TIMGroupListenerCallbacks>>>onMemberEnter<<<",jo.toJSONString());
      }catch (Exception e){
        e.printStackTrace();
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.ERROR,">>>V2TIMGroupListenerCallbacks>>>onMemberEnter<<<",e.getMessage());
      }
    }

    @Override
    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
      super.onMemberLeave(groupID, member);
      try {
        JSONObject jo=new JSONObject();
        jo.put("fun","onMemberLeave");
        jo.put("groupID",groupID);
        jo.put("member",JSON.toJSONString(member));
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.SUCCESS,">>>V2TIMGroupListenerCallbacks>>>onMemberLeave<<<",jo.toJSONString());
      }catch (Exception e){
        e.printStackTrace();
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.ERROR,">>>V2TIMGroupListenerCallbacks>>>onMemberLeave<<<",e.getMessage());
      }
    }

    @Override
    public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
      super.onGroupDismissed(groupID, opUser);
      try {
        JSONObject jo=new JSONObject();
        jo.put("fun","onGroupDismissed");
        jo.put("groupID",groupID);
        jo.put("opUser",JSON.toJSONString(opUser));
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.SUCCESS,">>>V2TIMGroupListenerCallbacks>>>onGroupDismissed<<<",jo.toJSONString());
      }catch (Exception e){
        e.printStackTrace();
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.ERROR,">>>V2TIMGroupListenerCallbacks>>>onGroupDismissed<<<",e.getMessage());
      }
    }

    @Override
    public void onReceiveRESTCustomData(String groupID, byte[] customData) {
      super.onReceiveRESTCustomData(groupID, customData);
      try {
        JSONObject jo=new JSONObject();
        jo.put("fun","onReceiveRESTCustomData");
        jo.put("groupID",groupID);
        // The custom bytes are decoded with the platform default charset; null bytes throw and are
        // reported as result 1.
        jo.put("customData",new String(customData));
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.SUCCESS,">>>V2TIMGroupListenerCallbacks>>>onReceiveRESTCustomData<<<",jo.toJSONString());
      }catch (Exception e){
        e.printStackTrace();
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.ERROR,">>>V2TIMGroupListenerCallbacks>>>onReceiveRESTCustomData<<<",e.getMessage());
      }
    }
  }


  /**
   * Forwards group text and custom messages through the keep-alive callback. Both events put their
   * content under the "text" key, so the script tells them apart by "fun".
   */
  public static class V2TIMSimpleMsgListeners extends V2TIMSimpleMsgListener {
    private JSCallback jsCallback=null;
    V2TIMSimpleMsgListeners(JSCallback jsCallback){
      this.jsCallback=jsCallback;
    }

    @Override
    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
      super.onRecvGroupTextMessage(msgID, groupID, sender, text);
      try {
        JSONObject jo=new JSONObject();
        jo.put("fun","onRecvGroupTextMessage");
        jo.put("msgID",msgID);
        jo.put("groupID",groupID);
        jo.put("sender", JSON.toJSONString(sender));
        jo.put("text",text);
        // JSON.toJSONString(jo) gives the same string as jo.toJSONString(). As with the group
        // listener, sender is double-encoded inside data.
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.SUCCESS,">>>onRecvGroupTextMessage<<<",JSON.toJSONString(jo));
      }catch (Exception e){
        e.printStackTrace();
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.ERROR,">>>onRecvGroupTextMessage<<<",e.getMessage());
      }
    }

    @Override
    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
      super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
      try {
        JSONObject jo=new JSONObject();
        jo.put("fun","onRecvGroupCustomMessage");
        jo.put("msgID",msgID);
        jo.put("groupID",groupID);
        jo.put("sender",JSON.toJSONString(sender));
        // Custom bytes are decoded with the platform default charset and stored under "text", the
        // same key used for text messages.
        jo.put("text",new String(customData));
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.SUCCESS,">>>onRecvGroupCustomMessage<<<",JSON.toJSONString(jo));
      }catch (Exception e){
        e.printStackTrace();
        new CallBackUniHelp(jsCallback).callbackUnis(CallBackUniHelp.ERROR,">>>onRecvGroupCustomMessage<<<",e.getMessage());
      }
    }
  }

  /**
   * Public slot for a message listener tied to this module instance; it stays null until a caller
   * assigns one.
   */
  public V2TIMSimpleMsgListeners v2TIMSimpleMsgListeners=null;
}

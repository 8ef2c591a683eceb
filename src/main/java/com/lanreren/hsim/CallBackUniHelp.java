/*
 * Wraps a JS callback and sends it a four-field JSON result built from a status, message, data
 * string and error code. callbackUni uses a one-shot invoke, while callbackUnis keeps the callback
 * alive for repeated reports. MyBIMSimpleCallback adapts the IM SDK's success/failure callback
 * onto the same result format.
 */
package com.lanreren.hsim;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.taobao.weex.bridge.JSCallback;

public class CallBackUniHelp {
  public static final int SUCCESS = 0;
  public static final int ERROR = 1;
  private static final String RESULT_NAME = "result";
  private static final String MSG_NAME = "msg";
  private static final String DATA_NAME = "data";
  private static final String ERROR_CODE_NAME = "errorcode";
  /**
   * May be null, in which case every callback method builds the JSON and then drops it.
   */
  private JSCallback mJSCallback;

  /**
   * Global switch read by this class and BaseUniModule to decide whether to log; it is never set
   * here, so it defaults to false.
   */
  public static boolean isLog;

  public CallBackUniHelp() {
    mJSCallback = null;
  }

  public CallBackUniHelp(JSCallback callback) {
    mJSCallback = callback;
  }

  public void callbackUni(int result, String msg) {
    callbackUni(result, msg, "", 0);
  }

  public void callbackUni(int result, String msg, String data) {
    callbackUni(result, msg, data, 0);
  }

  /**
   * For example, callbackUni(ERROR, "m", "d", 7) invokes the callback with
   * {"result":1,"msg":"m","data":"d","errorcode":7}; the shorter overloads pass "" and 0.
   */
  public void callbackUni(int result, String msg, String data, int errorcode) {
    JSONObject jsonResult = new JSONObject();
    jsonResult.put(RESULT_NAME, result);
    jsonResult.put(MSG_NAME, msg);
    jsonResult.put(DATA_NAME, data);
    jsonResult.put(ERROR_CODE_NAME, errorcode);
    if (mJSCallback != null) {
      mJSCallback.invoke(jsonResult);
    }
  }


  public void callbackUnis(int result, String msg) {
    callbackUnis(result, msg, "", 0);
  }

  public void callbackUnis(int result, String msg, String data) {
    callbackUnis(result, msg, data, 0);
  }

  /**
   * Uses invokeAndKeepAlive, so the same JS callback can be called again, as the connection
   * listener in HSIMConversationUniModule does.
   */
  public void callbackUnis(int result, String msg, String data, int errorcode) {
    JSONObject jsonResult = new JSONObject();
    jsonResult.put(RESULT_NAME, result);
    jsonResult.put(MSG_NAME, msg);
    jsonResult.put(DATA_NAME, data);
    jsonResult.put(ERROR_CODE_NAME, errorcode);
    if (mJSCallback != null) {
      mJSCallback.invokeAndKeepAlive(jsonResult);
    }
  }

  /**
   * The name is put into the message and log text. On failure, data holds the error description
   * and errorcode holds its numeric value.
   */
  public static BIMSimpleCallback MyBIMSimpleCallback(String name, JSCallback callback){
    return new BIMSimpleCallback() {
      @Override
      public void onSuccess() {
        if (isLog) {
          Log.i("TAG",name+"    onSuccess: ");
        }

        if (callback != null) {
          new CallBackUniHelp(callback).callbackUni(CallBackUniHelp.SUCCESS, ">>>" + name + "<<<>>>HSIMCallback<<<");
        }
      }

      @Override
      public void onFailed(BIMErrorCode code) {
        if (isLog) {
          Log.i("TAG",name+"    onFailed: ");
        }

        if (callback != null) {
          new CallBackUniHelp(callback).callbackUni(CallBackUniHelp.ERROR, ">>>" + name + "<<<>>>HSIMCallback<<<", code.getDesc(), code.getValue());
        }
      }
    };


  }

}

/*
 * Wraps a JSCallback and sends every reply as one JSON object with the keys result, msg, data and
 * errorcode. callbackUni uses invoke for a single reply, while callbackUnis uses
 * invokeAndKeepAlive so the script function stays registered for later events. The shorter
 * overloads fill data with an empty string and errorcode with 0. A wrapper without a callback
 * silently drops every reply.
 */
package com.lanreren.lanreren_v2tim;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

public class CallBackUniHelp {

    private static final String RESULT_NAME="result";
    private static final String MSG_NAME="msg";
    private static final String DATA_NAME="data";
    private static final String ERROR_CODE_NAME="errorcode";
    public static final int SUCCESS=0;
    public static final int ERROR=1;
    /**日志设置**/
    public static  boolean isLog=false;
    /**回调**/
    private JSCallback jsCallback=null;

    /**
     * Leaves jsCallback null, so every reply from this instance is built and then discarded.
     */
    public CallBackUniHelp(){

    }

    public CallBackUniHelp(JSCallback jsCallback) {
        this.jsCallback=jsCallback;
    }

    /**
     * 回调
     * @param result  0代表成功，1代表失败
     */
    public void callbackUni(int result,String msg) {
      // For example, callbackUni(SUCCESS, "m") sends result 0, msg "m", data "" and errorcode 0.
      callbackUni(result,msg,"",0);
    }
    public void callbackUni(int result,String msg,String data) {
        callbackUni(result,msg,data,0);
    }
    public void callbackUni(int result,String msg,String data,int errorCode) {
        JSONObject resultData=new JSONObject();
        resultData.put(RESULT_NAME,result);
        resultData.put(MSG_NAME,msg);
        resultData.put(DATA_NAME,data);
        resultData.put(ERROR_CODE_NAME,errorCode);
        if (null!=jsCallback){
            jsCallback.invoke(resultData);
        }
    }
    /**
     * 回调并保持继续新回调
     * @param result  0代表成功，1代表失败
     */
    public void callbackUnis(int result,String msg) {
        callbackUnis(result,msg,"",0);
    }
    public void callbackUnis(int result,String msg,String data) {
        callbackUnis(result,msg,data,0);
    }
    public void callbackUnis(int result,String msg,String data,int errorCode) {
        JSONObject resultData=new JSONObject();
        resultData.put(RESULT_NAME,result);
        resultData.put(MSG_NAME,msg);
        resultData.put(DATA_NAME,data);
        resultData.put(ERROR_CODE_NAME,errorCode);
        if (null!=jsCallback){
            jsCallback.invokeAndKeepAlive(resultData);
        }
    }
}

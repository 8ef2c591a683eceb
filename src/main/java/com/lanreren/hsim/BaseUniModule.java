/*
 * Exposes one JS-callable method that, when the page runs in an Activity, optionally shows a test
 * toast and log line, then reports success once through CallBackUniHelp.
 */
package com.lanreren.hsim;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.common.UniModule;

public class BaseUniModule extends UniModule {
    @JSMethod(uiThread = true)
    public void showToast(JSCallback callback){
      // Nothing happens for a non-Activity context, not even the callback; isLog only decides
      // whether the toast and log appear.
      if(mWXSDKInstance.getContext() instanceof Activity){
          if(CallBackUniHelp.isLog){
              Toast.makeText(mWXSDKInstance.getContext(),">>>测试弹框<<<",Toast.LENGTH_SHORT).show();
              Log.i("TAG",">>>测试弹框<<<");
          }

          new CallBackUniHelp(callback).callbackUni(CallBackUniHelp.SUCCESS,">>>测试弹框回调<<<");

      }
    }

}

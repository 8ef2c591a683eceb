/*
 * Provides a uni-app component that hosts a WebView inside a RelativeLayout. It loads URLs on
 * request from uni-app and turns calls from the page's own scripts into component events.
 * initComponentHostView creates the WebView and registers MyJSInterface as nativeBridge, and
 * loadUrl then uses that WebView. When the page calls nativeBridge.jumpDetailPage, the JSON string
 * it passes is delivered to uni-app as an itemClick event on the UI thread.
 */
package com.lanreren.wv;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

public class WebViewUniComponent extends UniComponent<RelativeLayout> {

    /**
     * Created in initComponentHostView. loadUrl depends on that having run first; otherwise the
     * resulting NullPointerException is rethrown as RuntimeException.
     */
    WebView webView;
    public WebViewUniComponent(UniSDKInstance instance) {
        this(instance, null, null);
    }

    public WebViewUniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WebViewUniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected RelativeLayout initComponentHostView(Context context) {
        RelativeLayout rootView = new RelativeLayout(context);
        //初始化webview
        this.webView = new WebView(context);
        // Full width, with height following the WebView's content.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(webView);
        // Exposed to page JavaScript as window.nativeBridge. Only methods marked
        // @JavascriptInterface can be called through it.
        webView.addJavascriptInterface(new MyJSInterface(webView), "nativeBridge");
        WebSettings settings = webView.getSettings();
        //设置支持JS
        settings.setJavaScriptEnabled(true);
        //允许JS自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Load errors are only logged, so the uni-app side receives no event for them.
        webView.setWebViewClient(new WebViewClient() {
            //加载页面发生错误时调用
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("TAG", "onReceivedError:  errorCode==========" + errorCode);
                Log.i("TAG", "onReceivedError:  description==========" + description);
                Log.i("TAG", "onReceivedError:  failingUrl==========" + failingUrl);
            }
        });
        return rootView;
    }
    @UniJSMethod
    public void loadUrl(String url){
        try {
            webView.loadUrl(url);
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    private class MyJSInterface {

        private WebView webView;
        public MyJSInterface(WebView webView) {
            this.webView = webView;
        }

        /**
         * WebView calls this off the UI thread. Gson parses the string first, so malformed JSON
         * throws here and no event fires; otherwise the raw string, not the parsed object, is
         * passed on. fireEvent is posted through the host Activity, so the instance context must
         * be an Activity.
         */
        @JavascriptInterface
        public void jumpDetailPage(String json) {
            RequestData requestData = new Gson().fromJson(json,RequestData.class);
            new Thread(()->{
                ((Activity)mUniSDKInstance.getContext()).runOnUiThread(()->{
                    // The event payload is {detail: {params: json}}; for example, a page sending
                    // {"data":{"id":"7"}} produces detail.params equal to that same string.
                    Map<String,Object> map = new HashMap<>();
                    Map<String,Object> detail = new HashMap<>();
                    detail.put("params",json);
                    map.put("detail",detail);
                    fireEvent("itemClick",map);
                });
            }).start();
        }
        /**
         * Gson mapping for the expected shape {data: {id, rangeListId, title, url}}.
         */
        private class RequestData {
            public DataContent data;

            public DataContent getData() {
                return data;
            }
        }
        private class DataContent {
            public String id;
            public String[] rangeListId;
            public String title;
            public String url;

            public DataContent() {
            }

            public String getId() {
                return this.id;
            }

            public String getUrl() {
                return this.url;
            }

            public String getTitle() {
                return this.title;
            }

            public String[] getRangeListId() {
                return this.rangeListId;
            }
        }
    }
}

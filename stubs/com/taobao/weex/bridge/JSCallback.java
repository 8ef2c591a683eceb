// Stand-in for the uni-app host's weex callback (com.taobao.weex.bridge.JSCallback, DCloud uniapp-v8-release.aar):
// the page's function that a JS method answers through.
package com.taobao.weex.bridge;

public interface JSCallback {

    /** Hands the result to the page once; the function is released afterwards. */
    void invoke(Object data);

    /** Hands the result to the page and keeps the function for later results. */
    void invokeAndKeepAlive(Object data);
}

// Stand-in for the uni-app host's callback (io.dcloud.feature.uniapp.bridge.UniJSCallback, DCloud
// uniapp-v8-release.aar); plug-ins hand it on where a weex JSCallback is taken.
package io.dcloud.feature.uniapp.bridge;

import com.taobao.weex.bridge.JSCallback;

public interface UniJSCallback extends JSCallback {
}

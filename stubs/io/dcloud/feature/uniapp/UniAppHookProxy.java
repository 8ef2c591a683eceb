// Stand-in for the uni-app host's application hook (io.dcloud.feature.uniapp.UniAppHookProxy, DCloud
// uniapp-v8-release.aar): the host calls each registered proxy when the app starts.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {

    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}

// Stand-in for the uni-app host's module base (io.dcloud.feature.uniapp.common.UniModule, DCloud
// uniapp-v8-release.aar): the host sets the page instance, whose context is the Activity, and passes
// on the Activity's results and lifecycle.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {

    public UniSDKInstance mUniSDKInstance;
    /** The same instance under its weex name. */
    public UniSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityDestroy() {
    }
}

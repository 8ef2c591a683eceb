package com.caltanex.app.helper;

import android.app.Activity;
import android.widget.Toast;

import com.caltanex.app.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat login through the WeChat app. */
public class WxAppInstalledHelper {
    private final Activity activity;

    public WxAppInstalledHelper(Activity activity) {
        this.activity = activity;
    }

    public void toLoginWX() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.APP_NEW_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先下载安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(Constants.APP_NEW_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }
}

/*
 * Wraps the WeChat open SDK for sign-in and sharing; each send first gets an API object registered
 * under Constants.APP_NEW_ID, or shows a toast and stops when the WeChat app is not installed.
 * Sharing runs in steps the caller drives. toPopImg asks for a chat or moments and reports the
 * index to IShareScene. setLoadShareImg loads an image with Glide and hands the bitmap, or null on
 * failure, to IGetShareLoad. The caller then sends the image itself or a web page with a
 * thumbnail.
 */
package com.caltanex.app.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caltanex.app.Constants;
import com.caltanex.app.listener.IGetShareLoad;
import com.caltanex.app.xpopup.CurrencyXpopup;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;

/** WeChat login and sharing through the WeChat app. */
public class WxAppInstalledHelper {
    /** The share target picked: "0" a chat (WXSceneSession), "1" moments (WXSceneTimeline). */
    public interface IShareScene {
        void onShareScene(String scene);
    }

    private final Activity activity;
    /**
     * shareLoad and shareScene are set only by the three-argument constructor. setLoadShareImg
     * needs shareLoad, and toPopImg skips its callback when shareScene is null.
     */
    private IGetShareLoad shareLoad;
    private IShareScene shareScene;

    public WxAppInstalledHelper(Activity activity) {
        this.activity = activity;
    }

    public WxAppInstalledHelper(Activity activity, IGetShareLoad shareLoad, IShareScene shareScene) {
        this.activity = activity;
        this.shareLoad = shareLoad;
        this.shareScene = shareScene;
    }

    public void toLoginWX() {
        IWXAPI api = api();
        if (api == null) return;
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the member's profile as well as the openid; the state string
        // comes back with the response so the reply can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /** Asks where to share to. */
    public void toPopImg() {
        CurrencyXpopup.selectBottomListXpopup(activity, Arrays.asList("微信好友", "朋友圈"), index -> {
            // index is the position in the two-entry list, so the scene string is "0" for the
            // first entry and "1" for the second.
            if (shareScene != null) shareScene.onShareScene(String.valueOf(index));
        });
    }

    public void toWxShareProduct(Bitmap bitmap, int scene) {
        IWXAPI api = api();
        if (api == null) return;
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        send(api, msg, "img", scene);
    }

    public void toWxShareWXWebpageObject(Bitmap bitmap, String url, String title, String description, int scene) {
        IWXAPI api = api();
        if (api == null) return;
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = description;
        // The thumbnail is scaled to 120 by 120 pixels; a null bitmap sends the page with no
        // thumbnail.
        if (bitmap != null) msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        send(api, msg, "webpage", scene);
    }

    /** Loads the share image, then hands it to the share listener. */
    public void setLoadShareImg(String url) {
        // The loading indicator goes up before the request, and both of the outcomes below take it
        // down again before handing over the bitmap.
        shareLoad.loadingShareShows();
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                shareLoad.loadingShareHides();
                shareLoad.loadingBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                shareLoad.loadingShareHides();
                // A failed load passes null, so the listener must handle sharing with no image.
                shareLoad.loadingBitmap(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private IWXAPI api() {
        // A new API object is made on each call; the true argument has the SDK check the app's
        // signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.APP_NEW_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先下载安装微信客户端", Toast.LENGTH_SHORT).show();
            return null;
        }
        // registerApp runs on every call before any request is sent, so each request goes out
        // under the registered id.
        api.registerApp(Constants.APP_NEW_ID);
        return api;
    }

    private static void send(IWXAPI api, WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction joins the message type and the current millisecond count, e.g. "webpage"
        // followed by the time, giving each request its own tag for matching WeChat's reply.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}

/*
 * Shows a full-screen pulled live stream and can switch the viewer into a two-way RTC call on top
 * of it. onCreate must run before uniappLoad, because it builds the containers and the player
 * surface that startPlay attaches to. uniappLoad then stores the connection data, gets the shared
 * VeLiveAudienceManager and starts playback. startInteractive and stopInteractive set mIsInteract,
 * and updateUIState swaps the full-size container between the player surface and the local camera
 * view, while remote video goes into a small overlay.
 */
package com.lanreren.livertc.liveinteract.audience;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pandora.common.env.Env;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.StreamRemoveReason;

import java.util.HashMap;
import java.util.Map;

/** 视频段连麦界面（观众）*/
public class InteractAudienceActivity extends FrameLayout  {

    /**
     * Holds one render view per remote user id, created lazily by getUserRenderView and reused, so
     * adding and removing act on the same instance; stopInteractive empties it.
     */
    private final Map<String, TextureView> mUidViewMap = new HashMap<>();
    private Button mInteractBtn;
    private Button mSeiBtn;
    private SurfaceView mPlayerView;
    /**
     * Full-size container that holds either the player surface or the local camera view, as chosen
     * by updateUIState.
     */
    private FrameLayout mLocalVideoContainer;
    private FrameLayout mRmtVideoContainer;
    private TextureView mLocalView;

    private Activity mActivity;


    private String mAppId = "";

    private String mUserId = "";
    private String mRoomId = "";
    private String mRtcToken = "";

    private String mPullUrl = "";

    private VeLiveAudienceManager mVeLiveAudienceManager;

    private boolean mIsInteract;


    public InteractAudienceActivity(Context context) {
        super(context);
    }

    public InteractAudienceActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractAudienceActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InteractAudienceActivity(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * create returns an existing instance unchanged, and returns null when none exists and appId
     * or userId is empty; startPlay then throws a NullPointerException. startPlay also throws if
     * onCreate has not run yet, because the containers are still null. Any exception is logged and
     * rethrown wrapped in a RuntimeException.
     */
    public void uniappLoad(String pullUrl, String appId, String roomId, String userId, String token) {
        try {
            mPullUrl = pullUrl;
            mAppId = appId;
            mRoomId = roomId;
            mUserId = userId;
            mRtcToken = token;

            mVeLiveAudienceManager = VeLiveAudienceManager.create(appId, userId);

            startPlay();
        }catch (Exception e){
            Log.e("TAG", "uniappLoad Exception: ", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * The full-size container is added first so the overlay added second draws above it. The
     * activity is kept so later callbacks can post view changes to the UI thread.
     */
    public void onCreate(Activity activity) {
        mActivity = activity;

        LayoutParams mLayout = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mLocalVideoContainer = new FrameLayout(mActivity);
        mLocalVideoContainer.setLayoutParams(mLayout);
        this.addView(mLocalVideoContainer);

        LayoutParams mLayout2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mRmtVideoContainer = new FrameLayout(mActivity);
        mRmtVideoContainer.setLayoutParams(mLayout2);
        this.addView(mRmtVideoContainer);

        mPlayerView = new SurfaceView(mActivity);
        mLocalView = new TextureView(mActivity);
    }



    public void onDestroy() {
        VeLiveAudienceManager.destroy();
        mVeLiveAudienceManager = null;
    }


    /**
     * The surface is shown and its holder handed to the player before the pull starts, so the
     * player has somewhere to draw.
     */
    private void startPlay() {
        ViewGroup.LayoutParams fullLayoutParams = new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mLocalVideoContainer.addView(mPlayerView, fullLayoutParams);
        mPlayerView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mVeLiveAudienceManager.setPlayerVideoView(mPlayerView.getHolder());
        mVeLiveAudienceManager.startPlay(mPullUrl);
    }



    private void stopPlay() {
        mVeLiveAudienceManager.stopPlay();
    }



    /**
     * A fresh Config is passed on each call, so the default capture and encode values apply. The
     * local view is set before startInteract, because the manager binds its stored view once the
     * RTC engine exists. The listener posts every view change to the UI thread.
     */
    public void startInteractive() {
        mIsInteract = true;
        mVeLiveAudienceManager.setConfig(new VeLiveAudienceManager.Config());
        mVeLiveAudienceManager.setLocalVideoView(mLocalView);
        mVeLiveAudienceManager.startInteract(mRoomId, mRtcToken, new VeLiveAudienceManager.IListener() {
            @Override
            public void onJoinRoom(int code) {
                if (code != 0) {
                    mActivity.runOnUiThread(() -> stopInteractive());
                }
            }

            @Override
            public void onUserJoined(String uid) {

            }

            @Override
            public void onUserLeave(String uid) {
                // Any remote user leaving ends the whole interaction, not just that user's tile.
                removeRmtUserView(uid);
                mActivity.runOnUiThread(() -> stopInteractive());
            }

            @Override
            public void onUserPublishStream(String uid, MediaStreamType type) {
                if ((type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO || type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH)) {
                    mActivity.runOnUiThread(() -> {
                        TextureView view = getUserRenderView(uid);
                        // The tile is 20% by 15% of the local view, and the overlay is shifted to
                        // 75% and 70% of it. For example, a 1080 by 1920 local view gives a 216 by
                        // 288 tile at x 810, y 1344.
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)(mLocalView.getWidth() * 0.2), (int)(mLocalView.getHeight() * 0.15));
                        mRmtVideoContainer.addView(view, params);
                        mRmtVideoContainer.setTranslationX(mLocalView.getWidth() * 0.75F);
                        mRmtVideoContainer.setTranslationY(mLocalView.getHeight() * 0.7F);


                        mVeLiveAudienceManager.setRemoteVideoView(uid, view);
                    });
                }
            }

            @Override
            public void onUserUnPublishStream(String uid, MediaStreamType type, StreamRemoveReason streamRemoveReason) {
                // Only video or combined streams own a tile, so an audio-only unpublish leaves the
                // view in place.
                if ((type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO || type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH)) {
                    removeRmtUserView(uid);
                }
            }
        });
        updateUIState();
    }



    private void removeRmtUserView(String uid) {
        mActivity.runOnUiThread(() -> {
            TextureView view = getUserRenderView(uid);
            mRmtVideoContainer.removeView(view);
            mVeLiveAudienceManager.setRemoteVideoView(uid, null);
        });
    }

    /**
     * The manager's stopInteract restarts playback from the stored pull url. The cached views are
     * then dropped and the layout goes back to the player surface.
     */
    public void stopInteractive() {
        mVeLiveAudienceManager.stopInteract();
        mUidViewMap.clear();
        mIsInteract = false;
        updateUIState();
    }

    /**
     * Both branches clear the full-size container before adding one view, so the same view is
     * never added twice. Leaving the interaction also strips and hides the remote tiles.
     */
    private void updateUIState() {
        mActivity.runOnUiThread(() -> {
            if (mIsInteract) {
                if (mLocalVideoContainer != null) {
                    mLocalVideoContainer.removeAllViews();
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    mLocalVideoContainer.addView(mLocalView, params);
                }
                mRmtVideoContainer.setVisibility(android.view.View.VISIBLE);
            } else {
                if (mLocalVideoContainer != null) {
                    mLocalVideoContainer.removeAllViews();
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    mLocalVideoContainer.addView(mPlayerView, params);
                }
                mRmtVideoContainer.removeAllViews();
                mRmtVideoContainer.setVisibility(android.view.View.GONE);
            }
        });
    }




    /**
     * Returns null for an empty id. Otherwise it creates a view with the application context on
     * first use and returns the cached one after that.
     */
    private TextureView getUserRenderView(String userID) {
        if (TextUtils.isEmpty(userID)) {
            return null;
        }
        TextureView userView = mUidViewMap.get(userID);
        if (userView == null) {
            userView = new TextureView(Env.getApplicationContext());
            mUidViewMap.put(userID, userView);
        }
        return userView;
    }
}

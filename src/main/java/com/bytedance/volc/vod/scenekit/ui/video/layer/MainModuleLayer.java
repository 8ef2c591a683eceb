/*
 * Builds an overlay layer over a video view that shows the author avatar, follow badge, like,
 * comment, collect and share controls, title, description, a shopping entry and a short-play entry
 * for the VideoItem attached to the current media source. createView inflates the layout, caches
 * the child views, fills them once from the item, then wires clicks that pass the tapped view and
 * the item's position to the listener given at construction. Binding a playback controller
 * registers a listener that calls show() on every event and logs three event codes; unbinding
 * removes it. Each item lookup walks video view, data source and VideoItem afresh, so it reflects
 * whatever source is attached when it runs.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoAdapter;

import java.util.Objects;

public class MainModuleLayer extends BaseLayer {
    private static final String TAG = "ContentValues";
    private ImageView ivHead;
    private ImageView ivHeadAdd;
    private ImageView ivLike;
    private ImageView ivComment;
    private ImageView ivCollect;
    private ImageView ivShare;
    private LinearLayout layoutShopping;
    private TextView tvTitle;
    private TextView tvDescription;
    private LinearLayout layoutShortPlays;
    private TextView tvShortPlayEpisodeCount;
    private TextView tvShortPlayTitle;
    private TextView tvLike;
    private TextView tvComment;
    private TextView tvCollect;
    private FrameLayout flRight;
    private FrameLayout flBottom;
    /**
     * Static, so all instances of this layer share one Handler; the no-argument Handler created by
     * the first constructor binds to the Looper of the thread that builds that first layer.
     */
    private static Handler mHandler;
    private ShortVideoAdapter.OnItemClickListener mListener;

    public MainModuleLayer(ShortVideoAdapter.OnItemClickListener listener) {
        mListener = listener;
        if (mHandler == null) {
            mHandler = new Handler();
        }
    }

    @Override
    protected View createView(ViewGroup parent) {
        // attachToRoot is false, so the inflated view is returned to the caller instead of being
        // added to parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vevod_main_module_layer, parent, false);
        // Order matters: the views must be cached before setValue and clicks dereference the
        // fields.
        findViewById(view);
        setValue();
        // 点击事件
        clicks();
        return view;
    }


    private void findViewById(View view) {
        ivHead = view.findViewById(R.id.ivHead);
        ivHeadAdd = view.findViewById(R.id.ivHeadAdd);
        ivLike = view.findViewById(R.id.ivLike);
        tvLike = view.findViewById(R.id.tvLike);
        ivComment = view.findViewById(R.id.ivComment);
        tvComment = view.findViewById(R.id.tvComment);
        ivCollect = view.findViewById(R.id.ivCollect);
        tvCollect = view.findViewById(R.id.tvCollect);
        ivShare = view.findViewById(R.id.ivShare);

        layoutShopping = view.findViewById(R.id.layoutShopping);

        tvTitle = view.findViewById(R.id.tvTitle);
        tvDescription = view.findViewById(R.id.tvDescription);

        layoutShortPlays = view.findViewById(R.id.layoutShortPlays);
        tvShortPlayEpisodeCount = view.findViewById(R.id.tvShortPlayEpisodeCount);
        tvShortPlayTitle = view.findViewById(R.id.tvShortPlayTitle);

        flRight = view.findViewById(R.id.flRight);
        flBottom = view.findViewById(R.id.flBottom);
    }

    private void setValue() {
        // With no item (no video view, no data source or no VideoItem), the inflated defaults stay
        // as they are, but createView still wires the clicks afterwards.
        if (getVideoItem() == null) {
            return;
        }
            //头像
            RequestOptions requestOptions = new RequestOptions();
            // The empty options object is replaced at once; circleCropTransform crops the avatar
            // into a circle.
            requestOptions = RequestOptions.circleCropTransform();
            ivHead.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide ties this load to activity(). After the avatar, the follow badge shows only
            // for headState "0", and any count string equal to "0" is swapped for a text label,
            // e.g. commentCount "0" shows "抢首评" while "5" shows "5".
            Glide.with(activity()).asBitmap()
                .load(getVideoItem().getHeadImg())
                .apply(requestOptions).into(ivHead);
            //头像+加号
        ivHeadAdd.setVisibility(Objects.equals(getVideoItem().getHeadState(), "0")?View.VISIBLE:View.GONE);
            //点赞
        setStateImg(ivLike,getVideoItem().getLikeState(),R.drawable.main_like_yes,R.drawable.main_like);
        //点赞数量
        tvLike.setText( Objects.equals(getVideoItem().getLikeCount(), "0")?"赞":getVideoItem().getLikeCount());
        //评论
        tvComment.setText( Objects.equals(getVideoItem().getCommentCount(), "0")?"抢首评":getVideoItem().getCommentCount());
        //收藏
        setStateImg(ivCollect,getVideoItem().getCollectState(),R.drawable.main_collect_yes,R.drawable.main_collect);
        //收藏数量
        tvCollect.setText( Objects.equals(getVideoItem().getCollectCount(), "0")?"收藏":getVideoItem().getCollectCount());
            //标题标签介绍
            tvTitle.setText(getVideoItem().getTitle());
            // The shopping entry below is hidden only when shoppingState equals the empty string;
            // a null state leaves it visible, because Objects.equals(null, "") is false.
            tvDescription.setText(getVideoItem().getDescription());
            //视频同款
            layoutShopping.setVisibility(Objects.equals(getVideoItem().getShoppingState(), "")?View.GONE:View.VISIBLE);
        // Channel "3" hides the avatar with INVISIBLE, so it keeps its layout space, and removes
        // the follow badge; this must run after the headState check above, or that check would
        // overwrite it.
        if ("3".equals(getVideoItem().getChannel())) {
            ivHead.setVisibility(View.INVISIBLE);
            ivHeadAdd.setVisibility(View.GONE);
        }
            // The short-play block shows only for channel "3"; e.g. title "X" with an episode
            // count of 20 gives "短剧 · X" and "20集全".
            if ("3".equals(getVideoItem().getChannel())) {
                layoutShortPlays.setVisibility(View.VISIBLE);
                tvShortPlayTitle.setText("短剧 · " + getVideoItem().getTitle());
                tvShortPlayEpisodeCount.setText(getVideoItem().getShortPlayEpisodeCount() + "集全");
            } else {
                layoutShortPlays.setVisibility(View.GONE);
            }
        // Channel "4" hides both the right and bottom containers.
        if ("4".equals(getVideoItem().getChannel())) {
            flRight.setVisibility(View.GONE);
            flBottom.setVisibility(View.GONE);
        }
        }
        /**
         * Hides the follow badge when both the member code and headState "1" match, finding the
         * view through getView() rather than the cached field; it runs only when posted by
         * showOpt.
         */
        private final Runnable mShowRunnable = new Runnable() {
            @Override
            public void run() {
                //头像判断
                if ("78LNH".equals(getVideoItem().getMemberCode())&&
                        "1".equals(getVideoItem().getHeadState())) {
                    getView().findViewById(R.id.ivHeadAdd).setVisibility(View.GONE);
                }
            }
        };

    private void clicks(){
        ivHead.setOnClickListener(v -> {
            Log.i(TAG, "createView: 点击了头像>>>>>>>>>>>");
            // Channel "3" items ignore avatar taps; with no item attached the check is false, so
            // the tap still reaches the listener.
            if (getVideoItem() != null && "3".equals(getVideoItem().getChannel())) {
                Log.i(TAG, "createView: ivHead：短剧类型和火山短视频不支持点击");
                return;
            }
            // getPosition yields 0 when no item is found, so the listener then receives position
            // 0.
            mListener.onItemClick(v, getPosition());
        });
        tvTitle.setOnClickListener(v -> {
            Log.i(TAG, "createView: 点击了标题>>>>>>>>>>>");
            if (getVideoItem() != null && "3".equals(getVideoItem().getChannel())) {
                Log.i(TAG, "createView: ivHead：短剧类型和火山短视频不支持点击");
                return;
            }
            mListener.onItemClick(v, getPosition());
        });
        // Same channel "3" guard as the avatar and title, here for the follow badge.
        ivHeadAdd.setOnClickListener(v -> {
            if (getVideoItem() != null && "3".equals(getVideoItem().getChannel())) {
                Log.i(TAG, "createView: ivHeadAdd：短剧类型和火山短视频不支持点击");
                return;
            }
            mListener.onItemClick(v, getPosition());
            Log.i(TAG, "createView: 点击了关注>>>>>>>>>>>");
        });

        // Like, comment, collect, share, shopping and short-play taps have no channel guard; the
        // listener has to tell them apart by the view it receives.
        ivLike.setOnClickListener(v -> {
            mListener.onItemClick(v, getPosition());
            Log.i(TAG, "createView: 点击了点赞>>>>>>>>>>>");
        });

        ivComment.setOnClickListener(v -> {
            mListener.onItemClick(v, getPosition());
            Log.i(TAG, "createView: 点击了评论>>>>>>>>>>>");
        });
        ivComment.setOnLongClickListener(v -> {
            mListener.onItemLongClick(v, getPosition());
            Log.i(TAG, "createView: 长按点击了评论>>>>>>>>>>>");
            // Returning true consumes the long press, so no ordinary click is delivered for the
            // same gesture.
            return true;
        });

        ivCollect.setOnClickListener(v -> {
            mListener.onItemClick(v, getPosition());
            Log.i(TAG, "createView: 点击了收藏>>>>>>>>>>>");
        });

        ivShare.setOnClickListener(v -> {
            mListener.onItemClick(v, getPosition());
            Log.i(TAG, "createView: 点击了分享>>>>>>>>>>>");
        });

        layoutShopping.setOnClickListener(v -> {
            mListener.onItemClick(v, getPosition());
            Log.i(TAG, "createView: 点击了视频同款>>>>>>>>>>>");
        });

        layoutShortPlays.setOnClickListener(v -> {
            mListener.onItemClick(v, getPosition());
            Log.i(TAG, "createView: 点击了短剧>>>>>>>>>>>");
        });
    }


    @Override
    public String tag() {
        // Fixed identifier returned for this layer type.
        return "main_module";
    }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) {
        // Paired with the removal in onUnbindPlaybackController, so events from a controller stop
        // arriving once it is unbound.
        controller.addPlaybackListener(mPlaybackListener);
    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(mPlaybackListener);
    }

    private final Dispatcher.EventListener mPlaybackListener = new Dispatcher.EventListener() {
        @Override
        public void onEvent(Event event) {
            // show() runs for every event, before the code switch, not only for the three codes
            // logged below.
            show();
            // Any code other than these three falls through without logging.
            switch (event.code()) {
                // 开始播放
                case 10002:
                    Log.i(TAG, "onEvent: >>>>>>>>>>>>>>START_PLAYBACK");
                    break;
                // 停止播放
                case 10003:
                    Log.i(TAG, "onEvent: >>>>>>>>>>>>>>STOP_PLAYBACK");
                    break;
                // 播放出错
                case 2009:
                    Log.i(TAG, "onEvent: >>>>>>>>>>>>>>ERROR");
                    break;
            }
        }
    };

    private void showOpt() {
        // Removing before posting collapses repeated calls within a second into one run, 1000 ms
        // after the last call.
        mHandler.removeCallbacks(mShowRunnable);
        mHandler.postDelayed(mShowRunnable, 1000);
    }

    private void setStateImg(ImageView iv,String state,Integer imgId,Integer imgId2){
        // Only the exact string "1" picks the first drawable; any other value, null included,
        // picks the second.
        if ("1".equals(state)) {
            //已选中状态
            Glide.with(activity()).asBitmap()
                    .load(imgId)
                    .into(iv);
        }
        else {
            Glide.with(activity()).asBitmap()
                    .load(imgId2)
                    .into(iv);
        }
    }

    /**
     * Returns null at the first missing link in the chain: video view, data source, then
     * VideoItem.
     */
    private VideoItem getVideoItem() {
        VideoView videoView = videoView();
        if (videoView != null) {
            MediaSource media = videoView.getDataSource();
            if (media != null) {
                VideoItem videoItem = VideoItem.get(media);
                if (videoItem != null) {
                    return videoItem;
                }
            }
        }
        return null;
    }
    private int getPosition() {
        VideoView videoView = videoView();
        if (videoView != null) {
            MediaSource media = videoView.getDataSource();
            if (media != null) {
                VideoItem videoItem = VideoItem.get(media);
                if (videoItem != null) {
                    return videoItem.getPosition();
                }
            }
        }
        // The fallback 0 cannot be told apart from an item whose real position is 0.
        return 0;
    }
}

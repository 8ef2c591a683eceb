/*
 * Wraps a vertically paged short-video list as a native page component. initComponentHostView
 * builds the list once and attaches listeners that turn load-more, page changes, seek stops,
 * playback status, taps and long presses into events sent to the page. Data comes in through
 * setData, which turns a JSON array into VideoItem objects and appends them to the list. The JS
 * methods clear the list, update the like, collect, comment and follow state of items, move to a
 * page and control playback. Each setCur method changes both the visible item view and the stored
 * VideoItem. The handler and runnable fields are shared by the page-change listener and
 * onActivityDestroy.
 */
package com.lanreren.videolist;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoAdapter;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView;
import com.bytedance.volc.vod.scenekit.ui.widgets.MediaSeekBar;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method below reaches the list through getHostView().pageView(), so the exposed methods
 * work only after the host view has been created.
 */
public class VideoListUniComponent extends UniComponent<ShortVideoSceneView> {

    /**
     * Delegates to the three-argument constructor with no parent container and no component data.
     */
    public VideoListUniComponent(UniSDKInstance instance) {
        this(instance, null, null);
    }

    public VideoListUniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData componentData) {
        super(instance, parent, componentData);
    }

    public VideoListUniComponent(UniSDKInstance instance, AbsVContainer parent, int index, AbsComponentData componentData) {
        super(instance, parent, index, componentData);
    }

    @Override
    protected ShortVideoSceneView initComponentHostView(@NonNull Context context) {
        ShortVideoSceneView shortVideoSceneView = new ShortVideoSceneView(context);
        try {
            // Pull-to-refresh is turned off, but its listener is still set: if refresh is switched
            // on, the spinner is dismissed at once without reloading anything. Load-more is the
            // only way to fetch further items.
            shortVideoSceneView.setRefreshEnabled(false);
            shortVideoSceneView.setLoadMoreEnabled(true);
            // 为列表注册下拉刷新事件
            shortVideoSceneView.setOnRefreshListener(() -> {
                Log.i(TAG, "initComponentHostView: 下拉刷新");
                shortVideoSceneView.dismissRefreshing();
            });
            // 为列表注册加载更多事件
            shortVideoSceneView.setOnLoadMoreListener(() -> {
                Log.i(TAG, "initComponentHostView: 上拉加载");
                // 触发加载更多事件
                Map<String, Object> customEvent = new HashMap<>();
                // The payload holds only the listener name, with no page number or count, so the
                // page must track its own paging. Because setData appends, passing the next batch
                // there extends the list.
                customEvent.put("listener", "onLoadMoreListener");
                // When there is no instance, the event is dropped without a log.
                if (getUniInstance() != null) {
                    getUniInstance().fireGlobalEventCallback("onLoadMoreListener", customEvent);
                }
            });
            // Called with the new position on each page change. The event is not sent straight
            // away but through a runnable posted on the shared handler.
            shortVideoSceneView.pageView().setMyRegisterOnPageChangeCallback(position -> {
                Log.i(TAG,"onPageSelected》onLoad1111111111》》》》》》》》" + position);
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                if (null != getUniInstance()) {
                    // 延迟 100ms 通知页面切换
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            getUniInstance().fireGlobalEventCallback("onPageSelected", map);
                            // After running, this removes any further pending posts of this same
                            // runnable. Other queued runnables stay in the queue.
                            handler.removeCallbacks(this);
                        }
                    };
                    // The handler is set by its field initializer and is nulled only in
                    // onActivityDestroy. In the null case this branch creates a new Handler but
                    // posts nothing, so that page change sends no event.
                    if (handler == null) {
                        handler = new Handler();
                    } else {
                        handler.postDelayed(runnable, 100);
                    }
                    Log.i(TAG,"onPageSelected》onLoad1111111111》》》》》》》》null !=" + position);
                } else {
                    Log.i(TAG,"onPageSelected》onLoad1111111111》》》》》》》》null == getUniInstance()");
                }
            });
            // The context is cast to FragmentActivity, so the component must be created inside
            // one. A failed cast is wrapped in a RuntimeException by the catch below.
            FragmentActivity activity = (FragmentActivity) context;
            Lifecycle lifecycle = activity.getLifecycle();
            // Passes the activity's lifecycle on to the list.
            shortVideoSceneView.pageView().setLifeCycle(lifecycle);

            // The three listener helpers run after the list exists and before the view is
            // returned.
            shortVideoAdapterItemClick(shortVideoSceneView);
            shortVideoAdapterUserSeek(shortVideoSceneView);
            shortVideoAdapterPlaybackListener(shortVideoSceneView);
            return shortVideoSceneView;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /* ---------------------------- 内部监听事件的处理方法 begin ---------------------------- */

    /*
    * 视频播放事件的监听
    * */
    private void shortVideoAdapterPlaybackListener(ShortVideoSceneView shortVideoSceneView) {
        // Passes the player's status code and name on unchanged as an onPlayStatus global event.
        // The codes are not translated here, so the page has to interpret them.
        shortVideoSceneView.pageView().getOnItemPlaybackListener(new ShortVideoAdapter.OnItemPlaybackListener() {
            @Override
            public void onPlayStatus(int i, String s) {
                // 触发播放状态事件
                Map<String, Object> customEvent = new HashMap<>();
                customEvent.put("playerEventCode", i);
                customEvent.put("playerEventName", s);
                if (getUniInstance() != null) {
                    getUniInstance().fireGlobalEventCallback("onPlayStatus", customEvent);
                }
            }
        });
    }

    /*
    * 视频进度条拖动事件的监听
    * */
    private void shortVideoAdapterUserSeek(ShortVideoSceneView shortVideoSceneView) {
        // Only the end of a drag is reported; the start and peeking callbacks do nothing. The
        // onProgress event carries the position where the drag started and the position it seeks
        // to, in the seek bar's own units.
        shortVideoSceneView.pageView().getShortVideoAdapterUserSeek(new MediaSeekBar.OnUserSeekListener() {
            @Override
            public void onUserSeekStart(long l) {

            }

            @Override
            public void onUserSeekPeeking(long l) {

            }

            @Override
            public void onUserSeekStop(long l, long l1) {
                Map<String, Object> map = new HashMap<>();
                // The fun entry names the seek phase that produced the event, because onProgress
                // is the event name used.
                map.put("fun", "onUserSeekStop");
                map.put("startPosition", l);
                map.put("seekToPosition", l1);
                if (null != getUniInstance()) {
                    getUniInstance().fireGlobalEventCallback("onProgress", map);
                }
            }
        });
    }

    /**
     * Buffer reused by getLocationOnScreen in onItemLongClick. x and y keep the screen position,
     * in pixels, of the view long-pressed most recently.
     */
    int[] location = new int[2];
    int x;
    int y;
    /**
     * Posts the delayed page-change event. It is created with the component and released in
     * onActivityDestroy.
     */
    Handler handler = new Handler();
    /**
     * Holds the page-change runnable created most recently.
     */
    Runnable runnable = null;

    /*
     * 内部事件的监听
     * */
    private void shortVideoAdapterItemClick(ShortVideoSceneView shortVideoSceneView) {
        // Maps the id of the tapped child view to a btnType string. An id outside this chain
        // leaves btnType out, but the event is still sent carrying only the position.
        shortVideoSceneView.pageView().getShortVideoAdapterItemClick(new ShortVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Map map = new HashMap<>();
                if (v.getId() == R.id.ivHead) {
                    map.put("btnType", "btnHead");
                } else if (v.getId() == R.id.ivHeadAdd) {
                    map.put("btnType", "btnHeadAdd");
                } else if (v.getId() == R.id.ivLike) {
                    map.put("btnType", "btnLike");
                } else if (v.getId() == R.id.ivComment) {
                    map.put("btnType", "btnComment");
                } else if (v.getId() == R.id.ivCollect) {
                    map.put("btnType", "btnCollect");
                } else if (v.getId() == R.id.layoutShopping) {
                    map.put("btnType", "btnShopping");
                } else if (v.getId() == R.id.layoutShortPlays) {
                    map.put("btnType", "btnShortPlay");
                }

                Map<String, Object> customEvent = new HashMap<>();
                map.put("position", position);
                customEvent.put("detail", map);
                // Unlike the global events above, fireEvent sends to this component's own
                // itemModuleClicks listener. The button type and position go inside detail.
                fireEvent("itemModuleClicks", customEvent);
            }

            @Override
            public void onItemLongClick(View v, int position) {
                Map map = new HashMap<>();
                // A long press reports the top-left corner of the pressed view as a fraction of
                // the window size. For example, a view at (540, 1200) in a 1080 by 2400 window
                // gives computeX 0.5 and computeY 0.5.
                v.getLocationOnScreen(location);
                x = location[0];
                y = location[1];
                double x1 = 0;
                double y1 = 0;
                // Above API level 30, the size comes from the current window bounds, which include
                // the system bars. The size without insets is only logged and is not used in the
                // fractions. At API level 30 and below, the display metrics give the size instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    // The instance context is cast to Activity here, so it must be one.
                    Activity activity = (Activity) mUniSDKInstance.getContext();
                    int width = activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
                    int height = activity.getWindowManager().getCurrentWindowMetrics().getBounds().height();
                    Log.e(TAG, "width: " + width + ",height:" + height);
                    WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
                    WindowInsets windowInsets = windowMetrics.getWindowInsets();
                    Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                    Log.e(TAG, "去掉任何系统栏的宽度:" + (width - insets.right - insets.left) + ",去掉任何系统栏的高度:" + (height - insets.bottom - insets.top));
                    x1 = (double) x / width;
                    y1 = (double) y / height;
                } else {
                    DisplayMetrics dm = mUniSDKInstance.getContext().getResources().getDisplayMetrics();
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    Log.e(TAG, "width: " + width + ",height:" + height);
                    x1 = (double) x / width;
                    y1 = (double) y / height;
                }
                Log.d("demo", "Screenx--->" + x + "  Screeny--->" + y);

                // Only the comment button gets a long-press btnType. Long presses on other views
                // send coordinates and position with no btnType.
                if (v.getId() == R.id.ivComment) {
                    map.put("btnType", "btnLongComment");
                }
                Map<String, Object> customEvent = new HashMap<>();
                map.put("computeX", x1);
                map.put("computeY", y1);
                map.put("position", position);
                customEvent.put("detail", map);
                // Long presses use the same itemModuleClicks event as taps. The page can tell them
                // apart by btnLongComment or by the presence of computeX and computeY.
                fireEvent("itemModuleClicks", customEvent);
            }
        });
    }

    /* ---------------------------- 内部监听事件的处理方法 end ---------------------------- */

    /* ---------------------------- 外部uts调用方法 begin ---------------------------- */
    @UniComponentProp(name = "setData")
    public void setData(JSONArray arrayList) {
        // Each call appends the converted items after the existing ones, so to replace the list,
        // call deleteAllVideoData first.
        Log.i(TAG, "setData: >>>>>" + arrayList);
        List<VideoItem> videoItemList = null;
        try {
            videoItemList = new ArrayList<>();
            // An empty array returns before appendItems, so the list stays unchanged. A null array
            // throws here, and the catch logs and rethrows it.
            if (arrayList.size() <= 0) return;
            for (int i = 0; i < arrayList.size(); i++) {
                // Each element must be a JSON object; any other element throws. Since appendItems
                // runs only after the loop, a failure part-way through adds none of the batch.
                JSONObject obj = (JSONObject) arrayList.get(i);
                // Keys are lower-case. A missing or null value becomes an empty string, and
                // numbers or booleans become their string form, so counts and flags reach
                // VideoItem as strings such as "12" or "1".
                String videoUrl = getObjectValueByKey(obj, "videourl");
                String nickName = getObjectValueByKey(obj, "nickname");
                String textBody = getObjectValueByKey(obj, "textbody");
                String coverUrl = getObjectValueByKey(obj, "coverurl");
                String memberCode = getObjectValueByKey(obj, "membercode");
                String headUrl = getObjectValueByKey(obj, "headimgurl");
                String isFollow = getObjectValueByKey(obj, "isfollowing");
                String isLike = getObjectValueByKey(obj, "isliking");
                String productCode = getObjectValueByKey(obj, "productcode");
                String isCollect = getObjectValueByKey(obj, "iscollecting");
                String likeCount = getObjectValueByKey(obj, "likecount");//点赞数
                String commentCount = getObjectValueByKey(obj, "commentcount");//评论数
                String collectCount = getObjectValueByKey(obj, "collectedcount");//收藏数
                // productName is not read from the input, so every item gets an empty one.
                String productName = "";
                String channel = getObjectValueByKey(obj,"channel");//频道
                String shortPlayEpisodeCount = getObjectValueByKey(obj,"shortplayepisodecount");//综艺分集数量
                // Most parameters are Strings, so arguments passed in the wrong order would still
                // compile. Their order has to match createUrlItem's parameter list exactly.
                VideoItem item = VideoItem.createUrlItem(videoUrl, coverUrl, nickName, textBody, headUrl, isFollow, isLike,
                        productCode, isCollect, likeCount, commentCount, collectCount, productName,memberCode,channel,shortPlayEpisodeCount);
                videoItemList.add(item);
            }
            (getHostView().pageView()).appendItems(videoItemList);
        } catch (Exception e) {
            Log.e(TAG, "setData: 异常了", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * get returns null both for a missing key and for an explicit null value, and either case
     * gives an empty string. Exceptions are logged and also give an empty string, so one bad field
     * does not stop setData.
     */
    private String getObjectValueByKey(JSONObject obj,String key) {
        try {
            if (obj.containsKey(key) && obj.get(key) == null) {
                return "";
            }
            if (obj.get(key) == null) {
                return "";
            }
            return  obj.get(key).toString();
        } catch (Exception e) {
            Log.e(TAG, "getObjectValueByKey: 异常了 key = " + key, e);
            return "";
        }
    }

    /*
    * 删除数据
    * */
    @UniJSMethod
    public void deleteAllVideoData() {
        try {
            // Replaces the items with a new empty list through setItems, while setData only
            // appends.
            ArrayList<VideoItem> videoItemList = new ArrayList<>();
            (getHostView().pageView()).setItems(videoItemList);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
    * 设置当前视频评论数
    * */
    @UniJSMethod
    public void setCurCommentCount(int index,int count) {
        try {
            // The text is changed on the item view shown now, but the data is changed at index.
            // The caller must pass the current position so both refer to the same video. An index
            // outside the list throws, and the exception is rethrown.
            TextView tvComment = getHostView().pageView().getCurrentItemView().findViewById(R.id.tvComment);
            tvComment.setText(count + "");

            VideoItem videoItem = getHostView().pageView().getAllItems().get(index);
            videoItem.setCommentCount(count + "");
            getHostView().pageView().getAllItems().set(index, videoItem);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
    * 设置会员的关注状态（当前视频及该会员的所有视频）
    * */
    @UniJSMethod
    public void setCurIsFollowing(String memberCode,int isFollow) {
        try {
            // A null or empty memberCode returns without changing the view or the data.
            if (memberCode == null || "".equals(memberCode) ) {
                return;
            }
            ImageView ivHeadAdd = getHostView().pageView().getCurrentItemView().findViewById(R.id.ivHeadAdd);
            // isFollow 1 hides the follow button on the current item; any other value shows it.
            ivHeadAdd.setVisibility(isFollow == 1 ? View.GONE : View.VISIBLE);
            // Every loaded item by the same member gets the new state as a string, so items
            // further along the list carry it too. Only the current view is changed directly.
            for (VideoItem item :getHostView().pageView().getAllItems()) {
                if (memberCode.equals(item.getMemberCode())) {
                    item.setHeadState("" + isFollow);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
    * 设置当前视频点赞数量
    * */
    @UniJSMethod
    public void setCurLike(int index,int isLike,int likeCount) {
        try {
            // Like setCurCommentCount, this changes the current view but the data at index, so
            // index should be the current position.
            ImageView ivLike = getHostView().pageView().getCurrentItemView().findViewById(R.id.ivLike);
            TextView tvLike = getHostView().pageView().getCurrentItemView().findViewById(R.id.tvLike);
            tvLike.setText( likeCount + "");
            // Only 1 means liked. Any other isLike value shows the plain icon and stores "0".
            ivLike.setImageResource(1 == isLike ? R.drawable.main_like_yes : R.drawable.main_like);

            VideoItem videoItem = getHostView().pageView().getAllItems().get(index);
            videoItem.setLikeState(1 == isLike ? "1" : "0");
            videoItem.setLikeCount(likeCount + "");
            getHostView().pageView().getAllItems().set(index, videoItem);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
    * 设置当前视频收藏数量
    * */
    @UniJSMethod
    public void setCurCollected(int index,int isCollect,int collectCount) {
        try {
            ImageView ivCollect = getHostView().pageView().getCurrentItemView().findViewById(R.id.ivCollect);
            TextView tvCollect = getHostView().pageView().getCurrentItemView().findViewById(R.id.tvCollect);
            tvCollect.setText(collectCount + "");
            // Only 1 means collected. Any other isCollect value shows the plain icon and stores
            // "0".
            ivCollect.setImageResource(1 == isCollect ? R.drawable.main_collect_yes : R.drawable.main_collect);

            VideoItem videoItem = getHostView().pageView().getAllItems().get(index);
            videoItem.setCollectState(1 == isCollect ? "1" : "0");
            videoItem.setCollectCount(collectCount + "");
            getHostView().pageView().getAllItems().set(index, videoItem);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
    * 设置当前视频偏移index
    * */
    @UniJSMethod
    public void setCurrentItem(int position) {
        try {
            getHostView().pageView().setCurrentItem(position,false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
    * 播放当前视频
    * */
    @UniJSMethod
    public void videoPlay() {
        // Every exposed method here rethrows failures as unchecked exceptions instead of reporting
        // them back to the page.
        try {
            getHostView().pageView().play();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
    * 暂停当前视频
    * */
    @UniJSMethod
    public void videoPause(){
        try {
            getHostView().pageView().pause();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /*
     * 停止当前视频
     * */
    @UniJSMethod
    public void videoStop(){
        try {
            getHostView().pageView().stop();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /* ---------------------------- 外部uts调用方法 end ---------------------------- */

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // 释放组件资源
        if (handler != null) {
            // Drops any pending page-change event and nulls the handler. A later page change then
            // creates a new Handler instead of posting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}

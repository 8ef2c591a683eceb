/*
 * Bridges a uni-app page and a native vertical short-video pager so that script code can feed it
 * data, drive playback and update one item's counters. The host view, the cached item list and a
 * hash of the last accepted data are all static, so every component instance shares them until
 * activity destroy clears them. setData appends pages, and reloadData later rebuilds the list from
 * the same cache. Page changes, load-more, seeks and playback status are sent back as global event
 * callbacks. Item clicks and long clicks go out as the component event "itemModuleClicks".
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

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeVideoListUniComponent extends UniComponent<ShortVideoSceneView> {
    /**
     * Posts the page-selected event after a short delay; onActivityDestroy nulls it, and the page
     * callback then makes a new one without posting.
     */
    Handler handler = new Handler();
    Runnable runnable = null;
    /**
     * Static cache of every item accepted by setData across calls and instances; reloadData
     * replays it, and it is null until the first setData.
     */
    static List<VideoItem> mVideoItems = null;
    /**
     * Hex MD5 of the last JSON array accepted by setData; an identical array is dropped by
     * comparing against this value.
     */
    static String md5DataJson = "";

    /**
     * Reused buffer for getLocationOnScreen; after a long click, x and y keep the last view's
     * screen coordinates.
     */
    int[] location = new int[2];
    int x;
    int y;

    public HomeVideoListUniComponent(UniSDKInstance instance) {
        this(instance, null, null);
    }

    public HomeVideoListUniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public HomeVideoListUniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);

    }

    /**
     * Shared by all instances: once built, later host views return this same pager until
     * onActivityDestroy clears it.
     */
    static ShortVideoSceneView selectDisplayView ;
    @Override
    protected ShortVideoSceneView initComponentHostView(Context context) {
        // Only the first call builds the pager; later calls reuse it but register every listener
        // again on it.
        if (selectDisplayView==null){
            selectDisplayView = new ShortVideoSceneView(context);
        }
        Log.i(TAG, "initComponentHostView: selectDisplayView?>>>>"+selectDisplayView);

        try {

            selectDisplayView.setRefreshEnabled(false);
            selectDisplayView.setLoadMoreEnabled(true);
            // Refresh is disabled just above, so this handler only closes the refreshing indicator
            // if it ever appears.
            selectDisplayView.setOnRefreshListener(() -> {
                Log.i(TAG, "initComponentHostView: 下拉刷新" );
                selectDisplayView.dismissRefreshing();
            });

            // Load-more sends no data of its own; the page is expected to answer the global event
            // by calling setData with the next batch.
            selectDisplayView.setOnLoadMoreListener(() -> {
                Log.i(TAG, "initComponentHostView: 上拉加载" );

                Map<String, Object> eventParamsMap = new HashMap();
                eventParamsMap.put("listener", "onLoadMoreListener");
                if (getUniInstance() != null) {
                    getUniInstance().fireGlobalEventCallback("onLoadMoreListener", eventParamsMap);
                }
            });

            // Each page change builds a fresh map holding the position, which the delayed runnable
            // captures, so each posted event carries its own position.
            selectDisplayView.pageView().setMyRegisterOnPageChangeCallback((position)->{
                Log.i(TAG, "onPageSelected》onLoad1111111111》》》》》》》》"+position);

                Map eventMap = new HashMap();
                eventMap.put("position", position);
                if (getUniInstance() != null) {
                    // The field is overwritten on each page change; the runnable fires the event
                    // about 100 ms later and then removes itself from the handler queue.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            getUniInstance().fireGlobalEventCallback("onPageSelected", eventMap);
                            handler.removeCallbacks(this);
                        }
                    };
                    // Only an existing handler posts; when it was nulled on destroy, a new one is
                    // made and this change is not reported.
                    if (handler == null) {
                        handler = new Handler();
                    } else {
                        handler.postDelayed(runnable, 100);
                    }
                    Log.i(TAG, "onPageSelected》onLoad1111111111》》》》》》》》null !="+position);
                }else {
                    Log.i(TAG, "onPageSelected》onLoad1111111111》》》》》》》》null == getUniInstance()");
                }



            });

            // The context must be a FragmentActivity so the pager can follow its lifecycle; any
            // other context throws ClassCastException, rethrown as RuntimeException.
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            Lifecycle lifecycle = fragmentActivity.getLifecycle();
            selectDisplayView.pageView().setLifeCycle(lifecycle);
            //item点击监听
            shortVideoAdapterItemClick(selectDisplayView);
            //人为拖动视频
            shortVideoAdapterUserSeek(selectDisplayView);
            //播放状态
            shortVideoAdapterPlaybackListener(selectDisplayView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return selectDisplayView;
    }

    /**
     * 播放状态
     */
    private void shortVideoAdapterPlaybackListener(ShortVideoSceneView sceneView) {
        // Forwards each player status code and name unchanged to the page as the global
        // "onPlayStatus" event.
        sceneView.pageView().getOnItemPlaybackListener(new ShortVideoAdapter.OnItemPlaybackListener() {
            @Override
            public void onPlayStatus(int playerEventCode, String playerEventName) {
                Map eventMap = new HashMap();
                eventMap.put("playerEventCode", playerEventCode);
                eventMap.put("playerEventName", playerEventName);
                if (getUniInstance() != null) {
                    getUniInstance().fireGlobalEventCallback("onPlayStatus", eventMap);

                }
            }
        });
    }


    /**
     * 人为拖动视频
     */
    private void shortVideoAdapterUserSeek(ShortVideoSceneView sceneView) {
        // Only the end of a drag is reported; the start and peeking callbacks are left empty.
        sceneView.pageView().getShortVideoAdapterUserSeek(new MediaSeekBar.OnUserSeekListener() {
            @Override
            public void onUserSeekStart(long totalAduration) {

            }

            @Override
            public void onUserSeekPeeking(long positionWhilePeeking) {

            }

            // Both positions are longs from the seek bar, sent under "startPosition" and
            // "seekToPosition" in a global "onProgress" event with fun set to "onUserSeekStop".
            @Override
            public void onUserSeekStop(long positionStart, long positionStop) {
                Map eventMap = new HashMap();
                eventMap.put("fun", "onUserSeekStop");
                eventMap.put("startPosition", positionStart);
                eventMap.put("seekToPosition", positionStop);
                if (getUniInstance() != null) {
                    getUniInstance().fireGlobalEventCallback("onProgress", eventMap);
                }

            }
        });
    }

    /**
     * item点击监听
     */
    private void shortVideoAdapterItemClick(ShortVideoSceneView sceneView) {
        // Clicks and long clicks use the same component event "itemModuleClicks", told apart by
        // btnType and by the presence of computeX and computeY.
        sceneView.pageView().getShortVideoAdapterItemClick(new ShortVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Map innerMap = new HashMap();
                // The avatar and the title both map to "btnHead"; an id matched by no branch sends
                // only the position, with no btnType.
                if (view.getId() == R.id.ivHead) {
                    innerMap.put("btnType", "btnHead");
                } else if (view.getId() == R.id.tvTitle) {
                    innerMap.put("btnType", "btnHead");
                } else if (view.getId() == R.id.ivHeadAdd) {
                    innerMap.put("btnType", "btnHeadAdd");
                } else if (view.getId() == R.id.ivLike) {
                    innerMap.put("btnType", "btnLike");
                } else if (view.getId() == R.id.ivComment) {
                    innerMap.put("btnType", "btnComment");
                } else if (view.getId() == R.id.ivCollect) {
                    innerMap.put("btnType", "btnCollect");
                } else if (view.getId() == R.id.layoutShopping) {
                    innerMap.put("btnType", "btnShopping");
                } else if (view.getId() == R.id.layoutShortPlays) {
                    innerMap.put("btnType", "btnShortPlay");
                }
                Map eventMap = new HashMap();
                innerMap.put("position", position);
                eventMap.put("detail", innerMap);
                fireEvent("itemModuleClicks", eventMap);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Map innerMap = new HashMap();
                // Coordinates are absolute on screen, in pixels, so the ratios below are fractions
                // of the whole display.
                view.getLocationOnScreen(location);
                double a = 0;
                x = location[0]; // 控件的 x 坐标
                y = location[1]; // 控件的 y 坐标
                double b = 0;
                // Build.VERSION_CODES.R is API 30, so WindowMetrics is used from API 31 on; its
                // bounds include the system bars, and the inset-reduced size is only logged, not
                // used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    Activity activity = (Activity) mUniSDKInstance.getContext();

                    WindowMetrics currentWindowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
                    //获得包含系统栏的分辨率
                    int width = currentWindowMetrics.getBounds().width();
                    int height = currentWindowMetrics.getBounds().height();
                    Log.e(TAG, "width: " + width + "," + "height:" + height);
                    //获得除去系统栏的分辨率
                    Insets windowInsets = currentWindowMetrics.getWindowInsets()
                            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                    Log.e(TAG, "去掉任何系统栏的宽度:" + (width - windowInsets.right - windowInsets.left)
                            + "," + "去掉任何系统栏的高度:" + (height - windowInsets.bottom - windowInsets.top));

                    // Example: a view at x = 540 and y = 1200 on a 1080×2400 window gives computeX
                    // 0.5 and computeY 0.5.
                    a = (double) x / width;
                    b = (double) y / height;
                } else {
                    // On API 30 and below, DisplayMetrics gives the width and height used for the
                    // same ratio.
                    DisplayMetrics displayMetrics = mUniSDKInstance.getContext().getResources().getDisplayMetrics();

                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    Log.e(TAG, "width: " + width + "," + "height:" + height);
                    a = (double) x / width;
                    b = (double) y / height;
                }
                Log.d("demo", "Screenx--->" + x + "  " + "Screeny--->" + y);

                // Only the comment button gets a btnType on long click; other views send just
                // position and ratios.
                if (view.getId() == R.id.ivComment) {
                    innerMap.put("btnType", "btnLongComment");
                }
                Map eventMap = new HashMap();
                innerMap.put("computeX", a);
                innerMap.put("computeY", b);
                innerMap.put("position", position);
                eventMap.put("detail", innerMap);
                fireEvent("itemModuleClicks", eventMap);
            }

        });
    }

    /**
     * 展示数据列表使用
     */
    @UniComponentProp(name = "setData")
    public void setData(JSONArray params) {
        //json 反序列化一个自己的对象
        if (mVideoItems == null) {
            mVideoItems = new ArrayList<>();
        }
        Log.i(TAG, "setData: >>>>>" + params);
        Log.i(TAG, "mVideoItems: >>>>>" + mVideoItems.size());
        //MD5
        if (Objects.equals(md5DataJson, getMD5Hash(params.toString()))) {
            Log.i(TAG, "setData: 数据相同不追加");
            Log.i(TAG, "setData1: 数据相同不追加" + md5DataJson);
            Log.i(TAG, "setData2: 数据相同不追加" + getMD5Hash(params.toString()));
            return;
        } else {
            // The hash is stored before the empty check, so an empty array is also remembered and
            // a repeated empty array returns here.
            md5DataJson = getMD5Hash(params.toString());
        }
        try {
            List<VideoItem> videoItems = new ArrayList<VideoItem>();



            // An empty array changes nothing shown; a non-empty one is appended to the pages
            // already present, never replacing them.
            if (params.size() <= 0) {
                return;
            }
            for (int i = 0; i < params.size(); i++) {
                JSONObject jo = (JSONObject) params.get(i);
                String vod = getObjectValueByKey(jo, "videourl");
                String title = getObjectValueByKey(jo, "nickname");
                String markDec = getObjectValueByKey(jo, "textbody");
                String coverUrl = getObjectValueByKey(jo, "coverurl");
                String memberCode = getObjectValueByKey(jo, "membercode");
                String headUrl = getObjectValueByKey(jo, "headimgurl");
                String headState = getObjectValueByKey(jo, "isfollowing");
                String isliking = getObjectValueByKey(jo, "isliking");
                String commodityId = getObjectValueByKey(jo, "productcode");
                String iscollecting = getObjectValueByKey(jo, "iscollecting");
                String likeCount = getObjectValueByKey(jo, "likecount");
                String commentCount = getObjectValueByKey(jo, "commentcount");
                String collectedCount = getObjectValueByKey(jo, "collectedcount");
                String channel = getObjectValueByKey(jo, "channel");
                String shortPlayEpisodeCount = getObjectValueByKey(jo, "shortplayepisodecount");

                // Two separate VideoItem objects are made per row: one is appended to the pager,
                // the other kept in the static cache. Example: a batch of 10 and then a new batch
                // of 5 leave 15 pages and 15 cached items.
                videoItems.add(VideoItem.createUrlItem(vod, coverUrl, title, markDec, headUrl, headState, isliking, commodityId, iscollecting, likeCount, commentCount, collectedCount, "", memberCode, channel, shortPlayEpisodeCount));
                mVideoItems.add(VideoItem.createUrlItem(vod, coverUrl, title, markDec, headUrl, headState, isliking, commodityId, iscollecting, likeCount, commentCount, collectedCount, "", memberCode, channel, shortPlayEpisodeCount));

            }

            //所有数据一次都加完然后再展示
            getHostView().pageView().appendItems(videoItems);
        } catch (Exception e) {
            Log.e(TAG, "setData: 异常了", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the UTF-8 MD5 digest of the text as lowercase hex; the JDK must provide MD5 and
     * UTF-8, or a RuntimeException is thrown.
     */
    public static String getMD5Hash(String text) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(text.getBytes("UTF-8"));
            BigInteger number = new BigInteger(1, messageDigest);
            // The BigInteger is read as positive, and %032x pads to 32 digits, so a digest whose
            // first byte is zero still gives 32 characters.
            String md5 = String.format("%032x", number);
            return md5;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    //根据key获取jsonobject的值
    private String getObjectValueByKey(JSONObject jo, String key) {
        try {
            // A missing key, a null value or any exception gives an empty string; any other value
            // is its toString, so a number 12 becomes "12".
            if (jo.containsKey(key) && jo.get(key) == null) {
                return "";
            }
            if (jo.get(key) == null) {
                return "";
            } else {
                return jo.get(key).toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "getObjectValueByKey: 异常了 key = "+key, e);
            return "";
        }
    }

    /**
     * 删除所有数据
     */
    @UniJSMethod
    public void deleteAllVideoData() {
        try {
            ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();

            // Only the pager and the cache are emptied; md5DataJson is kept, so setData with the
            // same array as the last accepted one still returns early.
            getHostView().pageView().setItems(videoItems);
            if (mVideoItems != null) {
                mVideoItems.clear();
                mVideoItems = null;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 选中视频之后的评论数据
     */
    @UniJSMethod
    public void setCurCommentCount(int position, int commentCount) {
        try {
            // The counter text changes on the item now on screen, while the stored count changes
            // at position; the two match only when position is the current page.
            View onlyItemView = getHostView().pageView().getCurrentItemView();
            TextView tvComment = onlyItemView.findViewById(R.id.tvComment);
            tvComment.setText("" + commentCount);
            // A position outside the list throws IndexOutOfBoundsException, rethrown as
            // RuntimeException.
            VideoItem item = getHostView().pageView().getAllItems().get(position);
            item.setCommentCount("" + commentCount);
            getHostView().pageView().getAllItems().set(position, item);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 选中视频之后的关注数据
     */
    @UniJSMethod
    public void setCurIsFollowing(String memberCode, int isfollowing) {
        try {
            if (memberCode ==null || "".equals(memberCode)){
                return;
            }
            View onlyItemView = getHostView().pageView().getCurrentItemView();
            ImageView ivHeadAdd = onlyItemView.findViewById(R.id.ivHeadAdd);
            // A value of 1 hides the follow button on the visible item, and any other value shows
            // it.
            ivHeadAdd.setVisibility(isfollowing == 1 ? View.GONE : View.VISIBLE);
            // Every loaded item by the same member gets the new state, so later pages by that
            // author match the visible one.
            for (VideoItem item : getHostView().pageView().getAllItems()) {
                if (memberCode.equals(item.getMemberCode())) {
                    item.setHeadState("" + isfollowing);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 选中视频之后的点赞数据
     */
    @UniJSMethod
    public void setCurLike(int position, int islike, int likeCount) {
        try {
            View onlyItemView = getHostView().pageView().getCurrentItemView();
            ImageView ivLike = onlyItemView.findViewById(R.id.ivLike);
            TextView tvLike = onlyItemView.findViewById(R.id.tvLike);
            tvLike.setText("" + likeCount);
            // Only 1 counts as liked, and any other value stores "0" and shows the unliked icon.
            ivLike.setImageResource(1 == islike ? R.drawable.main_like_yes : R.drawable.main_like);
            VideoItem item = getHostView().pageView().getAllItems().get(position);
            item.setLikeState(1 == islike ? "1" : "0");
            item.setLikeCount("" + likeCount);
            getHostView().pageView().getAllItems().set(position, item);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 选中视频之后的收藏数据
     */
    @UniJSMethod
    public void setCurCollected(int position, int iscollected, int collectedCount) {
        try {
            View onlyItemView = getHostView().pageView().getCurrentItemView();
            ImageView ivCollect = onlyItemView.findViewById(R.id.ivCollect);
            TextView tvCollect = onlyItemView.findViewById(R.id.tvCollect);

            tvCollect.setText("" + collectedCount);
            // As with likes, only 1 marks the item as collected, and any other value stores "0".
            ivCollect.setImageResource(1 == iscollected ? R.drawable.main_collect_yes : R.drawable.main_collect);
            VideoItem item = getHostView().pageView().getAllItems().get(position);
            item.setCollectState(1 == iscollected ? "1" : "0");
            item.setCollectCount("" + collectedCount);
            getHostView().pageView().getAllItems().set(position, item);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @UniJSMethod()
    public void setCurrentItem(int index) {
        try {
            // Switches page with no animation, which also triggers the page-change callback above.
            getHostView().pageView().setCurrentItem(index, false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 播放、暂停、停止
     */

    @UniJSMethod
    public void videoPlay() {
        try {
            getHostView().pageView().play();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @UniJSMethod
    public void videoPause() {
        try {
            getHostView().pageView().pause();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @UniJSMethod
    public void videoStop() {
        try {
            getHostView().pageView().stop();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 用缓存的全部数据重新设置列表
     */
    @UniJSMethod
    public void reloadData() {
        try {
            // The static list itself is handed to the pager, and nothing happens when no data has
            // been cached or the cache was cleared.
            if (mVideoItems != null && mVideoItems.size() > 0) {
                getHostView().pageView().setItems(mVideoItems);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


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
        try {
            // Pending page events are dropped so none fire after the activity is gone.
            if (handler != null) {
                // Remove all callbacks in the message queue
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            // Clearing the static view, hash and cache makes the next initComponentHostView build
            // a new pager and lets setData accept any array again.
            if (selectDisplayView != null) {
                selectDisplayView = null;
            }
            md5DataJson = "";
            if (mVideoItems != null) {
                mVideoItems.clear();
                mVideoItems = null;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Runs the anchor's side of a live-stream room: a camera preview, room creation, a chat overlay,
 * audience and like counters, and timed lottery draws. onCreate reads room data from the intent
 * and the saved profile, then wires the beauty panel, starts the preview, creates the room and
 * sets up the chat list, in that order. Room events reach MLVBLiveRoomListener, which turns
 * numbered custom commands into counter updates, welcome lines and lottery starts, and shares
 * mMembersList, mEndTime and LotteryId with countDown and loadEndLottery. Server calls run as
 * AsyncTasks on the thread pool. Back-press confirmation and onDestroy stop recording, leave the
 * room and mark it closed.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.widget.RoomListViewAdapter;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.bean.Result;
import com.caltanex.app.bean.VideoZhiBoMessage;
import com.caltanex.app.helper.DateHelper;
import com.caltanex.app.liteav.demo.beauty.model.ItemInfo;
import com.caltanex.app.liteav.demo.beauty.model.TabInfo;
import com.caltanex.app.liteav.demo.beauty.view.BeautyPanel;
import com.caltanex.app.newhjswapp.adapternew.HomeBroadcastAdapter;
import com.caltanex.app.newhjswapp.beannew.LiveStreamProducts;
import com.caltanex.app.ui.GlideCircleTransform;
import com.caltanex.app.ui.RecyclerViewNoScrollView;
import com.caltanex.app.ui.like.TCHeartLayout;
import com.caltanex.app.util.MyUtils;
import com.caltanex.app.webservice.AppLiveRoomWebService;
import com.caltanex.app.webservice.LiveStreamProductWebService;
import com.caltanex.app.webservice.LotteryWebService;
import com.caltanex.app.webservice.TXLiveWebService;
import com.caltanex.app.listener.IConfirmUpdateView;
import com.caltanex.app.xpopup.CurrencyXpopup;
import com.caltanex.app.xpopup.SelectBottomProductListXpopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoZhiBoActivity extends BaseActivity {

    /**
     * View fields are package-visible so the ViewBinder can assign them in bind and clear them in
     * unbind; they are null before ButterKnife.bind and after unbind.
     */
    ImageView leftBack;
    TextView toolbarTitle;
    ImageView rightMore;
    Toolbar toolbar;
    ImageView ivImg;
    ImageView anchorIvHeadIcon;
    TextView anchorTvBroadcastingTime;
    ImageView anchorIvRecordBall;
    TextView anchorTvMemberCounts;
    RecyclerViewNoScrollView rvIncludeRecyclerView;
    TXCloudVideoView videoView;
    ImageView ivBeauty;
    ImageView ivAddShop;
    TCHeartLayout tcHeartLayout;
    ImageView ivFillInLuckDraw;
    ConstraintLayout clLucky;
    ImageView ivLuckyBag;
    TextView tvLuckyBagTime;
    /**
     * Shared room object from MLVBLiveRoom.sharedInstance; it is used for preview, room creation,
     * custom room fields and the beauty manager.
     */
    private MLVBLiveRoom liveRoom;
    private Context mContext;
    private BeautyPanel bpBeautyPanel;
    private PowerManager.WakeLock wakeLock;
    /**
     * Backing list for mHomeBroadcastAdapter; addMessageItem keeps it at 10 entries or fewer,
     * always changed on the UI thread.
     */
    private ArrayList<RoomListViewAdapter.TextChatMsg> mChatMsgList;
    private HomeBroadcastAdapter mHomeBroadcastAdapter;
    private boolean mCreateRoom = false;
    private boolean iswakeLock = true;
    /**
     * Virtual audience count shown next to the real one. It starts from the intent extra, may be
     * replaced by the custom JSON's audienceCount, rises by one per enter message and is published
     * as the room field audienceCount.
     */
    private int mFictitiousAudienceCount = 0;
    /**
     * Real audience count: +1 per enter message, -1 per exit message but never below 0, published
     * as realAudienceCount by setanchorTvMemberCounts.
     */
    private int mAudienceCount = 0;
    /**
     * Like count, +1 per like message; published as likeCount and saved under mHeartCount in
     * SPStaticUtils.
     */
    protected int mHeartCount = 0;
    private String mRoomid;
    private String mMemberCode;
    private String mNickName;
    private String mHeadImgUrl;
    private String mCover;
    private String mTitle;
    private String mDescription;
    /**
     * Room custom info as a JSON string from the intent; an empty string skips the restore step in
     * onCreate.
     */
    private String custom = "";
    private List<LiveStreamProducts> mLiveStreamProductsList;
    /**
     * Members who joined the running lottery, one entry per member code. A new list is made for
     * each lottery start, and it is set to null once the draw is sent, which stops any more
     * collection until the next start.
     */
    private List<Members> mMembersList = new ArrayList<>();
    /**
     * End time of the running lottery; an empty string means no lottery, and both collection
     * checks need it to be later than now.
     */
    private String mEndTime = "";
    private String LotteryId = "";
    /**
     * The one active lottery countdown; countDown and onDestroy cancel the old one before it is
     * replaced or dropped.
     */
    private DateHelper dateHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_zhi_bo);
        setTitle("主播间");
        enableBackPressed();
        // Must run right after setContentView and before any view field is used below.
        ButterKnife.bind(this);
        mContext = this;
        // Extras are read before setTitle(mTitle) and createRoom, which use the title, cover,
        // description and room id.
        custom = getIntent().getStringExtra("custom");
        mTitle = getIntent().getStringExtra("title");
        mDescription = getIntent().getStringExtra("description");
        mCover = getIntent().getStringExtra("cover");
        mRoomid = getIntent().getStringExtra("roomid");
        mFictitiousAudienceCount = Integer.parseInt(getIntent().getStringExtra("virtualaudiencenumber"));
        setTitle(mTitle);

        // Restores counts from a room that already has custom info. Each key is read in its own
        // try, so a missing key leaves that count at 0: {"audienceCount":50,"likeCount":3} gives
        // virtual 50, real 0 and likes 3.
        if (!"".equals(custom)) {
            try {
                JSONObject grabCustom = new JSONObject(custom);
                int audienceCount = 0;
                try {
                    audienceCount = grabCustom.getInt("audienceCount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int realAudienceCount = 0;
                try {
                    realAudienceCount = grabCustom.getInt("realAudienceCount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int likeCount = 0;
                try {
                    likeCount = grabCustom.getInt("likeCount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    grabCustom.getString("luckDrawEndTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These values replace the intent's virtual count, so the restored room fields
                // take priority over the extra.
                mAudienceCount = realAudienceCount;
                mFictitiousAudienceCount = audienceCount;
                mHeartCount = likeCount;
                setanchorTvMemberCounts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mChatMsgList = new ArrayList<>();
        mLiveStreamProductsList = new ArrayList<>();
        mMemberCode = SPStaticUtils.getString("sMemberProfileCode");
        mNickName = SPStaticUtils.getString("sNickName");
        mHeadImgUrl = SPStaticUtils.getString("sHeadImgUrl");
        // The listener is set before createRoom so no room event is missed. initBeautyPanel needs
        // liveRoom for its beauty manager, so the order of these calls matters.
        liveRoom = MLVBLiveRoom.sharedInstance(this);
        liveRoom.setListener(new MLVBLiveRoomListener());
        initBeautyPanel();
        initSetView();
        createRoom();
        initRv();
    }

    /**
     * Handles room events for the activity; only the two message callbacks and onError/onDebugLog
     * do work, and lotteryType is the only state it holds.
     */
    private final class MLVBLiveRoomListener implements IMLVBLiveRoomListener {
        /**
         * 0 until a valid 101 or 102 lottery message arrives; it decides whether text messages
         * (101) or likes (102) enter the current lottery.
         */
        private int lotteryType = 0;
        @Override
        public void onError(int errCode, String errInfo, Bundle extraInfo) {

            Log.i("TAG", "onError: >>>>>>>>>>" + errCode + "----" + errInfo);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

        }

        @Override
        public void onDebugLog(String log) {
            Log.i("TAG", "onDebugLog: >>>>>>>>>>" + log);
        }

        @Override
        public void onRoomDestroy(String roomID) {
        }

        @Override
        public void onAnchorEnter(AnchorInfo anchor) {
        }

        @Override
        public void onAnchorExit(AnchorInfo anchor) {
        }

        @Override
        public void onAudienceEnter(AudienceInfo audience) {
        }

        @Override
        public void onAudienceExit(AudienceInfo audience) {
        }

        @Override
        public void onRequestJoinAnchor(AnchorInfo anchor, String reason) {
        }

        @Override
        public void onKickoutJoinAnchor() {
        }

        @Override
        public void onRequestRoomPK(AnchorInfo anchor) {
        }

        @Override
        public void onQuitRoomPK(AnchorInfo anchor) {
        }

        @Override
        public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
            Log.i("TAG", "onRecvRoomTextMsg: >>>>>>>>>>" + message);
            // Every text message goes to the chat list, lottery or not.
            addMessageItem(userName, message, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);

            //抽奖类型101且未截止时，记录发言的观众
            if (lotteryType == 101 && !"".equals(mEndTime) && TimeUtils.string2Millis(mEndTime) > TimeUtils.getNowMills() && mMembersList != null) {
                boolean isFound = false;
                for (Members model : mMembersList) {
                    if (model.MemberCode.equals(userID)) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) mMembersList.add(new Members(userID, userName));
            }

        }

        @Override
        public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
            Log.i("TAG", "onRecvRoomTextMsg: >>>>>>>>>>" + message);
            // An empty cmd becomes "0", and a cmd that is not a number also gives 0, so both fall
            // through to the final branch and show as plain chat.
            String messCmd = "".equals(cmd) ? "0" : cmd;
            int messageType;
            try {
                messageType = Integer.parseInt(messCmd);
            } catch (NumberFormatException e) {
                messageType = 0;
            }
            Log.i("TAG", "主播onRecvRoomCustomMsg: >>>>>>>>>" + messageType);
            // Type 4 is a like: floating heart, count +1, likeCount published, label refreshed.
            if (messageType == 4) {
                tcHeartLayout.addFavor();
                mHeartCount++;
                liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.SET, "likeCount", mHeartCount, null);
                setanchorTvMemberCounts();

                //如果是点赞抽奖  并且没有截止 userID
                if (lotteryType == 102 && !"".equals(mEndTime) && TimeUtils.string2Millis(mEndTime) > TimeUtils.getNowMills() && mMembersList != null) {
                    boolean isFound = false;
                    for (Members model : mMembersList) {
                        if (model.MemberCode.equals(userID)) {
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound) mMembersList.add(new Members(userID, userName));
                }
                // Saves the like count locally after every like, including those outside a
                // lottery.
                SPStaticUtils.put("mHeartCount", mHeartCount);
            } else if (messageType == 2) {
                // Type 2 is an audience member entering: both the real and the virtual counts go
                // up by one.
                mAudienceCount = mAudienceCount + 1;
                mFictitiousAudienceCount++;
                // The welcome line and the label refresh only happen once the new audienceCount is
                // stored; on error only a log is written, though the counts already went up.
                liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.SET, "audienceCount", mFictitiousAudienceCount, new IMLVBLiveRoomListener.SetCustomInfoCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        Log.i("TAG", "onError: >>>>>" + errCode + "-----" + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        addMessageItem("", "欢迎" + userName, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
                        setanchorTvMemberCounts();
                    }
                });
            } else if (messageType == 3) {
                // Type 3 is an audience member leaving; the real count never drops below 0 and the
                // virtual count is left as it is.
                if (mAudienceCount > 0) mAudienceCount = mAudienceCount - 1;
                setanchorTvMemberCounts();
            } else if (messageType == 101) {
                // Type 101 (speak to enter) and 102 (like to enter) start a lottery. A payload
                // that is not valid JSON returns here without changing the lottery type or
                // members.
                VideoZhiBoMessage zhiBoMessage = parseZhiBoMessage(message);
                if (zhiBoMessage == null) return;
                // A new lottery drops any earlier member list and restarts the countdown with the
                // new end time and lottery ID.
                lotteryType = messageType;
                mMembersList = new ArrayList<>();
                addMessageItem(userName, zhiBoMessage.getContent(), RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
                mEndTime = zhiBoMessage.getEndtime();
                LotteryId = zhiBoMessage.getLotteryId();
                clLucky.setVisibility(View.VISIBLE);
                countDown();
            } else if (messageType == 102) {
                VideoZhiBoMessage zhiBoMessage = parseZhiBoMessage(message);
                if (zhiBoMessage == null) return;
                lotteryType = messageType;
                mMembersList = new ArrayList<>();
                addMessageItem(userName, zhiBoMessage.getContent(), RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
                mEndTime = zhiBoMessage.getEndtime();
                LotteryId = zhiBoMessage.getLotteryId();
                clLucky.setVisibility(View.VISIBLE);
                countDown();

            }  else if (messageType == 103) {
                // Type 103 only shows the parsed content in chat and leaves lottery state alone.
                VideoZhiBoMessage zhiBoMessage = parseZhiBoMessage(message);
                if (zhiBoMessage == null) return;
                addMessageItem(userName, zhiBoMessage.getContent(), RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
            }
            else {
                // Unknown or non-numeric commands show the raw message text.
                addMessageItem(userName, message, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
            }
        }

        /**
         * Returns null instead of throwing when Gson cannot parse the message, so each caller
         * returns early.
         */
        private VideoZhiBoMessage parseZhiBoMessage(String message) {
            try {
                return new Gson().fromJson(message, VideoZhiBoMessage.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }


    }

    /**
     * Single click entry point for the four views the binder wires; other ids do nothing.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ivAddShop:
                loadGetLiveStreamProductByRoomId();
                break;
            case R.id.ivBeauty:
                // The beauty panel and the chat list take turns: showing one hides the other, and
                // onClose below swaps them back.
                if (bpBeautyPanel.isShown()) {
                    bpBeautyPanel.setVisibility(View.GONE);
                    rvIncludeRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    bpBeautyPanel.setVisibility(View.VISIBLE);
                    rvIncludeRecyclerView.setVisibility(View.GONE);
                }
                break;
            case R.id.ivFillInLuckDraw:
                CurrencyXpopup.fillInLuckDrawXpopup(mContext, mRoomid);
                break;
            case R.id.ivLuckyBag:
                loadGetLotteryWinningList();
                break;
        }
    }

    /**
     * Fetches the room's lottery winners in the background and shows them in a popup whose button
     * opens MyLivePrizeActivity.
     */
    private void loadGetLotteryWinningList() {
        AsyncTask<Void, Void, Result> asyncTask = new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new LotteryWebService().doGetLotteryWinningList(mRoomid);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    // A failed result shows nothing, and any exception thrown while handling the
                    // result is only printed.
                    if (result.isSuccess()) {
                        CurrencyXpopup.luckyBagXpopup(mContext, result.getResponseJSONObject().toString(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, MyLivePrizeActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 主播点击商品加载商品列表
     */
    private void loadGetLiveStreamProductByRoomId() {
        // Fetches the room's products in the background and shows a picker; picking one opens
        // ProductDetailsNewActivity.
        AsyncTask<Void, Void, Result> asyncTask = new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new LiveStreamProductWebService().doGetLiveStreamProductByRoomId(mRoomid);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        // The products list sits under the nested JSON path
                        // content.AppLiveRoomProducts in the response.
                        List<LiveStreamProducts> list = result.getResponseObjectList(LiveStreamProducts.class, "content.AppLiveRoomProducts");
                        if (list != null && list.size() > 0) {
                            CurrencyXpopup.selectBottomProductList(mContext, list, new SelectBottomProductListXpopup.ToProductNewDetail() {
                                @Override
                                public void toDetail(LiveStreamProducts products) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("PRODUCT_CODE", products.getProductCode());
                                    bundle.putSerializable("LiveStreamProducts", products);
                                    Intent intent = new Intent(mContext, ProductDetailsNewActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // A successful call with no products shows the server's message as a
                            // toast instead of an empty picker.
                            setToastTips(result.getMessage());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The panel is found by plain findViewById, not the binder, and uses the room's beauty
     * manager, so it needs liveRoom assigned first.
     */
    private void initBeautyPanel() {
        bpBeautyPanel = findViewById(R.id.bpBeautyPanel);
        bpBeautyPanel.setBeautyManager(liveRoom.getBeautyManager());
        bpBeautyPanel.setOnBeautyListener(new BeautyPanel.OnBeautyListener() {
            @Override
            public void onTabChange(TabInfo tab, int tabIndex) {

                Log.i("TAG", "onTabChange: >>>>-=-=-=-=-=-=-=-=");

            }

            // Closing the panel brings the chat list back, the same swap as the ivBeauty button;
            // returning true marks the close as handled.
            @Override
            public boolean onClose() {
                bpBeautyPanel.setVisibility(View.GONE);
                rvIncludeRecyclerView.setVisibility(View.VISIBLE);
                Log.i("TAG", "onClose: >>>>>>-=-=-=-=-=-=-=-=");
                return true;
            }

            // Item clicks and level changes are only logged and return false.
            @Override
            public boolean onClick(TabInfo tab, int tabIndex, ItemInfo item, int itemIndex) {
                Log.i("TAG", "onClick: >>>>>>>>>>-=-=-=-=-=-=-=-=");
                return false;
            }

            @Override
            public boolean onLevelChanged(TabInfo tab, int tabIndex, ItemInfo item, int itemIndex, int level) {
                Log.i("TAG", "onLevelChanged: >>>>>>>>>>>-=-=-=-=-=-=-=-=");
                return false;
            }
        });
    }

    /**
     * Shows the anchor's saved avatar as a circle, falling back to a default image on load error,
     * and the saved nickname under it.
     */
    private void initSetView() {
        Glide.with(mContext)
                .load(mHeadImgUrl)
                .error(R.mipmap.assemble_head)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                .into(anchorIvHeadIcon);
        anchorTvBroadcastingTime.setText(mNickName);
        setanchorTvMemberCounts();
    }

    /**
     * Shows the real, virtual and like counts in one line and also publishes realAudienceCount to
     * the room, so each refresh keeps the room field in step with the label.
     */
    private void setanchorTvMemberCounts() {
        anchorTvMemberCounts.setText(String.format("实际观众数：%s 虚拟观众数：%s 点赞次数：%s", MyUtils.toShortForNumber(mAudienceCount), MyUtils.toShortForNumber(mFictitiousAudienceCount), MyUtils.toShortForNumber(mHeartCount)));
        liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.SET, "realAudienceCount", mAudienceCount, null);
    }

    /**
     * Starts the camera preview in videoView and creates the room under the intent's room id,
     * passing the room details as Gson JSON.
     */
    private void createRoom() {
        videoView.showLog(false);
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.roomID = mRoomid;
        roomInfo.roomName = mTitle;
        roomInfo.roomCreator = mNickName;
        roomInfo.headImgUrl = mHeadImgUrl;
        roomInfo.cover = mCover;
        roomInfo.description = mDescription;
        liveRoom.startLocalPreview(true, videoView);
        liveRoom.createRoom(mRoomid, new Gson().toJson(roomInfo), new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.i("TAG", "onSuccess: 房间创建失败>>>>>>>>>>" + errCode + errInfo);
            }

            @Override
            public void onSuccess(String roomId) {
                Log.i("TAG", "onSuccess: 房间创建成功>>>>>>>>>>" + roomId);
                // Only once creation succeeds: recording starts, the backend status becomes "1",
                // the virtual count is published and luckDrawEndTime is cleared to an empty
                // string.
                CreateRecordTask();
                loadUpdateRoomStatus(mRoomid, "1");
                liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.SET, "audienceCount", mFictitiousAudienceCount, null);
                liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.SET, "luckDrawEndTime", "", null);//抽奖的时间
            }
        });
    }

    //改变房间开启状态
    private void loadUpdateRoomStatus(String roomCode, String status) {

        // Sends a room status to the backend: "1" after creation, "2" when the anchor leaves; the
        // result is not used.
        AsyncTask<Void, Void, Result> LandingTask = new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new AppLiveRoomWebService().doUpdateRoomStatus(roomCode, status);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
            }
        };
        LandingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 开始录制
     */
    private void CreateRecordTask() {
        // Starts server-side recording in the background; the result is ignored.
        AsyncTask<Void, Void, Result> LandingTask = new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new TXLiveWebService().CreateRecordTask();
            }
        };
        LandingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 停止录制
     */
    private void StopRecordTask() {
        // Stops server-side recording in the background; the result is ignored.
        AsyncTask<Void, Void, Result> LandingTask = new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new TXLiveWebService().StopRecordTask();
            }
        };
        LandingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 主播获取观众列表
     */
    private void getAudienceList() {
        // Asks the room for its audience list and, on success, puts only the list size in the
        // counts label, in place of the three-count text.
        liveRoom.getAudienceList(new IMLVBLiveRoomListener.GetAudienceListCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.i("TAG", "onError: >>>>>>>>>>>>>" + errInfo);
            }

            @Override
            public void onSuccess(ArrayList<AudienceInfo> arrayList) {
                anchorTvMemberCounts.setText(arrayList.size() + "");
            }
        });
    }

    /**
     * 设置RecyclerView
     */
    private void initRv() {
        // Stacking from the end keeps the newest chat lines at the bottom of the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setStackFromEnd(true);
        mHomeBroadcastAdapter = new HomeBroadcastAdapter(mChatMsgList);
        rvIncludeRecyclerView.setLayoutManager(linearLayoutManager);
        rvIncludeRecyclerView.setAdapter(mHomeBroadcastAdapter);
        mHomeBroadcastAdapter.notifyDataSetChanged();
    }

    /**
     * Can be called from room callbacks on any thread; the change runs on the UI thread, and each
     * line is stamped with the current time as HH:mm.
     */
    private void addMessageItem(final String sender, final String content, final RoomListViewAdapter.TextChatMsg.Aligment aligment) {
        runOnUiThread(() -> {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat ft = new SimpleDateFormat("HH:mm");
            mChatMsgList.add(new RoomListViewAdapter.TextChatMsg(sender, ft.format(new Date()), content, aligment));
            //最多保留10条消息，超出时去掉最早的一条
            if (mChatMsgList.size() > 10) {
                // Messages arrive one at a time, so the list reaches 11 at most; copying
                // everything after index 0 drops the oldest, e.g. 11 lines become the newest 10.
                List<RoomListViewAdapter.TextChatMsg> listTmp = new ArrayList<>();
                for (int i = 0; i < mChatMsgList.size(); i++) {
                    if (i != 0) {
                        listTmp.add(mChatMsgList.get(i));
                    }
                }

                mChatMsgList.clear();
                mChatMsgList.addAll(listTmp);
                listTmp.clear();
            }
            mHomeBroadcastAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onResume() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is made once and keeps the screen bright while streaming; it is only
        // acquired when not already held, so repeated resumes do not stack holds.
        if (wakeLock == null) wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DPA");
        if (iswakeLock && !wakeLock.isHeld()) wakeLock.acquire();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen releases the wake lock, stops recording, stops the preview, exits the
        // room and removes the listener so no more events reach this activity.
        if (wakeLock != null) wakeLock.release();
        StopRecordTask();

        if (liveRoom != null) {
            liveRoom.stopLocalPreview();
            liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onSuccess() {
                    Log.i("TAG", "exitRoom Success");
                }

                @Override
                public void onError(int errCode, String errInfo) {
                    Log.e("TAG", "exitRoom failed, errorCode = " + errCode + " errMessage = " + errInfo);
                }
            });
            liveRoom.setListener(null);
        }

        // Cancelling the countdown keeps its callback from touching views after the activity is
        // gone.
        if (dateHelper != null) {
            dateHelper.doCancel();
            dateHelper = null;
        }

        // Marks the room as closed ("2") on the backend.
        loadUpdateRoomStatus(mRoomid, "2");
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before ending the stream; nothing happens unless the anchor
        // confirms.
        CurrencyXpopup.confirm(VideoZhiBoActivity.this, "温馨提示", "是否结束直播", "确认", new IConfirmUpdateView() {
            @Override
            public void confirmUpdateView() {
                // Calls the base back behaviour (closing the screen) and then exits the room,
                // stops recording and sends status "2".
                VideoZhiBoActivity.super.onBackPressed();
                if (liveRoom != null) {
                    liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                        @Override
                        public void onSuccess() {
                            Log.i("TAG", "退出房间成功exitRoom Success");
                        }

                        @Override
                        public void onError(int errCode, String errInfo) {
                            Log.e("TAG", "退出房间失败exitRoom failed, errorCode = " + errCode + " errMessage = " + errInfo);
                        }
                    });
                }
                StopRecordTask();
                loadUpdateRoomStatus(mRoomid, "2");
            }
        });
    }


    /**
     * Starts the countdown for a new lottery, cancelling any earlier one first so only one helper
     * ever runs.
     */
    private void countDown() {
        if (dateHelper != null) {
            dateHelper.doCancel();
            dateHelper = null;
        }
        // The lottery form button stays hidden while a lottery runs and comes back only after a
        // successful draw.
        ivFillInLuckDraw.setVisibility(View.GONE);
        // Publishes the end time to the room as luckDrawEndTime.
        liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.SET, "luckDrawEndTime", mEndTime, null);
        dateHelper = new DateHelper();
        dateHelper.setTimeStamp(mEndTime);
        dateHelper.setIDateTime(interval -> {
            Log.i("TAG", "countDown: >>>>>>>>>" + interval.trim());
            Log.i("TAG", "countDown: >>>>>>>>>" + new Gson().toJson(mMembersList));
            // When the remaining time reads "00 : 00" after trimming, the draw is sent; the text
            // still updates afterwards.
            if ("00 : 00".equals(interval.trim())) {
                loadEndLottery();
            }
            tvLuckyBagTime.setText(interval);
        });
        dateHelper.doVideoTimeStamp();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadEndLottery() {
        // Sends the collected members as Gson JSON together with LotteryId to end the lottery and
        // draw the winners.
        AsyncTask<Void, Void, Result> LandingTask = new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new LotteryWebService().doEndLottery(new Gson().toJson(mMembersList), LotteryId);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    // Cleared whatever the result, so later messages of this lottery add nobody
                    // until a new 101 or 102 message creates a fresh list.
                    mMembersList = null;
                    if (result.isSuccess()) {
                        ivFillInLuckDraw.setVisibility(View.VISIBLE);
                    }
                    setToastTips(result.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        LandingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One lottery entrant. Gson uses the field names, so each entry is sent as
     * {"MemberCode":…,"NickName":…} in the end-lottery payload.
     */
    class Members {
        public Members(String memberCode, String nickName) {
            MemberCode = memberCode;
            NickName = nickName;
        }

        String MemberCode;
        String NickName;
    }

}

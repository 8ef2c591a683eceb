/*
 * Plays a live stream as an audience member. onCreate reads the room description from the
 * launching intent, binds views, and shows the anchor header and a QR code for the room. onResume
 * then joins the room through MLVBLiveRoom and plays the stream into the full-screen video view.
 * Room events reach the inner listener, which appends welcome and chat lines to a capped message
 * list, animates likes, refreshes viewer counts and starts the lucky-bag countdown. Buttons route
 * through onViewClicked to chat input, products, likes, sharing and lottery results, with network
 * calls on AsyncTask. onStop leaves the room and clears the listener, which is why onResume
 * registers it again before entering.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.misc.HintDialog;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.widget.RoomListViewAdapter;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.widget.TextMsgInputDialog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.api.ApiConfig;
import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;
import com.caltanex.app.bean.VideoZhiBoMessage;
import com.caltanex.app.helper.DateHelper;
import com.caltanex.app.helper.WxAppInstalledHelper;
import com.caltanex.app.listener.IGetShareLoad;
import com.caltanex.app.newhjswapp.adapternew.HomeBroadcastAdapter;
import com.caltanex.app.newhjswapp.beannew.LiveStreamProducts;
import com.caltanex.app.ui.GlideCircleTransform;
import com.caltanex.app.ui.RecyclerViewNoScrollView;
import com.caltanex.app.ui.like.TCFrequeControl;
import com.caltanex.app.ui.like.TCHeartLayout;
import com.caltanex.app.util.MyUtils;
import com.caltanex.app.webservice.LiveStreamProductWebService;
import com.caltanex.app.webservice.LotteryWebService;
import com.caltanex.app.xpopup.CurrencyXpopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoGuanZongActivity extends BaseActivity {

    // Views bound by VideoGuanZongActivity$$ViewBinder
    TXCloudVideoView videoViewFullScreen;
    ImageView anchorIvHeadIcon;
    TextView anchorTvBroadcastingTime;
    ImageView anchorIvRecordBall;
    TextView anchorTvMemberCounts;
    RecyclerViewNoScrollView rvIncludeRecyclerView;
    ImageView ivMsg;
    ImageView leftBack;
    TextView toolbarTitle;
    ImageView rightMore;
    Toolbar toolbar;
    ImageView ivAddShop;
    ImageView btnLike;
    ImageView btnShare;
    TCHeartLayout tcHeartLayout;
    ImageView ivLuckyBag;
    TextView tvLikeCount;
    TextView tvLuckyBagTime;
    ConstraintLayout clLucky;
    ImageView ivShare;
    ImageView ivRedEnvelope;
    ImageView ivBg;
    ImageView ivQrCode;
    ConstraintLayout clAllShareImg;
    RelativeLayout layoutLoading;

    /**
     * A second RoomInfo decoded from the JSON string in mRoomInfo.roomInfo. The room id, play URL,
     * title, header image and creator name are all read from it, so the parse in onCreate must
     * succeed before those reads.
     */
    private RoomInfo mZhuBoRoomInfo;

    private List<LiveStreamProducts> mLiveStreamProductsList;
    private TextMsgInputDialog mTextMsgInputDialog;   //输入框
    /**
     * Shared by reference with mHomeBroadcastAdapter. addMessageItem edits this list and then
     * notifies the adapter, keeping it to at most 10 entries.
     */
    private ArrayList<RoomListViewAdapter.TextChatMsg> mChatMsgList;   //消息列表

    private HomeBroadcastAdapter mHomeBroadcastAdapter;   //消息列表适配器
    private RoomInfo mRoomInfo;   // 房间信息
    /**
     * Created on the first like tap. It gates whether a tap counts toward mHeartCount and is
     * broadcast, while the heart animation plays on every tap.
     */
    private TCFrequeControl mLikeFrequeControl;   //控制点赞变化

    private Context mContext;

    private MLVBLiveRoom liveRoom;

    /**
     * Stays false in this class, so onRoomDestroy always shows the room-closed dialog.
     */
    private boolean mCreateRoom = false;   //是否是创建直播间
    private String roomId = "";  //房间 ID
    private String mixedPlayURL = ""; // 直播地址
    private String mNickName = "";   //昵称
    private int mFictitiousAudienceCount = 0;//模拟的观众数
    /**
     * Seeded from the room's likeCount after entering, then incremented by local taps that pass
     * the frequency check and by each received like command.
     */
    protected int mHeartCount = 0;//点赞个数

    /**
     * True while the countdown shows anything other than "00 : 00"; while it is true, taps on
     * ivLuckyBag return without fetching results.
     */
    private boolean isCountDown = false;

    private WxAppInstalledHelper wxAppInstalledHelper;

    private String url;
    private String title;
    private String description;
    private PowerManager.WakeLock wakeLock;
    /**
     * Checked in onResume; when true, a screen-bright wake lock is acquired for as long as the
     * screen is resumed.
     */
    private boolean iswakeLock = true;
    private Bitmap mBitmap = null;

    private DateHelper dateHelper = null;
    /**
     * Lucky-bag end time string. It is filled from the room custom data or from a draw message,
     * then handed to DateHelper by countDown.
     */
    private String mEndTime = "";
    private String LotteryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_guan_zong);
        setTitle("观看");
        enableBackPressed();
        // Views must be bound before anything below touches them, such as btnShare and ivQrCode.
        ButterKnife.bind(this);
        setLayoutLoadingClick();

        mContext = this;
        // The intent carries a parcelable RoomInfo under "roomInfo", and its roomInfo string holds
        // the JSON decoded next. A JsonSyntaxException is only logged, which leaves mZhuBoRoomInfo
        // null.
        mRoomInfo = getIntent().getParcelableExtra("roomInfo");
        try {
            mZhuBoRoomInfo = new Gson().fromJson(mRoomInfo.roomInfo, RoomInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


        // The share button is made visible here only for a signed-in user; otherwise it keeps the
        // visibility the layout gives it.
        if (Rest.getInstance().isSignIn()){
            btnShare.setVisibility(View.VISIBLE);
        }

        // roomId must be set here, before the QR code below uses it and before onResume passes it
        // to enterRoom.
        roomId = mZhuBoRoomInfo.roomID;
        mixedPlayURL = mZhuBoRoomInfo.mixedPlayURL;
        setTitle(mZhuBoRoomInfo.roomName);
        mNickName = SPStaticUtils.getString("sNickName");   //昵称
        // 初始化组件

        mChatMsgList = new ArrayList<>();   //用来接收消息

        mLiveStreamProductsList = new ArrayList<>();  //商品列表为空
        liveRoom = MLVBLiveRoom.sharedInstance(getApplicationContext());  //设置全局变量

        // The listener set here is set again in onResume, because stopPublish in onStop sets it to
        // null.
        liveRoom.setListener(new MLVBLiveRoomListener());   // 错误信息 , 消息输入

        mTextMsgInputDialog = new TextMsgInputDialog(mContext, R.style.InputDialog);
        // Text typed into this dialog is sent through the same sendMessage path as the chat popup.
        mTextMsgInputDialog.setmOnTextSendListener(new TextMsgInputDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg, boolean tanmuOpen) {
                sendMessage(msg);//发送消息
            }
        });

        loadGetLiveShareTemplateImage();

        // Encodes the room's QR-code URL into a 300 by 300 pixel bitmap. This local variable
        // shadows the mBitmap field, which stays unchanged.
        Bitmap mBitmap = CodeUtils.createImage(LiveStreamProductWebService.getQrCodeUrl(roomId), 300, 300, null);
        ivQrCode.setImageBitmap(mBitmap);

        // initRv relies on mChatMsgList having been created above, because the adapter wraps that
        // same list.
        initSetView();
        initRv();

    }

    /**
     * Loads the anchor avatar as a circle, falling back to R.mipmap.assemble_head on error, and
     * writes roomCreator into the text view below it.
     */
    private void initSetView(){
        Glide.with(mContext)
                .load(mZhuBoRoomInfo.headImgUrl)
                .error(R.mipmap.assemble_head)
                .transform(new GlideCircleTransform(mContext))
                .into(anchorIvHeadIcon);
        anchorTvBroadcastingTime.setText(mZhuBoRoomInfo.roomCreator);
    }

    /**
     * Runs after a successful room entry. It reads audienceCount, likeCount and luckDrawEndTime
     * from the JSON in mRoomInfo.custom, and each missing key keeps its default ("0", "0", empty).
     * The outer catch means that unparsable JSON or a non-numeric count skips everything after it,
     * including the viewer count request and the like display.
     */
    private void setanchorTvMemberCounts(){

        try {

            Log.i("TAG", "setanchorTvMemberCounts: >>>>>>>>>"+mRoomInfo.custom);
            String audienceCount = "0";
            String likeCount = "0";
            String luckDrawEndTime = "";
            JSONObject jsonObject = new JSONObject(mRoomInfo.custom);

            try {
                audienceCount = jsonObject.getString("audienceCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                likeCount = jsonObject.getString("likeCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                luckDrawEndTime = jsonObject.getString("luckDrawEndTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // A non-empty end time always shows the lucky-bag layout, but the countdown starts
            // only when that time is still later than now.
            if (!"".equals(luckDrawEndTime)){
                clLucky.setVisibility(View.VISIBLE);
                mEndTime = luckDrawEndTime;
                // TimeUtils.string2Millis parses with its default pattern, so the server's
                // end-time string must use that format for this comparison to hold.
                if (TimeUtils.string2Millis(luckDrawEndTime) > TimeUtils.getNowMills()) {
                    countDown();
                }
            }

            mFictitiousAudienceCount = Integer.parseInt(audienceCount);
            mHeartCount = Integer.parseInt(likeCount);
            //在线
            liveRoom.getCustomInfo(new IMLVBLiveRoomListener.GetCustomInfoCallback() {
                @Override
                public void onError(int errCode, String errInfo) {

                }

                @Override
                public void onGetCustomInfo(Map<String, Object> userData) {
                    int count = 0;
                    try {
                        // The stored number may come back as Integer or Double. A Double such as
                        // 37.0 fails the Integer cast and is truncated to 37 in the catch. A
                        // missing key unboxes null, lands in the general catch and leaves count at
                        // 0.
                        count =(Integer) userData.get("audienceCount");
                    } catch (ClassCastException e) {
                        double minNum =(Double) userData.get("audienceCount");
                        count = new Double(minNum).intValue();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("TAG", "onGetCustomInfo: "+ count);
                    anchorTvMemberCounts.setText(String.format("%s 观看", MyUtils.toShortForNumber(count)));
                }
            });

            tvLikeCount.setText(String.valueOf(MyUtils.toShortForNumber(mHeartCount)));

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // Releases a lock still held from an earlier resume before making a new one, so at most
        // one lock from this method is held at a time.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
        // keeps it lit briefly after release.
        wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE), "DPA");

        if (iswakeLock == true){
            wakeLock.acquire();
        }
        super.onResume();
        // Registered again because stopPublish in onStop sets the listener to null. It must come
        // before enterRoom so that events from the new session reach this activity.
        liveRoom.setListener(new MLVBLiveRoomListener());
        enterRoom();
    }

    private void initRv() {
        LinearLayoutManager mLinearLayoutManager= new LinearLayoutManager(mContext);
        // Stacking from the end keeps the newest message, which is appended at the list's tail, at
        // the bottom of the view.
        mLinearLayoutManager.setStackFromEnd(true);
        mHomeBroadcastAdapter = new HomeBroadcastAdapter(mChatMsgList);
        rvIncludeRecyclerView.setLayoutManager(mLinearLayoutManager);
        rvIncludeRecyclerView.setAdapter(mHomeBroadcastAdapter);
        mHomeBroadcastAdapter.notifyDataSetChanged();
    }

    private void enterRoom() {
        videoViewFullScreen.showLog(false);

        // On success, the client broadcasts custom command "2" with the user's nickname, the same
        // command that this class's onRecvRoomCustomMsg treats as a join. It then loads counts and
        // the lucky-bag state. Errors are only logged, so a failed entry leaves the screen without
        // a stream.
        liveRoom.enterRoom(roomId, videoViewFullScreen, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.i("TAG", "onError: 进入直播间错误>>>>>>>>>"+errCode+"----"+errInfo);

            }

            @Override
            public void onSuccess() {
                Log.i("TAG", "onSuccess: 进入房间成功>>>>>>>>");
                liveRoom.sendRoomCustomMsg(String.valueOf(2), mNickName, null);//进入房间
                //初始化弹幕和点赞列表
                setanchorTvMemberCounts();
            }
        });
    }

    private void loadGetLiveStreamProductByRoomId(){

        // Fetches the room's products off the main thread. onPostExecute runs on the main thread,
        // so it can open the popup directly.
        AsyncTask<Void, Void, Result> asyncTask = new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                return new LiveStreamProductWebService().doGetLiveStreamProductByRoomId(roomId);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    if(result.isSuccess()){
                        // Products are read from the content.AppLiveRoomProducts path. A non-empty
                        // list opens a bottom sheet, and choosing an item starts
                        // ProductDetailsNewActivity with its code and the product object. An empty
                        // or absent list shows the server message instead, and a failed result
                        // shows nothing.
                        List<LiveStreamProducts> mList = result.getResponseObjectList(LiveStreamProducts.class, "content.AppLiveRoomProducts");
                        if (mList != null && mList.size() > 0){
                            CurrencyXpopup.selectBottomProductList(mContext, mList, productsIdData -> {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("PRODUCT_CODE",productsIdData.getProductCode());
                                mBundle.putSerializable("LiveStreamProducts",productsIdData);
                                Intent intent = new Intent(mContext,ProductDetailsNewActivity.class);
                                intent.putExtras(mBundle);
                                startActivity(intent);
                            });
                        }else {
                            setToastTips(result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The thread-pool executor lets this task run alongside the other tasks started by this
        // class instead of queuing behind them.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
    }

    private void loadGetLiveShareTemplateImage(){

        AsyncTask<Void, Void, Result> asyncTask = new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                return new LiveStreamProductWebService().doGetLiveShareTemplateImage();
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    if(result.isSuccess()){
                        JSONObject jsonObject = result.getResponseJSONObject();
                        // The response's image URL is loaded into ivBg. A missing key throws
                        // JSONException, which is only logged.
                        String image = jsonObject.getString("image");
                        Glide.with(mContext).load(image).into(ivBg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
    }


    //向 adapter 里添加一条消息
    private void addMessageItem(final String nickName, final String msgContent, final RoomListViewAdapter.TextChatMsg.Aligment aligment) {
        // addMessageItem is called from room callbacks as well as from UI code. Posting keeps
        // every change to the adapter's list on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                mChatMsgList.add(new RoomListViewAdapter.TextChatMsg(nickName,formatter.format(new Date()),msgContent, aligment));
                // Keeps the newest 10. With 10 entries, adding an 11th makes the size 11, so every
                // entry except index 0 is copied out and put back, leaving the 10 latest.
                if (mChatMsgList.size() > 10) {

                    List<RoomListViewAdapter.TextChatMsg> mList = new ArrayList<>();
                    for (int i =0; i< mChatMsgList.size(); i++){
                        if (i != 0) {
                            mList.add(mChatMsgList.get(i));
                        }
                    }
                    mChatMsgList.clear();
                    mChatMsgList.addAll(mList);
                    mList.clear();
                }
                mHomeBroadcastAdapter.notifyDataSetChanged();

            }
        });

    }

    // 发送消息
    private void sendMessage(final String content) {
        // The message joins the local list only in onSuccess. A failed send shows a dialog with
        // the library's errInfo and adds nothing to the chat.
        liveRoom.sendRoomTextMsg(content, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                new AlertDialog.Builder(mContext, R.style.RtmpRoomDialogTheme)
                        .setMessage(errInfo)
                        .setTitle("发送消息失败")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
            @Override
            public void onSuccess() {
                addMessageItem(mNickName, content, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wakeLock != null) {
            wakeLock.release();
        }

        // Cancels the running countdown so it stops writing to tvLuckyBagTime once the activity is
        // destroyed.
        if(dateHelper != null){
            dateHelper.doCancel();
            dateHelper = null;
        }

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ivMsg:   //消息 输入框
                showInputMsgDialog();

                break;
            case R.id.ivLuckyBag:  //幸运红包 打开
                // While the countdown runs, taps do nothing. Results are fetched only once the
                // countdown shows "00 : 00" or when no countdown has started.
                if (isCountDown){
                    return;
                }
                loadGetLotteryWinningList();
                break;
            case R.id.btnLike:  //点赞的第一种动画

                // The heart animates on every tap, but mHeartCount, the command "4" broadcast and
                // the counter text change only when mLikeFrequeControl allows it.
                tcHeartLayout.addFavor();
                if (mLikeFrequeControl == null) {
                    mLikeFrequeControl = new TCFrequeControl();
                    mLikeFrequeControl.init(2, 1);
                }
                if (mLikeFrequeControl.canTrigger()) {
                    mHeartCount++;
                    liveRoom.sendRoomCustomMsg(String.valueOf(4), "", null);
                    tvLikeCount.setText(String.valueOf(MyUtils.toShortForNumber(mHeartCount)));
                }
                break;
            case R.id.ivAddShop:  //商品购物车
                loadGetLiveStreamProductByRoomId();
                break;
            case R.id.btnShare:  //微信分享

                // The share layout is captured now but turned into a bitmap only when the helper's
                // callback fires, so the image reflects the view at that moment. The code string
                // from the callback is parsed as an int, so a non-numeric value throws.
                View viewById = clAllShareImg;
                if (viewById == null){
                    return;
                }
                wxAppInstalledHelper = new WxAppInstalledHelper(this, null, prodeuctCode -> {
                    wxAppInstalledHelper.toWxShareProduct(ImageUtils.view2Bitmap(viewById), Integer.parseInt(prodeuctCode));
                });
                wxAppInstalledHelper.toPopImg();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches this room's lottery winners and shows them in the lucky-bag popup. The popup's
     * action leaves the room through stopPublish and then opens MyLivePrizeActivity.
     */
    private void loadGetLotteryWinningList(){

        AsyncTask<Void, Void, Result> loadGetLotteryWinningList = new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new LotteryWebService().doGetLotteryWinningList(roomId);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);

                try {
                    if (result.isSuccess()){
                        JSONObject jsonObject = result.getResponseJSONObject();
                        String member = jsonObject.toString();
                        CurrencyXpopup.luckyBagXpopup(mContext, member, view -> {
                            stopPublish();
                            Intent intent = new Intent(mContext, MyLivePrizeActivity.class);
                            startActivity(intent);
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        };
        loadGetLotteryWinningList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
    }

    private void shareWx(){
        // Builds a page link from the API host and the stored member profile code. The share
        // itself starts only when the helper calls loadingBitmap with the loaded cover image;
        // loadingShareShows and loadingShareHides drive the loading overlay.
        url = ApiConfig.getHost()+"/TXLive/LiveBroadcast.aspx?recommendermembercode="+SPStaticUtils.getString("sMemberProfileCode");
        title = mZhuBoRoomInfo.roomName;
        description = "";
        wxAppInstalledHelper = new WxAppInstalledHelper(this, new IGetShareLoad() {
            @Override
            public void loadingShareShows() {
                loadingShow();
            }

            @Override
            public void loadingShareHides() {
                loadingHide();
            }

            @Override
            public void loadingBitmap(Bitmap bitmap) {
                mBitmap = bitmap;
                wxAppInstalledHelper.toWxShareWXWebpageObject(mBitmap,
                        url, title, description, 0);
            }
        }, null);
        wxAppInstalledHelper.setLoadShareImg(mZhuBoRoomInfo.cover);

    }


    //弹出输入框
    private void showInputMsgDialog() {
        // Raises the soft keyboard before showing the input popup; text submitted from the popup
        // goes through sendMessage.
        KeyboardUtils.showSoftInput(this);
        CurrencyXpopup.videoInputXpopup(this, (msg, tanmuOpen) -> {
            sendMessage(msg);//发送消息
        });


    }

    /**
     * Returns early if the room object was never obtained. Command "3" is broadcast before
     * exitRoom, while the client is still in the room, and the listener is then cleared so later
     * room events no longer touch this activity's views.
     */
    protected void stopPublish() {
        if (liveRoom == null) {
            return;
        }
        liveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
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

    /**
     * Shows the lucky-bag layout and restarts the countdown from mEndTime. Any previous DateHelper
     * is cancelled first, so only one timer writes tvLuckyBagTime and isCountDown.
     */
    private void countDown(){
        clLucky.setVisibility(View.VISIBLE);
        if (dateHelper != null) {
            dateHelper.doCancel();
        }
        dateHelper = new DateHelper();
        dateHelper.setTimeStamp(mEndTime);
        dateHelper.setIDateTime(time -> {
                // Any tick other than "00 : 00" after trimming counts as still running and blocks
                // ivLuckyBag taps.
                if ("00 : 00".equals(time.trim())){
                    isCountDown = false;
                }else{
                    isCountDown = true;
                }

                tvLuckyBagTime.setText(time);

            });

        dateHelper.doVideoTimeStamp();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the room on stop pairs with onResume entering it again, so returning to the
        // screen rejoins the stream. The lock is released and nulled here so that onResume creates
        // a fresh one.
        stopPublish();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    /**
     * Receives room events for this activity. A new instance is installed on each onResume, and
     * stopPublish clears it.
     */
    private final class MLVBLiveRoomListener implements IMLVBLiveRoomListener {

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.i("TAG", "onError: >>>>>>>>>>"+errCode+"----"+errMsg);

        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        }

        @Override
        public void onDebugLog(String log) {
            Log.i("TAG", "onDebugLog: >>>>>>>>>>"+log);

        }
        //        房间销毁通知
        @Override
        public void onRoomDestroy(String roomID) {
            if (!mCreateRoom) {
                // Dismissing this notice, by its button or otherwise, calls onBackPressed to leave
                // the screen.
                new HintDialog.Builder(VideoGuanZongActivity.this)
                        .setTittle("系统消息")
                        .setContent(String.format("直播间解散了"))
                        .setButtonText("返回")
                        .setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onBackPressed();
                            }
                        })
                        .show();
            }

        }

        //主播加入通知
        @Override
        public void onAnchorEnter(AnchorInfo anchor) {
            // Anchor and audience arrivals each add a welcome line with an empty nickname.
            addMessageItem("", "欢迎"+anchor.userName, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
        }


        @Override
        public void onAnchorExit(AnchorInfo anchor) {
        }

        @Override
        public void onAudienceEnter(AudienceInfo audience) {
            Log.i("TAG", "观众onAudienceEnter: >>>>>>>>>>>>");
            addMessageItem("", "欢迎"+audience.userName, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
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
        public void onRequestRoomPK(AnchorInfo anchorInfo) {

        }

        @Override
        public void onQuitRoomPK(AnchorInfo anchorInfo) {

        }

        //消息
        @Override
        public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String textMsg) {
            Log.i("TAG", "onRecvRoomTextMsg: >>>>>>>>>>"+textMsg);
            addMessageItem(userName, textMsg, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
        }

        //自定义消息处理
        @Override
        public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
            // An empty cmd is treated as 0 and falls to the last branch, which shows message as
            // chat text. A non-numeric cmd throws NumberFormatException out of this callback.
            int msgType = Integer.parseInt("".equals(cmd)?"0":cmd);
            Log.i("TAG", "观众onRecvRoomCustomMsg: >>>>>>>>>"+msgType);
            if (msgType == 4) {   //点赞
                // 点赞动画
                tcHeartLayout.addFavor();
                mHeartCount++;
                tvLikeCount.setText(String.valueOf(MyUtils.toShortForNumber(mHeartCount)));
                // Stores the updated total in the room's custom info under likeCount, in addition
                // to updating the local counter.
                liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.SET, "likeCount", mHeartCount, null);

            } else if(msgType == 2){   //进入房间
                // On a join, refreshes the viewer count from the room's custom info, reading
                // Integer or Double values as in setanchorTvMemberCounts, and then shows a welcome
                // line.
                liveRoom.getCustomInfo(new IMLVBLiveRoomListener.GetCustomInfoCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        Log.i("TAG", "getCustomInfo>>>onError: >>>>>>"+errCode+"-----"+errInfo);
                    }
                    @Override
                    public void onGetCustomInfo(Map<String, Object> userData) {
                        int count = 0;
                        try {
                            count =(Integer) userData.get("audienceCount");
                        } catch (ClassCastException e) {
                            double minNum =(Double) userData.get("audienceCount");
                            count = new Double(minNum).intValue();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.i("TAG", "onGetCustomInfo: "+ count);
                        anchorTvMemberCounts.setText(String.format("%s 观看", MyUtils.toShortForNumber(count)));
                    }
                });
                addMessageItem("", "欢迎"+userName, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
            } else if (msgType == 101){   //主播创建
                // Commands 101 and 102 are handled the same way. The JSON message supplies the
                // chat text, the new end time and the lottery id, and countDown restarts the timer
                // from that end time.
                final VideoZhiBoMessage mZhiBoMessage = new Gson().fromJson(message, VideoZhiBoMessage.class);
                addMessageItem(userName, mZhiBoMessage.getContent(), RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
                mEndTime = mZhiBoMessage.getEndtime();
                LotteryId = mZhiBoMessage.getLotteryId();

                countDown();


            } else if (msgType == 102){
                final VideoZhiBoMessage mZhiBoMessage = new Gson().fromJson(message, VideoZhiBoMessage.class);
                addMessageItem(userName, mZhiBoMessage.getContent(), RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
                mEndTime = mZhiBoMessage.getEndtime();
                LotteryId = mZhiBoMessage.getLotteryId();
                countDown();
            } else if (msgType == 103){   //中奖消息
                try {
                    // The message is parsed into a JSONObject and turned back into a string, so
                    // invalid JSON is only logged and no popup appears. Valid JSON opens the
                    // lucky-bag popup, whose action leaves the room and opens MyLivePrizeActivity.
                    String member = new JSONObject(message).toString();
                    CurrencyXpopup.luckyBagXpopup(mContext, member, view -> {
                        stopPublish();
                        Intent intent = new Intent(mContext, MyLivePrizeActivity.class);
                        startActivity(intent);
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }  else {
                // Any other command, including 3 and an empty cmd, appears in the chat as the
                // sender's name and raw message.
                addMessageItem(userName, message, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
            }

        }
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package; an
     * empty task list gives false.
     */
    public static boolean isForeground(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        return !tasks.isEmpty()
                && tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }
}

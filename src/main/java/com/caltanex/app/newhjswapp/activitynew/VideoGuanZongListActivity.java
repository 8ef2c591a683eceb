/*
 * Shows three two-column grids of live content: current rooms from the MLVBLiveRoom service,
 * recorded playbacks and scheduled rooms. Taps on grid items open the matching viewer, host or
 * detail screen. onCreate binds views, reads profile values from shared preferences and builds the
 * three adapters. onResume then either logs in to the live-room service or, once mIsLogin is set,
 * reloads all three lists. getLiveRoom starts the room query and two AsyncTask fetches side by
 * side, and each one updates its own adapter and header label. A separate permission fetch sets
 * isAnchorApply and chooses between the create and apply buttons, while the create button and item
 * taps share one mLastClickTime guard.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.adapternew.PreRecyclerViewAdapter;
import com.caltanex.app.newhjswapp.adapternew.VideoGuanZongListAdapter;
import com.caltanex.app.newhjswapp.adapternew.VideoGuanZongPlaybackListAdapter;
import com.caltanex.app.newhjswapp.beannew.AppLiveRooms;
import com.caltanex.app.newhjswapp.beannew.TxLiveResponseList;
import com.caltanex.app.util.GenerateTestUserSig;
import com.caltanex.app.util.MyUtils;
import com.caltanex.app.webservice.AppLiveRoomWebService;
import com.caltanex.app.webservice.TXLiveWebService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnItemChildClickListener so that one handler serves all three adapters, which it
 * tells apart by adapter class.
 */
public class VideoGuanZongListActivity extends BaseActivity implements OnItemChildClickListener{

    private Context mContext;
    /**
     * These empty defaults are overwritten in onCreate from preferences, and any null results are
     * then patched.
     */
    private String mMemberCode="", mNickName="", mAvatar="";
    /**
     * Set only by a successful login callback; while it is false, each onResume retries the login
     * instead of loading lists.
     */
    private boolean mIsLogin = false;
    /**
     * Keeps its initial value until the permission fetch succeeds, and while it does, onApplyVideo
     * does nothing.
     */
    int isAnchorApply = -1;     //默认为-1
    /**
     * View fields are package-private and are filled by the generated ViewBinder during
     * ButterKnife.bind.
     */
    ImageView leftBack;
    TextView toolbarTitle;
    ImageView rightMore;
    Toolbar toolbar;
    RecyclerView rvIncludeRecyclerView;
    RecyclerView rvPlayback;
    RecyclerView rvPreRecyclerView;
    RelativeLayout layoutLoading;
    TextView tvNewVideo;
    TextView tvApplyVideo;
    TextView tvLabel;
    TextView tvLabel2;
    TextView tvLabel3;
    /**
     * Shared by onViewClicked and all three item branches of onItemChildClick, so a tap on any of
     * them blocks the others for one second.
     */
    private long mLastClickTime = 0;
    private MLVBLiveRoom liveRoom;
    /**
     * Handed to the room adapter in initRv, then refilled in place by getLiveRoom and followed by
     * notifyDataSetChanged.
     */
    private List<RoomInfo> roomList;
    private VideoGuanZongListAdapter mVideoGuanZongListAdapter = null;
    private VideoGuanZongPlaybackListAdapter mVideoGuanZongPlaybackListAdapter = null;
    private PreRecyclerViewAdapter mPreRecyclerViewAdapter = null;
    private List<TxLiveResponseList> mTxLiveResponseLists;
    private List<AppLiveRooms> mAppLiveRooms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_guan_zong_list);
        setTitle("直播列表");
        enableBackPressed();
        // Must run before initRv and the other setup calls, because they dereference the bound
        // RecyclerViews.
        ButterKnife.bind(this);
        mContext = this;
        setLayoutLoadingClick();

        mNickName = SPStaticUtils.getString("sNickName");
        mMemberCode = SPStaticUtils.getString("sMemberProfileCode");
        mAvatar = SPStaticUtils.getString("sHeadImgUrl");
        mTxLiveResponseLists = new ArrayList<>();
        if(mNickName==null){
            mNickName = "游客";
        }
        // With no stored member code, a random login id is built instead. For example,
        // Math.random()*100000 yields a double such as 4251.7, and string concatenation turns it
        // into "4251.7123456".
        if(mMemberCode==null || mMemberCode.isEmpty()){
            mMemberCode = (Math.random()*100000)+"123456";
        }
        if(mAvatar==null){
            mAvatar = "";
        }
        // The room list has to exist before initRv passes it to the adapter.
        roomList = new ArrayList<>();
        initRv();
        initPlaybackRv();
        initPreRv();
        liveRoom = MLVBLiveRoom.sharedInstance(getApplicationContext());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume is the only place loading starts, so the lists refresh each time the screen
        // returns to the foreground.
        if(mIsLogin){
            //去获取直播列表
            roomList.clear();
            getLiveRoom();
            // The permission check needs a signed-in app account, which is separate from the
            // live-room login.
            if(Rest.getInstance().isSignIn()) {
                //检测是否有权限
                loadGetMemberAppLivePower();
            }
        }
        else{
            //去login登录
            liveRoomLogin();
        }
    }

    //是否权限去直播
    private void loadGetMemberAppLivePower(){
        // Fetches the member's live permission off the main thread and applies it in
        // onPostExecute.
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                Result result = new AppLiveRoomWebService().doGetMemberAppLivePower();
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                // Any failure, including a missing JSON key, is caught and printed and leaves the
                // buttons as they were.
                try {
                    if(result.isSuccess()){
                        //isLive：是否可以开通直播   isAnchorApply：主播申请进度
                        JSONObject responseJSONObject = result.getResponseJSONObject();
                        JSONObject content = responseJSONObject.getJSONObject("content");
                        boolean isLive = content.getBoolean("isLive");
                        isAnchorApply = content.getInt("isAnchorApply");
                        if(isLive==true)
                        {
                            tvNewVideo.setVisibility(View.VISIBLE);
                            tvApplyVideo.setVisibility(View.GONE);
                        }
                        else{
                            tvNewVideo.setVisibility(View.GONE);
                            tvApplyVideo.setVisibility(View.VISIBLE);
                            // When creation is not allowed, the apply button follows the status:
                            // -1 hides it again, 0, 2 and 3 each set their own label, and 1 keeps
                            // it visible with its current text.
                            switch (isAnchorApply){
                                case -1: {
                                    tvApplyVideo.setVisibility(View.GONE);
                                    break;
                                }
                                case 0: {
                                    tvApplyVideo.setText("审核中");
                                    break;
                                }
                                case 1: {

                                    break;
                                }
                                case 2: {
                                    tvApplyVideo.setText("审核不通过");
                                    break;
                                }
                                case 3: {
                                    tvApplyVideo.setText("主播申请");
                                    break;
                                }
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Builds the login info from the profile fields prepared in onCreate; the user signature comes
     * from GenerateTestUserSig for the same member code.
     */
    private void liveRoomLogin(){
        LoginInfo info = new LoginInfo();
        info.sdkAppID = 1400429513;
        info.userID = mMemberCode;
        info.userSig = GenerateTestUserSig.genTestUserSig(mMemberCode);
        info.userName = mNickName;
        info.userAvatar = mAvatar;
        // The loading overlay is hidden in both callbacks, so it does not stay up once the login
        // answers.
        loadingShow();
        liveRoom.login(info, new IMLVBLiveRoomListener.LoginCallback() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadingHide();
                Log.i("TAG", "onError: >>>>>>>>>>"+errorCode+"--------"+errorMessage);
                //登录失败，下次回到页面时重新登录
            }

            @Override
            public void onSuccess() {
                loadingHide();
                //登录成功
                Log.i("TAG", "onSuccess: >>>>>>>>登录成功");
                // Setting this flag is what makes later onResume calls reload the lists instead of
                // logging in again.
                mIsLogin = true;
                //去获取直播列表
                getLiveRoom();
                if(Rest.getInstance().isSignIn()) {
                    //检测是否有权限
                    loadGetMemberAppLivePower();
                }
            }
        });
    }

    private void getLiveRoom(){
        // Requests up to 200 rooms, starting at index 0.
        liveRoom.getRoomList(0, 200, new IMLVBLiveRoomListener.GetRoomListCallback() {
            @Override
            public void onSuccess(ArrayList<RoomInfo> roomInfos) {
                //加载列表成功
                Log.i("TAG", "onSuccess: RoomInfo>>>>>>>>>>"+roomInfos);
                // Replacing the contents rather than appending keeps the grid equal to the latest
                // answer, even though onResume has already cleared the list.
                roomList.clear();
                roomList.addAll(roomInfos);
                // The header label shows only when at least one room came back.
                if(roomInfos.size()>0){
                    tvLabel.setVisibility(View.VISIBLE);
                }
                else{
                    tvLabel.setVisibility(View.GONE);
                }
                //刷新列表
                mVideoGuanZongListAdapter.notifyDataSetChanged();

                // Runs after the adapter is refreshed so the QR lookup scans the newly loaded
                // rooms.
                toQrCodeVideo();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                //加载列表异常
                Log.i("TAG", "onError: >>>>>>>>>>>>"+errorCode+"-----"+errorMsg);
            }
        });

        //回放
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Runs independently of the room query, so the three requests may finish in any order.
            @Override
            protected Result doInBackground(Void... params) {
                Result result = new Result();
                result = new TXLiveWebService().SearchMedia();
                return result;
            };

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    if(result.isSuccess()){
                        // Reads the list at the content.TxLiveResponseList path of the response. A
                        // null or empty list only hides the section label and leaves the previous
                        // playback items in the adapter.
                        List<TxLiveResponseList> resultList = result.getResponseObjectList(TxLiveResponseList.class, "content.TxLiveResponseList");
                        if(resultList!=null && resultList.size()>0){
                            tvLabel2.setVisibility(View.VISIBLE);
                            mVideoGuanZongPlaybackListAdapter.setNewData(resultList);
                        }
                        else{
                            tvLabel2.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        //预约直播
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Result doInBackground(Void... params) {
                Result result = new Result();
                result = new AppLiveRoomWebService().doGetUnStartLiveRoom();
                return result;
            };

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    if(result.isSuccess()){
                        // Same handling for scheduled rooms at content.AppLiveRooms: items replace
                        // the grid only when the list is non-empty.
                        List<AppLiveRooms> resultList = result.getResponseObjectList(AppLiveRooms.class, "content.AppLiveRooms");
                        if(resultList!=null && resultList.size()>0){
                            tvLabel3.setVisibility(View.VISIBLE);
                            mPreRecyclerViewAdapter.setNewData(resultList);
                        }
                        else{
                            tvLabel3.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * All three grids use two columns with nested scrolling turned off, and each one registers
     * this activity as its child-click listener.
     */
    private void initRv() {
        mVideoGuanZongListAdapter = new VideoGuanZongListAdapter(roomList);
        rvIncludeRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        rvIncludeRecyclerView.setNestedScrollingEnabled(false);
        rvIncludeRecyclerView.setAdapter(mVideoGuanZongListAdapter);

        mVideoGuanZongListAdapter.setOnItemChildClickListener(this);
    }

    private void initPlaybackRv() {
        // The playback and scheduled grids start empty and are filled through setNewData.
        mVideoGuanZongPlaybackListAdapter = new VideoGuanZongPlaybackListAdapter(new ArrayList<>());
        rvPlayback.setLayoutManager(new GridLayoutManager(mContext,2));
        rvPlayback.setNestedScrollingEnabled(false);
        rvPlayback.setAdapter(mVideoGuanZongPlaybackListAdapter);
        mVideoGuanZongPlaybackListAdapter.setOnItemChildClickListener(this);
    }
    private void initPreRv() {
        mPreRecyclerViewAdapter = new PreRecyclerViewAdapter(new ArrayList<>());
        rvPreRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        rvPreRecyclerView.setNestedScrollingEnabled(false);
        rvPreRecyclerView.setAdapter(mPreRecyclerViewAdapter);
        mPreRecyclerViewAdapter.setOnItemChildClickListener(this);
    }

    /**
     * The first tap ever passes because mLastClickTime is 0; later taps pass only if more than
     * 1000 ms have elapsed since the last recorded tap. The time is recorded even for ignored
     * taps, so taps at 0, 600 and 1500 ms open the screen only once, because 1500 - 600 = 900 is
     * not over 1000.
     */
    public void onViewClicked() {
        //跳转去新建
        if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
            Intent intent = new Intent(mContext,VideoZhiBoPrepareActivity.class);
            // Request code 1 is matched in onActivityResult, which then continues into the host
            // screen.
            startActivityForResult(intent,1);
        }
        mLastClickTime = System.currentTimeMillis();
    }



    /**
     * Acts on the status cached by the permission fetch: statuses 2 and 3 open the application
     * screen, 0 only resets the label, and -1 or 1 do nothing.
     */
    public void onApplyVideo(){
        switch (isAnchorApply){
            case -1: {
                break;
            }
            case 0: {
                tvApplyVideo.setText("审核中");
                break;
            }
            case 1: {

                break;
            }
            case 2: {
                tvApplyVideo.setText("审核不通过");
                Intent intent = new Intent(this, VideoApplyZhiBoActivity.class);
                startActivity(intent);
                break;
            }
            case 3: {
                tvApplyVideo.setText("主播申请");
                Intent intent = new Intent(this, VideoApplyZhiBoActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Each branch reads the tapped item from its own adapter at the given position and applies the
     * shared one-second click guard.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof VideoGuanZongListAdapter) {
            if (mVideoGuanZongListAdapter.getData().size() < 0) {
                return;
            }
            if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                RoomInfo roomInfo = mVideoGuanZongListAdapter.getData().get(position);
                // A null entry is logged, and the handler returns without recording the click
                // time.
                if (roomInfo == null) {
                    Log.e("TAG", "live list item is null at position:" + position);
                    return;
                }

                // A room created by the stored member is reopened as its host. The creator is
                // compared with the preference value, not with mMemberCode, which may hold a
                // random id.
                if(roomInfo.roomCreator.equals( SPStaticUtils.getString("sMemberProfileCode") )){
                    //是自己的直播 去 自己的直播间
                    String roomInfoJson = roomInfo.roomInfo;
                    Gson gson = new Gson();
                    RoomInfo rInfo = gson.fromJson(roomInfoJson, RoomInfo.class);
                    Intent intent = new Intent(this, VideoZhiBoActivity.class);
                    intent.putExtra("title",rInfo.roomName);
                    intent.putExtra("description",rInfo.description);
                    intent.putExtra("cover",rInfo.cover);
                    intent.putExtra("roomid",rInfo.roomID);
                    // The audience count is sent as a String, matching the string extra forwarded
                    // in onActivityResult.
                    intent.putExtra("virtualaudiencenumber",""+rInfo.audienceCount);
                    intent.putExtra("custom",roomInfo.custom);
                    startActivity(intent);

                    //主播恢复推流状态
                    loadResumeLiveStreamTask();
                    // Returning here skips the click-time update below, so this path does not
                    // start the one-second block.
                    return;
                }
                else {
                    //不是自己 查看/观看直播列表
                    Intent intent = new Intent(mContext,VideoGuanZongActivity.class);
                    // Other rooms go to the viewer screen with the whole RoomInfo put into the
                    // bundle as a Parcelable.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("roomInfo",roomInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            mLastClickTime = System.currentTimeMillis();
        } else if (adapter instanceof VideoGuanZongPlaybackListAdapter) {
            if (mVideoGuanZongPlaybackListAdapter.getData().size() < 0) {
                return;
            }
            if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                TxLiveResponseList roomInfo = mVideoGuanZongPlaybackListAdapter.getData().get(position);
                if (roomInfo == null) {
                    Log.e("TAG", "live list item is null at position:" + position);
                    return;
                }
                // Each playback item is passed as a single extra to the playback screen, and
                // scheduled rooms are handled the same way in the next branch.
                Intent intent = new Intent(mContext,VideoLiveResponseActivity.class);
                intent.putExtra("TxLiveResponseList",roomInfo);
                startActivity(intent);
            }
            mLastClickTime = System.currentTimeMillis();
        }
        else if(adapter instanceof PreRecyclerViewAdapter){
            if (mPreRecyclerViewAdapter.getData().size() < 0) {
                return;
            }
            if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                AppLiveRooms rooms = mPreRecyclerViewAdapter.getData().get(position);
                if (rooms == null) {
                    Log.e("TAG", "live list item is null at position:" + position);
                    return;
                }
                Intent intent = new Intent(mContext,VideoPreLiveResponseActivity.class);
                intent.putExtra("AppLiveRooms",rooms);
                startActivity(intent);
            }
            mLastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Set once a QR link has opened its room, so later list refreshes do not open that room again.
     */
    private boolean isQrCodeToVideo = false;

    /*
    * 处理二维码跳转 跳到直播
    * */
    private void toQrCodeVideo(){
        if(isQrCodeToVideo){
            return;
        }
        // The scanned text arrives as the result extra; when it is null or empty, nothing happens.
        String result = getIntent().getStringExtra("result");

        if(result!=null && result.length()>0){

            RoomInfo roomInfo2 = null;
            for (RoomInfo roomInfo : mVideoGuanZongListAdapter.getData()) {
                // The room id is pulled from the scanned text with MyUtils.getValueByName and
                // compared with each loaded room until the first match.
                String roomId = MyUtils.getValueByName(result,"roomId");
                if(roomInfo.roomID.equals(roomId)){
                    roomInfo2 = roomInfo;
                    break;
                }
            }
            // If the room is not among the loaded rooms, a tip is shown and the flag stays false,
            // so the next successful room query tries again.
            if(roomInfo2 == null){
                setToastTips("直播还没开始");
                return;
            }

            Intent intent = new Intent(mContext,VideoGuanZongActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("roomInfo",roomInfo2);
            intent.putExtras(bundle);
            startActivity(intent);

            isQrCodeToVideo = true;
        }
    }

    /*
        * 主播恢复推流状态
        * */
    private void loadResumeLiveStreamTask(){
        // Asks the backend to resume the host's stream for the stored member code; the result is
        // not inspected.
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                Result result = new TXLiveWebService().ResumeLiveStreamTask(SPStaticUtils.getString("sMemberProfileCode") );
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only on a successful return from the create screen started with request code 1,
        // and only when data is present. The five string extras are then copied into the host
        // screen's intent.
        if(requestCode==1 && resultCode== Activity.RESULT_OK){
            if(data!=null){
                Intent intent2 = new Intent(this,VideoZhiBoActivity.class);
                intent2.putExtra("title",data.getStringExtra("title"));
                intent2.putExtra("description",data.getStringExtra("description"));
                intent2.putExtra("cover",data.getStringExtra("cover"));
                intent2.putExtra("roomid",data.getStringExtra("roomid"));
                intent2.putExtra("virtualaudiencenumber",data.getStringExtra("virtualaudiencenumber"));
                startActivity(intent2);
            }
        }
    }

}

/*
 * Shows the rooms listed by the shared MLVBLiveRoom instance as a two-column grid and opens a room
 * when a card is tapped. onCreateView binds the views, reads profile strings from SPStaticUtils
 * and builds the adapter over roomList. onResume then fetches rooms directly, or logs in first and
 * fetches only after a successful login. Each successful fetch refills roomList in place and then
 * tries once to open the room whose roomId is carried in the "result" argument. Tapping a room the
 * current member created opens the broadcaster screen and notifies the server; tapping any other
 * room opens the viewer screen.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.caltanex.app.R;
import com.caltanex.app.bean.Result;
import com.caltanex.app.fragment.BaseFragment;
import com.caltanex.app.newhjswapp.activitynew.VideoGuanZongActivity;
import com.caltanex.app.newhjswapp.activitynew.VideoZhiBoActivity;
import com.caltanex.app.newhjswapp.adapternew.VideoGuanZongListAdapter;
import com.caltanex.app.ui.ListNoDataView;
import com.caltanex.app.util.GenerateTestUserSig;
import com.caltanex.app.util.MyUtils;
import com.caltanex.app.webservice.TXLiveWebService;

import java.util.ArrayList;
import java.util.List;

//直播间列表界面
public class VideoGuanZong1Fragment extends BaseFragment implements OnItemChildClickListener {

    /**
     * Taken from the inflated view, so it is only available after onCreateView.
     */
    private Context mContext;

    /**
     * Written by the generated ViewBinder during ButterKnife.bind; it is package-private so that
     * the binder can assign it.
     */
    RecyclerView rvRecyclerView;

    SwipeRefreshLayout srlRefresh;

    private VideoGuanZongListAdapter mVideoGuanZongListAdapter;

    /**
     * The bundle must not be null and must hold the boolean "mIsLogin", because onCreateView reads
     * getArguments() without a check; "result" is optional.
     */
    public static VideoGuanZong1Fragment newInstance(Bundle bundle) {
        VideoGuanZong1Fragment videoGuanZong1Fragment = new VideoGuanZong1Fragment();
        videoGuanZong1Fragment.setArguments(bundle);
        return videoGuanZong1Fragment;
    }

    private String mMemberCode = "";
    private String mNickName = "";
    private String mAvatar = "";
    /**
     * Process-wide instance from sharedInstance; it is shared with any other screen that uses it.
     */
    private MLVBLiveRoom liveRoom;
    /**
     * Starts from the argument and becomes true after a successful login, so later resumes fetch
     * without logging in again.
     */
    private boolean mIsLogin = false;
    /**
     * This is the same list object the adapter was built with, so it is only changed in place
     * (clear and addAll) and never replaced.
     */
    private List<RoomInfo> roomList;
    /**
     * Set after the first automatic jump, so later fetches on resume do not open the room again.
     */
    private boolean isQrCodeToVideo = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_srl_rv, container, false);
        ButterKnife.bind(this, view);
        this.mContext = view.getContext();
        srlRefresh.setEnabled(false); //不可下拉刷新

        mIsLogin = getArguments().getBoolean("mIsLogin");

        mNickName = SPStaticUtils.getString("sNickName");
        mMemberCode = SPStaticUtils.getString("sMemberProfileCode");
        mAvatar = SPStaticUtils.getString("sHeadImgUrl");
        liveRoom = MLVBLiveRoom.sharedInstance(mContext);// 获取单例 liveRoom

        roomList = new ArrayList<>();

        initRv();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsLogin) {
            // Clears stale rooms before the asynchronous fetch; the adapter is not notified until
            // the fetch succeeds.
            roomList.clear();
            getLiveRoom();
        } else {
            liveRoomLogin();
        }
    }

    private void initRv() {
        mVideoGuanZongListAdapter = new VideoGuanZongListAdapter(roomList);
        // Two cards per row.
        rvRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvRecyclerView.setNestedScrollingEnabled(false);//禁止rv嵌套滑动
        rvRecyclerView.setAdapter(mVideoGuanZongListAdapter); //适配器
        mVideoGuanZongListAdapter.setOnItemChildClickListener(this);
        ListNoDataView.getInstance().setEmptyView(getActivity(), mVideoGuanZongListAdapter);
    }

    private void liveRoomLogin() {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.sdkAppID = 0L;   //请替换成您自己 IM 应用的 sdkappid
        loginInfo.userID = mMemberCode;
        // The signature is produced on the device from the member code alone.
        loginInfo.userSig = GenerateTestUserSig.genTestUserSig(mMemberCode);
        loginInfo.userName = mNickName;
        loginInfo.userAvatar = mAvatar;

        //登录
        liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.i("ChatClient", "onError: >>>>>>>>>>" + errorCode + "--------" + errorInfo);
                //登录错误，下次回到页面时重新登录
            }

            @Override
            public void onSuccess() {
                Log.i("ChatClient", "onSuccess: >>>>>>>>登录成功");
                // Marked before fetching, so the next onResume goes straight to getLiveRoom.
                mIsLogin = true;
                getLiveRoom();
            }
        });
    }

    private void getLiveRoom() {
        // Asks for rooms starting at index 0 with a count of 200.
        liveRoom.getRoomList(0, 200, new IMLVBLiveRoomListener.GetRoomListCallback() {
            @Override
            public void onError(int i, String s) {
                // On failure roomList is left as it was, which after onResume is already empty.
                Log.i("ChatClient", "onError: >>>>>>>>>>>>" + i + "-----" + s);
            }

            @Override
            public void onSuccess(ArrayList<RoomInfo> arrayList) {
                Log.i("ChatClient", "onSuccess: RoomInfo>>>>>>>>>>" + arrayList);
                // Clearing and then calling addAll keeps the list reference the adapter holds;
                // notifyDataSetChanged then redraws the whole grid.
                roomList.clear();
                roomList.addAll(arrayList);
                mVideoGuanZongListAdapter.notifyDataSetChanged();
                // Runs only after the list is filled, because the target room is looked up in the
                // adapter's data.
                toQrCodeVideo();
            }
        });

    }

    /**
     * Asks the web service to resume the current member's live stream on a pool thread;
     * onPostExecute only calls super, so the Result is not acted on.
     */
    private void loadResumeLiveStreamTask(){
        new AsyncTask<Void,Void,Result>(){
            @Override
            protected Result doInBackground(Void... params) {
                TXLiveWebService webService = new TXLiveWebService();
                return  webService.ResumeLiveStreamTask(  SPStaticUtils.getString("sMemberProfileCode")  );
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void toQrCodeVideo() {
        if (isQrCodeToVideo) {
            return;
        }
        String result = getArguments().getString("result");
        // A missing or empty "result" means the screen was opened normally, so no jump happens.
        if (result == null || result.length() <= 0) {
            return;
        }
        RoomInfo roomInfo = null;
        for (RoomInfo roomTemp : mVideoGuanZongListAdapter.getData()) {
            // Example: if getValueByName returns "abc" and one listed room has roomID "abc", that
            // room is picked and the loop stops.
            String resultTemp = MyUtils.getValueByName(result, "roomId");
            if (roomTemp.roomID.equals(resultTemp)) {
                roomInfo = roomTemp;
                break;
            }
        }
        // If the list is empty or no id matches, a toast is shown and isQrCodeToVideo stays false,
        // so the next successful fetch tries again.
        if (roomInfo == null) {
            setToastTips("直播还没开始");
            return;
        }
        Intent intent = new Intent(mContext, VideoGuanZongActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("roomInfo", roomInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        // Set only once the activity has been started, so a failed lookup does not block later
        // attempts.
        isQrCodeToVideo = true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the binder's unbind, which nulls rvRecyclerView and srlRefresh; they must not be
        // touched after this point.
        ButterKnife.unbind(this);
    }

    /**
     * Time of the last tap in milliseconds; 0 means there has been no tap yet.
     */
    private long mLastClickTime = 0;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (mVideoGuanZongListAdapter.getData().size() < 0) {
            return;
        }
        // A tap is handled only if it is the first, or comes more than 1000 ms after the last one.
        // Example: taps at 5000 and 5600 open one screen; the second tap still sets mLastClickTime
        // to 5600, so a third tap at 6400 is ignored too.
        if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
            // get throws if position is outside the adapter's data list.
            RoomInfo roomInfo = mVideoGuanZongListAdapter.getData().get(position);//得到当前条目
            if (roomInfo == null)//防止空指针
            {
                Log.e("TAG", "live list item is null at position:" + position);
                return;
            }

            // The member's own room goes to the broadcaster screen instead of the viewer screen.
            if (roomInfo.roomCreator.equals(SPStaticUtils.getString("sMemberProfileCode"))){

                // The roomInfo field holds JSON, which is parsed into a second RoomInfo to get the
                // name, description, cover, id and audience count.
                RoomInfo roomInfo1 = new Gson().fromJson(roomInfo.roomInfo, RoomInfo.class);

                Intent intent = new Intent(mContext,VideoZhiBoActivity.class);
                intent.putExtra("title",roomInfo1.roomName);
                intent.putExtra("description",roomInfo1.description);
                intent.putExtra("cover",roomInfo1.cover);
                intent.putExtra("roomid",roomInfo1.roomID);
                intent.putExtra("virtualaudiencenumber",roomInfo1.audienceCount+"");
                intent.putExtra("custom",roomInfo.custom);

                startActivity(intent);

                // Started after startActivity and runs in the background, so it does not hold up
                // the screen change.
                loadResumeLiveStreamTask();
                // Set here because the return below skips the assignment at the end of the method.
                mLastClickTime = System.currentTimeMillis();
                return;
            }


            Intent intent = new Intent(mContext, VideoGuanZongActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("roomInfo", roomInfo);
            intent.putExtras(bundle);
            startActivity(intent);

        }
        // Updated on every tap, ignored ones included, so rapid repeated taps keep extending the
        // quiet period.
        mLastClickTime = System.currentTimeMillis();
    }


}

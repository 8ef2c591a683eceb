/*
 * Shows a two-column grid of live-stream playback entries and opens a detail screen for a tapped
 * entry. onCreateView binds the views, reads the login flag from the arguments and the profile
 * from SPStaticUtils, and builds the adapter. onResume then either loads the list directly or
 * first logs into MLVBLiveRoom and loads after a successful login. mIsLogin is shared by the login
 * callback and onResume, so a failed login is retried on the next resume.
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
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.caltanex.app.R;
import com.caltanex.app.fragment.BaseFragment;
import com.caltanex.app.newhjswapp.activitynew.VideoLiveResponseActivity;
import com.caltanex.app.newhjswapp.adapternew.VideoGuanZongPlaybackListAdapter;
import com.caltanex.app.newhjswapp.beannew.TxLiveResponseList;
import com.caltanex.app.ui.ListNoDataView;
import com.caltanex.app.util.GenerateTestUserSig;
import com.caltanex.app.webservice.TXLiveWebService;

import java.util.ArrayList;
import java.util.List;

public class VideoGuanZong3Fragment extends BaseFragment implements OnItemChildClickListener {

    RecyclerView rvRecyclerView;
    private VideoGuanZongPlaybackListAdapter mVideoGuanZongPlaybackListAdapter;
    private Context mContext;
    SwipeRefreshLayout srlRefresh;

    private MLVBLiveRoom liveRoom;
    private String mMemberCode = "";
    private String mNickName = "";
    private String mAvatar = "";
    /**
     * Starts from the fragment arguments and turns true after a successful room login, which stops
     * onResume from logging in again.
     */
    private boolean mIsLogin = false;
    /**
     * Time of the latest tap on an item child, used to drop taps closer than 1000 ms; zero means
     * no tap yet.
     */
    private long mLastClickTime = 0;




    /**
     * The bundle must hold the boolean mIsLogin, which onCreateView reads from getArguments().
     */
    public static VideoGuanZong3Fragment newInstance(Bundle args) {
        VideoGuanZong3Fragment fragment = new VideoGuanZong3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_srl_rv, container, false);
        ButterKnife.bind(this, view);
        mContext = view.getContext();
        // Pull-to-refresh is switched off; the list reloads only through onResume.
        srlRefresh.setEnabled(false);
        mIsLogin = getArguments().getBoolean("mIsLogin");

        // These profile values become the user ID, signature input, name and avatar of the room
        // login.
        mNickName = SPStaticUtils.getString("sNickName");
        mMemberCode = SPStaticUtils.getString("sMemberProfileCode");
        mAvatar = SPStaticUtils.getString("sHeadImgUrl");

        liveRoom = MLVBLiveRoom.sharedInstance(mContext);

        initRv();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        if(mIsLogin){
            doSearchMedia();
        }else{
            // 登录视频直播间
            liveRoomLogin();
        }
    }


    private void initRv() {
        mVideoGuanZongPlaybackListAdapter = new VideoGuanZongPlaybackListAdapter(new ArrayList<TxLiveResponseList>());
        // Two items per row; the empty view registered below stands in while the adapter holds no
        // items.
        rvRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvRecyclerView.setNestedScrollingEnabled(false);
        rvRecyclerView.setAdapter(mVideoGuanZongPlaybackListAdapter);
        mVideoGuanZongPlaybackListAdapter.setOnItemChildClickListener(this);
        ListNoDataView itemNoData = ListNoDataView.getInstance();
        itemNoData.setEmptyView(getActivity(), mVideoGuanZongPlaybackListAdapter);
    }

    /**
     * 登录直播间
     */
    private void liveRoomLogin() {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.sdkAppID = 0L; // Tencent Cloud SDKAppID
        // The member code serves both as the user ID and as the input to the generated user
        // signature.
        loginInfo.userID = mMemberCode;
        loginInfo.userSig = GenerateTestUserSig.genTestUserSig(mMemberCode);
        loginInfo.userName = mNickName;
        loginInfo.userAvatar = mAvatar;
        liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.i("ChatClient", "onError: >>>>>>>>>>" + errCode + "--------" + errInfo);
                //登录错误，下次回到页面时重新登录
            }

            @Override
            public void onSuccess() {
                Log.i("ChatClient", "onSuccess: >>>>>>>>登录成功");

                // Set before loading so that later resumes go straight to doSearchMedia.
                mIsLogin = true;
                doSearchMedia();
            }
        });
    }

    /**
     * Runs the search on the shared thread pool rather than the serial AsyncTask queue, then
     * applies the result on the main thread.
     */
    private void doSearchMedia(){
        new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... params) {
                com.caltanex.app.bean.Result result = new com.caltanex.app.bean.Result();
                TXLiveWebService txLiveWebService = new TXLiveWebService();
                result = txLiveWebService.SearchMedia();
                return result;
            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        List<TxLiveResponseList> cartResponseLists = result.getResponseObjectList(TxLiveResponseList.class, "content.TxLiveResponseList");
                        // Data is replaced only for a non-empty list, so a failed or empty search
                        // keeps the items already shown; any exception, such as a null result, is
                        // printed and dropped.
                        if (cartResponseLists != null && cartResponseLists.size() > 0) {
                            mVideoGuanZongPlaybackListAdapter.setNewData(cartResponseLists);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rvRecyclerView and srlRefresh through the generated binder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (mVideoGuanZongPlaybackListAdapter.getData().size() < 0) {
            return;
        }
        // The timestamp below is updated on every tap, suppressed or not, so rapid taps keep
        // extending the block: a tap at T opens the screen, taps at T+800 and T+1600 are each
        // within 1000 ms of the previous tap and ignored, and a tap at T+2700 opens it again.
        if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
            // position indexes the adapter's data list and selects the entry whose child view was
            // clicked.
            TxLiveResponseList playbackLiveInfo = mVideoGuanZongPlaybackListAdapter.getData().get(position);
            if (playbackLiveInfo == null) {
                Log.e("TAG", "live list item is null at position:" + position);
                return;
            }
            Intent intent = new Intent(mContext, VideoLiveResponseActivity.class);
            intent.putExtra("TxLiveResponseList", playbackLiveInfo);
            startActivity(intent);
        }
        mLastClickTime = System.currentTimeMillis();
    }

}

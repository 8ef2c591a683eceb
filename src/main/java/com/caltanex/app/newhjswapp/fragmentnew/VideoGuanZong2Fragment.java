/*
 * Shows upcoming live rooms fetched from AppLiveRoomWebService as a two-column grid, and opens a
 * detail screen for a tapped room. onCreateView binds the views, reads profile strings from
 * SPStaticUtils and sets up an adapter over an empty list. onResume fetches directly when mIsLogin
 * is true; otherwise it logs in to the shared MLVBLiveRoom and fetches only after that login
 * succeeds. The fetch runs on a pool thread and passes a non-empty list to the adapter in
 * onPostExecute. Taps are limited to one action per second.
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
import com.caltanex.app.bean.Result;
import com.caltanex.app.fragment.BaseFragment;
import com.caltanex.app.newhjswapp.activitynew.VideoPreLiveResponseActivity;
import com.caltanex.app.newhjswapp.adapternew.PreRecyclerViewAdapter;
import com.caltanex.app.newhjswapp.beannew.AppLiveRooms;
import com.caltanex.app.ui.ListNoDataView;
import com.caltanex.app.util.GenerateTestUserSig;
import com.caltanex.app.webservice.AppLiveRoomWebService;

import java.util.ArrayList;
import java.util.List;

//预告界面
public class VideoGuanZong2Fragment extends BaseFragment implements OnItemChildClickListener {

    private Context mContext;

    /**
     * Package-private so the generated ViewBinder can assign it during ButterKnife.bind.
     */
    RecyclerView rvRecyclerView;

    SwipeRefreshLayout srlRefresh;

    /**
     * Starts with its own empty list; fetched data replaces it through setNewData.
     */
    private PreRecyclerViewAdapter mPreRecyclerViewAdapter;

    /**
     * The bundle must not be null and must carry the boolean "mIsLogin", because onCreateView
     * reads it without a check.
     */
    public static VideoGuanZong2Fragment  newInstance(Bundle bundle) {
        VideoGuanZong2Fragment videoGuanZong2Fragment = new VideoGuanZong2Fragment();
        videoGuanZong2Fragment.setArguments(bundle);
        return videoGuanZong2Fragment;
    }

    private String mMemberCode = "";
    private String mNickName = "";
    private String mAvatar = "";
    private MLVBLiveRoom liveRoom;
    /**
     * Once true, each resume refetches without logging in again.
     */
    private boolean mIsLogin = false;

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

        initRv();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsLogin) {
            // The grid is not cleared here; current rows stay until a non-empty response replaces
            // them.
            doGetUnStartLiveRoom();
        } else {
            liveRoomLogin();
        }
    }

    private void initRv() {
        mPreRecyclerViewAdapter = new PreRecyclerViewAdapter(new ArrayList<AppLiveRooms>());
        rvRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2) );
        rvRecyclerView.setNestedScrollingEnabled(false);//禁止rv嵌套滑动
        rvRecyclerView.setAdapter(mPreRecyclerViewAdapter); //适配器
        mPreRecyclerViewAdapter.setOnItemChildClickListener(this);
        ListNoDataView.getInstance().setEmptyView(getActivity(),mPreRecyclerViewAdapter);
    }



    private void liveRoomLogin() {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.sdkAppID = 0L;   //请替换成您自己 IM 应用的 sdkappid
        loginInfo.userID = mMemberCode;
        // The signature is generated locally from the member code.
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
                // Set before fetching, so later resumes call doGetUnStartLiveRoom directly.
                mIsLogin = true;
                doGetUnStartLiveRoom();
            }
        });
    }


    private void doGetUnStartLiveRoom() {
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Result doInBackground(Void... voids) {
                Result result = new Result();
                // Runs on a pool thread; the starting Result is replaced by the service's return
                // value.
                AppLiveRoomWebService service = new AppLiveRoomWebService();
                result = service.doGetUnStartLiveRoom();
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                   // Any exception while reading the response, including a null result, is caught
                   // and printed, which leaves the grid unchanged.
                   if (result.isSuccess()){
                       // Reads the rooms from the "content.AppLiveRooms" path of the response.
                       List<AppLiveRooms> dataList = result.getResponseObjectList(AppLiveRooms.class, "content.AppLiveRooms");
                       // A null or empty list keeps the rows shown before, so the last non-empty
                       // data stays on screen.
                       if (dataList!=null&&dataList.size()>0){
                           mPreRecyclerViewAdapter.setNewData(dataList);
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
        // Calls the binder's unbind, which nulls rvRecyclerView and srlRefresh.
        ButterKnife.unbind(this);
    }

    /**
     * Time of the last tap in milliseconds; 0 means there has been no tap yet.
     */
    private long mLastClickTime = 0;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (mPreRecyclerViewAdapter.getData().size() < 0) {
            return;
        }
        // Example: after a tap at 2000 ms, a tap at 2900 is ignored because 900 is not more than
        // 1000, while a tap at 3100 is handled.
        if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
            AppLiveRooms roomInfo = mPreRecyclerViewAdapter.getData().get(position);//得到当前条目
            if (roomInfo == null)//防止空指针
            {
                Log.e("TAG", "live list item is null at position:" + position);
                return;
            }
            Intent intent = new Intent(mContext, VideoPreLiveResponseActivity.class);
            // The whole AppLiveRooms object travels as an extra, which requires it to be
            // Serializable or Parcelable.
            intent.putExtra("AppLiveRooms",roomInfo);
            startActivity(intent);
        }
        // Every tap, handled or not, restarts the 1000 ms window.
        mLastClickTime = System.currentTimeMillis();
    }


}

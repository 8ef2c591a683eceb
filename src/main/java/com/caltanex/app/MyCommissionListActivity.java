/*
 * Shows the user's commission records in a paged list with pull-down refresh, pull-up paging and a
 * detail screen on tap. Every fetch goes through load, which asks CommissionWebService for page
 * currentPageIndex in the background. The two refresh flags, set by the pull handlers just before
 * load, decide whether the full-screen loading view appears and whether the new page replaces or
 * extends commissionList. The adapter is built once over that list, so updates change the list in
 * place and then call notifyDataSetChanged.
 */
package com.caltanex.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltanex.app.adapter.CommissionAdapter;
import com.caltanex.app.bean.Commission;
import com.caltanex.app.bean.Result;
import com.caltanex.app.helper.ActivityHelper;
import com.caltanex.app.helper.DialogHelper;
import com.caltanex.app.listener.ReloadListener;
import com.caltanex.app.listener.ViewCommissionListener;
import com.caltanex.app.ui.LoadingView;
import com.caltanex.app.ui.PullToRefreshView;
import com.caltanex.app.webservice.CommissionWebService;

import java.util.ArrayList;
import java.util.List;

public class MyCommissionListActivity extends BaseActivity
        implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ViewCommissionListener, ReloadListener {

    /**
     * 下拉刷新控件
     */
    @Bind(R.id.refresh_view)
    PullToRefreshView pullToRefreshView;
    /**
     * 页索引
     */
    int currentPageIndex = 1;
    /**
     * 总页数
     */
    int pageCount = 1;

    /**
     * 列表
     */
    @Bind(R.id.list_view)
    ListView listView;

    /**
     * 列表适配器
     */
    CommissionAdapter adapter;

    /**
     * 积分记录列表
     */
    List<Commission> commissionList;

    @Bind(R.id.view_dialog_loading)
    LinearLayout viewDialogLoading;

    /**
     * 表示是否正在下拉刷新
     */
    boolean isHeaderRefreshing = false;
    /**
     * 表示是否正在上拉刷新
     */
    boolean isFooterRefreshing = false;

    /**
     * 加载控件
     */
    LoadingView loadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission_list);
        ButterKnife.bind(this);
        currentPageIndex = 1;
        pageCount = 1;
        setTitle("我的积分");
        enableBackPressed();
        loadingView = new LoadingView(viewDialogLoading);
        commissionList = new ArrayList<Commission>();
        adapter = new CommissionAdapter(this, commissionList, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row opens the detail screen for the adapter's item at that position.
                onViewCommission(adapter.getItem(position));
            }
        });

        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        //添加刷新事件
        addDataReloadListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start with whatever currentPageIndex holds; with no refresh flag set, a
        // successful result replaces the list with that page.
        load();
    }

    public void load() {
        final CommissionWebService service = new CommissionWebService();
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected void onPreExecute() {
                // Plain loads show the full-screen loading view, while pull refreshes rely on the
                // refresh view's own header or footer indicator.
                if (!isHeaderRefreshing && !isFooterRefreshing){
                    loadingView.beforeLoading();
                }
                super.onPreExecute();
            }

            @Override
            protected Result doInBackground(Void... params) {
                return service.doQuery(currentPageIndex);
            }

            @Override
            protected void onPostExecute(Result result) {
                if (!isHeaderRefreshing && !isFooterRefreshing){
                    loadingView.afterLoading();
                }
                super.onPostExecute(result);
                List<Commission> commissions = null;
                // Captured before the flags are cleared below, because the merge step still needs
                // to know whether this was a pull.
                boolean wasRefreshing = isHeaderRefreshing || isFooterRefreshing;
                if (result.isSuccess()) {
                    commissions = result.getResponseObjectList(Commission.class, "content.Commissions");
                    // Rounds the record count up to whole pages: with a page size of 10, 25
                    // records give (25 + 9) / 10 = 3 pages and 0 records give 0.
                    pageCount = (result.getRecordcount() + service.getDefaultPageSize() - 1) / service.getDefaultPageSize();
                }
                else if (result.getResult() == 100) {
                    // Result code 100 leads to the login-timeout dialog, and other failures get a
                    // plain alert with the server message.
                    DialogHelper.alertOutTimeLogin(MyCommissionListActivity.this, result.getMessage(), result);
                }
                else {
                    DialogHelper.alert(MyCommissionListActivity.this, result.getMessage());
                }
                // A pull-down empties the list before merging, so page one replaces everything;
                // this happens even when the request failed, which leaves the list empty.
                if (isHeaderRefreshing) {
                    pullToRefreshView.onHeaderRefreshComplete();
                    isHeaderRefreshing = false;
                    commissionList.clear();
                }
                if (isFooterRefreshing) {
                    pullToRefreshView.onFooterRefreshComplete();
                    isFooterRefreshing = false;
                }
                // A non-empty page replaces the list on a plain load and is appended after a pull,
                // while an empty or failed page leaves the list as it is.
                if (commissions != null && commissions.size() > 0) {
                    if(!wasRefreshing)
                    {
                        commissionList.clear();
                    }
                    commissionList.addAll(commissions);
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Pulling down restarts at page one, and setting only the header flag makes onPostExecute
     * clear the list before adding that page.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPageIndex = 1;
        isHeaderRefreshing = true;
        isFooterRefreshing = false;
        load();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        int lastPageIndex = currentPageIndex;
        currentPageIndex++;
        // Keeps the index at most pageCount + 1. With pageCount 1, the first pull goes 1 → 2, and
        // the next pull computes 3, is clamped back to 2 and ends without a load, since the page
        // it would ask for again is already in the list.
        currentPageIndex = currentPageIndex >= pageCount + 1 ? pageCount + 1 : currentPageIndex;
        // With pageCount 0, as after a response with no records, the first pull computes 2, is
        // clamped to 1 and stops here.
        if (currentPageIndex == lastPageIndex) {
            pullToRefreshView.onFooterRefreshComplete();
            return;
        }
        // The footer flag makes onPostExecute append the new page instead of replacing the list.
        isHeaderRefreshing = false;
        isFooterRefreshing = true;
        load();
    }

    /**
     * The record is passed to CommissionActivity as a Serializable under the key "Commission".
     */
    @Override
    public void onViewCommission(Commission commission) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Commission",commission);
        ActivityHelper.gotoActivity(MyCommissionListActivity.this,CommissionActivity.class, bundle);
    }

    /**
     * Resets both flags and the page, so this is a plain load that replaces the list with page one
     * on success.
     */
    @Override
    public void reload() {
        isHeaderRefreshing = false;
        isFooterRefreshing = false;
        currentPageIndex = 1;
        load();
    }
}

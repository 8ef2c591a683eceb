/*
 * Shows live-room sales as one row per item, with the room number, product name and quantity sold.
 * onCreate binds the views, turns off pull-to-refresh, builds the list in initRv and then starts
 * the single query. The list starts empty and shows a no-data placeholder. It is filled once, when
 * the query returns items.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.beannew.LiveRoomSaleItem;
import com.caltanex.app.ui.ListNoDataView;
import com.caltanex.app.webservice.OrderWebService;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播销量统计
 */
public class LiveBroadcastSalesStatisticsActivity extends BaseActivity {
    /**
     * The generated binder in the same package assigns these fields, so they cannot be private.
     * They are null until ButterKnife.bind runs in onCreate.
     */
    ImageView leftBack;
    TextView toolbarTitle;
    ImageView rightMore;
    Toolbar toolbar;
    RecyclerView rvRecyclerView;
    SwipeRefreshLayout srlRefresh;
    private List<LiveRoomSaleItem> mLiveRoomSaleItemList;
    private LiveBroadcastSalesStatisticsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_srl_rv_titlte);
        ButterKnife.bind(this);
        setTitle("直播销量统计");
        enableBackPressed();
        // Swiping to refresh is off, so the list is loaded only once, from onCreate.
        srlRefresh.setEnabled(false);

        // initRv must run before the query, because onPostExecute calls setNewData on the adapter
        // that initRv creates.
        initRv();
        loadQueryLiveRoomSale();
    }

    /**
     * Runs the query on a pool thread. Only a successful result with at least one item replaces
     * the rows. An empty or failed result leaves the rows as they were; a failed one shows its
     * message. Any exception while reading the result, including a null result, is caught, printed
     * and reported to the user with a toast.
     */
    private void loadQueryLiveRoomSale() {
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new OrderWebService().QueryliveRoomSale();
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        // Reads the item list found at the key path content.liveroomsales of the
                        // response.
                        List<LiveRoomSaleItem> dataList = result.getResponseObjectList(LiveRoomSaleItem.class, "content.liveroomsales");
                        if (null != dataList && dataList.size() > 0) {
                            adapter.setNewData(dataList);
                        }
                    } else {
                        setToastTips(result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initRv() {
        // The adapter starts on this empty list, and setNewData later replaces the rows it shows.
        mLiveRoomSaleItemList = new ArrayList<>();
        adapter = new LiveBroadcastSalesStatisticsAdapter(mLiveRoomSaleItemList);
        RecyclerView.LayoutManager layout1Manager = new LinearLayoutManager(mContext);
        rvRecyclerView.setLayoutManager(layout1Manager);
        rvRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Registers the placeholder shown while the adapter has no rows. The user sees it when the
        // query fails or returns nothing.
        ListNoDataView.getInstance().setEmptyView(this, adapter);
    }


    private class LiveBroadcastSalesStatisticsAdapter extends BaseQuickAdapter<LiveRoomSaleItem, BaseViewHolder> {

        public LiveBroadcastSalesStatisticsAdapter(List<LiveRoomSaleItem> datas) {
            // Rows reuse the item_wallet_bill_list_two layout, with its three text views holding
            // the room code, product name and sales.
            super(R.layout.item_wallet_bill_list_two, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveRoomSaleItem item) {
            // For example, room code R1, product Tea and total 12 display as 房间号:R1, 产品名称:Tea and
            // 销量:12. A null field prints as "null" through string concatenation.
            helper.setText(R.id.WalletTypeName, "房间号:" + item.getRoomcode())
                    .setText(R.id.CreationTime, "产品名称:" + item.getProductname())
                    .setText(R.id.Amount, "销量:" + item.getTotalqty());
        }
    }
}

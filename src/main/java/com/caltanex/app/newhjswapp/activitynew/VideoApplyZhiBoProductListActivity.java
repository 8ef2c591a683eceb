/*
 * Lets the user pick products from a server list, adjust their price and quantity, and persist the
 * selection locally through LitePal. Startup loads previously saved rows into
 * mLiveApplyProductList, builds both lists and fetches the product catalogue in the background.
 * Child clicks from either adapter come to one handler: taps in the catalogue add to or count up
 * the in-memory selection, and taps in the selected list edit, count or delete entries. The radio
 * buttons switch between the two lists. Both back and confirm write each selected product back to
 * the database, matching rows by livestreamproductid.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.adapternew.ApplyZhiBoProductlistAdapter;
import com.caltanex.app.newhjswapp.adapternew.ApplyZhiBoSelectlistAdapter;
import com.caltanex.app.newhjswapp.beannew.LiveApplyProduct;
import com.caltanex.app.ui.ListNoDataView;
import com.caltanex.app.webservice.LiveStreamProductWebService;
import com.caltanex.app.xpopup.CurrencyXpopup;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class VideoApplyZhiBoProductListActivity extends BaseActivity implements OnItemChildClickListener {

    ImageView leftBack;
    TextView toolbarTitle;
    TextView tvConfirm;
    Toolbar toolbar;
    RecyclerView rvProductList;
    RecyclerView rvSelected;
    RadioButton rbProductList;
    RadioButton rbSelected;

    /**
     * In-memory selection; it is the list handed to the selected adapter on the selected tab, so
     * adapter positions index it directly.
     */
    private Context mContext;
    private ApplyZhiBoProductlistAdapter mApplyZhiBoProductlistAdapter;
    private ApplyZhiBoSelectlistAdapter mApplyZhiBoSelectlistAdapter;
    private List<LiveApplyProduct> mLiveApplyProductList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_apply_zhi_bo_product_list);
        ButterKnife.bind(this);
        enableBackPressed();

        mContext = VideoApplyZhiBoProductListActivity.this;

        mLiveApplyProductList = new ArrayList<>();

        // Seeds the selection with rows saved in an earlier visit, so edits made before leaving
        // reappear.
        if (LitePal.findAll(LiveApplyProduct.class).size() > 0) {
            mLiveApplyProductList.addAll(LitePal.findAll(LiveApplyProduct.class));
        }

        // initRv must run before the fetch, because the fetch's callback calls setNewData on the
        // catalogue adapter it creates.
        initRv();

        doGetLiveStreamProductList();
    }

    private void doGetLiveStreamProductList() {
        loadingShow();
        // The web call runs on the thread pool; onPostExecute runs back on the main thread, where
        // the adapter may be touched.
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new LiveStreamProductWebService().doGetLiveStreamProductList();
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    loadingHide();
                    if (result.isSuccess()) {
                        // The catalogue is only replaced when the response holds a non-empty list
                        // under content.products; otherwise the empty view stays. Any exception
                        // here, such as a null result, is printed and the screen keeps its current
                        // data.
                        List<LiveApplyProduct> liveApplyProductList = result.getResponseObjectList(LiveApplyProduct.class, "content.products");
                        if (liveApplyProductList != null && liveApplyProductList.size() > 0) {
                            mApplyZhiBoProductlistAdapter.setNewData(liveApplyProductList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initRv() {
        mApplyZhiBoProductlistAdapter = new ApplyZhiBoProductlistAdapter(new ArrayList<>());
        // A span count of 1 makes each grid a single column.
        rvProductList.setLayoutManager(new GridLayoutManager(mContext, 1));
        rvProductList.setNestedScrollingEnabled(false);
        rvProductList.setAdapter(mApplyZhiBoProductlistAdapter);
        // Both adapters send child clicks to this activity, which tells them apart by adapter type
        // in onItemChildClick.
        ListNoDataView.getInstance().setEmptyView(VideoApplyZhiBoProductListActivity.this, mApplyZhiBoProductlistAdapter);
        mApplyZhiBoProductlistAdapter.setOnItemChildClickListener(this);

        mApplyZhiBoSelectlistAdapter = new ApplyZhiBoSelectlistAdapter(new ArrayList<>());
        rvSelected.setLayoutManager(new GridLayoutManager(mContext, 1));
        rvSelected.setNestedScrollingEnabled(false);
        rvSelected.setAdapter(mApplyZhiBoSelectlistAdapter);
        mApplyZhiBoSelectlistAdapter.setOnItemChildClickListener(this);
        ListNoDataView.getInstance().setEmptyView(VideoApplyZhiBoProductListActivity.this, mApplyZhiBoSelectlistAdapter);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof ApplyZhiBoProductlistAdapter) {//list
            LiveApplyProduct liveApplyProduct = mApplyZhiBoProductlistAdapter.getItem(position);
            if (liveApplyProduct == null) {
                return;
            }

            try {
                // Only a product not yet in the selection gets its select price taken from
                // livestreamprice; a missing or unparsable value is caught and leaves the price as
                // it was.
                if (!mLiveApplyProductList.contains(liveApplyProduct)) liveApplyProduct.setSelectPrice(Double.parseDouble(liveApplyProduct.getLivestreamprice()));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }

            if (mLiveApplyProductList == null) {
                mLiveApplyProductList = new ArrayList<>();
            }
            // With an empty selection the product is added directly and nothing is matched by id.
            if (mLiveApplyProductList.size() == 0) {
                mLiveApplyProductList.add(liveApplyProduct);
                setToastTips("添加成功");
                return;
            }
            boolean isCount = false;
            try {
                // Entries match on livestreamproductid rather than object identity. For example,
                // with A and B selected, tapping B calls addSelectQty on the stored B, while
                // tapping C appends it as a third entry.
                for (LiveApplyProduct theProduct : mLiveApplyProductList) {
                    if (theProduct.getLivestreamproductid().equals(liveApplyProduct.getLivestreamproductid())) {
                        theProduct.addSelectQty();
                        isCount = true;
                    }
                }
                if (!isCount) {
                    mLiveApplyProductList.add(liveApplyProduct);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            setToastTips("添加成功");
        } else if (adapter instanceof ApplyZhiBoSelectlistAdapter) {
            LiveApplyProduct liveApplyProduct = mApplyZhiBoSelectlistAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.tvDelete:
                    // Removal uses the same position as the selected adapter because that adapter
                    // shows this list.
                    mLiveApplyProductList.remove(position);
                    if (LitePal.findAll(LiveApplyProduct.class).size() > 0) {
                        for (LiveApplyProduct liveApplyProduct1 : LitePal.findAll(LiveApplyProduct.class)) {
                            if (liveApplyProduct1.getLivestreamproductid().equals(liveApplyProduct.getLivestreamproductid())) {
                                // deleteAll removes every stored row with this id, so one matching
                                // row is enough and the loop stops.
                                LitePal.deleteAll(LiveApplyProduct.class, "livestreamproductid=?", liveApplyProduct1.getLivestreamproductid());
                                break;
                            }
                        }
                    }
                    break;
                case R.id.tvEditPrice:
                    // The input arrives later through the callback, so the refresh inside it is
                    // what shows the new price; the price callback sits in the fourth argument
                    // slot, while the quantity one below sits in the third.
                    CurrencyXpopup.inputXpopup(VideoApplyZhiBoProductListActivity.this, "编辑价格", "请输入价格", null, s -> {
                        liveApplyProduct.setSelectPrice(s);
                        mApplyZhiBoSelectlistAdapter.notifyDataSetChanged();
                    });
                    break;
                case R.id.tvDecrease:
                    liveApplyProduct.decreaseSelectQty();
                    break;
                case R.id.tvIncrease:
                    liveApplyProduct.addSelectQty();
                    break;

                case R.id.editCount:
                    CurrencyXpopup.inputXpopup(VideoApplyZhiBoProductListActivity.this, "编辑数量", "请输入数量", s -> {
                        liveApplyProduct.setSelectQty(s);
                        mApplyZhiBoSelectlistAdapter.notifyDataSetChanged();
                    }, null);
                    break;
            }
            // Refreshes after every child click so count changes and deletions show at once.
            mApplyZhiBoSelectlistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, saving the same way as confirm. Exactly one stored row
        // with the id is updated; zero or several lead to save.
        for (LiveApplyProduct ap : mLiveApplyProductList) {
            List<LiveApplyProduct> dbList = LitePal.where("livestreamproductid=?", ap.getLivestreamproductid()).find(LiveApplyProduct.class);
            if (dbList.size() == 1) {
                ap.updateAll("livestreamproductid=?", ap.getLivestreamproductid());
            } else {
                ap.save();
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rbProductList:
                rvProductList.setVisibility(View.VISIBLE);
                rvSelected.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.GONE);
                break;
            case R.id.rbSelected:
                rvProductList.setVisibility(View.GONE);
                rvSelected.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                // Hands the live selection to the adapter each time the tab opens, so additions
                // made on the catalogue tab appear.
                mApplyZhiBoSelectlistAdapter.setNewData(mLiveApplyProductList);
                break;
            case R.id.tvConfirm:
                for (LiveApplyProduct ap : mLiveApplyProductList) {
                    List<LiveApplyProduct> dbList = LitePal.where("livestreamproductid=?", ap.getLivestreamproductid()).find(LiveApplyProduct.class);
                    if (dbList.size() == 1) {
                        ap.updateAll("livestreamproductid=?", ap.getLivestreamproductid());
                    } else {
                        ap.save();
                    }
                }
                finish();
                break;
        }
    }
}

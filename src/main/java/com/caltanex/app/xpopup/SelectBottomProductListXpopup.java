/*
 * Lists live-stream products in a bottom sheet and passes the tapped product to a callback, but
 * only for a signed-in user. A child click on layoutAll first calls goLogin(). When there is no
 * session, goLogin() records a flag and opens the login screen, and no callback is made. A product
 * tap does not dismiss the sheet; only the close icon does.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.caltanex.app.R;
import com.caltanex.app.adapter.SelectBottomProductListAdapter;
import com.caltanex.app.api.Rest;
import com.caltanex.app.newhjswapp.activitynew.LoginActivity;
import com.caltanex.app.newhjswapp.beannew.LiveStreamProducts;

import java.util.List;

public class SelectBottomProductListXpopup extends BottomPopupView {
    private RecyclerView rvIncludeRecyclerView;
    private Context mContext;
    private ToProductNewDetail mToProductNewDetail;
    private List<LiveStreamProducts> data;


    public SelectBottomProductListXpopup(Context context, List<LiveStreamProducts> data, ToProductNewDetail toProductNewDetail) {
        super(context);
        mContext = context;
        this.data = data;
        this.mToProductNewDetail = toProductNewDetail;
    }

    //回调函数，xpopup内容准备好后回调，如果是Attach。那么就是attach后回调
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rvIncludeRecyclerView = findViewById(R.id.rvIncludeRecyclerView);
        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        rvIncludeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SelectBottomProductListAdapter productListAdapter = new SelectBottomProductListAdapter(data);
        rvIncludeRecyclerView.setAdapter(productListAdapter);
        productListAdapter.notifyDataSetChanged();
        // Reads the item from the adapter's own data by position; clicks on child views other than
        // layoutAll do nothing.
        productListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LiveStreamProducts liveStreamProducts = productListAdapter.getData().get(position);
            int i = view.getId();
            if (i == R.id.layoutAll) {
                if (goLogin()) {
                    return;
                }
                if (mToProductNewDetail != null) {
                    mToProductNewDetail.toDetail(liveStreamProducts);
                }

            }
        });
    }

    /**
     * Returns true when it redirected to login, so the caller stops. It first stores ZhiBoLogin as
     * true in shared preferences, then starts LoginActivity with CLEAR_TOP. With CLEAR_TOP, an
     * existing LoginActivity in the task is brought forward and the activities above it are
     * closed, rather than stacking a new one.
     */
    private Boolean goLogin() {
        if (Rest.getInstance().isSignIn() == false) {
            SPStaticUtils.put("ZhiBoLogin", true);
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            return true;
        }
        return false;
    }


    //内置的Popup内容布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_bottom_product_list;
    }

    /**
     * Implemented by the caller to act on the chosen product once the user is signed in.
     */
    public interface ToProductNewDetail {
        void toDetail(LiveStreamProducts liveStreamProducts);
    }

}

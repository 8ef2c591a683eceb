/*
 * Presents a list of strings in a bottom sheet and reports the tapped row's position to a
 * listener. Each row's text1 view is registered as a clickable child. A tap dismisses the sheet
 * and, once it is gone, passes the position, which matches the index in the list given to the
 * constructor. The close icon dismisses without a callback.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.caltanex.app.R;
import com.caltanex.app.listener.SelectBottomListListener;

import java.util.List;

/**
 * FileName:  SelectBottomListXpopup
 * <p>
 * Description： 简单的文本列表选择
 */
public class SelectBottomListXpopup extends BottomPopupView {
    private RecyclerView rvIncludeRecyclerView;
    private Context mContext;
    private List<String> mStringList;
    private SelectBottomListListener mSelectBottomListListener;


    public SelectBottomListXpopup(Context context, List<String> data, SelectBottomListListener selectBottomListListener) {
        super(context);
        mContext = context;
        mStringList = data;
        mSelectBottomListListener = selectBottomListListener;
    }

    //回调函数，xpopup内容准备好后回调，如果是Attach。那么就是attach后回调
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rvIncludeRecyclerView = findViewById(R.id.rvIncludeRecyclerView);
        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        rvIncludeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ListAdapter listAdapter = new ListAdapter(mStringList);
        rvIncludeRecyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // With no listener, tapping a row does nothing and the sheet stays open.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mSelectBottomListListener != null) {
                // The position is captured in the lambda, so the caller still gets the index even
                // though the callback runs after the sheet has closed.
                dismissWith(() -> mSelectBottomListListener.getSelectIndex(position));
            }
        });
    }


    //内置的Popup内容布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_bottom_list;
    }

    private class ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ListAdapter(List<String> datas) {
            super(R.layout.item_text, datas);
            // Registering text1 is what routes its taps to the child click listener set in
            // initPopupContent.
            addChildClickViewIds(R.id.text1);
        }

        @Override
        protected void convert(BaseViewHolder helper, String s) {
            helper.setText(R.id.text1, s);
        }
    }
}

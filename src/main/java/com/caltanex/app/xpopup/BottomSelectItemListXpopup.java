/*
 * Bottom sheet listing every SwitchUserNameBean row stored through LitePal, letting the user pick
 * one account. Tapping an item row opens a confirmation dialog. On confirm the sheet dismisses,
 * and once it is closed it reports the chosen index and user name to the OnSelectListener given at
 * construction.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import android.content.DialogInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.caltanex.app.R;
import com.caltanex.app.bean.SwitchUserNameBean;
import com.caltanex.app.helper.DialogHelper;
import com.caltanex.app.newhjswapp.adapternew.BottomSelectItemAdapter;

import java.util.List;

import org.litepal.LitePal;

public class BottomSelectItemListXpopup extends BottomPopupView {

    private Context mContext;
    private RecyclerView rvIncludeRecyclerView;
    private String title="请选择";
    private TextView tvTitle;
    /**
     * Null is allowed; a confirmed selection then only closes the sheet.
     */
    OnSelectListener selectListener;
    List<SwitchUserNameBean> data;
    public BottomSelectItemListXpopup(Context context, OnSelectListener selectListener) {
        super(context);
        mContext=context;
        this.selectListener=selectListener;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rvIncludeRecyclerView = findViewById(R.id.rvIncludeRecyclerView);
        //获取数据库中所有的数据
        data = LitePal.findAll(SwitchUserNameBean.class);

        findViewById(R.id.ivClose).setOnClickListener(view -> {
            dismiss();
        });


        // The list is queried again each time the content is initialised, and the adapter is built
        // on that same list, so an adapter position is also a valid index into data.
        rvIncludeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BottomSelectItemAdapter adapter = new BottomSelectItemAdapter(data);
        rvIncludeRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Child clicks are dispatched by view id; only the layoutAll id leads to a selection
        // callback.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            switch (view.getId()){
                case R.id.layoutAll:
                    DialogHelper.confirm(mContext, "温馨提示", "是否切换到 " + data.get(position).getUserName()+" 这个账号！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The listener runs inside dismissWith, so the caller's switch happens
                            // after this sheet has finished closing. Position and data come from
                            // the click, so the name passed is the one shown in the confirmation
                            // text.
                            dismissWith(() -> {
                                if (selectListener != null) {
                                    selectListener.onSelect(position, data.get(position).getUserName());
                                }
                            });

                        }
                    });

                    break;
                case R.id.ivClose:
                    DialogHelper.confirm(mContext, "温馨提示", "是否移除 " + data.get(position).getUserName()+" 这个账号！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismissWith(() -> {
                            });

                        }
                    });
                    break;
            }
        });
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_bottom_select_list;
    }
}

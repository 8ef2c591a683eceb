/*
 * Shows the outcome of a lucky-bag draw from a JSON string. It parses the string into
 * LuckyBagBean, lists the winners' nicknames and compares each winner's member code with the
 * profile code saved under sMemberProfileCode. A match turns confirm into a claim button that
 * calls the listener given at construction after the popup closes. Without a match, confirm only
 * closes the popup.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lxj.xpopup.core.CenterPopupView;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.LuckyBagBean;

import java.util.ArrayList;
import java.util.List;

public class LuckyBagXpopup extends CenterPopupView {
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvTip;
    private RecyclerView rvRecyclerView;
    private TextView tvConfirm;
    private String mTitle = "";
    private List<String> mStringList = new ArrayList<>();
    private String jsonStr = "";
    private LuckyBagBean mLuckyBag;
    private View.OnClickListener mOnClickListener;

    /**
     * Without a listener, a winner's claim tap just closes the popup.
     */
    public LuckyBagXpopup(Context context, String jsonStr) {
        super(context);
        this.jsonStr = jsonStr;

    }

    public LuckyBagXpopup(Context context, String jsonStr, View.OnClickListener onClickListener) {
        super(context);
        this.jsonStr = jsonStr;
        this.mOnClickListener = onClickListener;

    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvTitle = findViewById(R.id.tvTitle);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        tvTip = findViewById(R.id.tvTip);
        rvRecyclerView = findViewById(R.id.rvRecyclerView);
        tvConfirm = findViewById(R.id.tvConfirm);
        Log.i("TAG", "initPopupContent: >>>>>" + jsonStr);
        // The other fields read mLuckyBag only after this parse, and initRv() must run after it
        // too.
        mLuckyBag = new Gson().fromJson(jsonStr, LuckyBagBean.class);
        initRv();
        tvTitle.setText(mLuckyBag.getTitle());
        tvSubTitle.setText(mLuckyBag.getSubtitle());
        boolean isHave = false;
        // The loop stops at the first matching code; the same member list also feeds the adapter.
        for (LuckyBagBean.ContentBean.MembersBean membersBean : mLuckyBag.getContent().getMembers()) {

            if (membersBean.getMembercode().equals(SPStaticUtils.getString("sMemberProfileCode"))) {
                isHave = true;
                break;
            }
        }

        String tip;
        if (isHave) {
            tvConfirm.setText("去领取");
            tip = "恭喜中奖，请点击领取";
        } else {
            tip = "很遗憾，你没有中奖";
        }
        tvTip.setText(tip);
        if (isHave) {
            // The listener runs after the dismiss completes and receives the confirm view.
            tvConfirm.setOnClickListener(v -> dismissWith(() -> {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }));
        } else {
            tvConfirm.setOnClickListener(v -> dismiss());
        }
    }

    private void initRv() {
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecyclerView.setAdapter(new BaseQuickAdapters(mLuckyBag.getContent().getMembers()));
    }

    //内置的Popup内容布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_lucky_bag;
    }

    /**
     * Binds each member to one row of item_lucky_bag, showing only the nickname.
     */
    class BaseQuickAdapters extends BaseQuickAdapter<LuckyBagBean.ContentBean.MembersBean, BaseViewHolder> {
        public BaseQuickAdapters(List<LuckyBagBean.ContentBean.MembersBean> datas) {
            super(R.layout.item_lucky_bag, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, LuckyBagBean.ContentBean.MembersBean membersBean) {
            helper.setText(R.id.tvName, membersBean.getNickname());

        }
    }
}

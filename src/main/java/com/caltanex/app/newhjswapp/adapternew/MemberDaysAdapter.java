/*
 * Inflates item_tuo_ke_bao_my once per MemberDay but binds no data, so every row shows the layout
 * as defined.
 */
package com.caltanex.app.newhjswapp.adapternew;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.bean.MemberDay;

import java.util.List;

public class MemberDaysAdapter extends BaseQuickAdapter<MemberDay, BaseViewHolder> {

    public MemberDaysAdapter(@Nullable List<MemberDay> memberDaysList) {
        super(R.layout.item_tuo_ke_bao_my, memberDaysList);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberDay item) {

    }
}

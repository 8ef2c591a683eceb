/*
 * Binds each MemberDay into a row of item_member_day whose single text view shows the value of
 * getMemberdate.
 */
package com.caltanex.app.newhjswapp.adapternew;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.bean.MemberDay;

import java.util.List;

public class MemberDayAdapter extends BaseQuickAdapter<MemberDay, BaseViewHolder> {

    public MemberDayAdapter(@Nullable List<MemberDay> data) {
        super(R.layout.item_member_day, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberDay item) {
        // The value from getMemberdate is shown as returned, with no formatting.
        helper.setText(R.id.tvMemberDay, item.getMemberdate());
    }
}

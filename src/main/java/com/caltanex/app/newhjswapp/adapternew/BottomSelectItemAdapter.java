/*
 * Lists saved account names, one per row, and reports taps on the row or on its close icon to the
 * owner.
 */
package com.caltanex.app.newhjswapp.adapternew;

import com.caltanex.app.R;
import com.caltanex.app.bean.SwitchUserNameBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** Saved accounts: a row to switch to (layoutAll) and its remove button (ivClose). */
public class BottomSelectItemAdapter extends BaseQuickAdapter<SwitchUserNameBean, BaseViewHolder> {
    public BottomSelectItemAdapter(List<SwitchUserNameBean> data) {
        super(R.layout.item_bottom_select, data);
        // The owner tells the two actions apart by view id: layoutAll for the row, ivClose for its
        // remove icon.
        addChildClickViewIds(R.id.layoutAll, R.id.ivClose);
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchUserNameBean item) {
        helper.setText(R.id.tvName, item.getUserName());
    }
}

/*
 * Lists category names and highlights the one whose stored position matches its own row. Taps on
 * the name go to the owner's child-click listener.
 */
package com.caltanex.app.newhjswapp.adapternew;

import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.ProductCategoryContent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** The category list; the chosen category (its position set to its row) is marked. */
public class ClassificationAdapter extends BaseQuickAdapter<ProductCategoryContent, BaseViewHolder> {
    public ClassificationAdapter(List<ProductCategoryContent> data) {
        super(R.layout.item_classification, data);
        addChildClickViewIds(R.id.tvName);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductCategoryContent item) {
        helper.setText(R.id.tvName, item.getCategory());
        // An item left at its default -1 never matches a row; with position 2 set, only row 2 is
        // selected.
        helper.getView(R.id.tvName).setSelected(item.getPosition() == helper.getLayoutPosition());
    }
}

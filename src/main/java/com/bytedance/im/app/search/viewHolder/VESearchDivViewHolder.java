/*
 * Renders a divider row in search results: the wrapper's info text goes into the div_title view.
 */
package com.bytedance.im.app.search.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.bytedance.im.app.search.R;
import com.bytedance.im.app.search.model.VESearchDivWrapper;

public class VESearchDivViewHolder extends VESearchViewHolder<VESearchDivWrapper> {

    private TextView textView;

    public VESearchDivViewHolder(View itemView) {
        super(itemView);
        // Cached once so each rebind skips the view lookup.
        textView = itemView.findViewById(R.id.div_title);
    }

    @Override
    public void bind(VESearchDivWrapper data) {
        super.bind(data);
        textView.setText(data.getInfo());
    }
}

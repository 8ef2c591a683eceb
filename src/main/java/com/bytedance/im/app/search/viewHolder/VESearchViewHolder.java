package com.bytedance.im.app.search.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.im.search.api.model.BIMSearchMsgInfo;

/**
 * A row of the search results, bound to its data; a tap on a message row goes to the listener.
 */
public class VESearchViewHolder<T> extends RecyclerView.ViewHolder {
    public interface OnSearchMsgClickListener {
        void onSearchMsgClick(BIMSearchMsgInfo info);
    }

    protected OnSearchMsgClickListener onSearchMsgClickListener;
    protected T data;

    public VESearchViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnSearchMsgClickListener(OnSearchMsgClickListener listener) {
        this.onSearchMsgClickListener = listener;
    }

    public void bind(T data) {
        this.data = data;
    }
}

/*
 * Each row shows a material's title and formatted creation time above a nested horizontal list of
 * its images, drawn by SourceMaterialListItemAdapter. A non-empty video name marks the entry as a
 * video. For such an entry the inner adapter shows ivVideo on the first image, and a tap on any
 * inner image opens VideoDetailsActivity with the video URL and title. For any other entry the tap
 * opens DownloadFindDetailActivity with the whole item. layoutAll and ivVideo are outer
 * child-click views handled by the host.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.VideoDetailsActivity;
import com.caltanex.app.api.ApiConfig;
import com.caltanex.app.helper.DateHelper;
import com.caltanex.app.newhjswapp.activitynew.DownloadFindDetailActivity;
import com.caltanex.app.newhjswapp.beannew.SourceMaterial;

import java.util.Arrays;
import java.util.List;

public class SourceMaterialListAdapter extends BaseQuickAdapter<SourceMaterial, BaseViewHolder> {

    public SourceMaterialListAdapter(List<SourceMaterial> data) {
        super(R.layout.sourcemateriallist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SourceMaterial item) {
        helper.setText(R.id.tvCotent, item.getTitle())
                .setText(R.id.tvCreationTime, DateHelper.DateTypeFormatting(item.getCreationTime(), 2, 1))
                .addOnClickListener(R.id.layoutAll)
                .addOnClickListener(R.id.ivVideo);
        RecyclerView rvImgRecyclerView = helper.getView(R.id.rvImgRecyclerView);
        // A new inner adapter is built on every bind; getImages must not return null, since
        // Arrays.asList needs an array.
        SourceMaterialListItemAdapter adapterItem = new SourceMaterialListItemAdapter(Arrays.asList(item.getImages()));
        // An empty video name means no video; getVideo must not be null because equals is called
        // on it.
        adapterItem.setVideo(!item.getVideo().equals(""));
        rvImgRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Turning off nested scrolling keeps the horizontal list from handling scroll gestures
        // through nested scrolling with the outer list.
        rvImgRecyclerView.setNestedScrollingEnabled(false);
        rvImgRecyclerView.setAdapter(adapterItem);
        adapterItem.notifyDataSetChanged();
        // The listener captures this row's item, so a tap on any inner image opens the same
        // material whichever image was touched.
        adapterItem.setOnItemChildClickListener((adapter, view, position) -> {
            Class activity;
            Bundle bundle = new Bundle();
            if (item.getVideo().equals("")){
                activity = DownloadFindDetailActivity.class;
                bundle.putSerializable("SourceMaterial", item);
            } else {
                activity = VideoDetailsActivity.class;
                // The video URL is the API host, the SourceMaterial image path and the video file
                // name joined.
                bundle.putString("PicHref", ApiConfig.getHost() + "/Images/Product/SourceMaterial/" + item.getVideo());
                bundle.putString("VideoTitle", item.getTitle());
            }
            Intent intent = new Intent(mContext, activity);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
    }
}

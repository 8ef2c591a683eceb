/*
 * Binds each banner page by loading its image string with Glide into the holder's image view, and
 * shows a placeholder drawable when the load fails.
 */
package com.caltanex.app.ui;

import com.bumptech.glide.Glide;
import com.caltanex.app.R;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/** Banner pages: each image address loaded by Glide. */
public class GlideImageLoader extends BannerImageAdapter<String> {
    public GlideImageLoader(List<String> images) {
        super(images);
    }

    @Override
    public void onBindView(BannerImageHolder holder, String image, int position, int size) {
        Glide.with(holder.imageView).load(image).error(R.drawable.pictures_no).into(holder.imageView);
    }
}

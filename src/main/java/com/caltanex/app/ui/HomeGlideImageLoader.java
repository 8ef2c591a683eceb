/*
 * Binds home banner pages with Glide, center-cropping each image to the view, rounding its corners
 * by 10 dp, and showing a placeholder on error.
 */
package com.caltanex.app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.caltanex.app.R;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/** The home banners: images cropped to the page with rounded corners. */
public class HomeGlideImageLoader extends BannerImageAdapter<String> {
    public HomeGlideImageLoader(List<String> images) {
        super(images);
    }

    @Override
    public void onBindView(BannerImageHolder holder, String image, int position, int size) {
        // The crop runs first, so the corners are rounded on the final cropped frame rather than
        // on the whole image.
        Glide.with(holder.imageView).load(image).transform(new CenterCrop(), new GlideRoundTransform(holder.imageView.getContext(), 10))
                .error(R.drawable.pictures_no).into(holder.imageView);
    }
}

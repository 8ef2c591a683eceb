// Stand-in for Fresco's SimpleDraweeView (com.facebook.fresco:drawee): an image view that shows the picture at a URI.
// Fresco's view only draws after Fresco.initialize() has set up its native image pipeline; this one hands the URI
// to Glide, which the app already uses to load pictures.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends AppCompatImageView {
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        Glide.with(this).load(uri).into(this);
    }
}

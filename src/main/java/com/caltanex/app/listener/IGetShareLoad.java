package com.caltanex.app.listener;

import android.graphics.Bitmap;

/** Loading a share image: shown while it loads, hidden after, and the image once loaded. */
public interface IGetShareLoad {
    void loadingShareShows();

    void loadingShareHides();

    void loadingBitmap(Bitmap bitmap);
}

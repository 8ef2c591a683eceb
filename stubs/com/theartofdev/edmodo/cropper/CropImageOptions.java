// Stand-in for android-image-cropper's com.theartofdev.edmodo.cropper.CropImageOptions (the library is on jcenter
// only, no registry serves it): the crop screen's options that CKCropImageActivity reads, with their defaults.
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

public class CropImageOptions {
    /** Uri.EMPTY: the screen writes to a temp file of its own. */
    public Uri outputUri = Uri.EMPTY;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputCompressQuality = 90;
    public int outputRequestWidth = 0;
    public int outputRequestHeight = 0;
    public CropImageView.RequestSizeOptions outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;
    public boolean noOutputImage = false;
    /** null: the crop window starts on the whole image. */
    public Rect initialCropWindowRectangle = null;
    /** -1: the image keeps its rotation. */
    public int initialRotation = -1;
}

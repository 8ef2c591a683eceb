// Stand-in for android-image-cropper's com.theartofdev.edmodo.cropper.CropImageView (jcenter only, no registry
// serves it): shows the image loaded from a uri and crops it for real: the crop rect (the whole image unless set),
// then the rotation, then the requested size, written to the output uri in the given format. Loading and saving
// report to their listeners on the main thread, after the call returns, as the library's async calls do. There is
// no crop-window overlay to drag; the rect is set through setCropRect.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends FrameLayout {
    public enum RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** What a crop gave: the written uri (or the error), the rect taken, the rotation and the sample size. */
    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final Rect cropRect;
        private final int rotation;
        private final int sampleSize;

        CropResult(Uri originalUri, Uri uri, Exception error, Rect cropRect, int rotation, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.sampleSize = sampleSize;
        }

        public Uri getOriginalUri() { return originalUri; }
        public Uri getUri() { return uri; }
        public Exception getError() { return error; }
        public boolean isSuccessful() { return error == null; }
        public Rect getCropRect() { return cropRect; }
        public int getRotation() { return rotation; }
        public int getSampleSize() { return sampleSize; }
    }

    private final ImageView imageView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private Uri imageUri;
    private Rect cropRect;
    private int rotatedDegrees;
    private OnSetImageUriCompleteListener setImageListener;
    private OnCropImageCompleteListener cropListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) { setImageListener = listener; }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) { cropListener = listener; }

    public Uri getImageUri() { return imageUri; }

    public void setImageUriAsync(Uri uri) {
        // Decodes the whole image at full size on the main thread, where the library loads and
        // downsamples it in a background task.
        main.post(() -> {
            Exception error = null;
            try (InputStream in = open(uri)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b == null) throw new IOException("not an image: " + uri);
                bitmap = b;
                imageUri = uri;
                cropRect = getWholeImageRect();
                rotatedDegrees = 0;
                imageView.setImageBitmap(b);
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            if (setImageListener != null) setImageListener.onSetImageUriComplete(this, uri, error);
        });
    }

    public Rect getWholeImageRect() {
        return bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public Rect getCropRect() { return cropRect == null ? null : new Rect(cropRect); }

    /** Kept inside the image; null sets the whole image. */
    public void setCropRect(Rect rect) {
        Rect whole = getWholeImageRect();
        if (whole == null) return;
        Rect r = rect == null ? whole : new Rect(rect);
        cropRect = r.intersect(whole) ? r : whole;
    }

    /** The crop rect's corners, clockwise from the top left: x0, y0, ..., x3, y3. */
    public float[] getCropPoints() {
        Rect r = cropRect;
        if (r == null) return null;
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    public int getRotatedDegrees() { return rotatedDegrees; }

    public void setRotatedDegrees(int degrees) {
        rotatedDegrees = ((degrees % 360) + 360) % 360;
        // Only the ImageView is turned and the crop rect stays as it was, whereas the library
        // rotates the image and its crop window together.
        imageView.setRotation(rotatedDegrees);
    }

    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat format, int quality, int reqWidth, int reqHeight,
                                      RequestSizeOptions options) {
        Rect rect = getCropRect();
        int rotation = rotatedDegrees;
        main.post(() -> {
            Exception error = null;
            try {
                if (bitmap == null || rect == null) throw new IllegalStateException("no image loaded");
                Bitmap out = cropped(rect, rotation, reqWidth, reqHeight, options);
                try (OutputStream os = openOut(saveUri)) {
                    if (!out.compress(format, quality, os)) throw new IOException("could not write " + saveUri);
                }
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            if (cropListener != null) {
                // The sample size is always reported as 1 because nothing is sampled here, where
                // the library reports the one it used when loading.
                cropListener.onCropImageComplete(this, new CropResult(imageUri, error == null ? saveUri : null, error, rect, rotation, 1));
            }
        });
    }

    private Bitmap cropped(Rect rect, int rotation, int reqWidth, int reqHeight, RequestSizeOptions options) {
        Matrix m = new Matrix();
        m.postRotate(rotation);
        Bitmap out = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), m, true);
        // SAMPLING is treated as NONE here, while the library uses it to sample the image down
        // toward the requested size when loading.
        if (reqWidth <= 0 || reqHeight <= 0 || options == null || options == RequestSizeOptions.NONE
                || options == RequestSizeOptions.SAMPLING) {
            return out;
        }
        if (options == RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(out, reqWidth, reqHeight, true);
        }
        float scale = Math.min(reqWidth / (float) out.getWidth(), reqHeight / (float) out.getHeight());
        if (scale >= 1f && options == RequestSizeOptions.RESIZE_INSIDE) return out;
        return Bitmap.createScaledBitmap(out, Math.max(1, Math.round(out.getWidth() * scale)),
                Math.max(1, Math.round(out.getHeight() * scale)), true);
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }

    private OutputStream openOut(Uri uri) throws IOException {
        if (uri == null) throw new IOException("no output uri");
        if ("file".equals(uri.getScheme())) {
            File f = new File(uri.getPath());
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            return new FileOutputStream(f);
        }
        OutputStream os = getContext().getContentResolver().openOutputStream(uri);
        if (os == null) throw new IOException("cannot write " + uri);
        return os;
    }
}

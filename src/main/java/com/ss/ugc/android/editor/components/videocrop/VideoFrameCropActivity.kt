/*
 * Draws the clip's frame at its source start into a cache PNG and loads it into a CropImageView.
 * Once the image has loaded, the incoming crop box is restored from fractions of the whole image
 * rect. Confirm reads the box back, divides its edges by the image width and height, and returns
 * four corner points plus the frame transform values copied from the starting intent. Both the
 * load listener and confirm read that starting intent's extras.
 */
package com.ss.ugc.android.editor.components.videocrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.track.utils.VideoFrameUtil
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File

/**
 * Crops a clip (request 3004 of VideoCropService): shows the clip's first frame with its present
 * crop box and returns the box's corners as fractions of the frame ("leftTop" ... "rightBottom")
 * with the frame's scale, angle and translation ("crop_scale" ... "crop_translate_y"), which this
 * screen keeps as they came. Cancel, back or a clip without a frame return no result.
 */
class VideoFrameCropActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener or button can reach it.
     */
    private lateinit var cropImageView: CropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.editor_album_crop_image)
        cropImageView = findViewById(R.id.crop_image_view)
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener { confirm() }
        cropImageView.setOnSetImageUriCompleteListener { view, _, error ->
            val whole = view.wholeImageRect
            // The incoming corners are fractions of the image. For example, leftTop (0.1, 0.2) on
            // a 1000×500 image gives left 100 and top 100.
            val leftTop = intent.getParcelableExtra<PointF>("cropLeftTop")
            val rightBottom = intent.getParcelableExtra<PointF>("cropRightBottom")
            // A failed load or an image with no bounds closes the screen with no result.
            if (error != null || whole == null) {
                finish()
            } else if (leftTop != null && rightBottom != null) {
                // Without both corners, the box is left as the view sets it.
                view.cropRect = Rect(
                    (leftTop.x * whole.width()).toInt(), (leftTop.y * whole.height()).toInt(),
                    (rightBottom.x * whole.width()).toInt(), (rightBottom.y * whole.height()).toInt()
                )
            }
        }
        // Without a path the screen closes at once; the load listener above never runs.
        val path = intent.getStringExtra("videoPath") ?: return finish()
        // A missing mediaType (-1) does not match IMAGE, so the path is treated as a video.
        val isImage = intent.getIntExtra("mediaType", -1) == NLEResType.IMAGE.swigValue()
        // The clip's first frame: its source start is in microseconds.
        val timeMs = intent.getLongExtra("sourceTimeRangeStart", 0L) / 1000
        VideoFrameUtil.getVideoFrame(path, timeMs, isImage) { frame ->
            val file = File(cacheDir, "crop_frame.png")
            // The frame is written as lossless PNG (quality is ignored for PNG) to one fixed cache
            // file, overwritten on each open. Loading it by URI then fires the listener above.
            file.outputStream().use { frame.compress(Bitmap.CompressFormat.PNG, 100, it) }
            cropImageView.setImageUriAsync(Uri.fromFile(file))
        }
    }

    private fun confirm() {
        // Confirm does nothing until both the image and a crop box exist.
        val whole = cropImageView.wholeImageRect ?: return
        val box = cropImageView.cropRect ?: return
        val w = whole.width().toFloat()
        val h = whole.height().toFloat()
        // For example, box (100,50)-(900,450) on a 1000×500 image gives leftTop (0.1, 0.1) and
        // rightBottom (0.9, 0.9); the other two corners mix these edges.
        val extras = intent.extras
        // Each transform extra is read untyped and cast to Float, so an absent or non-Float value
        // falls back to scale 1 or to 0.
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("leftTop", PointF(box.left / w, box.top / h))
            .putExtra("rightTop", PointF(box.right / w, box.top / h))
            .putExtra("leftBottom", PointF(box.left / w, box.bottom / h))
            .putExtra("rightBottom", PointF(box.right / w, box.bottom / h))
            .putExtra("crop_scale", extras?.get("cropFrameScale") as? Float ?: 1f)
            .putExtra("crop_rotate_angle", extras?.get("cropFrameRotateAngle") as? Float ?: 0f)
            .putExtra("crop_translate_x", extras?.get("cropFrameTranslateX") as? Float ?: 0f)
            .putExtra("crop_translate_y", extras?.get("cropTranslateY") as? Float ?: 0f))
        // Called after setResult so the caller gets RESULT_OK together with these extras.
        finish()
    }
}

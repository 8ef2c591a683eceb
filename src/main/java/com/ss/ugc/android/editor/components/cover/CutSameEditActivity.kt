/*
 * The crop screen and its caller meet through two companion maps keyed by the edit id. startEdit
 * stores the picture and the callback, then starts the screen with only the id in the intent.
 * onCreate reads the picture back, loads it, and sets the starting box once the image is in;
 * confirm stores the normalised box as the result. onDestroy hands the result to the callback and
 * removes both entries, but only when the screen is finishing.
 */
package com.ss.ugc.android.editor.components.cover

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.cover.imageCover.CutSameData
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File

/**
 * Crops a picture to the size it is meant for (for the cover: the canvas): the largest centred
 * box of that ratio is taken. Confirm hands the box to the caller's callback as the corners of
 * the engine's normalised coordinates; cancel, back or a picture that does not load hand it null.
 */
class CutSameEditActivity : AppCompatActivity() {

    interface Callback {
        fun onEditEnd(data: CutSameData?)
    }

    private lateinit var cropImageView: CropImageView
    private var editId: String? = null
    private var result: CutSameData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.editor_album_crop_image)
        editId = intent.getStringExtra(EXTRA_EDIT_ID)
        // No stored picture for the id means there is nothing to crop, so the screen closes at
        // once.
        val data = pendingData[editId]
        if (data == null) {
            finish()
            return
        }
        cropImageView = findViewById(R.id.crop_image_view)
        // The starting box can only be set after the image has loaded and its size is known.
        cropImageView.setOnSetImageUriCompleteListener { view, _, error ->
            val whole = view.wholeImageRect
            if (error != null || whole == null) finish() else view.cropRect = centredBox(whole, data)
        }
        cropImageView.setImageUriAsync(Uri.fromFile(File(data.path)))
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val whole = cropImageView.wholeImageRect
            val box = cropImageView.cropRect
            // Without both rects, the result stays null, as if the crop were cancelled.
            if (whole != null && box != null) {
                val w = whole.width().toFloat()
                val h = whole.height().toFloat()
                // Divides by the whole image's size; for example, a 1000x2000 image with the box
                // (0, 500, 1000, 1500) gives 0, 0.25, 1 and 0.75.
                result = data.copy(
                    veTranslateLUX = box.left / w, veTranslateLUY = box.top / h,
                    veTranslateRDX = box.right / w, veTranslateRDY = box.bottom / h
                )
            }
            finish()
        }
    }

    /**
     * Fits the target ratio into the image at full width, or at full height if full width is too
     * tall. For example, a 1000x800 image cropped for 9x16 gives ratio 0.5625 and height 1777,
     * which is more than 800, so the box is 450x800 at left 275: Rect(275, 0, 725, 800).
     */
    private fun centredBox(whole: Rect, data: CutSameData): Rect {
        if (data.targetWidth <= 0 || data.targetHeight <= 0) return whole
        val ratio = data.targetWidth.toFloat() / data.targetHeight
        var width = whole.width()
        var height = (width / ratio).toInt()
        if (height > whole.height()) {
            height = whole.height()
            width = (height * ratio).toInt()
        }
        val left = (whole.width() - width) / 2
        val top = (whole.height() - height) / 2
        return Rect(left, top, left + width, top + height)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy caused by a configuration change keeps both entries for the recreated screen.
        if (isFinishing) {
            pendingData.remove(editId)
            // The callback runs once and is then removed, so it cannot fire again for this id.
            callbacks.remove(editId)?.onEditEnd(result)
        }
    }

    companion object {
        private const val EXTRA_EDIT_ID = "edit_id"
        private const val EXTRA_SCENE = "scene"
        private val pendingData = HashMap<String, CutSameData>()
        private val callbacks = HashMap<String, Callback>()

        /**
         * Opens the crop for [data]; [editId] names this edit, and its [callback] gets the result
         * when the screen closes.
         */
        fun startEdit(activity: Activity, data: CutSameData, scene: String, editId: String, callback: Callback) {
            pendingData[editId] = data
            callbacks[editId] = callback
            activity.startActivity(
                Intent(activity, CutSameEditActivity::class.java)
                    .putExtra(EXTRA_SCENE, scene)
                    .putExtra(EXTRA_EDIT_ID, editId)
            )
        }
    }
}

/*
 * Shows an image-cropping screen built on the library's CropImageView. A caller opens it through
 * the companion start method with a source Uri and an optional output Uri, and onCreate loads the
 * source into the view in the background. The confirm button runs cropImage, which either ends at
 * once or asks the view to save the crop. The view's completion callbacks are attached only
 * between onStart and onStop, and they send every outcome through setResult. setResult picks
 * RESULT_OK or the private error code, builds a result Intent holding a CropImage.ActivityResult,
 * and finishes the activity.
 */
package com.ss.ugc.android.editor.components.base.album

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.ImmersionBar
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.core.utils.DLog
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageOptions
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.IOException

/**
 * The activity implements both CropImageView listener interfaces, so it receives the load and save
 * completions itself.
 */
class CKCropImageActivity : AppCompatActivity(), CropImageView.OnSetImageUriCompleteListener,
    CropImageView.OnCropImageCompleteListener {

    private lateinit var cropImageView: CropImageView

    /**
     * Holds the source image read from the launch bundle; it stays null when the bundle or its
     * entry is missing, and then no image is loaded.
     */
    private var imageUri: Uri? = null

    /**
     * Holds the crop settings at their library defaults; only outputUri is ever assigned from the
     * launching intent, so every other option read below keeps its default.
     */
    private val option = CropImageOptions()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.black)
            .navigationBarColor(R.color.black)
            .statusBarDarkFont(false)
            .fitsSystemWindows(true)
            .init()
        setContentView(R.layout.editor_album_crop_image)

        cropImageView = findViewById(R.id.crop_image_view)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener { cropImage() }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { finish() }

        val intent = intent
        // Both Uris are nested inside one Bundle extra, matching how start packs them.
        val bundle = intent.getBundleExtra(CROP_IMAGE_EXTRA_BUNDLE)
        imageUri = bundle?.getParcelable(CROP_IMAGE_SOURCE_URI)
        if (imageUri != null) {
            cropImageView.setImageUriAsync(imageUri)
        }

        // A null output Uri leaves the option's default output Uri in place.
        bundle?.getParcelable<Uri>(CROP_IMAGE_OUTPUT_URI)?.let {
            option.outputUri = it
        }
    }

    override fun onStart() {
        super.onStart()
        // The listeners are attached here and cleared in onStop, so the view holds no listener
        // reference to the activity while it is stopped.
        cropImageView.setOnSetImageUriCompleteListener(this)
        cropImageView.setOnCropImageCompleteListener(this)
    }

    override fun onStop() {
        super.onStop()
        cropImageView.setOnSetImageUriCompleteListener(null)
        cropImageView.setOnCropImageCompleteListener(null)
    }

    /**
     * On load image complete check if crop rect is taken in options to set it on crop overlay.
     */
    override fun onSetImageUriComplete(
        view: CropImageView?,
        uri: Uri?,
        error: Exception?
    ) {
        // A failed load ends the screen at once, passing the error with sample size 1.
        if (error == null) {
            if (option.initialCropWindowRectangle != null) {
                cropImageView
                    .setCropRect(option.initialCropWindowRectangle)
            }
            // Any value above -1 is applied as the start rotation; -1 or lower leaves the view's
            // rotation unchanged.
            if (option.initialRotation > -1) {
                cropImageView.rotatedDegrees = option.initialRotation
            }
        } else {
            setResult(null, error, 1)
        }
    }

    override fun onCropImageComplete(
        view: CropImageView,
        result: CropImageView.CropResult
    ) {
        // The saved Uri, any save error and the decode sample size go straight to setResult, which
        // also finishes the activity.
        setResult(result.uri, result.error, result.sampleSize)
    }

    private fun cropImage() {
        // With noOutputImage set, no file is written; the result has a null Uri but still carries
        // the crop geometry read from the view.
        if (option.noOutputImage) {
            setResult(null, null, 1)
        } else {
            val outputUri = getOutputUri()
            cropImageView.saveCroppedImageAsync(
                outputUri,
                option.outputCompressFormat,
                option.outputCompressQuality,
                option.outputRequestWidth,
                option.outputRequestHeight,
                option.outputRequestSizeOptions
            )
        }
    }

    /**
     * Get Android uri to save the cropped image into.<br></br>
     * Use the given in options or create a temp file.
     */
    private fun getOutputUri(): Uri {
        var outputUri = option.outputUri
        // Only the exact Uri.EMPTY value triggers a temp file; a Uri supplied by the caller is
        // returned unchanged.
        if (outputUri == Uri.EMPTY) {
            try {
                // The extension follows the compress format: JPEG gives .jpg, PNG gives .png, and
                // any other format gives .webp.
                val ext =
                    if (option.outputCompressFormat == Bitmap.CompressFormat.JPEG) ".jpg" else if (option.outputCompressFormat == Bitmap.CompressFormat.PNG) ".png" else ".webp" // Bitmap.CompressFormat.WEBP
                // createTempFile inserts a unique middle part, for example cropped12345.jpg in the
                // app cache directory, so repeated crops do not overwrite each other.
                outputUri = Uri.fromFile(File.createTempFile("cropped", ext, cacheDir))
            } catch (e: IOException) {
                // The IOException is rethrown unchecked, so it leaves the click handler instead of
                // going through setResult.
                throw RuntimeException("Failed to create temp file for output image", e)
            }
        }
        return outputUri
    }

    /**
     * Result with cropped image data or error if failed.
     */
    private fun setResult(uri: Uri?, error: Exception?, sampleSize: Int) {
        // Any non-null error, from loading or from saving, gives the private code -100 instead of
        // RESULT_OK.
        val resultCode = if (error == null) Activity.RESULT_OK else CROP_IMAGE_RESULT_ERROR_CODE
        setResult(resultCode, getResultIntent(uri, error, sampleSize))
        finish()
    }

    /**
     * Get intent instance to be used for the result of this activity.
     */
    private fun getResultIntent(
        uri: Uri?,
        error: Exception?,
        sampleSize: Int
    ): Intent {
        // The geometry fields are read from the view when the result is built, so they match the
        // crop window and rotation last shown.
        val result = CropImage.ActivityResult(
            cropImageView.imageUri,
            uri, error,
            cropImageView.cropPoints,
            cropImageView.cropRect,
            cropImageView.rotatedDegrees,
            cropImageView.wholeImageRect,
            sampleSize
        )
        val intent = Intent()
        // The cropped Uri is also set as the intent data, so callers can read it without unpacking
        // the result extra.
        intent.data = uri
        // Copies the launch extras, including the input bundle, into the result.
        intent.putExtras(getIntent())
        intent.putExtra(CROP_IMAGE_EXTRA_RESULT, result)
        return intent
    }

    companion object {
        private const val CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE"

        private const val CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

        private const val CROP_IMAGE_SOURCE_URI = "CROP_IMAGE_SOURCE_URI"

        private const val CROP_IMAGE_OUTPUT_URI = "CROP_IMAGE_OUTPUT_URI"

        private const val CROP_IMAGE_RESULT_ERROR_CODE = -100

        fun start(
            activity: FragmentActivity,
            requestCode: Int,
            uri: Uri,
            outputUri: Uri?
        ) {
            // Only the exact Uri.EMPTY is rejected; the method then logs and returns without
            // starting anything, so no result arrives for this requestCode.
            if (uri == Uri.EMPTY) {
                DLog.w("cannot start CropImageActivity, uri is valida: $uri")
                return
            }
            val intent = Intent(activity, CKCropImageActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(CROP_IMAGE_SOURCE_URI, uri)
            // A null outputUri is stored as a null entry, which later leaves the crop option's
            // default in place.
            bundle.putParcelable(CROP_IMAGE_OUTPUT_URI, outputUri)
            intent.putExtra(CROP_IMAGE_EXTRA_BUNDLE, bundle)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

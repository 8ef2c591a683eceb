/*
 * Keeps the shown bitmap in step with the view model's image cover path, reading and decoding it
 * again on view creation and on each UI update. updateImageCover is how a new crop comes in: it
 * writes the model first, then the view.
 */
package com.ss.ugc.android.editor.components.cover

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.fragment.BaseUndoRedoFragment
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.ActivityResultLauncher
import com.ss.ugc.android.editor.core.api.params.ImageCoverInfo
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * The image tab: shows the cover image taken from the album (cropped to the canvas); tapping it
 * picks another one (request 3007, as the cover screen handles it).
 */
class ImageCoverFragment : BaseUndoRedoFragment<ImageCoverViewModel>() {

    override fun getContentViewLayoutId(): Int = R.layout.editor_component_fragment_image_cover

    override fun provideEditorViewModel(): ImageCoverViewModel =
        EditViewModelFactory.viewModelProvider(this).get(ImageCoverViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideBottomBar()
        view.findViewById<ImageView>(R.id.image_cover).setOnClickListener {
            // The picked image comes back through the activity's result for this request code, not
            // through this fragment.
            ActivityResultLauncher.startSelectImage(requireActivity(), 3007)
        }
        showImage(viewModel.getImageCover())
    }

    override fun onUpdateUI() {
        showImage(viewModel.getImageCover())
    }

    /**
     * Only clears the shown image; the model's cover is not touched.
     */
    fun resetImageCover() {
        showImage("")
    }

    /**
     * Makes the cropped image the cover; false when its file is not there.
     */
    fun updateImageCover(activity: FragmentActivity, imageCoverInfo: ImageCoverInfo): Boolean {
        // A missing or undecodable file returns false and leaves the model as it was.
        val bitmap = BitmapFactory.decodeFile(imageCoverInfo.path) ?: return false
        // The view model is looked up through the given activity rather than through this
        // fragment.
        EditViewModelFactory.viewModelProvider(activity).get(ImageCoverViewModel::class.java)
            .addImageCover(imageCoverInfo)
        // With no view yet, the model is still updated and true is returned.
        view?.findViewById<ImageView>(R.id.image_cover)?.setImageBitmap(bitmap)
        return true
    }

    private fun showImage(path: String) {
        // An empty path clears the image instead of decoding anything.
        view?.findViewById<ImageView>(R.id.image_cover)
            ?.setImageBitmap(if (path.isEmpty()) null else BitmapFactory.decodeFile(path))
    }
}

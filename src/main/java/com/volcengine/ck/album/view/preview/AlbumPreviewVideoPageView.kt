/*
 * A video page for the preview pager. It inflates a root layout without attaching it, finds a
 * play/pause overlay, and toggles playback when the texture view is tapped. A tap while playing
 * pauses and shows the overlay; a tap while paused hides it and resumes. The thumbnail is loaded
 * with Glide only when its view goes from hidden to shown. updateRenderSize sizes the texture view
 * and the thumbnail to the video's aspect ratio, below a fixed top offset, and centers them.
 * Property lookups are delegated to IMaterialPropertyGetter.Default.
 */
package com.volcengine.ck.album.view.preview

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.getVisibleOrGone
import com.bytedance.creativex.mediaimport.preview.api.IPreviewValidator
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.preview.internal.IVideoPlayer
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewVideoPageView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.creativex.setVisibleOrGone
import com.ss.android.ugc.tools.utils.UIUtils
import com.volcengine.ck.album.R
import com.volcengine.ckbase.singleton.AppSingleton

class AlbumPreviewVideoPageView(
    context: Context,
    lifecycle: LifecycleOwner,
    pagerViewModel: IPreviewPagerViewModel<MediaItem>? = null,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    validators: List<IPreviewValidator<MediaItem>> = emptyList(),
    transViewProvider: ((Boolean, MediaItem) -> Pair<View?, Boolean>?)? = null,
    viewConfigureBuilder: ((BasePreviewVideoPageView.ViewConfigure) -> Unit)? = null,
    videoPlayerProvider: () -> IVideoPlayer
) : BasePreviewVideoPageView<MediaItem, ImageView>(
    context,
    lifecycle,
    pagerViewModel,
    root,
    attachToRoot,
    validators,
    transViewProvider,
    viewConfigureBuilder,
    videoPlayerProvider
), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {

    /**
     * Assigned in init; reading it before init runs throws UninitializedPropertyAccessException.
     */
    private lateinit var playPauseIcon: View

    override fun provideContentView(root: ViewGroup?): ViewGroup {
        return LayoutInflater.from(context)
            .inflate(R.layout.album_import_preview_video_root_view, root, false) as ViewGroup
    }

    override fun init() {
        super.init()
        playPauseIcon = contentView.findViewById(R.id.video_play_pause_view)
        textureView.setOnClickListener {
            // Copying the property to a local lets the null check smart-cast it for the calls
            // below.
            val videoPlayer = videoPlayer
            if (videoPlayer != null) {
                val videoPlaying = videoPlayer.isPlaying()
                if (videoPlaying) {
                    playPauseIcon.visibility = View.VISIBLE
                    pauseVideoActual()
                } else {
                    playPauseIcon.visibility = View.GONE
                    playVideoActual()
                }
            }
        }
    }

    override fun showThumbnailActual(uri: Uri) {
        videoThumbnailView?.also { view ->
            if (!view.getVisibleOrGone()) {
                // Loading only when the view was hidden prevents repeat calls from reloading an
                // image that is already shown.
                view.setVisibleOrGone(true)
                // RGB_565 uses two bytes per pixel instead of four, and centerCrop fills the view,
                // cropping any overflow.
                val options = RequestOptions().format(DecodeFormat.PREFER_RGB_565).centerCrop()
                Glide.with(AppSingleton.instance).load(uri).apply(options).into(view)
            }
        }
    }

    // Fits the video into the texture view area while keeping its aspect ratio.
    override fun updateRenderSize(videoWidth: Int, videoHeight: Int) {
        // A zero or negative size would make the ratio and the divisions below meaningless, so the
        // layout is left unchanged.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return
        }
        // The 48 dp top offset is converted to pixels, and any vertical centering is added on top
        // of it.
        var topMargin = UIUtils.dip2Px(PREVIEW_TOP_LAYOUT_HEIGHT).toInt()
        val bottomMargin = 0
        val parentWidth = textureView.width
        val parentHeight = textureView.height
        var renderWidth = parentWidth
        var renderHeight = parentHeight
        var marginStart = 0

        // When the container is relatively taller than the video, the video is fitted to full
        // width and centered vertically. Example: container 1080x1920, video 1920x1080 gives
        // height 1080*1080/1920 = 607 and an extra top margin of (1920-607)/2 = 656. Otherwise it
        // is fitted to full height: video 1080x2400 gives width 1080*1920/2400 = 864 and a start
        // margin of (1080-864)/2 = 108.
        if (parentHeight.toFloat() / parentWidth > videoHeight.toFloat() / videoWidth) {
            renderHeight = videoHeight * parentWidth / videoWidth
            topMargin += (parentHeight - renderHeight) / 2
        } else {
            renderWidth = videoWidth * parentHeight / videoHeight
            marginStart += (parentWidth - renderWidth) / 2
        }

        (textureView.layoutParams as? ViewGroup.MarginLayoutParams)?.also { params ->
            if (params.width != renderWidth || params.height != renderHeight) {
                params.width = renderWidth
                params.height = renderHeight
                params.topMargin = topMargin
                params.leftMargin = marginStart
                params.marginStart = marginStart
                params.bottomMargin = bottomMargin
                textureView.layoutParams = params
            }
        }

        // The thumbnail gets the same box and margins as the texture view, so the cover lines up
        // exactly with the rendered video.
        videoThumbnailView?.also { cover ->
            (cover.layoutParams as? ViewGroup.MarginLayoutParams)?.also { params ->
                if (params.width != renderWidth || params.height != renderHeight) {
                    params.width = renderWidth
                    params.height = renderHeight
                    params.topMargin = topMargin
                    params.leftMargin = marginStart
                    params.marginStart = marginStart
                    params.bottomMargin = bottomMargin
                    cover.layoutParams = params
                }
            }
        }
    }

    companion object {
        const val PREVIEW_TOP_LAYOUT_HEIGHT = 48f
    }
}

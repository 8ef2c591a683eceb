/*
 * Shows one video page of a media preview pager. It inflates a layout holding a texture view, a
 * thumbnail and a loading indicator. Once the base class reports the file valid, it creates a
 * looping player and binds it to the texture's surface. It then plays or pauses that player as
 * lifecycle, page selection, scroll idleness and the dismiss gesture's alpha change. A set of
 * flags shares state across these paths: play requests made before the player is prepared are held
 * until onPrepared, and destroy reports play statistics before releasing the player and surface.
 */
package com.bytedance.creativex.mediaimport.preview.internal.base

import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.preview.api.IPreviewExitAction
import com.bytedance.creativex.mediaimport.preview.api.IPreviewValidator
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewVideoPageView
import com.bytedance.creativex.mediaimport.preview.internal.IVideoPlayer
import com.bytedance.creativex.mediaimport.preview.internal.PreviewMonitorEvent
import com.bytedance.creativex.mediaimport.preview.internal.VideoPlayerListener
import com.bytedance.creativex.mediaimport.widget.gesture.CropCenterListItemScaleType
import com.bytedance.creativex.mediaimport.widget.gesture.ListItemScaleType
import com.bytedance.creativex.mediaimport.widget.gesture.configuration.AppearOrDisappearAnimationConfiguration
import com.bytedance.creativex.mediaimport.widget.gesture.scale.ScaleGestureLayoutListener
import com.bytedance.creativex.setVisibleOrGone
import com.ss.android.ugc.tools.utils.UIUtils

/**
 * Subclasses choose the thumbnail view type, must implement showThumbnailActual, and may override
 * the provide methods to read views from another layout.
 */
abstract class BasePreviewVideoPageView<DATA : Any, IMAGE_VIEW : View>(
    context: Context,
    lifecycle: LifecycleOwner,
    pagerViewModel: IPreviewPagerViewModel<DATA>? = null,
    root: ViewGroup? = null,
    private val attachToRoot: Boolean = false,
    validators: List<IPreviewValidator<DATA>> = emptyList(),
    transViewProvider: ((fromMaskView: Boolean, data: DATA) -> Pair<View?, Boolean>?)? = null,
    viewConfigureBuilder: ((ViewConfigure) -> Unit)? = null,
    private val videoPlayerProvider: () -> IVideoPlayer
) : BasePreviewPageView<DATA>(
    context,
    lifecycle,
    pagerViewModel,
    root,
    attachToRoot,
    transViewProvider,
    validators
), IPreviewVideoPageView<DATA>, IPreviewExitAction {

    /**
     * Stays null until the first valid-file callback, so play and pause calls before that do
     * nothing.
     */
    protected var videoPlayer: IVideoPlayer? = null

    /**
     * Assigned in init(); touching it before init() runs throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var textureView: TextureView

    protected var videoThumbnailView: IMAGE_VIEW? = null

    private var videoLoadingView: View? = null

    /**
     * Wraps the texture's current SurfaceTexture; it is replaced when a new texture appears and
     * released in destroy.
     */
    protected var videoSurface: Surface? = null

    /**
     * Set only in onPrepared; resetStatus leaves it as it is.
     */
    private var videoPrepared: Boolean = false

    /**
     * Once the first frame renders, a later validation no longer shows the loading indicator.
     */
    private var hasRenderStarted: Boolean = false

    /**
     * Records whether the last alpha-driven action was a play, so onAlphaPercent acts only on a
     * change.
     */
    private var playedByAlphaChanged: Boolean = false

    /**
     * Set when play is requested before preparation; onPrepared consumes it and any pause clears
     * it.
     */
    private var hasPendingPlayAction: Boolean = false

    private var isDestroyed: Boolean = false

    /**
     * Set by the player's error callback and reported in the play-status event from destroy.
     */
    private var videoErrorOccurred: Boolean = false

    /**
     * Filled by viewConfigureBuilder in the init block, before init() or any provide method reads
     * it.
     */
    open class ViewConfigure(
        var enableScale: Boolean = true,
        var restartAfterPageChanged: Boolean = true,
        var keepScreenOn: Boolean = true,
        var animationConfiguration: AppearOrDisappearAnimationConfiguration? = null,
        var animationScaleType: ListItemScaleType = CropCenterListItemScaleType()
    ) {
    }

    protected val viewConfigure = ViewConfigure()

    /**
     * On resume, the current page plays only when tryShowPreview returns true; every other page is
     * paused. ON_PAUSE pauses regardless of page.
     */
    override var lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (isCurrentPage) {
                if (tryShowPreview()) {
                    playVideoActual()
                }
            } else {
                pauseVideoActual()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            pauseVideoActual()
        }
    }

    init {
        viewConfigureBuilder?.invoke(viewConfigure)
    }

    /**
     * Plays only if the base says to execute and this page is current; every other case pauses.
     */
    override fun handlePageStateIdle(shouldExecute: Boolean) {
        super.handlePageStateIdle(shouldExecute)
        if (shouldExecute && isCurrentPage) {
            playVideoActual()
        } else {
            pauseVideoActual()
        }
    }

    /**
     * Equality is by equals on the data. Pages not selected pause, and they rewind to 0 when
     * restartAfterPageChanged is set.
     */
    override fun handlePageSelect(data: DATA) {
        super.handlePageSelect(data)
        if (data == this.data) {
            playVideoActual()
        } else {
            pauseVideoActual(reset = viewConfigure.restartAfterPageChanged)
        }
    }

    /**
     * resetStatus runs first so flags from an earlier run are cleared; initView runs after
     * super.init because it reads contentView.
     */
    override fun init() {
        resetStatus()
        super.init()
        initView()
    }

    private fun initView() {
        if (viewConfigure.keepScreenOn) {
            contentView.keepScreenOn = true
        }
        initTextureView()
        initThumbnailView()
        initLoadingView()
    }

    private fun initTextureView() {
        textureView = provideTextureView(contentView)
    }

    private fun initThumbnailView() {
        videoThumbnailView = provideThumbnailView(contentView)
    }

    private fun initLoadingView() {
        videoLoadingView = provideLoadingView(contentView)
    }

    /**
     * Hides both video surfaces so nothing stale shows for a missing file.
     */
    override fun onPreviewFileNotExist(data: DATA?) {
        super.onPreviewFileNotExist(data)
        textureView.setVisibleOrGone(false)
        videoThumbnailView?.setVisibleOrGone(false)

    }

    /**
     * An unsupported file gets only a thumbnail; with null data it returns before showing
     * anything.
     */
    override fun onPreviewFileNotSupport(data: DATA?, uri: Uri) {
        super.onPreviewFileNotSupport(data, uri)
        showThumbnailActual(getUri(data ?: return))
    }

    /**
     * Views are updated on every validation, but the player, thumbnail, gesture layout and surface
     * listener are set up only the first time, guarded by videoPlayer being null.
     */
    override fun onPreviewFileIsValid(data: DATA, uri: Uri) {
        super.onPreviewFileIsValid(data, uri)
        textureView.setVisibleOrGone(true)
        if (!hasRenderStarted) {
            videoLoadingView?.setVisibleOrGone(true)
        }
        if (videoPlayer != null) return
        videoPlayer = videoPlayerProvider.invoke()
        showThumbnailActual(uri)
        updateGestureLayout(data)
        initPlayer(uri)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }

            // Returning true lets the TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            override fun onSurfaceTextureAvailable(
                texture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // Each new texture gets a new Surface. The previous Surface is released before the
                // player is pointed at the new one.
                videoPlayer?.let {
                    val videoSurface = Surface(texture)
                    this@BasePreviewVideoPageView.videoSurface?.release()
                    this@BasePreviewVideoPageView.videoSurface = videoSurface
                    it.setSurface(videoSurface)
                }
            }
        }
    }

    /**
     * Subclasses may override this to set up the player differently; the default loops the video
     * and wires the callbacks below.
     */
    protected open fun initPlayer(uri: Uri) {
        videoPlayer?.apply {
            isLooping = true
            setDataSource(uri)
            setVideoListener(object : VideoPlayerListener.Default() {
                // A player that becomes prepared on a page that is not current is paused. A play
                // requested while unprepared is then carried out.
                override fun onPrepared(player: IVideoPlayer) {
                    videoPrepared = true
                    if (!isCurrentPage) {
                        player.pause()
                    }
                    updateRenderSize(player.videoWidth, player.videoHeight)
                    if (hasPendingPlayAction) {
                        playVideoActual()
                        hasPendingPlayAction = false
                    }
                }

                // The thumbnail and loading views stay up until the first frame is actually drawn.
                override fun onRenderStart() {
                    hasRenderStarted = true
                    videoThumbnailView?.setVisibleOrGone(false)
                    videoLoadingView?.setVisibleOrGone(false)
                }

                override fun onError() {
                    super.onError()
                    videoErrorOccurred = true
                }
            })
        }
    }

    /**
     * Fits the video to screen width, or to screen height if that is too tall. Example on a
     * 1080x1920 screen: a 1920x1080 video gets height 1080*1080/1920 = 607, so 1080x607. A
     * 1080x2400 video gives height 2400, which is at least 1920, so it becomes 1920 high and
     * 1920*1080/2400 = 864 wide. Non-positive sizes or null layout params leave the view alone.
     */
    open fun updateRenderSize(videoWidth: Int, videoHeight: Int) {
        if (videoWidth <= 0 || videoHeight <= 0) return
        var finalVideoWidth = UIUtils.getScreenWidth(context)
        var finalVideoHeight =
            ((UIUtils.getScreenWidth(context).toFloat() * videoHeight) / videoWidth).toInt()
        if (finalVideoHeight >= UIUtils.getScreenHeight(context)) {
            finalVideoHeight = UIUtils.getScreenHeight(context)
            finalVideoWidth =
                ((UIUtils.getScreenHeight(context).toFloat() * videoWidth) / videoHeight).toInt()
        }
        val layoutParams = textureView.layoutParams
        // Layout params are reassigned only when the size differs, avoiding a needless relayout.
        if (layoutParams != null && (layoutParams.width != finalVideoWidth || layoutParams.height != finalVideoHeight)) {
            layoutParams.width = finalVideoWidth
            layoutParams.height = finalVideoHeight
            textureView.layoutParams = layoutParams
        }
    }

    /**
     * Called for unsupported files and on first validation to show a still image before frames
     * render.
     */
    protected abstract fun showThumbnailActual(uri: Uri)

    override fun provideEnableScale() = viewConfigure.enableScale

    /**
     * The default implementations look up fixed ids in the inflated layout.
     */
    protected open fun provideTextureView(content: ViewGroup): TextureView =
        content.findViewById<TextureView>(R.id.video_texture)

    protected open fun provideThumbnailView(content: ViewGroup): IMAGE_VIEW =
        content.findViewById<IMAGE_VIEW>(R.id.iv_video_thumbnail)

    protected open fun provideLoadingView(content: ViewGroup): View =
        content.findViewById<View>(R.id.video_loading)

    /**
     * An unprepared player still gets play(), but the pending flag makes onPrepared start it
     * again.
     */
    protected fun playVideoActual() {
        if (isDestroyed) return
        if (!videoPrepared) {
            hasPendingPlayAction = true
        }
        videoPlayer?.let {
            if (!it.isPlaying()) {
                it.play()
            }
        }
    }

    /**
     * Clearing the pending flag stops a later onPrepared from starting playback. Rewinding needs a
     * prepared player and a reset request.
     */
    protected fun pauseVideoActual(reset: Boolean = false) {
        if (isDestroyed) return
        hasPendingPlayAction = false
        videoPlayer?.let {
            if (it.isPlaying()) {
                it.pause()
            }
            if (it.isPrepared() && reset) {
                it.seekTo(0)
            }
        }
    }

    protected fun resetStatus() {
        isDestroyed = false
        hasRenderStarted = false
        playedByAlphaChanged = false
        hasPendingPlayAction = false
    }

    /**
     * Repeat calls return at once. The play-status event carries the played duration, with 0 if
     * there is no player, plus the error flag. The player is stopped and released after
     * super.destroy, and the surface last.
     */
    override fun destroy() {
        if (isDestroyed) return
        isDestroyed = true
        if (videoPrepared) {
            // 仅在视频prepared后才发射VideoPlayStatus事件
            this.data?.let { data ->
                val playStatus = PreviewMonitorEvent.VideoPlayStatus(
                    data,
                    videoPlayer?.getPlayedDuration() ?: 0,
                    videoErrorOccurred
                )
                monitorEventSubject.onNext(playStatus)
            }
        }
        super.destroy()
        videoPlayer?.stop()
        videoPlayer?.release()
        videoSurface?.release()
    }

    /**
     * Every gesture callback is delegated to the base except onAlphaPercent. Trace with the flag
     * starting false: alpha 0.8 returns early, so nothing happens. Alpha 1 plays and sets the flag
     * true. Alpha 0.8 then pauses and sets it false. A repeated 1 or a repeated value below 1 does
     * nothing.
     */
    override fun provideGestureCallback(): ScaleGestureLayoutListener {
        val superCallback = super.provideGestureCallback()
        return object : ScaleGestureLayoutListener by superCallback {
            override fun onAlphaPercent(percent: Float) {
                superCallback.onAlphaPercent(percent)
                if ((playedByAlphaChanged && percent == 1f)
                    || (!playedByAlphaChanged && percent != 1f)
                ) {
                    return
                }
                videoPlayer?.also {
                    if (percent < 1f) {
                        pauseVideoActual()
                        playedByAlphaChanged = false
                    } else if (percent == 1f) {
                        playVideoActual()
                        playedByAlphaChanged = true
                    }
                }
            }
        }
    }

    /**
     * Falls back to the base configuration when none was set.
     */
    override fun provideAnimationConfiguration(): AppearOrDisappearAnimationConfiguration {
        return viewConfigure.animationConfiguration ?: super.provideAnimationConfiguration()
    }

    override fun provideListItemScaleType() = viewConfigure.animationScaleType

    /**
     * When attachToRoot is true and root is not null, inflate returns root rather than the
     * layout's own top view.
     */
    override fun provideContentView(root: ViewGroup?): ViewGroup {
        return LayoutInflater.from(context)
            .inflate(R.layout.tools_media_import_preview_video_root_view, root, attachToRoot) as
                ViewGroup
    }

}

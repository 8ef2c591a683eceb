/*
 * Shows a video preview full screen inside a dialog, with an animated move from the editor's
 * SurfaceView rectangle into the dialog and back. The Builder inflates the layout, builds the
 * transition controller and control bars, and registers the player listener. After that, show()
 * must be called. While the enter transition runs, an ImageView cover holds a snapshot frame. At
 * the end, changeStatus(false) moves the real SurfaceView into the dialog's container.
 * onBackPressed(), or a drag gesture, runs the reverse: the surface goes back to its original
 * parent, playback resumes, and CustomHandler dismisses the dialog shortly afterwards. isEntering
 * and isDismissing are shared flags that block overlapping transitions and gestures.
 */
package com.ss.ugc.android.editor.components.fullscreenpreview.dialog

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Message
import android.util.ArrayMap
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ies.nle.editor_jni.INLEListenerCommon
import com.bytedance.ies.nle.editor_jni.INLEMediaSession
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.volcengine.ckbase.utils.postOnUiThread
import com.ss.ugc.android.editor.base.utils.runOnUiThread
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.AdvancedHandler
import com.ss.ugc.android.editor.components.base.api.IFullScreenDialog
import com.ss.ugc.android.editor.components.base.api.IPreviewControlBar
import com.ss.ugc.android.editor.components.base.api.OnFullScreenDialogAnimationListener
import com.ss.ugc.android.editor.components.base.api.OnFullScreenDialogControlBarActionListener
import com.ss.ugc.android.editor.components.base.api.OnProgressChangeListener
import com.ss.ugc.android.editor.components.base.transition.DavinciTransitionCallback
import com.ss.ugc.android.editor.components.base.transition.DavinciTransitionController
import com.ss.ugc.android.editor.components.base.transition.DavinciTransitionUtils
import com.ss.ugc.android.editor.components.base.transition.DavinciViewPositionRect
import com.ss.ugc.android.editor.components.base.transition.SpringInterpolator
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import com.ss.ugc.android.editor.preview.gesture.CommonGestureLayout
import com.ss.ugc.android.editor.preview.gesture.OnTouchGestureListener
import com.volcengine.ckbase.utils.SizeUtil

/**
 * Only the Builder sets the view fields, which makes Builder.create() the expected way to obtain
 * an instance.
 */
internal class FullScreenDialog(context: Context, themeResId: Int, mediaSession: INLEMediaSession) :
    Dialog(context, themeResId),
    IFullScreenDialog {

    /**
     * Wraps the media session; every play, pause, seek, position and snapshot request in this
     * dialog goes through it.
     */
    var previewController: FullScreenPreviewController
    /**
     * Becomes touch-enabled only after the enter transition finishes, in changeStatus(false).
     */
    private var gestureLayout: CommonGestureLayout? = null
    private var root: View? = null
    /**
     * Snapshot cover used as the moving view of both transitions and as the drag target.
     */
    private var ivCover: ImageView? = null
    /**
     * Borrowed from the editor; it is moved into this dialog while shown and returned to
     * surfaceParent before dismissal.
     */
    var surfaceView: SurfaceView? = null
    var controlBar: IPreviewControlBar? = null
    /**
     * Optional second bar; it is null unless the Builder was given one, so every use is null-safe.
     */
    private var surfaceControlBar: IPreviewControlBar? = null
    var nleModel: NLEModel? = null
    /**
     * Called on each progress tick with the position multiplied by 1000 and viewMap, so it can
     * toggle the overlay views.
     */
    private var updateViewVisibility: ((Long, Map<String, View>, NLEModel?) -> Unit)? = null
    /**
     * Filled by the addText callback and read by updateViewVisibility; both callbacks receive this
     * same map.
     */
    val viewMap = ArrayMap<String, View>()
    /**
     * Mounts subtitle-like overlays into the preview container; it is invoked once from
     * showTextView().
     */
    private var addText: ((nleModel: NLEModel?, parent: FrameLayout, viewMap: Map<String, View>, curPlayPosition: Long, textOriginH: Float, textOriginW: Float) -> Unit)? = null
    private var transitionController: DavinciTransitionController? = null
    /**
     * Start rectangle of the enter transition, computed in Builder.create(); show() refuses to run
     * while it is null.
     */
    private var originRect: DavinciViewPositionRect? = null
    /**
     * Set true for the whole exit sequence and reset only in dismiss(); it gates gestures and
     * repeated back presses.
     */
    private var isDismissing = false
    /**
     * True from the start of show() until 100 ms after the enter transition ends (or until it is
     * cancelled).
     */
    var isEntering = false
    var onFullScreenDialogAnimationListener: OnFullScreenDialogAnimationListener? = null
    var onFullScreenDialogControlBarActionListener: OnFullScreenDialogControlBarActionListener? = null
    /**
     * Parent of the SurfaceView captured in show(), so reCoverBeforeDismiss() can put the surface
     * back where it was.
     */
    private var surfaceParent: ViewParent? = null

    /**
     * 进入动画开始时视频播放进度
     */
    var defaultCurrentPosition = 0L

    /**
     * Created lazily, so no handler exists until the first message is sent.
     */
    private val cusTomHandler by lazy {
        CustomHandler(this)
    }

    init {
        previewController = FullScreenPreviewController(mediaSession)
    }

    /**
     * Applies one colour to the backdrop view, the cover's background and the system bars, so that
     * they blend during transitions.
     */
    override fun setBackgroundColor(color: Int) {
        val viewBackground = findViewById<View>(R.id.v_bg)
        viewBackground?.setBackgroundColor(color)
        ivCover?.setBackgroundColor(color)
        setSystemBarColor(color)
    }

    /**
     * Reassigning layoutParams is what triggers a relayout with the new margin; mutating params
     * alone would not.
     */
    override fun setBottomMargin(offset: Int) {
        findViewById<FrameLayout?>(R.id.control_bottom_container)?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = offset
            it.layoutParams = params
        }
    }

    /**
     * Starts the exit transition first, then notifies the listener.
     */
    override fun onBackIconClick() {
        onBackPressed()
        onFullScreenDialogControlBarActionListener?.onClickZoom()
    }

    /**
     * Toggles playback. The listener receives false after playing starts and true after pausing,
     * which is the opposite of the new playing state.
     */
    override fun onPlayIconClick() {
        if (!previewController.isPlaying()) {
            previewController.startPlay()
            onFullScreenDialogControlBarActionListener?.onClickPlayIcon(false)
        } else {
            previewController.startPause()
            onFullScreenDialogControlBarActionListener?.onClickPlayIcon(true)
        }
    }

    /**
     * 显示或隐藏背景
     */
    private fun showOrHideBackground() {
        // While entering, the backdrop fades in over 200 ms after a 200 ms delay and becomes
        // visible on start. Otherwise it fades out over 200 ms and is set GONE at the end.
        // fillAfter keeps the final alpha.
        val viewBg = findViewById<View>(R.id.v_bg)
        if (isEntering) {
            val showAnimation = AlphaAnimation(0.0f, 1.0f).apply {
                fillAfter = true
                startOffset = 200L
                duration = 200L
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        viewBg.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
            }
            viewBg.startAnimation(showAnimation)
        } else {
            val hideAnimation = AlphaAnimation(1.0f, 0.0f).apply {
                fillAfter = true
                duration = 200L

                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        viewBg.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
            }
            viewBg.startAnimation(hideAnimation)
        }
    }

    /**
     * 显示或隐藏底部infobar
     */
    private fun showOrHideBottom() {
        // Slides the bottom bar up from 1.2 of its own height below (its own height times 1.2) to
        // its place, 200 ms after a 200 ms delay. The surface bar is only shown once that slide
        // ends.
        if (isEntering) {
            val showAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.2f,
                Animation.RELATIVE_TO_SELF,
                0.0f
            ).apply {
                duration = 200L
                startOffset = 200L
                fillAfter = true
                interpolator = SpringInterpolator(4f)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        controlBar?.getView()?.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        surfaceControlBar?.showOrHide(true, null)
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
            }
            controlBar?.showOrHide(true, showAnimation)
        } else if (isDismissing) {
            val hideAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.2f
            ).apply {
                duration = 200L
                fillAfter = true
                interpolator = SpringInterpolator(4f)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        controlBar?.getView()?.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
            }
            // The surface bar is hidden at once, without animation; the bottom bar slides down and
            // is set GONE when its slide ends.
            surfaceControlBar?.showOrHide(false, null)
            controlBar?.showOrHide(false, hideAnimation)
        }
    }

    /**
     * A second call while the enter transition is running is ignored.
     */
    override fun show() {
        if (isEntering) return

        if (originRect == null) { //防止SurfaceView没有渲染完成就调用了show导致originRect宽高为0
            DLog.e("originRect is null, SurfaceView's measuredWidth or measuredHeight maybe 0 value!")
            return
        }

        super.show()

        // A frozen frame covers the transition so the SurfaceView itself does not need to move
        // during the animation.
        val currentDisplayImage = previewController.getCurrentDisplayImage()
        ivCover?.setImageBitmap(currentDisplayImage)

        ivCover?.visibility = View.VISIBLE

        // Saved before changeStatus(false) reparents the surface; reCoverBeforeDismiss() relies on
        // this value.
        surfaceParent = surfaceView?.parent

        // Must be set before the two animation helpers below, because each picks its enter branch
        // from this flag.
        isEntering = true

        defaultCurrentPosition = previewController.getCurPosition()

        //第一步 显示底部infoBar
        showOrHideBottom()

        //第二步 显示背景
        showOrHideBackground()

        // Animates the cover from originRect to the preview container using offset mode, the 500
        // ms duration and the spring interpolator set in the Builder.
        transitionController?.needOffset(true)?.origin(originRect!!)?.transitionEnter(object : DavinciTransitionCallback {
            override fun onTransitionStart(animation: Animator?) {
                onFullScreenDialogAnimationListener?.enterAnimStart()
            }

            override fun onTransitionEnd(animation: Animator?) {
                // The surface is hidden while it is reparented, then shown again inside the posted
                // block.
                surfaceView?.visibility = View.GONE

                // The 100 ms post delays the end of entering; gestures and back presses stay
                // blocked until it runs.
                postOnUiThread(100L) {
                    isEntering = false

                    onFullScreenDialogAnimationListener?.enterAnimEnd()

                    // Moves the SurfaceView into fl_preview_surface and enables the drag gesture.
                    changeStatus(false)

                    showTextView(defaultCurrentPosition)

                    surfaceView?.visibility = View.VISIBLE
                    // The cover is hidden by the handler message, so it disappears after the
                    // surface has become visible again.
                    cusTomHandler.sendEmptyMessage(CustomHandler.GONE_PREVIEW_COVER)
                }
            }

            override fun onTransitionCancel(animation: Animator?) {
                isEntering = false
            }

            override fun onTransitionRepeat(animation: Animator?) {
            }
        })

        // The controller position is divided by 1000 for the bars; for example, 12500 becomes
        // 12.5.
        controlBar?.updateProgress(defaultCurrentPosition / 1000f, true)
        surfaceControlBar?.updateProgress(defaultCurrentPosition / 1000f, true)

        // Forces the dialog window to fill the screen, anchored at the bottom.
        window!!.let {
            val attr = it.attributes
            attr.gravity = (Gravity.BOTTOM)
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = attr
        }
    }

    /**
     * Called as the user scrubs; the bar's progress is multiplied by 1000 before seeking. Pausing
     * and the PLAY_DELAY countdown start only when no seek is in progress. Each call then sends
     * RESET_PLAY_DELAY, so playback resumes about 500 ms after the last scrub step.
     */
    override fun onPlayProgressChanged(progress: Long, onProgressChangeListener: OnProgressChangeListener?) {
        if (!previewController.isSeeking()) {
            previewController.startPause()
            cusTomHandler.sendEmptyMessage(CustomHandler.PLAY_DELAY)
        }
        previewController.startSeek(progress * 1000, true) {
            onProgressChangeListener?.onChangeDone()
        }
        cusTomHandler.sendEmptyMessage(CustomHandler.RESET_PLAY_DELAY)
    }

    /**
     * Both getters divide by 1000, matching the scale used by updateProgress.
     */
    override fun getTotalTime(): Float = previewController.getDuration() / 1000f

    override fun getPlayTime(): Float = previewController.getCurPosition() / 1000f

    /**
     * Clears the flags and pending handler messages before releasing the transition, both bars and
     * the controller. After this, the dialog cannot be shown again with the same controller.
     */
    override fun dismiss() {
        isEntering = false
        isDismissing = false
        transitionController?.transitionRelease()
        cusTomHandler.removeCallbacksAndMessages(null)
        surfaceControlBar?.onDestroy()
        controlBar?.onDestroy()
        previewController.onDestroy()
        super.dismiss()
    }

    /**
     * gone = true only removes the surface from its current FrameLayout and hides the container.
     * gone = false removes the surface from its previous FrameLayout parent, adds it to the dialog
     * container, and installs the drag listener.
     */
    internal fun changeStatus(gone: Boolean) {
        val surfaceParent = surfaceView?.parent

        if (gone) {
            findViewById<FrameLayout>(R.id.fl_preview_surface).visibility =
                View.GONE
            if (surfaceParent is FrameLayout) {
                surfaceParent.removeView(surfaceView)
            }
        } else {
            if (surfaceParent is FrameLayout) {
                surfaceParent.removeView(surfaceView)
            }
            findViewById<FrameLayout>(R.id.fl_preview_surface).addView(surfaceView)
            findViewById<FrameLayout>(R.id.fl_preview_surface).visibility =
                View.VISIBLE

            // The drag listener is installed on every call with gone = false, replacing any
            // earlier one.
            gestureLayout?.let {
                it.setEnableTouchEvent(true)
                it.setOnGestureListener(object : OnTouchGestureListener {
                    override fun onMove(pointerCount: Int, moveX: Float, moveY: Float) {
                        // Drags are ignored during either transition.
                        if (!isDismissing && !isEntering) {
                            previewController.startPause()
                            isDrag = true

                            // On the first move event the live surface is swapped for a snapshot.
                            // INVISIBLE rather than GONE keeps the container's size for the exit
                            // transition.
                            if (ivCover?.visibility != View.VISIBLE) {
                                val bitmap = previewController.getCurrentDisplayImage()
                                ivCover?.setImageBitmap(bitmap)
                                ivCover?.visibility = View.VISIBLE
                                findViewById<FrameLayout>(R.id.fl_preview_surface).visibility =
                                    View.INVISIBLE
                            }

                            // Deltas accumulate, so the cover follows the finger; a null
                            // translation resets to 0.
                            ivCover?.translationX =
                                ivCover?.translationX?.plus(moveX) ?: 0f
                            ivCover?.translationY =
                                ivCover?.translationY?.plus(moveY) ?: 0f
                        }
                    }

                    // Any drag that moved, once released, closes the preview through the normal
                    // exit path.
                    override fun onUp(event: MotionEvent) {
                        if (isDrag) {
                            onBackPressed()
                        }
                    }
                })
            }
        }
    }

    /**
     * 收回大窗
     *
     */
    private var isDrag = false
    /**
     * Playing state captured at the start of the exit, used to decide whether playback resumes
     * after the surface is returned.
     */
    private var isVideoPlaying = false
    /**
     * Returns early while either transition runs. Setting isDismissing first makes
     * showOrHideBottom() take its exit branch. It also stops further gestures and back presses.
     */
    override fun onBackPressed() {
        if (isDismissing) return
        if (isEntering) return

        isDismissing = true
        isVideoPlaying = previewController.isPlaying()
        previewController.startPause()
        // The cover is visible again here unless a drag already made it visible.
        if (ivCover?.visibility != View.VISIBLE) {
            val bitmap = previewController.getCurrentDisplayImage()
            ivCover?.setImageBitmap(bitmap)
            ivCover?.visibility = View.VISIBLE
        }
        showOrHideBottom()
        showOrHideBackground()
        // Both bars get onHide() in addition to the slide-out, so they can stop their own work
        // before the exit.
        surfaceControlBar?.onHide()
        controlBar?.onHide()

        // 根布局高度等于全屏高度时，退出动画不做偏移
        if (root?.measuredHeight == SizeUtil.getFullScreenHeight(context)) {
            // When the root already spans the full-screen height, the exit transition runs without
            // the offset used on entry.
            transitionController?.needOffset(false)
        }

        // Non-null by construction, because initView always builds the controller.
        transitionController!!.transitionExit(object : DavinciTransitionCallback {
            override fun onTransitionStart(animation: Animator?) {
                onFullScreenDialogAnimationListener?.exitAnimStart()
                // The surface leaves the dialog container as the cover starts moving back.
                changeStatus(true)
            }

            override fun onTransitionEnd(animation: Animator?) {
                // Returning the surface and seeking must happen before the 50 ms delayed dismiss,
                // which tears down the controller.
                reCoverBeforeDismiss()
                onFullScreenDialogAnimationListener?.exitAnimEnd(isVideoPlaying)
                // DELAY_DISMISS makes the handler call dismiss() after 50 ms.
                cusTomHandler.sendEmptyMessageDelayed(
                    CustomHandler.DELAY_DISMISS,
                    50
                )
            }

            override fun onTransitionCancel(animation: Animator?) {
            }

            override fun onTransitionRepeat(animation: Animator?) {
            }
        })
    }

    /**
     * Moves the SurfaceView back under the parent saved in show(), first detaching it from any
     * ViewGroup it is in now. Then it seeks to the current position, restarting playback only if
     * it was playing before the exit. Once the seek completes, it posts 1 or 3 on the bus
     * depending on that state.
     */
    fun reCoverBeforeDismiss() {
        surfaceParent?.let {
            val surfaceParent = surfaceView?.parent
            (surfaceParent as? ViewGroup)?.removeView(surfaceView)
            (it as FrameLayout).addView(surfaceView)
        }

        // Seeking to the position it already holds passes isVideoPlaying as the play flag.
        previewController.startSeek(previewController.getCurPosition(), isVideoPlaying) {
            if (isVideoPlaying) {
                Log.e("test-iiuuoo", "isVideoPlaying =${isVideoPlaying}")
                LiveDataBus.getInstance().with("key_mainViewModel", Int::class.java).postValue(1)
            } else {
                Log.e("test-iiuuoo", "isVideoPlaying =${isVideoPlaying}")
                LiveDataBus.getInstance().with("key_mainViewModel", Int::class.java).postValue(3)
            }
        }
    }

    /**
     * 挂载字幕等view,只在入场动画结束后执行一次
     */
    fun showTextView(curPosition: Long) {
        // post() defers the work until the container has been laid out, so measuredWidth and
        // measuredHeight are set.
        val flPreviewSurface = findViewById<FrameLayout>(R.id.fl_preview_surface)

        flPreviewSurface.post {
            // Without a model, the canvas ratio is 0, which yields a zero-width canvas unless the
            // container height is also 0.
            val size = getCanvasSize(
                nleModel?.getCanvasRatio() ?: 0f,
                1f,
                flPreviewSurface.measuredWidth.toFloat(),
                flPreviewSurface.measuredHeight.toFloat(),
                1f
            )
            addText?.invoke(nleModel, flPreviewSurface, viewMap, curPosition, size.first, size.second)
        }
    }

    /**
     * Fits a canvas of ratio canvasRatioW/canvasRatioH inside the surface and returns (width,
     * height). A wider surface is bounded by height; otherwise, it is bounded by width.
     */
    fun getCanvasSize(
        canvasRatioW: Float,
        canvasRatioH: Float,
        surfaceW: Float,
        surfaceH: Float,
        scale: Float
    ): Pair<Float, Float> {
        // For example, 9:16 is passed as ratio 0.5625 with canvasRatioH 1.
        val canvasRatio = canvasRatioW / canvasRatioH
        val surfaceRatio = surfaceW / surfaceH
        // For a 1080x1080 surface, 1.0 > 0.5625, so the height is 1080 and the width is 1080 ×
        // 0.5625 = 607.5.
        return if (surfaceRatio > canvasRatio) {
            val newCanvasH = surfaceH * scale
            val newCanvasW = newCanvasH * canvasRatio
            // Guards against ratios that produce infinite or NaN sizes; the fixed 720x1280 is
            // returned instead.
            if (newCanvasW.isInfinite() || newCanvasW.isNaN() ||
                newCanvasH.isInfinite() || newCanvasH.isNaN()
            ) {
                Pair(720f, 1280f)
            } else {
                Pair(newCanvasW, newCanvasH)
            }
        } else {
            val newCanvasW = surfaceW * scale
            // For a 1080x1920 surface, the ratios are equal, so this branch gives 1080 and 1080 /
            // 0.5625 = 1920. A zero canvasRatio makes this infinite and hits the fallback.
            val newCanvasH = newCanvasW / canvasRatio
            if (newCanvasW.isInfinite() || newCanvasW.isNaN() ||
                newCanvasH.isInfinite() || newCanvasH.isNaN()
            ) {
                Pair(720f, 1280f)
            } else {
                Pair(newCanvasW, newCanvasH)
            }
        }
    }

    /**
     * Only on API 21 and up; the navigation bar takes the colour and the status bar is made
     * transparent.
     */
    private fun setSystemBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.navigationBarColor = color
            window?.statusBarColor = Color.TRANSPARENT
            // The window must draw system bar backgrounds for the colours set above to apply.
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    /**
     * A builder class for creating and configuring a FullScreenDialog.
     */
    class Builder(private val mediaSession: INLEMediaSession) {
        /**
         * Collects everything create() needs; context, surfaceView and nleModel are required,
         * because create() asserts them non-null.
         */
        private var context: Context? = null
        private var nleModel: NLEModel? = null
        private var surfaceView: SurfaceView? = null
        private var updateViewVisibility: ((Long, Map<String, View>, NLEModel?) -> Unit)? =
            null
        private var addText: ((nleModel: NLEModel?, parent: FrameLayout, viewMap: Map<String, View>, curPlayPosition: Long, textOriginH: Float, textOriginW: Float) -> Unit)? = null
        private var bottomControlBar: IPreviewControlBar? = null
        private var surfaceControlBar: IPreviewControlBar? = null

        fun setNleModel(nleModel: NLEModel): Builder {
            this.nleModel = nleModel
            return this
        }

        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun setSurfaceView(surfaceView: SurfaceView?): Builder {
            this.surfaceView = surfaceView
            return this
        }

        fun setBottomControlBar(controlBar: IPreviewControlBar?): Builder {
            this.bottomControlBar = controlBar
            return this
        }

        fun setAddTextLogic(addTextLogic: ((nleModel: NLEModel?, parent: FrameLayout, viewMap: Map<String, View>, curPlayPosition: Long, textOriginH: Float, textOriginW: Float) -> Unit)?): Builder {
            this.addText = addTextLogic
            return this
        }

        fun setUpdateViewVisibility(updateView: ((Long, Map<String, View>, NLEModel?) -> Unit)?): Builder {
            this.updateViewVisibility = updateView
            return this
        }

        fun setSurfaceControlBar(controlBar: IPreviewControlBar?): Builder {
            this.surfaceControlBar = controlBar
            return this
        }

        /**
         * The order matters: root is inflated and set as the content view before initView, which
         * looks views up through both root and the dialog.
         */
        fun create(): FullScreenDialog {
            val dialog = FullScreenDialog(context!!, R.style.Full_Screen_Dialog, mediaSession)
            dialog.addText = addText
            dialog.updateViewVisibility = updateViewVisibility
            dialog.root = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.dialog_full_screen,
                null
            )
            dialog.surfaceView = surfaceView
            dialog.nleModel = nleModel
            // Taken from the SurfaceView's layout at creation time, so the surface must already be
            // measured for show() to run.
            dialog.originRect =
                DavinciTransitionUtils.getViewPositionRect(surfaceView!!, nleModel!!.getCanvasRatio())
            // Required before initView, because dialog.findViewById only sees views after
            // setContentView.
            dialog.setContentView(dialog.root!!)
            initView(dialog)
            return dialog
        }

        /**
         * Links the cover, gesture layout and transition controller, then mounts each control bar
         * into its container.
         */
        private fun initView(dialog: FullScreenDialog) {
            dialog.ivCover = dialog.root?.findViewById(R.id.vv)
            dialog.gestureLayout = dialog.root?.findViewById(R.id.cgl_drag)

            // The transition runs between the cover and the dialog's preview container, with the
            // target shaped by the model's canvas ratio.
            dialog.transitionController =
                DavinciTransitionController.Builder()
                    .with(dialog.ivCover!!)
                    .target(
                        dialog.findViewById(R.id.fl_preview_surface)!!,
                        nleModel!!.getCanvasRatio()
                    )
                    .duration(500L)
                    .setInterpolator(SpringInterpolator(4f))
                    .build()

            // Falls back to DefaultPreviewControlBar when no bottom bar was supplied, so
            // controlBar is always set.
            dialog.controlBar = bottomControlBar ?: DefaultPreviewControlBar(context!!, nleModel!!)
            dialog.controlBar?.let {
                it.injectDialog(dialog)
                it.onCreate()
                val view = it.getView()
                // Each bar's view is detached from any earlier parent first, because a view can
                // have only one parent.
                if (view != null) {
                    (view.parent as? ViewGroup)?.removeView(view)
                    dialog.root?.findViewById<ViewGroup>(R.id.control_bottom_container)?.addView(view)
                }
            }

            // The surface bar is optional and is attached only when one was supplied.
            surfaceControlBar?.let { scb ->
                dialog.surfaceControlBar = scb
                dialog.surfaceControlBar?.let {
                    it.injectDialog(dialog)
                    it.onCreate()
                    val surfaceView = it.getView()
                    if (surfaceView != null) {
                        (surfaceView.parent as? ViewGroup)?.removeView(surfaceView)
                        dialog.root?.findViewById<ViewGroup>(R.id.surface_control_bar_container)?.addView(surfaceView)
                    }
                }
            }
            // From here on, player callbacks update both bars and the overlay visibility.
            dialog.previewController.addOnInfoListener(dialog.infoListener)
        }
    }

    /**
     * Runs the delayed play countdown, cover hiding and dismissal on the handler's thread. The
     * dialog reference may be null, in which case calls on it are skipped.
     */
    class CustomHandler(dialog: FullScreenDialog) : AdvancedHandler<FullScreenDialog>(dialog) {
        /**
         * Delay before playback resumes after scrubbing, counted down in 50 ms steps.
         */
        private val DEFAULT_PLAY_COUNT_TIME = 500
        /**
         * Shared between PLAY_DELAY, RESET_PLAY_DELAY and the countdown ticks; each reset restarts
         * the full 500 ms.
         */
        private var PLAY_COUNT_DOWN_REMAINING = 0

        /**
         * Each message type is tested with a separate if; the constants are distinct, so only one
         * branch runs per message.
         */
        override fun advancedHandlerMessage(msg: Message, context: FullScreenDialog?) {
            if (msg.what == PLAY) {
                context?.previewController?.startPlay()
            }
            if (msg.what == PLAY_COUNT_DOWNY) {
                // Starting from 500, ten ticks of 50 ms reach exactly 0, and PLAY is then sent.
                PLAY_COUNT_DOWN_REMAINING -= 50
                if (PLAY_COUNT_DOWN_REMAINING != 0) {
                    sendEmptyMessageDelayed(PLAY_COUNT_DOWNY, 50)
                } else {
                    sendEmptyMessage(PLAY)
                }
            }

            // Arms the countdown and drops any pending tick, so only one chain of ticks is
            // running.
            if (msg.what == PLAY_DELAY) {
                PLAY_COUNT_DOWN_REMAINING = DEFAULT_PLAY_COUNT_TIME
                removeMessages(PLAY_COUNT_DOWNY)
                sendEmptyMessageDelayed(PLAY_COUNT_DOWNY, 50)
            }

            // Extends the wait without scheduling a new tick; the running chain continues from 500
            // again.
            if (msg.what == RESET_PLAY_DELAY) {
                PLAY_COUNT_DOWN_REMAINING = DEFAULT_PLAY_COUNT_TIME
            }

            // INVISIBLE keeps the cover in layout, so it can be reused as the transition view on
            // exit.
            if (msg.what == GONE_PREVIEW_COVER) {
                context?.ivCover?.visibility = View.INVISIBLE
            }

            if (msg.what == DELAY_DISMISS) {
                context?.dismiss()
            }
        }

        /**
         * Values used as Message.what; only their differences matter to the handler.
         */
        companion object {
            const val PLAY = 10
            const val PLAY_DELAY = 11
            const val PLAY_COUNT_DOWNY = 12
            const val GONE_PREVIEW_COVER = 4
            val DELAY_DISMISS = 600
            const val RESET_PLAY_DELAY = 13
        }
    }

    /**
     * Player callbacks can arrive off the UI thread, so all view updates are switched to it.
     */
    val infoListener = INLEListenerCommon { type, info, position, msg ->
        runOnUiThread {
            // Play and seek state are refreshed on every callback, whatever its type.
            surfaceControlBar?.onPlayStatusChanged(
                previewController.isPlaying(),
                previewController.isSeeking()
            )
            controlBar?.onPlayStatusChanged(
                previewController.isPlaying(),
                previewController.isSeeking()
            )
            // 同步播放进度
            if (type == 4133 && info == 0) {
                surfaceControlBar?.updateProgress(position, false)
                controlBar?.updateProgress(position, false)
                // Progress is multiplied by 1000 and truncated for the visibility callback; for
                // example, 2.5 becomes 2500.
                updateViewVisibility?.invoke((position * 1000).toLong(), viewMap, nleModel)
            }
        }
    }

    /**
     * These setters and onDestroy() only manage the listener references; onDestroy() releases none
     * of the views or the controller.
     */
    override fun setAnimationListener(listener: OnFullScreenDialogAnimationListener?) {
        this.onFullScreenDialogAnimationListener = listener
    }

    override fun setCtlBarActionListener(listener: OnFullScreenDialogControlBarActionListener?) {
        this.onFullScreenDialogControlBarActionListener = listener
    }

    override fun onDestroy() {
        this.onFullScreenDialogAnimationListener = null
        this.onFullScreenDialogControlBarActionListener = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}

/*
 * Shows a fast-scroll handle with a label bubble inside a root view, and animates it in and out
 * when `visible` changes. While the user drags the handle, the handle widens to show the bubble.
 * Two observed streams drive it: scroll start and end events from listScroller show and hide the
 * bubble, and section text from sectionIndexer updates the label.
 * ViewConfigure.isExpandedByDefault picks the mode. In folded mode the handle grows from the
 * folded width and the bubble fades in. In expanded mode the handle rests at the partial width and
 * widens to the full width, with the bubble moving along with it. The animator fields and flags
 * are shared between the show and hide paths and their listener callbacks, and init must run
 * before `visible` is set, because the views are lateinit.
 */
package com.bytedance.creativex.mediaimport.view.internal.scroller

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.TextView
import com.bytedance.creativex.getVisibleOrInvisible
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.view.internal.IListScrollerHandleView
import com.bytedance.creativex.mediaimport.view.internal.IListScrollerView
import com.bytedance.creativex.mediaimport.view.internal.IListSectionIndexer
import com.bytedance.creativex.setVisibleOrGone
import com.bytedance.creativex.setVisibleOrInvisible
import com.ss.android.ugc.tools.utils.ONLY_DEBUG_ERROR_CONSUMER
import com.ss.android.ugc.tools.utils.UIUtils

open class ListScrollerHandleView(
    private val root: ViewGroup,
    private val listScroller: IListScrollerView,
    private val sectionIndexer: IListSectionIndexer,
    viewConfigureBuilder: (ViewConfigure.() -> Unit)? = null
) : IListScrollerHandleView {

    /**
     * Note: Views and view configure.
     */
    protected lateinit var content: ViewGroup
    protected lateinit var bubbleView: TextView
    protected lateinit var handleView: View
    /**
     * Built before the fields below, because Kotlin runs initializers in order and
     * bubbleStartTransX and scrollBarStartTransX read the configured values.
     */
    protected val viewConfigure = ViewConfigure().also { viewConfigureBuilder?.invoke(it) }

    /**
     * Note: Animation state.
     */
    private var scrollerAnimator: ViewPropertyAnimator? = null
    private var bubbleAnimator: ViewPropertyAnimator? = null
    /**
     * While this is non-null the hide paths return early, so every width listener clears it
     * through resetWidthAnimator.
     */
    private var widthAnimator: ValueAnimator? = null
    private var isHidingScroller = false
    private var isShowingBubble: Boolean = false
    /**
     * Stops the full expansion from restarting during one drag; only onHideBubbleEndOrCancel
     * clears it.
     */
    private var isFullExpandedAnimShowing: Boolean = false
    /**
     * Holds the last animated width in pixels, so a hide animation starts from wherever the show
     * animation stopped.
     */
    private var curTransX = 0F
    private val isRTL = UIUtils.isRTL(root.context)
    /**
     * Start offsets in dp are negated in RTL so the slide comes from the other edge, for example
     * 20 becomes -20; getDp turns them into pixels where they are used.
     */
    private var bubbleStartTransX = if (!isRTL) {
        viewConfigure.bubbleDefaultTransX
    } else {
        -viewConfigure.bubbleDefaultTransX
    }
    private var scrollBarStartTransX = if (!isRTL) {
        viewConfigure.scrollerDefaultTransX
    } else {
        -viewConfigure.scrollerDefaultTransX
    }

    /**
     * Note: Whether the scroller is visible.
     */
    override var visible: Boolean = false
        set(value) {
            // The field is stored first, and every assignment runs show or hide even if the value
            // did not change.
            field = value
            if (value) showHandleView()
            else hideHandleView()
        }

    /**
     * Must be called before `visible` is assigned, or the lateinit views are read before they are
     * set.
     */
    open fun init() {
        initView()
        initObserver()
    }

    protected open fun showHandleView() {
        showScroller()
    }

    protected open fun hideHandleView() {
        hideScroller()
    }

    private fun initView() {
        // Content starts gone and the bubble invisible, so nothing shows until `visible` is set.
        content = provideContentView(root).also {
            it.setVisibleOrGone(false)
        }
        bubbleView = provideBubbleView(content).also {
            it.setVisibleOrInvisible(false)
        }
        handleView = provideHandleView(content)

        // In expanded mode the scroller slides in from the partial width offset, 146 dp by
        // default, instead of scrollerDefaultTransX.
        if (viewConfigure.isExpandedByDefault) {
            scrollBarStartTransX =
                if (!isRTL) {
                    viewConfigure.partialExpandedWith
                } else {
                    -viewConfigure.partialExpandedWith
                }
        }
    }

    private fun initObserver() {
        // Only drags of the handle itself toggle the bubble. Cancelling the scroller animation
        // runs its end-or-cancel handler, which snaps the content to its final shown or hidden
        // state.
        listScroller.observeViewEvent().subscribe({
            when (it) {
                is IListScrollerView.ViewEvent.ScrollStart -> {
                    if (it.isHandleDragging) {
                        scrollerAnimator?.cancel()
                        showBubble()
                    }
                }
                is IListScrollerView.ViewEvent.ScrollEnd -> {
                    if (it.isHandleDragging) {
                        hideBubble()
                    }
                }
                else -> {
                }
            }
        }, ONLY_DEBUG_ERROR_CONSUMER)
        sectionIndexer.observeSectionText().subscribe({
            updateBubbleLabel(it)
        }, ONLY_DEBUG_ERROR_CONSUMER)
    }

    /**
     * Content starts transparent and offset, then animates to zero offset and full opacity; the
     * listener fixes these final values on end or cancel.
     */
    private fun showScroller() {
        isHidingScroller = false
        content.apply {
            alpha = 0F
            setVisibleOrGone(true)
            translationX = scrollBarStartTransX.getDp()
            animate().run {
                translationX(0F)
                alpha(1F)
                duration = viewConfigure.fullExpandedAnimDuration
                setListener(scrollerShowAnimatorListener)
                scrollerAnimator = this
            }
        }

        if (viewConfigure.isExpandedByDefault) {
            // Non-zero widths mean the views were laid out during an earlier show, so the start-up
            // sizing below is skipped.
            if (bubbleView.width != 0 && handleView.width != 0) {
                // Note: Restore state.
                return
            }
            // Note: Init state.
            updateWidth(bubbleView, (viewConfigure.partialExpandedWith - viewConfigure.bubbleMarginWidth).getDp())
            showPartialExpandedBubbleAnim(false)
        }
    }

    private fun hideScroller() {
        isHidingScroller = true
        // In expanded mode the slide-out waits bubbleShowAnimDelay, 150 ms by default, while the
        // bubble fades out at the same time.
        val delay = if (viewConfigure.isExpandedByDefault) viewConfigure.bubbleShowAnimDelay else 0L
        content.animate().run {
            translationX(scrollBarStartTransX.getDp())
            alpha(0F)
            duration = viewConfigure.scrollerAnimDuration
            startDelay = delay
            setListener(scrollerHideAnimatorListener)
            scrollerAnimator = this
        }

        if (viewConfigure.isExpandedByDefault) {
            // This bubble animation is only needed in expanded mode, where the bubble stays
            // visible while the scroller is shown.
            bubbleView.animate().run {
                translationX(bubbleStartTransX.getDp())
                alpha(0F)
                duration = viewConfigure.partialExpandedAnimDuration
            }
        }
    }

    private val scrollerShowAnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            onShowScrollerEndOrCancel()
        }

        override fun onAnimationCancel(animation: Animator?) {
            onShowScrollerEndOrCancel()
        }
    }

    /**
     * Fixing the final values makes a cancelled show leave the content fully visible; expanded
     * mode also stops the bubble animation and pins the bubble in place.
     */
    private fun onShowScrollerEndOrCancel() {
        content.translationX = 0F
        content.alpha = 1F

        if (viewConfigure.isExpandedByDefault) {
            bubbleAnimator?.cancel()
            bubbleAnimator = null

            bubbleView.translationX = 0F
            bubbleView.alpha = 1F
        }
    }

    private val scrollerHideAnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            onHideScrollerEndOrCancel()
        }

        override fun onAnimationCancel(animation: Animator?) {
            onHideScrollerEndOrCancel()
        }
    }

    /**
     * Folded mode resets the bubble and the handle width, 56 dp, so the next show starts
     * collapsed. Expanded mode keeps the widths, which lets showScroller skip its start-up sizing.
     */
    private fun onHideScrollerEndOrCancel() {
        content.setVisibleOrGone(false)

        if (!viewConfigure.isExpandedByDefault) {
            bubbleView.setVisibleOrInvisible(false)
            updateWidth(handleView, viewConfigure.foldedWidth.getDp())
        }
        isHidingScroller = false
        scrollerAnimator = null
    }

    protected open fun updateBubbleLabel(text: CharSequence) {
        // Empty section text is ignored, so the bubble keeps its last label.
        if (text.isEmpty()) return
        bubbleView.text = text
    }

    protected open fun showBubble() {
        if (viewConfigure.isExpandedByDefault) {
            showFullExpandedBubbleAnim()
        } else {
            showPartialExpandedBubbleAnim(true)
        }
    }

    protected open fun hideBubble() {
        if (viewConfigure.isExpandedByDefault) {
            hideFullExpandedBubbleAnim()
        } else {
            hidePartialExpandedBubbleAnim()
        }
    }

    private fun showFullExpandedBubbleAnim() {
        // Repeated drag starts are ignored until the hide path finishes.
        if (isFullExpandedAnimShowing) return
        isFullExpandedAnimShowing = true
        isShowingBubble = true
        val partialExpandedPx = viewConfigure.partialExpandedWith.getDp()
        // Widens the handle in pixels from the partial width to the full width, 146 to 178 dp by
        // default. Each frame moves the bubble by the same amount, so it follows the edge of the
        // handle.
        widthAnimator = ValueAnimator.ofFloat(partialExpandedPx, viewConfigure.fullExpandedWidth.getDp()).apply {
            duration = viewConfigure.fullExpandedAnimDuration
            addUpdateListener {
                val tempValue = it.animatedValue as Float
                curTransX = tempValue
                updateWidth(handleView, tempValue)
                updateBubbleTransX(tempValue, partialExpandedPx)
            }
            // At the end this listener clears isShowingBubble and widthAnimator, which lets a
            // later hide run.
            addListener(widthShowAnimatorListener)
            start()
        }
    }

    private fun hideFullExpandedBubbleAnim() {
        // If the drag ends during the show, cancelling runs the show listener, which clears
        // widthAnimator so the reverse animation below can start.
        if (isShowingBubble) {
            bubbleAnimator?.cancel()
            widthAnimator?.cancel()
        }

        if (!isFullExpandedAnimShowing) return
        // A hide animation that is already running is left alone.
        if (widthAnimator != null) return

        isShowingBubble = false
        val partialExpandedPx = viewConfigure.partialExpandedWith.getDp()
        // Starting at curTransX lets an interrupted expansion shrink back from its current width
        // instead of jumping to the full width.
        widthAnimator = ValueAnimator.ofFloat(curTransX, partialExpandedPx).apply {
            duration = viewConfigure.fullExpandedAnimDuration
            addUpdateListener {
                val tempValue = it.animatedValue as Float
                curTransX = tempValue
                updateWidth(handleView, tempValue)
                updateBubbleTransX(tempValue, partialExpandedPx)
            }
            addListener(widthHideAnimatorListener)
            start()
        }
    }

    private fun updateBubbleTransX(currentTransX: Float, startTransX: Float) {
        // For example, with a partial width of 146 and a current width of 178 in the same units,
        // LTR gives -32, so the bubble moves left by the extra width; RTL gives +32.
        val transX = if (isRTL) currentTransX - startTransX else startTransX - currentTransX
        bubbleView.translationX = transX
    }

    private fun showPartialExpandedBubbleAnim(anim: Boolean) {
        // A bubble that is already visible means a show is running or done.
        if (bubbleView.getVisibleOrInvisible()) return
        isShowingBubble = true
        bubbleView.alpha = 0F
        bubbleView.setVisibleOrInvisible(true)
        bubbleView.translationX = bubbleStartTransX.getDp()
        bubbleView.animate().run {
            translationX(0F)
            alpha(1F)
            duration = viewConfigure.partialExpandedAnimDuration
            startDelay = viewConfigure.bubbleShowAnimDelay
            setListener(bubbleShowAnimatorListener)
            bubbleAnimator = this
        }

        // A drag in folded mode (anim true) grows 56 to 178 dp over 300 ms; the start-up sizing in
        // expanded mode only grows 56 to 146 dp over 150 ms.
        val toValue =
            if (anim) viewConfigure.fullExpandedWidth.getDp()
            else viewConfigure.partialExpandedWith.getDp()
        val duration =
            if (anim) viewConfigure.fullExpandedAnimDuration
            else viewConfigure.partialExpandedAnimDuration
        // The width is applied through widthEvaluator, not an update listener.
        ValueAnimator.ofFloat(viewConfigure.foldedWidth.getDp(), toValue).apply {
            setDuration(duration)
            setEvaluator(widthEvaluator)
            addListener(widthShowAnimatorListener)
            start()
            widthAnimator = this
        }
    }

    private fun hidePartialExpandedBubbleAnim() {
        if (isShowingBubble) {
            bubbleAnimator?.cancel()
            widthAnimator?.cancel()
        }

        if (!bubbleView.getVisibleOrInvisible()) return
        // After the cancels above, widthAnimator is still set only if a hide is already running.
        if (widthAnimator != null) return

        isShowingBubble = false
        bubbleView.animate().run {
            alpha(0F)
            translationX(bubbleStartTransX.getDp())
            duration = viewConfigure.partialExpandedAnimDuration
            setListener(bubbleHideAnimatorListener)
            bubbleAnimator = this
        }

        // Shrinks from the root's full pixel width to the folded width after
        // expandedAnimHideDelay, 175 ms by default, while the bubble fades out over its own
        // shorter duration.
        widthAnimator = ValueAnimator.ofFloat(root.width.toFloat(), viewConfigure.foldedWidth.getDp()).apply {
            duration = viewConfigure.fullExpandedAnimDuration
            startDelay = viewConfigure.expandedAnimHideDelay
            setEvaluator(widthEvaluator)
            addListener(widthHideAnimatorListener)
            start()
        }
    }

    private val bubbleShowAnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            bubbleAnimator = null
        }

        override fun onAnimationCancel(animation: Animator?) {
            bubbleAnimator = null
        }
    }

    private val bubbleHideAnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            bubbleView.setVisibleOrInvisible(false)
            bubbleAnimator = null
        }

        override fun onAnimationCancel(animation: Animator?) {
            bubbleView.setVisibleOrInvisible(false)
            bubbleAnimator = null
        }
    }

    /**
     * This evaluator has a side effect: it resizes the handle each time a frame value is computed,
     * in place of an update listener.
     */
    private val widthEvaluator = object : FloatEvaluator() {
        override fun evaluate(fraction: Float, startValue: Number?, endValue: Number?): Float {
            val value = super.evaluate(fraction, startValue, endValue)
            updateWidth(handleView, value)
            return value
        }
    }

    private val widthShowAnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            onShowBubbleEndOrCancel()
        }

        override fun onAnimationCancel(animation: Animator?) {
            onShowBubbleEndOrCancel()
        }
    }

    private val widthHideAnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            onHideBubbleEndOrCancel()
        }

        override fun onAnimationCancel(animation: Animator?) {
            onHideBubbleEndOrCancel()
        }
    }

    /**
     * Clearing isShowingBubble means a later hide does not cancel an animation that has already
     * finished.
     */
    private fun onShowBubbleEndOrCancel() {
        isShowingBubble = false
        resetWidthAnimator()
    }

    /**
     * In expanded mode this restores the resting layout even after a cancel: bubble offset zero
     * and the handle at the partial width.
     */
    private fun onHideBubbleEndOrCancel() {
        resetWidthAnimator()

        if (viewConfigure.isExpandedByDefault) {
            bubbleView.translationX = 0F
            updateWidth(handleView, viewConfigure.partialExpandedWith.getDp())
        }
        isFullExpandedAnimShowing = false
    }

    /**
     * Removing the listeners before dropping the reference stops a later end or cancel of this
     * animator from running the callbacks again.
     */
    private fun resetWidthAnimator() {
        widthAnimator?.removeAllListeners()
        widthAnimator?.removeAllUpdateListeners()
        widthAnimator = null
    }

    private fun updateWidth(view: View, width: Float) {
        // Assigning layoutParams back asks for a new layout. The width is truncated, so 146.7 px
        // becomes 146.
        view.layoutParams.apply {
            this.width = width.toInt()
            view.layoutParams = this
        }
    }

    /**
     * Converts the receiver with UIUtils.dip2Px using the root's context; every ViewConfigure size
     * and offset goes through it before reaching a view.
     */
    private fun Float.getDp(): Float {
        return UIUtils.dip2Px(root.context, this)
    }

    /**
     * Subclasses can supply their own layout; the bubble and handle are then looked up inside the
     * returned content.
     */
    protected open fun provideContentView(root: ViewGroup): ViewGroup {
        return LayoutInflater.from(root.context)
            .inflate(R.layout.tools_media_import_list_scroller_view, root, true) as ViewGroup
    }

    protected open fun provideBubbleView(content: ViewGroup): TextView {
        return content.findViewById(R.id.fastscroll_bubble)
    }

    protected open fun provideHandleView(content: ViewGroup): View {
        return content.findViewById(R.id.fastscroll_handle)
    }

    /**
     * Sizes and offsets are passed through getDp before use, and the durations and delays are
     * animator milliseconds.
     */
    open class ViewConfigure(
        var isExpandedByDefault: Boolean = false,

        var bubbleMarginWidth: Float = 30F,
        var foldedWidth: Float = 56F,
        var partialExpandedWith: Float = 146F,
        var fullExpandedWidth: Float = 178F,

        var partialExpandedAnimDuration: Long = 150L,
        var fullExpandedAnimDuration: Long = 300L,
        var scrollerAnimDuration: Long = 300L,

        var bubbleShowAnimDelay: Long = 150L,
        var expandedAnimHideDelay: Long = 175L,

        var bubbleDefaultTransX: Float = 20F,
        var scrollerDefaultTransX: Float = 56F
    )
}

/*
 * A playback console bar that inflates its own layout, then sets icons and text colors from
 * ThemeStore defaults, which XML attributes can override. Callers then push play state, enable
 * flags and current and total times through the IConsoleBarView methods. Both time callbacks
 * format with FileUtil.stringForTime and skip work when the text is unchanged. When a max limit is
 * passed, the time texts switch to hit-limit color and alpha; the total-time path also shows a
 * label and a one-time toast. View lookups are lazy, so they resolve only after inflation in init.
 */
package com.ss.ugc.android.editor.components.base.console.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.console.PlayViewState
import com.ss.ugc.android.editor.core.utils.FileUtil
import com.ss.ugc.android.editor.core.utils.Toaster
import kotlin.math.floor

class DefaultConsoleBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IConsoleBarView {

    /**
     * Set once and never cleared here, so the exceed-limit toast shows at most once per view
     * instance.
     */
    private var hasShowExceedLimitToast = false
    /**
     * Lazy so lookup happens after View.inflate in init; ids come from the id getters below, and
     * the !! throws if a getter returns null.
     */
    private val playView: View? by lazy { findViewById(playViewId!!) }
    private val fullScreenView: View? by lazy { findViewById(fullScreenViewId!!) }
    private val undoView: View? by lazy { findViewById(undoViewId!!) }
    private val redoView: View? by lazy { findViewById(redoViewId!!) }
    private val currentTimeView: View? by lazy { findViewById(R.id.tv_current_time) }
    private val totalTimeView: View? by lazy { findViewById(R.id.tv_total_time) }
    private val exceedLimitLabel: View? by lazy { findViewById(R.id.exceedLimitLabel) }
    private val ivExceedLimit: View? by lazy { findViewById(exceedLimitHintViewId!!) }
    private val timeSplit: View? by lazy { findViewById(R.id.tv_time_split) }

    /**
     * Last displayed strings. A time that formats the same as before returns early, skipping the
     * color update too, even if maxLimitTimeMills changed.
     */
    private var lastCurTimeString: String? = null
    private var lastTotalTimeString: String? = null

    private var hitLimitTextColor = 0
    private var normalTextColor = 0

    private var normalTextAlpha = 0f
    private var hitLimitTextAlpha = 0f

    init {
        View.inflate(context, R.layout.editor_component_console_bar_layout, this)
        // Theme icons act as defaults; 0 means no icon is set.
        var playViewResId = ThemeStore.playIconRes ?: 0
        var undoViewResId = ThemeStore.undoIconRes ?: 0
        var redoViewResId = ThemeStore.redoIconRes ?: 0
        var fullScreenViewResId = 0
        var exceedLimitHintViewResId = 0
        hitLimitTextColor =
            ContextCompat.getColor(context, R.color.console_bar_out_of_time_limit_color)
        normalTextColor = ContextCompat.getColor(context, R.color.white)
        normalTextAlpha = 0.34f
        hitLimitTextAlpha = 1f
        if (attrs != null) {
            val t = context.obtainStyledAttributes(attrs, R.styleable.DefaultConsoleBarView)
            // Attribute ids win only when positive; otherwise the theme default stays. Fullscreen
            // and exceed-limit icons have no theme default.
            playViewResId =
                t.getResourceId(R.styleable.DefaultConsoleBarView_playViewSrc, 0).takeIf {
                    it > 0
                } ?: playViewResId
            undoViewResId =
                t.getResourceId(R.styleable.DefaultConsoleBarView_undoViewSrc, 0).takeIf {
                    it > 0
                } ?: undoViewResId
            redoViewResId =
                t.getResourceId(R.styleable.DefaultConsoleBarView_redoViewSrc, 0).takeIf {
                    it > 0
                } ?: redoViewResId
            fullScreenViewResId =
                t.getResourceId(R.styleable.DefaultConsoleBarView_fullscreenViewSrc, 0)
                    .takeIf { it > 0 } ?: 0
            exceedLimitHintViewResId =
                t.getResourceId(R.styleable.DefaultConsoleBarView_exceedLimitViewSrc, 0)
                    .takeIf { it > 0 } ?: 0
            normalTextColor =
                t.getColor(R.styleable.DefaultConsoleBarView_textColor, normalTextColor)
            hitLimitTextColor = t.getColor(
                R.styleable.DefaultConsoleBarView_hitLimitTextColor,
                hitLimitTextColor
            )
            // Alphas fall back to literal values (0.34f, 1f) rather than the earlier assignments,
            // which hold the same numbers.
            normalTextAlpha = t.getFloat(R.styleable.DefaultConsoleBarView_textAlpha, 0.34f)
            hitLimitTextAlpha = t.getFloat(R.styleable.DefaultConsoleBarView_hitLimitTextAlpha, 1f)
            t.recycle()
        }
        // Icons are set only for nonzero ids; the casts require those layout views to be
        // ImageViews, and a missing view would make the cast throw.
        if (playViewResId > 0)
            (playView as ImageView).setImageResource(playViewResId)
        if (undoViewResId > 0)
            (undoView as ImageView).setImageResource(undoViewResId)
        if (redoViewResId > 0)
            (redoView as ImageView).setImageResource(redoViewResId)
        if (fullScreenViewResId > 0)
            (fullScreenView as ImageView).setImageResource(fullScreenViewResId)
        if (exceedLimitHintViewResId > 0)
            (ivExceedLimit as ImageView).setImageResource(exceedLimitHintViewResId)
    }

    override fun onCreateView(): View {
        return this
    }

    /**
     * Disabled views are dimmed to 0.34 alpha and stop taking clicks.
     */
    override fun onViewStateChanged(targetView: View, enable: Boolean) {
        if (enable) {
            targetView.isClickable = true
            targetView.alpha = 1f
            targetView.isEnabled = true
        } else {
            targetView.isClickable = false
            targetView.alpha = 0.34f
            targetView.isEnabled = false
        }
    }

    override fun onPlayViewStateChanged(state: PlayViewState) {
        // Activated only for PLAY; every other state clears it.
        playView?.isActivated = state == PlayViewState.PLAY
    }

    override fun onCurrentPlayTimeChanged(currentPlayTime: Long, maxLimitTimeMills: Long?) {
        // The Long is narrowed to Int before formatting, so times beyond Int range wrap.
        val tempCurTimeStr = FileUtil.stringForTime(currentPlayTime.toInt())
        if (lastCurTimeString == tempCurTimeStr)
            return
        lastCurTimeString = tempCurTimeStr
        val curTimeView = currentTimeView as? TextView
        val timeSplitView = timeSplit as? TextView
        // With a null limit the colors stay as last set and only the text changes.
        maxLimitTimeMills?.let {
            // The comparison is in whole seconds: current time is floored, the limit is
            // integer-divided. With a 15500 ms limit, sc is 15. At 15200 ms, mc is 15.0, so the
            // hit-limit style applies before 15500 is reached. At 14999 ms, mc is 14.0, so the
            // normal style applies.
            val mc = floor(currentPlayTime / 1000.0)
            val sc = it / 1000
            if (mc >= sc) {
                curTimeView?.setTextColor(hitLimitTextColor)
                timeSplitView?.setTextColor(hitLimitTextColor)
                timeSplitView?.alpha = hitLimitTextAlpha
                curTimeView?.alpha = hitLimitTextAlpha
            } else {
                curTimeView?.setTextColor(normalTextColor)
                timeSplitView?.setTextColor(normalTextColor)
                curTimeView?.alpha = normalTextAlpha
                timeSplitView?.alpha = normalTextAlpha
            }
        }
        curTimeView?.text = tempCurTimeStr
    }

    override fun onTotalPlayTimeChanged(totalPlayTime: Long, maxLimitTimeMills: Long?) {
        val tempTotalTimeStr = FileUtil.stringForTime(totalPlayTime.toInt())
        if (lastTotalTimeString == tempTotalTimeStr)
            return
        lastTotalTimeString = tempTotalTimeStr
        val totalTimeView = totalTimeView as? TextView
        maxLimitTimeMills?.let {
            // Compared in raw milliseconds. With a 60000 limit, a total of 60000 shows the label
            // and hit-limit colors but no toast; 60001 triggers the toast once.
            if (totalPlayTime >= it) {
                if (!hasShowExceedLimitToast && totalPlayTime > it) {
                    Toaster.show(R.string.ck_exceed_limit_toast)
                    hasShowExceedLimitToast = true
                }
                exceedLimitLabel?.visibility = View.VISIBLE
                totalTimeView?.setTextColor(hitLimitTextColor)
                totalTimeView?.alpha = hitLimitTextAlpha
            } else {
                exceedLimitLabel?.visibility = View.GONE
                totalTimeView?.setTextColor(normalTextColor)
                totalTimeView?.alpha = normalTextAlpha
            }
        }
        totalTimeView?.text = tempTotalTimeStr
    }

    override val playViewId: Int?
        get() = R.id.iv_editor_play

    override val undoViewId: Int?
        get() = R.id.iv_editor_undo

    override val redoViewId: Int?
        get() = R.id.iv_editor_redo

    override val exceedLimitHintViewId: Int?
        get() = R.id.ivExceedLimit

    /**
     * No extension views and no keyframe view are offered, and updateKeyframeIcon does nothing.
     */
    override val extensionViewIds: List<Int>? = null

    override val fullScreenViewId: Int?
        get() = R.id.iv_editor_fullscreen

    override val keyFrameViewId: Int? = null
    override fun updateKeyframeIcon(supportKeyframe: Boolean, hasKeyframe: Boolean) {
    }
}

/*
 * Provides an abstract base for bubbles whose content a subclass supplies through getLayout,
 * usually built from createParentLayout, createLineItem and createLineView. showBubble first hides
 * every registered bubble, then creates and configures a TextStickerBubblePopupWindow or gives the
 * existing one a fresh layout, and after DELAY_SHOW_TIME runs showAtLocation to measure, position
 * and show it on contentView. A companion list shared by all instances is filled by
 * onAttachedToWindow and emptied by onDetachedFromWindow, so hideAllBubbleView can reach every
 * attached instance. hideBubble cancels any pending show and drops the popup, so the next
 * showBubble builds a new one.
 */
package com.ss.ugc.android.editor.main.bubble

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.RectF
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.ss.ugc.android.editor.main.R
import com.volcengine.ckbase.utils.SizeUtil

/**
 * @Description: 气泡的基类
 */
abstract class BaseBubbleView(protected val contentView: View,
                              protected val listener: OnBubbleClickListener?) {

    protected val context: Context = contentView.context
    /**
     * Null until the first showBubble, and set back to null by every hideBubble call, so the next
     * show then creates and configures a new popup.
     */
    protected var bubble: TextStickerBubblePopupWindow? = null
    var isEffectPoi = false
    var isSubtitle = false // 是否是字幕贴纸编辑
    var isHaveTimeEdit = true
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object; it holds
     * only the delayed show, which hideBubble cancels.
     */
    private val handler: Handler = Handler()

    /**
     * 显示气泡
     */
    open fun showBubble(helpBoxRect: RectF, upX: Int, upY: Int, angle: Float) {
        // If this instance is in the shared list, this also sets its own bubble to null, so the
        // branch below then builds a new popup instead of reusing one.
        hideAllBubbleView()

        if (bubble == null) {
            // Requires contentView's context to unwrap to an Activity; if getActivity returns
            // null, the !! throws.
            bubble = TextStickerBubblePopupWindow(getActivity(context)!!, false)
            configBubbleView(bubble!!)
        } else {
            // A reused popup still gets a newly built layout, so the content matches the current
            // state on each show.
            bubble!!.setBubbleView(getLayout())
        }

        setBubbleListener(bubble!!)

        // hideBubble removes this pending callback before it clears bubble, so a hide within the
        // 200 ms delay stops the show.
        handler.postDelayed(Runnable {
            showAtLocation(bubble!!, helpBoxRect, upX, upY, angle)
        }, DELAY_SHOW_TIME)
    }

    /**
     * Unwraps recursively through ContextWrapper.baseContext until an Activity is found; an
     * Application, a null context or a context that is not a wrapper gives null.
     */
    open fun getActivity(context: Context?): Activity? {
        if (context == null) {
            return null
        }
        // Application is itself a ContextWrapper, so this check must come before the wrapper case
        // to stop the walk there.
        if (context is Application) {
            return null // 不可能成功
        }
        if (context is Activity) {
            return context
        }
        if (context is ContextWrapper) {
            return getActivity(context.baseContext)
        }
        return null
    }

    fun hideBubble() {
        hideBubble(false)
    }

    fun hideBubbleDirectly() {
        hideBubble(true)
    }

    /**
     * Dismisses only a popup that is showing, either at once or through dismissDelay, but clears
     * the reference in every case.
     */
    private fun hideBubble(directly: Boolean) {
        handler.removeCallbacksAndMessages(null)
        if (bubble != null && bubble!!.isShowing) {
            if (directly) {
                bubble?.dismissDirectly()
            } else {
                bubble?.dismissDelay()
            }
        }
        bubble = null
    }

    /**
     * 创建气泡的UI View
     */
    abstract fun getLayout(): View

    /**
     * Vertical container, at least 104 dp wide, that holds the rows and dividers.
     */
    protected fun createParentLayout(): LinearLayout {
        val parentParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val parent = LinearLayout(context)
        parent.layoutParams = parentParams
        parent.orientation = LinearLayout.VERTICAL
        parent.minimumWidth = SizeUtil.dp2px(104f)
        parent.gravity = Gravity.CENTER_VERTICAL
        return parent
    }

    /**
     * Full-width divider 1 dp high, black at 20% alpha.
     */
    protected fun createLineView(): View {
        val lineParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dp2px(1f))
        val line = View(context)
        line.layoutParams = lineParams
        line.setBackgroundColor(context.resources.getColor(R.color.lark_black))
        line.alpha = 0.2f
        return line
    }

    protected fun createLineItem(imgId: Int, textId: Int): LinearLayout {
        val parentParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtil.dp2px(52f))
        val parent = LinearLayout(context)
        parent.layoutParams = parentParams
        parent.orientation = LinearLayout.HORIZONTAL
        parent.gravity = Gravity.CENTER_VERTICAL
        parent.minimumWidth = SizeUtil.dp2px(104f)

        val text = TextView(context)
        text.setTextColor(context.resources.getColor(R.color.tools_const_tInverse))
        text.textSize = 14f
        text.maxLines = 1
        text.gravity = Gravity.CENTER_VERTICAL

        val txt = context.getString(textId)
        text.text = txt
        val textPaint = text.paint
        textPaint?.setFakeBoldText(true)

        val textParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        textParams.leftMargin = SizeUtil.dp2px(5f)
        textParams.rightMargin = SizeUtil.dp2px(16f)
        // marginStart and marginEnd need API 17; the left and right margins set just above cover
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textParams.marginStart = SizeUtil.dp2px(5f)
            textParams.marginEnd = SizeUtil.dp2px(16f)
        }
        text.layoutParams = textParams

        val image = ImageView(context)
        image.setImageResource(imgId)
        val imageParams = LinearLayout.LayoutParams(SizeUtil.dp2px(20f), SizeUtil.dp2px(20f))
        imageParams.leftMargin = SizeUtil.dp2px(12f)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            imageParams.marginStart = SizeUtil.dp2px(12f)
        }
        imageParams.topMargin = SizeUtil.dp2px(0.5f)
        image.layoutParams = imageParams

        // IMAGE_INDEX 0 and TEXT_INDEX 1 place the icon before the text.
        parent.addView(image, IMAGE_INDEX)
        parent.addView(text, TEXT_INDEX)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Only the icon is forced to left-to-right layout.
            image.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        return parent
    }

    /**
     * Runs only when the popup is first created: 200 ms alpha animations, no auto-dismiss (-1), no
     * path, no press fade, and a 15 dp animation offset.
     */
    private fun configBubbleView(bubble: BubblePopupWindow) {
        bubble.setNeedOverShoot(true)
        bubble.inAnimTime = ANIM_TIME
        bubble.setAutoDismissDelayMillis(-1)
        bubble.setBgColor(context.resources.getColor(R.color.lark_tools_const_sdPrimary))
        bubble.setNeedPath(false)
        bubble.setNeedPressFade(false)
        bubble.setBubbleView(getLayout())
        bubble.setPopAnimManager(AlphaPopAnimManager(context, ANIM_TIME, ANIM_TIME, bubble))
        bubble.setAnimOffset(SizeUtil.dp2px(15f))
    }

    private fun setBubbleListener(bubble: BubblePopupWindow) {
        bubble.setListener(object : BubbleLayoutController.OnClickBubbleListener {
            override fun clickBubble() {
            }
        })
        bubble.setOnDismissListener(PopupWindow.OnDismissListener {
        })
    }

    private fun showAtLocation(
            bubble: TextStickerBubblePopupWindow,
            helpBoxRect: RectF,
            upX: Int,
            upY: Int,
            angle: Float
    ) {
        val xy = IntArray(2)
        contentView.getLocationOnScreen(xy)
        bubble.measureAtMost()
        bubble.setLocationParams(helpBoxRect, upX, upY, angle)
        // isSubtitle is copied when the popup is shown, so later changes to it reach the popup
        // only on the next show.
        bubble.isSubtitle = isSubtitle
        // 显示气泡
        bubble.show(contentView)
    }

    /**
     * Must be paired with onDetachedFromWindow; until then the shared list keeps this instance and
     * hideAllBubbleView still hides it.
     */
    fun onAttachedToWindow() {
        bubbleViewList.add(this)
    }

    fun onDetachedFromWindow() {
        bubbleViewList.remove(this)
    }

    class Extra {
        var deletable = true
        var hasReadTextAudio = false
    }

    companion object {
        /**
         * One list shared by every instance; only the attach and detach calls change it.
         */
        private val bubbleViewList = ArrayList<BaseBubbleView>()
        const val DELAY_SHOW_TIME = 200L
        const val ANIM_TIME = 200L
        const val IMAGE_INDEX = 0
        const val TEXT_INDEX = 1

        fun getBubbleViewList(): List<BaseBubbleView> {
            return bubbleViewList
        }

        fun hideAllBubbleView() {
            for (bubbleView in getBubbleViewList()) {
                bubbleView.hideBubbleDirectly()
            }
        }
    }
}

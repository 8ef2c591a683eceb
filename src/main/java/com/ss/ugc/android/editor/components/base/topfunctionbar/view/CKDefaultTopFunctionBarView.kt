/*
 * Hosts the editor's top function bar by inflating a fixed layout into this FrameLayout and
 * wrapping the layout's top_bar_layout group in the default IconManager. A second IconManager can
 * be attached once, and switchIconTopBar then shows one of the two containers and hides the other.
 * The id properties expose the layout's close, resolution and position view ids through
 * ITopFunctionBarView. The resolution helpers write a new value into a label and swap the switch
 * icon in response to TopFunctionBarEvent values.
 */
package com.ss.ugc.android.editor.components.base.topfunctionbar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.topfunctionbar.ITopFunctionBarView
import com.ss.ugc.android.editor.components.base.topfunctionbar.IconManager
import com.ss.ugc.android.editor.components.base.topfunctionbar.TopFunctionBarEvent

class CKDefaultTopFunctionBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ITopFunctionBarView {

    // 默认的top bar
    val defaultIconTopBar: IconManager

    // 第二种top bar的实现方式
    var secondIconTopBar: IconManager? = null
        private set

    init {
        val topBarView =
            LayoutInflater.from(context).inflate(R.layout.ck_editor_component_topfunction_bar_layout, this)
        // inflate attaches the layout to this view and returns this view, so the lookup searches
        // the newly inflated children.
        defaultIconTopBar = IconManager(topBarView.findViewById<ViewGroup>(R.id.top_bar_layout))
    }

    override val closeVIewId: Int get() {
        return R.id.topBarCloseViewId
    }

    override val resolutionViewId: Int get() {
        return R.id.topBarResolutionLayoutId
    }

    override val resolutionValueViewId: Int get() {
        return R.id.topBarResolutionValueViewId
    }

    override val coordinatePositionViewId: Int get() {
        return R.id.topBarPositionViewId
    }

    /**
     * Looked up on first access and cached afterwards; it is nullable because the layout may not
     * contain this id.
     */
    val resolutionViewSwitchIcon: ImageView? by lazy {
        findViewById<ImageView>(R.id.topBarResolutionIconViewId)
    }

    fun setSecondIconTopBar(iconManager: IconManager, layoutParams: FrameLayout.LayoutParams) {
        // A view that already has a parent cannot be added again, because addView would throw, so
        // the call returns and secondIconTopBar keeps its old value.
        if (iconManager.container.parent != null) {
            return
        }
        addView(iconManager.container, layoutParams)
        secondIconTopBar = iconManager
    }

    fun switchIconTopBar(switchDefault: Boolean) {
        // Without a second bar there is nothing to switch to, so the default bar's visibility is
        // left unchanged.
        if (null == secondIconTopBar) {
            return
        }
        if (switchDefault) {
            defaultIconTopBar.container.visibility = View.VISIBLE
            secondIconTopBar!!.container.visibility = View.GONE
        } else {
            defaultIconTopBar.container.visibility = View.GONE
            secondIconTopBar!!.container.visibility = View.VISIBLE
        }
    }

    /**
     * The caller must pass a TextView, such as the view found through resolutionValueViewId; any
     * other view fails the cast.
     */
    fun changeResolutionValue(targetView: View, value: String) {
        (targetView as TextView).text = value
    }

    /**
     * Only the two resolution events change the icon; every other event is ignored.
     */
    fun onResolutionViewStateChanged(state: TopFunctionBarEvent) {
        when (state) {
            TopFunctionBarEvent.ENABLE_RESOLUTION -> {
                resolutionViewSwitchIcon?.setImageResource(R.drawable.ck_disable_resolution)
            }

            TopFunctionBarEvent.DISABLE_RESOLUTION -> {
                resolutionViewSwitchIcon?.setImageResource(R.drawable.ck_enable_resolution)
            }

            else -> {
            }
        }
    }

    fun changeFpsValue(value: String) {

    }

}

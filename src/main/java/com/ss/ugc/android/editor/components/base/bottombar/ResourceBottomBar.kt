/*
 * Builds a panel's bottom bar from a BottomBarConfig by inflating the bar layout into itself,
 * optionally showing an extension group that holds a view the caller supplies, and wiring the
 * confirm icon and panel title. Call init before getExtensionView, because the extension group
 * exists only after inflation.
 */
package com.ss.ugc.android.editor.components.base.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.core.utils.clickWithTrigger

class ResourceBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Guards init so that repeated calls don't inflate the layout again or add the extension view
     * a second time.
     */
    private var hasInit: Boolean = false

    fun init(resBottomBarConfig: BottomBarConfig) {
        if (!hasInit) {
            LayoutInflater.from(context)
                    .inflate(R.layout.editor_component_bottom_bar, this, true)
            // Unless the config enables it, the extension group keeps the visibility set in the
            // layout.
            if (resBottomBarConfig.enableExtendFunction) {
                findViewById<LinearLayout>(R.id.extension_group).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.extension_group).addView(resBottomBarConfig.extendFunctionView)
                findViewById<LinearLayout>(R.id.extension_group).setOnClickListener {
                    resBottomBarConfig.onExtendViewClick?.invoke()
                }
            }
            findViewById<ImageView>(R.id.btn_panel_close).setImageResource(resBottomBarConfig.confirmIcon)
            // The confirm callback is optional, so a null onConfirmBtnClick makes the click do
            // nothing.
            findViewById<ImageView>(R.id.btn_panel_close).clickWithTrigger {
                resBottomBarConfig.onConfirmBtnClick?.invoke()
            }
            findViewById<TextView>(R.id.panel_name).setText(resBottomBarConfig.panelName)
            hasInit = true
        }
    }

    fun getExtensionView(): LinearLayout {
        return findViewById(R.id.extension_group)
    }
}

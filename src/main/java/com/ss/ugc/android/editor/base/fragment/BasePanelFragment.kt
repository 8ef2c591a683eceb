package com.ss.ugc.android.editor.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ss.ugc.android.editor.base.R

/**
 * A bottom panel: the layout of getContentViewLayoutId over a bar with the panel's name, a reset
 * button (hidden until asked for) and a close button that calls pop(). A touch overlay can cover
 * the whole panel.
 */
abstract class BasePanelFragment : BaseFragment() {

    abstract fun getContentViewLayoutId(): Int

    final override fun getContentView(): Int = R.layout.editor_base_panel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val panel = inflater.inflate(getContentView(), container, false)
        inflater.inflate(getContentViewLayoutId(), panel.findViewById(R.id.editor_base_panel_content), true)
        return panel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_panel_close).setOnClickListener { pop() }
    }

    fun setPanelName(name: String?) {
        view?.findViewById<TextView>(R.id.tv_panel_name)?.text = name
    }

    fun closeFragment() {
        FragmentHelper().closeFragment(this)
    }

    fun hideBottomBar() {
        view?.findViewById<View>(R.id.editor_base_panel_bottom_bar)?.visibility = View.GONE
    }

    fun showIvPanelClose() {
        view?.findViewById<View>(R.id.iv_panel_close)?.visibility = View.VISIBLE
    }

    fun hideIvPanelClose() {
        view?.findViewById<View>(R.id.iv_panel_close)?.visibility = View.GONE
    }

    /**
     * Shows the reset button: its icon ([iconRes]) and its text, each when asked.
     */
    fun showIvPanelReset(showIcon: Boolean, showText: Boolean, iconRes: Int) {
        val panel = view ?: return
        panel.findViewById<View>(R.id.reset_container).visibility = View.VISIBLE
        panel.findViewById<ImageView>(R.id.iv_panel_reset).apply {
            setImageResource(iconRes)
            visibility = if (showIcon) View.VISIBLE else View.GONE
        }
        panel.findViewById<View>(R.id.tv_reset).visibility = if (showText) View.VISIBLE else View.GONE
    }

    fun hideIvPanelReset() {
        view?.findViewById<View>(R.id.reset_container)?.visibility = View.GONE
    }

    fun setResetClickListener(listener: () -> Unit) {
        view?.findViewById<View>(R.id.reset_container)?.setOnClickListener { listener() }
    }

    /**
     * Covers the panel so that its own views get no touches; a tap on the cover calls [onTouch].
     */
    fun showTouchOverlay(show: Boolean, onTouch: (() -> Unit)?) {
        val overlay = view?.findViewById<View>(R.id.editor_base_touch_overlay) ?: return
        overlay.visibility = if (show) View.VISIBLE else View.GONE
        overlay.setOnClickListener(if (show && onTouch != null) View.OnClickListener { onTouch() } else null)
        overlay.isClickable = show
    }
}

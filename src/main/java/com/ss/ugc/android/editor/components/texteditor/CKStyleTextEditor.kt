package com.ss.ugc.android.editor.components.texteditor

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.functions.ShowPanelFragmentEvent
import com.ss.ugc.android.editor.components.base.texteditor.ICKStyleTextEditor
import com.ss.ugc.android.editor.components.texteditor.text.TextStickerFragment

/**
 * The styled text editor (the ICKStyleTextEditor service): shows the text panel (TextStickerFragment)
 * in the container of the activity it was last bound to by init.
 */
class CKStyleTextEditor : ICKStyleTextEditor {

    private var activity: FragmentActivity? = null
    private var containerId = 0

    override fun init(activity: FragmentActivity, containerId: Int) {
        this.activity = activity
        this.containerId = containerId
    }

    override fun show() {
        val activity = activity ?: return
        val tag = TextStickerFragment::class.java.name
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, TextStickerFragment(), tag)
            .commitAllowingStateLoss()
        ShowPanelFragmentEvent.get(activity).showPanelFragmentEvent.value = tag
    }

    /** Closes the panel at once (an empty text goes before the caller drops the selection). */
    override fun hide() {
        val manager = activity?.supportFragmentManager?.takeUnless { it.isDestroyed } ?: return
        manager.findFragmentByTag(TextStickerFragment::class.java.name)?.let {
            manager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
    }

    override fun isResetState(): Boolean = activity == null

    override fun resetState() {
        hide()
        activity = null
        containerId = 0
    }
}

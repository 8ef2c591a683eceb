/*
 * Gives the colour pages of the text panel a shared view and tap handling. onCreateView lays out
 * one swatch per COLORS entry in a horizontally scrolling row. Each tap calls pickColor, which
 * takes the current sticker from the activity's StickerViewModel, lets the subclass write the
 * colour into that sticker's style and then asks the view model to update the sticker. Subclasses
 * only choose which style fields change.
 */
package com.ss.ugc.android.editor.components.texteditor.text

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.bytedance.ies.nle.editor_jni.NLEStyText
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel
import com.volcengine.ckbase.utils.SizeUtil

/**
 * A page of the text panel: a row of colour swatches; a tap sets one colour of the selected text's
 * style (which one, [applyColor] says) and updates the sticker.
 */
abstract class TextColorPageFragment : Fragment() {

    /**
     * Always receives a non-null style taken from the current sticker; argb is an unsigned 32-bit
     * colour held in a Long.
     */
    protected abstract fun applyColor(style: NLEStyText, argb: Long)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each swatch is 32 dp square, with margins of a quarter of that (8 dp) on every side.
        val size = SizeUtil.dp2px(32f)
        val row = LinearLayout(requireContext())
        COLORS.forEach { argb ->
            row.addView(View(requireContext()).apply {
                // toInt keeps the low 32 bits, so 0xFFFE2C55 becomes the same ARGB colour as a
                // negative Int.
                setBackgroundColor(argb.toInt())
                setOnClickListener { pickColor(argb) }
            }, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 4, size / 4, size / 4, size / 4) })
        }
        return HorizontalScrollView(requireContext()).apply { addView(row) }
    }

    fun pickColor(argb: Long) {
        val stickerViewModel = StickerViewModel.get(requireActivity())
        // When there is no current sticker, the tap does nothing.
        val sticker = stickerViewModel.curSticker() ?: return
        // A sticker without a style gets a new one attached first, so applyColor never sees null.
        val style = sticker.style ?: NLEStyText().also { sticker.style = it }
        applyColor(style, argb)
        // The style is written back before updateTextSticker is called, so the update sees the new
        // colour.
        sticker.style = style
        stickerViewModel.updateTextSticker()
    }

    companion object {
        /**
         * All colours are opaque (alpha FF). They are Long literals because values above
         * 0x7FFFFFFF do not fit an Int literal.
         */
        val COLORS = longArrayOf(0xFFFFFFFF, 0xFF000000, 0xFFFE2C55, 0xFFFFC700, 0xFF25D366, 0xFF1E88E5, 0xFF8E24AA)
    }
}

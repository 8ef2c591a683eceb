package com.ss.ugc.android.editor.components.texteditor.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.util.WeakHashMap

/**
 * Shows and hides the soft keyboard for an edit text, and reports an activity's keyboard height
 * changes (through [KeyBoardListener]) to one listener per activity.
 */
object KeyboardUtils {

    private val observers = WeakHashMap<Activity, KeyBoardListener>()

    /**
     * Focuses the edit text and asks for the keyboard; flags go to InputMethodManager.showSoftInput.
     * With moveCursorToEnd the cursor goes after the text.
     */
    fun show(editText: EditText, flags: Int, moveCursorToEnd: Boolean) {
        editText.requestFocus()
        if (moveCursorToEnd) {
            editText.setSelection(editText.text?.length ?: 0)
        }
        inputMethodManager(editText.context)?.showSoftInput(editText, flags)
    }

    fun hide(editText: EditText) {
        inputMethodManager(editText.context)?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * A new observer for the activity replaces its earlier one.
     */
    fun observerKeyboard(activity: Activity, listener: OnKeyboardListener) {
        clearObserver(activity)
        val keyBoardListener = KeyBoardListener(activity)
        keyBoardListener.setListener(object : KeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) = listener.keyBoardShow(height)
            override fun keyBoardHide(height: Int) = listener.keyBoardHide(height)
            override fun keyBoardModify(heightBias: Int) = listener.keyBoardModify(heightBias)
        })
        observers[activity] = keyBoardListener
    }

    fun clearObserver(activity: Activity) {
        observers.remove(activity)?.release()
    }

    private fun inputMethodManager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}

/*
 * Loads the sticker placeholder text from app resources on first access.
 */
package com.ss.ugc.android.editor.core

object NLEExtConstants {
    val EMPTY_STICKER: String =
        EditorCoreInitializer.instance.appContext!!.resources.getString(R.string.ck_enter_text)
}

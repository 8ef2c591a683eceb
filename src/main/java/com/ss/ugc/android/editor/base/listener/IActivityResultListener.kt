package com.ss.ugc.android.editor.base.listener

import android.content.Intent

/**
 * Gets the editor activity's results; true when this listener handled the request code.
 */
interface IActivityResultListener {
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}

/*
 * Creates a new PreviewRotateHandler for the held activity on every invocation instead of looking
 * one up.
 */
package com.ss.ugc.android.editor.main

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.main.previewmaterial.PreviewRotateHandler

internal class PreviewRotateHandlerProvider(private val activity: FragmentActivity) : () -> PreviewRotateHandler {
    override fun invoke(): PreviewRotateHandler {
        return PreviewRotateHandler(activity)
    }
}

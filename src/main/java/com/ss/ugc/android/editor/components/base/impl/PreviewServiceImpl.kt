/*
 * Creates one PreviewPanel bound to an activity and an NLEEditor, hands it out, and forgets it on
 * destroy.
 */
package com.ss.ugc.android.editor.components.base.impl

import androidx.fragment.app.FragmentActivity

import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.ss.ugc.android.editor.components.base.api.IPreviewService
import com.ss.ugc.android.editor.preview.PreviewPanel

internal class PreviewServiceImpl : IPreviewService {
    private var hasInit = false
    private var previewPanel: PreviewPanel? = null

    override fun init(
        activity: FragmentActivity,
        nleEditor: NLEEditor
    ) {
        // Repeat calls before onDestroy are ignored, so the first activity and editor stay bound.
        if (!hasInit) {
            previewPanel = PreviewPanel.Builder()
                .setNLEEditor(nleEditor)
                .bindActivity(activity)
                .build()
            hasInit = true
        }
    }

    override fun getPreviewPanel(): PreviewPanel? {
        // Unlike the console and track services, this throws before init or after onDestroy, so
        // callers must call init first.
        if (!hasInit) {
            throw IllegalStateException("IPreviewService haven't init yet.")
        }
        return previewPanel
    }

    override fun onDestroy() {
        previewPanel = null
        hasInit = false
    }
}

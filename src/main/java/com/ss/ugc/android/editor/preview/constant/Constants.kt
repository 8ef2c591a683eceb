/*
 * Shared string keys for the preview module; it currently holds one intent extra.
 */
package com.ss.ugc.android.editor.preview.constant

object Constants {
    /**
     * Intent extra：只刷新预览面板。
     */
    const val EXTRA_ONLY_REFRESH_PREVIEW_PANEL = "only_update_preview_panel"
}

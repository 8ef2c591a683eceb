/*
 * Returns PreviewStickerViewModel.get for the held activity on each invocation, so it can be
 * passed wherever a function value is expected.
 */
package com.ss.ugc.android.editor.main

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.viewmodel.PreviewStickerViewModel

internal class PreviewStickerViewModelProvider(private  val activity: FragmentActivity) : () -> PreviewStickerViewModel {
    override fun invoke(): PreviewStickerViewModel {
        return PreviewStickerViewModel.get(activity)
    }
}

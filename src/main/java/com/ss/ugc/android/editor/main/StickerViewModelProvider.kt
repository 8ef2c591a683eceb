/*
 * Works as a no-argument function that fetches the StickerViewModel for the held activity through
 * StickerViewModel.get on each call.
 */
package com.ss.ugc.android.editor.main

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel

internal class StickerViewModelProvider(private val activity: FragmentActivity) : () -> StickerViewModel {
    override fun invoke(): StickerViewModel {
        return StickerViewModel.get(activity)
    }
}

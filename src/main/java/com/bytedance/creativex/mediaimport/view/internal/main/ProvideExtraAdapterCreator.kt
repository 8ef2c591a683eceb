/*
 * Function object that ignores the given pages and their Boolean callbacks and always returns
 * null, the only value its Nothing? return type allows.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import com.bytedance.creativex.mediaimport.repository.api.ExtraMediaCategory
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView

internal object ProvideExtraAdapterCreator :
    (List<Pair<IMediaSelectPagerView.Page<ExtraMediaCategory>, (Boolean) -> Unit>>) -> Nothing? {
    override fun invoke(it: List<Pair<IMediaSelectPagerView.Page<ExtraMediaCategory>, (Boolean) -> Unit>>): Nothing? {
        return null
    }
}

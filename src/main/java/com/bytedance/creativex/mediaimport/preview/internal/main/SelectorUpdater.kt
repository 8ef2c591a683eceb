/*
 * Compares newItem with lastItem: a non-negative version needs the same instance, a negative
 * version needs only equality, and a null lastItem never matches.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import com.bytedance.creativex.mediaimport.repository.api.MediaItem

internal object SelectorUpdater : (MediaItem?, MediaItem) -> Boolean {
    override fun invoke(lastItem: MediaItem?, newItem: MediaItem): Boolean {
        return lastItem != null && if (lastItem.version >= 0) lastItem === newItem else lastItem == newItem
    }
}

/*
 * Runs the MIME type check on a single incoming item before it joins the selection, as the
 * confirm-time check does for the whole list. An item with a null or empty type passes, and a type
 * matching no supported entry's name blocks the item. The callback fires only when visible is
 * true.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MimeType
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator

internal abstract class MimeTypeSupportPreValidator<DATA>(
    supportList: List<MimeType>,
    private val onMimeTypeNotSupport: (String) -> Unit
) : IPreSelectValidator<DATA>, IMaterialPropertyGetter<DATA> {
    /**
     * Holds entry names so they can be compared directly with the item's MIME type string.
     */
    private val supportMimeTypes = supportList.map { it.name }

    init {
        // Construction fails on an empty list, since every typed item would be rejected.
        require(supportList.isNotEmpty())
    }

    override suspend fun preCheck(incoming: DATA, selected: List<DATA>,
                                  selectedImage: List<DATA>,
                                  selectedVideo: List<DATA>,
                                  visible: Boolean): Boolean {
        getMimeType(incoming)
            ?.takeIf { mimeType -> mimeType.isNotEmpty() }
            ?.takeIf { mimeType -> !supportMimeTypes.contains(mimeType) }
            ?.let { mimeType ->
                if (visible) {
                    onMimeTypeNotSupport(mimeType)
                }
                // Returning here exits preCheck, so the item is blocked even when no message was
                // shown.
                return false
            }

        return true
    }

    internal class Default(supportList: List<MimeType>,
                           onMimeTypeNotSupport: (String) -> Unit)
        : MimeTypeSupportPreValidator<MediaItem>(supportList, onMimeTypeNotSupport),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}

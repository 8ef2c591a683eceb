/*
 * At confirm time, checks each selected item's MIME type against the names of the supported
 * MimeType entries. The scan stops at the first unsupported type, passes that type to
 * onMimeTypeNotSupport and returns false. Items with a null or empty MIME type are not rejected.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MimeType
import com.bytedance.creativex.mediaimport.view.internal.IConfirmValidator

internal abstract class MimeTypeConfirmValidator<DATA>(
    supportList: List<MimeType>,
    private val onMimeTypeNotSupport: (String) -> Unit
) : IConfirmValidator<DATA>, IMaterialPropertyGetter<DATA> {
    /**
     * Matching is an exact string comparison against each entry's name.
     */
    private val supportMimeTypes = supportList.map { it.name }

    init {
        // An empty list would accept nothing, so construction fails.
        require(supportList.isNotEmpty())
    }

    override suspend fun check(selected: List<DATA>,
                               selectedImage: List<DATA>,
                               selectedVideo: List<DATA>): Boolean {
        selected.forEach {
            // The return inside let leaves check itself, not only the lambda, because forEach is
            // inline.
            getMimeType(it)
                ?.takeIf { mimeType -> mimeType.isNotEmpty() }
                ?.takeIf { mimeType -> !supportMimeTypes.contains(mimeType) }
                ?.let { mimeType -> onMimeTypeNotSupport(mimeType);return false }
        }

        return true
    }

    internal class Default(supportList: List<MimeType>,
                           onMimeTypeNotSupport: (String) -> Unit):
        MimeTypeConfirmValidator<MediaItem>(supportList, onMimeTypeNotSupport),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}

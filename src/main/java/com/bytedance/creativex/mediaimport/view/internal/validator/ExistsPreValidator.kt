/*
 * Checks before selection that the incoming item's file still exists, reading its URI and path
 * through IMaterialPropertyGetter so any DATA type can be used. The disk check runs on the IO
 * dispatcher, and a missing file blocks selection. Default binds this check to MediaItem.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.util.isMediaExists
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class ExistsPreValidator<DATA>(private val onFileNotExist: () -> Unit) :
    IPreSelectValidator<DATA>, IMaterialPropertyGetter<DATA> {
    override suspend fun preCheck(
        incoming: DATA,
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>,
        visible: Boolean
    ): Boolean {
        val uri = getUri(incoming)
        val path = getPath(incoming)
        // The check touches storage, so it runs on the IO dispatcher to keep the calling
        // coroutine's thread free, and its result is negated into isMissed.
        val isMissed = !withContext(Dispatchers.IO) {
            isMediaExists(path, uri)
        }
        if (isMissed) {
            // The callback fires only when visible is true, but selection is refused either way.
            if (visible) onFileNotExist()
            return false
        }
        return true
    }

    class Default(onFileNotExist: () -> Unit) :
        ExistsPreValidator<MediaItem>(onFileNotExist),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}

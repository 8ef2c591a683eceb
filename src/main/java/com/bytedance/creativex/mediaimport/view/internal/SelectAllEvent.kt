/*
 * Declares a sealed set of event types, each carrying a media category type, for the start, cancel
 * and finish of select-all and for the start and finish of clearing the selection.
 */
package com.bytedance.creativex.mediaimport.view.internal

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory

sealed class SelectAllEvent {

    class SelectAllStarted(val category: LocalMediaCategory.Type) : SelectAllEvent()

    class SelectAllCanceled(val category: LocalMediaCategory.Type) : SelectAllEvent()

    class SelectAllFinished(val category: LocalMediaCategory.Type) : SelectAllEvent()

    class ClearSelectionStarted(val category: LocalMediaCategory.Type) : SelectAllEvent()

    class ClearSelectionFinished(val category: LocalMediaCategory.Type) : SelectAllEvent()
}

/*
 * Adds a visibility flag to the selection list view, which callers both read and set.
 */
package com.bytedance.creativex.mediaimport.preview.internal

import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectionListView

interface IPreviewSelectionListView<DATA> : IMaterialSelectionListView<DATA> {
    var visible: Boolean
}

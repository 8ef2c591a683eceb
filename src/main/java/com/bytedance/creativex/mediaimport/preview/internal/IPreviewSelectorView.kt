/*
 * Adds two read-write flags to the selector view: its own visibility and its mask's.
 */
package com.bytedance.creativex.mediaimport.preview.internal

import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorView

interface IPreviewSelectorView<DATA> : IMaterialSelectorView<DATA> {
    var maskVisible: Boolean
    var visible: Boolean
}

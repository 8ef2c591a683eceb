/*
 * Declares a suspending check of an incoming item against the current selection and a visibility
 * flag, plus three capability flags that default to true, false and false.
 */
package com.bytedance.creativex.mediaimport.view.internal

interface IPreSelectValidator<DATA> {

    val isPreSelectCheckSupport: Boolean
        get() = true

    val isSelectableCheckSupport: Boolean
        get() = false

    val isForceInterruptSelectMultiple: Boolean
        get() = false

    suspend fun preCheck(
        incoming: DATA,
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>,
        visible: Boolean
    ): Boolean
}

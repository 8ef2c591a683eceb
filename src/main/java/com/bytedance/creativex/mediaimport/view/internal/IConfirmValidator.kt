/*
 * Contract for a suspending check over the whole selection and its image and video subsets that
 * returns a Boolean verdict.
 */
package com.bytedance.creativex.mediaimport.view.internal

interface IConfirmValidator<DATA> {

    suspend fun check(
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>
    ): Boolean

}

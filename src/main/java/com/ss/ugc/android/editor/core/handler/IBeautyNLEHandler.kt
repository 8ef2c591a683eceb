/*
 * Declares three ways to apply a beauty FilterParam: to one target, globally, or globally as a
 * composer filter. Each commits by default and returns success.
 */
package com.ss.ugc.android.editor.core.handler

import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.FilterParam

interface IBeautyNLEHandler {

    fun applyBeautyFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    fun applyGlobalBeautyFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    fun applyGlobalComposerBeautyFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

}

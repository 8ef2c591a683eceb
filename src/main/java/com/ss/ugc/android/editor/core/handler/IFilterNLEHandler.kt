/*
 * Declares applying a FilterParam to one target, globally, or as a composer filter. Each call
 * commits by default and reports success.
 */
package com.ss.ugc.android.editor.core.handler

import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.FilterParam

interface IFilterNLEHandler {

    fun applyFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    fun applyGlobalFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    fun applyComposerFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

}

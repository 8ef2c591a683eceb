/*
 * Declares the adjust operations: applying an AdjustParam to one target or globally, and resetting
 * adjust entries named in a set. Both apply calls commit by default and return a Boolean success
 * flag.
 */
package com.ss.ugc.android.editor.core.handler

import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AdjustParam
import java.util.HashSet

/**
 * The reset methods take a java.util.HashSet of names and return nothing, so callers get no
 * success result from them.
 */
interface IAdjustNLEHandler {


    /**
     * 添加指定名称的滤镜
     */
    fun applyAdjustFilter(param: AdjustParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    /**
     * 添加全局的adjust
     */
    fun applyGlobalAdjustFilter(param: AdjustParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean


    /**
     * 重置所有的adjust
     */
    fun resetAllAdjustFilter(adjustSet: HashSet<String>)

    /**
     * 重置全局的adjust
     */
    fun resetAllGlobalAdjustFilter(adjustSet: HashSet<String>)

}

/*
 * Declares transition operations between clips: applying a transition to one clip or all clips,
 * changing its duration, previewing it, and reading the slots on either side.
 */
package com.ss.ugc.android.editor.core.handler

import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.TransitionParam

/**
 * nle转场接口类
 */
interface ITransitionNLEHandler {
    /**
     * The commit level defaults to DONE, while every other method here that takes a commit level
     * defaults to COMMIT.
     */
    fun applyTransition(param: TransitionParam, commitLevel: CommitLevel? = CommitLevel.DONE)

    /**
     * 应用转场到所有片段上
     * @param param 转场参数
     * @param commitLevel 提交级别
     */
    fun applyToAll(param: TransitionParam, commitLevel: CommitLevel? = CommitLevel.COMMIT)

    /**
     * 观看转场片段
     * @param duration 转场片段时长
     */
    fun playTransition(duration: Long)

    /**
     * The duration is a Long, like the one in playTransition, and the commit level defaults to
     * COMMIT.
     */
    fun updateTransitionDuration(duration: Long, commitLevel: CommitLevel? = CommitLevel.COMMIT)

    /**
     * 转场的前一个片段
     */
    fun getPreTransitionSlot(): NLETrackSlot?

    /**
     * 转场的后一个片段
     */
    fun getPostTransitionSlot(): NLETrackSlot?
}

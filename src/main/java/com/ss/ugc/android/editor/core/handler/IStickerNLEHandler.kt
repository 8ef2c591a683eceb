/*
 * Declares the contract for creating, editing and removing stickers and text on NLE track slots.
 * The creation methods each build a sticker from a different input: a text style, an image, a
 * sticker resource, an emoji code, or a text template with its resource nodes. Most of them return
 * the new slot, or null; the text sticker method returns a SelectedTrackSlotEvent instead. The
 * update and remove methods take no slot argument, so the implementation decides which sticker
 * they act on. They report the result as a Boolean or return the affected slot. Every method ends
 * with a nullable CommitLevel that defaults to COMMIT, which lets callers choose how each edit is
 * committed. In the transform setters, every value defaults to null, so a call may leave any of
 * them out. The one exception is flipY in updateStickerFlip, which is non-null and defaults to
 * false.
 */
package com.ss.ugc.android.editor.core.handler

import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ImageStickerParam
import com.ss.ugc.android.editor.core.api.params.StickerResourceParam
import com.ss.ugc.android.editor.core.api.params.StickerTransformParam
import com.ss.ugc.android.editor.core.api.params.TextStyleInfo
import com.ss.ugc.android.editor.core.api.params.TextTemplateParam
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent

/**
 * editor贴纸处理接口
 */
interface IStickerNLEHandler {

    /**
     * 应用文本贴纸
     */
    fun applyTextSticker(
        info: TextStyleInfo = TextStyleInfo.emptySticker(),
        transformParam: StickerTransformParam? = null,
        defaultFontPath: String? = null,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): SelectedTrackSlotEvent

    /**
     * 应用贴纸
     */
    fun applyImageSticker(
        param: ImageStickerParam,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): NLETrackSlot?

    /**
     * 应用贴纸
     */
    fun applyInfoSticker(
        resourceParam: StickerResourceParam,
        transformParam: StickerTransformParam? = null,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): NLETrackSlot?

    /**
     * 应用表情贴纸
     */
    fun applyEmojiSticker(
        utf8Code: String,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): NLETrackSlot?

    /**
     * 更新贴纸or文本时间范围
     */
    fun updateStickerTimeRange(
        startTime: Long? = null,
        endTime: Long? = null,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): Boolean

    /**
     * 调整贴纸or文本镜像
     */
    fun updateStickerFlip(
        flipX: Boolean? = null,
        flipY: Boolean = false,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): Boolean

    /**
     * 调整贴纸or文本旋转角度
     */
    fun updateStickerRotation(
        rotation: Float? = null,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): Boolean

    /**
     * 调整贴纸大小
     */
    fun updateStickerScale(
        scale: Float? = null,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): Boolean

    /**
     * 调整贴纸大小和旋转角度
     */
    fun updateStickerScaleAndRotation(
        scale: Float? = null,
        rotation: Float? = null,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): Boolean

    /**
     * 调整贴纸位置
     */
    fun updateStickPosition(
        offsetX: Float? = null,
        offsetY: Float? = null,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): Boolean

    /**
     * updateWithKeyframe is the only parameter in this interface with no default, so every caller
     * must state it explicitly. Like updateInfoOrImageSticker and the no-argument
     * updateTextTemplate, this method takes no content argument and returns the updated slot, or
     * null.
     */
    fun updateTextSticker(
        updateWithKeyframe: Boolean,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): NLETrackSlot?

    fun updateInfoOrImageSticker(
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): NLETrackSlot?

    /**
     * 移除贴纸
     */
    fun removeSticker(commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    /**
     * 应用文字模版
     * @param param
     * @param depNodes
     * @param commitLevel
     */
    fun applyTextTemplate(
        param: TextTemplateParam,
        depNodes: List<NLEResourceNode>,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): NLETrackSlot?

    /**
     * 更新文字模版
     * @param commitLevel
     */
    fun updateTextTemplate(commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?

    /**
     * 更新文字模版
     * @param param
     * @param depNodes
     * @param commitLevel
     */
    fun updateTextTemplate(
        param: TextTemplateParam,
        depNodes: List<NLEResourceNode>,
        commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): NLETrackSlot?
}

/*
 * Attaches or removes an AI matting effect on a track slot, then commits the edit at the caller's
 * chosen level. Applying builds a matting segment that covers the main video's full duration. Its
 * work folder is named by the MD5 of the resource path, so each source file maps to one stable
 * folder that is created on demand. Cancelling only clears the slot's matting.
 */
package com.ss.ugc.android.editor.core.handler.real

import android.content.Context
import com.bytedance.ies.nle.editor_jni.NLEAIMatting
import com.bytedance.ies.nle.editor_jni.NLESegmentAIMatting
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.handler.IAiMattingNLEHandler
import com.ss.ugc.android.editor.core.utils.DLog
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

class AIMattingNLEHandler(editorContext: IEditorContext) : BaseNLEHandler(editorContext),
    IAiMattingNLEHandler {

    override fun applyAIMatting(slot: NLETrackSlot, commitLevel: CommitLevel?) {
        val resourcePath = slot.mainSegment.resource.resourceFile
        val aiMattingSegment = NLEAIMatting().also {
            it.segment = NLESegmentAIMatting().also { segment ->
                segment.aiMattingCilpStart = 0
                // The clip runs from 0 to the resource's full duration, so matting spans the whole
                // video.
                segment.aiMattingCilpEnd = NLESegmentVideo.dynamicCast(slot.mainSegment).resource.duration
                segment.archerStrategy = -1
                segment.workSpace = getAiMattingWorkSpace(editorContext.activity, resourcePath)
            }
        }
        DLog.i("applyAIMatting: aiMattingSegment:${aiMattingSegment.segment}")
        slot.aiMatting = aiMattingSegment
        // The commit runs after the slot field is set, so the change is included in it.
        executeCommit(commitLevel)
    }

    override fun cancelAIMatting(slot: NLETrackSlot, commitLevel: CommitLevel?) {
        slot.aiMatting = null
        executeCommit(commitLevel)
    }

    companion object {
        fun getAiMattingWorkSpace(context: Context, resourcePath: String): String {
            // 文件目录是沙盒根目录/CKEditor/AIMatting/MD5(resourcePath)
            val baseDir = File(context.filesDir, AI_MATTING_DIR_PATH)
            val aiMattingDir = File(baseDir, md5(resourcePath))
            if (!aiMattingDir.exists()) {
                aiMattingDir.mkdirs()
            }
            return aiMattingDir.absolutePath
        }

        fun md5(input: String): String {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = digest.digest(input.toByteArray())
            // The signum 1 reads the bytes as a positive number. toString(16) drops leading zeros,
            // so a digest starting with byte 0x0F yields 31 digits. The padding restores the
            // 32-digit width.
            return BigInteger(1, bytes).toString(16).padStart(32, '0')
        }

        /**
         * The leading slash is still joined beneath filesDir by File(parent, child).
         */
        const val AI_MATTING_DIR_PATH = "/CKEditor/AIMatting"
    }
}

/*
 * Turns recognized sentences into text-sticker subtitles on the editor's model and removes earlier
 * ones. addSubtitleToTrack builds one new sticker track with one slot per sentence and tags each
 * slot with the extra "isAutoSubtitle" = "1". deleteOldSubtitle finds slots by that tag, so
 * calling it before adding again replaces the previous subtitles instead of stacking them. Both
 * work directly on the model from getNLEModel(nleEditorContext) and finish by committing through
 * the editor context. When the view model is cleared, it resets and releases the shared
 * SubtitleEngine.
 */
package com.volcengine.ck.editor.subtitle

import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLEStyText
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.model.QueryResponse
import com.ss.ugc.android.editor.base.viewmodel.ScopeViewModel
import com.ss.ugc.android.editor.core.api.params.TextStyleInfo
import com.ss.ugc.android.editor.core.commit
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.getAddTrackLayer
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.markFollowMax
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.utils.GsonUtil

class SubTitleViewModel(activity: FragmentActivity) : ScopeViewModel(activity) {
    val subTitleCount = MutableLiveData<Int>()

    /**
     * Only sticker tracks are scanned, and within them only tagged slots are removed, so stickers
     * added by the user stay.
     */
    fun deleteOldSubtitle() {
        getNLEModel(nleEditorContext).tracks.forEach { track ->
            if (track.extraTrackType == NLETrackType.STICKER) {
                track.slots.forEach { slot ->
                    if (slot.getExtra("isAutoSubtitle") == "1") {
                        track.removeSlot(slot)
                    }
                }
                // Any sticker track left with no slots is dropped from the model, including one
                // that was already empty before this call.
                if (track.slots.isEmpty()) {
                    getNLEModel(nleEditorContext).removeTrack(track)
                }
            }
        }
        // Commits the removals; this uses commit, while addSubtitleToTrack finishes with done.
        nleEditorContext.commit()
    }


    /**
     * Each sentence becomes one sticker slot on a single new track, and that track is added to the
     * model only after all slots are built.
     */
    fun addSubtitleToTrack(queryList: List<QueryResponse.UtterancesBean>) {
        // Creates a non-main sticker track on the layer the model reports for adding a sticker
        // track.
        val newTrack = NLETrack().apply {
            isMainTrack = false
            setVETrackType("sticker")
            layer = getNLEModel(nleEditorContext).getAddTrackLayer("sticker")
            extraTrackType = NLETrackType.STICKER
            markFollowMax(this)
        }

        queryList.forEach { item ->
            // 将每个片段作为贴纸文字加载到轨道上
            if (item.text == null) {
                return@forEach
            }
            newTrack.addSlot(NLETrackSlot().apply {
                // Read from the model for every slot, while the new track is not yet part of the
                // model.
                layer = getNLEModel(nleEditorContext).layerMax + 1
                // Times are multiplied by 1000: start_time 1200 and end_time 3400 give a slot from
                // 1200000 to 3400000. This is the same factor TempEditorManager gets when it
                // converts milliseconds to microseconds.
                startTime = item.start_time * 1000
                endTime = item.end_time * 1000
                val nleSegmentTextSticker = NLESegmentTextSticker().apply {
                    content = item.text
                    val curStyle = TextStyleInfo.getDefaultTextStyle()
                    val nleStyleText: NLEStyText
                    // When a default style exists, it is copied by serializing it to JSON for
                    // NLEStyText; otherwise a blank style is used. Both branches then force size
                    // 14 with a 0.5-wide black outline.
                    if (curStyle != null) {
                        val styleJson = GsonUtil.toJson(curStyle)
                        nleStyleText = NLEStyText(styleJson)
                        nleStyleText.outline = true
                        nleStyleText.fontSize = 14f.toLong()
                        nleStyleText.outlineWidth = 0.5f
                        nleStyleText.outlineColor = Color.parseColor("#FF000000").toLong()
                    } else {
                        nleStyleText = NLEStyText()
                        nleStyleText.outline = true
                        nleStyleText.fontSize = 14f.toLong()
                        nleStyleText.outlineWidth = 0.5f
                        nleStyleText.outlineColor = Color.parseColor("#FF000000").toLong()
                    }
                    style = nleStyleText
                }
                transformX = 0f
                // Every subtitle slot gets the same placement: x 0 and y -0.7.
                transformY = -0.7f
                mainSegment = nleSegmentTextSticker
                // Equals endTime minus startTime, for example 3400000 - 1200000 = 2200000.
                duration = item.end_time * 1000 - item.start_time * 1000
                // This is the tag that deleteOldSubtitle matches on.
                setExtra("isAutoSubtitle", "1")
            })
        }
        // 添加贴纸轨道
        getNLEModel(nleEditorContext).addTrack(newTrack)
        //保存信息
        nleEditorContext.done()
    }

    /**
     * After recycle, the engine keeps its init flag but has no manager, so audioToText does
     * nothing until SubtitleEngine.init runs again.
     */
    override fun onCleared() {
        super.onCleared()
        SubtitleEngine.resetState()
        SubtitleEngine.recycle()
    }
}

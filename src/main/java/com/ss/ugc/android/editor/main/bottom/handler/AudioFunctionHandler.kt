package com.ss.ugc.android.editor.main.bottom.handler

import android.content.Intent
import androidx.collection.ArraySet
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.listener.IActivityBehaviorRegistry
import com.ss.ugc.android.editor.base.listener.IActivityResultListener
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.components.base.ActivityResultLauncher
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.api.IAudioEffectService
import com.ss.ugc.android.editor.components.base.api.ISoundRecordService
import com.ss.ugc.android.editor.components.base.model.MusicType
import com.ss.ugc.android.editor.components.base.model.SelectedMusicInfo
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.getCurrentPosition
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AudioParam
import com.ss.ugc.android.editor.core.handler.IAudioNLEHandler
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.main.bottom.panel.audio.AudioBeatsFragmentPanel
import com.ss.ugc.android.editor.main.bottom.panel.audio.AudioFragment
import com.ss.ugc.android.editor.main.bottom.panel.audio.AudioInOutFragment
import com.ss.ugc.android.editor.main.bottom.panel.audio.AudioViewModel
import com.ss.ugc.android.editor.main.bottom.panel.audiofilter.AudioFilterFragment
import com.ss.ugc.android.editor.main.bottom.panel.soundeffect.AudioEffectFragment
import com.ss.ugc.android.editor.main.bottom.panel.volume.VolumeFragment

class AudioFunctionHandler(activity: FragmentActivity, containerId: Int) : BaseFunctionHandler(activity,containerId),
    IActivityResultListener {

    /**
     * "audio" is accepted but its branch is empty. A type added here also needs a branch in
     * onHandleClicked.
     */
    private val handleTypeList = ArraySet<String>().apply {
        add("audio")
        add("add_audio")
        add("audio_volume")
        add("audio_delete")
        add("audio_in_out")
        add("audio_copy")
        add("audio_split")
        add("add_audio_effect")
        add("type_audio_record")
        add("type_cut_change_voice")
        add("type_recording_change_voice")
        add("add_extract_audio")
        add("type_audio_beats")
    }

    private val editorContext: NLEEditorContext by lazy {
        ContextProvider.get(activity)
    }

    private val audioModel: AudioViewModel by lazy {
        AudioViewModel.get(activity)
    }


    override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return handleTypeList.contains(funcItem.type)
    }


    override fun onHandleClicked(funcItem: FunctionItem) {
        when (funcItem.type) {
            "audio" -> {
                // No op
            }
            "add_audio" -> {
                (activity as? IActivityBehaviorRegistry)?.registerActivityResultListener(this)
                // The listener registered above gets the pick back through handleActivityResult.
                // Playback pauses while the music page is open.
                editorContext.player.pause()
                // Falls back to the built-in AudioFragment when there is no online music service
                // or it returns no fragment.
                CKServiceProvider.onlineMusicService?.showMusicPageFragment()?.let {
                    showFragment(
                        fgToShow = it,
                    )
                } ?: showFragment(
                    fgToShow = AudioFragment()
                )
            }
            "type_audio_beats" -> {
                showFragment(AudioBeatsFragmentPanel())
            }
            "audio_volume" -> {
                showFragment(VolumeFragment())
            }
            "audio_copy" -> {
                audioModel.copySlot()
            }
            "audio_split" -> {
                audioModel.splitSlot()
            }
            "audio_delete" -> {
                // Runs before the delete, while the selected slot's uuid can still be read.
                dealWithTextSlot()
                if(!AudioViewModel.get(activity).deleteAudio(commitLevel = CommitLevel.DONE)) {
                    // A failed delete only shows a toast; functionItemDeleted still fires below.
                    Toaster.show("删除音轨失败")
                }
                functionItemDeleted?.invoke(funcItem)
            }
            "audio_in_out" -> {
                showFragment(AudioInOutFragment())
            }
            "type_cut_change_voice" -> {
                // Without a selected slot, nothing is shown or reported.
                val slot = editorContext.selectedTrackSlot ?: return
                val mainSegment = slot.getMainSegment()
                // A rewound clip gets a message instead of the voice panel, and no report is sent.
                val isReverse = NLESegmentVideo.dynamicCast(mainSegment).rewind
                if(isReverse) {
                    val msg = activity.getString(R.string.ck_editor_audioEffect_reverse_unavailable)
                    Toaster.show(msg)
                }else {
                    showFragment(
                        fgToShow = AudioFilterFragment.newInstance("edit")
                    )
                    ReportUtils.doReport("edit_tools_click",
                        mapOf("level_1_tools" to "edit", "level_2_tools" to "change_voice"))
                }

            }
            "type_recording_change_voice" -> {
                showFragment(
                    fgToShow = AudioFilterFragment.newInstance("audio")
                )
                ReportUtils.doReport("edit_tools_click",
                    mapOf("level_1_tools" to "audio", "level_2_tools" to "change_voice"))
            }
            "add_audio_effect" -> {
                // A fragment from IAudioEffectService is preferred. Playback is paused only for
                // that one, not for the built-in AudioEffectFragment.
                val fg = ServiceManager.getService(IAudioEffectService::class.java)?.getAudioEffectFragment()
                (fg ?: AudioEffectFragment()).let {
                    if (it !is AudioEffectFragment) {
                        editorContext.player.pause()
                    }
                    showFragment(it)
                }

            }
            "type_audio_record" -> {
                // The report is sent even when there is no record service and nothing is shown.
                ServiceManager.getService(ISoundRecordService::class.java)?.let {
                    showFragment(
                        fgToShow = it.showAudioRecordFragment(),
                    )
                }
                ReportUtils.doReport("edit_tools_click",
                    mapOf("level_1_tools" to "audio", "level_2_tools" to "recording"))
            }
            "add_extract_audio" -> {
                (activity as? IActivityBehaviorRegistry)?.registerActivityResultListener(this)
                // 3012 must match the request code checked in handleActivityResult.
                ActivityResultLauncher.startSelectVideoForExtractAudio(activity, 3012)
                ReportUtils.doReport("edit_tools_click",
                    mapOf("level_1_tools" to "audio", "level_2_tools" to "extract_audio"))
            }
        }
    }

    /**
     * 3003 and 3012 are always marked consumed, even when data is null or empty. Other codes
     * return false so other listeners can take them.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // 3003: audio picked from the local music list
        if(requestCode == 3003) {
            val musicItem = data?.getParcelableExtra<MusicItem>("extra_key_audio_select")
            musicItem?.let { item->
                val bean = SelectedMusicInfo(item.title, item.uri, null)
                // The current position is multiplied by 1000, e.g. 2500 becomes 2500000. The last
                // flag is true only for effect-type music.
                val audioParam = AudioParam(
                    bean.title, bean.path, null,
                    (editorContext.getCurrentPosition() * 1000),
                    0L, false, false, bean.type == MusicType.EFFECT
                )
                (editorContext.editor as IAudioNLEHandler).addAudioTrack(audioParam)
            }
            return true
        }

        // 3012: video picked for audio extraction
        if(requestCode == 3012) {
            // An empty path is treated like a missing one, so nothing is posted.
            val selectedMusicInfo = data?.getStringExtra("editor_album_extract_audio")?.let {
                if (it.isNotEmpty()) {
                    it
                } else null
            }?.let {
                // The title is the extract title plus a running index. With two extracted slots
                // already present, the suffix is 3.
                SelectedMusicInfo(
                    activity.getString(R.string.ck_editor_audio_extract_music_title) + getExtractMusicIndex(),
                    it
                )
            }
            selectedMusicInfo?.let {
                // The track is not added here; it is posted on "key_add_audio" for whoever
                // observes that key.
                LiveDataBus.getInstance()
                    .with("key_add_audio", SelectedMusicInfo::class.java)
                    .postValue(it)
            }
            return true
        }
        return false
    }

    /**
     * The extra holds comma-joined slot uuids. Only text stickers on sticker tracks are checked.
     */
    private fun dealWithTextSlot() {
        val slotId: String = editorContext.selectedTrackSlot?.uuid ?: return
        editorContext.getNLEModel().tracks.forEach { track ->
            track.takeIf { it.trackType == NLETrackType.STICKER }?.let {
                it.slots.forEach { slot ->
                    val textSticker = NLESegmentTextSticker.dynamicCast(slot.getMainSegment())
                    if (textSticker != null) {
                        // A missing extra is treated as empty and skipped.
                        slot.getExtra("textDidSelectVoiceKey").let {
                            it ?: ""
                        }.takeIf { it.isNotEmpty() }?.let {
                            val list = it.split(",").toMutableList()
                            if (list.contains(slotId)) {
                                // Removes the first match only. The rest is rejoined, e.g. "a,b,c"
                                // minus b gives "a,c".
                                list.remove(slotId)
                                slot.setExtra("textDidSelectVoiceKey", list.joinToString(","))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts audio slots whose music_name contains the extract title, matched as a substring, plus
     * one. No matches gives 1.
     */
    private fun getExtractMusicIndex(): Int {
        val list = mutableListOf<NLETrackSlot>()
        val tracks = editorContext.getNLEModel().tracks
        for (track in tracks) {
            if (track.trackType == NLETrackType.AUDIO) {
                track.slots.forEach { slot ->
                    slot.getExtra("music_name")?.let {
                        if (it.contains(activity.getString(R.string.ck_editor_audio_extract_music_title))) {
                            list.add(slot)
                        }
                    }
                }
            }
        }
        return list.size + 1
    }
}

package com.ss.ugc.android.editor.components.recorder

import androidx.fragment.app.Fragment
import com.ss.ugc.android.editor.components.base.api.ISoundRecordService

/**
 * The voice-over panel for the audio function bar's "record".
 */
class SoundRecordService : ISoundRecordService {
    override fun showAudioRecordFragment(): Fragment = AudioRecordFragment()
}

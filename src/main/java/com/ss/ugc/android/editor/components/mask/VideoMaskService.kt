/*
 * Creates a fresh VideoMaskFragment on each call, so every opening of the panel gets its own
 * instance.
 */
package com.ss.ugc.android.editor.components.mask

import androidx.fragment.app.Fragment
import com.ss.ugc.android.editor.components.base.api.IVideoMaskService

/**
 * The Video mask entry's panel.
 */
class VideoMaskService : IVideoMaskService {
    override fun getVideoMaskFragment(): Fragment = VideoMaskFragment()
}

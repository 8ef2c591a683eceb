/*
 * Contract for exposing the track panel's action listener, reporting a selected track and slot
 * (normal selection by default), and toggling the empty audio track.
 */
package com.ss.ugc.android.editor.track

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.track.data.SelectType

interface TrackPanelControlListener {

    fun getTrackPanelListener(): TrackPanelActionListener

    fun onSegmentSelect(nleTrack: NLETrack?, nleTrackSlot: NLETrackSlot?, selectType: SelectType = SelectType.NORMAL)

    fun showOrHideNullAudioTrack()

}

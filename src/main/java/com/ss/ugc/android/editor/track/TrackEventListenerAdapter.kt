/*
 * Every TrackPanelActionListener method gets an empty body here, and getSelectedKeyframe returns
 * null, so a subclass overrides just the calls it wants; the overrides stay open.
 */
package com.ss.ugc.android.editor.track

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.track.widget.TrackStyle

/**
 * A TrackPanelActionListener that ignores every call, for hosts that handle only some of them.
 */
open class TrackEventListenerAdapter : TrackPanelActionListener {
    override fun onStartAndDuration(slot: NLETrackSlot, start: Int, duration: Int, side: Int) {}
    override fun onAudioMuteClick(isAllMute: Boolean, needUpdate: Boolean) {}
    override fun onMainTrackDragBegin() {}
    override fun onMainTrackDragEnd(fromIndex: Int, targetIndex: Int) {}
    override fun switchPreviewEditType(isOpen: Boolean, selectTrack: NLETrack?) {}
    override fun onClickBlankArea() {}
    override fun onMainTrackMoveSlot(nleTrackSlot: NLETrackSlot, fromIndex: Int, toIndex: Int) {}
    override fun onDragBegin() {}
    override fun onMove(
        fromTrackIndex: Int, toTrackIndex: Int, slot: NLETrackSlot, newStart: Long, currPosition: Long,
        newDuration: Long, isInsert: Boolean
    ) {}
    override fun onClipStart(slot: NLETrackSlot) {}
    override fun onClipEnd(slot: NLETrackSlot, startDiff: Long, duration: Long) {}
    override fun onScaleBegin() {}
    /**
     * TrackPanel's + button, after the main track's end, calls this.
     */
    override fun onAddResourceClick() {}
    override fun updateSelectSlot(nleTrack: NLETrack?, nleTrackSlot: NLETrackSlot?, style: TrackStyle, isUserClick: Boolean) {}
    /**
     * TrackPanel sends this while the user drags the timeline and when updatePlayState asks to
     * notify; left empty, no seek follows.
     */
    override fun onVideoPositionChanged(seek: SeekInfo) {}
    /**
     * Called by the button on the boundary between two neighbouring main-track clips.
     */
    override fun onTransitionClick(segment: NLETrackSlot, nextSegment: NLETrackSlot) {}
    override fun onUpdateVideoCover() {}
    override fun onKeyframeSelected(keyframe: NLETrackSlot?) {}
    /**
     * No keyframe counts as selected unless a subclass overrides this.
     */
    override fun getSelectedKeyframe(): NLETrackSlot? = null
}

/*
 * Edits the model's clip tracks: the main VIDEO track, which mainTrack() creates on demand, and
 * picture-in-picture VIDEO tracks tagged track_extra_pip. Most edits that reorder or resize
 * main-track clips end in layoutMainTrack. layoutMainTrack rewrites each slot's start and end from
 * clipLength, then has OriAudioTrackSlotSyncManager realign the original audio. New clips come
 * from createSlot, which reads each file's duration, size and rotation through fileInfo. The
 * selection is read through BaseNLEHandler and written back through selected_track_slot_event.
 * Frame grabbing runs on Dispatchers.IO; reversing runs on its own thread and posts its result
 * back through mainHandler.
 */
package com.ss.ugc.android.editor.core.handler.real

import android.graphics.Bitmap
import com.bytedance.ies.nle.editor_jni.NLEPoint
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceAV
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentImage
import com.bytedance.ies.nle.editor_jni.NLESegmentMask
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLEMask
import com.bytedance.ies.nle.editor_jni.NLEStyCrop
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ChangeCurveSpeedParam
import com.ss.ugc.android.editor.core.api.params.ChangeSpeedParam
import com.ss.ugc.android.editor.core.api.params.CropParam
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.api.params.ImageCoverParam
import com.ss.ugc.android.editor.core.api.params.ImportParam
import com.ss.ugc.android.editor.core.api.params.MaskParam
import com.ss.ugc.android.editor.core.api.params.StateCode
import com.ss.ugc.android.editor.core.EXTRA_VE_TRACK_TYPE
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.fileInfo
import com.ss.ugc.android.editor.core.getPipTrackList
import com.ss.ugc.android.editor.core.handler.IReverseListener
import com.ss.ugc.android.editor.core.handler.ITrackNLEHandler
import com.ss.ugc.android.editor.core.mapper.OriAudioTrackSlotSyncManager
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.settings.KVSettingsManager
import com.ss.ugc.android.editor.core.settings.SettingsKey
import com.ss.ugc.android.editor.core.utils.EditorCoreUtil
import com.ss.android.dalrivio.VEEditor
import com.ss.android.dalrivio.VEUtils
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Main-track and picture-in-picture media. The main track is laid end to end: after each change
 * its slots are placed one after another in their order, each as long as its clip over its speed.
 * Times in µs; a clip is never cut shorter than VIDEO_CLIP_MIN_DURATION (ms).
 */
class TrackNLEHandler(editorContext: IEditorContext) : BaseNLEHandler(editorContext), ITrackNLEHandler {

    /**
     * Read from settings at each use, so a changed setting applies at once. The default of 100 ms
     * is 100 000 µs.
     */
    private val minDuration: Long
        get() = TimeUnit.MILLISECONDS.toMicros(KVSettingsManager.get(SettingsKey.VIDEO_CLIP_MIN_DURATION, 100L))

    /**
     * Creates and adds a layer-0 main track when none exists, so callers always get a track.
     */
    private fun mainTrack(): NLETrack = nleModel.tracks.firstOrNull { it.mainTrack } ?: NLETrack().apply {
        mainTrack = true
        layer = 0
        setVETrackType("video")
        trackType = NLETrackType.VIDEO
        extraTrackType = NLETrackType.VIDEO
        nleModel.addTrack(this)
    }

    /**
     * A slot holding the whole file: a video for its length, an image for PICTURE_TRACK_TIME.
     */
    private fun createSlot(media: EditMedia): NLETrackSlot {
        val type = if (media.isVideo) NLEResType.VIDEO else NLEResType.IMAGE
        val info = fileInfo(media.path, type)
        // Images take their length from the PICTURE_TRACK_TIME setting; the default of 4000 ms is
        // 4 000 000 µs.
        val duration = if (media.isVideo) TimeUnit.MILLISECONDS.toMicros(info.duration.toLong())
        else TimeUnit.MILLISECONDS.toMicros(KVSettingsManager.get(SettingsKey.PICTURE_TRACK_TIME, 4000L))
        // A 90° or 270° rotation swaps width and height, so a 1920×1080 file rotated 90° is stored
        // as 1080×1920.
        val rotated = info.rotation == 90 || info.rotation == 270
        val segment = NLESegmentVideo().apply {
            avFile = NLEResourceAV().apply {
                resourceFile = media.path
                resourceType = type
                this.duration = duration
                width = if (rotated) info.height else info.width
                height = if (rotated) info.width else info.height
                rotation = info.rotation
                hasAudio = media.isVideo
            }
            // The clip starts as the whole file at speed 1 and full volume.
            timeClipStart = 0
            timeClipEnd = duration
            absSpeed = 1f
            keepTone = true
            volume = 1f
            EditorCoreUtil.setDefaultCanvasColor(this)
        }
        return NLETrackSlot().apply {
            mainSegment = segment
            startTime = 0
            endTime = duration
        }
    }

    private fun clipLength(slot: NLETrackSlot): Long {
        // Slots whose segment is not a video keep their own duration.
        val segment = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return slot.duration
        // A video lasts its clip range divided by curveAveSpeed. For example, a 6 000 000 µs clip
        // at an average speed of 2 lasts 3 000 000 µs.
        return ((segment.timeClipEnd - segment.timeClipStart) / segment.curveAveSpeed).toLong()
    }

    /**
     * Places the main track's slots end to end in [order] (their time order when not given).
     */
    private fun layoutMainTrack(order: List<NLETrackSlot> = mainTrack().sortedSlots) {
        // Time starts at 0 and each clip starts where the last ended, so the track has no gaps.
        var time = 0L
        order.forEach {
            val length = clipLength(it)
            it.startTime = time
            it.endTime = time + length
            time += length
        }
        // Runs after each layout so the original-audio slots follow the new video times.
        OriAudioTrackSlotSyncManager.realign(nleModel)
    }

    private fun select(track: NLETrack?, slot: NLETrackSlot?) {
        // Called with nulls to clear the selection.
        editorContext.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(track, slot))
    }

    /**
     * The canvas takes the first clip's shape unless a ratio was chosen (see CanvasNLEHandler).
     */
    private fun fitCanvas(slot: NLETrackSlot) {
        val resource = slot.mainSegment?.resource ?: return
        // "false" means a ratio was set through setRatio, and that ratio is kept. A zero size also
        // leaves the ratio alone.
        val chosen = nleModel.getExtra(CanvasNLEHandler.EXTRA_ORIGIN_CANVAS) == "false"
        if (!chosen && resource.width > 0 && resource.height > 0) {
            nleModel.canvasRatio = resource.width.toFloat() / resource.height
        }
    }

    override fun initMainTrack(selectedMedias: List<EditMedia>) {
        val track = mainTrack()
        // Clears the previous clips, so this replaces the whole main track rather than adding to
        // it.
        track.clearSlot()
        val slots = selectedMedias.map { createSlot(it) }
        slots.forEach { track.addSlot(it) }
        // Laid out in the order the media were given; each new slot from createSlot starts at 0
        // until this runs.
        layoutMainTrack(slots)
        slots.firstOrNull()?.let { fitCanvas(it) }
        // Finishes the step unconditionally through done().
        editorContext.done()
    }

    /**
     * Inserts after the clip under the play position (at the end when insertAtPlayTime is off).
     */
    override fun addMediaToMainTrack(selectedMedias: List<EditMedia>, param: ImportParam): Boolean {
        // An empty list returns false and changes nothing.
        if (selectedMedias.isEmpty()) return false
        val track = mainTrack()
        val order = track.sortedSlots.toMutableList()
        var at = if (param.insertAtPlayTime) {
            // The index of the clip under playTime, plus one. When playTime is past every clip,
            // this is -1 + 1 = 0.
            order.indexOfFirst { param.playTime >= it.startTime && param.playTime < it.endTime } + 1
        } else 0
        // Zero means either insertAtPlayTime is off or no clip was found; both append. For
        // example, with playTime inside the second of two clips, at = 2, the end.
        if (at <= 0) at = order.size
        val slots = selectedMedias.map { createSlot(it) }
        order.addAll(at, slots)
        slots.forEach { track.addSlot(it) }
        layoutMainTrack(order)
        // The canvas refits to whichever clip is first after insertion.
        fitCanvas(order.first())
        editorContext.done()
        return true
    }

    /**
     * Puts the media on a picture-in-picture track at the play position, on the first such track
     * with room, else on a new one above them.
     */
    override fun addMediaToSubTrack(selectedMedia: EditMedia, param: ImportParam): NLETrackSlot? {
        val slot = createSlot(selectedMedia)
        val length = slot.duration
        // Starts at playTime and keeps the file's full length.
        slot.startTime = param.playTime
        slot.endTime = param.playTime + length
        // A track fits when none of its slots overlaps the half-open range from start to end, so a
        // slot may touch another end to start.
        val track = getPipTrackList(nleModel).firstOrNull { track ->
            track.slots.none { it.startTime < slot.endTime && slot.startTime < it.endTime }
        } ?: NLETrack().apply {
            mainTrack = false
            // The new track goes above all others, at layer 1 in an empty model. The layer is also
            // stored as a string extra.
            layer = nleModel.tracks.maxOfOrNull { it.layer }?.plus(1) ?: 1
            setVETrackType("video")
            trackType = NLETrackType.VIDEO
            extraTrackType = NLETrackType.VIDEO
            setExtra("track_layer", layer.toString())
            setExtra("track_extra_pip", "true")
            nleModel.addTrack(this)
        }
        // transformZ is set one above the track's layer.
        slot.transformZ = track.layer + 1
        track.addSlot(slot)
        editorContext.done()
        return slot
    }

    /**
     * Gives the selected slot the new file, kept at the slot's length when the file is long enough.
     */
    override fun replaceMediaForSlot(selectedMedias: List<EditMedia>): Boolean {
        val slot = selectedNleTrackSlot ?: return false
        val media = selectedMedias.firstOrNull() ?: return false
        val segment = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return false
        // The replacement file is read through createSlot, but only its segment's file and length
        // are used.
        val replacement = NLESegmentVideo.dynamicCast(createSlot(media).mainSegment)
        val length = segment.timeClipEnd - segment.timeClipStart
        segment.avFile = replacement.avFile
        segment.timeClipStart = 0
        // The clip restarts at the file's beginning and keeps its old length, cut to the new
        // video's length if that is shorter. An image takes the old length whole. For example, a 5
        // s clip replaced by a 3 s video becomes 3 s.
        segment.timeClipEnd = if (media.isVideo) minOf(length, replacement.timeClipEnd) else length
        // Main-track clips are reflowed; a clip elsewhere keeps its start and takes its new
        // length.
        if (selectedNleTrack?.mainTrack == true) layoutMainTrack()
        else slot.endTime = slot.startTime + clipLength(slot)
        editorContext.done()
        return true
    }

    override fun crop(param: CropParam, commitLevel: CommitLevel?) {
        val segment = selectedNleTrackSlot?.let { NLESegmentVideo.dynamicCast(it.mainSegment) } ?: return
        // Each of the four corners in param is copied into the matching NLEStyCrop fields.
        segment.crop = NLEStyCrop().apply {
            xLeft = param.leftTop.x
            yUpper = param.leftTop.y
            xRightUpper = param.rightTop.x
            yRightUpper = param.rightTop.y
            xLeftLower = param.leftBottom.x
            yLeftLower = param.leftBottom.y
            xRight = param.rightBottom.x
            yLower = param.rightBottom.y
        }
        executeCommit(commitLevel)
    }

    /**
     * One mask per slot: a new mask replaces the old, a null path removes it. The placement goes in
     * the mask's extras.
     */
    override fun mask(param: MaskParam, commitLevel: CommitLevel?) {
        val slot = selectedNleTrackSlot ?: return
        // Old masks are removed first, so a null or empty path leaves the slot with none.
        slot.clearMask()
        val path = param.maskPath
        if (!path.isNullOrEmpty()) {
            slot.addMask(NLEMask().apply {
                segment = NLESegmentMask().apply {
                    resource = NLEResourceNode().apply {
                        resourceFile = path
                        resourceId = param.resourceId ?: ""
                    }
                }
                // The placement is stored as text; for example, a centre of 0.5, 0.5 is stored as
                // "0.5,0.5".
                setExtra("mask_center", "${param.centerX},${param.centerY}")
                setExtra("mask_size", "${param.width},${param.height}")
                setExtra("mask_rotation", param.rotation.toString())
                setExtra("mask_feather", param.feather.toString())
                setExtra("mask_invert", param.invert.toString())
            })
        }
        executeCommit(commitLevel)
    }

    /**
     * Cuts the selected video slot at the play position into two; false when the position is not
     * inside it or either part would be shorter than the minimum.
     */
    override fun splitVideo(commitLevel: CommitLevel?): Boolean {
        val track = selectedNleTrack ?: return false
        val slot = selectedNleTrackSlot ?: return false
        val segment = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return false
        val position = TimeUnit.MILLISECONDS.toMicros(player.curPosition())
        // Both parts must last at least minDuration. For example, a slot from 0 to 1 000 000 µs
        // with a minimum of 100 000 µs splits only between 100 000 and 900 000. A position outside
        // the slot fails the same check.
        if (position - slot.startTime < minDuration || slot.endTime - position < minDuration) return false
        // The timeline offset times absSpeed gives the file offset. For example, 2 s into a clip
        // that starts at 1 s of the file, at speed 2, gives a cut at 5 s.
        val cut = segment.timeClipStart + ((position - slot.startTime) * segment.absSpeed.toDouble()).toLong()
        // The second part is a deep clone of the slot, so it starts with the same settings.
        val second = NLETrackSlot.dynamicCast(slot.deepClone(true))
        NLESegmentVideo.dynamicCast(second.mainSegment).timeClipStart = cut
        segment.timeClipEnd = cut
        // The end transition moves to the second part, which now ends where the original did.
        second.endTransition = slot.endTransition
        slot.endTransition = null
        slot.endTime = position
        second.startTime = position
        // On the main track the second part goes right after the first and the track is reflowed.
        // Elsewhere, the times set above already place it.
        if (track.mainTrack) {
            val order = track.sortedSlots.toMutableList()
            order.add(order.indexOf(slot) + 1, second)
            track.addSlot(second)
            layoutMainTrack(order)
        } else {
            track.addSlot(second)
        }
        executeCommit(commitLevel)
        return true
    }

    /**
     * Puts a copy of the selected slot right after it.
     */
    override fun slotCopy(commitLevel: CommitLevel?): NLETrackSlot? {
        val track = selectedNleTrack ?: return null
        val slot = selectedNleTrackSlot ?: return null
        // The copy is a deep clone of the selected slot.
        val copy = NLETrackSlot.dynamicCast(slot.deepClone(true))
        if (track.mainTrack) {
            val order = track.sortedSlots.toMutableList()
            order.add(order.indexOf(slot) + 1, copy)
            track.addSlot(copy)
            layoutMainTrack(order)
        } else {
            // Off the main track, the copy starts at the original's end and has the same duration.
            copy.startTime = slot.endTime
            copy.endTime = slot.endTime + slot.duration
            track.addSlot(copy)
        }
        executeCommit(commitLevel)
        return copy
    }

    override fun switchMainTrackSlotToPipTrack(commitLevel: CommitLevel?): NLETrack? {
        val track = selectedNleTrack ?: return null
        val slot = selectedNleTrackSlot ?: return null
        // The main track must keep at least one clip.
        if (!track.mainTrack || track.slots.size <= 1) return null
        // The start is saved before the reflow, so the clip keeps its time on its new track.
        val start = slot.startTime
        track.removeSlot(slot)
        layoutMainTrack()
        val pip = NLETrack().apply {
            mainTrack = false
            // Same layer rule as addMediaToSubTrack: one above the highest track.
            layer = nleModel.tracks.maxOfOrNull { it.layer }?.plus(1) ?: 1
            setVETrackType("video")
            trackType = NLETrackType.VIDEO
            extraTrackType = NLETrackType.VIDEO
            setExtra("track_layer", layer.toString())
            setExtra("track_extra_pip", "true")
        }
        slot.startTime = start
        slot.endTime = start + clipLength(slot)
        slot.transformZ = pip.layer + 1
        pip.addSlot(slot)
        nleModel.addTrack(pip)
        // The selection moves to the new track and slot.
        select(pip, slot)
        executeCommit(commitLevel)
        return pip
    }

    /**
     * Moves the selected picture-in-picture slot onto the main track, after the clip under its start.
     */
    override fun switchPipTrackSlotToMainTrack(commitLevel: CommitLevel?): NLETrackSlot? {
        val track = selectedNleTrack ?: return null
        val slot = selectedNleTrackSlot ?: return null
        // Only picture-in-picture slots can move to the main track.
        if (track.mainTrack) return null
        track.removeSlot(slot)
        // A picture-in-picture track left empty is removed.
        if (track.slots.isEmpty()) nleModel.removeTrack(track)
        val main = mainTrack()
        val order = main.sortedSlots.toMutableList()
        // The slot goes after the first clip still running at its start, or last when past them
        // all. For example, a start of 4 s with clips at 0–3 s and 3–5 s gives index 2.
        val at = order.indexOfFirst { slot.startTime < it.endTime }.let { if (it < 0) order.size else it + 1 }
        order.add(at, slot)
        // Main-track clips use a transformZ of 0.
        slot.transformZ = 0
        main.addSlot(slot)
        layoutMainTrack(order)
        select(main, slot)
        executeCommit(commitLevel)
        return slot
    }

    override fun moveMainTrackSlot(slot: NLETrackSlot, fromIndex: Int, toIndex: Int, commitLevel: CommitLevel?) {
        val order = mainTrack().sortedSlots.toMutableList()
        // Refused unless both indexes are in range and fromIndex holds this very slot, so a
        // mismatched index changes nothing.
        if (fromIndex !in order.indices || toIndex !in order.indices || order[fromIndex] != slot) return
        order.removeAt(fromIndex)
        order.add(toIndex, slot)
        layoutMainTrack(order)
        executeCommit(commitLevel)
    }

    /**
     * Trims a main-track clip: start and duration are the new clip range in ms of the file; side 0
     * is the left handle, else the right one.
     */
    override fun clipMainTrackSlot(slot: NLETrackSlot, start: Int, duration: Int, side: Int, commitLevel: CommitLevel?) {
        val segment = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return
        val clipStart = TimeUnit.MILLISECONDS.toMicros(start.toLong())
        // The duration is raised to at least minDuration; for example, 50 ms becomes 100 000 µs
        // with the default setting.
        val clipEnd = clipStart + maxOf(TimeUnit.MILLISECONDS.toMicros(duration.toLong()), minDuration)
        // The left handle clamps the start between 0 and minDuration before the current end; for
        // example, an end of 2 000 000 and a request of 1 950 000 gives 1 900 000. The right
        // handle keeps the end at least minDuration after the start.
        if (side == 0) segment.timeClipStart = maxOf(0, minOf(clipStart, segment.timeClipEnd - minDuration))
        else segment.timeClipEnd = maxOf(segment.timeClipStart + minDuration, clipEnd)
        layoutMainTrack()
        // Keyframes are adjusted after the layout gives the slot its new times.
        editorContext.keyframeEditor.adjustKeyFrame(slot)
        executeCommit(commitLevel)
    }

    /**
     * Moves a slot between (or along) non-main tracks, indexes being positions in the layer order.
     */
    override fun moveTrackSlot(
        fromTrackIndex: Int, toTrackIndex: Int, slot: NLETrackSlot, newStart: Long, curPosition: Long,
        newDuration: Long, isInsert: Boolean, commitLevel: CommitLevel?
    ) {
        // Indexes count the non-main tracks in layer order, so index 0 is the lowest such track.
        val tracks = nleModel.tracks.filter { !it.mainTrack }.sortedBy { it.layer }
        // An out-of-range fromTrackIndex falls back to the slot's own track.
        val from = tracks.getOrNull(fromTrackIndex) ?: nleModel.getTrackBySlot(slot) ?: return
        // A newDuration of 0 or less keeps the slot's length. The new start is clamped at 0.
        val length = if (newDuration > 0) newDuration else slot.duration
        slot.startTime = maxOf(0, newStart)
        slot.endTime = slot.startTime + length
        val to = tracks.getOrNull(toTrackIndex)
        // A move within one track only changes times. A source track left empty is removed.
        if (to != null && to != from) {
            from.removeSlot(slot)
            if (from.slots.isEmpty()) nleModel.removeTrack(from)
            to.addSlot(slot)
        }
        executeCommit(commitLevel)
    }

    override fun clipTrackSlot(slot: NLETrackSlot, startTime: Long, duration: Long, commitLevel: CommitLevel?) {
        val segment = NLESegmentVideo.dynamicCast(slot.mainSegment)
        if (segment != null) {
            // The change in timeline start, scaled by absSpeed, moves the file start. For example,
            // moving the left edge 1 s later at speed 2 skips 2 s of the file. The file end then
            // follows from duration times speed.
            val shift = ((startTime - slot.startTime) * segment.absSpeed.toDouble()).toLong()
            segment.timeClipStart = maxOf(0, segment.timeClipStart + shift)
            segment.timeClipEnd = segment.timeClipStart + (duration * segment.absSpeed.toDouble()).toLong()
        }
        slot.startTime = startTime
        slot.endTime = startTime + duration
        editorContext.keyframeEditor.adjustKeyFrame(slot)
        executeCommit(commitLevel)
    }

    /**
     * Mutes (or unmutes) every main-track clip; the track remembers it in "is_maintrack_mute".
     */
    override fun closeOriVolume(isAllMute: Boolean, commitLevel: CommitLevel?) {
        val track = mainTrack()
        track.setExtra("is_maintrack_mute", if (isAllMute) "true" else "false")
        // Volume is set through EditorCoreUtil and then again directly on each video segment of
        // the main track.
        EditorCoreUtil.applyVolumeToAllMainTrackSlot(if (isAllMute) 0f else 1f, nleModel)
        track.slots.forEach { NLESegmentVideo.dynamicCast(it.mainSegment)?.volume = if (isAllMute) 0f else 1f }
        executeCommit(commitLevel)
    }

    /**
     * Splits the selected main-track video at the play position and puts between the parts a still
     * of the frame there (taken as the thumbnails are, saved under files/CKEditor/freeze),
     * [freezeFrameTime] ms long, silent and tagged "freeze_frame". FAIL_TOO_SHORT when the split
     * can't be made; null when the frame can't be read.
     */
    override suspend fun freezeFrame(freezeFrameTime: Int, commitLevel: CommitLevel?): StateCode? {
        val track = selectedNleTrack ?: return StateCode.FAIL_NO_SELECTION
        val slot = selectedNleTrackSlot ?: return StateCode.FAIL_NO_SELECTION
        val segment = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return StateCode.FAIL_NO_SELECTION
        val source = segment.avFile ?: return StateCode.FAIL_NO_SELECTION
        if (source.resourceType == NLEResType.IMAGE) return StateCode.FAIL_IMAGE
        val position = TimeUnit.MILLISECONDS.toMicros(player.curPosition())
        // The file offset in ms of the frame under the play position, computed as in splitVideo.
        val offsetMs = TimeUnit.MICROSECONDS.toMillis(segment.timeClipStart + ((position - slot.startTime) * segment.absSpeed.toDouble()).toLong()).toInt()
        // Each dimension is at least 1, so the frame request never asks for zero pixels.
        val width = source.width.toInt().coerceAtLeast(1)
        val height = source.height.toInt().coerceAtLeast(1)
        // Named from AIMattingNLEHandler.md5 of the source path plus the offset, so the same frame
        // of the same file maps to the same name.
        val still = File(editorContext.activity.filesDir, "CKEditor/freeze/${AIMattingNLEHandler.md5(source.resourceFile)}_$offsetMs.png")
        val saved = withContext(Dispatchers.IO) {
            var frame: Bitmap? = null
            // The callback copies the pixels into a new ARGB_8888 bitmap; rewind puts the buffer
            // at its start first.
            VEUtils.getVideoFrames2(source.resourceFile, intArrayOf(offsetMs), width, height, true) { pixels, w, h, _ ->
                frame = pixels?.let { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { it.rewind(); copyPixelsFromBuffer(it) } }
                false
            }
            // True only when a frame arrived and the PNG was written.
            frame?.let { bitmap ->
                still.parentFile?.mkdirs()
                still.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            } == true
        }
        // The still is saved before splitting, so a failed read leaves the clip as it was.
        if (!saved) return null
        // Passing null to splitVideo skips its commit, so the split, the still and the reflow are
        // committed together below.
        if (!splitVideo(null)) return StateCode.FAIL_TOO_SHORT
        val length = TimeUnit.MILLISECONDS.toMicros(freezeFrameTime.toLong())
        // After the split, slot is the first part. The still is cloned from it to keep its
        // settings, and its segment is then reset to a still image.
        val freeze = NLETrackSlot.dynamicCast(slot.deepClone(true))
        NLESegmentVideo.dynamicCast(freeze.mainSegment).apply {
            avFile = NLEResourceAV().apply {
                resourceFile = still.path
                resourceType = NLEResType.IMAGE
                duration = length
                this.width = source.width
                this.height = source.height
            }
            timeClipStart = 0
            timeClipEnd = length
            absSpeed = 1f
            clearSegCurveSpeedPoint()
            volume = 0f
            rewind = false
        }
        freeze.setExtra("freeze_frame", "true")
        if (track.mainTrack) {
            val order = track.sortedSlots.toMutableList()
            order.add(order.indexOf(slot) + 1, freeze)
            track.addSlot(freeze)
            layoutMainTrack(order)
        } else {
            // Off the main track, the later slots on that track move back by the freeze length to
            // make room.
            track.sortedSlots.filter { it.startTime >= slot.endTime }.forEach {
                it.endTime = it.endTime + length
                it.startTime = it.startTime + length
            }
            freeze.startTime = slot.endTime
            freeze.endTime = slot.endTime + length
            track.addSlot(freeze)
        }
        executeCommit(commitLevel)
        return StateCode.SUCCESS
    }

    /**
     * Makes the image the model's cover (its snapshot, and the one slot of the cover's "video"
     * track, where the cover screen reads it), with its crop corners.
     */
    override fun importImageCover(param: ImageCoverParam) {
        val cover = nleModel.cover ?: return
        cover.enable = true
        cover.snapshot = NLEResourceNode().apply {
            resourceFile = param.path
            resourceType = NLEResType.IMAGE
        }
        // Reuses the cover track tagged "video" or adds one. clearSlot leaves the new image as its
        // only slot.
        val imageTrack = cover.tracks.firstOrNull { it.getExtra(EXTRA_VE_TRACK_TYPE) == "video" }
            ?: NLETrack().apply { setVETrackType("video"); cover.addTrack(this) }
        imageTrack.clearSlot()
        imageTrack.addSlot(NLETrackSlot().apply {
            mainSegment = NLESegmentImage().apply {
                resource = NLEResourceNode().apply { resourceFile = param.path; resourceType = NLEResType.IMAGE }
            }
        })
        // The corners are stored as "x,y" pairs joined by ";", in the order left-top, right-top,
        // left-bottom, right-bottom.
        cover.setExtra(
            "cover_crop",
            listOf(param.cropLeftTop, param.cropRightTop, param.cropLeftBottom, param.cropRightBottom)
                .joinToString(";") { "${it.x},${it.y}" }
        )
        editorContext.done()
    }

    /**
     * Removes the slot (the selected one when null); the main track keeps at least one clip.
     */
    override fun deleteVideo(slot: NLETrackSlot?, commitLevel: CommitLevel?): Boolean {
        // An explicit slot wins over the selection.
        val target = slot ?: selectedNleTrackSlot ?: return false
        val track = nleModel.getTrackBySlot(target) ?: return false
        if (track.mainTrack) {
            // The last main-track clip cannot be deleted.
            if (track.slots.size <= 1) return false
            track.removeSlot(target)
            layoutMainTrack()
            // After the reflow, the original audio slots are realigned with the videos once more.
            OriAudioTrackSlotSyncManager.realignVideoAndAudioSlot(nleModel)
        } else {
            track.removeSlot(target)
            if (track.slots.isEmpty()) nleModel.removeTrack(track)
        }
        // The selection is cleared whichever track the slot was on.
        select(null, null)
        executeCommit(commitLevel)
        return true
    }

    override fun rotate(commitLevel: CommitLevel?): Boolean {
        val slot = selectedNleTrackSlot ?: return false
        // Adds 90 and wraps past 360; for example, 270 becomes 0.
        slot.rotation = (slot.rotation + 90f) % 360f
        executeCommit(commitLevel)
        return true
    }

    override fun mirror(commitLevel: CommitLevel?): Boolean {
        val slot = selectedNleTrackSlot ?: return false
        // Toggles only horizontal mirroring.
        slot.mirror_X = !slot.mirror_X
        executeCommit(commitLevel)
        return true
    }

    /** The reverse being made, which cancelReverse stops. */
    @Volatile
    private var reversing: VEEditor? = null

    /**
     * Plays the selected video backwards: the VE SDK writes its reversed copy (on a worker thread,
     * under files/CKEditor/reverse), which becomes the segment's reversedAVFile, and rewind is set.
     * A reversed clip is turned forward again (onReverseDone(0, false)).
     */
    override fun reversePlay(listener: IReverseListener?) {
        val segment = selectedNleTrackSlot?.let { NLESegmentVideo.dynamicCast(it.mainSegment) }
        // An image source is treated like having no video selected.
        val source = segment?.avFile?.takeIf { it.resourceType != NLEResType.IMAGE }
        if (segment == null || source == null) {
            // Every path ends by calling onReverseFinish, here after the failure report.
            listener?.onReverseFailed(IReverseListener.ERROR_GEN_FAIL, "${IReverseListener.ERROR_GEN_FAIL}: no video selected")
            listener?.onReverseFinish()
            return
        }
        // Turning a reversed clip forward needs no file work. reversedAVFile is left as it is.
        if (segment.rewind) {
            segment.rewind = false
            editorContext.done()
            listener?.onReverseDone(0, false)
            listener?.onReverseFinish()
            return
        }
        // Kept in reversing so cancelReverse can reach the editor while the thread runs.
        val editor = VEEditor().also { reversing = it }
        listener?.onReverseStart(editor)
        // Named from a hash of the source path, so reversing the same file again writes the same
        // target.
        val target = File(editorContext.activity.filesDir, "CKEditor/reverse/${AIMattingNLEHandler.md5(source.resourceFile)}.mp4")
        thread(name = "reverse") {
            target.parentFile?.mkdirs()
            // The copy is written to a .tmp file and then renamed, so the target path is written
            // only with a finished copy.
            val temp = File(target.path + ".tmp")
            val ret = editor.genReverseVideo(source.resourceFile, temp.path) { listener?.onReverseProgress(it) }
            val code = when {
                ret != 0 -> IReverseListener.ERROR_GEN_FAIL
                !temp.renameTo(target) -> IReverseListener.ERROR_RENAME_FAIL
                else -> 0
            }
            // Deletes the temp file in every case; after a successful rename it no longer exists.
            temp.delete()
            // Model edits and listener calls happen on the main thread.
            mainHandler.post {
                reversing = null
                if (code == 0) {
                    // The reversed resource is a clone of the source node with only its file path
                    // changed.
                    segment.reversedAVFile = NLEResourceAV.dynamicCast(source.deepClone(true)).apply { resourceFile = target.path }
                    segment.rewind = true
                    editorContext.done()
                    listener?.onReverseDone(0, true)
                } else {
                    listener?.onReverseFailed(code, "$code: the reversed copy of ${source.resourceFile} was not made ($ret)")
                }
                listener?.onReverseFinish()
            }
        }
    }

    override fun cancelReverse() {
        reversing?.cancelReverseVideo()
    }

    override fun changeVolume(volume: Float, commitLevel: CommitLevel?): Boolean {
        // Acts only when the selected segment casts to an audio segment.
        val segment = selectedNleTrackSlot?.let { NLESegmentAudio.dynamicCast(it.mainSegment) } ?: return false
        segment.volume = volume
        executeCommit(commitLevel)
        return true
    }

    override fun changeAlpha(alpha: Float, commitLevel: CommitLevel?): Boolean {
        // Alpha is stored as given, with no range check.
        val segment = selectedNleTrackSlot?.let { NLESegmentVideo.dynamicCast(it.mainSegment) } ?: return false
        segment.alpha = alpha
        executeCommit(commitLevel)
        return true
    }

    /**
     * Sets the curve's points on the selected video; its mean speed sets the slot's length.
     */
    override fun changeCurveSpeed(param: ChangeCurveSpeedParam, commitLevel: CommitLevel?) {
        val slot = selectedNleTrackSlot ?: return
        val segment = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return
        // Old curve points are cleared before the new ones are added.
        segment.clearSegCurveSpeedPoint()
        param.points.forEach { segment.addSegCurveSpeedPoint(NLEPoint(it.x, it.y)) }
        slot.setExtra("curve_speed_name", param.name)
        // Main-track clips are reflowed; elsewhere the length is computed inline, as clipLength
        // does.
        if (selectedNleTrack?.mainTrack == true) layoutMainTrack()
        else slot.endTime = slot.startTime + ((segment.timeClipEnd - segment.timeClipStart) / segment.curveAveSpeed).toLong()
        executeCommit(commitLevel)
    }

    /**
     * Returns 1 when nothing, or no video, is selected.
     */
    override fun getVideoAbsSpeed(): Float =
        selectedNleTrackSlot?.let { NLESegmentVideo.dynamicCast(it.mainSegment) }?.absSpeed ?: 1f

    /**
     * Speed of the selected video (its length follows: clip over speed), never so fast that it
     * lasts less than the minimum; animations are scaled with it.
     */
    override fun changeSpeed(param: ChangeSpeedParam, commitLevel: CommitLevel?) {
        val slot = selectedNleTrackSlot ?: return
        val segment = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return
        // Null fields in param keep the segment's current speed and tone.
        val speed = param.speed ?: segment.absSpeed
        val keepTone = param.changeTone ?: segment.keepTone
        // With keepPlay set, nothing is changed or committed; only the listener is told.
        if (!param.keepPlay) {
            player.pause()
            val clip = segment.timeClipEnd - segment.timeClipStart
            // The speed is capped so the clip lasts at least minDuration. For example, a 1 000 000
            // µs clip at speed 20 would last 50 000 µs, so the speed becomes 10.
            segment.absSpeed = if (clip / speed < minDuration) clip.toFloat() / minDuration else speed
            segment.keepTone = keepTone
            // A fixed speed replaces any curve: its points and its name are cleared.
            if (segment.curveAveSpeed != 1.0) {
                segment.clearSegCurveSpeedPoint()
                slot.setExtra("curve_speed_name", "")
            }
            if (selectedNleTrack?.mainTrack == true) layoutMainTrack()
            else slot.endTime = slot.startTime + clipLength(slot)
            editorContext.keyframeEditor.adjustKeyFrame(slot)
            // The original audio is synced to the new speed after the keyframes are adjusted.
            OriAudioTrackSlotSyncManager.syncSpeed(nleModel, slot, param)
            executeCommit(commitLevel)
        }
        // Reports the requested speed, not the capped one.
        param.listener?.onChanged(speed, keepTone)
    }
}

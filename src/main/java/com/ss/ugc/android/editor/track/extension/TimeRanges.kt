package com.ss.ugc.android.editor.track.extension

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/** the slot's place on the timeline (µs): from its start up to, not including, its end */
val NLETrackSlot.targetTimeRange: LongRange
    get() = startTime until endTime

@JvmName("targetTimeRangeOf")
fun NLETrackSlot.getTargetTimeRange(): LongRange = targetTimeRange

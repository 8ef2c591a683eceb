package com.dalrivio.verecorder.record.demo.struct

/** A duet: the chosen video and its audio, as separate files, played beside the recording. */
data class DuetConfig(val video: String, val audio: String)

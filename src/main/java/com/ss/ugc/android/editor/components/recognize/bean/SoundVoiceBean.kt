/*
 * Top-level voice data: a type, a version and an optional resource holder.
 */
package com.ss.ugc.android.editor.components.recognize.bean

class SoundVoiceBean {
    var type: String = ""
    var version: String = ""
    var resource: Resource? = null
}

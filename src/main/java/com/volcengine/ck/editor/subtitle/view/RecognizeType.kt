/*
 * The sources that recognition can run on, each with a lowercase label in content.
 */
package com.volcengine.ck.editor.subtitle.view

enum class RecognizeType(val content: String) {
    TYPE_ALL("all"),
    TYPE_VIDEO("video"),
    TYPE_RECORD("record");
}

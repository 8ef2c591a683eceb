/*
 * Lists the languages that speech recognition can be asked to use.
 */
package com.volcengine.ck.editor.subtitle

enum class RecognizeLanguage {
    CHINESE, // 中文
    ENGLISH  // 英语
}

/*
 * Receives the outcome of a speech-recognition request as a RecognizeResult.
 */
package com.volcengine.ck.editor.subtitle

interface AudioRecognizeListener {
    fun callback(result: RecognizeResult)
}

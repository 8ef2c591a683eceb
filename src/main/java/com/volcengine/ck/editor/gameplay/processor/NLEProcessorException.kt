/*
 * Turns a ProcessorError into an exception whose message keeps 500 characters plus the code.
 */
package com.volcengine.ck.editor.gameplay.processor

import com.bytedance.ies.nle.editor_jni.ProcessorError

class NLEProcessorException(error: ProcessorError) :
    Exception("${error.message.take(500)} : code:${error.code}")

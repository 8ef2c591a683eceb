package com.volcengine.ck.editor.subtitle.bean

/**
 * The speech service's answer to a submit: code "0" with the task's id on success.
 */
class SubmitResponse(
    var code: String = "",
    var message: String = "",
    var id: String = ""
)

package com.ss.ugc.android.editor.base.model

import com.google.gson.annotations.SerializedName

/**
 * The speech-recognition query's answer: its code and message, and the recognised sentences
 * (utterances) with their times in ms.
 */
class QueryResponse {
    var code: Int = 0
    var message: String? = null

    @SerializedName(value = "utterances", alternate = ["data"])
    var data: List<UtterancesBean>? = null

    class UtterancesBean {
        var text: String? = null
        var start_time: Long = 0
        var end_time: Long = 0
    }
}

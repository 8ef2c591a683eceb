/*
 * Carries a recognition state and recognized sentences, defaulting to FAILED with no sentences.
 */
package com.volcengine.ck.editor.subtitle

import com.ss.ugc.android.editor.base.model.QueryResponse

class RecognizeResult(
    var state: RecognizeState = RecognizeState.FAILED,
    var sentenceList: List<QueryResponse.UtterancesBean>? = null
)

package com.volcengine.ckone.draft.coroutine

import com.ss.ugc.android.editor.components.base.utils.EditorCoroutineScope

/** The draft screen's scope: the editor's main-thread scope, closed with the screen. */
typealias CKOneCoroutineScope = EditorCoroutineScope

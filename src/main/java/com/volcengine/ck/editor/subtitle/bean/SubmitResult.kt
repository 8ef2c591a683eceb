/*
 * Holds a mutable integer state paired with a string id.
 */
package com.volcengine.ck.editor.subtitle.bean

data class SubmitResult(var state: Int, var id: String)

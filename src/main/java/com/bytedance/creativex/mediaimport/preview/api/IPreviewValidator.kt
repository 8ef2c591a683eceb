/*
 * Accepts or rejects an item; the in variance lets broader validators serve narrower data.
 */
package com.bytedance.creativex.mediaimport.preview.api

interface IPreviewValidator<in DATA> {
    fun checkValid(data: DATA): Boolean
}

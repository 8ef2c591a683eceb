/*
 * Request codes that tell apart activity results for media choosing, editing and preview.
 */
package com.volcengine.ckbase.base

object ActivityRequestCode {
    //媒体选择
    const val CHOSE_MEDIA_REQUEST_CODE = 10001

    //草稠编辑
    const val CKEDITOR_ACTIVITY = 20001

    //草稠预览
    const val PREVIEW_ACTIVITY = 30001
}

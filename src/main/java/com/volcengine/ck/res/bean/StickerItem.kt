/*
 * Holds a sticker's display data, download state and progress, and can check whether its file is
 * present on disk.
 */
package com.volcengine.ck.res.bean

import java.io.File

class StickerItem(
    var title: String = "",
    var tips:String = "",
    var extra:Any? = null,
    var resStatus: ResStatus = ResStatus.REMOTE,
    var iconUri:String = "",
    var resPath:String = "",
    var progress: Float = 0f
){
    /**
     * Queries the file system on every call and ignores resStatus.
     */
    fun isExist():Boolean{
        val file = File(resPath)
        return file.exists()
    }
}

/*
 * Builds paths for extracted audio inside the app's files directory, creating the folder before
 * any path is handed out.
 */
package com.ss.ugc.android.editor.components.base.utils

import com.volcengine.ckbase.singleton.AppSingleton
import java.io.File

/**
 * 提取音频文件夹对应配置
 */
private val extractAudioPath: String
    get() = "${AppSingleton.instance.filesDir.absoluteFile}${File.separator}/extract_audio"

fun getExtractAudioSaveDir(): String {
    val musicPath = extractAudioPath
    // The result of mkdirs is not checked, and the path is returned either way.
    if (!File(musicPath).exists()) {
        File(musicPath).mkdirs()
    }
    return musicPath
}

fun getExtractAudioFullPath(fileName: String): String {
    return getExtractAudioSaveDir() + File.separator + fileName
}

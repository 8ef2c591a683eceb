package com.ss.ugc.android.editor.components.base.api

import java.io.File

/**
 * Where the algorithm models (matting, chroma) live, and where they may be fetched from.
 */
interface IAlgorithmsService {
    val AI_SERVICE_PATH: String
    val AIServiceHost: String
    suspend fun getAlgorithmsModelDir(algorithmsKey: String): File?
    suspend fun getAlgorithmsModelUrl(algorithmsKey: String): List<String>?
}

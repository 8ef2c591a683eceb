/*
 * Supplies the editor's algorithm settings: a fixed service host and path, local model folders for
 * the two keys it knows, and no download URLs.
 */
package com.ss.ugc.android.editor.main.init

import com.ss.ugc.android.editor.components.base.api.IAlgorithmsService
import com.volcengine.ckbase.resource.ResourceHelper
import java.io.File

class DemoAlgorithmsService : IAlgorithmsService {

    override val AI_SERVICE_PATH: String
        get() = "/muse/toolbox/api/v1/processor"

    override val AIServiceHost: String
        get() = "https://console.volcengine.com/api"

    override suspend fun getAlgorithmsModelDir(algorithmsKey: String): File? {
        // Only "mattingmodel" and "chroma" resolve to a folder; any other key, including an empty
        // one, yields null.
        return when (algorithmsKey) {
            "mattingmodel" -> File(ResourceHelper.getModelPath(), algorithmsKey)
            "chroma" -> File(File(ResourceHelper.getResourcePath(), "chroma.bundle"), "chroma")
            else -> null
        }
    }

    override suspend fun getAlgorithmsModelUrl(algorithmsKey: String): List<String>? {
        return null
    }
}

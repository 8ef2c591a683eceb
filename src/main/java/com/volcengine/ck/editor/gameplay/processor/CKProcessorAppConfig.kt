/*
 * Points the processor at a workspace directory under the app's internal files directory, creating
 * it on first use, and reports a fixed app ID.
 */
package com.volcengine.ck.editor.gameplay.processor

import android.app.Application
import com.bytedance.ies.nle.editor_jni.AppConfig
import java.io.File

class CKProcessorAppConfig(val app: Application) : AppConfig() {

    init {
        val processorPath = "/NLEProcessor"
        val processorFile = File(app.filesDir, processorPath)
        workspace = processorFile.absolutePath
        appID = "YOUR_APP_ID"
        if (!processorFile.exists()) {
            processorFile.mkdirs()
        }
    }


    override fun getAppID(): String {
        return "YOUR_APP_ID"
    }
}

/*
 * Declares export controls: pick frame rate and resolution from enums, each with an optional label
 * callback, then compile the video with an optional listener.
 */
package com.ss.ugc.android.editor.base.controller

import com.ss.ugc.android.editor.core.api.IExportStateListener

interface ICompileController {
    /**
     * 分辨率改变
     */
    fun setResolution(resolution: RESOLUTION, showText: ((String) -> Unit)?)

    /**
     * 帧率改变
     */
    fun setFps(fps: FPS, showText: ((String) -> Unit)?)

    /**
     * 导出
     */
    fun compileVideo(
        exportVideoPath: String?,
        listener: IExportStateListener?
    )
}

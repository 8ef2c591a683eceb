/*
 * Chooses between fitting a video to the view's height and fitting it to the view's width.
 */
package com.bytedance.creativex.mediaimport.widget.gesture

/**
 * 需要判断视屏是适应高度/适应宽度。
 * 当前规则 视频长宽比/容器宽高比 >= 1 时适应高度反之适应宽度
 * */
internal fun isVideoResizeToFitHeight(
    viewWidth: Int,
    viewHeight: Int,
    videoWidth: Int,
    videoHeight: Int
): Boolean {
    if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) {
        return true // 尺寸未确定，默认适应高度
    }
    // A 1080x1920 video (ratio 1.78) in a 1080x2340 view (ratio 2.17) gives false, so the width is
    // fitted, while equal ratios fit the height.
    return videoHeight.toFloat() / videoWidth >= viewHeight.toFloat() / viewWidth
}

/*
 * Which vertical direction counts as positive y, via coordinateYType.
 */
package com.ss.ugc.android.editor.preview.material.coordinate

enum class CoordinateYTypeEnum {
    DOWN, //正方向下
    UP //正方向上
}

/*
 * Which horizontal direction counts as positive x, via coordinateXType.
 */
package com.ss.ugc.android.editor.preview.material.coordinate

enum class CoordinateXTypeEnum {
    RIGHT, //正方向右
    LEFT //正方向左
}

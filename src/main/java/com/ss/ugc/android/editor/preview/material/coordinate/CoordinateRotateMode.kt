/*
 * Sign convention for rotation angles, selected through coordinateRotate.
 */
package com.ss.ugc.android.editor.preview.material.coordinate

enum class CoordinateRotateMode {
    CLOCKWISE, //顺时针负角度
    ANTICLOCKWISE //逆时针正角度
}

/*
 * Describes a material's coordinate system: by default a scope of 2, x growing rightward, y
 * growing downward and anticlockwise rotation positive. An implementation can override any of
 * these.
 */
package com.ss.ugc.android.editor.preview.material.coordinate

interface IMaterialCoordinate {

    fun coordinateScope(): Float {
        return 2F
    }

    fun coordinateXType(): CoordinateXTypeEnum {
        return CoordinateXTypeEnum.RIGHT
    }

    fun coordinateYType(): CoordinateYTypeEnum {
        return CoordinateYTypeEnum.DOWN
    }

    fun coordinateRotate(): CoordinateRotateMode {
        return CoordinateRotateMode.ANTICLOCKWISE
    }

}

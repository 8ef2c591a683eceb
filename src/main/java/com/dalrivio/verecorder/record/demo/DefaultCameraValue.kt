/*
 * Holds a single read-only table that maps integer keys to default float values, exposed as a
 * shared singleton property with no code here to change it.
 */
package com.dalrivio.verecorder.record.demo

object DefaultCameraValue {
    /**
     * Built with mapOf, so the map is read-only and iterates in the listed order; no key repeats,
     * a key not listed gives null from get, and every value lies between 0.0 and 0.5.
     */
    val DEFAULT_CAMERA_VALUE: Map<Int, Float> = mapOf(
        0x10100 to 0.5f,
        0x10200 to 0.35f,
        0x10300 to 0.3f,
        0x21100 to 0.35f,
        0x21200 to 0.35f,
        0x21400 to 0.35f,
        0x20100 to 0.35f,
        0x20200 to 0.35f,
        0x20700 to 0.35f,
        0x20900 to 0.35f,
        0x20C00 to 0.0f,
        0x30100 to 0.2f,
        0x30200 to 0.2f,
        0x30300 to 0.2f,
        0x30900 to 0.2f,
        0x30400 to 0.2f,
        0x30500 to 0.2f,
        0x30600 to 0.5f,
        0x30700 to 0.2f,
        0x30800 to 0.2f,
        0x40100 to 0.2f,
        0x40400 to 0.2f,
        0x40200 to 0.2f,
        0x40700 to 0.35f,
        0x40600 to 0.35f,
        0x40500 to 0.35f,
        0x40300 to 0.4f,
    )
}

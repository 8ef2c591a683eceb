/*
 * The capture kinds a recording can use: VIDEO and PIC.
 */
package com.dalrivio.verecorder.record.demo.struct

enum class RecordMode {
    VIDEO, PIC
}

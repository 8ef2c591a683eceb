/*
 * Encodes multi-select media types as bit flags, with video as 0x10 and image as 0x01, ALL holding
 * both and NON neither.
 */
package com.bytedance.creativex.mediaimport.view.internal

enum class MultiSelectStrategy(private val value: Int) {

    ALL(0x11),
    VIDEO(0x10),
    IMAGE(0x01),
    NON(0x00);

    fun findChange(other: MultiSelectStrategy): MultiSelectStrategy {
        if (this == other) {
            return NON;
        }
        // The xor of both flag sets gives the differing types, e.g. ALL xor VIDEO = 0x01, which is
        // IMAGE.
        return values().first { it.value == (value xor other.value) }
    }

    fun contains(target: MultiSelectStrategy): Boolean {
        if (target == NON || this == NON) {
            return false;
        }
        if (this == target) {
            return true;
        }
        if (this == ALL && (target == VIDEO || target == IMAGE)) {
            return true;
        }
        return false;
    }
}

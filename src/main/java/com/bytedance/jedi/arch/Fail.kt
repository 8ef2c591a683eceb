package com.bytedance.jedi.arch

import java.util.Arrays

data class Fail<T>(val error: Throwable) : Async<T>(null) {

    // Two failures are equal when their errors share type, message and top stack frame.
    override fun equals(other: Any?): Boolean {
        if (other !is Fail<*>) return false
        val otherError = other.error
        return error::class == otherError::class &&
            error.message == otherError.message &&
            error.stackTrace[0] == otherError.stackTrace[0]
    }

    /**
     * Hashes the same three fields that equals compares, so equal failures hash alike.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(error::class, error.message, error.stackTrace[0]))
    }
}

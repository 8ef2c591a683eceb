/*
 * A media category defined only by its name; equal names make equal instances.
 */
package com.bytedance.creativex.mediaimport.repository.api

data class ExtraMediaCategory(
    override val name: String
) : MediaCategory()

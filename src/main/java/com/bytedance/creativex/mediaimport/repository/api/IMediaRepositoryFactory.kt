/*
 * Produces an IMediaRepository through its single create method.
 */
package com.bytedance.creativex.mediaimport.repository.api

interface IMediaRepositoryFactory {
    fun create(): IMediaRepository
}

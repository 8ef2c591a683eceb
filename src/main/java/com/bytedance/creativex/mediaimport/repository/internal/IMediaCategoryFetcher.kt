/*
 * Declares a keyless single fetcher whose result is the list of media categories.
 */
package com.bytedance.creativex.mediaimport.repository.internal

import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.jedi.model.keyless.ISimpleSingleFetcher

interface IMediaCategoryFetcher : ISimpleSingleFetcher<List<MediaCategory>>

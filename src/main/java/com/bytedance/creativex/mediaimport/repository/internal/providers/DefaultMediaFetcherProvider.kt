/*
 * Builds a media fetcher for a requested category from factory lambdas supplied at construction.
 * Nothing is cached: every call to provide builds new fetchers. Each image or video fetcher gets
 * the result of calling cursorProvider and cursorParserProvider, plus its query-param lambda
 * handed over uncalled. The mixed fetcher wraps one image fetcher and one video fetcher and sorts
 * with the ALL category. Subclasses can replace any of the three protected factories to change how
 * a fetcher is built.
 */
package com.bytedance.creativex.mediaimport.repository.internal.providers

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.QueryParam
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParserProvider
import com.bytedance.creativex.mediaimport.repository.internal.ICursorProvider
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFetcher
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFetcherProvider
import com.bytedance.creativex.mediaimport.repository.internal.fetcher.DefaultLocalMediaFetcher
import com.bytedance.creativex.mediaimport.repository.internal.fetcher.DefaultMediaSortOperator
import com.bytedance.creativex.mediaimport.repository.internal.fetcher.DefaultMixedLocalMediaFetcher
import com.bytedance.creativex.mediaimport.repository.internal.iterablesource.MediaCursor

internal open class DefaultMediaFetcherProvider(
    private val cursorProvider: () -> ICursorProvider,
    private val cursorParserProvider: () -> ICursorParserProvider<MediaItem>,
    private val imageQueryParamProvider: () -> QueryParam,
    private val videoQueryParamProvider: () -> QueryParam
) : IMediaFetcherProvider<MediaItem, MediaCursor> {

    /**
     * Both factory lambdas run on every call, so two fetchers share a cursor provider or parser
     * only if the lambdas return the same object.
     */
    private fun getImageFetcher(): IMediaFetcher<MediaItem, MediaCursor> = provideImageFetcher(
        cursorProvider(), cursorParserProvider(), imageQueryParamProvider
    )

    private fun getVideoFetcher(): IMediaFetcher<MediaItem, MediaCursor> = provideVideoFetcher(
        cursorProvider(), cursorParserProvider(), videoQueryParamProvider
    )

    /**
     * Builds one image fetcher and one video fetcher first, so a single ALL request calls
     * cursorProvider and cursorParserProvider twice each.
     */
    private fun getMixedFetcher(): IMediaFetcher<MediaItem, MediaCursor> =
        provideMixedFetcher(getImageFetcher(), getVideoFetcher())

    /**
     * The when has no else branch, so it compiles only while these three cases cover every Type;
     * adding a Type requires a branch here.
     */
    override fun provide(category: LocalMediaCategory.Type): IMediaFetcher<MediaItem, MediaCursor> =
        when (category) {
            LocalMediaCategory.Type.ALL -> getMixedFetcher()

            LocalMediaCategory.Type.IMAGE -> getImageFetcher()

            LocalMediaCategory.Type.VIDEO -> getVideoFetcher()
        }

    protected open fun provideImageFetcher(
        cursorProvider: ICursorProvider,
        cursorParserProvider: ICursorParserProvider<MediaItem>,
        queryParam: () -> QueryParam
    ): IMediaFetcher<MediaItem, MediaCursor> {
        return DefaultLocalMediaFetcher(cursorProvider, cursorParserProvider, queryParam)
    }

    protected open fun provideVideoFetcher(
        cursorProvider: ICursorProvider,
        cursorParserProvider: ICursorParserProvider<MediaItem>,
        queryParam: () -> QueryParam
    ): IMediaFetcher<MediaItem, MediaCursor> {
        return DefaultLocalMediaFetcher(cursorProvider, cursorParserProvider, queryParam)
    }

    /**
     * The sort operator is set with apply before the return, so callers always receive a mixed
     * fetcher that already has its sort operator set.
     */
    protected open fun provideMixedFetcher(
        imageFetcher: IMediaFetcher<MediaItem, MediaCursor>,
        videoFetcher: IMediaFetcher<MediaItem, MediaCursor>
    ): IMediaFetcher<MediaItem, MediaCursor> {
        return DefaultMixedLocalMediaFetcher(imageFetcher, videoFetcher)
            .apply {
                setMediaSortOperator(DefaultMediaSortOperator(LocalMediaCategory.Type.ALL))
            }
    }

}

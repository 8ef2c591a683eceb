/*
 * Builds an IMediaRepository from a chain of replaceable parts. A list iterable source sits on a
 * media fetcher (cursor provider, cursor parser, image and video query params) plus an iterator
 * indexer, and the default folder fetcher provider reads from that same list source. Each part can
 * be supplied through a setter. When it is not, a private create method fills the gap through a
 * protected open provide hook, so subclasses can swap one default without rebuilding the rest.
 * Setters must run before create(), except for the settings that the returned lambdas read from
 * fields when they are invoked.
 */
package com.bytedance.creativex.mediaimport.repository.internal.main

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.repository.api.EMPTY_RANGE
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.IMediaRepository
import com.bytedance.creativex.mediaimport.repository.api.IMediaRepositoryFactory
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.api.QueryParam
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParseFilter
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParserProvider
import com.bytedance.creativex.mediaimport.repository.internal.ICursorProvider
import com.bytedance.creativex.mediaimport.repository.internal.IMediaCategoryFetcher
import com.bytedance.creativex.mediaimport.repository.internal.IMediaExtraFolder
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFetcherProvider
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFolderFetcherProvider
import com.bytedance.creativex.mediaimport.repository.internal.IMediaIteratorIndexer
import com.bytedance.creativex.mediaimport.repository.internal.IMediaListIterableSource
import com.bytedance.creativex.mediaimport.repository.internal.iterablesource.DefaultMediaListIterableSource
import com.bytedance.creativex.mediaimport.repository.internal.iterablesource.MediaCursor
import com.bytedance.creativex.mediaimport.repository.internal.providers.DefaultMediaCursorParserProvider
import com.bytedance.creativex.mediaimport.repository.internal.providers.DefaultMediaCursorProvider
import com.bytedance.creativex.mediaimport.repository.internal.providers.DefaultMediaFetcherProvider
import com.bytedance.creativex.mediaimport.repository.internal.providers.DefaultMediaFolderFetcherProvider
import com.bytedance.creativex.mediaimport.repository.internal.cursor.DEFAULT_IMAGE_QUERY_PARAM_NON_GIF
import com.bytedance.creativex.mediaimport.repository.internal.cursor.DEFAULT_VIDEO_QUERY_PARAM
import com.ss.android.ugc.tools.CukaieManifest

/**
 * lifecycleOwner is only handed to the default cursor provider, so it matters only when no cursor
 * provider or media fetcher provider is set.
 */
open class DefaultMediaRepositoryFactory(private val lifecycleOwner: LifecycleOwner) : IMediaRepositoryFactory {

    /**
     * Each nullable provider below means "use the default" while null; create() and the private
     * create methods check it with the elvis operator.
     */
    private var categoryFetcherProvider: (() -> IMediaCategoryFetcher)? = null
    private var folderFetcherProvider: (() -> IMediaFolderFetcherProvider<FolderItem>)? = null
    private var iteratorIndexerProvider: ((type: LocalMediaCategory.Type) -> IMediaIteratorIndexer)? = null
    private var folderFetchRangeProvider: ((type: LocalMediaCategory.Type) -> MediaRange)? = null
    private var extraFolderListProvider: ((type: LocalMediaCategory.Type) -> List<IMediaExtraFolder<MediaItem>>)? = null
    /**
     * The default context lookup is deferred until some component invokes it; it feeds the default
     * cursor provider and the default extra folder list.
     */
    private var contextProvider: () -> Context = { CukaieManifest.getAppContext() }
    /**
     * Stored as an instance rather than a lambda, so one fetcher provider is shared by every
     * repository this factory creates.
     */
    private var mediaFetcherProvider: IMediaFetcherProvider<MediaItem, MediaCursor>? = null
    /**
     * When set, this bypasses mediaFetcherProvider, iteratorIndexerProvider and all cursor and
     * query settings.
     */
    private var listIterableSourceProvider: (() -> IMediaListIterableSource<MediaItem>)? = null

    /**
     * The query param, cursor and parser providers only take effect while mediaFetcherProvider is
     * unset.
     */
    private var imageQueryParamProvider: (() -> QueryParam)? = null
    private var videoQueryParamProvider: (() -> QueryParam)? = null
    private var cursorProvider: (() -> ICursorProvider)? = null
    private var cursorParserProvider: (() -> ICursorParserProvider<MediaItem>)? = null

    /**
     * These parse settings reach only the default cursor parser provider; a custom
     * cursorParserProvider or mediaFetcherProvider makes them unused.
     */
    private var skipOnNonPositiveSize = true
    private var buildMediaUriDuringQuery = false
    /**
     * The ICursorParseFilter companion object serves as the default filter value.
     */
    private var cursorParseFilter: ICursorParseFilter<MediaItem> = ICursorParseFilter

    /**
     * Passed unchanged to the default cursor provider; the factory does not interpret or check it.
     */
    private var maxCursorSize: Int = 0

    /**
     * The list source is built first because the default folder fetcher provider is constructed on
     * top of it. If a custom folderFetcherProvider is set, the list source is still used by the
     * repository but not given to the folder fetcher. Every call builds fresh instances, apart
     * from a set mediaFetcherProvider instance.
     */
    override fun create(): IMediaRepository {
        val listIterableSource = this.listIterableSourceProvider?.invoke() ?: createMediaListIterableSource()
        val categoryFetcher = this.categoryFetcherProvider?.invoke() ?: createCategoryFetcher()
        val folderFetcherProvider = this.folderFetcherProvider?.invoke() ?: createFolderFetcherProvider(listIterableSource)
        return DefaultMediaRepository(
            listIterableSource,
            categoryFetcher,
            folderFetcherProvider
        )
    }

    fun setContextProvider(provider: () -> Context) {
        contextProvider = provider
    }

    fun setCategoryFetcherProvider(provider: () -> IMediaCategoryFetcher) {
        categoryFetcherProvider = provider
    }

    fun setFolderFetcherProvider(provider: () -> IMediaFolderFetcherProvider<FolderItem>) {
        folderFetcherProvider = provider
    }

    fun setIteratorIndexerProvider(provider: (type: LocalMediaCategory.Type) -> IMediaIteratorIndexer) {
        iteratorIndexerProvider = provider
    }

    fun setFolderFetchRangeProvider(provider: (type: LocalMediaCategory.Type) -> MediaRange) {
        folderFetchRangeProvider = provider
    }

    fun setExtraFolderListProvider(provider: (type: LocalMediaCategory.Type) -> List<IMediaExtraFolder<MediaItem>>) {
        this.extraFolderListProvider = provider
    }

    /**
     * Setting this makes the cursor, parser, query param and parse settings irrelevant, since
     * createMediaFetcherProvider is never reached.
     */
    fun setMediaFetcherProvider(mediaFetcherProvider: IMediaFetcherProvider<MediaItem, MediaCursor>) {
        this.mediaFetcherProvider = mediaFetcherProvider
    }

    /**
     * Setting this skips createMediaListIterableSource entirely, so mediaFetcherProvider and
     * iteratorIndexerProvider are ignored.
     */
    fun setMediaListIterableSourceProvider(provider: () -> IMediaListIterableSource<MediaItem>) {
        this.listIterableSourceProvider = provider
    }

    fun setImageQueryParamProvider(provider: () -> QueryParam) {
        this.imageQueryParamProvider = provider
    }

    fun setVideoQueryParamProvider(provider: () -> QueryParam) {
        this.videoQueryParamProvider = provider
    }

    fun setCursorProvider(provider: () -> ICursorProvider) {
        this.cursorProvider = provider
    }

    fun setCursorParserProvider(provider: () -> ICursorParserProvider<MediaItem>) {
        this.cursorParserProvider = provider
    }

    /**
     * Read inside the default parser lambda at invocation, so a change after create() still
     * reaches parsers built later.
     */
    fun setSkipOnNonPositiveSize(skipOnNonPositiveSize: Boolean) {
        this.skipOnNonPositiveSize = skipOnNonPositiveSize
    }

    fun setBuildMediaUriDuringQuery(buildMediaUriDuringQuery: Boolean) {
        this.buildMediaUriDuringQuery = buildMediaUriDuringQuery
    }

    fun setCursorParseFilter(filter: ICursorParseFilter<MediaItem>) {
        cursorParseFilter = filter
    }

    /**
     * Read by the default cursor lambda at invocation, not when create() runs.
     */
    fun setMaxCursorSize(maxCursorSize: Int) {
        this.maxCursorSize = maxCursorSize
    }

    private fun createCategoryFetcher(): IMediaCategoryFetcher {
        return DefaultMediaCategoryFetcher()
    }

    /**
     * Missing folder pieces are filled from the overridable hooks before the folder fetcher
     * provider itself is built through another hook.
     */
    private fun createFolderFetcherProvider(listIterableSource: IMediaListIterableSource<MediaItem>): IMediaFolderFetcherProvider<FolderItem> {
        val folderFetchRangeProvider = this.folderFetchRangeProvider ?: provideFolderFetchRangeProvider()
        val extraFolderListProvider = this.extraFolderListProvider ?: provideExtraFolderListProvider()
        return provideFolderFetcherProvider(
            listIterableSource,
            folderFetchRangeProvider,
            extraFolderListProvider
        )
    }

    protected open fun provideFolderFetcherProvider(
        listIterableSource: IMediaListIterableSource<MediaItem>,
        folderFetchRangeProvider: (type: LocalMediaCategory.Type) -> MediaRange,
        extraFolderListProvider: (type: LocalMediaCategory.Type) -> List<IMediaExtraFolder<MediaItem>>
    ): IMediaFolderFetcherProvider<FolderItem> {
        return DefaultMediaFolderFetcherProvider(
            listIterableSource,
            folderFetchRangeProvider,
            extraFolderListProvider
        )
    }

    /**
     * The default gives EMPTY_RANGE for every media type, whatever type is asked for.
     */
    protected open fun provideFolderFetchRangeProvider(): (type: LocalMediaCategory.Type) -> MediaRange {
        return {
            EMPTY_RANGE
        }
    }

    protected open fun provideExtraFolderListProvider(): (type: LocalMediaCategory.Type) -> List<IMediaExtraFolder<MediaItem>> {
        // Each call yields a single-element list holding the entire-folder entry for the requested
        // type. The lambda reads the contextProvider field each time it runs, so a later
        // setContextProvider still applies here.
        return { listOf(defaultEntireFolder(contextProvider(), it)) }
    }

    /**
     * Each of the four inputs falls back independently, so replacing only the cursor provider
     * keeps the default parser and query params.
     */
    private fun createMediaFetcherProvider(): IMediaFetcherProvider<MediaItem, MediaCursor> {
        val cursorProvider = this.cursorProvider ?: this.createCursorProvider()
        val cursorParserProvider =
            this.cursorParserProvider ?: this.createCursorParserProvider()
        // The defaults return the shared constant params on each call.
        val imageQueryParamProvider = this.imageQueryParamProvider ?: {
            DEFAULT_IMAGE_QUERY_PARAM_NON_GIF
        }
        val videoQueryParamProvider =
            this.videoQueryParamProvider ?: { DEFAULT_VIDEO_QUERY_PARAM }

        return provideMediaFetcherProvider(
            cursorProvider,
            cursorParserProvider,
            imageQueryParamProvider,
            videoQueryParamProvider
        )
    }

    protected open fun provideMediaFetcherProvider(
        cursorProvider: () -> ICursorProvider,
        cursorParserProvider: () -> ICursorParserProvider<MediaItem>,
        imageQueryParamProvider: () -> QueryParam,
        videoQueryParamProvider: () -> QueryParam
    ): IMediaFetcherProvider<MediaItem, MediaCursor> {
        return DefaultMediaFetcherProvider(
            cursorProvider,
            cursorParserProvider,
            imageQueryParamProvider,
            videoQueryParamProvider
        )
    }

    private fun createCursorProvider(): () -> ICursorProvider {
        // The context provider is copied into a local, so this lambda keeps the provider current
        // at creation even if setContextProvider is called afterwards.
        val contextProvider = this.contextProvider

        // maxCursorSize is read when the provider is invoked, not when it is created
        return {
            // Each invocation builds a new cursor provider through the overridable hook.
            provideCursorProvider(
                maxCursorSize,
                contextProvider
            )
        }
    }

    protected open fun provideCursorProvider(
        maxCursorSize: Int,
        contextProvider: () -> Context
    ): ICursorProvider {
        // The default cursor provider receives the factory's lifecycle owner along with the size
        // and context provider.
        return DefaultMediaCursorProvider(
            lifecycleOwner,
            maxCursorSize,
            contextProvider
        )
    }

    private fun createCursorParserProvider(): () -> ICursorParserProvider<MediaItem> {

        // All three parse settings are read from the fields each time the lambda runs, not
        // captured when it is created.
        return {
            provideCursorParserProvider(
                skipOnNonPositiveSize,
                buildMediaUriDuringQuery,
                cursorParseFilter
            )
        }
    }

    protected open fun provideCursorParserProvider(
        skipOnNonPositiveSize: Boolean,
        buildMediaUriDuringQuery: Boolean,
        cursorParseFilter: ICursorParseFilter<MediaItem>
    ): ICursorParserProvider<MediaItem> {
        return DefaultMediaCursorParserProvider(
            skipOnNonPositiveSize,
            buildMediaUriDuringQuery,
            cursorParseFilter
        )
    }

    private fun createMediaListIterableSource(): IMediaListIterableSource<MediaItem> {
        // A set mediaFetcherProvider instance is reused as is; otherwise a new one is assembled
        // from the cursor and query pieces.
        val mediaFetcherProvider = this.mediaFetcherProvider ?: createMediaFetcherProvider()
        val iteratorIndexerProvider = this.iteratorIndexerProvider ?: provideIteratorIndexerProvider()

        return provideMediaListIterableSource(
            mediaFetcherProvider,
            iteratorIndexerProvider
        )
    }

    /**
     * The default ignores the media type and returns a new DefaultMediaIteratorIndexer per call,
     * so no indexer state is shared between types.
     */
    protected open fun provideIteratorIndexerProvider(): ((type: LocalMediaCategory.Type) -> IMediaIteratorIndexer) = {
        DefaultMediaIteratorIndexer()
    }

    protected open fun provideMediaListIterableSource(
        mediaFetcherProvider: IMediaFetcherProvider<MediaItem, MediaCursor>,
        iteratorIndexerProvider: (type: LocalMediaCategory.Type) -> IMediaIteratorIndexer
    ): IMediaListIterableSource<MediaItem> {
        // The iterator indexer provider is handed over as a lambda, so indexers are created by the
        // list source on demand for each type.
        return DefaultMediaListIterableSource(
            mediaFetcherProvider,
            iteratorIndexerProvider
        )
    }
}

package com.bytedance.creativex.mediaimport.repository.internal.providers

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.repository.api.QueryParam
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParseFilter
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParser
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParserProvider
import com.bytedance.creativex.mediaimport.repository.internal.cursor.DefaultImageCursorParser
import com.bytedance.creativex.mediaimport.repository.internal.cursor.DefaultVideoCursorParser

/**
 * Caches one parser per media type.
 *
 * @param skipOnNonPositiveSize passed to the created parsers
 * @param buildMediaUriDuringQuery passed to the created parsers
 * @param cursorParseFilter passed to the created parsers
 */
open class DefaultMediaCursorParserProvider(
    private val skipOnNonPositiveSize: Boolean,
    private val buildMediaUriDuringQuery: Boolean,
    private val cursorParseFilter: ICursorParseFilter<MediaItem>
) : ICursorParserProvider<MediaItem> {

    private val parserMap = mutableMapOf<MediaType, ICursorParser<MediaItem>>()

    override fun provideParser(queryParam: QueryParam): ICursorParser<MediaItem> {
        // getOrPut builds a parser only on the first request for a media type; every later query
        // of that type reuses the same instance.
        return parserMap.getOrPut(queryParam.mediaType) {
            when (queryParam.mediaType) {
                MediaType.IMAGE -> provideImageCursorParser()
                MediaType.VIDEO -> provideVideoCursorParser()
            }
        }
    }

    /**
     * create parser for images
     * default is [DefaultImageCursorParser]
     */
    protected open fun provideImageCursorParser(): ICursorParser<MediaItem> {
        // Both parsers get the same size flag, URI flag and filter, so the settings cannot differ
        // per media type here.
        return DefaultImageCursorParser(skipOnNonPositiveSize, buildMediaUriDuringQuery, cursorParseFilter)
    }


    /**
     * create parser for videos
     * default is [DefaultVideoCursorParser]
     */
    protected open fun provideVideoCursorParser(): ICursorParser<MediaItem> {
        // An override may return any ICursorParser; the provider caches whatever comes back, once
        // per type.
        return DefaultVideoCursorParser(skipOnNonPositiveSize, buildMediaUriDuringQuery, cursorParseFilter)
    }
}

/*
 * Groups constants shared across the tools. Int codes cover restore source, monitor status and
 * record mode. String values cover data load type and green screen background. The remaining names
 * hold session, creation, search and platform keys. The annotation classes have no members of
 * their own, and their companions only hold the values. Runtime retention keeps these annotations
 * visible to reflection wherever they are applied.
 */
package com.ss.android.ugc.tools

object CukaieConstants {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Restore {
        companion object {
            /**
             * The Restore codes are the distinct ints 0 to 2, so plain equality tells the cases
             * apart.
             */
            const val RESTORE_NONE = 0

            const val RESTORE_DRAFT = 1

            const val RESTORE_CRASH = 2
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class MonitorStatus {
        companion object {
            const val SUCCESS = 0

            const val ERROR = 1
        }
    }

    object KEYS {
        const val KEY_SESSION_ID = "session_id"
        const val KEY_CREATION_ID = "creation_id"
        const val KEY_SEARCH_KEYWORD = "keyword"
        const val KEY_SEARCH_KEYWORD_SESSION_ID = "search_keyword_session_id"
        const val KEY_SEARCH_SESSION_ID = "search_session_id"
        const val KEY_DEVICE_PLATFORM = "device_platform"
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class RecordMode {
        companion object {
            const val RECORD_MODE_NORMAL = 0

            const val RECORD_MODE_GAME = 1

            const val RECORD_MODE_NOW = 2
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class DataLoadType {
        companion object {
            const val TRENDING = "trending"

            const val SEARCH = "search"
        }
    }

    /**
     * This is a plain object rather than an annotation, so these strings have no marker type to
     * tag parameters with.
     */
    object GreenScreenBackgroundType {
        const val EMPTY = "empty"
        const val LIBRARY = "library"
        const val ORIGINAL = "original"
    }

    const val EXTRA_STICKER_SCENE = "scene"
}

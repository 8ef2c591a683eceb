/*
 * Builds an in-memory SQLite media database with real files behind its rows, and registers
 * MediaProvider over it. Code that reads the media store through a ContentResolver then sees a
 * camera folder. fill() writes the files and inserts their rows, copies the folder to shared
 * storage, and publishes the database through MediaProvider's static db before registering the
 * provider. Robolectric shadow entries for the song and the readable video are registered
 * alongside. MediaProvider turns each query into SQL against the table named in the uri path, and
 * opens a row's file by its _id.
 */
package com.volcengine.ck.album

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.FileOutputStream

/**
 * Fills Robolectric's media store the way a phone's camera folder would hold it: photos, a GIF and
 * videos written as files under DCIM/Camera, with their rows in the images and video tables (and a
 * song in the audio table) of a content provider registered for the "media" authority. A video the
 * engine can read gets its metadata (and a player entry); `broken.mp4` has none, so the import
 * check refuses it.
 */
object MediaStoreFill {
    @JvmStatic
    fun fill(): String {
        val context = RuntimeEnvironment.getApplication()
        // Files live under the app's files dir; the copy in shared storage is made further down.
        val dir = File(context.filesDir, "DCIM/Camera").apply { mkdirs() }
        // create(null) opens an in-memory database that lives only in this process.
        val db = SQLiteDatabase.create(null)
        // One column set serves both the images and video tables, so row() can fill either.
        val columns = "_id INTEGER PRIMARY KEY, _data TEXT, relative_path TEXT, date_modified INTEGER, date_added INTEGER, " +
            "datetaken INTEGER, width INTEGER, height INTEGER, _size INTEGER, bucket_id TEXT, bucket_display_name TEXT, " +
            "mime_type TEXT, _display_name TEXT, duration INTEGER, orientation INTEGER"
        db.execSQL("CREATE TABLE images ($columns)")
        db.execSQL("CREATE TABLE video ($columns)")
        // A seconds counter that grows by 60 per row, so every later insert is newer: sunset.jpg
        // gets 1_700_000_060, forest.png 1_700_000_120, and so on.
        var date = 1_700_000_000L
        // Insertion order fixes the _id values: in images sunset.jpg 1, forest.png 2, wave.gif 3;
        // in video beach.mp4 1, broken.mp4 2.
        fun row(table: String, file: File, mime: String, width: Int, height: Int, duration: Long) {
            date += 60
            db.insert(table, null, ContentValues().apply {
                put("_data", file.path); put("relative_path", "DCIM/Camera/"); put("date_modified", date)
                // datetaken is in milliseconds (date * 1000), while date_added and date_modified
                // stay in seconds.
                put("date_added", date); put("datetaken", date * 1000); put("width", width); put("height", height)
                // _size is read after the file is written, so it is the real length; every row
                // shares the camera bucket.
                put("_size", file.length()); put("bucket_id", "camera"); put("bucket_display_name", "Camera")
                put("mime_type", mime); put("_display_name", file.name); put("duration", duration); put("orientation", 0)
            })
        }
        listOf("sunset.jpg" to Color.rgb(250, 140, 60), "forest.png" to Color.rgb(40, 140, 70)).forEach { (name, color) ->
            val file = File(dir, name)
            // A solid 64 x 48 bitmap, matching the width and height written to its row.
            val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            FileOutputStream(file).use {
                // The extension picks the format; quality 90 matters only for JPEG.
                bitmap.compress(if (name.endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it)
            }
            row("images", file, if (name.endsWith(".png")) "image/png" else "image/jpeg", 64, 48, 0)
        }
        val gif = File(dir, "wave.gif").apply { writeBytes(GIF_1X1) }
        row("images", gif, "image/gif", 1, 1, 0)
        val video = File(dir, "beach.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The row's 4_000 ms matches the DURATION metadata registered for this file further down.
        row("video", video, "video/mp4", 640, 360, 4_000)
        // Only 16 zero bytes and no registered metadata, although its row claims 3_000 ms.
        val broken = File(dir, "broken.mp4").apply { writeBytes(ByteArray(16)) }
        row("video", broken, "video/mp4", 640, 360, 3_000)
        // Each item also where the picker hands it on (the shared storage's root, relative path and name), as a device keeps it.
        val shared = File(Environment.getExternalStorageDirectory(), "DCIM/Camera")
        // overwrite = true replaces files left by an earlier fill in the same run.
        dir.copyRecursively(shared, overwrite = true)

        // An audio file for the editor's local music page (its own table: title, artist).
        val song = File(context.filesDir, "Music/theme.m4a").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024)) }
        // Audio has its own table and columns; table() sends uris whose path has an "audio"
        // segment here.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT, duration INTEGER, date_added INTEGER)")
        // date_added reuses the counter as it stands after the fifth row (1_700_000_300), so the
        // song is the newest item.
        db.execSQL("INSERT INTO audio (_data, title, artist, duration, date_added) VALUES (?, 'Theme', 'Band', 5000, ?)", arrayOf(song.path, date))
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        // MediaInfo(5_000, 0): a 5 s duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path), ShadowMediaPlayer.MediaInfo(5_000, 0))
        // Must be set before the provider is registered; the provider reads only this static
        // field, with !!.
        MediaProvider.db = db
        // From here on, ContentResolver calls for the media authority reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // What the engine and the player read from the good video (by its uri, its file, and the path the picker hands
        // on: the shared storage's root, relative path and name), its first frame included; the broken one has nothing.
        val videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)
        // beach.mp4's path under shared storage, one of the forms the video is looked up by.
        val picked = File(shared, "beach.mp4").path
        val firstFrame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 120, 200)) }
        // The same entries go under three keys, because the shadows match on the exact source: the
        // content uri with id 1 (beach.mp4's video row), the files-dir path and the shared path.
        for (source in listOf(DataSource.toDataSource(context, videoUri), DataSource.toDataSource(video.path), DataSource.toDataSource(picked))) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360")
            ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(4_000, 0))
            // A frame at time 0, so a first-frame read from any of these sources gets the 640 x
            // 360 bitmap.
            ShadowMediaMetadataRetriever.addFrame(source, 0, firstFrame)
        }
        return "media store: 3 images (sunset.jpg, forest.png, wave.gif) and 2 videos (beach.mp4 4 s, broken.mp4 unreadable) in ${dir.path}, audio Music/theme.m4a (5 s)"
    }

    /** A 1x1 GIF89a. */
    private val GIF_1X1 = byteArrayOf(
        0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80.toByte(), 0, 0, 0, 0, 0, 0xff.toByte(), 0xff.toByte(),
        0xff.toByte(), 0x21, 0xf9.toByte(), 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b
    )

    /** The media store's provider over the tables: queries with the bundle form, and a row's file. */
    class MediaProvider : ContentProvider() {
        // Nothing to prepare; the database arrives through the companion's db.
        override fun onCreate() = true

        private fun table(uri: Uri) = listOf("video", "audio").firstOrNull { uri.pathSegments.contains(it) } ?: "images"

        // Bundle form: builds one SELECT from the uri and the standard SQL query-arg keys.
        override fun query(uri: Uri, projection: Array<out String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor {
            val where = mutableListOf<String>()
            val args = mutableListOf<String>()
            // A numeric last segment becomes an _id filter. Its argument goes in first because
            // this clause comes first in the WHERE.
            uri.lastPathSegment?.toLongOrNull()?.let { where += "_id = ?"; args += it.toString() }
            // The caller's selection is parenthesised so its ORs cannot escape the AND with the
            // _id clause.
            queryArgs?.getString("android:query-arg-sql-selection")?.let { where += "($it)" }
            queryArgs?.getStringArray("android:query-arg-sql-selection-args")?.let { args += it }
            // A null projection selects every column; otherwise the names are joined with ", ".
            val sql = StringBuilder("SELECT ${projection?.joinToString() ?: "*"} FROM ${table(uri)}")
            // Example: …/video/media/1 with selection "mime_type = ?" gives SELECT * FROM video
            // WHERE _id = ? AND (mime_type = ?), with args [1, video/mp4].
            if (where.isNotEmpty()) sql.append(" WHERE ").append(where.joinToString(" AND "))
            // Sort and limit strings are appended as given, sort before limit as SQL requires.
            queryArgs?.getString("android:query-arg-sql-sort-order")?.let { sql.append(" ORDER BY ").append(it) }
            queryArgs?.getString("android:query-arg-sql-limit")?.let { sql.append(" LIMIT ").append(it) }
            return db!!.rawQuery(sql.toString(), args.toTypedArray())
        }

        // The five-argument query maps its pieces onto the same bundle keys and delegates, so both
        // entry points build the same SQL.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            query(uri, projection, Bundle().apply {
                selection?.let { putString("android:query-arg-sql-selection", it) }
                selectionArgs?.let { putStringArray("android:query-arg-sql-selection-args", it) }
                sortOrder?.let { putString("android:query-arg-sql-sort-order", it) }
            }, null)

        // Looks the file up by the _id in the uri's last segment and opens it read-only whatever
        // mode is asked for. An unknown id raises FileNotFoundException.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val path = db!!.rawQuery("SELECT _data FROM ${table(uri)} WHERE _id = ?", arrayOf(uri.lastPathSegment)).use {
                if (it.moveToFirst()) it.getString(0) else throw java.io.FileNotFoundException(uri.toString())
            }
            return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
        }

        // The type is unknown, and insert, delete and update change nothing.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

        companion object {
            /**
             * Shared by every provider instance and replaced by each fill().
             */
            var db: SQLiteDatabase? = null
        }
    }
}

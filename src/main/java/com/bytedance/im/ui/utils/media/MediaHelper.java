/*
 * Loads every image and video row from the shared external MediaStore on a new background thread,
 * turns each row into a MediaInfo and merges both kinds into one list ordered newest first.
 * getAllMedia starts the thread, calls getImages and then getVideos, sorts the combined list by
 * last-modified time, and hands either the list or an error to an OnMediaLoadListener on the main
 * looper. The two query helpers share no state. Each opens its own cursor and closes it in a
 * finally block, so the cursor is released even when reading a row throws.
 */
package com.bytedance.im.ui.utils.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.ContentResolverCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用于获取媒体信息
 */


public class MediaHelper {

    /**
     * Returns at once. The listener is called later on the main thread, once, with either the
     * sorted list or onError. The context must stay usable until the thread finishes.
     */
    public void getAllMedia(final Context context, final OnMediaLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared before the try so that both the error path and the success post can
                // reach it; the lambdas can capture it because it is never reassigned.
                List<MediaInfo> allMedia = new ArrayList<>();
                try {
                List<MediaInfo> list = getImages(context);
                allMedia.addAll(list);
                list = getVideos(context);
                allMedia.addAll(list);
                // The sort is descending by time, so images and videos interleave even though each
                // query is already ordered. For example, with o1 at 200 and o2 at 100, compare
                // returns 100 - 200 = -100, which puts o1 first.
                Collections.sort(allMedia, new Comparator<MediaInfo>() {
                    @Override
                    public int compare(MediaInfo o1, MediaInfo o2) {
                        return (int) (o2.getFileLastModified() - o1.getFileLastModified());
                    }
                });
                } catch (RuntimeException e) {
                    // A RuntimeException from either query or from the sort reports onError and
                    // returns before the success post. The listener therefore never receives both
                    // callbacks.
                    new Handler(Looper.getMainLooper()).post(() -> listener.onError());
                    return;
                }
                // Posting to the main looper lets the listener update UI directly.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (allMedia == null) {
                        listener.onError();
                    } else {
                        listener.onMediaLoad(allMedia);
                    }
                });

            }
        }).start();

    }

    /**
     * Reads all columns of every external image, ordered by DATE_MODIFIED descending. It returns
     * an empty list when the provider gives no cursor.
     */
    private List<MediaInfo> getImages(Context context) {
        List<MediaInfo> imageList = new ArrayList<>();
        Cursor query = null;
        try {
            query = ContentResolverCompat.query(
                    context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC",
                    null);
            if (query == null) {
                return imageList;
            }
            while (query.moveToNext()) {
                String name = query.getString(query.getColumnIndex
                        (MediaStore.Images.Media.DISPLAY_NAME));
                String path = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
                long size = query.getLong(query.getColumnIndex(MediaStore.Images.Media.SIZE));
                long time = query.getLong
                        (query.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                // Width and height are read as strings and passed to MediaInfo unchanged.
                String with = query.getString(query.getColumnIndex(MediaStore.Images.Media.WIDTH));
                String height = query.getString
                        (query.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                long id = query.getLong(query.getColumnIndex(MediaStore.Images.Media._ID));
                // Appends the row id to the collection URI; for example, id 42 yields the images
                // collection URI followed by /42.
                Uri uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                imageList.add(new MediaInfo(name, path, size, time, with, height,
                        MediaInfo.TYPE_IMAGE, uri));
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return imageList;
    }

    /**
     * Works like getImages but for videos. It calls ContentResolver.query directly and also reads
     * DURATION, which is set after construction because the constructor takes no duration.
     */
    private List<MediaInfo> getVideos(Context context) {
        List<MediaInfo> videoList = new ArrayList<>();
        Cursor query = null;
        try {
            query = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            if (query == null) {
                return videoList;
            }
            while (query.moveToNext()) {
                String name = query.getString
                        (query.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                String path = query.getString(query.getColumnIndex(MediaStore.Video.Media.DATA));
                long size = query.getLong(query.getColumnIndex(MediaStore.Video.Media.SIZE));
                long time = query.getLong
                        (query.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                String with = query.getString(query.getColumnIndex(MediaStore.Video.Media.WIDTH));
                String height = query.getString
                        (query.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                long duration = query.getLong
                        (query.getColumnIndex(MediaStore.Video.Media.DURATION));
                long id = query.getLong(query.getColumnIndex(MediaStore.Video.Media._ID));
                Uri uri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                MediaInfo info = new MediaInfo(name, path, size, time, with, height,
                        MediaInfo.TYPE_VIDEO, uri);
                info.setVideoDuration(duration);
                videoList.add(info);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return videoList;
    }

    public interface OnMediaLoadListener {
        void onMediaLoad(List<MediaInfo> mediaList);

        void onError();
    }
}

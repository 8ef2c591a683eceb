/*
 * Turns a media file path into an open read-only descriptor by scanning the external MediaStore
 * table for images or videos, newest first by DATE_ADDED, and opening the first row whose path
 * matches. On Android 9 (API 28) a row's path is its content URI string built from _ID, so callers
 * must pass that form; on other versions it is the DATA column. The descriptor returned is a dup
 * that the caller must close, and null means no match or a failed open. isContentUriExists
 * separately checks whether a content URI can be opened for reading.
 */
package com.bytedance.im.uploader.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;

import com.bytedance.im.core.service.log.IMLogService;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TTAndroidQHelper {
    private Application application;
    private static final String TAG = "ttmn";

    private IMLogService logger;

    public TTAndroidQHelper(Application app, IMLogService logger) {
        this.application = app;
        this.logger = logger;
    }

    public FileDescriptor getVideoFD(String videopath) {
        return androidQVideo(videopath);
    }


    public FileDescriptor getImageFD(String imagePath) {
        return androidQImage(imagePath);
    }

    private FileDescriptor androidQImage(String imageFile) {
        logger.log(Log.VERBOSE, TAG, TAG + ' ' + "androidQImage");
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // _ID must stay first, because the match branch reads the id with cursor.getLong(0).
        String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN};
        String[] imageFormat = {"image/jpeg", "image/png", "image/jpg"};
        // 按图片创建日期排序,默认返回所有图片
        Cursor cursor = application.getContentResolver().query(uri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC ");
        logger.log(Log.VERBOSE, TAG, TAG + ' ' + "Cursor end");

        FileDescriptor imageFD = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // 图片路径
                String imagePath = null;
                String displayName = null;
                Long dataAddTime = null;
                int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);

                int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int mediaIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);

                // DATE_ADDED holds seconds, so multiplying by 1000 gives milliseconds, e.g. 1,500
                // becomes 1,500,000.
                dataAddTime = cursor.getLong(dateColumnIndex) * 1000;


                // Example on API 28: a row with _ID 42 yields the images EXTERNAL_CONTENT_URI with
                // "/42" appended, and only an imageFile equal to that string matches.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    Uri androidPUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(cursor.getInt(mediaIdColumnIndex))).build();
                    imagePath = androidPUri.toString();


                } else {
                    displayName = cursor.getString(nameColumnIndex);
                    imagePath = cursor.getString(dataColumnIndex);
                }


                // The null check is on the row's path; a null imageFile never equals a string, so
                // the scan ends with no match and null is returned.
                if (imagePath != null && imagePath.equals(imageFile)) {
                    logger.log(Log.VERBOSE, TAG, "filepath: " + imagePath);
                    //获取图片的uri
                    Uri retUri = ContentUris.withAppendedId(uri, cursor.getLong(0));
                    try {
                        logger.log(Log.VERBOSE, TAG, "open file Descriptor result");
                        // A copy of the descriptor is returned, the caller's to close; the parcel's
                        // own is closed here.
                        try (ParcelFileDescriptor pfd = application.getContentResolver().openFileDescriptor(retUri, "r")) {
                            imageFD = Os.dup(pfd.getFileDescriptor());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stops at the first match, which under the DESC order is the most recently
                    // added row; an open failure also ends the scan, leaving imageFD null.
                    break;
                }
            }
            // Runs whether or not a match was found, releasing the query.
            cursor.close();
        }
        return imageFD;
    }

    private FileDescriptor androidQVideo(String videofile) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // 查询字段
        String[] projection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATE_MODIFIED};

        String[] mediaformat = {"video/mp4", "video/3gp", "video/aiv", "video/rmvb", "video/vob",
                "video/flv", "video/mkv", "video/mov", "video/mpg"};
        // 按视频创建日期排序,默认返回所有视频
        Cursor cursor = application.getContentResolver().query(uri, projection, null, null, MediaStore.Video.VideoColumns.DATE_ADDED + " DESC ");
        FileDescriptor videoFD = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int videoID = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                String path = null;

                // Same API 28 rule as for images: the path compared is the content URI string for
                // the row's id.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    Uri androidPUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(videoID)).build();
                    path = androidPUri.toString();


                } else {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                }

                //获取视频的uri
                Uri retUri = ContentUris.withAppendedId(uri, cursor.getLong(0));
                logger.log(Log.VERBOSE, TAG, "findpath:" + path + " , videopath" + videofile);

                // videofile must be non-null, since equals is called on it; rows with a null path
                // are simply skipped.
                if (!videofile.equals(path)) {
                    continue;
                } else {
                    try (ParcelFileDescriptor pfd = application.getContentResolver().openFileDescriptor(retUri, "r")) {
                        // As for images: a copy that the caller closes.
                        videoFD = Os.dup(pfd.getFileDescriptor());
                    } catch (IOException | ErrnoException e) {
                        e.printStackTrace();
                        // Unlike the image scan, an open failure moves on to later rows, so a
                        // second row with the same path can still be opened.
                        continue;
                    }
                    break;
                }
            }
            cursor.close();
        }

        return videoFD;
    }

    /**
     * Returns true only when openAssetFileDescriptor yields a non-null descriptor, which is closed
     * at once. A null context, a null result or FileNotFoundException give false, while other
     * exceptions are not caught here and reach the caller.
     */
    public boolean isContentUriExists(Context context, Uri uri) {
        if (context == null) {
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        try {
            AssetFileDescriptor afd = cr.openAssetFileDescriptor(uri, "r");
            if (afd == null) {
                logger.log(Log.INFO, TAG, TAG + ' ' + ": is Uri Exists, afd == null");
                return false;
            } else {
                try {
                    afd.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e) {
            logger.log(Log.INFO, TAG, TAG + ' ' + ": is Uri Exists, file not found");
            return false;
        }
        logger.log(Log.INFO, TAG, TAG + ' ' + ": is Uri Exists == true");
        return true;
    }


}

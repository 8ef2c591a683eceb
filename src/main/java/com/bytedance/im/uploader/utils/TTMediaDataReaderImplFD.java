/*
 * Implements the uploader's BDMediaDataReader over one file. open() gets a read-only descriptor,
 * first from the content URI and, if that is null or fails, from the file path, and records the
 * file length. read() then serves positioned reads, getValue with key 0 reports the length, and
 * close() releases the descriptor. The descriptor and length are instance state shared by these
 * calls, and uploadFileType is used only for logging.
 */
package com.bytedance.im.uploader.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import com.bytedance.im.core.service.log.IMLogService;
import com.ss.bduploader.BDMediaDataReader;

import java.io.File;
import java.io.FileDescriptor;

public class TTMediaDataReaderImplFD implements BDMediaDataReader {
    private final static String TAG = "TTMediaDataReaderImplFD";
    public static final String UPLOAD_VIDEO = "UPLOAD_VIDEO";
    public static final String UPLOAD_IMAGE = "UPLOAD_IMAGE";
    private String type;

    private FileDescriptor mFd;

    private ParcelFileDescriptor mPfd;
    private long mFileLength;
    private String mPath;
    private Uri mUri;

    private IMLogService logger;
    private final Context mContext;

    public TTMediaDataReaderImplFD(Context context, IMLogService logger, String type, String path, Uri uri) {
        mContext = context;
        mPath = path;
        mUri = uri;
        this.logger = logger;
        this.type = type;
    }

    @Override
    public int open(int uploadFileType) {
        logger.log(Log.VERBOSE, TAG, "open fileIndex:" + uploadFileType);
        if (mContext == null) {
            return -1;
        }

        // A second open() does nothing while a descriptor is held, so the length from the first
        // open is kept.
        if (mFd != null) {
            return 1;
        }

        final ContentResolver cr = mContext.getApplicationContext().getContentResolver();
        try {
            if (mUri != null)
                mPfd = cr.openFileDescriptor(mUri, "r");
        } catch (Exception e) {
            logger.log(Log.INFO, TAG, "openFileDescriptor by uri failed:" + Log.getStackTraceString(e));
            mPfd = null;
        }


        // 通过 uri 打开失败时，改用文件路径
        if (mPfd == null) {
            try {
                mPfd = ParcelFileDescriptor.open(new File(mPath), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                logger.log(Log.INFO, TAG, "openFileDescriptor by path  failed:" + Log.getStackTraceString(e));
                mPfd = null;
            }
        }


        // If neither source opened, mFd stays null and open still returns 1; read() then returns
        // -1.
        if (mPfd != null) {
            mFd = mPfd.getFileDescriptor();
            try {

                // Seeking to the end returns that offset, which is the file size; if it fails,
                // mFileLength stays 0 and every read() returns 0.
                mFileLength = Os.lseek(mFd, 0, OsConstants.SEEK_END);
            } catch (Exception e) {
                logger.log(Log.INFO, TAG, "openFileDescriptor lseek failed:" + Log.getStackTraceString(e));
            }
        }
        return 1;
    }


    @Override
    public int read(int uploadFileType, long position, byte[] buffer, int len) {
        logger.log(Log.VERBOSE, TAG, "read fileIndex:" + uploadFileType + ", offset:" + position + ", dataSize:" + buffer.length + ", size:" + len);
        int res;
        if (mFd == null) {
            return -1;
        }
        // A position at or past the end reads as 0 bytes: for a 1000-byte file, position 1000
        // gives 0, while position 900 with len 200 reads at most 100 bytes.
        if (position >= mFileLength) {
            return 0;
        }
        try {
            // Every read seeks first, so the offset left by open()'s SEEK_END or by an earlier
            // read does not matter.
            Os.lseek(mFd, position, OsConstants.SEEK_SET);
            res = Os.read(mFd, buffer, 0, len);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int close(int uploadFileType) {
        if (mFd == null) {
            return 0;
        }

        try {
            Os.close(mFd);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Clearing mFd lets a later open() obtain a new descriptor.
        mFd = null;
        mPfd = null;
        return 0;
    }


    @Override
    public long getValue(int uploadFileType, int key) {
        // key 0 查询文件长度
        if (key == 0) {
            return mFileLength;
        }
        return 0;
    }

}

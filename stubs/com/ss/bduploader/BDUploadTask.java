// Stand-in for the VOD upload service behind the TTSDK uploaders (com.ss.bduploader): a small working
// replacement that stores each file it receives, with what it was told about it, under a folder of this
// machine (system property "bduploader.store", else <java.io.tmpdir>/vod-store/<space>) and answers with
// the id, StoreUri and file URL it gave it.
package com.ss.bduploader;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

abstract class BDUploadTask {

    static final int WHAT_DONE = 0;
    static final int WHAT_PROGRESS = 1;
    static final int WHAT_FAIL = 2;
    static final int ERROR_AUTH = -1;
    static final int ERROR_FILE = -2;
    static final int ERROR_IO = -3;

    private String mPathName;
    private String mAccessKey;
    private String mSecretKey;
    private String mSessionToken;
    private String mSpaceName;

    public void setPathName(String pathName) {
        mPathName = pathName;
    }

    public void setTopAccessKey(String accessKey) {
        mAccessKey = accessKey;
    }

    public void setTopSecretKey(String secretKey) {
        mSecretKey = secretKey;
    }

    public void setTopSessionToken(String sessionToken) {
        mSessionToken = sessionToken;
    }

    public void setSpaceName(String spaceName) {
        mSpaceName = spaceName;
    }

    private BDMediaDataReader mReader;

    /** The file's bytes come from the reader instead of a path. */
    public void setMediaDataReader(BDMediaDataReader reader) {
        mReader = reader;
    }

    /** Copies what the reader gives into a temporary file and uploads that. */
    private String readerToFile() throws java.io.IOException {
        File tmp = File.createTempFile("reader", ".part");
        if (mReader.open(0) < 0) {
            throw new java.io.IOException("reader refused to open");
        }
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[64 * 1024];
            long pos = 0;
            for (int n; (n = mReader.read(0, pos, buffer, buffer.length)) > 0; pos += n) {
                out.write(buffer, 0, n);
            }
        } finally {
            mReader.close(0);
        }
        return tmp.getPath();
    }

    /** "video" or the material's file type. */
    abstract String fileType();

    /** What the service keeps about the file beside its type, id and place. */
    abstract void describe(JSONObject info);

    abstract void log(int what, int code, String msg);

    abstract void stage(int errorCode, long tryCount);

    abstract void notify(int what, long parameter, BDVideoInfo info);

    /** Uploads on a thread of its own; the listener hears the progress and the result. */
    public void start() {
        new Thread(this::upload, "bduploader").start();
    }

    private void upload() {
        stage(0, 1);
        // The credentials are only checked for being non-empty. Any non-empty key, secret and
        // token pass, whereas the real service authenticates them.
        if (empty(mAccessKey) || empty(mSecretKey) || empty(mSessionToken) || empty(mSpaceName)) {
            fail(ERROR_AUTH, "refused: access key, secret key, session token and space name are all needed");
            return;
        }
        if (mReader != null) {
            try {
                mPathName = readerToFile();
            } catch (Exception e) {
                fail(ERROR_FILE, String.valueOf(e));
                return;
            }
        }
        File source = new File(mPathName == null ? "" : mPathName);
        if (!source.isFile()) {
            fail(ERROR_FILE, "no file at " + mPathName);
            return;
        }
        try {
            File space = new File(System.getProperty("bduploader.store",
                    new File(System.getProperty("java.io.tmpdir"), "vod-store").getPath()), mSpaceName);
            space.mkdirs();
            File part = File.createTempFile("upload", ".part", space);
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            long size = source.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    digest.update(buffer, 0, n);
                    sent += n;
                    log(WHAT_PROGRESS, 0, "progress " + (size == 0 ? 100 : sent * 100 / size) + "%");
                }
            }
            String name = source.getName();
            String id = ("video".equals(fileType()) ? "v" : "m") + String.format("%040x", new BigInteger(1, digest.digest())).substring(0, 24);
            File stored = new File(space, id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
            if (!part.renameTo(stored) && !(stored.isFile() && part.delete())) {
                throw new java.io.IOException("can't store " + stored);
            }
            JSONObject info = new JSONObject();
            info.put("Vid", id);
            info.put("FileType", fileType());
            info.put("StoreUri", mSpaceName + "/" + stored.getName());
            info.put("Url", stored.toURI().toString());
            info.put("Size", size);
            describe(info);
            Files.write(new File(space, id + ".json").toPath(), info.toJSONString().getBytes(StandardCharsets.UTF_8));
            BDVideoInfo result = new BDVideoInfo();
            result.mVideoId = id;
            result.mVideoMediaInfo = info.toJSONString();
            result.mTosKey = stored.toURI().toString();
            log(WHAT_DONE, 0, "stored " + info.getString("StoreUri"));
            notify(WHAT_DONE, 0, result);
        } catch (Exception e) {
            fail(ERROR_IO, String.valueOf(e));
        }
    }

    private void fail(int code, String msg) {
        stage(code, 1);
        log(WHAT_FAIL, code, msg);
        BDVideoInfo info = new BDVideoInfo();
        info.mErrorCode = code;
        info.mErrorMsg = msg;
        notify(WHAT_FAIL, code, info);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}

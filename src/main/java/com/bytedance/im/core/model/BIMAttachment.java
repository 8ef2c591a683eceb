/*
 * A mutable holder that is serialized with its message, apart from its two URIs. The ext map
 * starts empty and its setter turns null into an empty map, so getExt never returns null. No
 * setter checks a range or keeps two fields in step.
 */
package com.bytedance.im.core.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A media file of a message: local path or URI to upload, remote URL after upload, and its ext
 * (sizes, duration, name).
 */
public class BIMAttachment implements Serializable {
    private String msgUuid;
    private int index;
    private String type;
    private long length;
    private String localPath;
    /**
     * Both Uri fields are transient, so after Java deserialization they come back null; localPath
     * and remoteUrl are the fields that survive.
     */
    private transient Uri uploadUri;
    private transient Uri localUri;
    private String remoteUrl;
    private String mimeType;
    private String hash;
    private String displayType;
    private boolean needEncrypt;
    /**
     * Stored as given: no range such as 0 to 100 is enforced here.
     */
    private int uploadProgress;
    /**
     * Starts empty rather than null, so callers can add keys without a null check.
     */
    private Map<String, String> ext = new HashMap<>();

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Uri getUploadUri() {
        return uploadUri;
    }

    public void setUploadUri(Uri uploadUri) {
        this.uploadUri = uploadUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    /**
     * Returns the live map, so changes made through it write straight into this attachment.
     */
    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        // A null argument is replaced by a fresh empty map; any other map is kept as the same
        // instance, so later changes made by the caller show through.
        this.ext = ext == null ? new HashMap<String, String>() : ext;
    }

    @Override
    public String toString() {
        // Prints only type, length, local path and remote URL; the URIs, hash and ext are left
        // out.
        return "BIMAttachment{type=" + type + ", length=" + length + ", localPath=" + localPath + ", remoteUrl=" + remoteUrl + "}";
    }
}

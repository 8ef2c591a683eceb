/*
 * Mutable holder of an uploaded video's vid, cover URI and video URI, filled through setters and
 * handed to IMUploadListener<IMVideoUploadResult>.onSuccess.
 */
package com.bytedance.im.core.service.uploader;

public class IMVideoUploadResult {
    private String vid;
    private String coverUri;
    private String uri;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}

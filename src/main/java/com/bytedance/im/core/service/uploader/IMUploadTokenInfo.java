/*
 * Holds the access key, secret access key, token, service id and space name that an upload runs
 * with. The constructor sets them once and getters read them.
 */
package com.bytedance.im.core.service.uploader;

/**
 * Short-lived upload credentials and where the upload goes.
 */
public class IMUploadTokenInfo {
    private String accessKey;
    private String secretAccessKey;
    private String token;
    private String serviceId;
    private String spaceName;

    /**
     * Arguments go into the fields in the order given; with no setters, an instance keeps these
     * values for its whole life.
     */
    public IMUploadTokenInfo(String accessKey, String secretAccessKey, String token, String serviceId, String spaceName) {
        this.accessKey = accessKey;
        this.secretAccessKey = secretAccessKey;
        this.token = token;
        this.serviceId = serviceId;
        this.spaceName = spaceName;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getToken() {
        return token;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getSpaceName() {
        return spaceName;
    }
}

/*
 * Mutable holder for an image upload result: the algorithm, encryptTosKey, secKey and originTosKey
 * strings, plus an isSec flag. Each field has a plain getter and setter; the flag's setter is
 * named setIsSec, while its getter is isSec.
 */
package com.bytedance.im.core.service.uploader;

public class IMImageUploadResult {
    private String algorithm;
    private String encryptTosKey;
    private String secKey;
    private boolean isSec;
    private String originTosKey;

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getEncryptTosKey() {
        return encryptTosKey;
    }

    public void setEncryptTosKey(String encryptTosKey) {
        this.encryptTosKey = encryptTosKey;
    }

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public boolean isSec() {
        return isSec;
    }

    public void setIsSec(boolean isSec) {
        this.isSec = isSec;
    }

    public String getOriginTosKey() {
        return originTosKey;
    }

    public void setOriginTosKey(String originTosKey) {
        this.originTosKey = originTosKey;
    }
}

package com.bytedance.im.core.model.inner.msg;

/**
 * Content backed by an attachment file, with the path it is downloaded to.
 */
public class BIMFileBaseElement extends BIMBaseElement {
    protected String downloadPath = "";

    public String getDownloadPath() {
        return downloadPath;
    }
}

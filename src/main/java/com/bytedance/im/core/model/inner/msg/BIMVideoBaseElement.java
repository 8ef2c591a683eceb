package com.bytedance.im.core.model.inner.msg;

/**
 * Content backed by a video attachment.
 */
public class BIMVideoBaseElement extends BIMFileBaseElement {
}

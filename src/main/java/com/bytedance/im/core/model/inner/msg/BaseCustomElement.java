package com.bytedance.im.core.model.inner.msg;

/**
 * Base of the custom message classes registered with BIMClient.registerMessageElement.
 */
public class BaseCustomElement extends BIMCustomElement {
}

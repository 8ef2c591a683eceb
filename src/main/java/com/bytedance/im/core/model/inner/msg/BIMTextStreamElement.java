package com.bytedance.im.core.model.inner.msg;

/**
 * Text that arrives in parts (a stream message).
 */
public class BIMTextStreamElement extends BIMTextElement {
}

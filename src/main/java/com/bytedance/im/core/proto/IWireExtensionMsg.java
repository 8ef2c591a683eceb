package com.bytedance.im.core.proto;

/**
 * A message that also travels as an extension of RequestBody, under its own tag in
 * RequestBody's adapter map.
 */
public interface IWireExtensionMsg {
}

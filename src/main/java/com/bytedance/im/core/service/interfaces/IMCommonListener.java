/*
 * Generic listener that receives the new data each time it changes.
 */
package com.bytedance.im.core.service.interfaces;

public interface IMCommonListener<T> {
    void onChanged(T data);
}

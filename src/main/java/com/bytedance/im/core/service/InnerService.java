package com.bytedance.im.core.service;

/**
 * The SDK's own services; they take no cloud config.
 */
public interface InnerService extends ExpandService {
    @Override
    default void onConfigReady(String config) {
    }
}

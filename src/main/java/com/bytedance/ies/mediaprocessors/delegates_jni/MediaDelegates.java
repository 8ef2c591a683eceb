/*
 * Empty public class with no fields, methods or state.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class MediaDelegates {
}

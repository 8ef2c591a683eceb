/*
 * An empty public class in this package, with no fields or methods.
 */
package com.bytedance.ies.mediaprocessors.gameplay_jni;

public class GamePlay {
}

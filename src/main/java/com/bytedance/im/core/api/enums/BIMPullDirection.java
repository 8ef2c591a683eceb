/*
 * Pull order from an anchor: ascending or descending.
 */
package com.bytedance.im.core.api.enums;

public enum BIMPullDirection {
    ASC,
    DESC
}

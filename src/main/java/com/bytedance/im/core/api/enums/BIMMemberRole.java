/*
 * Member roles and their ints: normal 0, owner 1, admin 2. getValue gives the int.
 */
package com.bytedance.im.core.api.enums;

public enum BIMMemberRole {
    BIM_MEMBER_ROLE_NORMAL(0),
    BIM_MEMBER_ROLE_OWNER(1),
    BIM_MEMBER_ROLE_ADMIN(2);

    private final int value;

    BIMMemberRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

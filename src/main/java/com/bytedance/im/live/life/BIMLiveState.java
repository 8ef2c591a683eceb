package com.bytedance.im.live.life;

/**
 * Where a member is in a live group's life.
 */
public enum BIMLiveState {
    STATE_IDLE,
    STATE_JOINING,
    STATE_IN_LIVE,
    STATE_LEAVING,
    STATE_LEFT
}

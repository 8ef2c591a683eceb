/*
 * A mutable holder; the ext map starts empty and is never null.
 */
package com.bytedance.im.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The current user's own settings of a conversation.
 */
public class ConversationSettingInfo {
    private boolean stickTop;
    private boolean mute;
    private Map<String, String> ext = new HashMap<>();

    public boolean isStickTop() {
        return stickTop;
    }

    public void setStickTop(boolean stickTop) {
        this.stickTop = stickTop;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        // A null argument becomes a fresh empty map; any other map is kept as the same instance.
        this.ext = ext == null ? new HashMap<String, String>() : ext;
    }
}

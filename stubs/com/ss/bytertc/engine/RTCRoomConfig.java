// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): how a room is joined.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.type.ChannelProfile;

public class RTCRoomConfig {
    public final ChannelProfile profile;
    /** The user's audio and video are published as soon as it is in the room. */
    public final boolean isAutoPublish;
    public final boolean isAutoSubscribeAudio;
    public final boolean isAutoSubscribeVideo;

    public RTCRoomConfig(ChannelProfile profile, boolean isAutoPublish, boolean isAutoSubscribeAudio, boolean isAutoSubscribeVideo) {
        this.profile = profile;
        this.isAutoPublish = isAutoPublish;
        this.isAutoSubscribeAudio = isAutoSubscribeAudio;
        this.isAutoSubscribeVideo = isAutoSubscribeVideo;
    }
}

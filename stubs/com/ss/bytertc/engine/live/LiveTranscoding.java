// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): a server mixing task's settings: the room,
// the URL it pushes to, the output video and audio, and where each user's video goes.
package com.ss.bytertc.engine.live;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a server mixing task's settings as plain mutable fields with defaults: server mixing,
 * 360x640 video at 15 fps and 500 kbps, 48000 Hz two-channel audio at 64 kbps, and an empty
 * layout. Region setters return the region so calls chain, and Layout.Builder.builder() copies its
 * list into a read-only one, so regions added to the builder afterwards do not reach a layout
 * already built.
 */
public class LiveTranscoding {

    public enum TranscoderRenderMode {
        RENDER_HIDDEN
    }

    public static class VideoConfig {
        public int width = 360;
        public int height = 640;
        public int fps = 15;
        public int kBitRate = 500;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public void setKBitRate(int kBitRate) {
            this.kBitRate = kBitRate;
        }
    }

    public static class AudioConfig {
        public int sampleRate = 48000;
        public int channels = 2;
        public int kBitRate = 64;

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        public void setChannels(int channels) {
            this.channels = channels;
        }

        public void setKBitRate(int kBitRate) {
            this.kBitRate = kBitRate;
        }
    }

    /** One user's video in the mix; position and size are fractions of the output. */
    public static class Region {
        public String uid;
        public String roomId;
        public boolean localUser;
        public double x, y, width, height, alpha = 1;
        public int zorder;
        public TranscoderRenderMode renderMode = TranscoderRenderMode.RENDER_HIDDEN;

        public Region uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Region roomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Region setLocalUser(boolean localUser) {
            this.localUser = localUser;
            return this;
        }

        public Region position(double x, double y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Region size(double width, double height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Region alpha(double alpha) {
            this.alpha = alpha;
            return this;
        }

        public Region zorder(int zorder) {
            this.zorder = zorder;
            return this;
        }

        public Region renderMode(TranscoderRenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        @Override
        public String toString() {
            return uid + " at " + x + "," + y + " size " + width + "x" + height;
        }
    }

    public static class Layout {
        private final List<Region> regions;

        Layout(List<Region> regions) {
            this.regions = Collections.unmodifiableList(new ArrayList<>(regions));
        }

        public List<Region> getRegions() {
            return regions;
        }

        public static class Builder {
            private final List<Region> regions = new ArrayList<>();

            public Builder addRegion(Region region) {
                regions.add(region);
                return this;
            }

            public Layout builder() {
                return new Layout(regions);
            }
        }
    }

    private String roomId;
    private String userId;
    private String url;
    private ByteRTCStreamMixingType mixType = ByteRTCStreamMixingType.STREAM_MIXING_BY_SERVER;
    private VideoConfig video = new VideoConfig();
    private AudioConfig audio = new AudioConfig();
    private Layout layout = new Layout.Builder().builder();

    public static LiveTranscoding getDefualtLiveTranscode() {
        return new LiveTranscoding();
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setMixType(ByteRTCStreamMixingType mixType) {
        this.mixType = mixType;
    }

    public ByteRTCStreamMixingType getMixType() {
        return mixType;
    }

    public VideoConfig getVideo() {
        return video;
    }

    public void setVideo(VideoConfig video) {
        this.video = video;
    }

    public AudioConfig getAudio() {
        return audio;
    }

    public void setAudio(AudioConfig audio) {
        this.audio = audio;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }
}

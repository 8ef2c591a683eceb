package com.caltanex.app.newhjswapp.beannew;

import java.io.Serializable;

/** A recorded live stream (playback) as the media search gives it: BasicInfo {Name, CoverUrl, MediaUrl}. */
public class TxLiveResponseList implements Serializable {
    private BasicInfoBean BasicInfo;

    public BasicInfoBean getBasicInfo() {
        return BasicInfo;
    }

    public static class BasicInfoBean implements Serializable {
        private String Name;
        private String CoverUrl;
        private String MediaUrl;

        public String getName() {
            return Name;
        }

        public String getCoverUrl() {
            return CoverUrl;
        }

        public String getMediaUrl() {
            return MediaUrl;
        }
    }
}

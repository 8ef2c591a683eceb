// Stand-in for the IM SDK engine's download paths (com.bytedance.im.core.download.SavePathParams):
// where a message's media of one size is saved, under the app's files.
package com.bytedance.im.core.download;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.model.Message;

import java.io.File;

public class SavePathParams {
    private final Message message;
    private DownloadMediaType type = DownloadMediaType.IMG_ORIGIN;

    public SavePathParams(Message message) {
        this.message = message;
    }

    public void setType(DownloadMediaType type) {
        this.type = type;
    }

    public String getSavePath() {
        File base = IMClient.inst().getContext() == null ? new File(System.getProperty("java.io.tmpdir"))
                : IMClient.inst().getContext().getFilesDir();
        return new File(new File(base, "im_media"), message.getUuid() + "_" + type.name().toLowerCase()).getPath();
    }
}

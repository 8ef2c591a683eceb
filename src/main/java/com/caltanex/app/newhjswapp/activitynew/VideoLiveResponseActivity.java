/*
 * Plays a live room's recording taken from the intent extra "TxLiveResponseList", handing the
 * parent player its media URL and title.
 */
package com.caltanex.app.newhjswapp.activitynew;

import com.caltanex.app.VideoDetailsActivity;
import com.caltanex.app.newhjswapp.beannew.TxLiveResponseList;

/** A live room's recording ("TxLiveResponseList") playing under its name. */
public class VideoLiveResponseActivity extends VideoDetailsActivity {
    @Override
    protected String[] video() {
        // The extra must be present and hold BasicInfo; the returned array keeps the URL first and
        // the name second.
        TxLiveResponseList.BasicInfoBean info = ((TxLiveResponseList) getIntent().getSerializableExtra("TxLiveResponseList")).getBasicInfo();
        return new String[]{info.getMediaUrl(), info.getName()};
    }
}

// Stand-in for the IM UI kit's user source (Volcengine IM UI kit): the app tells the kit who a user id is.
package com.bytedance.im.ui.api;

import com.bytedance.im.core.api.interfaces.BIMResultCallback;

import java.util.List;

public interface BIMUserProvider {

    /** The user of this id, as the kit's screens show it. */
    BIMUIUser getUserInfo(long uid);

    /** The users of these ids, in their order, answered on the main thread. */
    void getUserInfoListAsync(List<Long> uidList, BIMResultCallback<List<BIMUIUser>> callback);
}

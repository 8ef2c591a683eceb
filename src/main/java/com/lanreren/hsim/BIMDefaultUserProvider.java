package com.lanreren.hsim;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.ui.api.BIMUIUser;
import com.bytedance.im.ui.api.BIMUserProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The UI client's users when the app keeps no profiles: each uid gets a default name, and the users
 * made are kept, the most recently used at most {@code maxCount}.
 */
public class BIMDefaultUserProvider implements BIMUserProvider {

    private final Map<Long, BIMUIUser> users;

    public BIMDefaultUserProvider(int maxCount) {
        users = new LinkedHashMap<Long, BIMUIUser>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, BIMUIUser> eldest) {
                return size() > maxCount;
            }
        };
    }

    @Override
    public synchronized BIMUIUser getUserInfo(long uid) {
        BIMUIUser user = users.get(uid);
        if (user == null) {
            user = new BIMUIUser(uid, "用户" + uid, "");
            users.put(uid, user);
        }
        return user;
    }

    @Override
    public void getUserInfoListAsync(List<Long> uidList, BIMResultCallback<List<BIMUIUser>> callback) {
        List<BIMUIUser> result = new ArrayList<>();
        for (Long uid : uidList) result.add(getUserInfo(uid));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }
}

// Stand-in for the IM UI kit's name helper (com.bytedance.im.ui.utils.BIMUINameUtils, Volcengine IM UI kit):
// the name a screen shows for a user.
package com.bytedance.im.ui.utils;

import android.text.TextUtils;

import com.bytedance.im.ui.api.BIMUIUser;

import java.util.ArrayList;
import java.util.List;

public class BIMUINameUtils {

    /** The nickname, else the user id; nothing for no user. */
    public static String getShowNickName(BIMUIUser user) {
        if (user == null) return "";
        return TextUtils.isEmpty(user.getNickName()) ? String.valueOf(user.getUid()) : user.getNickName();
    }

    public static String getShowName(BIMUIUser user) {
        return getShowNickName(user);
    }

    /** The users' names joined for one line of text. */
    public static String buildNickNameList(List<BIMUIUser> users) {
        List<String> names = new ArrayList<>();
        for (BIMUIUser user : users) names.add(getShowNickName(user));
        return TextUtils.join("、", names);
    }
}

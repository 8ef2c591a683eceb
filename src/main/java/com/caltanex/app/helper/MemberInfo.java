/*
 * Copies four fields of a member profile into SPStaticUtils preferences under fixed keys,
 * overwriting whatever the last sign-in stored there.
 */
package com.caltanex.app.helper;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.bean.MemberProfile;

/** Keeps the signed-in member's profile where the screens read it. */
public class MemberInfo {
    public static void setMemberInfo(MemberProfile profile) {
        SPStaticUtils.put("sMemberProfileCode", profile.getMemberCode());
        SPStaticUtils.put("sNickName", profile.getFullName());
        SPStaticUtils.put("sHeadImgUrl", profile.getHeadImgUrl());
        SPStaticUtils.put("sMobilePhone", profile.getMobilePhone());
    }
}

/*
 * Read-only member profile holding code, full name, phone and head image URL as text, each field
 * named like its JSON key.
 */
package com.caltanex.app.bean;

public class MemberProfile {
    private String MemberCode;
    private String FullName;
    private String MobilePhone;
    private String HeadImgUrl;

    public String getMemberCode() {
        return MemberCode;
    }

    public String getFullName() {
        return FullName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }
}

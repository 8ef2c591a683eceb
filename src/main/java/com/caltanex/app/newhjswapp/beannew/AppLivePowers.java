/*
 * Holds one member's live-streaming permission record, with member code, full name, creation time
 * and an IsLive flag, all as strings with no defaults or conversion.
 */
package com.caltanex.app.newhjswapp.beannew;

public class AppLivePowers {


    private String  MemberCode;
    /**
     * Free text; nothing here decides which values mean live access is granted.
     */
    private String  IsLive;
    private String  CreationTime;
    private String  FullName;

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public String getIsLive() {
        return IsLive;
    }

    public void setIsLive(String isLive) {
        IsLive = isLive;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }
}

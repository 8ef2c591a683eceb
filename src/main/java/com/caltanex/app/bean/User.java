/*
 * Read-only holder of the member code, named like its JSON key.
 */
package com.caltanex.app.bean;

public class User {
    private String MemberCode;

    public String getMemberCode() {
        return MemberCode;
    }
}

package com.caltanex.app.bean;

import org.litepal.crud.LitePalSupport;

/** An account that signed in on this device (LitePal), offered by the switch-account list. */
public class SwitchUserNameBean extends LitePalSupport {
    private String headImgUrl;
    private String userName;
    private String password;

    public SwitchUserNameBean() {
    }

    public SwitchUserNameBean(String headImgUrl, String userName, String password) {
        this.headImgUrl = headImgUrl;
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }
}

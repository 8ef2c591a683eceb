package com.caltanex.app.bean;

import java.io.Serializable;

public class Bulletin implements Serializable {
    private String BulletinId;
    private String Subject;

    public String getBulletinId() {
        return BulletinId;
    }

    public String getSubject() {
        return Subject;
    }
}

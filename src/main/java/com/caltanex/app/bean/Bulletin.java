/*
 * Holds one bulletin's id, subject, time and content as read-only text; Serializable, so it can
 * travel in an intent or bundle.
 */
package com.caltanex.app.bean;

import java.io.Serializable;

public class Bulletin implements Serializable {
    private String BulletinId;
    private String Subject;
    private String CreationTime;
    private String Content;

    public String getBulletinId() {
        return BulletinId;
    }

    public String getSubject() {
        return Subject;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public String getContent() {
        return Content;
    }
}

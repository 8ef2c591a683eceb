package com.caltanex.app.newhjswapp.beannew;

import java.io.Serializable;

/** A flash-sale tab: its name and the type code it lists. */
public class MadJobs implements Serializable {
    private final String name;
    private final String type;

    public MadJobs(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}

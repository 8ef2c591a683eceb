// Stand-in for APMPlus AppLog's settings (com.apm.applog.InitConfig).
package com.apm.applog;

public class InitConfig {
    private final String aid;
    private final String token;
    private final String channel;

    public InitConfig(String aid, String token, String channel) {
        this.aid = aid;
        this.token = token;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }
}

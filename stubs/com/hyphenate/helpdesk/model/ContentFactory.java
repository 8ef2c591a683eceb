// Stand-in for the Easemob kefu ContentFactory (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.model;

public class ContentFactory {
    public static class VisitorInfo {
    }

    public static VisitorInfo createVisitorInfo(Object extra) {
        return new VisitorInfo();
    }
}

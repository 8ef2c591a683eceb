package com.lanreren.hsim;

import com.bytedance.im.server.ImServer;

import uniapp.HostExample;

/**
 * What the start runner has no step for, called from steps/im.steps: a second member of the live group acting,
 * heard by the page.
 */
public class HSIMSteps {
    /**
     * A second member joins the live group and sends a text (the server stand-in acts for it); the page then asks
     * for the online count, and the answer shows what the page heard meanwhile.
     */
    public static String secondMemberJoinsAndSends(long group, long uid, String nickname, String text) throws Exception {
        ImServer.memberJoinsAndSends(group, uid, nickname, text);
        Thread.sleep(1000);
        return HostExample.call("HSIMModule", "getGroupOnlineMemberCount", "[]");
    }
}

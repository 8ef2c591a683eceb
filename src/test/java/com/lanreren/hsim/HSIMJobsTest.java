package com.lanreren.hsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.server.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uniapp.HostExample;

@RunWith(RobolectricTestRunner.class)
public class HSIMJobsTest {

    /** The IM client is one per process: each test starts it anew and leaves it so. */
    @After
    public void freshClient() {
        BIMClient.getInstance().logout();
        BIMClient.getInstance().unInitSDK();
    }

    @Before
    public void serverAndLogin() throws Exception {
        freshClient();
        ImServer.start();
        System.setProperty("bim.app.key", ImServer.DEFAULT_APP_KEY);
        HostExample.call("HSIMModule", "initSDK", "[1]");
        HostExample.call("HSIMConversationModule", "addBIMConnectListener", "[]");
        String refused = HostExample.call("HSIMModule", "login", "[1001,\"wrong-token\"]");
        assertTrue(refused, refused.contains("onTokenInvalid"));
        String accepted = HostExample.call("HSIMModule", "login", "[1001,\"\"]");
        assertTrue(accepted, accepted.contains("\\\"statusName\\\":\\\"connected\\\""));
    }

    private static String data(String out) {
        return JSON.parseObject(out.substring(out.indexOf('{'))).getString("data");
    }

    @Test
    public void liveGroupChat() throws Exception {
        String group = data(HostExample.call("HSIMModule", "createGroup", "[]"));
        HostExample.call("HSIMModule", "addGroupListener", "[]");
        HostExample.call("HSIMModule", "joinGroup", "[\"" + group + "\",{\"membercode\":\"M1\",\"nickname\":\"Ann\"}]");
        assertTrue(HostExample.call("HSIMModule", "sendGroupCustomMessage", "[2,\"like\"]").contains("发送群聊自定义"));

        String heard = HSIMSteps.secondMemberJoinsAndSends(Long.parseLong(group), 1002, "Bo", "hi all");
        assertTrue(heard, heard.contains("\\\"fun\\\":\\\"onMemberEnter\\\"") && heard.contains("\\\"text\\\":\\\"hi all\\\""));
        assertTrue(heard, heard.contains("\"data\":\"2\""));
        assertTrue(HostExample.call("HSIMModule", "dismissGroup", "[]").contains("onGroupDismissed"));
    }

    @Test
    public void joiningNoGroupIsRefusedWithTheServersCode() throws Exception {
        String out = HostExample.call("HSIMModule", "joinGroup", "[\"123\",{\"nickname\":\"Ann\"}]");
        assertEquals(1, JSON.parseObject(out.substring(out.indexOf('{'))).getIntValue("result"));
        assertTrue(out, JSON.parseObject(out.substring(out.indexOf('{'))).getIntValue("errorcode") != 0);
    }

    @Test
    public void oneToOneChatShowsInTheList() throws Exception {
        HostExample.call("HSIMConversationModule", "initConversation", "[1]");
        String conversation = data(HostExample.call("HSIMConversationModule", "createSingleConversationAndStart", "[1002]"));
        assertEquals("0:1:1001:1002", conversation);
        HostExample.call("HSIMConversationModule", "sendMessage", "[\"" + conversation + "\",\"你好\"]");

        String shown = HostExample.tap("HSIMConversationListComponent", "bim_conversation_list", false);
        assertTrue(shown, shown.endsWith("shown: bim_conversation_name=用户1002, bim_conversation_last_msg=你好"));
    }
}

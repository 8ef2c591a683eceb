/*
 * Drives HSIMModule and HSIMConversationModule through HostExample against an ImServer started
 * before each test. Every test starts logged in as user 1001, after one login with a bad token
 * that the server refuses. The shared BIMClient is logged out and uninitialised both before and
 * after each test. Each answer is a label followed by JSON from its first '{' on, whose "data",
 * "result" and "errorcode" the tests read. The server answers on other threads, so until() runs
 * the main looper and polls each condition.
 */
package com.lanreren.hsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.alibaba.fastjson.JSON;
import com.bytedance.im.app.member.user.VEUserAddActivity;
import com.bytedance.im.ui.R;
import com.bytedance.im.ui.message.BIMMessageActivity;
import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMConnectStatus;
import com.bytedance.im.server.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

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
        // Also run first, so each test begins from an uninitialised client whatever ran before it
        // in this process.
        freshClient();
        ImServer.start();
        // The app key is set before initSDK is called.
        System.setProperty("bim.app.key", ImServer.DEFAULT_APP_KEY);
        HostExample.call("HSIMModule", "initSDK", "[1]");
        HostExample.call("HSIMConversationModule", "addBIMConnectListener", "[]");
        // The bad-token login runs first, so the refused path is covered before the real one.
        HostExample.call("HSIMModule", "login", "[1001,\"wrong-token\"]");
        until(() -> BIMClient.getInstance().getCurrentUserID() == -1); // the server refused it
        HostExample.call("HSIMModule", "login", "[1001,\"\"]");
        // The second login, with an empty token, must reach the connected state.
        until(() -> BIMClient.getInstance().getConnectStatus() == BIMConnectStatus.BIM_CONNECT_STATUS_CONNECTED);
    }

    /** Runs the main looper until the condition holds (the server's answers come in on other threads). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Checked once before idling, so a condition that already holds costs no sleep.
        boolean done = condition.getAsBoolean();
        // At most 500 rounds of 20 ms, about ten seconds.
        for (int i = 0; i < 500 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            done = condition.getAsBoolean();
        }
        assertTrue(done);
    }

    private static String data(String out) {
        // Skips the label before the first '{'; an answer without one throws here.
        return JSON.parseObject(out.substring(out.indexOf('{'))).getString("data");
    }

    @Test
    public void liveGroupChat() throws Exception {
        // createGroup's data is the new group's id, passed back as a string to joinGroup.
        String group = data(HostExample.call("HSIMModule", "createGroup", "[]"));
        HostExample.call("HSIMModule", "addGroupListener", "[]");
        HostExample.call("HSIMModule", "joinGroup", "[\"" + group + "\",{\"membercode\":\"M1\",\"nickname\":\"Ann\"}]");
        // A sent custom message is answered with the success label checked here.
        assertTrue(HostExample.call("HSIMModule", "sendGroupCustomMessage", "[2,\"like\"]").contains("发送群聊自定义"));

        // User 1002 joins the group and sends a text; the returned string is what the first
        // member's listeners heard.
        String heard = HSIMSteps.secondMemberJoinsAndSends(Long.parseLong(group), 1002, "Bo", "hi all");
        // The events are JSON nested in a JSON string, hence the escaped quotes.
        assertTrue(heard, heard.contains("\\\"fun\\\":\\\"onMemberEnter\\\"") && heard.contains("\\\"text\\\":\\\"hi all\\\""));
        assertTrue(heard, heard.contains("\"data\":\"2\""));
        assertTrue(HostExample.call("HSIMModule", "dismissGroup", "[]").contains("onGroupDismissed"));
    }

    @Test
    public void joiningNoGroupIsRefusedWithTheServersCode() throws Exception {
        // No group 123 exists, so the answer must carry result 1 and the server's non-zero error
        // code.
        String out = HostExample.call("HSIMModule", "joinGroup", "[\"123\",{\"nickname\":\"Ann\"}]");
        assertEquals(1, JSON.parseObject(out.substring(out.indexOf('{'))).getIntValue("result"));
        assertTrue(out, JSON.parseObject(out.substring(out.indexOf('{'))).getIntValue("errorcode") != 0);
    }

    @Test
    public void aTextToAGroupLeftIsReportedAsFailed() throws Exception {
        String group = data(HostExample.call("HSIMModule", "createGroup", "[]"));
        HostExample.call("HSIMModule", "joinGroup", "[\"" + group + "\",{\"membercode\":\"M1\",\"nickname\":\"Ann\"}]");
        HostExample.call("HSIMModule", "quitGroup", "[]");
        String out = HostExample.call("HSIMModule", "sendGroupTextMessage", "[\"hi\"]");
        // After quitGroup the send reports result 1 and lacks the success label.
        assertTrue(out, out.contains("\"result\":1") && !out.contains("发送群聊普通消息"));
    }

    @Test
    public void oneToOneChatShowsInTheList() throws Exception {
        HostExample.call("HSIMConversationModule", "initConversation", "[1]");
        String conversation = data(HostExample.call("HSIMConversationModule", "createSingleConversationAndStart", "[1002]"));
        // The conversation id holds both user ids, 1001 then 1002.
        assertEquals("0:1:1001:1002", conversation);
        HostExample.call("HSIMConversationModule", "sendMessage", "[\"" + conversation + "\",\"你好\"]");

        // Reads the conversation list's shown row; the answer must end with the peer's name and
        // the last message.
        String shown = HostExample.tap("HSIMConversationListComponent", "bim_conversation_list", false);
        assertTrue(shown, shown.endsWith("shown: bim_conversation_name=用户1002, bim_conversation_last_msg=你好"));
    }

    @Test
    public void groupChatOfThePickedMembersOpensWithItsNotice() throws Exception {
        HostExample.call("HSIMConversationModule", "initConversation", "[1]");
        HostExample.call("HSIMConversationModule", "toGroupChat", "[]");
        // The first resumed activity is taken as the host, and the picker's result goes back to
        // it.
        Activity host = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        // The picker's intent is taken from the application's started list.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VEUserAddActivity picker = Robolectric.buildActivity(VEUserAddActivity.class, new Intent(pick)).setup().get();
        ((EditText) picker.findViewById(R.id.ve_user_add_uids)).setText("1002, 1003");
        picker.findViewById(R.id.ve_user_add_confirm).performClick();
        // Hands the picker's result to the host as if the picker had closed; the group is then
        // created off the main thread.
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // A one-element array lets the lambda keep the intent it found.
        Intent[] chat = {null};
        until(() -> (chat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        LinearLayout list = Robolectric.buildActivity(BIMMessageActivity.class, chat[0]).setup().get().findViewById(R.id.bim_message_list);
        until(() -> list.getChildCount() > 0);
        TextView notice = (TextView) list.getChildAt(0);
        // The chat's first row is the notice naming the inviter and both invited users.
        assertEquals("用户1001: 用户1001 邀请 用户1002、用户1003 加入群聊", notice.getText().toString());
    }
}

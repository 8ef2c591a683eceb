/*
 * Drives the IM client singleton against ImServer over HTTP. The client logs out, is refused twice
 * with a bad token, and logs in as uid 101. It then creates a group with uid 202, sends a message,
 * and the test reads that message from 202's long poll. Finally the test posts a message as 202
 * and waits for it on the client's listener. Callbacks and listeners append to shared lists, which
 * waitFor polls while running the main looper. Listeners are added before the events they must
 * catch, and 202's token comes from the server started first.
 */
package com.bytedance.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMConnectStatus;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMConnectListener;
import com.bytedance.im.core.api.interfaces.BIMMessageListener;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSendCallback;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.api.model.BIMMessageReadReceipt;
import com.bytedance.im.core.api.model.BIMReadReceipt;
import com.bytedance.im.core.api.model.BIMSDKConfig;
import com.bytedance.im.server.ImServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The IM core against the server stand-in: login (a wrong token refused), a group, a message each way. */
@RunWith(RobolectricTestRunner.class)
public class ImCoreTest {
    /**
     * Holds outcomes in arrival order: "ok" for a simple success, an error code for a failure, and
     * each connect status from the listener.
     */
    private final List<Object> events = new ArrayList<>();
    private final List<BIMMessage> received = new ArrayList<>();

    /**
     * Runs up to 500 rounds of pending main-looper tasks with a 20 ms sleep after each, about 10
     * seconds in all. This lets callbacks posted from other threads run. The final assertion fails
     * if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sends a GET when body is null. With a body, setDoOutput makes the request a POST carrying
     * the body in UTF-8. The whole response comes back as UTF-8 text, and an error status makes
     * getInputStream throw, which fails the test.
     */
    private static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(buf);
        }
        return buf.toString("UTF-8");
    }

    /**
     * Records each outcome into events, so the order and the count of outcomes can be asserted.
     */
    private BIMSimpleCallback simple() {
        return new BIMSimpleCallback() {
            @Override
            public void onSuccess() {
                events.add("ok");
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                events.add(code);
            }
        };
    }

    @Test
    public void loginGroupAndMessagesBothWays() throws Exception {
        String base = ImServer.start();
        String token202 = ImServer.token(202);
        BIMClient client = BIMClient.getInstance();
        client.initSDK(RuntimeEnvironment.getApplication(), 1, new BIMSDKConfig()); // once a process
        // The client is a process-wide singleton, so any earlier session is ended before the
        // listener is added and before events is checked.
        client.logout();
        client.addConnectListener(new BIMConnectListener() {
            @Override
            public void onConnectStatusChanged(BIMConnectStatus status) {
                events.add(status);
            }

            @Override
            public void onTokenInvalid(BIMErrorCode code) {
            }
        });

        // a logout tells its callback; a refused login without a callback frees the uid all the same
        client.logout(simple());
        // Only the logout's "ok" is present, so the connect listener recorded no status for it.
        assertEquals(Arrays.asList("ok"), events);
        // With no callback, the refusal can only be seen through the current user id, which
        // returns to -1.
        client.login(101, "not-a-token", null);
        waitFor(() -> client.getCurrentUserID() == -1);
        client.login(101, "not-a-token", simple());
        // The same refusal with a callback reports BIM_SERVER_NOT_LOGIN.
        waitFor(() -> events.contains(BIMErrorCode.BIM_SERVER_NOT_LOGIN));
        client.login(101, ImServer.token(101), simple());
        // Logs in with a valid token for 101 from the server, then waits for the connect
        // listener's connected status.
        waitFor(() -> events.contains(BIMConnectStatus.BIM_CONNECT_STATUS_CONNECTED));

        // One-slot arrays hold the callback results, because anonymous classes can only capture
        // effectively final locals.
        BIMConversation[] group = new BIMConversation[1];
        client.createGroupConversation(Arrays.asList(202L), new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation c) {
                group[0] = c;
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                events.add(code);
            }
        });
        waitFor(() -> group[0] != null);
        // Only 202 is passed, yet two members are expected: the creator 101 plus 202.
        assertEquals(2, group[0].getMemberCount());

        BIMMessage[] sent = new BIMMessage[1];
        client.sendMessage(client.createTextMessage("hello 202"), group[0].getConversationID(), new BIMSendCallback() {
            @Override
            public void onSuccess(BIMMessage message) {
                sent[0] = message;
            }

            @Override
            public void onError(BIMMessage message, BIMErrorCode code) {
                events.add(code);
            }
        });
        waitFor(() -> sent[0] != null);
        // a read receipt for this member's own message alone is refused, once, and nothing goes out
        int beforeReceipt = events.size();
        // beforeReceipt marks where this call's outcome will land in events, so the final check
        // sees only what came after it.
        client.sendMessageReadReceipts(Arrays.asList(sent[0]), simple());
        // the other member's long poll has the message
        JSONArray pushes = new JSONArray(http(base + "/ws/poll?token=" + token202, null));
        JSONObject message = pushes.getJSONObject(pushes.length() - 1).getJSONObject("body").getJSONObject("message");
        assertEquals(101, message.getLong("sender"));
        assertTrue(message.getString("content").contains("hello 202"));

        // and what the other member sends reaches this one's listener
        client.addMessageListener(new BIMMessageListener() {
            public void onReceiveMessage(BIMMessage m) {
                received.add(m);
            }

            public void onSendMessage(BIMMessage m) {
            }

            public void onRecallMessage(BIMMessage m) {
            }

            public void onDeleteMessage(BIMMessage m) {
            }

            public void onUpdateMessage(BIMMessage m) {
            }

            public void onReceiveMessagesReadReceipt(List<BIMMessageReadReceipt> l) {
            }

            public void onReceiveReadReceipt(List<BIMReadReceipt> l) {
            }
        });
        // Posts a request into the group as uid 202 with its own token. The content is JSON whose
        // text field getHint is expected to return.
        http(base + "/v1/im/request", new JSONObject().put("cmd", 100).put("uid", 202).put("token", token202)
                .put("body", new JSONObject().put("message", new JSONObject().put("conversation_id", group[0].getConversationID())
                        .put("message_type", 10001).put("content", "{\"text\":\"hi 101\"}"))).toString());
        waitFor(() -> !received.isEmpty());
        assertEquals("hi 101", received.get(0).getHint());
        assertEquals(202, received.get(0).getSenderUID());
        // After the mark, events holds only the receipt refusal. So the receipt was reported once,
        // and no other failure arrived in the meantime.
        assertEquals(Arrays.asList(BIMErrorCode.BIM_PARAMETER_ERROR), events.subList(beforeReceipt, events.size()));
    }
}

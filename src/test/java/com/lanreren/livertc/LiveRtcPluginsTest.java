/*
 * Calls the live plugins as a page would and checks the results from outside: LiveCdn.streams()
 * for pushed and played streams, RtcPeer for other users' engines and what they hear, and
 * LiveSteps for a person answering permission prompts. Each test starts from envInit. Pushes and
 * peers live in static registries shared across tests, so each test ends the ones it started.
 */
package com.lanreren.livertc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.bytertc.engine.RtcPeer;
import com.ss.videoarch.liveplayer.LiveCdn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uniapp.HostExample;

@RunWith(RobolectricTestRunner.class)
public class LiveRtcPluginsTest {

    /**
     * The whole output goes into the failure message, so a missing part shows what was there
     * instead.
     */
    private static void assertHas(String out, String part) {
        assertTrue(out, out.contains(part));
    }

    @Before
    public void envInit() throws Exception {
        // Three empty strings are enough for envInit to answer success.
        assertEquals("callback: -- Env.init 初始化成功 --", HostExample.call("InitLiveModule", "envInit", "[\"\",\"\",\"\"]"));
    }

    @Test
    public void permissionsDeniedThenGranted() throws Exception {
        // Each requestPermission is followed by an answer. LiveSteps clears the Activity's pending
        // flag, so the second request is asked anew instead of being answered at once with
        // nothing.
        HostExample.call("InitLiveModule", "requestPermission", "[]");
        assertHas(LiveSteps.answerPermissions(false), "callback: {\"data\":{\"msg\":\"部分权限获取失败\"},\"success\":false}");
        HostExample.call("InitLiveModule", "requestPermission", "[]");
        assertHas(LiveSteps.answerPermissions(true), "callback: {\"data\":{\"msg\":\"相关权限获取成功\"},\"success\":true}");
    }

    @Test
    public void aComponentsDeniedRequestLeavesTheModuleQuiet() throws Exception {
        // The component asks for permissions on init; a denial must reach the page with no
        // callback line at all.
        HostExample.call("AnchorPKComponent", "initUniComponent", "[\"a0\",\"r0\",\"app\",\"t\"]");
        String out = LiveSteps.answerPermissions(false);
        assertFalse(out, out.contains("callback"));
    }

    @Test
    public void previewPushesToItsUrlUntilStopped() throws Exception {
        // An empty URL starts no stream.
        HostExample.call("PreviewComponent", "startPush", "[\"\"]");
        assertFalse(LiveCdn.streams().contains("rtmp://t/p1"));
        HostExample.call("PreviewComponent", "startPush", "[\"rtmp://t/p1\"]");
        // A plain push reports its encoder settings: 720x1280 at 15 fps, 1200 kbps within an
        // 800-1900 range, front camera.
        assertHas(LiveCdn.streams(), "rtmp://t/p1: LiveCore 720x1280@15 1200 kbps (800-1900), front camera");
        HostExample.call("PreviewComponent", "stopPush", "[]");
        assertFalse(LiveCdn.streams().contains("rtmp://t/p1"));
        // and pushes again after a stop
        HostExample.call("PreviewComponent", "startPush", "[\"rtmp://t/p1\"]");
        assertHas(LiveCdn.streams(), "rtmp://t/p1: LiveCore");
        HostExample.call("PreviewComponent", "stopPush", "[]");
    }

    @Test
    public void audiencePlaysTheStreamAndJoinsTheAnchorInItsRoom() throws Exception {
        HostExample.call("PreviewComponent", "startPush", "[\"rtmp://t/s1\"]");
        // The anchor must be in s-room before the viewer joins, so that the viewer has a remote
        // video to show.
        RtcPeer.join("s-room", "s-anchor");
        HostExample.call("SpectatorComponent", "initUniComponent", "[\"app\",\"viewer\",\"sig\",\"s-room\",\"rtmp://t/s1\"]");
        // Before co-hosting, the viewer plays the CDN stream, which counts as 1 playing.
        assertHas(LiveCdn.streams(), "rtmp://t/s1: LiveCore 720x1280@15 1200 kbps (800-1900), front camera, hardware encoder, video, audio, 1 playing");

        // Co-hosting swaps CDN playback for the RTC room: the viewer joins as itself and
        // publishes, and the stream drops to 0 playing.
        HostExample.call("SpectatorComponent", "startInteractive", "[]");
        assertHas(RtcPeer.engine(), "in s-room as viewer; remote video [s-anchor]");
        assertHas(RtcPeer.heard("s-anchor"), "onUserJoined viewer, onUserPublishStream viewer");
        assertHas(LiveCdn.streams(), "0 playing");

        HostExample.call("SpectatorComponent", "stopInteractive", "[]");
        // Leaving the room brings CDN playback back to 1 playing.
        assertHas(RtcPeer.heard("s-anchor"), "onUserLeave viewer");
        assertHas(LiveCdn.streams(), "1 playing");
        RtcPeer.leave("s-anchor");
        HostExample.call("PreviewComponent", "stopPush", "[]");
    }

    @Test
    public void anchorMixesItsRoomAndPksAnotherRoom() throws Exception {
        HostExample.call("AnchorPKComponent", "initUniComponent", "[\"a1\",\"r1\",\"app\",\"t\"]");
        HostExample.call("AnchorPKComponent", "startPush", "[\"rtmp://t/a1\"]");
        HostExample.call("AnchorPKComponent", "startInteractive", "[false]");
        // Once co-hosting starts, the push becomes a mix of room r1 with the anchor filling the
        // frame.
        assertHas(LiveCdn.streams(), "rtmp://t/a1: mix of room r1 [a1 at 0.0,0.0 size 1.0x1.0]");
        RtcPeer.join("r1", "guest");
        // A joining guest is placed as a small window at x 0.7, y 0.75, 0.25 wide and 0.2 high.
        assertHas(LiveCdn.streams(), "guest at 0.7,0.75 size 0.25x0.2]");

        RtcPeer.join("r2", "a2");
        // The other room's anchor, a2, is already in r2 when joinPKRoom is called, so it hears a1
        // arrive.
        HostExample.call("AnchorPKComponent", "joinPKRoom", "[\"r2\",\"t2\"]");
        assertHas(RtcPeer.heard("a2"), "onUserJoined a1");
        // In a PK, the own anchor takes the left half, and the guest and the rival share the right
        // half, top and bottom.
        assertHas(RtcPeer.engine(), "[a1 at 0.0,0.0 size 0.5x1.0, guest at 0.5,0.0 size 0.5x0.5, a2 at 0.5,0.5 size 0.5x0.5]");
        HostExample.call("AnchorPKComponent", "stopPk", "[]");
        assertHas(RtcPeer.heard("a2"), "onUserLeave a1");

        HostExample.call("AnchorPKComponent", "stopInteractive", "[]");
        // Ending co-hosting takes a1 out of r1, and the push goes back to a plain LiveCore stream.
        assertHas(RtcPeer.heard("guest"), "onUserLeave a1");
        assertHas(LiveCdn.streams(), "rtmp://t/a1: LiveCore");
        RtcPeer.leave("guest");
        RtcPeer.leave("a2");
    }

    @Test
    public void anchor2MixesThePkAndRestartsCoHosting() throws Exception {
        HostExample.call("AnchorPKComponent2", "startPush", "[\"rtmp://t/b1\"]");
        // AnchorPKComponent2 takes the room and uid at startInteractive rather than at init.
        HostExample.call("AnchorPKComponent2", "startInteractive", "[\"b-room\",\"b1\"]");
        assertHas(LiveCdn.streams(), "rtmp://t/b1: mix of room b-room [b1 at 0.0,0.0 size 1.0x1.0]");
        // The join output includes what the page received, here the onUserJoined global event.
        assertHas(RtcPeer.join("b-room", "b2"), "globalEvent IRTCRoomEventHandler: {\"fun\":\"onUserJoined\"}");
        // With two anchors, each takes half the width at 0.5x0.5, placed at y 0.2.
        assertHas(RtcPeer.engine(), "[b1 at 0.0,0.2 size 0.5x0.5, b2 at 0.5,0.2 size 0.5x0.5]");

        // stopInteractive restarts the session: the anchor is in the room again
        HostExample.call("AnchorPKComponent2", "stopInteractive", "[]");
        // stopInteractive leaves and rejoins b-room, so b2 hears b1 leave and then join.
        assertHas(RtcPeer.heard("b2"), "onUserLeave b1, onUserJoined b1");
        assertHas(RtcPeer.engine(), "in b-room as b1;");

        RtcPeer.leave("b2");
        HostExample.call("AnchorPKComponent2", "stopPush", "[]");
        // stopPush ends the push even though co-hosting was restarted.
        assertFalse(LiveCdn.streams().contains("rtmp://t/b1"));

        // a stopped anchor goes live and co-hosts again
        HostExample.call("AnchorPKComponent2", "startPush", "[\"rtmp://t/b1\"]");
        HostExample.call("AnchorPKComponent2", "startInteractive", "[\"b-room\",\"b1\"]");
        assertHas(LiveCdn.streams(), "rtmp://t/b1: mix of room b-room [b1 at 0.0,0.0 size 1.0x1.0]");
        HostExample.call("AnchorPKComponent2", "stopPush", "[]");
    }
}

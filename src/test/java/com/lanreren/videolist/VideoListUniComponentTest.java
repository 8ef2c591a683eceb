/*
 * Drives the video list components through the page host. setData renders items and answers with
 * the views shown, taps come back as itemModuleClicks events, and setCurrentItem and videoPlay
 * raise global events. The long-press helper lets the test compare where the two list components
 * place a press on screen.
 */
package com.lanreren.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uniapp.HostExample;

@RunWith(RobolectricTestRunner.class)
public class VideoListUniComponentTest {

    /**
     * The single argument is a list of two items. Ann's counts are strings, while Bo's likecount
     * is a number and Bo carries an episode count of 12.
     */
    static final String ITEMS = "[[{\"videourl\":\"https://v.test/1.mp4\",\"nickname\":\"Ann\",\"membercode\":\"M1\",\"isfollowing\":\"0\",\"likecount\":\"0\",\"commentcount\":\"2\",\"channel\":\"1\"},"
            + "{\"videourl\":\"https://v.test/2.mp4\",\"nickname\":\"Bo\",\"membercode\":\"M2\",\"likecount\":5,\"channel\":\"3\",\"shortplayepisodecount\":\"12\"}]]";

    private static JSONObject longPress(String component) throws Exception {
        // The true flag makes the tap on ivComment a long press.
        String out = HostExample.tap(component, "ivComment", true);
        // Takes only the first output line, cuts off the event prefix and returns the detail
        // object of the JSON.
        return JSON.parseObject(out.split("\n")[0].substring("event itemModuleClicks: ".length())).getJSONObject("detail");
    }

    @Test
    public void playerInitAnswersThePage() throws Exception {
        assertEquals("callback: -- Env.init 初始化成功 --", HostExample.call("VideoListModule", "init", "[\"app\",\"Shop\",\"store\"]"));
    }

    @Test
    public void feedPagesAndReportsClicksToThePage() throws Exception {
        String out = HostExample.call("VideoListComponent", "setData", ITEMS);
        assertTrue(out, out.contains("#ivHeadAdd, #ivLike, tvLike=赞, #ivComment, tvComment=2"));
        // A tap on ivLike of the first item reports position 0 and btnLike.
        assertTrue(HostExample.tap("VideoListComponent", "ivLike", false).startsWith("event itemModuleClicks: {\"detail\":{\"position\":0,\"btnType\":\"btnLike\"}}"));
        assertEquals("btnLongComment", longPress("VideoListComponent").getString("btnType"));

        // Once M1 is followed, #ivHeadAdd is no longer shown.
        out = HostExample.call("VideoListComponent", "setCurIsFollowing", "[\"M1\",1]");
        assertTrue(out, out.contains("shown: #ivHead, #ivLike"));
        out = HostExample.call("VideoListComponent", "setCurrentItem", "[1]");
        // Moving to the last item, index 1, asks the page for more items and reports the new
        // position.
        assertTrue(out, out.contains("globalEvent onLoadMoreListener") && out.contains("globalEvent onPageSelected: {\"position\":1}"));
        // Bo's item shows its nickname in the short-play title and its episode count of 12.
        assertTrue(out, out.contains("tvShortPlayTitle=短剧 · Bo, tvShortPlayEpisodeCount=12集全"));
        // The test video URLs can't be played, so videoPlay answers with the ERROR status event.
        assertTrue(HostExample.call("VideoListComponent", "videoPlay", "[]").startsWith("globalEvent onPlayStatus: {\"playerEventCode\":2009,\"playerEventName\":\"ERROR\"}"));
    }

    @Test
    public void homeFeedDropsRepeatedDataAndPlacesLongPressOnScreen() throws Exception {
        assertTrue(HostExample.call("HomeVideoListComponent", "setData", ITEMS).contains("tvTitle=Ann"));
        // The second, identical setData still answers with a single line of Ann's views, so the
        // repeat adds no items.
        assertEquals("shown: #ivHead, #ivHeadAdd, #ivLike, tvLike=赞, #ivComment, tvComment=2, #ivCollect, tvCollect=, #ivShare, tvTitle=Ann, tvDescription=",
                HostExample.call("HomeVideoListComponent", "setData", ITEMS));
        JSONObject home = longPress("HomeVideoListComponent");
        HostExample.call("VideoListComponent", "setData", ITEMS);
        JSONObject list = longPress("VideoListComponent");
        // Both components put the long press at the same computeY, and computeX must differ from
        // it.
        assertEquals(list.getDoubleValue("computeY"), home.getDoubleValue("computeY"), 1e-9);
        assertTrue(home.getDoubleValue("computeY") != home.getDoubleValue("computeX"));
    }
}

package com.lanreren.videolist;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uniapp.HostExample;

@RunWith(RobolectricTestRunner.class)
public class VideoListUniComponentTest {

    static final String ITEMS = "[[{\"videourl\":\"https://v.test/1.mp4\",\"nickname\":\"Ann\",\"textbody\":\"first\",\"membercode\":\"M1\",\"isfollowing\":\"0\",\"isliking\":\"0\",\"likecount\":\"0\",\"commentcount\":\"2\",\"collectedcount\":\"0\",\"productcode\":\"P1\",\"channel\":\"1\"},"
            + "{\"videourl\":\"https://v.test/2.mp4\",\"nickname\":\"Bo\",\"textbody\":\"second\",\"membercode\":\"M2\",\"likecount\":5,\"channel\":\"3\",\"shortplayepisodecount\":\"12\"}]]";

    @Test
    public void feed() throws Exception {
        for (String[] c : new String[][]{
                {"VideoListModule", "init", "[\"a\",\"b\",\"c\"]"},
                {"VideoListComponent", "setData", ITEMS},
                {"VideoListComponent", "setCurLike", "[0,1,8]"},
                {"VideoListComponent", "setCurIsFollowing", "[\"\",1]"},
                {"VideoListComponent", "videoPlay", "[]"},
                {"VideoListComponent", "setCurrentItem", "[1]"},
                {"HomeVideoListComponent", "setData", ITEMS},
                {"HomeVideoListComponent", "setData", ITEMS},
        }) {
            System.out.println("== " + String.join(" ", c));
            System.out.println(HostExample.call(c[0], c[1], c[2]));
        }
        System.out.println("== tap");
        System.out.println(HostExample.tap("VideoListComponent", "tvShortPlayTitle", "false"));
        System.out.println(HostExample.tap("VideoListComponent", "ivLike", "false"));
        System.out.println(HostExample.tap("VideoListComponent", "ivComment", "true"));
        System.out.println(HostExample.tap("HomeVideoListComponent", "ivComment", "true"));
    }
}

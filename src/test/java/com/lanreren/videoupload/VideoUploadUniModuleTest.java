/*
 * Drives VideoUploadModule through the page host over temp files. start uploads a video and then
 * its cover, and coverUpload uploads a cover alone. Results arrive as lines of a kept callback
 * whose JSON carries fun and data. Missing credentials must stop both calls before any notify.
 */
package com.lanreren.videoupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import uniapp.HostExample;

@RunWith(RobolectricTestRunner.class)
public class VideoUploadUniModuleTest {

    /**
     * Writes size bytes, all zero except the first, which is set to the size cast to a byte.
     */
    private static File file(String suffix, int size) throws Exception {
        File f = File.createTempFile("upload", suffix);
        byte[] bytes = new byte[size];
        bytes[0] = (byte) size;
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** The page's {fun: NAME, ...} result from the upload's kept callback. */
    private static JSONObject result(String out, String fun) {
        for (String line : out.split("\n")) {
            if (line.startsWith("callback (kept): ") && line.contains("\"fun\":\"" + fun + "\"")) {
                // 17 is the length of the "callback (kept): " prefix.
                return JSON.parseObject(line.substring(17)).getJSONObject("data");
            }
        }
        // A missing fun fails the test and shows the whole output.
        throw new AssertionError(fun + " not in " + out);
    }

    @Test
    public void uploadsVideoThenItsCoverThenACoverAlone() throws Exception {
        File video = file(".mp4", 150_000);
        File cover = file(".png", 10);
        assertEquals("callback: -- Env.init 初始化成功 --", HostExample.call("VideoUploadModule", "init", "[\"app\",\"Shop\",\"store\"]"));

        // The arguments are, in order: the video path, the cover path, then the credentials and
        // the space.
        String out = HostExample.call("VideoUploadModule", "start", "[\"" + video + "\",\"" + cover + "\",\"ak\",\"sk\",\"token\",\"space\"]");
        JSONObject stored = result(out, "onNotify");
        assertEquals("video", stored.getString("fileType"));
        // The stored URI starts with the space name that was passed in.
        assertTrue(stored.getString("storeUri").startsWith("space/v"));
        String url = JSON.parseObject(stored.getJSONObject("info").getString("mVideoMediaInfo")).getString("Url");
        // The media info is a JSON string whose Url is a file URI, and the file at that URI holds
        // the video's 150,000 bytes.
        assertEquals(150_000, new File(URI.create(url)).length());
        // The cover upload that follows the video reports fileType image.
        assertEquals("image", result(out, "onMaterialNotify").getString("fileType"));

        out = HostExample.call("VideoUploadModule", "coverUpload", "[\"Tea\",\"file://" + cover + "\",\"ak\",\"sk\",\"token\",\"space\"]");
        assertTrue(out, out.startsWith("callback (kept): -- 封面开始上传 --"));
        JSONObject alone = result(out, "onMaterialNotify");
        // The title passed in comes back in the material's media info.
        assertEquals("Tea", JSON.parseObject(alone.getJSONObject("info").getString("mVideoMediaInfo")).getString("Title"));
    }

    @Test
    public void uploadWithoutCredentialsIsRefused() throws Exception {
        // The third argument is left empty. The module answers onLog with code -1 and never sends
        // onNotify.
        String out = HostExample.call("VideoUploadModule", "start", "[\"" + file(".mp4", 5) + "\",\"\",\"\",\"sk\",\"token\",\"space\"]");
        assertEquals(-1, result(out, "onLog").getIntValue("code"));
        assertFalse(out, out.contains("onNotify"));
        out = HostExample.call("VideoUploadModule", "coverUpload", "[\"Tea\",\"" + file(".png", 10) + "\",\"\",\"sk\",\"token\",\"space\"]");
        assertFalse(out, out.contains("成功") || out.contains("onMaterialNotify"));
    }
}

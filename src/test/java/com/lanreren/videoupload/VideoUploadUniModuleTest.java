package com.lanreren.videoupload;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import uniapp.HostExample;

@RunWith(RobolectricTestRunner.class)
public class VideoUploadUniModuleTest {

    @Test
    public void uploadsVideoThenItsCover() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[200_000]);
        File cover = File.createTempFile("cover", ".png");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        String out = HostExample.call("VideoUploadModule", "init", "[\"\",\"Shop\",\"store\"]");
        System.out.println(out);
        out = HostExample.call("VideoUploadModule", "start", "[\"" + video + "\",\"" + cover + "\",\"ak\",\"sk\",\"token\",\"space\"]");
        System.out.println(out);
        out = HostExample.call("VideoUploadModule", "coverUpload", "[\"t\",\"file://" + cover + "\",\"ak\",\"sk\",\"token\",\"space\"]");
        System.out.println(out);
        out = HostExample.call("VideoUploadModule", "start", "[\"" + video + "\",\"" + cover + "\",\"\",\"sk\",\"token\",\"space\"]");
        System.out.println(out);
        out = HostExample.call("VideoUploadModule", "showToast", "[]");
        System.out.println(out);
    }
}

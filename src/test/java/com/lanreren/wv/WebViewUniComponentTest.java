/*
 * Loads a page into WebViewComponent and calls its JavaScript bridge as the page would, checking
 * that jumpDetailPage comes back to the page as an itemClick event.
 */
package com.lanreren.wv;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uniapp.HostExample;

@RunWith(RobolectricTestRunner.class)
public class WebViewUniComponentTest {

    @Test
    public void pageLoadsAndItsBridgeFiresItemClick() throws Exception {
        String loaded = HostExample.call("WebViewComponent", "loadUrl", "[\"https://shop.test/list.html\"]");
        assertTrue(loaded, loaded.contains("page https://shop.test/list.html"));

        // The bridge argument is a JSON string, and it reaches the event unparsed, as the same
        // string under detail.params.
        String clicked = HostExample.bridge("WebViewComponent", "nativeBridge", "jumpDetailPage", "[\"{\\\"data\\\":{\\\"id\\\":\\\"7\\\"}}\"]");
        assertTrue(clicked, clicked.contains("event itemClick: {\"detail\":{\"params\":\"{\\\"data\\\":{\\\"id\\\":\\\"7\\\"}}\"}}"));
    }
}

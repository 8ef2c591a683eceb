/*
 * Drives V2TIMModule through the page host. showToast answers the same callback either way, but it
 * only puts a toast on screen after isLog(true) has switched logging on.
 */
package com.lanreren.lanreren_v2tim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uniapp.HostExample;

@RunWith(RobolectricTestRunner.class)
public class V2TIMModuleTest {

    @Test
    public void toastShowsOnlyWhileLogIsOn() throws Exception {
        String answer = "callback: {\"result\":0,\"msg\":\">>>测试弹框回调<<<\",\"data\":\"\",\"errorcode\":0}";
        assertEquals(answer, HostExample.call("V2TIMModule", "showToast", "[]"));
        // No toast appears yet, because logging starts off.
        assertNull(ShadowToast.getTextOfLatestToast());

        assertEquals("callback: {\"result\":0,\"msg\":\">>>isLog<<<\",\"data\":\"true\",\"errorcode\":0}",
                HostExample.call("V2TIMModule", "isLog", "[true]"));
        assertEquals(answer, HostExample.call("V2TIMModule", "showToast", "[]"));
        assertEquals(">>>测试弹框<<<", ShadowToast.getTextOfLatestToast());
        // isLog sets a static flag that outlives this test, so the test puts it back for the tests
        // that follow.
        CallBackUniHelp.isLog = false;
    }
}

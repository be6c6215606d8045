/*
 * Calls ShareUtils.build on a plain activity and checks two side effects: the WeChat SDK log line
 * for a failed app registration, and the toast shown when WeChat is not installed.
 */
package com.example.provider.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void aWeChatShareGoesToTheWeChatSdkAndTellsTheUserWhenWeChatIsMissing() {
        Activity exam = Robolectric.buildActivity(Activity.class).setup().get();

        new ShareUtils().build(exam, 0, true, "13800000001");

        // The log is matched by the SDK's tag and exact message, so a change in that wording fails
        // the test.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.equals("register app failed for wechat app signature check failed")));
        assertEquals("没有检测到微信", ShadowToast.getTextOfLatestToast());
    }
}

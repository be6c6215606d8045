/*
 * Robolectric tests of how the WeChat pay result screen handles a PayResp. Each case builds the
 * activity, passes an error code to onResp and expects the activity to finish. With code 0, the
 * screen checks the order saved in the JK_USER preferences against the replacement server; that
 * order was added to the store but never paid. Codes -1 and -2 only show a toast.
 */
package com.galmera.jiakao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.data.UserData;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.TestUsers;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private WXPayEntryActivity payResult(int errCode) {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        activity.onResp(resp);
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void aPaidResultIsCheckedWithTheServerWhichAnswersUnpaid() {
        UserData user = TestUsers.loginAs("13900040001");
        // The saved pay number must be the out_trade_no of an order the server knows, so that the
        // check after code 0 finds this order and reports it unpaid.
        String payNumber = LocalServer.get().store().addOrder(user.getId(), "vip1", "30", "wx").get("out_trade_no").getAsString();
        SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");
        userType.setPayNumber(payNumber);
        userType.setPeyMoney("30");

        payResult(0);

        // The toast comes only after the server has answered, so it is awaited rather than read
        // right after onResp.
        Await.until("the failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("充值失败，请联系客服！订单未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedOrCancelledResultOnlyToasts() {
        payResult(-1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        payResult(-2);
        assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
    }
}

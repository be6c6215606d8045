/*
 * Tests the VIP purchase screen, opened the way VipActivity's ljkt click starts it, against the
 * local server's store. Each test logs in one fixed phone, then checks the plan list, how picking
 * a plan changes type and price, and what a payment attempt leaves behind. Payment tests wait for
 * a toast or for the loading dialog to close, read the resulting order back from the store and
 * confirm the user gained no VIP on the server or in the saved user. The screen qualifiers fix the
 * size the plan list is laid out in, and plan() can reach only rows that have view holders.
 */
package com.example.provider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.provider.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class RechargeActivityTest {

    /**
     * Every test logs in with this number, and assertVipUnchanged looks the same number up on the
     * server.
     */
    private static final String PHONE = "13900000021";

    /** RechargeActivity as VipActivity's 立即开通 starts it. */
    private static RechargeActivity openFromVip() {
        TestUsers.loginAs(PHONE);
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(R.id.ljkt).performClick();
        // The intent VipActivity actually started is replayed, so RechargeActivity receives the
        // same extras it would in the app.
        return Robolectric.buildActivity(RechargeActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
    }

    private static View plan(RechargeActivity recharge, int position) {
        // findViewHolderForAdapterPosition returns null for a row without a view holder, so this
        // throws for such a row.
        return ((RecyclerView) recharge.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pick(RechargeActivity recharge, int position) {
        plan(recharge, position).performClick();
        // Idling runs work the click posted before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    private static String title(RechargeActivity recharge, int position) {
        return ((TextView) plan(recharge, position).findViewById(R.id.textView10)).getText().toString();
    }

    private static boolean selected(RechargeActivity recharge, int position) {
        // A plan counts as chosen when its image2 mark is visible.
        return plan(recharge, position).findViewById(R.id.image2).getVisibility() == View.VISIBLE;
    }

    /** The Alipay order number reaches only the Alipay stand-in, so the server's orders are read by user. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> ordersOf(int userId, String channel) {
        Store store = LocalServer.get().store();
        List<JsonObject> found = new ArrayList<>();
        // Iterates under the store's monitor and deep copies each match, so the results can be
        // read after the lock is released.
        synchronized (store) {
            for (JsonObject order : (List<JsonObject>) ReflectionHelpers.getField(store, "orders")) {
                if (order.get("userId").getAsInt() == userId && channel.equals(order.get("channel").getAsString())) {
                    found.add(order.deepCopy());
                }
            }
        }
        return found;
    }

    private static void assertVipUnchanged(UserData before) {
        // The server user gets a vip field only when a VIP is granted, so its absence means none
        // was.
        assertFalse(LocalServer.get().store().findUser(PHONE).has("vip"));
        // The saved user must equal the copy taken before paying.
        assertEquals(before, BaseApplication.psUtils.find("jk_user", UserData.class));
    }

    @Test
    public void showsTheFourPlansAndPickingOneChangesPlanAndPrice() {
        RechargeActivity recharge = openFromVip();

        assertEquals("科目一VIP", title(recharge, 0));
        assertEquals("科目四VIP", title(recharge, 1));
        assertEquals("全科VIP", title(recharge, 2));
        assertEquals("资格证VIP", title(recharge, 3));
        // Plan 2 is chosen when the screen opens and costs 58.
        assertTrue(selected(recharge, 2));
        assertEquals("58", ((TextView) plan(recharge, 2).findViewById(R.id.textView12)).getText().toString());

        pick(recharge, 1);

        assertTrue(selected(recharge, 1));
        assertFalse(selected(recharge, 2));
        assertEquals("vip2", recharge.getVipType());
        // The price is kept both in a static field and, as the string "28.0", in the JK_USER
        // preferences.
        assertEquals(28.0, RechargeActivity.getPeyMoney(), 0);
        assertEquals("28.0", new SharedPreferencesUtils(recharge, "JK_USER").getPeyMoney());
        assertEquals(View.GONE, recharge.findViewById(R.id.spjj).getVisibility());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.wbt).getVisibility());
    }

    @Test
    public void anAlipayAttemptLeavesTheOrderUnpaidAndTheUserWithoutVip() {
        RechargeActivity recharge = openFromVip();
        UserData before = BaseApplication.psUtils.find("jk_user", UserData.class);
        // Plan 3 is expected to become an order of type vip4 at 38.0.
        pick(recharge, 3);

        recharge.findViewById(R.id.ljkt).performClick();
        // The failure toast marks the end of the attempt; only then is the order checked.
        Await.until("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        List<JsonObject> orders = ordersOf(before.getId(), "alipay");
        // Exactly one order for this user and channel: the attempt created one and no more.
        assertEquals(1, orders.size());
        // The store's order lookup is keyed by out_trade_no.
        JsonObject order = LocalServer.get().store().order(orders.get(0).get("out_trade_no").getAsString());
        assertEquals("vip4", order.get("state").getAsString());
        assertEquals("38.0", order.get("money").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        // The screen stays open after a failed payment.
        assertFalse(recharge.isFinishing());
        assertVipUnchanged(before);
    }

    @Test
    public void aWeChatAttemptCreatesTheOrderAndHandsThePayRequestToWeChat() {
        RechargeActivity recharge = openFromVip();
        UserData before = BaseApplication.psUtils.find("jk_user", UserData.class);
        RadioGroup methods = recharge.findViewById(R.id.radioGroup);
        // The second radio button selects WeChat as the payment channel.
        methods.getChildAt(1).performClick();

        recharge.findViewById(R.id.ljkt).performClick();
        SharedPreferencesUtils settings = new SharedPreferencesUtils(recharge, "JK_USER");
        // Done once the order number is saved in preferences and the loading dialog has closed.
        Await.until("the WeChat order", () -> !settings.getPayNumber().isEmpty() && !recharge.getLOAD_DIALOG().isShowing());

        JsonObject order = LocalServer.get().store().order(settings.getPayNumber());
        assertNotNull(order);
        assertEquals("weixin", order.get("channel").getAsString());
        // No plan was picked, so the order uses the preselected plan 2: vip3 at 58.0.
        assertEquals("vip3", order.get("state").getAsString());
        assertEquals("58.0", order.get("money").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        // The WeChat SDK logging a refused sendReq shows the pay request was handed to it.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.equals("sendReq failed for wechat app signature check failed")));
        assertVipUnchanged(before);
    }
}

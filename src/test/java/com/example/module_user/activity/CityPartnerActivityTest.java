/*
 * Exercises the partner withdrawal screen against the local server. The screen loads the balance,
 * lets the partner pick an amount button and confirm it in a dialog. Depending on the case, it
 * then stores a pending withdrawal, asks the partner to bind an account first, or refuses an
 * amount over the balance. Each test seeds a fresh partner with 300 of earnings, optionally binds
 * an account, and logs in. Results are read from the latest dialog and from the store, so each new
 * dialog replaces the one the helpers read.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityPartnerActivityTest {

    private final Store store = LocalServer.get().store();

    /** A new partner 张三 with 300 of commission and the Alipay account (none: null), logged in. */
    private int partner(String phone, String alipay) {
        int id = store.addUser(phone, "123456").get("id").getAsInt();
        JsonObject agent = new JsonObject();
        agent.addProperty("agentType", 1);
        // The 300 of earnings is the balance the screen shows as ￥300.0, and the amount buttons
        // below are measured against it.
        agent.addProperty("earnings", 300);
        store.updateUser(id, agent);
        JsonObject record = new JsonObject();
        record.addProperty("name", "张三");
        record.addProperty("phone", phone);
        store.addPartner(id, record);
        if (alipay != null) {
            store.bindAlipay(id, "张三", alipay);
        }
        TestUsers.loginAs(phone);
        return id;
    }

    /** As the partner home's 我要提现 opens it: no extras; waits for the balance. */
    private static CityPartnerActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CityPartnerActivity.class);
        CityPartnerActivity withdraw = Robolectric.buildActivity(CityPartnerActivity.class, intent).setup().get();
        // Waiting for the loaded balance keeps the taps from running before the partner info
        // arrives; the last test shows that such an early tap sends nothing.
        Await.until("the balance", () -> text(withdraw, R.id.balance).equals("￥300.0"));
        return withdraw;
    }

    private static String text(CityPartnerActivity withdraw, int id) {
        return ((TextView) withdraw.findViewById(id)).getText().toString();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** Chooses the amount, taps 申请提现 and confirms 提现. */
    private static void requestWithdrawal(CityPartnerActivity withdraw, int amount, String confirmation) {
        withdraw.findViewById(amount).performClick();
        withdraw.findViewById(R.id.buttons).performClick();
        assertEquals(confirmation, message());
        // Tapping yes on the confirmation is what sends the request, and the next dialog shown
        // carries the outcome.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    @Test
    public void aWithdrawalWithinTheBalanceIsStoredPendingAndShown() {
        String phone = "13900007201";
        int id = partner(phone, "zhangsan@example.com");
        CityPartnerActivity withdraw = open();
        assertEquals("用户充值总额 ￥0.0", text(withdraw, R.id.username));

        requestWithdrawal(withdraw, R.id.btn2, "提现金额100.0元");

        Dialog confirm = ShadowDialog.getLatestDialog();
        // The outcome dialog replaces the confirmation as the latest dialog, so waiting for a
        // different dialog is waiting for the server's answer.
        Await.until("the withdrawal answer", () -> ShadowDialog.getLatestDialog() != confirm);
        assertTrue(message(), message().startsWith("姓名：张三\n支付宝账号：zhangsan@example.com\n提现金额：100.0元\n状态：审核中\n时间："));
        List<JsonObject> stored = store.withdrawals(id);
        assertEquals(1, stored.size());
        assertEquals(100.0, stored.get(0).get("withdrawalMoney").getAsDouble(), 0);
        assertEquals(1, stored.get(0).get("withdrawalState").getAsInt());
        // The balance drops from 300 to 200 by the pending 100, while the user's earnings field
        // stays at 300. A pending withdrawal is therefore held against the balance and not taken
        // out of earnings.
        assertEquals(200.0, store.balance(id), 0);
        assertEquals(300, store.findUser(phone).get("earnings").getAsInt());
    }

    @Test
    public void withoutAlipayBoundTheWithdrawalAsksToBindFirst() {
        int id = partner("13900007202", null);
        CityPartnerActivity withdraw = open();

        requestWithdrawal(withdraw, R.id.btn1, "提现金额50.0元");

        // Without a bound account the refusal comes after the confirm, and the yes on that dialog
        // opens the binding screen with the partner's name.
        assertEquals("尚未绑定支付宝无法提现", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent bind = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(BindBankActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("张三", bind.getStringExtra("name"));
        assertTrue(store.withdrawals(id).isEmpty());
    }

    @Test
    public void anAmountOverTheBalanceIsRefused() {
        int id = partner("13900007203", "zhangsan@example.com");
        CityPartnerActivity withdraw = open();

        requestWithdrawal(withdraw, R.id.btn3, "提现金额500.0元");

        // btn3 asks for 500 against a balance of 300, so the refusal dialog appears and no row is
        // stored.
        assertEquals("余额不足", message());
        assertTrue(store.withdrawals(id).isEmpty());
    }

    @Test
    public void aWithdrawalConfirmedBeforeThePartnerInfoArrivesSendsNothing() {
        // This user gets no partner record and the balance is never awaited, so the confirmation
        // happens before any partner info is on the screen.
        int id = TestUsers.loginAs("13900007209").getId();
        CityPartnerActivity withdraw = Robolectric.buildActivity(CityPartnerActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), CityPartnerActivity.class)).setup().get();
        requestWithdrawal(withdraw, R.id.btn1, "提现金额50.0元");
        assertTrue(store.withdrawals(id).isEmpty());
    }
}

/*
 * Checks the screen that binds a partner's payout account. The screen shows the name passed in,
 * sends the trimmed account to the local server and closes, or refuses a blank account. Each test
 * makes a fresh user with agentType 1, adds a partner record and logs in, so the store's partner
 * row is the one the screen writes to.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindBankActivityTest {

    private final Store store = LocalServer.get().store();

    /** A new partner 张三 without an Alipay account, logged in. */
    private int partner(String phone) {
        int id = store.addUser(phone, "123456").get("id").getAsInt();
        JsonObject agent = new JsonObject();
        agent.addProperty("agentType", 1);
        store.updateUser(id, agent);
        JsonObject record = new JsonObject();
        record.addProperty("name", "张三");
        store.addPartner(id, record);
        // Logging in makes this new partner the current user for the screen's requests.
        TestUsers.loginAs(phone);
        return id;
    }

    /** As the withdrawal's 去绑定 opens it: the partner's name. */
    private static BindBankActivity open(String name) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BindBankActivity.class).putExtra("name", name);
        return Robolectric.buildActivity(BindBankActivity.class, intent).setup().get();
    }

    private static void submit(BindBankActivity bind, String account) {
        ((EditText) bind.findViewById(R.id.zfb)).setText(account);
        bind.findViewById(R.id.buttons).performClick();
    }

    @Test
    public void bindsTheAlipayAccountOnTheServerAndCloses() {
        int id = partner("13900007301");
        BindBankActivity bind = open("张三");
        assertEquals("张三", ((TextView) bind.findViewById(R.id.name)).getText().toString());
        assertEquals("支付宝账号实名信息需与张三一致", ((TextView) bind.findViewById(R.id.textg)).getText().toString());

        // The spaces around the account are there on purpose: the store must hold the account
        // without them.
        submit(bind, " zhangsan@example.com ");

        // Await.until polls until the screen finishes, and only then are the toast and the stored
        // partner read.
        Await.until("the binding answer", bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject partner = store.partner(id);
        assertEquals("张三", partner.get("alipayName").getAsString());
        assertEquals("zhangsan@example.com", partner.get("alipayPhone").getAsString());
    }

    @Test
    public void anEmptyAccountIsRefusedAndNothingIsBound() {
        int id = partner("13900007302");
        BindBankActivity bind = open("张三");

        // An account made only of spaces counts as empty, so the trimming happens before the
        // emptiness check.
        submit(bind, "   ");

        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        // An unbound partner's alipayPhone reads as an empty string, so it is still empty here
        // only if nothing was bound.
        assertEquals("", store.partner(id).get("alipayPhone").getAsString());
    }
}

/*
 * Exercises the login and registration sheet inside a bare FragmentActivity against the test
 * server. Each test types a phone, sends an SMS code, reads that code back from the Store and
 * submits it. showSheet clears the saved user, shows the dialog and sets its listener, whose codes
 * are collected in heard. Assertions then check the saved user, the store and whether the dialog
 * is still attached. Server answers are awaited through their toasts or the listener.
 */
package com.example.provider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.provider.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class FullSheetDialogFragmentTest {

    private final Store store = LocalServer.get().store();
    private final List<Integer> heard = new ArrayList<>();
    private FragmentActivity host;
    private View sheet;

    @Before
    public void showSheet() {
        // Each test starts logged out, so savedUser stays null unless the sheet logs someone in.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FullSheetDialogFragment dialog = new FullSheetDialogFragment(host);
        dialog.show(host.getSupportFragmentManager(), "dialog");
        // The listener is set after show but before the looper runs the fragment transaction.
        dialog.listener = (code, token, openid, phone) -> {
            heard.add(code);
            // Returns Unit because the listener is a Kotlin function type.
            return Unit.INSTANCE;
        };
        ShadowLooper.idleMainLooper();
        sheet = dialog.requireView();
    }

    private void type(int field, String text) {
        ((EditText) sheet.findViewById(field)).setText(text);
    }

    private void tap(int id) {
        sheet.findViewById(id).performClick();
    }

    private static void awaitToast(String text) {
        // Polls until the latest toast has exactly this text; the text also serves as the wait's
        // description.
        Await.until(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String sendCode(String phone) {
        type(R.id.sheet_phone, phone);
        tap(R.id.sheet_send);
        // The code is read from the store only after the send confirmation toast, by which time
        // the server has created it.
        awaitToast("验证码已发送");
        return store.smsCode(phone);
    }

    private static UserData savedUser() {
        return BaseApplication.psUtils.find("jk_user", UserData.class);
    }

    private boolean shown() {
        return host.getSupportFragmentManager().findFragmentByTag("dialog") != null;
    }

    @Test
    public void registersANewPhoneWithTheSmsCodeAndLogsItIn() {
        tap(R.id.sheet_register);
        assertEquals("注册", ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());
        type(R.id.sheet_code, sendCode("13900000201"));
        type(R.id.sheet_password, "abc123");
        tap(R.id.sheet_submit);

        Await.until("the login", () -> !heard.isEmpty());
        // Code 1 is reported exactly once after the new phone is registered and logged in.
        assertEquals(List.of(1), heard);
        assertEquals("abc123", store.findUser("13900000201").get("password").getAsString());
        assertEquals(store.findUser("13900000201").get("token").getAsString(), savedUser().getToken());
    }

    @Test
    public void logsInWithAnSmsCode() {
        store.addUser("13900000202", "123456");
        type(R.id.sheet_code, sendCode("13900000202"));
        tap(R.id.sheet_submit);

        Await.until("the login", () -> !heard.isEmpty());
        assertEquals(List.of(1), heard);
        assertEquals("13900000202", savedUser().getPhone());
        assertEquals(store.findUser("13900000202").get("token").getAsString(), savedUser().getToken());
        // Lets the dialog's dismissal finish before shown() is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(shown());
    }

    @Test
    public void aWrongCodeIsRefused() {
        store.addUser("13900000203", "123456");
        String code = sendCode("13900000203");
        // Picks a code that cannot equal the one that was sent.
        type(R.id.sheet_code, code.equals("000000") ? "111111" : "000000");
        tap(R.id.sheet_submit);

        awaitToast("验证码错误");
        assertNull(savedUser());
        assertTrue(heard.isEmpty());
        assertTrue(shown());
    }

    @Test
    public void theCodeGoesOnlyToAValidNumberOfTheRightKind() {
        type(R.id.sheet_phone, "1390000");
        tap(R.id.sheet_send);
        // A seven-digit number is refused at once, without waiting on the server.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(R.id.sheet_phone, "13900000204");
        tap(R.id.sheet_send);
        // In login mode, an unregistered number gets a toast and the sheet switches to
        // registration.
        awaitToast("该手机号未注册，请先注册");
        assertEquals("注册", ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());

        store.addUser("13900000205", "123456");
        type(R.id.sheet_phone, "13900000205");
        tap(R.id.sheet_send);
        awaitToast("该手机号已注册");
        // Neither number received a code: one is unregistered in login mode, the other already
        // registered in registration mode.
        assertNull(store.smsCode("13900000204"));
        assertNull(store.smsCode("13900000205"));
    }
}

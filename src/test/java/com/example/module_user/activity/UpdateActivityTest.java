/*
 * Robolectric tests of the password-change screen, which takes a phone, an SMS code and the new
 * password twice. open logs in a user and stores the phone in the JK_USER preferences, and the
 * screen prefills that phone. requestCode clicks the code button and reads the code the Store
 * issued. The first test changes the password and proves it by logging in again through
 * FullSheetDialogFragment. The second sends a wrong code and checks that nothing changes, and the
 * third walks the local checks on phone, code and matching passwords.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_user.R;
import com.example.provider.activity.FullSheetDialogFragment;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();

    /** As SetUpActivity's xx row opens it: a plain Intent, the phone of the settings prefilled. */
    private UpdateActivity open(String phone) {
        TestUsers.loginAs(phone);
        // The phone field is prefilled from these preferences, which the assertion in the first
        // test confirms.
        new SharedPreferencesUtils(app, "JK_USER").setPhone(phone);
        return Robolectric.buildActivity(UpdateActivity.class).setup().get();
    }

    private static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    private static void awaitToast(String text) {
        // Polls the latest toast, for messages that come only after a server reply.
        Await.until(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String requestCode(UpdateActivity update, String phone) {
        update.findViewById(R.id.button_yzm).performClick();
        // A code exists in the Store only once the request reaches the server, so the test waits
        // for it before reading.
        Await.until("the SMS code", () -> store.smsCode(phone) != null);
        return store.smsCode(phone);
    }

    private static UserData savedUser() {
        // The logged-in user is saved under the jk_user key, and null here means nobody is logged
        // in.
        return BaseApplication.psUtils.find("jk_user", UserData.class);
    }

    @Test
    public void theNewPasswordSetWithTheSmsCodeLogsIn() throws Exception {
        // Sets ARouter's internal static context by reflection; only this test, which reaches a
        // successful change, does so.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        UpdateActivity update = open("13900000631");
        assertEquals("13900000631", ((EditText) update.findViewById(R.id.phone)).getText().toString());
        type(update.getWindow().getDecorView(), R.id.verify, requestCode(update, "13900000631"));
        type(update.getWindow().getDecorView(), R.id.pwd1, "new6543");
        type(update.getWindow().getDecorView(), R.id.pwd2, "new6543");

        update.findViewById(R.id.login).performClick();

        awaitToast("修改成功");
        assertTrue(update.isFinishing());
        // A successful change clears the saved user, so the new password has to be proven by
        // logging in again.
        assertNull(savedUser());
        // The login sheet is shown in a bare FragmentActivity, and idling the main looper runs the
        // fragment transaction so requireView can return its view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FullSheetDialogFragment login = new FullSheetDialogFragment(host);
        login.show(host.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        View sheet = login.requireView();
        // sheet_mode switches the sheet to phone-and-password login, which the new password must
        // then pass.
        sheet.findViewById(com.example.provider.R.id.sheet_mode).performClick();
        type(sheet, com.example.provider.R.id.sheet_phone, "13900000631");
        type(sheet, com.example.provider.R.id.sheet_password, "new6543");
        sheet.findViewById(com.example.provider.R.id.sheet_submit).performClick();
        // The saved user reappears only after the server accepts the phone and the new password.
        Await.until("the login", () -> savedUser() != null);
        assertEquals("13900000631", savedUser().getPhone());
    }

    @Test
    public void aWrongCodeIsRefusedAndThePasswordStays() {
        UpdateActivity update = open("13900000632");
        String code = requestCode(update, "13900000632");
        // A six-digit code different from the issued one is always typed, so the test can never
        // send the right code by chance.
        type(update.getWindow().getDecorView(), R.id.verify, code.equals("000000") ? "111111" : "000000");
        type(update.getWindow().getDecorView(), R.id.pwd1, "new6543");
        type(update.getWindow().getDecorView(), R.id.pwd2, "new6543");

        update.findViewById(R.id.login).performClick();

        awaitToast("验证码错误");
        assertFalse(update.isFinishing());
        assertNotNull(savedUser());
        // The Store still holds the password the test login gave this user.
        assertEquals("123456", store.findUser("13900000632").get("password").getAsString());
    }

    @Test
    public void thePhoneTheCodeAndTwoEqualPasswordsAreChecked() {
        UpdateActivity update = open("13900000633");
        View root = update.getWindow().getDecorView();

        // Ten digits fail the phone check on both the code button and the submit button.
        type(root, R.id.phone, "1390000063");
        update.findViewById(R.id.button_yzm).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        update.findViewById(R.id.login).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(root, R.id.phone, "13900000633");
        update.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        type(root, R.id.verify, "123456");
        type(root, R.id.pwd1, "new6543");
        type(root, R.id.pwd2, "new6544");
        update.findViewById(R.id.login).performClick();
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());

        // Idling lets any queued work run before the test checks that the refused code request
        // never reached the server.
        ShadowLooper.idleMainLooper();
        assertNull(store.smsCode("13900000633"));
        assertFalse(update.isFinishing());
    }
}

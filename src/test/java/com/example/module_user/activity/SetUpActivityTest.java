/*
 * Robolectric tests cover the settings screen: the push switch, question bank reset, cache
 * clearing, the version check, logout, account deletion and the navigation rows. Tests change
 * preferences and the exam database with changeSettings, confirm the screen's dialogs, then check
 * assertSettingsReset, the saved user and the Store. Where an EventBus event is expected, the test
 * registers itself just before opening the screen and collects String events in events. tearDown
 * unregisters after every test.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * String events received through onEvent while this test is registered, in arrival order.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** As MyFragment's setup entry opens it: a plain Intent. */
    private static SetUpActivity open() {
        return Robolectric.buildActivity(SetUpActivity.class).setup().get();
    }

    /**
     * Checks that the latest dialog shows the expected message and returns it, so the caller can
     * press its yes button.
     */
    private static Dialog dialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        return dialog;
    }

    private SharedPreferencesUtils settings() {
        // The main preferences file holding text size, night mode, paging, vehicle type, phone and
        // push switch.
        return new SharedPreferencesUtils(app, "JK_USER");
    }

    /** Text size, night mode, paging, vehicle type and a page counter off their defaults. */
    private void changeSettings() {
        SharedPreferencesUtils settings = settings();
        settings.setTextSize(20);
        settings.setNight(true);
        settings.setPages(false);
        settings.setCar_text("A1,A3,B1");
        settings.setCar_text1("大车");
        // The page counter lives in a preferences file named after the vehicle type string, so the
        // reset has to clear that file as well.
        new SharedPreferencesUtils(app, "A1,A3,B1").setPage1(37);
        // One stored exam record, so the reset has to empty the exam table as well.
        DBManager.newInstance().getTibandHelp().insert(new KaotiBean("30:00", "2024-05-01", 92, 1, "A1,A3,B1", 1, "模拟考试", null));
    }

    /**
     * Checks the reset defaults: text size 16, night off, paging on, page counter 0 and no exam
     * records. The vehicle type is checked separately by the callers that need it.
     */
    private void assertSettingsReset() {
        SharedPreferencesUtils settings = settings();
        assertEquals(16, settings.getTextSize());
        assertFalse(settings.isNight());
        assertTrue(settings.isPages());
        assertEquals(0, new SharedPreferencesUtils(app, "A1,A3,B1").getPage1());
        assertTrue(DBManager.newInstance().getTibandHelp().queryAll().isEmpty());
    }

    private static UserData savedUser() {
        return BaseApplication.psUtils.find("jk_user", UserData.class);
    }

    @Test
    public void thePushSwitchIsStored() {
        SetUpActivity setUp = open();
        Switch push = setUp.findViewById(R.id.switch1);
        // The switch starts checked; one click stores false, and a fresh screen reads that back.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(settings().isChecked());

        assertFalse(((Switch) open().findViewById(R.id.switch1)).isChecked());
    }

    @Test
    public void resettingTheQuestionBankRestoresTheSettingsAndKeepsTheUser() {
        TestUsers.loginAs("13900000611");
        changeSettings();
        SetUpActivity setUp = open();

        setUp.findViewById(R.id.cztk).performClick();
        dialog("题目重置后将无本地记录").findViewById(R.id.yes).performClick();

        assertSettingsReset();
        // The reset also puts back the default vehicle type and its label.
        assertEquals("C1,C2,C3", settings().getCar_text());
        assertEquals("小车", settings().getCar_text1());
        // The phone stays both in the preferences and in the saved user, so the reset does not log
        // out.
        assertEquals("13900000611", settings().getPhone());
        assertEquals("13900000611", savedUser().getPhone());
    }

    @Test
    public void clearingTheCacheShowsItsSizeAndEmptiesIt() throws Exception {
        File cached = new File(app.getCacheDir(), "pages/page1.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SetUpActivity setUp = open();

        setUp.findViewById(R.id.qc).performClick();
        // 2048 bytes appear as 2048 / 1024 = "2.0KB".
        dialog("2.0KB").findViewById(R.id.yes).performClick();

        assertFalse(cached.exists());
        // The subdirectory goes as well, leaving the cache directory empty.
        assertEquals(0, app.getCacheDir().listFiles().length);
    }

    @Test
    public void theVersionCheckSaysTheAppIsTheNewest() {
        SetUpActivity setUp = open();
        assertEquals("1.0", ((TextView) setUp.findViewById(R.id.version)).getText().toString());

        // Clears earlier dialogs, so the wait below can only be satisfied by the version dialog.
        ShadowDialog.reset();
        setUp.findViewById(R.id.bb).performClick();
        Await.until("the version dialog", () -> ShadowDialog.getLatestDialog() != null);
        dialog("当前已是最新版本");
    }

    @Test
    public void loggingOutUnbindsTheDeviceAndClearsTheUser() throws Exception {
        // ARouter keeps the context of its first init, an Application of an earlier test.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        UserData user = TestUsers.loginAs("13900000612");
        JsonObject device = new JsonObject();
        // A device id is stored first, so clearing it on logout shows up in the Store.
        device.addProperty("deviceId", "device-612");
        store.updateUser(user.getId(), device);
        changeSettings();
        EventBus.getDefault().register(this);
        SetUpActivity setUp = open();

        setUp.findViewById(R.id.users).performClick();
        dialog("确定要退出登录吗").findViewById(R.id.yes).performClick();

        // Logout posts exactly one "jiebang" event and clears the saved user and the settings, but
        // keeps the phone in the preferences.
        assertEquals(List.of("jiebang"), events);
        assertNull(savedUser());
        assertSettingsReset();
        assertEquals("13900000612", settings().getPhone());
        assertTrue(setUp.isFinishing());
        // The unbinding request is asynchronous, so it is waited on; it leaves an empty deviceId
        // and sets requestType.
        Await.until("the device unbound", () -> "".equals(store.findUser("13900000612").get("deviceId").getAsString()));
        assertEquals("安卓", store.findUser("13900000612").get("requestType").getAsString());
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndLogsOut() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        TestUsers.loginAs("13900000613");
        changeSettings();
        EventBus.getDefault().register(this);
        SetUpActivity setUp = open();

        setUp.findViewById(R.id.logout).performClick();
        dialog("账号注销后，账号中所有信息将不存在，确定要注销吗？").findViewById(R.id.yes).performClick();

        // The screen finishes only after the server has deleted the account, then the same local
        // cleanup as logout follows.
        Await.until("the account deleted", setUp::isFinishing);
        assertNull(store.findUser("13900000613"));
        assertEquals(List.of("jiebang"), events);
        assertNull(savedUser());
        assertSettingsReset();
    }

    @Test
    public void loggedOutTheAccountRowsAreHidden() {
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        SetUpActivity setUp = open();

        // With no saved user all four account rows are hidden.
        assertEquals(View.GONE, setUp.findViewById(R.id.users).getVisibility());
        assertEquals(View.GONE, setUp.findViewById(R.id.xx).getVisibility());
        assertEquals(View.GONE, setUp.findViewById(R.id.logout).getVisibility());
        assertEquals(View.GONE, setUp.findViewById(R.id.logout1).getVisibility());
    }

    @Test
    public void theRowsOpenAboutFeedbackAndThePasswordChange() {
        TestUsers.loginAs("13900000614");
        SetUpActivity setUp = open();

        setUp.findViewById(R.id.gy).performClick();
        // These rows start their screens through the application context, so the intents are read
        // from the application's shadow.
        assertEquals(AboutUsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        setUp.findViewById(R.id.fk).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        setUp.findViewById(R.id.xx).performClick();
        assertEquals(UpdateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedOutUserResetsTheQuestions() {
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        changeSettings();
        SetUpActivity setUp = open();
        setUp.findViewById(R.id.cztk).performClick();
        // The reset does not need a logged-in user.
        dialog("题目重置后将无本地记录").findViewById(R.id.yes).performClick();
        assertSettingsReset();
    }
}

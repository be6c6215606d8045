/*
 * Starts MainActivity under Robolectric with a login extra and exercises its tabs, login sheet,
 * logout, forced logout, back handling, version check and device-id upload. setUp runs RxJava io
 * work on the calling thread and puts the application into ARouter's internal launcher class;
 * tearDown ends the last activity and resets RxJava. start keeps its controller in a field so
 * tearDown can destroy that activity, and shownOf finds the single visible fragment in the content
 * frame.
 */
package com.galmera.jiakao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.module_base.R;
import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_base.view.MyDialog;
import com.example.module_home.fragment.HomeFragment;
import com.example.module_signup.fragment.SignupFragment;
import com.example.module_user.fragment.MyFragment;
import com.example.module_wrong.fragment.WrongFragment;
import com.example.provider.activity.FullSheetDialogFragment;
import com.galmera.jiakao.common.IsLoginEvent;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The trampoline scheduler runs work subscribed on io right away on the test thread, so
        // request results are in place once the activity call returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the rest of the lifecycle for the activity started last, so it does not stay
            // alive into the next test.
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    private MainActivity start(int login) {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("login", login)).setup();
        // Idling once runs work posted to the main looper during setup, such as fragment
        // transactions, before the test looks at the screen.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private Fragment shownOf(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the framelayout container count, and a second visible one fails
            // the assertion, so a tab switch must hide the previous fragment.
            if (f.getId() == R.id.framelayout && !f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void theFourTabsShowTheirFragments() {
        MainActivity main = start(-1);
        assertTrue(shownOf(main) instanceof HomeFragment);
        // The last click goes back to bun1, so the loop also checks that a HomeFragment created
        // earlier comes back into view.
        int[] tabs = {R.id.bun2, R.id.bun3, R.id.bun4, R.id.bun1};
        Class<?>[] fragments = {SignupFragment.class, WrongFragment.class, MyFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(fragments[i], shownOf(main).getClass());
        }
    }

    @Test
    public void theLoginSheetOpensForTheLoginExtraAndTheLoginEvent() {
        // With login 2 the sheet tagged dialog opens at start; with -1 below it does not, and the
        // string event login must then open it.
        MainActivity main = start(2);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof FullSheetDialogFragment);
        // The first activity has to be destroyed by hand, because start overwrites controller and
        // tearDown would only reach the second one.
        controller.pause().stop().destroy();

        main = start(-1);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
        EventBus.getDefault().post("login");
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof FullSheetDialogFragment);
    }

    @Test
    public void logoutClearsTheUserCountersAndRecordsAndGoesToShow() {
        TestUsers.loginAs("13900030001");
        // The counters live in a preferences file named after the licence type, separate from
        // JK_USER.
        SharedPreferencesUtils licence = new SharedPreferencesUtils(app, "C1,C2,C3");
        licence.setPage1(7);
        licence.setFirst_exam4(3);
        DBManager.newInstance().getTibandHelp().insert(
                new KaotiBean("10:00", "2024-01-01", 90, 1, "C1,C2,C3", 1, "模拟考试", new ArrayList<>()));
        start(-1);
        // Clearing earlier starts means the next started activity read below is the one the logout
        // caused.
        shadowOf(app).clearNextStartedActivities();

        // No idling follows the post, so the logout's effects have to happen during the delivery
        // of the event itself.
        EventBus.getDefault().post("tuichu");

        assertNull(BaseApplication.psUtils.find("jk_user", UserData.class));
        // The phone number in JK_USER survives the logout, while the jk_user record in psUtils is
        // removed.
        assertEquals("13900030001", new SharedPreferencesUtils(app, "JK_USER").getPhone());
        assertEquals(0, licence.getPage1());
        assertEquals(0, licence.getFirst_exam4());
        assertTrue(DBManager.newInstance().getTibandHelp().queryAll().isEmpty());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), next.getComponent().getClassName());
        // ShowActivity is started with login 2, the same value that makes MainActivity open its
        // login sheet.
        assertEquals(2, next.getIntExtra("login", 0));
    }

    @Test
    public void theForcedLogoutClearsTheUserAndShowsItsDialog() {
        TestUsers.loginAs("13900030002");
        MainActivity main = start(-1);

        // The event's text is not what the dialog shows; the dialog has its own fixed message,
        // checked below.
        EventBus.getDefault().post(new IsLoginEvent("您的账号在另一个设备登录"));

        assertNull(BaseApplication.psUtils.find("jk_user", UserData.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyDialog);
        assertTrue(dialog.isShowing());
        assertEquals("该账号在其他设备登录，需重新登录", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        // Confirming the dialog finishes MainActivity and starts another screen with login 2.
        assertTrue(main.isFinishing());
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("login", 0));
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() {
        MainActivity main = start(-1);
        // The first press only shows the toast; a second press within the two seconds named by the
        // test finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theVersionCheckOffersAnUpdateOnlyWhenTheServerIsNewer() {
        String apk = LocalServer.get().baseUrl() + "download/app.apk";
        start(-1);
        controller.pause().stop().destroy();

        // Lowering the installed versionCode to 0 makes the server's version newer. The first
        // start, which used the real versionCode, must have shown no dialog, as the count of shown
        // dialogs below confirms.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        MainActivity main = start(-1);
        // The check answers asynchronously, so the test polls, idling the main looper, until an
        // alert appears or ten seconds pass.
        Await.until("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's context must wrap the new MainActivity and not the first one, which has
        // been destroyed.
        assertSame(main, ((ContextWrapper) offer.getContext()).getBaseContext());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("是否升级到1.0版本？", shadowOf(offer).getTitle());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting starts an intent whose data is the APK address on LocalServer.
        assertEquals(apk, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theDeviceIdIsSentForALoggedInUser() {
        TestUsers.loginAs("13900030003");
        start(-1);
        JsonObject user = LocalServer.get().store().findUser("13900030003");
        // Because io work runs on the test thread, the user stored on the server already holds the
        // push SDK's device id once start returns.
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), user.get("deviceId").getAsString());
        assertEquals("安卓", user.get("requestType").getAsString());
    }
}

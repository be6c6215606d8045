/*
 * Starts PopupPushActivity with a title and a summary extra and checks where it sends the user.
 * The other-device login title reaches a running MainActivity, which shows its dialog. For another
 * title, NoticeActivity opens when PopupPushActivity tops the task list and MessAgeActivity opens
 * when a launcher does. topActivity sets that task list through the ActivityManager shadow.
 */
package com.galmera.jiakao.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.view.MyDialog;
import com.example.module_user.activity.NoticeActivity;
import com.galmera.jiakao.activity.MainActivity;
import com.galmera.jiakao.server.TestUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PopupPushActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // io work runs on the test thread, so MainActivity's startup requests finish while setup
        // runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private PopupPushActivity popup(String title) {
        Intent intent = new Intent(app, PopupPushActivity.class).putExtra("title", title).putExtra("summary", "内容");
        return Robolectric.buildActivity(PopupPushActivity.class, intent).setup().get();
    }

    @Test
    public void theOtherDeviceLoginPopupReachesMainActivitysDialog() {
        TestUsers.loginAs("13900050001");
        // MainActivity has to be alive to receive what the popup sends; since no tearDown destroys
        // it, the test does so at the end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("login", -1)).setup();
        ShadowLooper.idleMainLooper();

        PopupPushActivity popup = popup("您的账号在另一个设备登录");

        // The popup finishes itself at once, and the dialog it leads to belongs to MainActivity.
        assertTrue(popup.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyDialog);
        assertTrue(dialog.isShowing());
        // Destroying MainActivity here keeps it from reacting to events in a later test.
        main.pause().stop().destroy();
    }

    /** As on a device: the task on top is topped by the given activity. */
    private void topActivity(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        // The shadow answers task queries with this single task, so its topActivity decides
        // whether the app counts as in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void anotherPopupWithTheAppInFrontOpensTheNotices() {
        // With the popup's own component on top, the app counts as in front.
        topActivity(new ComponentName(app, PopupPushActivity.class));

        PopupPushActivity popup = popup("系统通知");

        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());
        // The notice screen gets an empty title extra, not the popup's title.
        assertEquals("", next.getStringExtra("title"));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void anotherPopupWithTheAppNotRunningOpensTheMessages() {
        // A launcher component on top stands for the app not being in front.
        topActivity(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));

        PopupPushActivity popup = popup("系统通知");

        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(MessAgeActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 shows that pushType has to be present and set to 0.
        assertEquals(0, next.getIntExtra("pushType", -1));
        assertTrue(popup.isFinishing());
    }
}

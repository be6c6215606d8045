/*
 * Robolectric tests of the sequential-practice landing screen. Each test seeds questions 1 to 5 of
 * the in-process server into the local question table and marks some as answered. It then opens
 * the screen with the extras a subject tab sends and checks the counts it shows, the practice and
 * featured-set launches and the usage logs it posts to the server. Some tests also check what the
 * screen reloads when the user comes back. IO-scheduled RxJava work runs on the calling thread, so
 * results are in place once a click or lifecycle step returns.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.provider.activity.FullSheetDialogFragment;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SequentialActivityTest {

    /**
     * The in-process server's data, read back to check the posted logs and written to rename a
     * user.
     */
    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();
    private final SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");

    @Before
    public void setUp() {
        // Runs IO-scheduled work synchronously on the calling thread, so database and server
        // results land before the next assertion; tearDown resets it so other tests are
        // unaffected.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Seeding starts from an empty question table, so rows left by other tests cannot change
        // the counts.
        DBManager.newInstance().getHusbandHelp().deleteAll();
        TakeAnExamActivityTest.bank(store, 1, 2, 3, 4, 5);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** KeOneFragment's 顺序练习 tile. */
    private ActivityController<SequentialActivity> open() {
        Intent intent = new Intent(app, SequentialActivity.class)
                .putExtra("title", "科目一顺序练习")
                .putExtra("subject", "1")
                .putExtra("type", "预测科目一考试通过率");
        return Robolectric.buildActivity(SequentialActivity.class, intent).setup();
    }

    /**
     * Sets a seeded question's state in the local table; here 1 stands for a right answer and 2
     * for a wrong one, as in Papers.
     */
    private static void answered(int id, int state) {
        DataBean row = TakeAnExamActivityTest.question(id);
        row.setState(state);
        DBManager.newInstance().getHusbandHelp().update(row);
    }

    private static String text(SequentialActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void countsTheSubjectsAnswersStartsThePracticeAndCountsAgainOnReturn() {
        userType.setAddress("杭州");
        answered(1, 1);
        answered(2, 2);
        answered(5, 2);
        ActivityController<SequentialActivity> controller = open();
        SequentialActivity screen = controller.get();
        assertEquals("预测科目一考试通过率", text(screen, R.id.yc));
        // With 1 right and 2 and 5 wrong, the expected figures fit two unanswered, two wrong,
        // 66.67% as two of the three answered and 20.00% as one right out of five.
        assertEquals("2", text(screen, R.id.wzt));
        assertEquals("2", text(screen, R.id.ct));
        assertEquals("66.67%", text(screen, R.id.dcl));
        assertEquals("20.00%", text(screen, R.id.tgl));
        // The log count before the click, so the entry at this index is the one the click posts.
        int logs = store.logs().size();

        screen.findViewById(R.id.starts).performClick();
        Intent practice = shadowOf(screen).getNextStartedActivity();
        assertEquals(TakeAnExamActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("1", practice.getStringExtra("subject"));
        assertEquals(1, practice.getIntExtra("examType", 0));
        assertEquals(1, userType.getSubject());
        JsonObject log = store.logs().get(logs);
        assertEquals("顺序练习", log.get("typeName").getAsString());
        assertEquals("1", log.get("type").getAsString());

        answered(3, 1);
        // Question 3 turns right while the screen is away, and the return through restart and
        // resume must recount: one unanswered, and two right of five give 40.00%.
        controller.pause().stop().restart().start().resume();
        assertEquals("1", text(screen, R.id.wzt));
        assertEquals("40.00%", text(screen, R.id.tgl));
    }

    @Test
    public void theFeaturedSetNeedsALogin() {
        // Removing the stored user leaves the screen logged out.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        SequentialActivity screen = open().get();
        assertEquals("精选500题", text(screen, R.id.featured));

        screen.findViewById(R.id.featured).performClick();
        // Runs the posted fragment transaction, so the dialog can be found by its tag.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("dialog") instanceof FullSheetDialogFragment);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // With a login, the same click starts the featured practice (examType 2) and logs type 4
        // with the user's token and 否 for a user without the VIP.
        UserData user = TestUsers.loginAs("13900001201");
        int logs = store.logs().size();
        screen.findViewById(R.id.featured).performClick();
        Intent featured = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, featured.getIntExtra("examType", 0));
        assertEquals("1", featured.getStringExtra("subject"));
        JsonObject log = store.logs().get(logs);
        assertEquals("4", log.get("type").getAsString());
        assertEquals(user.getToken(), log.get("token").getAsString());
        assertEquals("否", log.get("isVip").getAsString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void comingBackRefreshesTheUserFromTheServer() {
        TestUsers.loginAs("13900001601");
        JsonObject renamed = new JsonObject();
        renamed.addProperty("name", "新名字");
        store.updateUser(store.findUser("13900001601").get("id").getAsInt(), renamed);
        ActivityController<SequentialActivity> controller = open();

        // Coming back through restart and resume, then idling, must replace the stored user with
        // the server's renamed copy.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();

        assertEquals("新名字", BaseApplication.psUtils.find("jk_user", UserData.class).getName());
    }
}

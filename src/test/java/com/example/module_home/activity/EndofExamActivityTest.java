/*
 * Drives the end-of-exam screen for a subject-1 mock exam. Each test inserts exam records into the
 * local record table as the exam screens would, logs in a test user and opens the screen with the
 * title and subject extras. It then lets two seconds of main-looper time pass so the counted-up
 * score is final. The checks cover the shown texts, the scores uploaded to the in-process
 * LocalServer store, and the intent and JK_USER preference paper left by the redo and review
 * buttons. RxJava io work is trampolined, and the local bank is cleared before and after each
 * test.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class EndofExamActivityTest {

    /**
     * The server side of the in-process LocalServer; tests read from it what the activity
     * uploaded.
     */
    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by open(); each test that reads views or taps buttons calls open() first.
     */
    private EndofExamActivity end;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Clearing before and after each test makes the record counts and the get(0) lookups below
        // depend only on what the current test inserted.
        Papers.clearLocalBank();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        Papers.clearLocalBank();
    }

    /** An exam record of subject 1 as the exam screens keep it; a blank time is an exam not handed in. */
    private static void record(String time, String date, int fen, List<DataBean> paper) {
        // Each record is stored with subject 1, Papers.TYPE and the title 科目一模拟考试, the same title
        // and subject that open() passes to the activity.
        DBManager.newInstance().getTibandHelp().insert(new KaotiBean(time, date, fen, 1, Papers.TYPE, 0, "科目一模拟考试", paper));
    }

    /** As TakeAnExamActivity after handing in a subject-1 mock exam; the score counts up for 2 s. */
    private void open() {
        Intent intent = new Intent(app, EndofExamActivity.class)
                .putExtra("title", "科目一模拟考试")
                .putExtra("subject", "1");
        end = Robolectric.buildActivity(EndofExamActivity.class, intent).setup().get();
        // Two seconds of main-looper time cover the score's count-up, so R.id.fraction holds its
        // final value when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String text(int id) {
        return ((TextView) end.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLatestScoreAndSendsTheRecentScores() {
        // A phone number used by no other test in these files, so this user's recent-score list on
        // the server holds only what this test causes to be sent.
        TestUsers.loginAs("13900070201");
        List<DataBean> paper = Papers.questions(1, 50, 40);
        record("12分5秒", "2025年05月01日\n10:00:00", 86, paper);
        record("10分0秒", "2025年05月02日\n09:30:00", 95, paper);
        // The third record has a blank time, an exam not handed in, and its score 0 must appear
        // neither on screen nor among the uploaded scores.
        record("", "2025年05月03日\n08:00:00", 0, paper);

        open();

        assertEquals("新手司机", text(R.id.name));
        assertEquals("合格", text(R.id.hgname));
        // 95 comes from the second record, dated after the first; the later, blank-time record is
        // not taken as the latest score.
        assertEquals("95", text(R.id.fraction));
        assertEquals("80.00", text(R.id.fensh));
        // Three records were inserted and two remain, the blank-time one being gone once the
        // screen has opened.
        assertEquals(2, DBManager.newInstance().getTibandHelp().queryAll().size());
        // Dates reach the server reformatted: 2025年05月01日 followed by a newline and 10:00:00
        // becomes 2025-05-01 10:00:00, and the scores come in date order, 86 before 95.
        assertEquals(List.of("86 2025-05-01 10:00:00", "95 2025-05-02 09:30:00"),
                store.fractions(store.findUser("13900070201").get("id").getAsInt(), Papers.TYPE, 1).stream()
                        .map(row -> row.get("score").getAsInt() + " " + row.get("date").getAsString())
                        .collect(Collectors.toList()));
    }

    @Test
    public void redoingTheMistakesTakesTheQuestionsNotAnsweredRight() {
        TestUsers.loginAs("13800000001");
        record("10分0秒", "2025年05月02日\n09:30:00", 80, Papers.questions(1, 50, 40));
        open();

        // bcct redoes the mistakes. Like the review button below, it hands the questions over
        // through the JK_USER preferences, not in the intent.
        end.findViewById(R.id.bcct).performClick();

        Intent started = shadowOf(end).getNextStartedActivity();
        assertEquals(TakeAnExamActivity.class.getName(), started.getComponent().getClassName());
        // Redo and review differ in examType, 8 here against 9 in the review test.
        assertEquals(8, started.getIntExtra("examType", 0));
        List<DataBean> redo = new Gson().fromJson(new SharedPreferencesUtils(app, "JK_USER").getExam_questions(),
                new TypeToken<List<DataBean>>() { }.getType());
        // 10 is 50 less 40, the two counts passed to Papers.questions for this record's paper.
        assertEquals(10, redo.size());
    }

    @Test
    public void sharingToWeChatReportsWeChatMissing() {
        TestUsers.loginAs("13800000001");
        record("10分0秒", "2025年05月02日\n09:30:00", 95, Papers.questions(1, 50, 0));
        open();

        end.findViewById(R.id.next).performClick();
        // Tapping next shows a share dialog, the latest one, and its wx button is tapped; the
        // Robolectric device has no WeChat installed, so the toast reports it missing.
        ShadowDialog.getLatestDialog().findViewById(R.id.wx).performClick();

        assertEquals("没有检测到微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewingOpensTheWholePaperOfTheLatestRecord() {
        TestUsers.loginAs("13800000001");
        record("10分0秒", "2025年05月02日\n09:30:00", 80, Papers.questions(1, 50, 40));
        open();

        end.findViewById(R.id.hgsj).performClick();

        Intent started = shadowOf(end).getNextStartedActivity();
        assertEquals(TakeAnExamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("subject"));
        assertEquals(9, started.getIntExtra("examType", 0));
        // The item extra carries the local id of the record being reviewed, the only one this test
        // inserted.
        assertEquals((long) DBManager.newInstance().getTibandHelp().queryAll().get(0).getId(), started.getLongExtra("item", 0));
        List<DataBean> paper = new Gson().fromJson(new SharedPreferencesUtils(app, "JK_USER").getExam_questions(),
                new TypeToken<List<DataBean>>() { }.getType());
        // The review hands over the whole 50-question paper, where the redo handed over 10.
        assertEquals(50, paper.size());
    }

    @Test
    public void theEleventhExamReachesTheRecentScores() {
        TestUsers.loginAs("13900070212");
        List<DataBean> paper = Papers.questions(1, 50, 40);
        for (int day = 1; day <= 11; day++) {
            record("10分0秒", "2025年05月" + (10 + day) + "日\n10:00:00", day, paper);
        }

        open();

        // Eleven records dated 11 to 21 May score 1 to 11; the server list holds the newest ten, 2
        // to 11, so the oldest score 1 is no longer among them.
        assertEquals(List.of(2, 3, 4, 5, 6, 7, 8, 9, 10, 11),
                store.fractions(store.findUser("13900070212").get("id").getAsInt(), Papers.TYPE, 1).stream()
                        .map(row -> row.get("score").getAsInt())
                        .collect(Collectors.toList()));
    }

    @Test
    public void withNoFinishedExamItOpensAndRedoAndReviewStayPut() {
        TestUsers.loginAs("13800000001");
        // No record exists, so the screen opens on an empty table.
        open();

        end.findViewById(R.id.bcct).performClick();
        end.findViewById(R.id.hgsj).performClick();

        // Neither redo nor review has a record to work from, and neither starts an activity.
        assertNull(shadowOf(end).getNextStartedActivity());
    }
}

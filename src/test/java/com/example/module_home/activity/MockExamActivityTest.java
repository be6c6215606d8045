/*
 * Drives MockExamActivity, the screen shown before a mock exam, against a local question bank
 * built by Papers and the in-process LocalServer store. A test fills the bank, logs a user in
 * through TestUsers, and opens the screen with a title and subject. It waits until the start
 * button reads 开始考试, then taps a button. The checks cover the started intent, the paper handed
 * over in the JK_USER preferences, a toast, or the logs, users and scores on the server. RxJava io
 * work is trampolined, and the bank is cleared around each test.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.provider.activity.FullSheetDialogFragment;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MockExamActivityTest {

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Papers.clearLocalBank();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        Papers.clearLocalBank();
    }

    /** As KeFourFragment's 模拟考试 tile; waits for the paper. */
    private MockExamActivity open() {
        return open("科目四模拟考试", "4");
    }

    /** As the 模拟考试 tile of KeOneFragment, KeFourFragment or KeFiveFragment. */
    private MockExamActivity open(String title, String subject) {
        Intent intent = new Intent(app, MockExamActivity.class)
                .putExtra("title", title)
                .putExtra("subject", subject);
        MockExamActivity exam = Robolectric.buildActivity(MockExamActivity.class, intent).setup().get();
        // Await.until keeps checking until the start button reads 开始考试, the sign used here that
        // the paper is ready; every tap in these tests comes after it.
        Await.until("the paper", () -> "开始考试".equals(text(exam, R.id.starts)));
        return exam;
    }

    private static String text(MockExamActivity exam, int id) {
        return ((TextView) exam.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRulesAndStartsAnExamOfFiftyFreshQuestions() {
        Papers.questions(4, 100, 10);
        UserData user = TestUsers.loginAs("13800000001");
        // The log count is taken before opening, so get(logs) below reads the first log written
        // after that point, expected to be the start-exam log.
        int logs = store.logs().size();
        MockExamActivity exam = open();
        // Subject 4 gives 50 questions in 45 minutes; the professional-licence test below expects
        // 90 questions in the same time.
        assertEquals("考试标准：50题，45分钟", text(exam, R.id.ksbz));
        assertEquals("考试类型：小车-C1,C2,C3", text(exam, R.id.types));
        // With Papers.questions(4, 100, 10) the rate shown is 10.00%, and the score-sheet test
        // expects the same setup to send tglformat 10.00.
        assertEquals("预测考试通过率  10.00%", text(exam, R.id.tgl));

        exam.findViewById(R.id.starts).performClick();

        Intent started = shadowOf(exam).getNextStartedActivity();
        assertEquals(TakeAnExamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4", started.getStringExtra("subject"));
        assertEquals(7, started.getIntExtra("examType", 0));
        List<DataBean> paper = new Gson().fromJson(new SharedPreferencesUtils(app, "JK_USER").getExam_questions(),
                new TypeToken<List<DataBean>>() { }.getType());
        // Fifty distinct ids mean the paper repeats no question.
        assertEquals(50, paper.stream().map(DataBean::getId).distinct().count());
        // Every question starts with state 0 and not done, so no answer state from the bank rows
        // carries into the paper.
        assertTrue(paper.stream().allMatch(question -> question.getState() == 0 && !question.getIsDid()));
        JsonObject log = store.logs().get(logs);
        // Starting the exam logs type 11 with the user's token; opening the real exam room logs
        // type 12, as a later test checks.
        assertEquals("11", log.get("type").getAsString());
        assertEquals(user.getToken(), log.get("token").getAsString());
    }

    @Test
    public void aLoggedOutStartOpensTheLoginSheet() {
        Papers.questions(4, 100, 0);
        // Without a saved jk_user the start tap must show the login sheet and not start the exam.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        MockExamActivity exam = open();

        exam.findViewById(R.id.starts).performClick();
        // The sheet is added as a fragment under the tag dialog; idling the looper runs the
        // pending transaction so findFragmentByTag finds it.
        ShadowLooper.idleMainLooper();

        assertTrue(exam.getSupportFragmentManager().findFragmentByTag("dialog") instanceof FullSheetDialogFragment);
        assertNull(shadowOf(exam).getNextStartedActivity());
    }

    @Test
    public void theScoreSheetGetsThePassRate() {
        Papers.questions(4, 100, 10);
        TestUsers.loginAs("13800000001");
        MockExamActivity exam = open();

        exam.findViewById(R.id.next).performClick();

        Intent started = shadowOf(exam).getNextStartedActivity();
        assertEquals(TranscriptActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("预测科目四考试通过率", started.getStringExtra("title"));
        assertEquals("4", started.getStringExtra("subject"));
        // The pass rate travels as the formatted string 10.00, without the percent sign.
        assertEquals("10.00", started.getStringExtra("tglformat"));
    }

    @Test
    public void theRealExamRoomOpensItsIntroForTheSubject() {
        Papers.questions(4, 100, 0);
        TestUsers.loginAs("13800000001");
        MockExamActivity exam = open();
        // Counted after open(), so logs written while the screen loaded are left out and get(logs)
        // is the log of the starts2 tap.
        int logs = store.logs().size();

        exam.findViewById(R.id.starts2).performClick();

        Intent started = shadowOf(exam).getNextStartedActivity();
        assertEquals(MockGuoduExamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4", started.getStringExtra("subject"));
        assertEquals("12", store.logs().get(logs).get("type").getAsString());
    }

    @Test
    public void aProfessionalLicenceStartsItsExamOnTheRealExamScreen() {
        // A passenger-licence bank for subject 5; this screen shows 90 questions and hides the
        // real-exam-room button.
        Papers.ofLicence(5, 100, "KY", "客运");
        TestUsers.loginAs("13800000001");
        MockExamActivity exam = open("模拟考试", "5");
        assertEquals("考试标准：90题，45分钟", text(exam, R.id.ksbz));
        assertEquals(View.GONE, exam.findViewById(R.id.starts2).getVisibility());

        exam.findViewById(R.id.starts3).performClick();

        Intent started = shadowOf(exam).getNextStartedActivity();
        assertEquals(TakeAnExamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("subject"));
        assertEquals(7, started.getIntExtra("examType", 0));
        // The default -1 makes the check fail if the extra is missing altogether.
        assertEquals(0, started.getIntExtra("realexam", -1));
        List<DataBean> paper = new Gson().fromJson(new SharedPreferencesUtils(app, "JK_USER").getExam_questions(), new TypeToken<List<DataBean>>() { }.getType());
        assertEquals(90, paper.stream().map(DataBean::getId).distinct().count());
    }

    @Test
    public void showsTheUserAndTakesTheirServerScoresOnce() {
        TestUsers.loginAs("13900070501");
        // This score exists only on the server before the screen first opens.
        store.addScore(store.findUser("13900070501").get("id").getAsInt(), Papers.TYPE, 4, 92, "20分0秒", "[]");
        Papers.questions(4, 100, 0);

        assertEquals("13900070501", text(open(), R.id.name));
        // The second open must not copy the server score again: after two opens the local table
        // holds exactly one record, with the server's 92 and 20分0秒.
        open();

        List<KaotiBean> records = DBManager.newInstance().getTibandHelp().queryAll();
        assertEquals(1, records.size());
        assertEquals(92, records.get(0).getFen());
        assertEquals("20分0秒", records.get(0).getTime());
    }

    @Test
    public void comingBackRefreshesTheUserFromTheServer() {
        Papers.questions(4, 100, 0);
        TestUsers.loginAs("13900070502");
        JsonObject renamed = new JsonObject();
        renamed.addProperty("name", "新名字");
        store.updateUser(store.findUser("13900070502").get("id").getAsInt(), renamed);
        ActivityController<MockExamActivity> controller = Robolectric.buildActivity(MockExamActivity.class,
                new Intent(app, MockExamActivity.class).putExtra("title", "科目四模拟考试").putExtra("subject", "4")).setup();

        // Takes the activity through pause, stop, restart, start and resume, so whatever the
        // screen does on returning to the foreground runs; the server-side rename must then reach
        // the saved jk_user.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();

        assertEquals("新名字", BaseApplication.psUtils.find("jk_user", UserData.class).getName());
    }

    @Test
    public void subjectOneGetsReadyWithAnEmptyBankAndWithTooFewTrueFalseQuestionsButDoesNotStart() {
        TestUsers.loginAs("13800000001");
        // The bank is still empty here, cleared in setUp, and the screen must open anyway.
        open("科目一模拟考试", "1");
        // Builds 100 subject-1 questions and deletes those with ids up to 1005, leaving the bank
        // short for a paper; the start tap must then toast the weight error and start nothing.
        Papers.questions(1, 100, 0).stream().filter(question -> question.getId() <= 1005)
                .forEach(question -> DBManager.newInstance().getHusbandHelp().delete(question));
        MockExamActivity exam = open("科目一模拟考试", "1");

        exam.findViewById(R.id.starts).performClick();

        assertNull(shadowOf(exam).getNextStartedActivity());
        assertEquals("权重有误或部分权重题目为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMotorcycleSubjectOneWithTooFewTrueFalseQuestionsOpensButDoesNotStart() {
        // A 40-question motorcycle bank for subject 1, too small a set for a paper, so the start
        // tap must toast and start nothing.
        Papers.ofLicence(1, 40, "D,E,F", "摩托");
        TestUsers.loginAs("13800000001");
        MockExamActivity exam = open("科目一模拟考试", "1");

        exam.findViewById(R.id.starts).performClick();

        assertNull(shadowOf(exam).getNextStartedActivity());
        assertEquals("权重有误或部分权重题目为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePassRateInACityCountsItsLocalQuestionsOnce() {
        // local holds 100 subject-5 questions; the bank is then cleared and refilled with 100
        // subject-4 questions.
        List<DataBean> local = Papers.questions(5, 100, 10);
        Papers.clearLocalBank();
        Papers.questions(4, 100, 10);
        for (DataBean question : local) {
            // Each subject-5 question becomes a subject-4 question of the district 杭州, with
            // typetow 1 and its id lowered by 500, before being written into the bank.
            question.setId(question.getId() - 500);
            question.setCourse(4);
            question.setTypetow(1);
            question.setDistrict("杭州");
        }
        DBManager.newInstance().getHusbandHelp().insertOrUpdate(local);
        // The saved address 杭州 matches the district set on the moved questions.
        new SharedPreferencesUtils(app, "JK_USER").setAddress("杭州");
        TestUsers.loginAs("13800000001");

        // With the city's questions added, the rate still matches the 10.00% of the plain
        // subject-4 bank, which the test takes as the local questions being counted once.
        assertEquals("预测考试通过率  10.00%", text(open(), R.id.tgl));
    }
}

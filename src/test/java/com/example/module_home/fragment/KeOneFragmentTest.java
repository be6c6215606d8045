/*
 * Tests the course-1 page of the home screen against a local server's car-licence question bank.
 * Most tests build a HomeTab and wait until the page's sum reads /4题. They then seed answers or
 * change a question in the store, switch the tab away and back, and read rows back through
 * greenDAO to see what the page stored. Other tests cover the city's extra question, the extras
 * and usage logs of each entry, a licence type with no questions, and the share link. A question
 * changed in the store is written back after the test.
 */
package com.example.module_home.fragment;

import static com.example.module_home.fragment.HomeTab.ids;
import static com.example.module_home.fragment.HomeTab.questions;
import static com.example.module_home.fragment.HomeTab.tap;
import static com.example.module_home.fragment.HomeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.data.UserData;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.module_home.activity.MockExamActivity;
import com.example.module_home.activity.SequentialActivity;
import com.example.module_home.activity.SpecialExercisesActivity;
import com.example.module_home.activity.TakeAnExamActivity;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class KeOneFragmentTest {

    private static final String CAR = "C1,C2,C3";

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();
    private final SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");
    /**
     * Holds question 3 as it was read before a test changed it, so tearDown can write it back. It
     * stays null in the other tests.
     */
    private JsonObject changedQuestion;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        HomeTab.emptyBank();
    }

    @After
    public void tearDown() {
        HomeTab.close();
        RxJavaPlugins.reset();
        if (changedQuestion != null) {
            store.updateQuestion(changedQuestion.get("id").getAsInt(), changedQuestion);
        }
    }

    /**
     * Waits for /4题, the four course-1 car questions with ids 1 to 4.
     */
    private KeOneFragment synced(HomeTab tab) {
        KeOneFragment one = tab.home.getFrgmentOne();
        Await.until("the course-1 bank", () -> "/4题".equals(text(one, R.id.sum)));
        return one;
    }

    private static DataBean question(int id) {
        // Clearing the greenDAO session drops cached entities, so the rows read next come from the
        // database and reflect what the page wrote since.
        DBManager.newInstance().daoSession.clear();
        for (DataBean row : questions(CAR, 1)) {
            if (row.getId() == id) {
                return row;
            }
        }
        // Null when no stored row has that id.
        return null;
    }

    @Test
    public void theBankComesFromTheServerAndTheAccountsAnswersCountAsDone() {
        UserData user = TestUsers.loginAs("13900001201");
        // The fourth argument becomes the row's state: question 1 ends with state 1 and question 2
        // with state 2. Only question 2 is marked favourite.
        store.addAnswer(user.getId(), 1, "对", 1);
        store.addAnswer(user.getId(), 2, "A", 2);
        HomeTab tab = new HomeTab();
        KeOneFragment one = synced(tab);
        assertEquals(List.of(1, 2, 3, 4), ids(questions(CAR, 1)));

        // The test leaves the tab and comes back so the page fetches the account's answers.
        tab.select(1);
        tab.select(0);
        // yz counts answered questions: two answers give 2.
        Await.until("the answers of the account", () -> "2".equals(text(one, R.id.yz)));
        assertEquals(1, question(1).getState());
        assertEquals(2, question(2).getState());
        assertEquals("A", question(2).getUserAnswer());
        assertTrue(question(2).getFavorites());
        assertFalse(question(1).getFavorites());
        // Answers fill in existing rows but add none.
        assertEquals(List.of(1, 2, 3, 4), ids(questions(CAR, 1)));
    }

    @Test
    public void aLaterSyncTakesOnlyTheChangedQuestionsAndKeepsOneRowPerIdAndTheOtherAnswers() {
        HomeTab tab = new HomeTab();
        KeOneFragment one = synced(tab);
        DataBean answered = question(1);
        answered.setState(1);
        answered.setUserAnswer("对");
        // Writes a local answer to question 1 that the later sync must keep.
        DBManager.newInstance().getHusbandHelp().update(answered);

        changedQuestion = store.question(3);
        JsonObject change = new JsonObject();
        change.addProperty("question", "新的题目");
        // The new dates is one minute ahead of now (60_000 ms), so it is newer than the bank the
        // page already holds and question 3 counts as changed.
        change.addProperty("dates", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60_000)));
        store.updateQuestion(3, change);
        tab.select(1);
        tab.select(0);

        Await.until("the changed question", () -> "新的题目".equals(question(3).getQuestion()));
        assertEquals("题库已更新", ShadowToast.getTextOfLatestToast());
        // There are still four ids: the changed question replaced its row instead of adding a
        // second one.
        assertEquals(List.of(1, 2, 3, 4), ids(questions(CAR, 1)));
        assertEquals(1, question(1).getState());
        assertEquals("对", question(1).getUserAnswer());
        // yz now reads 1, for the local answer to question 1.
        assertEquals("1", text(one, R.id.yz));
    }

    @Test
    public void aSyncLeftBeforeItsAnswerAsksAgainFromTheTimeBefore() {
        HomeTab tab = new HomeTab();
        KeOneFragment one = synced(tab);
        // CAR + 1qg builds the key C1,C2,C31qg from the licence code, the subject and qg; the
        // fixed earlier timestamp is the expected answer.
        assertEquals("2000-01-01 00:00:00", tab.syncLeftBeforeItsAnswer(one, CAR + "1qg"));
    }

    @Test
    public void aCitysOwnQuestionsJoinTheBankWhenTheHomeTabIsShownWithThatCity() {
        HomeTab tab = new HomeTab();
        KeOneFragment one = synced(tab);

        userType.setAddress("杭州");
        // With the address set to 杭州, showing the tab again brings in a fifth question whose
        // typetow is 1.
        tab.showAgain();
        Await.until("the city's questions", () -> "/5题".equals(text(one, R.id.sum)));
        assertEquals(List.of(1, 2, 3, 4, 5), ids(questions(CAR, 1)));
        assertEquals(1, question(5).getTypetow());
    }

    @Test
    public void eachEntryStartsItsScreenWithTheExtrasItSends() {
        UserData user = TestUsers.loginAs("13900001202");
        KeOneFragment one = synced(new HomeTab());

        Intent sequential = tap(one, R.id.sequential_practice);
        assertEquals(SequentialActivity.class.getName(), sequential.getComponent().getClassName());
        assertEquals("科目一顺序练习", sequential.getStringExtra("title"));
        assertEquals("1", sequential.getStringExtra("subject"));
        assertEquals("预测科目一考试通过率", sequential.getStringExtra("type"));

        Intent mock = tap(one, R.id.mock_exam);
        assertEquals(MockExamActivity.class.getName(), mock.getComponent().getClassName());
        assertEquals("科目一模拟考试", mock.getStringExtra("title"));
        assertEquals("1", mock.getStringExtra("subject"));

        Intent special = tap(one, R.id.xzlx);
        assertEquals(SpecialExercisesActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("1", special.getStringExtra("subject"));
        assertEquals(CAR, special.getStringExtra("type"));

        // Counts the logs before the taps, so the two new entries are read at indexes logs and
        // logs + 1.
        int logs = store.logs().size();
        Intent random = tap(one, R.id.sjlx);
        assertEquals(TakeAnExamActivity.class.getName(), random.getComponent().getClassName());
        assertEquals("1", random.getStringExtra("subject"));
        assertEquals(3, random.getIntExtra("examType", -1));
        assertEquals(1, userType.getSubject());

        // Car licences get the 500-question label; the truck licence in the next test gets 600.
        assertEquals("精选往年500题库", text(one, R.id.wbtk_title));
        Intent selected = tap(one, R.id.wbtk);
        assertEquals(TakeAnExamActivity.class.getName(), selected.getComponent().getClassName());
        assertEquals("1", selected.getStringExtra("subject"));
        assertEquals(2, selected.getIntExtra("examType", -1));

        Await.until("the usage logs", () -> store.logs().size() == logs + 2);
        JsonObject randomLog = store.logs().get(logs);
        assertEquals("随机练习", randomLog.get("typeName").getAsString());
        assertEquals("2", randomLog.get("type").getAsString());
        assertEquals(user.getToken(), randomLog.get("token").getAsString());
        assertEquals("否", randomLog.get("isVip").getAsString());
        // The second log, from the selected-questions tap, has type 4; random practice logged type
        // 2.
        assertEquals("4", store.logs().get(logs + 1).get("type").getAsString());
    }

    @Test
    public void aLicenceTypeWithoutQuestionsHasNoMockExam() {
        userType.setCar_text("A2,B2,C6");
        userType.setCar_text1("货车");
        KeOneFragment one = new HomeTab().home.getFrgmentOne();
        // With no questions for this licence the sum never shows a count, so the test waits for
        // sequential practice to become enabled instead.
        Await.until("the empty bank's answer", () -> one.requireView().findViewById(R.id.sequential_practice).isEnabled());

        assertEquals("/加载中…", text(one, R.id.sum));
        assertEquals("精选往年600题库", text(one, R.id.wbtk_title));
        // tap gives null because no activity starts; the toast asks for questions to be added.
        assertNull(tap(one, R.id.mock_exam));
        assertEquals("请添加题目", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShareSheetsLinkCopiesTheShareLinkOfTheUser() {
        TestUsers.loginAs("13900001204");
        KeOneFragment one = synced(new HomeTab());

        one.requireView().findViewById(R.id.qfx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.link).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/h5/share/jiakao.html?token=13900001204",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A toast also confirms the copy.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}

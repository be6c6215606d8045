/*
 * Drives tab 3 of MainActivity, which counts and lists locally stored wrong answers by chapter,
 * against the test server and the local question table. setUp empties the table, builds the
 * activity and waits for the home tab's location to fail, so a city set by a test is not
 * overwritten afterwards. Tests then insert wrong rows with answeredWrong, change the licence type
 * or city in the JK_USER preferences, and call showTab to reread them. fen, chapters and chapter
 * read the page that showTab sets. Other tests cover logging and opening all wrong questions,
 * chapter taps that open TakeAnExamActivity, and restoring wrong answers from the server.
 */
package com.example.module_wrong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.DfDataBeanDao;
import com.example.module_base.greendao.db.helper.DfbandHelp;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.activity.TakeAnExamActivity;
import com.example.module_wrong.R;
import com.galmera.jiakao.activity.MainActivity;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A screen 1200dp tall lets the RecyclerView lay out every chapter row, since chapters() reads
 * only child views that exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WrongFragmentTest {

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Preferences holding the address and the licence type (car_text, car_text1) that the tab
     * reads when it builds its chapters.
     */
    private final SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");
    /**
     * Local table of answered questions; answeredWrong writes to it and localRow reads from it.
     */
    private final DfbandHelp wrongTable = DBManager.newInstance().getDfbandHelp();
    private final List<String> events = new ArrayList<>();
    private ActivityController<MainActivity> main;
    private View page;

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Runs io() work on the calling thread, so server answers are in by the time a click
        // returns or a looper idles.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The table is emptied first so rows from an earlier test do not add to the counts.
        wrongTable.deleteAll();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("login", -1)).setup();
        // the home tab's bank sync and its one-shot location (no location permission here: 定位失败) come first
        Await.until("the home tab's location", () -> "定位失败".equals(userType.getAddress()));
    }

    @After
    public void tearDown() {
        // Ends the activity's lifecycle and restores RxJava's default schedulers before the next
        // test.
        main.pause().stop().destroy();
        RxJavaPlugins.reset();
        EventBus.getDefault().unregister(this);
    }

    /** MainActivity's tab 3. */
    private void showTab() {
        // showAgain goes through bun2 first, so even the first call is a real tab change that
        // reloads the counts.
        showAgain();
        page = main.get().getWrongFragment().requireView();
    }

    /** Another tab, then tab 3 again. */
    private void showAgain() {
        main.get().findViewById(R.id.bun2).performClick();
        main.get().findViewById(R.id.bun3).performClick();
        // Runs the pending fragment work of the tab switch before the page is read.
        ShadowLooper.idleMainLooper();
    }

    /** The question of the server answered wrong, stored as the exam screens store it. */
    private void answeredWrong(int questionId) {
        // Maps the server's question JSON directly onto the table's bean with Gson, so the row
        // carries the fields the server sends for that question.
        DfDataBean row = new Gson().fromJson(store.question(questionId), DfDataBean.class);
        // favorites true with state 2 is what makes a row count as wrong. In the restore test, a
        // row with state 1 and isDid set counts as 0.
        row.setFavorites(true);
        row.setState(2);
        row.setDates("2024-05-01 10:00:00");
        wrongTable.insertOrUpdate(row);
    }

    private DfDataBean localRow(int questionId) {
        List<DfDataBean> rows = wrongTable.queryBuilder().where(DfDataBeanDao.Properties.Id.eq(questionId)).build().list();
        // Returns null when the question has no local row; the restore test uses this for answers
        // that were not brought back.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String fen() {
        return ((TextView) page.findViewById(R.id.fen)).getText().toString();
    }

    /** The chapters on screen as "name=count". */
    private List<String> chapters() {
        // Idles the looper first so the adapter's latest data is laid out before child views are
        // read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry is the text2 name, "=", then the text3 count, for example "道路交通信号=0".
            rows.add(((TextView) row.findViewById(R.id.text2)).getText() + "=" + ((TextView) row.findViewById(R.id.text3)).getText());
        }
        return rows;
    }

    private View chapter(String name) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.text2)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // The message lists the chapters on screen, so a failure shows what was there instead.
        throw new AssertionError("no chapter " + name + " in " + chapters());
    }

    @Test
    public void theTabCountsTheWrongAnswersOfTheSubjectAndListsItsChaptersOnce() {
        // With a known city, question 5 counts as a local question and adds a fifth chapter row.
        // In localQuestionsCountOnlyForAKnownCity it does not count without the city.
        userType.setAddress("杭州");
        answeredWrong(1);
        answeredWrong(2);
        answeredWrong(5);
        answeredWrong(6);
        showTab();

        // Subject one counts questions 1, 2 and 5: questions 1 and 2 fall in the first chapter and
        // 5 in the city chapter. Question 6 belongs to the second tab's subject.
        assertEquals("3", fen());
        assertEquals(List.of("道路交通安全法律、法规和规章=2", "道路交通信号=0", "安全行车、文明驾驶基础知识=0",
                "机动车驾驶操作相关基础知识=0", "杭州市地方题=1"), chapters());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tabLayout_2).getVisibility());

        ((ViewGroup) page.findViewById(R.id.tabLayout_2)).getChildAt(1).performClick();
        // The second child of tabLayout_2 switches subject. Question 6 is its only wrong answer,
        // and no city chapter appears there.
        assertEquals("1", fen());
        assertEquals(List.of("违法行为综合判断与案例分析=1", "安全行车常识=0", "交通标志、标线和交警手势辨识=0",
                "恶劣气候和复杂道路条件下驾驶常识=0"), chapters());

        showAgain();
        // Switching away and back keeps the selected subject, so the count is still 1 with four
        // chapters.
        assertEquals("1", fen());
        assertEquals(4, chapters().size());
    }

    @Test
    public void localQuestionsCountOnlyForAKnownCity() {
        answeredWrong(1);
        answeredWrong(5);
        showTab();

        // Without a city, question 5 is not counted and no local chapter is listed.
        assertEquals("1", fen());
        assertEquals(List.of("道路交通安全法律、法规和规章=1", "道路交通信号=0", "安全行车、文明驾驶基础知识=0",
                "机动车驾驶操作相关基础知识=0"), chapters());
    }

    @Test
    public void aProfessionalLicenceHasNoTabsAndSubjectFive() {
        // car_text KY with car_text1 客运 gives a page without the subject tabs and with its own
        // three chapters. Questions 10 and 11 count 2, and question 1 does not count here.
        userType.setCar_text("KY");
        userType.setCar_text1("客运");
        answeredWrong(10);
        answeredWrong(11);
        answeredWrong(1);
        showTab();

        assertEquals(View.GONE, page.findViewById(R.id.tabLayout_2).getVisibility());
        assertEquals("2", fen());
        assertEquals(List.of("道路旅客运输法规=1", "道路旅客运输安全=1", "应急处置=0"), chapters());
    }

    @Test
    public void allWrongQuestionsIsLoggedAndOpensTheExamOnlyWithWrongQuestions() {
        TestUsers.loginAs("13900000801");
        showTab();
        // Records how many logs exist, so only logs written by the tap below are searched.
        int logs = store.logs().size();

        page.findViewById(R.id.qbct).performClick();
        assertEquals("暂无错题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Skips the older logs and takes the first log whose typeName is 错题; get() throws if the
        // tap wrote none.
        JsonObject log = store.logs().stream().skip(logs).filter(l -> l.get("typeName").getAsString().equals("错题")).findFirst().get();
        // The log carries type 7, subject 1, the Android device type and 否 for isVip, since this
        // user has no VIP.
        assertEquals("7", log.get("type").getAsString());
        assertEquals("1", log.get("subject").getAsString());
        assertEquals("Android", log.get("deviceType").getAsString());
        assertEquals("否", log.get("isVip").getAsString());

        answeredWrong(3);
        // Clears the earlier toast so that a null latest toast proves this tap showed none.
        ShadowToast.reset();
        page.findViewById(R.id.image_top).performClick();
        assertNull(ShadowToast.getLatestToast());
        Intent exam = shadowOf(app).getNextStartedActivity();
        assertEquals(TakeAnExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("1", exam.getStringExtra("subject"));
        // This entry passes examType 5, while a chapter tap passes 6 together with its sectionId.
        assertEquals(5, exam.getIntExtra("examType", -1));
    }

    @Test
    public void aChapterWithoutWrongQuestionsSaysSoAndOneWithThemOpensTheExam() {
        answeredWrong(1);
        showTab();

        chapter("道路交通信号").performClick();
        // A chapter whose count is 0 shows a toast and starts nothing.
        assertEquals("当前类目暂无错题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        chapter("道路交通安全法律、法规和规章").performClick();
        Intent exam = shadowOf(app).getNextStartedActivity();
        assertEquals(TakeAnExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("1", exam.getStringExtra("subject"));
        assertEquals(6, exam.getIntExtra("examType", -1));
        // The first chapter's section id is passed as the string "1".
        assertEquals("1", exam.getStringExtra("sectionId"));
    }

    @Test
    public void restoreBringsBackTheUsersWrongAnswersFromTheServer() {
        UserData user = TestUsers.loginAs("13900000802");
        // The server holds answers for questions 1, 2, 3 and 6. Only 1 and 2 come back: 3 has
        // state 1, and 6 belongs to the other subject tab.
        store.addAnswer(user.getId(), 1, "错", 2);
        store.addAnswer(user.getId(), 2, "A", 2);
        store.addAnswer(user.getId(), 3, "C", 1);
        store.addAnswer(user.getId(), 6, "A", 2);
        // Question 1 already has a local row marked answered right, so restore has to update that
        // row rather than insert a new one. Before restore the count is 0.
        DfDataBean answeredRight = new Gson().fromJson(store.question(1), DfDataBean.class);
        answeredRight.setState(1);
        answeredRight.setIsDid(true);
        wrongTable.insertOrUpdate(answeredRight);
        showTab();
        assertEquals("0", fen());

        page.findViewById(R.id.hfct).performClick();
        // Runs the main-thread work that follows the restore answer, such as the toast and the
        // reload of the counts.
        ShadowLooper.idleMainLooper();

        assertEquals("错题已恢复", ShadowToast.getTextOfLatestToast());
        assertEquals("2", fen());
        assertEquals("道路交通安全法律、法规和规章=2", chapters().get(0));
        DfDataBean updated = localRow(1);
        // The updated row takes the server's user answer, becomes a favourite and moves to state
        // 2.
        assertEquals("错", updated.getUserAnswer());
        assertTrue(updated.getFavorites());
        assertEquals(2, updated.getState());
        DfDataBean inserted = localRow(2);
        // Question 2 had no local row, so it is inserted with the server's question text.
        assertEquals(store.question(2).get("question").getAsString(), inserted.getQuestion());
        assertEquals(2, inserted.getState());
        assertNull(localRow(3));
        assertNull(localRow(6));
    }

    @Test
    public void restoreAsksALoggedOutUserToLogIn() {
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        EventBus.getDefault().register(this);
        showTab();

        page.findViewById(R.id.hfct).performClick();
        // A logged-out restore only posts one login event and shows no toast.
        assertEquals(List.of("login"), events);
        assertNull(ShadowToast.getLatestToast());
    }
}

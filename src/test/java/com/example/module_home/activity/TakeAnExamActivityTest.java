/*
 * Robolectric tests of the question screen in the modes chosen by its examType extra. These are 1
 * sequential practice, 2 the featured set, 3 random practice, 5 and 6 the wrong book and one of
 * its chapters, 7 a timed mock exam and 9 the review of a stored paper. Each test fills the local
 * tables from the in-process server's questions through static helpers, which the other screen
 * tests also call. It opens the screen with open, drives its pages with page, pick and swipeTo,
 * and checks the counters, the local rows and what reached the server. Every opened screen is kept
 * in OPENED and destroyed after the test.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.example.module_base.data.UserData;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.DfDataBeanDao;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.AesUtils;
import com.example.module_base.utils.JsonUtil;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.provider.presenter.CuotiListPresenter;
import com.example.provider.utils.DataCall;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * h1200dp gives a screen tall enough for the option lists and the answer-sheet grid to lay out
 * every row as a child view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TakeAnExamActivityTest {

    /**
     * Controllers of every screen opened through open, static so the other screen tests can close
     * theirs through closeAll.
     */
    private static final List<ActivityController<TakeAnExamActivity>> OPENED = new ArrayList<>();

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // static, as in a fresh process: only a real-exam mock exam sets it
        TakeAnExamActivity.realexam = -1;
        // Each test starts with empty question, wrong-book and exam-record tables.
        DBManager.newInstance().getHusbandHelp().deleteAll();
        DBManager.newInstance().getDfbandHelp().deleteAll();
        DBManager.newInstance().getTibandHelp().deleteAll();
    }

    @After
    public void tearDown() {
        closeAll();
        RxJavaPlugins.reset();
        // The night test changes AppCompat's static default night mode; restoring it keeps later
        // tests in day mode.
        ReflectionHelpers.setStaticField(AppCompatDelegate.class, "sDefaultNightMode", AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** Questions of the server in the local bank, as the subject tabs' kaoti sync stores them. */
    static void bank(Store store, int... ids) {
        List<DataBean> rows = new ArrayList<>();
        for (int id : ids) {
            // Gson maps the server question's JSON onto the table's row type by field name, so the
            // ids and answers are the server's.
            rows.add(new Gson().fromJson(store.question(id), DataBean.class));
        }
        DBManager.newInstance().getHusbandHelp().insertOrUpdate(rows);
    }

    /** A question of the server in the wrong book, as a wrong answer leaves it. */
    static void wrongBook(Store store, int id, String dates) {
        // The same JSON mapped onto the wrong-book row type; favourite plus state 2 mark a
        // standing wrong answer, and dates sets its place in the oldest-first order.
        DfDataBean row = new Gson().fromJson(store.question(id), DfDataBean.class);
        row.setFavorites(true);
        row.setState(2);
        row.setDates(dates);
        DBManager.newInstance().getDfbandHelp().insertOrUpdate(row);
    }

    static DataBean question(int id) {
        // greenDAO's unique() gives null when no row has the id.
        return DBManager.newInstance().getHusbandHelp().queryBuilder().where(DataBeanDao.Properties.Id.eq(id)).build().unique();
    }

    static DfDataBean wrongCopy(int id) {
        return DBManager.newInstance().getDfbandHelp().queryBuilder().where(DfDataBeanDao.Properties.Id.eq(id)).build().unique();
    }

    /** SequentialActivity's 开始练习 (KeOneFragment / KeFourFragment: subject "1" / "4"). */
    static Intent practice(Application app, String subject) {
        // examType 1 is sequential practice.
        return new Intent(app, TakeAnExamActivity.class).putExtra("subject", subject).putExtra("examType", 1);
    }

    static TakeAnExamActivity open(Intent intent) {
        ActivityController<TakeAnExamActivity> exam = Robolectric.buildActivity(TakeAnExamActivity.class, intent).setup();
        OPENED.add(exam);
        // Runs the posted work, such as creating the pager's page fragments, before the screen is
        // returned.
        ShadowLooper.idleMainLooper();
        return exam.get();
    }

    /** The screens and their pages listen to local broadcasts of the whole app: none outlives its test. */
    static void closeAll() {
        for (ActivityController<TakeAnExamActivity> exam : OPENED) {
            // Walks each screen down through pause and stop before destroy, in lifecycle order.
            exam.pause().stop().destroy();
        }
        OPENED.clear();
    }

    static View page(TakeAnExamActivity exam, int position) {
        ShadowLooper.idleMainLooper();
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which equals the
        // position with the default ids; requireView throws if the page has no view yet.
        return exam.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    static void pick(View page, int option) {
        RecyclerView options = page.findViewById(R.id.recycleAnswer);
        // Taps the check button of the option row at that index, then idles so the answer's
        // effects are applied.
        options.getChildAt(option).findViewById(R.id.llCheckButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(TakeAnExamActivity exam, int id) {
        return ((TextView) exam.findViewById(id)).getText().toString();
    }

    private static void swipeTo(TakeAnExamActivity exam, int position) {
        ((ViewPager2) exam.findViewById(R.id.viewPagerExam)).setCurrentItem(position);
        // Lets the page change reach the counter before it is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sequentialPracticeCountsTheAnswersMovesOnWhenRightAndKeepsThePage() {
        bank(store, 1, 2, 3, 4);
        TakeAnExamActivity exam = open(practice(app, "1"));
        assertEquals("1/4", text(exam, R.id.all));

        // Option 0 is right for question 1: the right count becomes 1 and the screen moves on to
        // 2/4.
        pick(page(exam, 0), 0);
        assertEquals("1", text(exam, R.id.right1));
        assertEquals("2/4", text(exam, R.id.all));

        // Option 0 is wrong for question 2: the error count rises and the page stays at 2/4.
        pick(page(exam, 1), 0);
        assertEquals("1", text(exam, R.id.error1));
        assertEquals("2/4", text(exam, R.id.all));

        swipeTo(exam, 2);
        assertEquals("3/4", text(exam, R.id.all));
        exam.findViewById(R.id.ivBack).performClick();
        assertTrue(exam.isFinishing());

        // Reopening the same practice resumes at the page left (3/4) with both counts kept.
        TakeAnExamActivity again = open(practice(app, "1"));
        assertEquals("3/4", text(again, R.id.all));
        assertEquals("1", text(again, R.id.right1));
        assertEquals("1", text(again, R.id.error1));
    }

    @Test
    public void theAnswerSheetCountsTheAnswersAndJumpsToATappedQuestion() {
        bank(store, 1, 2, 3, 4);
        TakeAnExamActivity exam = open(practice(app, "1"));
        // Option 1 is wrong for question 1, so the sheet shows 0 right and 1 wrong.
        pick(page(exam, 0), 1);

        // buttom opens the answer sheet, tagged dialogti; its grid holds one cell per question.
        exam.findViewById(R.id.buttom).performClick();
        ShadowLooper.idleMainLooper();
        TiSheetDialogFragment sheet = (TiSheetDialogFragment) exam.getSupportFragmentManager().findFragmentByTag("dialogti");
        View grid = sheet.getDialog().findViewById(R.id.recyclerView);
        assertEquals("0", ((TextView) sheet.getDialog().findViewById(R.id.right)).getText().toString());
        assertEquals("1", ((TextView) sheet.getDialog().findViewById(R.id.error)).getText().toString());
        assertEquals(4, ((RecyclerView) grid).getChildCount());

        ((RecyclerView) grid).getChildAt(3).findViewById(R.id.text_view).performClick();
        // Tapping the fourth cell jumps the pager there, and both the screen and the open sheet
        // show 4/4.
        ShadowLooper.idleMainLooper();
        assertEquals("4/4", text(exam, R.id.all));
        assertEquals("4/4", ((TextView) sheet.getDialog().findViewById(R.id.all)).getText().toString());
    }

    @Test
    public void anAnswerSheetOpenWhileTheScreenIsRecreatedClosesAndOpensAgain() {
        bank(store, 1, 2);
        open(practice(app, "1")).findViewById(R.id.buttom).performClick();
        ShadowLooper.idleMainLooper();

        // After recreate the controller holds the new instance, so the screen is fetched from it
        // again; the sheet is not restored and has to be opened again.
        OPENED.get(0).recreate();
        ShadowLooper.idleMainLooper();
        TakeAnExamActivity exam = OPENED.get(0).get();
        assertNull(exam.getSupportFragmentManager().findFragmentByTag("dialogti"));
        exam.findViewById(R.id.buttom).performClick();
        ShadowLooper.idleMainLooper();
        TiSheetDialogFragment sheet = (TiSheetDialogFragment) exam.getSupportFragmentManager().findFragmentByTag("dialogti");
        assertEquals("1/2", ((TextView) sheet.getDialog().findViewById(R.id.all)).getText().toString());
    }

    @Test
    public void theSettingsSheetEnlargesTheQuestionText() {
        bank(store, 1, 2);
        TakeAnExamActivity exam = open(practice(app, "1"));

        exam.findViewById(R.id.tvSubmit).performClick();
        ShadowLooper.idleMainLooper();
        SetSheetDialogFragment sheet = (SetSheetDialogFragment) exam.getSupportFragmentManager().findFragmentByTag("dialogset");
        // jia steps the text size up to 17, which is saved to the preferences and applied to the
        // option text as 17sp converted to pixels.
        sheet.getDialog().findViewById(R.id.jia).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("17", ((TextView) sheet.getDialog().findViewById(R.id.textsize)).getText().toString());
        assertEquals(17, new SharedPreferencesUtils(app, "JK_USER").getTextSize());
        float sp17 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, exam.getResources().getDisplayMetrics());
        RecyclerView options = page(exam, 0).findViewById(R.id.recycleAnswer);
        assertEquals(sp17, ((TextView) options.getChildAt(0).findViewById(R.id.tvAnswerContent)).getTextSize(), 0.01f);
    }

    @Test
    public void theStarPutsTheQuestionIntoTheWrongBookAndTakesItOut() {
        bank(store, 1, 2);
        TakeAnExamActivity exam = open(practice(app, "1"));

        // shouc marks the current question (id 1) as a favourite and puts a copy with state 2 in
        // the wrong book; a second tap clears the mark and sets the copy's state to 1.
        exam.findViewById(R.id.shouc).performClick();
        assertTrue(question(1).getFavorites());
        assertEquals(2, wrongCopy(1).getState());
        assertTrue(wrongCopy(1).getFavorites());

        exam.findViewById(R.id.shouc).performClick();
        assertFalse(question(1).getFavorites());
        assertEquals(1, wrongCopy(1).getState());
    }

    @Test
    public void theWrongBookPractisesTheWrongQuestionsOldestFirst() {
        bank(store, 1, 2, 3);
        // Question 3 gets the later date and question 2 the earlier, so page 0 must be question 2.
        wrongBook(store, 3, "2024-05-02 10:00:00");
        wrongBook(store, 2, "2024-05-01 10:00:00");
        TakeAnExamActivity exam = open(new Intent(app, TakeAnExamActivity.class).putExtra("subject", "1").putExtra("examType", 5));
        assertEquals("1/2", text(exam, R.id.all));
        assertEquals("2", text(exam, R.id.error1));

        // Option 1 is right for question 2: the error count drops to 1 and the wrong-book copy's
        // state becomes 1.
        pick(page(exam, 0), 1);
        assertEquals("1", text(exam, R.id.error1));
        assertEquals(1, wrongCopy(2).getState());
    }

    @Test
    public void aWrongChapterPractisesOnlyItsWrongQuestions() {
        bank(store, 1, 2, 3);
        wrongBook(store, 1, "2024-05-01 10:00:00");
        wrongBook(store, 2, "2024-05-02 10:00:00");
        wrongBook(store, 3, "2024-05-03 10:00:00");
        // examType 6 with sectionId 1 keeps only that chapter's wrong questions: two of the three,
        // as the first chapter holds two of the seeded questions.
        TakeAnExamActivity exam = open(new Intent(app, TakeAnExamActivity.class)
                .putExtra("subject", "1").putExtra("examType", 6).putExtra("sectionId", "1"));

        assertEquals("1/2", text(exam, R.id.all));
        assertEquals("2", text(exam, R.id.error1));
    }

    @Test
    public void aLoggedInUsersAnswersGoToTheServerWhichListsTheWrongOnes() {
        UserData user = TestUsers.loginAs("13900001101");
        bank(store, 1, 2, 3, 4);
        TakeAnExamActivity exam = open(practice(app, "1"));

        pick(page(exam, 0), 0);
        pick(page(exam, 1), 0);

        // The server keeps both answers in order: question 1 with rights 1, then the wrong answer
        // A to question 2 with rights 2.
        List<JsonObject> answers = store.answers(user.getId());
        assertEquals(2, answers.size());
        assertEquals(1, answers.get(0).get("contentId").getAsInt());
        assertEquals(1, answers.get(0).get("rights").getAsInt());
        assertEquals("A", answers.get(1).get("answer").getAsString());
        assertEquals(2, answers.get(1).get("rights").getAsInt());

        // The wrong-list request carries the token, licence type and course as JSON, encrypted
        // before sending; the server must list only question 2.
        Map<String, String> wrongFragmentsRequest = new HashMap<>();
        wrongFragmentsRequest.put("token", user.getToken());
        wrongFragmentsRequest.put("type", "C1,C2,C3");
        wrongFragmentsRequest.put("course", "1");
        List<String> answered = new ArrayList<>();
        // The callback collects either the result or the failure message, so a failure surfaces
        // when get(0) is parsed as JSON.
        new CuotiListPresenter(new DataCall<String>() {
            @Override
            public void success(String result, Object... args) {
                answered.add(result);
            }

            @Override
            public void fail(String code, String message) {
                answered.add(message);
            }
        }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(wrongFragmentsRequest)));
        // Delivers the presenter's callback before the list is read.
        ShadowLooper.idleMainLooper();
        JsonArray wrong = JsonParser.parseString(answered.get(0)).getAsJsonObject().getAsJsonArray("data");
        assertEquals(1, wrong.size());
        assertEquals(2, wrong.get(0).getAsJsonObject().get("contentId").getAsInt());
    }

    /** `count` copies of a server question under new ids from `firstId`, as the kaoti sync stores a larger bank. */
    private void copies(int questionId, int firstId, int count) {
        List<DataBean> rows = new ArrayList<>();
        // For example, copies(2, 101, 20) gives ids 101 to 120, each a copy of question 2.
        for (int id = firstId; id < firstId + count; id++) {
            DataBean row = new Gson().fromJson(store.question(questionId), DataBean.class);
            row.setId(id);
            rows.add(row);
        }
        DBManager.newInstance().getHusbandHelp().insertOrUpdate(rows);
    }

    private static int pages(TakeAnExamActivity exam) {
        return ((ViewPager2) exam.findViewById(R.id.viewPagerExam)).getAdapter().getItemCount();
    }

    @Test
    public void randomPracticeShufflesAllTheSubjectsQuestions() {
        // Twenty copies of question 2 plus question 6, which the shuffled list must leave out.
        copies(2, 101, 20);
        bank(store, 6);
        TakeAnExamActivity exam = open(new Intent(app, TakeAnExamActivity.class).putExtra("subject", "1").putExtra("examType", 3));

        List<Integer> ids = new ArrayList<>();
        TakeAnExamActivity.getQuestionList().forEach(question -> ids.add(question.getId()));
        List<Integer> sorted = new ArrayList<>(ids);
        Collections.sort(sorted);
        assertEquals(IntStream.rangeClosed(101, 120).boxed().collect(Collectors.toList()), sorted);
        assertNotEquals(sorted, ids);
        assertEquals("1/20", text(exam, R.id.all));

        // The copies share question 2's answers: option 1 is right and saved as state 1 on that
        // row, option 0 is wrong and the page stays at 2/20.
        pick(page(exam, 0), 1);
        assertEquals("1", text(exam, R.id.right1));
        assertEquals(1, question(ids.get(0)).getState());
        pick(page(exam, 1), 0);
        assertEquals("1", text(exam, R.id.error1));
        assertEquals("2/20", text(exam, R.id.all));
    }

    @Test
    public void theFeaturedSetStopsAUserWithoutTheVipAfterTheTrialAndOpensWholeForAVip() {
        TestUsers.loginAs("13900011201");
        // Twelve copies of question 3 under ids 201 to 212; without the VIP the pager holds only
        // 10 pages while the counter still reads 1/12.
        copies(3, 201, 12);
        Intent featured = new Intent(app, TakeAnExamActivity.class).putExtra("subject", "1").putExtra("examType", 2);
        TakeAnExamActivity trial = open(featured);
        assertEquals("1/12", text(trial, R.id.all));
        assertEquals(10, pages(trial));

        swipeTo(trial, 8);
        // Option 2 is right for question 3, yet on the ninth page the trial shows the VIP dialog
        // instead of moving on, so the counter stays 9/12.
        pick(page(trial, 8), 2);
        assertEquals("当前功能为试用，开通VIP使用完整功能",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals("9/12", text(trial, R.id.all));
        closeAll();

        // A VIP valid for one more day (86,400,000 ms); the login after the grant is the session
        // the reopened screen runs with.
        TestUsers.grantVip("13900011201", "vip1", System.currentTimeMillis() + 86_400_000L);
        TestUsers.loginAs("13900011201");
        TakeAnExamActivity vip = open(featured);
        // With the VIP, all 12 pages are present, the screen resumes at 9/12, and the same answer
        // now moves on to 10/12.
        assertEquals(12, pages(vip));
        assertEquals("9/12", text(vip, R.id.all));
        pick(page(vip, 8), 2);
        assertEquals("10/12", text(vip, R.id.all));
    }

    @Test
    public void aMockExamCountsDownAndHandsInTheScoredPaper() {
        UserData user = TestUsers.loginAs("13900011202");
        TestUsers.grantVip("13900011202", "vip2", System.currentTimeMillis() + 86_400_000L);
        TestUsers.loginAs("13900011202");
        // The paper is 50 subject-4 questions from Papers (ids 4001 to 4050, the first 20
        // true/false), stored as JSON through the exam-questions preference.
        new SharedPreferencesUtils(app, "JK_USER").setExam_questions(new Gson().toJson(Papers.questions(4, 50, 0)));
        TakeAnExamActivity exam = open(new Intent(app, TakeAnExamActivity.class).putExtra("subject", "4").putExtra("examType", 7));
        // examType 7 starts a 45-minute countdown.
        assertEquals("剩余时间：45:00s", text(exam, R.id.mnks));

        pick(page(exam, 0), 0);
        pick(page(exam, 1), 1);
        // Ten minutes of main-looper time bring the countdown from 45:00 to 35:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("剩余时间：35:00s", text(exam, R.id.mnks));
        exam.findViewById(R.id.atj).performClick();
        Dialog handIn = ShadowDialog.getLatestDialog();
        // The hand-in dialog reports 2 of 50 answered.
        assertEquals("2/50题", ((TextView) handIn.findViewById(R.id.message)).getText().toString());
        handIn.findViewById(R.id.yes).performClick();

        Intent end = shadowOf(exam).getNextStartedActivity();
        assertEquals(EndofExamActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("科目四模拟考试", end.getStringExtra("title"));
        // Only the first answer is right: the record scores 2, its second question has state 2,
        // and both the record and the server score give 10分0秒 as the time spent.
        KaotiBean record = DBManager.newInstance().getTibandHelp().queryAll().get(0);
        assertEquals(2, record.getFen());
        assertEquals("10分0秒", record.getTime());
        assertEquals(2, record.getList().get(1).getState());
        JsonObject score = store.scores(user.getId(), Papers.TYPE, 4).get(0);
        assertEquals(2, score.get("score").getAsInt());
        assertEquals("10分0秒", score.get("timeCost").getAsString());
    }

    @Test
    public void aReviewedPaperShowsTheStoredAnswersAndTheExplanations() {
        bank(store, 1, 2);
        DataBean wrong = question(2);
        wrong.setState(2);
        wrong.setUserAnswer("A");
        wrong.setIsDid(true);
        // The stored paper lists the wrongly answered question 2 (answer A, state 2) before
        // question 1, and the same list is written as the exam questions.
        KaotiBean paper = new KaotiBean("20分0秒", "2025年05月02日 09:30:00", 0, 1, Papers.TYPE, 0, "科目一模拟考试",
                new ArrayList<>(List.of(wrong, question(1))));
        DBManager.newInstance().getTibandHelp().insert(paper);
        new SharedPreferencesUtils(app, "JK_USER").setExam_questions(new Gson().toJson(paper.getList()));
        TakeAnExamActivity review = open(new Intent(app, TakeAnExamActivity.class)
                .putExtra("subject", "1").putExtra("examType", 9).putExtra("item", paper.getId()));
        assertEquals("回顾试卷", text(review, R.id.mnks));

        RecyclerView options = page(review, 0).findViewById(R.id.recycleAnswer);
        // On the review's first page, option A (the user's wrong answer) and option B (the right
        // one) are drawn in two different colours.
        assertEquals(Color.parseColor("#EE6261"), ((TextView) options.getChildAt(0).findViewById(R.id.tvAnswerContent)).getCurrentTextColor());
        assertEquals(Color.parseColor("#4D6CE0"), ((TextView) options.getChildAt(1).findViewById(R.id.tvAnswerContent)).getCurrentTextColor());
        // The second page shows the fda view.
        assertEquals(View.VISIBLE, page(review, 1).findViewById(R.id.fda).getVisibility());
    }

    private static SetSheetDialogFragment settingsSheet(TakeAnExamActivity exam) {
        exam.findViewById(R.id.tvSubmit).performClick();
        ShadowLooper.idleMainLooper();
        return (SetSheetDialogFragment) exam.getSupportFragmentManager().findFragmentByTag("dialogset");
    }

    private static int nightMask(TakeAnExamActivity exam) {
        // Keeps only the night bits of the screen's UI mode.
        return exam.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Test
    public void theSettingsSheetTurnsTheScreenToNightAndBackToDay() {
        // AppCompat keeps the screens of earlier tests in a static set, and the switch would recreate them too.
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        bank(store, 1, 2);
        // ye switches to night, which recreates the screen, so it is fetched again from the
        // controller; the preference is set and the page stays at 1/2.
        settingsSheet(open(practice(app, "1"))).getDialog().findViewById(R.id.ye).performClick();
        ShadowLooper.idleMainLooper();
        TakeAnExamActivity night = OPENED.get(0).get();
        assertTrue(new SharedPreferencesUtils(app, "JK_USER").isNight());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMask(night));
        assertEquals("1/2", text(night, R.id.all));

        // whites switches back to day on the recreated screen.
        settingsSheet(night).getDialog().findViewById(R.id.whites).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new SharedPreferencesUtils(app, "JK_USER").isNight());
        assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMask(OPENED.get(0).get()));
    }

    @Test
    public void theSettingsSheetStaysOpenWhenTheUserComesBack() {
        bank(store, 1, 2);
        TakeAnExamActivity exam = open(practice(app, "1"));
        exam.findViewById(R.id.tvSubmit).performClick();
        ShadowLooper.idleMainLooper();

        // Leaving and coming back must keep the settings sheet showing.
        OPENED.get(OPENED.size() - 1).pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();

        assertTrue(((SetSheetDialogFragment) exam.getSupportFragmentManager().findFragmentByTag("dialogset")).getDialog().isShowing());
    }

    @Test
    public void aMockExamRecreatedMidwayIsHandedInOnce() {
        UserData user = TestUsers.loginAs("13900011209");
        TestUsers.grantVip("13900011209", "vip2", System.currentTimeMillis() + 86_400_000L);
        TestUsers.loginAs("13900011209");
        new SharedPreferencesUtils(app, "JK_USER").setExam_questions(new Gson().toJson(Papers.questions(4, 50, 0)));
        open(new Intent(app, TakeAnExamActivity.class).putExtra("subject", "4").putExtra("examType", 7));
        // One minute in, the screen is recreated; the next 46 minutes run past the 45-minute
        // limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        OPENED.get(0).recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(46));

        // Between the destroyed screen and its replacement, exactly one score reaches the server.
        assertEquals(1, store.scores(user.getId(), Papers.TYPE, 4).size());
    }
}

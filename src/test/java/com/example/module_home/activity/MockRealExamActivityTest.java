/*
 * Drives MockRealExamActivity over a 50-question subject-4 paper that open() stores in the JK_USER
 * preferences, as the entry screen would. Options are checked and then confirmed by a next,
 * previous or hand-in tap. A wrong answer brings up a dialog with the right answer. The answer
 * card is a GridLayout whose cells are tagged with the question number and show the chosen mark.
 * Handing in, by button, back key or clock, posts the score to the LocalServer store and writes a
 * local record. The worked results fit two points per right answer: 2 right give 4 points, 45
 * right give 90.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_base.view.PictureDialog;
import com.example.module_home.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MockRealExamActivityTest {

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();
    private MockRealExamActivity exam;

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

    /** As MockGuoduExamActivity's start: the paper, answers cleared, in exam_questions, and the subject. */
    private void open(String phone) {
        TestUsers.loginAs(phone);
        // Every open writes the same 50-question subject-4 paper, so question numbers, ids and
        // answer kinds line up across tests.
        new SharedPreferencesUtils(app, "JK_USER").setExam_questions(new Gson().toJson(Papers.questions(4, 50, 0)));
        Intent intent = new Intent(app, MockRealExamActivity.class).putExtra("subject", "4");
        exam = Robolectric.buildActivity(MockRealExamActivity.class, intent).setup().get();
    }

    /**
     * Checking an option alone records nothing; the answer is taken only when the button is
     * tapped, as the unconfirmed-choice test below relies on.
     */
    private void answer(int option, int button) {
        ((CompoundButton) exam.findViewById(option)).setChecked(true);
        exam.findViewById(button).performClick();
    }

    /** Taps the question's cell of the answer card. */
    private void card(int number) {
        GridLayout grid = exam.findViewById(R.id.grid_layout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cell tags are compared by value with Integer.equals, so a cell whose tag is no
            // Integer is never tapped.
            if (Integer.valueOf(number).equals(grid.getChildAt(i).getTag())) {
                grid.getChildAt(i).performClick();
            }
        }
    }

    /** The mark the answer card shows in the question's cell. */
    private String mark(int number) {
        // findViewWithTag matches tags with equals, so the autoboxed int finds the cell tagged
        // with that question number.
        return ((TextView) ((GridLayout) exam.findViewById(R.id.grid_layout)).findViewWithTag(number)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private List<JsonObject> serverScores(String phone) {
        return store.scores(store.findUser(phone).get("id").getAsInt(), Papers.TYPE, 4);
    }

    @Test
    public void gradesOnNextPreviousAndHandInThenStoresTheScore() {
        open("13900070101");
        // Question 1 is answered √ and judged right, and the screen moves on to question 2.
        answer(R.id.pd_btn1, R.id.next_question);
        // Question 2 is answered × and judged wrong, so the dialog shows the right answer √ next
        // to the user's ×.
        answer(R.id.pd_btn2, R.id.next_question);
        assertEquals("正确答案：√ , 您的答案：×", text(ShadowDialog.getLatestDialog(), R.id.zqda));
        // Question 3 is answered √, then the previous tap goes back to question 2.
        answer(R.id.pd_btn1, R.id.last_question);
        assertTrue(((TextView) exam.findViewById(R.id.timu)).getText().toString().startsWith("2."));
        // An answered question keeps its answer: its option buttons are disabled when it is shown
        // again.
        assertFalse(exam.findViewById(R.id.pd_btn1).isEnabled());
        exam.findViewById(R.id.next_question).performClick();
        // Two taps go from question 2 on to question 4, which is answered wrong and handed in at
        // once; queding closes the wrong-answer dialog before the hand-in prompt shows.
        exam.findViewById(R.id.next_question).performClick();
        answer(R.id.pd_btn2, R.id.carry_out_an_assignment);
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();

        Dialog handIn = ShadowDialog.getLatestDialog();
        // Two right answers (1 and 3), two wrong ones (2 and 4), and 46 of 50 left, matching the
        // states 1, 2, 1, 2, 0 checked below.
        assertTrue(text(handIn, R.id.message).contains("你当前考试答对2题，答错2题，未答46题"));
        // no on the prompt is what hands the exam in.
        handIn.findViewById(R.id.no).performClick();

        // Two right answers at two points each give 4, below the pass mark.
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.message).contains("您本次模拟考试得分4分。不及格！"));
        List<JsonObject> scores = serverScores("13900070101");
        assertEquals(1, scores.size());
        assertEquals(4, scores.get(0).get("score").getAsInt());
        List<DataBean> answered = new Gson().fromJson(scores.get(0).get("json").getAsString(),
                new TypeToken<List<DataBean>>() { }.getType());
        // State 1 marks a right answer, 2 a wrong one and 0 an unanswered question, in paper
        // order.
        assertEquals(List.of(1, 2, 1, 2, 0), answered.subList(0, 5).stream().map(DataBean::getState).collect(Collectors.toList()));
        JsonObject recent = store.fractions(store.findUser("13900070101").get("id").getAsInt(), Papers.TYPE, 4).get(0);
        assertEquals(4, recent.get("score").getAsInt());
        // The recent-score date goes out as yyyy-MM-dd HH:mm:ss.
        assertTrue(recent.get("date").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        KaotiBean record = DBManager.newInstance().getTibandHelp().queryAll().get(0);
        assertEquals(4, record.getFen());
        // Only the wrongly answered questions, ids 4002 and 4004, are stored through
        // getDfbandHelp.
        assertEquals(List.of(4002, 4004), DBManager.newInstance().getDfbandHelp().queryAll().stream()
                .map(DfDataBean::getId).sorted().collect(Collectors.toList()));
    }

    @Test
    public void aSingleChoiceReachedFromARevisitedMultipleChoiceIsGradedOnItsOwnAnswer() {
        open("13900070105");
        // Question 41 is a multiple-choice one; both options are checked and confirmed with next.
        card(41);
        ((CompoundButton) exam.findViewById(R.id.check_btn1)).setChecked(true);
        answer(R.id.check_btn2, R.id.next_question);
        // Going back shows question 41 again, then the card jumps to 21, a single choice answered
        // with btn1, so its grading must not use the options of question 41.
        exam.findViewById(R.id.last_question).performClick();
        card(21);
        answer(R.id.btn1, R.id.next_question);

        exam.findViewById(R.id.carry_out_an_assignment).performClick();

        // Both questions count as right and none as wrong, so the single choice was graded on its
        // own answer.
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.message).contains("你当前考试答对2题，答错0题，未答48题"));
    }

    @Test
    public void theClockEndsTheExamWithTheScoreSoFar() {
        open("13900070102");
        answer(R.id.pd_btn1, R.id.next_question);

        // 2 701 000 ms is 45 minutes and one second, just past the exam time, so the clock has run
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_701_000));

        assertEquals("时间到", ((TextView) exam.findViewById(R.id.sysj)).getText().toString());
        // The one right answer, two points, is handed in when the time runs out.
        assertEquals(2, serverScores("13900070102").get(0).get("score").getAsInt());
    }

    @Test
    public void leavingHandsTheExamIn() {
        open("13900070103");
        answer(R.id.pd_btn1, R.id.next_question);

        // The back key leads to a dialog; yes hands the exam in with the one right answer, giving
        // 2.
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        assertEquals(2, serverScores("13900070103").get(0).get("score").getAsInt());
    }

    @Test
    public void thePictureTapOpensThePicture() {
        open("13800000001");

        exam.findViewById(R.id.tupian).performClick();

        // The tupian tap shows a PictureDialog, which is still showing after the tap.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PictureDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSixthWrongAnswerOffersToHandInAsFailed() {
        open("13800000001");
        for (int i = 0; i < 6; i++) {
            answer(R.id.pd_btn2, R.id.next_question);
        }

        // The sixth wrong answer's dialog is closed with queding, after which the failure prompt
        // is the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();

        assertEquals("考试不及格提示", text(ShadowDialog.getLatestDialog(), R.id.title));
    }

    @Test
    public void ninetyPointsPass() {
        open("13800000001");
        for (int i = 0; i < 45; i++) {
            // Questions 1 to 20 are true-false (pd_btn1), 21 to 40 single choice (btn1) and 41 to
            // 45 multiple choice (check_btn1 plus check_btn2); 45 right at two points each make
            // 90, a pass.
            if (i >= 40) {
                ((CompoundButton) exam.findViewById(R.id.check_btn1)).setChecked(true);
            }
            answer(i < 20 ? R.id.pd_btn1 : i < 40 ? R.id.btn1 : R.id.check_btn2, R.id.next_question);
        }

        exam.findViewById(R.id.carry_out_an_assignment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();

        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.message).contains("您本次模拟考试得分90分。合格！"));
    }

    @Test
    public void theResultsShareSheetCopiesTheShareLinkAndLeaves() {
        open("13900070104");
        // Handing in with no answers; no confirms it and yes on the result dialog opens the share
        // sheet.
        exam.findViewById(R.id.carry_out_an_assignment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();

        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.link).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries the user's token, which equals the phone here, and the screen
        // finishes after copying.
        assertEquals("http://share.example/h5/share/jiakao.html?token=13900070104",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(exam.isFinishing());
    }

    @Test
    public void tappingACellClearsTheMarkOfAnUnconfirmedChoiceAndMarksTheAnsweredQuestion() {
        open("13800000001");
        answer(R.id.pd_btn1, R.id.next_question);
        ((CompoundButton) exam.findViewById(R.id.pd_btn1)).setChecked(true);

        // Question 1 was answered √; √ is then checked on question 2 but not confirmed, and the
        // card tap to question 1 leaves question 2's cell blank.
        card(1);

        assertEquals("", mark(2));
        assertEquals("√", mark(1));
    }

    @Test
    public void nextToAnAnsweredQuestionLeavesTheCellOfTheUnansweredOneBlank() {
        open("13800000001");
        card(2);
        answer(R.id.pd_btn1, R.id.next_question);
        card(1);

        // From question 1, unanswered, next moves to question 2, answered √; the cell of question
        // 1 must stay blank.
        exam.findViewById(R.id.next_question).performClick();

        assertEquals("", mark(1));
        assertEquals("√", mark(2));
    }

    @Test
    public void theEleventhExamReachesTheRecentScores() {
        // Ten earlier subject-4 records scoring 50 are in the local table before the exam.
        for (int day = 1; day <= 10; day++) {
            DBManager.newInstance().getTibandHelp().insert(new KaotiBean("10分0秒", "2025年05月" + (10 + day) + "日\n10:00:00",
                    50, 4, Papers.TYPE, 0, "科目四模拟考试", new ArrayList<>()));
        }
        open("13900070111");
        answer(R.id.pd_btn1, R.id.next_question);

        exam.findViewById(R.id.carry_out_an_assignment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();

        List<JsonObject> recent = store.fractions(store.findUser("13900070111").get("id").getAsInt(), Papers.TYPE, 4);
        assertEquals(10, recent.size());
        // The list is capped at ten, and the new exam's score of 2, from the one right answer, is
        // the last entry.
        assertEquals(2, recent.get(9).get("score").getAsInt());
    }
}

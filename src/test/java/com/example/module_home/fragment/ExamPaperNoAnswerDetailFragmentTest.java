/*
 * Robolectric tests drive TakeAnExamActivity in practice mode (examType 1) against the local
 * server's store and the greenDAO question tables. Each test seeds question rows from the store's
 * JSON with bank and opens the screen with practice. It reaches a pager page with page and acts
 * with tap, confirm or write, then reads the results back through question, wrongCopy,
 * wrongBookSize or comments. setUp and tearDown reset the shared state each test depends on: the
 * RxJava io scheduler, the static realexam flag, both question tables and every activity the test
 * opened.
 */
package com.example.module_home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.example.module_base.data.UserData;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.DfDataBeanDao;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_home.R;
import com.example.module_home.activity.TakeAnExamActivity;
import com.example.provider.bean.CommentListBean;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** One question page of the practice screen (TakeAnExamActivity, as SequentialActivity starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ExamPaperNoAnswerDetailFragmentTest {

    /**
     * The store is a process-wide singleton: tests read question JSON from it and add comments and
     * likes that the screen then fetches.
     */
    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Every controller that practice builds is kept here so tearDown can end them all, since one
     * test opens three activities in a row.
     */
    private final List<ActivityController<TakeAnExamActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // With trampoline, io-scheduled work runs at once on the subscribing thread, so its
        // results are in place once the main looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // static, as in a fresh process: only a real-exam mock exam sets it
        TakeAnExamActivity.realexam = -1;
        // Both tables are emptied because the local database persists from test to test; the first
        // holds DataBean question rows, the second the DfDataBean wrong copies.
        DBManager.newInstance().getHusbandHelp().deleteAll();
        DBManager.newInstance().getDfbandHelp().deleteAll();
    }

    @After
    public void tearDown() {
        // Each activity goes through pause, stop and destroy in order, as leaving the screen
        // would.
        for (ActivityController<TakeAnExamActivity> exam : opened) {
            exam.pause().stop().destroy();
        }
        // Removes the io handler so later tests get RxJava's default schedulers.
        RxJavaPlugins.reset();
    }

    /**
     * Each id's JSON from the store is parsed with Gson into a DataBean, and all rows are written
     * in one insertOrUpdate call.
     */
    private void bank(int... ids) {
        List<DataBean> rows = new ArrayList<>();
        for (int id : ids) {
            rows.add(new Gson().fromJson(store.question(id), DataBean.class));
        }
        DBManager.newInstance().getHusbandHelp().insertOrUpdate(rows);
    }

    /**
     * setup() takes the activity through create, start and resume; idling afterwards runs the
     * posted work that fills the pager and its pages.
     */
    private TakeAnExamActivity practice(String subject) {
        Intent intent = new Intent(app, TakeAnExamActivity.class).putExtra("subject", subject).putExtra("examType", 1);
        ActivityController<TakeAnExamActivity> exam = Robolectric.buildActivity(TakeAnExamActivity.class, intent).setup();
        opened.add(exam);
        ShadowLooper.idleMainLooper();
        return exam.get();
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which is the
     * position by default; the looper is idled first so that fragment is attached.
     */
    private static View page(TakeAnExamActivity exam, int position) {
        ((ViewPager2) exam.findViewById(R.id.viewPagerExam)).setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        return exam.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    /**
     * The option index is the child index in the answer RecyclerView, so it counts only rows
     * already laid out, and the click goes to that row's llCheckButton.
     */
    private static void tap(View page, int option) {
        RecyclerView options = page.findViewById(R.id.recycleAnswer);
        options.getChildAt(option).findViewById(R.id.llCheckButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * queding is the confirm button that multiple-choice pages show once options are picked, as
     * the second test checks.
     */
    private static void confirm(View page) {
        page.findViewById(R.id.queding).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * greenDAO's unique() returns null when no row matches, which the first test relies on for a
     * right answer that leaves no wrong copy.
     */
    private static DataBean question(int id) {
        return DBManager.newInstance().getHusbandHelp().queryBuilder().where(DataBeanDao.Properties.Id.eq(id)).build().unique();
    }

    private static DfDataBean wrongCopy(int id) {
        return DBManager.newInstance().getDfbandHelp().queryBuilder().where(DfDataBeanDao.Properties.Id.eq(id)).build().unique();
    }

    /** What the wrong-question tab counts. */
    private static long wrongBookSize() {
        // State 2 marks a wrong answer in these tests, so a copy later answered right stays in the
        // table as state 1 but drops out of this count.
        return DBManager.newInstance().getDfbandHelp().queryBuilder().where(DfDataBeanDao.Properties.State.eq(2)).count();
    }

    @Test
    public void aTrueFalseOrSingleChoiceAnswerIsGradedAtTheTapAndRevealsTheExplanation() {
        bank(1, 2);
        TakeAnExamActivity exam = practice("1");
        View trueFalse = page(exam, 0);
        assertEquals(View.GONE, trueFalse.findViewById(R.id.fda).getVisibility());

        tap(trueFalse, 1);
        assertEquals(2, question(1).getState());
        assertEquals("错", question(1).getUserAnswer());
        assertTrue(question(1).getIsDid());
        assertEquals(View.VISIBLE, trueFalse.findViewById(R.id.fda).getVisibility());
        assertEquals(2, wrongCopy(1).getState());
        assertTrue(wrongCopy(1).getFavorites());
        // A second tap on an already graded question leaves its state at 2, so only the first tap
        // is graded.
        tap(trueFalse, 0);
        assertEquals(2, question(1).getState());

        // A right answer gives state 1 and writes no row to the wrong-copy table.
        tap(page(exam, 1), 1);
        assertEquals(1, question(2).getState());
        assertEquals("B", question(2).getUserAnswer());
        assertNull(wrongCopy(2));
    }

    @Test
    public void aMultipleChoiceAnswerIsGradedOnlyWhenConfirmed() {
        bank(6, 9);
        TakeAnExamActivity exam = practice("4");
        View both = page(exam, 0);
        tap(both, 0);
        tap(both, 1);
        assertEquals(View.VISIBLE, both.findViewById(R.id.queding).getVisibility());
        assertEquals(0, question(6).getState());

        confirm(both);
        assertEquals(1, question(6).getState());
        assertEquals("AB", question(6).getUserAnswer());
        assertEquals("2/2", ((TextView) exam.findViewById(R.id.all)).getText().toString());

        // Confirming with only A picked grades question 9 wrong (state 2) and adds its wrong copy.
        View onlyOne = page(exam, 1);
        tap(onlyOne, 0);
        confirm(onlyOne);
        assertEquals(2, question(9).getState());
        assertEquals("A", question(9).getUserAnswer());
        assertEquals(2, wrongCopy(9).getState());
    }

    @Test
    public void aWrongAnswerIsCopiedOnceBesideTheOtherWrongQuestionsUntilAnsweredRight() {
        bank(1, 2, 3);
        DfDataBean restored = new Gson().fromJson(store.question(3), DfDataBean.class);
        restored.setState(2);
        restored.setFavorites(true);
        // as the first row restored from the server in a fresh install, beside the first question
        restored.setRid(question(1).getRid());
        DBManager.newInstance().getDfbandHelp().insertOrUpdate(restored);

        // Each practice call opens another activity, added to opened, on page 0.
        tap(page(practice("1"), 0), 1);
        assertEquals(2, wrongBookSize());
        // The count stays at 2, so a repeated wrong answer does not duplicate the copy.
        tap(page(practice("1"), 0), 1);
        assertEquals(2, wrongBookSize());

        tap(page(practice("1"), 0), 0);
        assertEquals(1, wrongBookSize());
        assertEquals(1, wrongCopy(1).getState());
        // Question 3's copy shares question 1's rid, yet it keeps state 2 after question 1's copy
        // is updated.
        assertEquals(2, wrongCopy(3).getState());
    }

    /** The comments under the question, newest first. */
    private static List<String> comments(View page) {
        // Only group items, the top-level comments, are read; replies sit as children and are not
        // counted.
        ExpandableListAdapter list = ((ExpandableListView) page.findViewById(R.id.detail_page_lv_comment)).getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getGroupCount(); i++) {
            shown.add(((CommentListBean.DataBean) list.getGroup(i)).getContent());
        }
        return shown;
    }

    private static void write(String text) {
        // Precondition: the click just before opened the comment sheet, since the latest dialog
        // shown is taken to be that sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theQuestionsCommentsShowUnderTheAnswerAndTheUserAddsOne() {
        store.addComment(store.findUser("13800000001").get("id").getAsInt(), "3", "1", "注意看标志");
        TestUsers.loginAs("13900001501");
        bank(3);
        View page = page(practice("1"), 0);
        tap(page, 0);
        assertEquals(List.of("注意看标志"), comments(page));

        page.findViewById(R.id.pinglun).performClick();
        write("记住了");

        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("记住了", "注意看标志"), comments(page));
    }

    @Test
    public void aCommentIsLikedAndAnswered() {
        store.addComment(store.findUser("13800000001").get("id").getAsInt(), "4", "1", "第二个选项不对");
        UserData user = TestUsers.loginAs("13900001502");
        bank(4);
        View page = page(practice("1"), 0);
        tap(page, 0);
        ExpandableListView list = page.findViewById(R.id.detail_page_lv_comment);

        list.getChildAt(0).findViewById(R.id.comment_item_like).performClick();
        ShadowLooper.idleMainLooper();
        // store.comments with the user's id gives that user's view, where "types" of 1 records the
        // like.
        assertEquals("1", store.comments("4", "1", user.getId()).get(0).get("types").getAsString());

        // Clicking the comment's group row opens the reply sheet for it instead of the top-level
        // comment sheet.
        list.performItemClick(list.getChildAt(0), 0, 0);
        write("同意");
        // With a null user, the first comment's "list" array holds its replies, and the reply's
        // name is the replying user's phone number.
        JsonObject reply = store.comments("4", "1", null).get(0).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("同意", reply.get("content").getAsString());
        assertEquals("13900001502", reply.get("name").getAsString());
    }

    @Test
    public void aLikeOnAQuestionCommentWithAThousandLikesKeepsTheShortCount() {
        int comment = store.addComment(store.findUser("13800000001").get("id").getAsInt(), "3", "1", "很多人赞");
        // Fan ids run from 100000 to 100999, so exactly 1000 distinct users each like the comment
        // once.
        for (int fan = 100000; fan < 101000; fan++) {
            store.toggleLike(comment, fan);
        }
        TestUsers.loginAs("13900001503");
        bank(3);
        View page = page(practice("1"), 0);
        tap(page, 0);
        ExpandableListView list = page.findViewById(R.id.detail_page_lv_comment);
        View row = list.getChildAt(0);
        assertEquals("1k", ((TextView) row.findViewById(R.id.zan)).getText().toString());

        // Liking brings the total to 1001, which still shows as 1k.
        row.findViewById(R.id.comment_item_like).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1k", ((TextView) row.findViewById(R.id.zan)).getText().toString());
    }
}

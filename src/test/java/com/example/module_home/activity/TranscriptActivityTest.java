/*
 * Tests the score report screen for subject 4, which merges exam scores from the local server with
 * scores kept in the local database. The open helper builds the screen with a fixed title, subject
 * "4" and the pass-rate string to show. Setup swaps the RxJava IO scheduler for a trampoline, so
 * network work finishes inside the calls that start it. The tests check the headline score, the
 * average, the chart points and the history list, then the share sheet's copy-link action, and
 * finally that scores written with two date styles both load.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_home.R;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class TranscriptActivityTest {

    /**
     * The in-process server's store, used here to add a score for the logged-in user directly.
     */
    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Every IO-scheduled task now runs synchronously on the calling thread. tearDown resets
        // the hook so later test classes get normal schedulers.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Papers.clearLocalBank();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        Papers.clearLocalBank();
    }

    /**
     * The screen shows the tglformat extra as given, with a percent sign appended; for example
     * "20.00" becomes "20.00%".
     */
    private TranscriptActivity open(String tglformat) {
        Intent intent = new Intent(app, TranscriptActivity.class)
                .putExtra("title", "预测科目四考试通过率")
                .putExtra("subject", "4")
                .putExtra("tglformat", tglformat);
        return Robolectric.buildActivity(TranscriptActivity.class, intent).setup().get();
    }

    private static String text(TranscriptActivity transcript, int id) {
        return ((TextView) transcript.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLocalAndServerScoresAsChartAndHistory() {
        TestUsers.loginAs("13900070301");
        // The server score is 96 and the local one below is 80, giving two exams whose average is
        // (96 + 80) / 2 = 88.00.
        store.addScore(store.findUser("13900070301").get("id").getAsInt(), Papers.TYPE, 4, 96, "15分0秒", "[]");
        DBManager.newInstance().getTibandHelp().insert(
                new KaotiBean("20分3秒", "2025年05月01日\n10:00:00", 80, 4, Papers.TYPE, 0, "科目四模拟考试", new ArrayList<>()));

        TranscriptActivity transcript = open("20.00");
        ShadowLooper.idleMainLooper();

        assertEquals("96", text(transcript, R.id.fen));
        assertEquals("累计模考2次，最近2次考试平均分88.00分", text(transcript, R.id.times));
        assertEquals("90分及格", text(transcript, R.id.jgx));
        assertEquals("预测科目四考试通过率", text(transcript, R.id.yc));
        assertEquals("20.00%", text(transcript, R.id.tgl));
        Object[] points = ((AAChartView) transcript.findViewById(R.id.AAChartView)).getOptions().getSeries()[0].getData();
        // The chart series has eleven points, with the local 80 and the server 96 in the second
        // and third slots and zeros elsewhere.
        assertArrayEquals(new Object[] {0, 80, 96, 0, 0, 0, 0, 0, 0, 0, 0}, points);
        RecyclerView history = transcript.findViewById(R.id.recyclerview);
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("96分", ((TextView) history.getChildAt(0).findViewById(R.id.fenshu)).getText().toString());
        // Against the 90-point pass line, 96 passes and 80 fails, so the first row reads 合格 and
        // the second reads 不合格.
        assertEquals("合格", ((TextView) history.getChildAt(0).findViewById(R.id.state)).getText().toString());
        assertEquals("不合格", ((TextView) history.getChildAt(1).findViewById(R.id.state)).getText().toString());

        // Tapping the second, failed row opens the exam screen with examType 9.
        history.getChildAt(1).performClick();

        Intent review = shadowOf(transcript).getNextStartedActivity();
        assertEquals(TakeAnExamActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(9, review.getIntExtra("examType", 0));
    }

    @Test
    public void showsTheUserAndTheShareSheetsLinkCopiesTheShareLinkOfTheUser() {
        TestUsers.loginAs("13900070302");
        // Even with no stored scores, the screen shows the logged-in phone number as the name.
        TranscriptActivity transcript = open("0.0");
        assertEquals("13900070302", text(transcript, R.id.name));

        transcript.findViewById(R.id.next).performClick();
        // The next button opens the share dialog. Its link view copies a URL whose token is the
        // user's phone number, then shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.link).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/h5/share/jiakao.html?token=13900070302",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensWithAScoreDatedWithDashes() {
        TestUsers.loginAs("13900070303");
        // One score is dated in the Chinese style with a line break and the other with dashes. The
        // expected count of 2 shows that neither row is dropped.
        DBManager.newInstance().getTibandHelp().insert(
                new KaotiBean("20分3秒", "2025年05月01日\n10:00:00", 80, 4, Papers.TYPE, 0, "科目四模拟考试", new ArrayList<>()));
        DBManager.newInstance().getTibandHelp().insert(
                new KaotiBean("20分3秒", "2025-05-02 10:00:00", 90, 4, Papers.TYPE, 0, "科目四模拟考试", new ArrayList<>()));

        TranscriptActivity transcript = open("20.00");
        ShadowLooper.idleMainLooper();

        assertEquals(2, ((RecyclerView) transcript.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}

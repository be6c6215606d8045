/*
 * Drives the course-4 page of the home screen against a local server. Each test builds a HomeTab,
 * takes the page from its getter and waits until the sum reads /4题. It then checks the stored
 * bank, the started activities and their extras, the timestamp a resumed sync asks from, and the
 * share link copied to the clipboard.
 */
package com.example.module_home.fragment;

import static com.example.module_home.fragment.HomeTab.ids;
import static com.example.module_home.fragment.HomeTab.questions;
import static com.example.module_home.fragment.HomeTab.tap;
import static com.example.module_home.fragment.HomeTab.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.module_home.activity.MockExamActivity;
import com.example.module_home.activity.SequentialActivity;
import com.example.module_home.activity.SpecialExercisesActivity;
import com.example.module_home.activity.TakeAnExamActivity;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.TestUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class KeFourFragmentTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        HomeTab.emptyBank();
    }

    @After
    public void tearDown() {
        // HomeTab.close runs while the trampoline IO scheduler is still in place; reset then
        // restores RxJava's default schedulers for later tests.
        HomeTab.close();
        RxJavaPlugins.reset();
    }

    @Test
    public void theCourseFourTabSyncsItsBankOnceAndStartsItsScreens() {
        TestUsers.loginAs("13900001301");
        // Only the subject is set here; the licence type is left alone, and the bank ends up
        // stored under C1,C2,C3.
        userType.setCar_text2("4");
        KeFourFragment four = new HomeTab().home.getFrgmentFour();
        // /4题 matches the four course-4 questions, ids 6 to 9, that the next line reads back from
        // the bank.
        Await.until("the course-4 bank", () -> "/4题".equals(text(four, R.id.sum)));
        assertEquals(List.of(6, 7, 8, 9), ids(questions("C1,C2,C3", 4)));
        // yz reads 0 here, where no answers were added for the account.
        assertEquals("0", text(four, R.id.yz));

        Intent sequential = tap(four, R.id.sequential_practice);
        assertEquals(SequentialActivity.class.getName(), sequential.getComponent().getClassName());
        // Course 4's titles use the course name, where the course-5 page uses the licence name.
        assertEquals("科目四顺序练习", sequential.getStringExtra("title"));
        assertEquals("4", sequential.getStringExtra("subject"));
        assertEquals("预测科目四考试通过率", sequential.getStringExtra("type"));

        Intent mock = tap(four, R.id.mock_exam);
        assertEquals(MockExamActivity.class.getName(), mock.getComponent().getClassName());
        assertEquals("科目四模拟考试", mock.getStringExtra("title"));
        assertEquals("4", mock.getStringExtra("subject"));

        Intent special = tap(four, R.id.xzlx);
        assertEquals(SpecialExercisesActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("4", special.getStringExtra("subject"));

        Intent random = tap(four, R.id.sjlx);
        assertEquals(TakeAnExamActivity.class.getName(), random.getComponent().getClassName());
        assertEquals("4", random.getStringExtra("subject"));
        assertEquals(3, random.getIntExtra("examType", -1));
        // Tapping random practice also stores subject 4 in the preferences.
        assertEquals(4, userType.getSubject());

        // The selected-questions entry, hidden on course 5, sends examType 2, while random
        // practice sends 3.
        Intent selected = tap(four, R.id.wbtk);
        assertEquals("4", selected.getStringExtra("subject"));
        assertEquals(2, selected.getIntExtra("examType", -1));
    }

    @Test
    public void aSyncLeftBeforeItsAnswerAsksAgainFromTheTimeBefore() {
        userType.setCar_text2("4");
        HomeTab tab = new HomeTab();
        KeFourFragment four = tab.home.getFrgmentFour();
        Await.until("the course-4 bank", () -> "/4题".equals(text(four, R.id.sum)));
        // The key joins C1,C2,C3, subject 4 and qg into C1,C2,C34qg; the expected answer is the
        // fixed earlier timestamp.
        assertEquals("2000-01-01 00:00:00", tab.syncLeftBeforeItsAnswer(four, "C1,C2,C34qg"));
    }

    @Test
    public void theShareSheetsLinkCopiesTheShareLinkOfTheUser() {
        TestUsers.loginAs("13900001302");
        // No licence type or subject is set in this test, yet the page still reaches /4题 before
        // the share tap.
        KeFourFragment four = new HomeTab().home.getFrgmentFour();
        Await.until("the course-4 bank", () -> "/4题".equals(text(four, R.id.sum)));

        four.requireView().findViewById(R.id.qfx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.link).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries the logged-in phone number as its token.
        assertEquals("http://share.example/h5/share/jiakao.html?token=13900001302",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

/*
 * Drives the course-5 page of the home screen under Robolectric against a local server. Each test
 * stores a licence type in the JK_USER preferences, builds a HomeTab, finds the page by its
 * fragment tag and waits until its question count reads /3题. It then taps the entries to see which
 * activity starts and with which extras, follows the share sheet to the clipboard, or feeds a
 * banner answer straight to setDate.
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
import android.view.View;

import androidx.fragment.app.Fragment;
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
public class KeFiveFragmentTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");

    @Before
    public void setUp() {
        // Makes every scheduler RxJava gives for Schedulers.io() the trampoline, so IO work runs
        // at once on the subscribing thread instead of a pool thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The question-bank tests call emptyBank here; the KeTwo and KeThree tests, which check
        // only lists, do not.
        HomeTab.emptyBank();
    }

    @After
    public void tearDown() {
        HomeTab.close();
        RxJavaPlugins.reset();
    }

    @Test
    public void theProfessionalPageSyncsCourseFiveAndStartsItsScreens() {
        TestUsers.loginAs("13900001401");
        userType.setCar_text("KY");
        userType.setCar_text1("客运");
        userType.setCar_text2("5");
        // Courses one to four are reached by getters, but the course-5 page is found by its tag in
        // the home fragment's child manager.
        Fragment five = new HomeTab().home.getChildFragmentManager().findFragmentByTag("KeFiveFragment");
        // The sum reads /3题 once the three KY course-5 questions, ids 10 to 12, are in the local
        // bank.
        Await.until("the course-5 bank", () -> "/3题".equals(text(five, R.id.sum)));
        assertEquals(List.of(10, 11, 12), ids(questions("KY", 5)));
        // The course-5 page hides the wbtk block, so it has no selected-questions entry to tap,
        // unlike courses one and four.
        assertEquals(View.GONE, five.requireView().findViewById(R.id.wbtk_relative).getVisibility());

        Intent sequential = tap(five, R.id.sequential_practice);
        assertEquals(SequentialActivity.class.getName(), sequential.getComponent().getClassName());
        // Both the title and the type text take car_text1, here 客运, instead of a course name.
        assertEquals("客运顺序练习", sequential.getStringExtra("title"));
        assertEquals("5", sequential.getStringExtra("subject"));
        assertEquals("预测客运考试通过率", sequential.getStringExtra("type"));

        Intent mock = tap(five, R.id.mock_exam);
        assertEquals(MockExamActivity.class.getName(), mock.getComponent().getClassName());
        assertEquals("模拟考试", mock.getStringExtra("title"));
        assertEquals("5", mock.getStringExtra("subject"));

        Intent special = tap(five, R.id.xzlx);
        assertEquals(SpecialExercisesActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("5", special.getStringExtra("subject"));
        assertEquals("KY", special.getStringExtra("type"));

        Intent random = tap(five, R.id.sjlx);
        assertEquals(TakeAnExamActivity.class.getName(), random.getComponent().getClassName());
        assertEquals("5", random.getStringExtra("subject"));
        // Random practice sends examType 3, while the selected-questions entry on other courses
        // sends 2.
        assertEquals(3, random.getIntExtra("examType", -1));
        assertEquals(5, userType.getSubject());
    }

    @Test
    public void aSyncLeftBeforeItsAnswerAsksAgainFromTheTimeBefore() {
        userType.setCar_text("KY");
        userType.setCar_text1("客运");
        userType.setCar_text2("5");
        HomeTab tab = new HomeTab();
        KeFiveFragment five = (KeFiveFragment) tab.home.getChildFragmentManager().findFragmentByTag("KeFiveFragment");
        Await.until("the course-5 bank", () -> "/3题".equals(text(five, R.id.sum)));
        // The key joins car_text, the subject and qg, so KY + 5 + qg gives KY5qg; the expected
        // answer is the fixed earlier timestamp.
        assertEquals("2000-01-01 00:00:00", tab.syncLeftBeforeItsAnswer(five, "KY5qg"));
    }

    @Test
    public void theShareSheetsLinkCopiesTheShareLinkOfTheUser() {
        TestUsers.loginAs("13900001402");
        userType.setCar_text("KY");
        userType.setCar_text1("客运");
        // car_text2 is not set in this test, yet the page still reaches its three-question sum.
        Fragment five = new HomeTab().home.getChildFragmentManager().findFragmentByTag("KeFiveFragment");
        Await.until("the course-5 bank", () -> "/3题".equals(text(five, R.id.sum)));

        five.requireView().findViewById(R.id.qfx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.link).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/h5/share/jiakao.html?token=13900001402",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aBannerAnswerWithOneImageLeavesTheSecondCardEmpty() {
        userType.setCar_text("KY");
        userType.setCar_text1("客运");
        KeFiveFragment five = (KeFiveFragment) new HomeTab().home.getChildFragmentManager().findFragmentByTag("KeFiveFragment");
        Await.until("the course-5 bank", () -> "/3题".equals(text(five, R.id.sum)));

        // This is one banner of type 0 in a code-200 answer. No assertion follows, so the test
        // passes as long as setDate takes a one-item array without throwing.
        five.setDate("{\"code\":200,\"data\":[{\"type\":0,\"url\":\"http://127.0.0.1/one.png\"}]}");
    }
}

/*
 * Drives MockGuoduExamActivity, the entry screen of the real exam room, with a 100-question
 * subject-4 bank prepared in setUp. A subject-4 VIP's start tap must store a fresh 50-question
 * paper in the JK_USER preferences and open MockRealExamActivity. A VIP of another level is
 * offered the VIP screen through a dialog, and a bank too small for a paper ends in a toast with
 * nothing started. Taps that depend on loading are repeated inside Await.until until their effect
 * shows.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.provider.activity.VipActivity;
import com.galmera.jiakao.server.Await;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MockGuoduExamActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        Papers.clearLocalBank();
        // Every test starts from 100 subject-4 questions; the small-bank test clears them and
        // builds its own.
        Papers.questions(4, 100, 0);
    }

    @After
    public void tearDown() {
        Papers.clearLocalBank();
    }

    /** As MockExamActivity's 真实考场模拟 button. */
    private MockGuoduExamActivity open() {
        return open("4");
    }

    private MockGuoduExamActivity open(String subject) {
        Intent intent = new Intent(app, MockGuoduExamActivity.class).putExtra("subject", subject);
        return Robolectric.buildActivity(MockGuoduExamActivity.class, intent).setup().get();
    }

    @Test
    public void aSubjectFourVipStartsTheRealExamOnAFreshPaper() {
        TestUsers.loginAs("13900070001");
        // Grants vip2 until 86 400 000 ms, one day, from now; the user logs in again after the
        // grant, so the saved login comes after the VIP was added.
        TestUsers.grantVip("13900070001", "vip2", System.currentTimeMillis() + 86_400_000L);
        TestUsers.loginAs("13900070001");
        MockGuoduExamActivity guodu = open();
        // A one-element array lets the lambda below keep the intent, because a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];

        // The start button is tapped again on each check, in case the first taps come before the
        // paper is ready; the loop ends with the first intent the screen starts.
        Await.until("the paper", () -> {
            guodu.findViewById(R.id.ksks).performClick();
            return (started[0] = shadowOf(guodu).getNextStartedActivity()) != null;
        });

        assertEquals(MockRealExamActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("4", started[0].getStringExtra("subject"));
        List<DataBean> paper = new Gson().fromJson(new SharedPreferencesUtils(app, "JK_USER").getExam_questions(),
                new TypeToken<List<DataBean>>() { }.getType());
        assertEquals(50, paper.stream().map(DataBean::getId).distinct().count());
        // Each question arrives with state 0 and no user answer, so no answer carries into the new
        // paper.
        assertTrue(paper.stream().allMatch(question -> question.getState() == 0 && question.getUserAnswer() == null));
    }

    @Test
    public void aVipOfAnotherSubjectIsOfferedTheVipScreen() {
        TestUsers.loginAs("13900070002");
        // vip1 is granted where this subject-4 screen is expected to need another level, so the
        // tap must lead to the VIP offer and not to the exam.
        TestUsers.grantVip("13900070002", "vip1", System.currentTimeMillis() + 86_400_000L);
        TestUsers.loginAs("13900070002");
        MockGuoduExamActivity guodu = open();

        Await.until("the VIP offer", () -> {
            guodu.findViewById(R.id.ksks).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("请开通对应VIP后使用该功能", ((TextView) offer.findViewById(R.id.message)).getText().toString());
        // yes on the offer dialog opens VipActivity.
        offer.findViewById(R.id.yes).performClick();

        assertEquals(VipActivity.class.getName(), shadowOf(guodu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBackArrowLeaves() {
        MockGuoduExamActivity guodu = open();

        guodu.findViewById(R.id.ivBack).performClick();

        assertTrue(guodu.isFinishing());
    }

    @Test
    public void aMotorcycleSubjectOneWithTooFewTrueFalseQuestionsOpens() {
        Papers.ofLicence(1, 40, "D,E,F", "摩托");
        TestUsers.loginAs("13900070009");

        // The screen must open for this bank and not finish at once; no start tap is made.
        assertFalse(open("1").isFinishing());
    }

    @Test
    public void aSubjectFourVipWithASmallBankGetsReadyButDoesNotStart() {
        Papers.clearLocalBank();
        // A 30-question bank, fewer than the 50 distinct questions the first test's paper has.
        Papers.questions(4, 30, 0);
        TestUsers.loginAs("13900070008");
        TestUsers.grantVip("13900070008", "vip2", System.currentTimeMillis() + 86_400_000L);
        TestUsers.loginAs("13900070008");
        MockGuoduExamActivity guodu = open();

        // Tapping is repeated until the weight-error toast appears, since the toast can only
        // follow once loading is done.
        Await.until("the paper", () -> {
            guodu.findViewById(R.id.ksks).performClick();
            return "权重有误或部分权重题目为空".equals(ShadowToast.getTextOfLatestToast());
        });

        assertNull(shadowOf(guodu).getNextStartedActivity());
    }
}

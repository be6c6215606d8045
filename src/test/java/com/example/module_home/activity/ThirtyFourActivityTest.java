/*
 * Checks that the older question screen, opened for subject 1 with the wrong extra set to 0, pages
 * through only the questions whose stored state marks them as answered wrong. The test seeds a
 * bank through Papers, updates one row in the local database, then builds the screen and reads its
 * counters and pager. Setup and teardown both empty the local bank. Teardown also winds down the
 * screen, so the test must assign it.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_home.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The older question screen: nothing in the tree starts it; it reads subject, lianxi, wrong, zjlx, jingxuan, suiji. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ThirtyFourActivityTest {

    private ActivityController<ThirtyFourActivity> screen;

    @Before
    public void setUp() {
        Papers.clearLocalBank();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        Papers.clearLocalBank();
    }

    @Test
    public void wrongZeroPractisesTheQuestionsAnsweredWrong() {
        List<DataBean> bank = Papers.questions(1, 4, 1);
        // State 2 is the value this test uses to mark the third seeded question as answered wrong.
        // It only takes effect once the update below writes the row back.
        bank.get(2).setState(2);
        DBManager.newInstance().getHusbandHelp().update(bank.get(2));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ThirtyFourActivity.class)
                .putExtra("subject", "1")
                .putExtra("wrong", 0);

        screen = Robolectric.buildActivity(ThirtyFourActivity.class, intent).setup();
        // Runs the work the screen posted to the main looper during setup, so the pager and
        // counters are filled before they are read.
        ShadowLooper.idleMainLooper();

        ThirtyFourActivity practice = screen.get();
        // "1/1" means the first of one question: only the updated row matched.
        assertEquals("1/1", ((TextView) practice.findViewById(R.id.all)).getText().toString());
        assertEquals("1", ((TextView) practice.findViewById(R.id.error1)).getText().toString());
        assertEquals(1, ((ViewPager2) practice.findViewById(R.id.viewPagerExam)).getAdapter().getItemCount());
    }
}

/*
 * Follows a tap on the first row of the article list into ArticleTitleActivity. The intent the
 * list screen tried to start is replayed into a real build of the article screen. The test then
 * checks the section title, the tapped headline and the body text, and that the back arrow
 * finishes the screen. RxJava's io scheduler is swapped for a trampoline so io work runs on the
 * calling thread.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_home.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ArticleTitleActivityTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers so the trampoline does not carry into other test
        // classes run in the same process.
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheArticleTappedInTheList() {
        // VideoItemActivityTest's helper opens the list screen titled 驾考技巧, and the first child of
        // recyclerView1 is the row tapped.
        VideoItemActivity more = VideoItemActivityTest.open("驾考技巧", "2", "1");
        ((RecyclerView) more.findViewById(R.id.recyclerView1)).getChildAt(0).performClick();

        // getNextStartedActivity returns the intent the row tap asked to start, with its extras,
        // and here it drives a full setup of the article screen.
        ArticleTitleActivity article = Robolectric.buildActivity(ArticleTitleActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        // Runs whatever is still queued on the main looper before the texts are read.
        ShadowLooper.idleMainLooper();

        assertEquals("驾考技巧", ((TextView) article.findViewById(R.id.titlesas)).getText().toString());
        assertEquals("倒车入库的三个关键点", ((TextView) article.findViewById(R.id.headline)).getText().toString());
        // Only the start of the body is compared, so the rest of the article text does not affect
        // the test.
        assertTrue(((TextView) article.findViewById(R.id.detailed)).getText().toString().startsWith("一看点位"));
        article.findViewById(R.id.backaa).performClick();
        assertTrue(article.isFinishing());
    }
}

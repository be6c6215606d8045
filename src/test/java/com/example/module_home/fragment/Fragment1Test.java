/*
 * A Robolectric test opens the home tab through HomeTab, waits for course two's video lists and
 * taps the second exam video. It then builds VideoDetails2Activity from the captured intent and
 * checks that pane's title, catalogue and recommendations. The list helpers come from HomeTab and
 * KeTwoFragmentTest. As in the other tests, setUp runs io work on the calling thread, and tearDown
 * closes MainActivity and resets RxJava.
 */
package com.example.module_home.fragment;

import static com.example.module_home.fragment.HomeTab.rows;
import static com.example.module_home.fragment.HomeTab.tap;
import static com.example.module_home.fragment.HomeTab.text;
import static com.example.module_home.fragment.KeTwoFragmentTest.names;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.module_home.activity.ArticleTitleActivity;
import com.example.module_home.activity.VideoDetails2Activity;
import com.galmera.jiakao.server.Await;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class Fragment1Test {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The JK_USER preferences hold the article that a recommendation tap stores as JSON.
     */
    private final SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        HomeTab.close();
        RxJavaPlugins.reset();
    }

    /**
     * rows returns only laid-out children, and each title is stripped of surrounding whitespace
     * before comparing.
     */
    private static List<String> recommendations(Fragment pane) {
        List<String> names = new ArrayList<>();
        for (View row : rows(pane, R.id.recyclerView2)) {
            names.add(((TextView) row.findViewById(R.id.top_tit)).getText().toString().strip());
        }
        return names;
    }

    @Test
    public void theVideoDetailShowsTheTappedVideoItsCatalogueAndTheRecommendations() {
        HomeTab tab = new HomeTab();
        KeTwoFragment two = tab.home.getFrgmentTwo();
        Await.until("the exam videos of the page made at start", () -> HomeTab.count(two, R.id.recyclerView1) == 3);
        // Selecting course two's tab makes that page load its field-test lists, which the test
        // waits for before tapping.
        tab.select(1);
        Await.until("the field-test lists", () -> names(two, R.id.recyclerView3).size() == 2 && names(two, R.id.recyclerView2).size() == 2);
        // tap returns the intent the click started; row 1 is the second video, 侧方停车.
        Intent tapped = tap(rows(two, R.id.recyclerView1).get(1));

        // Robolectric only records started activities, so the detail screen is built from that
        // intent by hand.
        VideoDetails2Activity detail = Robolectric.buildActivity(VideoDetails2Activity.class, tapped).setup().get();
        Fragment pane = detail.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        assertEquals("侧方停车", text(pane, R.id.bt));
        assertEquals(List.of("倒车入库", "侧方停车", "坡道定点停车和起步"), names(pane, R.id.recyclerView1));
        Await.until("the recommendations", () -> !recommendations(pane).isEmpty());
        assertEquals(List.of("倒车入库的三个关键点", "科目二考试注意事项"), recommendations(pane));

        // Tapping a recommendation stores it as JSON in preferences and starts
        // ArticleTitleActivity with subject "2".
        Intent article = tap(rows(pane, R.id.recyclerView2).get(0));
        assertEquals(ArticleTitleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2", article.getStringExtra("subject"));
        assertEquals("推荐详情", article.getStringExtra("titles"));
        assertEquals("倒车入库的三个关键点", JsonParser.parseString(userType.getArticle()).getAsJsonObject().get("headline").getAsString());

        // Tapping another catalogue row changes the title within the same pane.
        tap(rows(pane, R.id.recyclerView1).get(2));
        assertEquals("坡道定点停车和起步", text(pane, R.id.bt));
    }
}

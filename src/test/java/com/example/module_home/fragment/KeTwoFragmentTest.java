/*
 * Checks the course-2 page of the home screen. It covers its three lists filled from the local
 * server (exam videos, basics videos and articles), the screens and preferences their rows leave
 * when tapped, the wheel switch shown for motorcycle licences, and the feature pictures. RxJava IO
 * work runs on the calling thread during each test. The names helper reads a list's row names and
 * is also used by the KeThree tests.
 */
package com.example.module_home.fragment;

import static com.example.module_home.fragment.HomeTab.rows;
import static com.example.module_home.fragment.HomeTab.tap;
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
import com.example.module_home.activity.HomeWebActivity;
import com.example.module_home.activity.VideoDetails2Activity;
import com.example.module_home.activity.VideoItemActivity;
import com.example.module_user.customize.SegmentTabLayout;
import com.galmera.jiakao.server.Await;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class KeTwoFragmentTest {

    private final Application app = ApplicationProvider.getApplicationContext();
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

    /** The names of a list's rows. */
    static List<String> names(Fragment page, int list) {
        // strip removes leading and trailing whitespace from each name, and the names keep the
        // order rows gives them.
        List<String> names = new ArrayList<>();
        for (View row : rows(page, list)) {
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString().strip());
        }
        return names;
    }

    @Test
    public void theFieldTestTabListsTheServersVideosAndArticlesAndOpensThem() {
        HomeTab tab = new HomeTab();
        KeTwoFragment two = tab.home.getFrgmentTwo();
        // The course-2 page loads its exam videos before its tab is selected; the test waits for
        // those first, counting rows with HomeTab.count.
        Await.until("the exam videos of the page made at start", () -> HomeTab.count(two, R.id.recyclerView1) == 3);
        tab.select(1);
        // Selecting index 1 shows the page; the basics and article lists are awaited after that.
        Await.until("the three lists", () -> names(two, R.id.recyclerView3).size() == 2 && names(two, R.id.recyclerView2).size() == 2);

        assertEquals(List.of("倒车入库", "侧方停车", "坡道定点停车和起步"), names(two, R.id.recyclerView1));
        assertEquals(List.of("上车前的准备", "起步与停车"), names(two, R.id.recyclerView2));
        assertEquals(List.of("倒车入库的三个关键点", "科目二考试注意事项"), names(two, R.id.recyclerView3));

        Intent article = tap(rows(two, R.id.recyclerView3).get(1));
        assertEquals(ArticleTitleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2", article.getStringExtra("subject"));
        assertEquals("驾考技巧", article.getStringExtra("titles"));
        // The second article row is stored in the article preference, with id 13.
        assertEquals(13, JsonParser.parseString(userType.getArticle()).getAsJsonObject().get("id").getAsInt());

        Intent video = tap(rows(two, R.id.recyclerView1).get(1));
        assertEquals(VideoDetails2Activity.class.getName(), video.getComponent().getClassName());
        // type is the course, 2, and position is the row's index in its list.
        assertEquals(2, video.getIntExtra("type", -1));
        assertEquals(1, video.getIntExtra("position", -1));
        // video_json now holds the exam-video list, so index 1 is the tapped 侧方停车.
        assertEquals("侧方停车", JsonParser.parseString(userType.getVideo_json()).getAsJsonArray().get(1).getAsJsonObject().get("headline").getAsString());
    }

    @Test
    public void aMotorcycleGetsTheTwoAndThreeWheelExamVideos() {
        // A motorcycle licence, D,E,F, switches the exam videos to their wheel variants.
        userType.setCar_text("D,E,F");
        userType.setCar_text1("摩托");
        HomeTab tab = new HomeTab();
        tab.select(1);
        KeTwoFragment two = tab.home.getFrgmentTwo();
        Await.until("the two-wheel videos", () -> names(two, R.id.recyclerView1).equals(List.of("两轮摩托车桩考")));
        SegmentTabLayout wheels = two.requireView().findViewById(R.id.tabLayout_2);
        assertEquals(View.VISIBLE, wheels.getVisibility());
        // For motorcycles the segment bar is shown and the jkjq1 block is hidden.
        assertEquals(View.GONE, two.requireView().findViewById(R.id.jkjq1).getVisibility());

        // Clicking the second segment reloads recyclerView1 with the three-wheel video.
        wheels.getChildAt(1).performClick();
        Await.until("the three-wheel videos", () -> names(two, R.id.recyclerView1).equals(List.of("三轮摩托车桩考")));
        Intent more = tap(two, R.id.more1);
        assertEquals(VideoItemActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("2", more.getStringExtra("course"));
        // After the switch, more1 passes isVideo 3 for course 2.
        assertEquals("3", more.getStringExtra("isVideo"));
    }

    @Test
    public void theFeaturePicturesOpenTheirBundledPages() {
        KeTwoFragment two = new HomeTab().home.getFrgmentTwo();

        Intent introduction = tap(two, R.id.kejs);
        assertEquals(HomeWebActivity.class.getName(), introduction.getComponent().getClassName());
        // Course 2's pictures open the bundled pages 1 and 2.
        assertEquals(1, introduction.getIntExtra("id", 0));
        assertEquals(2, tap(two, R.id.kslc).getIntExtra("id", 0));
    }
}

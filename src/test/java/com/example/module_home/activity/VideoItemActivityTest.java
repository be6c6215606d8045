/*
 * Tests the "more" list screen opened by KeTwoFragment's links, keyed by a title, a course and an
 * isVideo string. The shared open helper, also used by both video detail tests, builds the screen
 * with those extras and idles the main looper so the list is filled. With isVideo "0" or "2" the
 * screen lists videos and opens VideoDetails2Activity with type 2. With "1" it lists articles and
 * opens ArticleTitleActivity. The screen keeps the video list, or the tapped article, as JSON in
 * the JK_USER preferences, which the tests read back with Gson.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.module_home.bean.KaoTiListBean;
import com.galmera.jiakao.server.LocalServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class VideoItemActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Obtains the shared local server before the screen requests its list.
        LocalServer.get();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** As KeTwoFragment's 更多 links: the title, the course and isVideo. */
    static VideoItemActivity open(String name, String course, String isVideo) {
        // All three extras go in as strings, including the course number and isVideo.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoItemActivity.class)
                .putExtra("name", name)
                .putExtra("course", course)
                .putExtra("isVideo", isVideo);
        VideoItemActivity more = Robolectric.buildActivity(VideoItemActivity.class, intent).setup().get();
        // Runs the load the screen posted, so the list rows exist when the helper returns.
        ShadowLooper.idleMainLooper();
        return more;
    }

    /**
     * Reads only the rows attached as children, so the result covers what is laid out, not the
     * whole adapter.
     */
    private static List<String> headlines(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return shown;
    }

    @Test
    public void listsTheVideosOfTheSubjectAndOpensTheTappedOne() {
        VideoItemActivity more = open("考试项目", "2", "0");
        RecyclerView list = more.findViewById(R.id.recyclerView1);
        // The three exam-item videos of subject 2, in list order.
        assertEquals(List.of("倒车入库", "侧方停车", "坡道定点停车和起步"), headlines(list));

        list.getChildAt(1).performClick();

        Intent started = shadowOf(more).getNextStartedActivity();
        assertEquals(VideoDetails2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("type", 0));
        // The position extra is the tapped row's index. The JSON of all three listed videos is
        // kept for the detail screen.
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(3, new Gson().fromJson(new SharedPreferencesUtils(app, "JK_USER").getVideo_json(), KaoTiListBean[].class).length);
    }

    @Test
    public void theBasicsListTakesTheVideosOfCourseOneTypedByIsVideo() {
        // isVideo "2" with course 1 lists the basic-operation videos, and a tap still opens the
        // details with type 2.
        VideoItemActivity more = open("基础操作", "1", "2");
        RecyclerView list = more.findViewById(R.id.recyclerView1);
        assertEquals(List.of("上车前的准备", "起步与停车"), headlines(list));

        list.getChildAt(0).performClick();

        assertEquals(2, shadowOf(more).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void theArticleListOpensTheTappedArticle() {
        VideoItemActivity more = open("驾考技巧", "2", "1");
        RecyclerView list = more.findViewById(R.id.recyclerView1);
        // Article headlines are shown with three leading full-width spaces.
        assertEquals(List.of("　　　倒车入库的三个关键点", "　　　科目二考试注意事项"), headlines(list));

        list.getChildAt(1).performClick();

        Intent started = shadowOf(more).getNextStartedActivity();
        assertEquals(ArticleTitleActivity.class.getName(), started.getComponent().getClassName());
        // Tapping an article passes the subject and the list title as extras and stores that
        // article as JSON.
        assertEquals("2", started.getStringExtra("subject"));
        assertEquals("驾考技巧", started.getStringExtra("titles"));
        assertEquals("科目二考试注意事项",
                new Gson().fromJson(new SharedPreferencesUtils(app, "JK_USER").getArticle(), KaoTiListBean.class).getHeadline());
    }
}

/*
 * Checks the course-3 page of the home screen. After selecting its tab, the test waits for the
 * lists to fill from the local server and compares the row names. It then taps rows to see which
 * screen starts and what is left in the JK_USER preferences. A second test taps the feature
 * pictures and the more links without selecting the tab. names is shared from KeTwoFragmentTest.
 */
package com.example.module_home.fragment;

import static com.example.module_home.fragment.HomeTab.rows;
import static com.example.module_home.fragment.HomeTab.tap;
import static com.example.module_home.fragment.KeTwoFragmentTest.names;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.module_home.activity.ArticleTitleActivity;
import com.example.module_home.activity.HomeWebActivity;
import com.example.module_home.activity.VideoDetails2Activity;
import com.example.module_home.activity.VideoItemActivity;
import com.galmera.jiakao.server.Await;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class KeThreeFragmentTest {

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

    /** The video that VideoDetails2Activity shows at that position. */
    private String videoAt(int position) {
        // video_json holds the list of the last tapped video row, so position indexes into that
        // list.
        return JsonParser.parseString(userType.getVideo_json()).getAsJsonArray().get(position).getAsJsonObject().get("headline").getAsString();
    }

    @Test
    public void theRoadTestTabListsTheServersVideosAndArticlesAndOpensThem() {
        HomeTab tab = new HomeTab();
        // Index 2 is the course-3 tab; the wait below covers recyclerView2 and recyclerView3 only.
        tab.select(2);
        KeThreeFragment three = tab.home.getFrgmentThree();
        Await.until("the three lists", () -> names(three, R.id.recyclerView3).size() == 2 && names(three, R.id.recyclerView2).size() == 2);

        assertEquals(List.of("直线行驶", "变更车道"), names(three, R.id.recyclerView1));
        assertEquals(List.of("上车前的准备", "起步与停车"), names(three, R.id.recyclerView2));
        assertEquals(List.of("科目三灯光操作要点", "科目三常见扣分项"), names(three, R.id.recyclerView3));

        Intent article = tap(rows(three, R.id.recyclerView3).get(0));
        assertEquals(ArticleTitleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("3", article.getStringExtra("subject"));
        assertEquals("驾考技巧", article.getStringExtra("titles"));
        // The tapped article is kept in the article preference; the first article row has id 14.
        assertEquals(14, JsonParser.parseString(userType.getArticle()).getAsJsonObject().get("id").getAsInt());

        Intent video = tap(rows(three, R.id.recyclerView1).get(1));
        assertEquals(VideoDetails2Activity.class.getName(), video.getComponent().getClassName());
        assertEquals(3, video.getIntExtra("type", -1));
        // The extras carry the course as type, 3, and the row's index in its own list.
        assertEquals(1, video.getIntExtra("position", -1));
        assertEquals("变更车道", videoAt(1));

        Intent basics = tap(rows(three, R.id.recyclerView2).get(0));
        assertEquals(3, basics.getIntExtra("type", -1));
        assertEquals(0, basics.getIntExtra("position", -1));
        // Tapping a basics row replaces video_json with the basics list, so position 0 now names
        // 上车前的准备 instead of a recyclerView1 video.
        assertEquals("上车前的准备", videoAt(0));
    }

    @Test
    public void theFeaturePicturesAndTheMoreLinksOpenTheirScreens() {
        KeThreeFragment three = new HomeTab().home.getFrgmentThree();

        Intent introduction = tap(three, R.id.kejs);
        assertEquals(HomeWebActivity.class.getName(), introduction.getComponent().getClassName());
        // Course 3's pictures open the bundled pages with ids 3 and 4; course 2 uses 1 and 2.
        assertEquals(3, introduction.getIntExtra("id", 0));
        assertEquals(4, tap(three, R.id.kslc).getIntExtra("id", 0));

        Intent more = tap(three, R.id.more1);
        assertEquals(VideoItemActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("考试项目", more.getStringExtra("name"));
        assertEquals("3", more.getStringExtra("course"));
        // more1 lists exam items as course 3 with isVideo 0. more2 changes the course to 1, and
        // more3 changes the isVideo flag to 1.
        assertEquals("0", more.getStringExtra("isVideo"));
        assertEquals("1", tap(three, R.id.more2).getStringExtra("course"));
        assertEquals("1", tap(three, R.id.more3).getStringExtra("isVideo"));
    }
}

/*
 * Starts the older video detail screen straight from an Intent rather than from the list. It first
 * opens the subject 2 exam-item list, whose loading leaves the video list as JSON in the JK_USER
 * preferences. It then passes that JSON with position 1 and type 2. The test checks that the
 * second video plays, that tapping the third catalogue row switches the source and title, and that
 * btn2 then shows the text of the new video.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.utils.SharedPreferencesUtils;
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

/** The older video detail: nothing in the tree starts it; it reads the list as JSON ("json"), "position" and "type". */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void playsTheVideoAtThePositionOfTheListItIsGivenAndSwitchesToATappedOne() {
        // Called only for its side effect: the list writes the videos' JSON that getVideo_json
        // reads below.
        VideoItemActivityTest.open("考试项目", "2", "0");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoDetailsActivity.class)
                .putExtra("json", new SharedPreferencesUtils(ApplicationProvider.getApplicationContext(), "JK_USER").getVideo_json())
                .putExtra("position", 1)
                .putExtra("type", 2);
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Here the VideoView is taken as the first child of the jzVideo container.
        VideoView video = (VideoView) ((ViewGroup) details.findViewById(R.id.jzVideo)).getChildAt(0);

        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/video4.mp4"));
        assertTrue(video.isPlaying());
        assertEquals("侧方停车", ((TextView) details.findViewById(R.id.bt)).getText().toString());

        RecyclerView catalogue = details.findViewById(R.id.recyclerView1);
        // Row 2 is 坡道定点停车和起步, served from video5.mp4. The same VideoView held above is reused for
        // it.
        catalogue.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/video5.mp4"));
        assertEquals("坡道定点停车和起步", ((TextView) details.findViewById(R.id.bt)).getText().toString());

        // The detail text follows the tapped video rather than the one the Intent first gave.
        details.findViewById(R.id.btn2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) details.findViewById(R.id.detailed)).getText().toString().startsWith("车身对准停车线停稳"));
    }
}

/*
 * Drives the video detail screen the way the app reaches it. A helper opens the subject 2
 * exam-item list, taps its second row, and starts the detail screen with the exact Intent that tap
 * sent. It then finds the VideoView nested inside the custom player. playedTo seeks that view and
 * advances the main looper so the player reacts to the new position. The tests cover what plays,
 * the twenty-second trial limit for a user without the vip3 grant, a vip3 user watching past it,
 * and lifting the limit by buying VIP or by logging in from the trial overlay.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_home.R;
import com.example.module_home.utils.gsyvideo.GSYVideoPlayer;
import com.example.provider.activity.VipActivity;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class VideoDetails2ActivityTest {

    /**
     * Set by openTheSecondVideo; every test calls it before touching these four fields.
     */
    private ActivityController<VideoDetails2Activity> controller;
    private VideoDetails2Activity details;
    private GSYVideoPlayer player;
    private VideoView video;

    @Before
    public void setUp() {
        // RxJava IO work runs on the calling thread until tearDown resets the hooks.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Taps the second video of the 考试项目 list of subject 2 and opens the screen with the Intent the tap sends. */
    private void openTheSecondVideo() {
        VideoItemActivity more = VideoItemActivityTest.open("考试项目", "2", "0");
        ((RecyclerView) more.findViewById(R.id.recyclerView1)).getChildAt(1).performClick();
        controller = Robolectric.buildActivity(VideoDetails2Activity.class, shadowOf(more).getNextStartedActivity()).setup();
        details = controller.get();
        ShadowLooper.idleMainLooper();
        player = details.findViewById(R.id.detailPlayer);
        video = find(player);
    }

    /**
     * Depth-first search of the view tree that returns the first VideoView it meets, or null when
     * the subtree holds none.
     */
    private static VideoView find(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The video has played up to the position and the player has heard it. */
    private void playedTo(int millis) {
        video.seekTo(millis);
        // Advancing the paused main looper clock by 300 ms runs the delayed callbacks the player
        // posted in that span, and that is how it notices the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void playsTheTappedVideoWithItsTitleAndText() {
        TestUsers.loginAs("13800000001");
        openTheSecondVideo();

        // The second row of the list is 侧方停车, served from video4.mp4 by the local server.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/video4.mp4"));
        assertTrue(video.isPlaying());
        assertEquals("侧方停车", ((TextView) details.findViewById(R.id.bt)).getText().toString());
        details.findViewById(R.id.btn2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) details.findViewById(R.id.detailed)).getText().toString().startsWith("后轮对准库位线"));
    }

    @Test
    public void withoutTheAllSubjectsVipTheTrialStopsAtTwentySeconds() {
        TestUsers.loginAs("13800000001");
        openTheSecondVideo();
        playedTo(19_000);
        // At 19 s the player already shows startLayout2.
        assertEquals(View.VISIBLE, player.startLayout2.getVisibility());

        // At 19 900 ms the trial counts as used up: playback stops and startLayout1, the overlay
        // holding the vip1 button, appears.
        playedTo(19_900);

        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, player.startLayout1.getVisibility());
    }

    @Test
    public void theAllSubjectsVipWatchesOn() {
        TestUsers.loginAs("13900070401");
        TestUsers.grantVip("13900070401", "vip3", System.currentTimeMillis() + 86_400_000L);
        // Logging in again after the grant stores a user record that carries the vip3 grant.
        TestUsers.loginAs("13900070401");
        openTheSecondVideo();

        // 30 s is past the trial limit, yet playback goes on and the overlay stays hidden.
        playedTo(30_000);

        assertTrue(video.isPlaying());
        assertEquals(View.GONE, player.startLayout1.getVisibility());
    }

    @Test
    public void theVipBoughtFromTheTrialOverlayLiftsTheTrialOnReturn() {
        TestUsers.loginAs("13900070402");
        openTheSecondVideo();
        playedTo(19_900);

        player.vip1.performClick();
        // For a logged-in user, tapping vip1 leads to VipActivity.
        assertEquals(VipActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        TestUsers.grantVip("13900070402", "vip3", System.currentTimeMillis() + 86_400_000L);
        // Cycling the lifecycle through restart stands for coming back from VipActivity after the
        // grant. The overlay must be hidden after this return.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, player.startLayout1.getVisibility());
        // Playback stopped at the trial limit, so the test restarts it by hand before seeking past
        // 20 s.
        video.start();
        playedTo(30_000);
        assertTrue(video.isPlaying());
    }

    @Test
    public void loggingInFromTheTrialOverlayLiftsTheTrialForAVip() {
        // Removing the stored user makes the test start logged out.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        Store store = LocalServer.get().store();
        // The account exists on the server and already holds vip3, but the app only learns this
        // through the login below.
        store.addUser("13900070403", "123456");
        TestUsers.grantVip("13900070403", "vip3", System.currentTimeMillis() + 86_400_000L);
        openTheSecondVideo();
        playedTo(19_900);

        // When logged out, a tap on vip1 opens a login sheet fragment tagged "dialog" instead of
        // VipActivity.
        player.vip1.performClick();
        ShadowLooper.idleMainLooper();
        View sheet = details.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
        ((EditText) sheet.findViewById(R.id.sheet_phone)).setText("13900070403");
        sheet.findViewById(R.id.sheet_send).performClick();
        // Polls until the store holds a code for the number, which the sheet's send request makes
        // it issue.
        Await.until("the code", () -> store.smsCode("13900070403") != null);
        ((EditText) sheet.findViewById(R.id.sheet_code)).setText(store.smsCode("13900070403"));
        sheet.findViewById(R.id.sheet_submit).performClick();
        // Waits for the login to write the user to storage, then idles the looper so its
        // main-thread results run.
        Await.until("the login", () -> BaseApplication.psUtils.find("jk_user", UserData.class) != null);
        ShadowLooper.idleMainLooper();

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, player.startLayout1.getVisibility());
        video.start();
        playedTo(30_000);
        assertTrue(video.isPlaying());
    }
}

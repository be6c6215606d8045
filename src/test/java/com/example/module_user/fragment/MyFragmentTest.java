/*
 * Drives the "me" tab of MainActivity under Robolectric against the local test server. It checks
 * what the header, VIP lines, unread dot and entry rows show for a logged-out user and for server
 * users of each type and agentType, and which screen each tap starts. Each test seeds the Store,
 * then either logs a user in or clears the saved "jk_user", and calls showTab. showTab builds
 * MainActivity on first use and otherwise switches tabs away and back so the fragment rereads the
 * user. The helpers text, visibility and tap read the page that showTab sets, so they only work
 * after it.
 */
package com.example.module_user.fragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_user.R;
import com.example.module_user.activity.CityPartnerShareActivity;
import com.example.module_user.activity.DrivingSchoolApplicationActivity;
import com.example.module_user.activity.DrivingSchoolDetailsActivity;
import com.example.module_user.activity.InstructorAdmissionActivity;
import com.example.module_user.activity.NoticeActivity;
import com.example.module_user.activity.PartnerActivity;
import com.example.module_user.activity.SetUpActivity;
import com.example.module_user.activity.SparringModificationActivity;
import com.example.module_user.activity.UserActivity;
import com.example.provider.activity.TikActivity;
import com.example.provider.activity.VipActivity;
import com.galmera.jiakao.activity.MainActivity;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Store of the local server. Tests add users to it and read back server-side state such as a
     * user's unread notice count. Each test uses its own phone numbers.
     */
    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Strings posted on the default EventBus while this instance is registered, in arrival order.
     * Duplicates are kept, so three taps that each post "login" give three entries.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Stays null until the first showTab. tearDown relies on that null to skip the lifecycle calls
     * in a test that never opened the tab.
     */
    private ActivityController<MainActivity> main;
    /**
     * Reassigned on every showTab, so lookups after a second showTab read the current view of the
     * fragment.
     */
    private View page;

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    /** Requests run on the calling thread, so each tab's answers are in before the next user logs in. */
    @Before
    public void requestsInOrder() {
        // Every io() scheduler becomes trampoline, so requests subscribed on io run on the calling
        // thread instead of a pool. Without it, a later userOf could log the next user in while
        // the previous tab's answers were still pending.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Takes the activity through pause, stop and destroy so it ends its lifecycle before
            // the next test builds another one.
            main.pause().stop().destroy();
        }
        // Restores RxJava's default schedulers, undoing the handler set in requestsInOrder.
        RxJavaPlugins.reset();
        // Leaves the default bus with no subscriber from a finished test, in the tests that
        // registered this instance.
        EventBus.getDefault().unregister(this);
    }

    /** MainActivity started, then its "me" tab; once started, another tab and the "me" tab again. */
    private void showTab() {
        if (main == null) {
            // The "login" extra is set to -1 on the MainActivity intent. setup runs create, start
            // and resume before the tab is clicked.
            main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("login", -1)).setup();
        } else {
            // Moving to the bun2 tab first makes the following bun4 click a real tab change, so
            // the fragment rereads the user now logged in.
            main.get().findViewById(R.id.bun2).performClick();
        }
        main.get().findViewById(R.id.bun4).performClick();
        // Runs pending main-thread work, such as the tab switch, before the view is read.
        ShadowLooper.idleMainLooper();
        // requireView throws if the fragment has no view, so a tab that failed to show fails here
        // rather than at a later lookup.
        page = main.get().getMyFragment().requireView();
    }

    /** A fresh user of the server with the given type and agentType, logged in. */
    private UserData userOf(String phone, int type, int agentType) {
        // The user's id, needed for the update below, exists only after this call.
        store.addUser(phone, "123456");
        JsonObject fields = new JsonObject();
        fields.addProperty("type", type);
        fields.addProperty("agentType", agentType);
        // type and agentType are written straight into the stored user; they are the two fields
        // the role and city-partner tests vary.
        store.updateUser(store.findUser(phone).get("id").getAsInt(), fields);
        // Login happens after the update, so the session is opened for the user as already
        // changed.
        return TestUsers.loginAs(phone);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    private Intent tap(int id) {
        // Empties the queue of started activities, so a tap that starts nothing returns null
        // rather than an intent left over from an earlier tap.
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Fully qualified class name of the target activity, compared with Class.getName() in the
        // assertions.
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutTheHeaderSaysLoginAndItsTapsAskForTheLoginSheet() {
        // Deleting the persisted user makes the tab open in its logged-out state.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        // Registered before showTab so that every login request the page posts on the bus is
        // collected.
        EventBus.getDefault().register(this);
        showTab();

        assertEquals("登录", text(R.id.name));
        assertEquals("立即开通VIP", text(R.id.vip));
        assertEquals(View.GONE, visibility(R.id.red_dot));
        assertEquals(View.VISIBLE, visibility(R.id.driving_school));
        assertEquals(View.VISIBLE, visibility(R.id.coach));
        assertEquals(View.VISIBLE, visibility(R.id.sparring));
        // A null result means the tap started no activity. Instead, each of these three taps posts
        // one "login" event, which is checked at the end.
        assertNull(tap(R.id.login_relative));
        assertNull(tap(R.id.message_more));
        assertNull(tap(R.id.city_partner));
        assertEquals(List.of("login", "login", "login"), events);
    }

    @Test
    public void loggedInItShowsTheServerUserWithItsVipLinesAndTheUnreadDot() {
        // Two expiry times in epoch milliseconds. Each is formatted with yyyy-MM-dd below to build
        // the expected vip text.
        long end1 = 1_900_000_000_000L;
        long end3 = 1_950_000_000_000L;
        store.addUser("13900000601", "123456");
        TestUsers.grantVip("13900000601", "vip1", end1);
        TestUsers.grantVip("13900000601", "vip3", end3);
        // The user logs in before the name is changed on the server. The saved user therefore only
        // gets the new name when the page fetches the user again.
        TestUsers.loginAs("13900000601");
        JsonObject name = new JsonObject();
        name.addProperty("name", "小王");
        store.updateUser(store.findUser("13900000601").get("id").getAsInt(), name);
        showTab();

        // Await.until polls until the condition holds. Both the dot and the saved name are filled
        // from server answers, not synchronously.
        Await.until("the unread dot", () -> visibility(R.id.red_dot) == View.VISIBLE);
        Await.until("the server's user", () -> "小王".equals(BaseApplication.psUtils.find("jk_user", UserData.class).getName()));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The expected text has one line per grant, vip1 before vip3, with two spaces between
        // label and date and a trailing newline on each.
        assertEquals("科目一VIP  " + day.format(new Date(end1)) + "\n全科VIP  " + day.format(new Date(end3)) + "\n", text(R.id.vip));
        assertEquals(View.VISIBLE, visibility(R.id.img_vip));
        assertEquals("申请城市合伙人", text(R.id.city_hhr));
        assertEquals("驾校入驻", text(R.id.jxrz));
        assertEquals("教练入驻", text(R.id.jlrz));
        assertEquals("陪练入驻", text(R.id.plrz));

        // Showing the tab again builds the header from the saved user, which by now carries the
        // server's name.
        showTab();
        assertEquals("小王", text(R.id.name));
    }

    @Test
    public void aUserWhosePhoneLoggedInAgainElsewhereIsLoggedOut() {
        userOf("13900000610", 0, 0);
        // A second server login for the same phone, after TestUsers logged it in. The page's check
        // then ends with the saved user deleted.
        store.login("13900000610");
        showTab();

        Await.until("the logout", () -> BaseApplication.psUtils.find("jk_user", UserData.class) == null);
    }

    @Test
    public void theMessagesOpenTheNoticesAndMarkThemRead() {
        UserData user = userOf("13900000602", 0, 0);
        showTab();
        Await.until("the unread dot", () -> visibility(R.id.red_dot) == View.VISIBLE);

        // This click both starts NoticeActivity and clears the server's unread count, and the dot
        // follows the count.
        page.findViewById(R.id.message_more).performClick();
        Await.until("the notices", () -> visibility(R.id.red_dot) == View.GONE);
        assertEquals(NoticeActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
        assertEquals(0, store.unreadNotices(user.getId()));

        // After a reload the dot stays hidden, because the count read from the server is now 0.
        showTab();
        assertEquals(View.GONE, visibility(R.id.red_dot));
    }

    @Test
    public void aUserWithoutARoleGetsTheThreeApplications() {
        userOf("13900000603", 0, 0);
        showTab();

        // With type 0, v1 is hidden and all three application entries stay visible.
        assertEquals(View.GONE, visibility(R.id.v1));
        Intent school = tap(R.id.driving_school);
        assertEquals(DrivingSchoolApplicationActivity.class.getName(), screen(school));
        // The type extra passed to each form here is 2 for the school form and 0 for the coach and
        // sparring forms.
        assertEquals(2, school.getIntExtra("type", -1));
        Intent coach = tap(R.id.coach);
        assertEquals(InstructorAdmissionActivity.class.getName(), screen(coach));
        assertEquals(0, coach.getIntExtra("type", -1));
        Intent sparring = tap(R.id.sparring);
        assertEquals(SparringModificationActivity.class.getName(), screen(sparring));
        assertEquals(0, sparring.getIntExtra("type", -1));
    }

    @Test
    public void aSchoolACoachAndASparringPartnerSeeOnlyTheirOwnEntry() {
        // Three users log in one after another in the same activity. showTab after each makes the
        // page reread the new user, and the trampoline scheduler keeps one user's answers from
        // arriving after the next has logged in.
        UserData school = userOf("13900000604", 1, 0);
        showTab();
        assertEquals("驾校", text(R.id.jxrz));
        assertEquals(View.VISIBLE, visibility(R.id.v1));
        assertEquals(View.GONE, visibility(R.id.coach));
        assertEquals(View.GONE, visibility(R.id.sparring));
        Intent details = tap(R.id.driving_school);
        assertEquals(DrivingSchoolDetailsActivity.class.getName(), screen(details));
        assertEquals(0, details.getIntExtra("type", -1));
        assertEquals(1, details.getIntExtra("add", -1));
        // The details screen is handed the logged-in user's token as userToken.
        assertEquals(school.getToken(), details.getStringExtra("userToken"));

        userOf("13900000605", 2, 0);
        showTab();
        assertEquals("教练", text(R.id.jlrz));
        assertEquals(View.GONE, visibility(R.id.driving_school));
        assertEquals(View.GONE, visibility(R.id.sparring));
        Intent coach = tap(R.id.coach);
        assertEquals(InstructorAdmissionActivity.class.getName(), screen(coach));
        assertEquals(2, coach.getIntExtra("type", -1));

        userOf("13900000606", 3, 0);
        showTab();
        assertEquals("陪练", text(R.id.plrz));
        assertEquals(View.GONE, visibility(R.id.driving_school));
        assertEquals(View.GONE, visibility(R.id.coach));
        Intent sparring = tap(R.id.sparring);
        assertEquals(SparringModificationActivity.class.getName(), screen(sparring));
        assertEquals(3, sparring.getIntExtra("type", -1));
    }

    @Test
    public void theCityPartnerEntryAppliesOrOpensThePartnerPageByAgentType() {
        // agentType 0 opens PartnerActivity to apply. agentType 1 below relabels the row and opens
        // CityPartnerShareActivity instead.
        userOf("13900000607", 0, 0);
        showTab();
        assertEquals(PartnerActivity.class.getName(), screen(tap(R.id.city_partner)));

        userOf("13900000608", 0, 1);
        showTab();
        assertEquals("城市合伙人", text(R.id.city_hhr));
        assertEquals(CityPartnerShareActivity.class.getName(), screen(tap(R.id.city_partner)));
    }

    @Test
    public void theHeaderVipSettingsAndVehicleEntriesOpenTheirScreens() {
        userOf("13900000609", 0, 0);
        showTab();

        Intent profile = tap(R.id.login_relative);
        assertEquals(UserActivity.class.getName(), screen(profile));
        // The profile screen is opened with type 1.
        assertEquals(1, profile.getIntExtra("type", -1));
        assertEquals("立即开通VIP", text(R.id.vip));
        // For a user without VIP, both the vip text and the vip_item row open VipActivity.
        assertEquals(VipActivity.class.getName(), screen(tap(R.id.vip)));
        assertEquals(VipActivity.class.getName(), screen(tap(R.id.vip_item)));
        assertEquals(SetUpActivity.class.getName(), screen(tap(R.id.setup)));
        assertEquals(TikActivity.class.getName(), screen(tap(R.id.qiehuan)));
    }
}

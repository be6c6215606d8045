/*
 * Robolectric tests cover HomeFragment inside MainActivity, opened through HomeTab, one area at a
 * time. They check the subject tabs and the licence choice made in TikActivity, which switches to
 * the course-five page or reloads the video pages. They also check the unread-notice dot, the
 * server banners and the city picker that brings local questions. One test registers this class on
 * EventBus to record posted strings. setUp points ARouter's internal context at the application
 * and empties the local bank. tearDown closes the host, resets RxJava, unregisters, and writes
 * back any question a test changed in the shared store.
 */
package com.example.module_home.fragment;

import static com.example.module_home.fragment.HomeTab.tap;
import static com.example.module_home.fragment.HomeTab.text;
import static com.example.module_home.fragment.KeTwoFragmentTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.example.module_user.activity.NoticeActivity;
import com.example.module_user.activity.PartnerActivity;
import com.example.provider.activity.TikActivity;
import com.example.provider.activity.VipActivity;
import com.example.provider.view.FlyBanner;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();
    private final SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");
    /**
     * Strings received by onEvent while this test class is registered on EventBus.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Question 9's JSON as it was before a test edited it in the shared store, so tearDown can
     * write it back for later tests.
     */
    private JsonObject changedQuestion;

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Sets the static mContext field of ARouter's internal class to the application by
        // reflection before any screen opens.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        HomeTab.emptyBank();
    }

    @After
    public void tearDown() {
        HomeTab.close();
        RxJavaPlugins.reset();
        EventBus.getDefault().unregister(this);
        // Only the city test sets this field, so other tests leave the store as they found it.
        if (changedQuestion != null) {
            store.updateQuestion(changedQuestion.get("id").getAsInt(), changedQuestion);
        }
    }

    private static int visibility(HomeTab tab, int id) {
        return tab.page().findViewById(id).getVisibility();
    }

    @Test
    public void theSubjectTabsShowTheirPagesStartingAtTheChosenSubject() {
        userType.setCar_text2("4");
        HomeTab tab = new HomeTab();
        TabLayout tabs = tab.page().findViewById(R.id.tableyout);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("科一", "科二", "科三", "科四"), titles);
        assertEquals(3, ((ViewPager2) tab.page().findViewById(R.id.view_pager)).getCurrentItem());
        assertSame(tab.home.getFrgmentFour(), tab.pageAt(3));
        Fragment[] pages = {tab.home.getFrgmentOne(), tab.home.getFrgmentTwo(), tab.home.getFrgmentThree(), tab.home.getFrgmentFour()};
        for (int i = 0; i < 4; i++) {
            tab.select(i);
            assertSame(pages[i], tab.pageAt(i));
            // The tab title serves as the failure message, naming the page that was not resumed.
            assertTrue(titles.get(i), pages[i].isResumed());
        }
        assertEquals(View.GONE, visibility(tab, R.id.frag_line));
    }

    /** The user opens TikActivity from the home tab, picks the licence of that row and confirms it. */
    private static void chooseInTik(HomeTab tab, int row) {
        // A tap on car_text must start TikActivity; the home host is paused and stopped as if
        // left, then restarted and resumed after the choice is confirmed.
        Intent tik = tap(tab.page().findViewById(R.id.car_text));
        assertEquals(TikActivity.class.getName(), tik.getComponent().getClassName());

        tab.host.pause().stop();
        TikActivity choice = Robolectric.buildActivity(TikActivity.class, tik).setup().get();
        choice.findViewById(row).performClick();
        choice.findViewById(com.example.provider.R.id.buttons).performClick();
        tab.host.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aProfessionalLicenceChosenInTikActivityShowsTheCourseFivePage() {
        HomeTab tab = new HomeTab();
        chooseInTik(tab, com.example.provider.R.id.people2);

        assertEquals("客运", ((TextView) tab.page().findViewById(R.id.car_text)).getText().toString());
        assertEquals(View.VISIBLE, visibility(tab, R.id.frag_line));
        assertEquals("客运", ((TextView) tab.page().findViewById(R.id.view_title_text)).getText().toString());
        assertEquals(View.GONE, visibility(tab, R.id.tableyout));
        assertEquals(View.GONE, visibility(tab, R.id.view_pager));
        Fragment five = tab.home.getChildFragmentManager().findFragmentByTag("KeFiveFragment");
        Await.until("the course-5 bank of 客运", () -> "/3题".equals(text(five, R.id.sum)));
    }

    @Test
    public void anotherVehicleChosenInTikActivityReloadsTheVideoPages() {
        HomeTab tab = new HomeTab();
        tab.select(1);
        tab.select(2);
        Await.until("the car's videos", () -> names(tab.home.getFrgmentTwo(), R.id.recyclerView1).size() == 3
                && names(tab.home.getFrgmentThree(), R.id.recyclerView1).size() == 2);

        chooseInTik(tab, com.example.provider.R.id.car4);
        tab.select(1);
        Await.until("the motorcycle's exam videos", () -> names(tab.home.getFrgmentTwo(), R.id.recyclerView1).equals(List.of("两轮摩托车桩考")));
        tab.select(2);
        Await.until("the motorcycle's road videos", () -> names(tab.home.getFrgmentThree(), R.id.recyclerView1).equals(List.of("两轮摩托车道路驾驶")));
    }

    @Test
    public void theUnreadDotOpensTheNoticesAndGoesOut() {
        // A user with an unread notice sees the dot; tapping message_more starts NoticeActivity,
        // hides the dot and leaves no unread notices on the server.
        UserData user = TestUsers.loginAs("13900001101");
        HomeTab tab = new HomeTab();
        Await.until("the unread dot", () -> visibility(tab, R.id.red_dot) == View.VISIBLE);

        tab.page().findViewById(R.id.message_more).performClick();
        Await.until("the notices", () -> visibility(tab, R.id.red_dot) == View.GONE);
        assertEquals(NoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, store.unreadNotices(user.getId()));
    }

    @Test
    public void loggedOutThereIsNoDotAndTheNoticesAskForTheLoginSheet() {
        // Deleting the stored jk_user logs the user out.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        EventBus.getDefault().register(this);
        HomeTab tab = new HomeTab();

        assertEquals(View.GONE, visibility(tab, R.id.red_dot));
        // No activity is started; instead exactly one "login" string is posted on EventBus.
        assertNull(tap(tab.page().findViewById(R.id.message_more)));
        assertEquals(List.of("login"), events);
    }

    @Test
    public void theServersBannersTurnOnTheSubjectPagesAndOpenTheirOffers() {
        TestUsers.loginAs("13900001102");
        HomeTab tab = new HomeTab();
        FlyBanner banner = tab.home.getFrgmentOne().requireView().findViewById(R.id.banner);
        Await.until("the banners", () -> banner.getmImageUrls().size() == 3);

        String files = LocalServer.get().baseUrl() + "files/";
        assertEquals(List.of(files + "banner1.png", files + "banner2.png", files + "banner3.png"), banner.getmImageUrls());
        tab.select(3);
        FlyBanner four = tab.home.getFrgmentFour().requireView().findViewById(R.id.banner);
        assertEquals(banner.getmImageUrls(), four.getmImageUrls());

        // The banner's first child is taken as its pager, and each of its children is tapped in
        // turn. A tap that starts nothing gives null and is skipped, so the set holds only the
        // screens actually opened.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            Intent offer = tap(pager.getChildAt(i));
            if (offer != null) {
                opened.add(offer.getComponent().getClassName());
            }
        }
        assertEquals(Set.of(PartnerActivity.class.getName(), VipActivity.class.getName()), opened);
    }

    @Test
    public void aCityPickedAfterAFailedLocatingBringsItsOwnQuestionsAndTheirCount() {
        // Question 9 is made a local question of 杭州市 with typetow 1. Locating still fails with
        // permissions granted, and course one's count first reads /4题.
        changedQuestion = store.question(9);
        JsonObject local = new JsonObject();
        local.addProperty("typetow", 1);
        local.addProperty("district", "杭州市");
        store.updateQuestion(9, local);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeTab tab = new HomeTab();
        Await.until("the banks and the failed locating", () -> "/4题".equals(text(tab.home.getFrgmentOne(), R.id.sum))
                && "/3题".equals(text(tab.home.getFrgmentFour(), R.id.sum)) && "定位失败".equals(userType.getAddress()));

        // the picker locates again as it opens; its failure has to land before the pick
        userType.setAddress("");
        tab.page().findViewById(R.id.address).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) tab.home.getChildFragmentManager().findFragmentByTag("CityPicker");
        Await.until("the picker's locating", () -> "定位失败".equals(userType.getAddress()));
        // The picker's dialog holds a ListView as the first child of its custom frame; item 6 is
        // 杭州.
        ListView cities = (ListView) ((FrameLayout) picker.getDialog().findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("杭州", cities.getAdapter().getItem(6));
        cities.performItemClick(null, 6, 6);

        assertEquals("杭州", ((TextView) tab.page().findViewById(R.id.address)).getText().toString());
        assertEquals("杭州", userType.getAddress());
        // The count dialog is recognised by its message1 view, which other dialogs lack.
        Await.until("the local-questions dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message1) != null);
        Dialog count = ShadowDialog.getLatestDialog();
        assertEquals("杭州市", ((TextView) count.findViewById(R.id.title)).getText().toString());
        assertEquals("全国通用题+本地区题", ((TextView) count.findViewById(R.id.message)).getText().toString());
        assertEquals("科一：5题(含1道本市考题)\n科四：4题(含1道本市考题)", ((TextView) count.findViewById(R.id.message1)).getText().toString());
        // Course one's count grows from /4题 to /5题, matching the one local question now included.
        assertEquals("/5题", text(tab.home.getFrgmentOne(), R.id.sum));
    }
}

/*
 * Robolectric tests of the signup tab inside MainActivity, run against a LocalServer whose Store
 * supplies the expected entries, users, banners and log records. setUp makes RxJava io work run on
 * the subscribing thread and puts a city into the JK_USER preferences. showTab then starts
 * MainActivity, waits for the home tab's location attempt to overwrite that city, restores it, and
 * switches to tab 2, keeping the fragment and its root view for the helpers. The helpers read the
 * shown row titles, compare them with the server's first ten entries of a kind and city, tap views
 * while capturing the started intent, and look for log records added after a given count. tearDown
 * destroys the activity and resets the RxJava hooks.
 */
package com.example.module_signup.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_signup.R;
import com.example.module_signup.activity.PeilianActivity;
import com.example.module_user.activity.CoachDetailsActivity;
import com.example.module_user.activity.DrivingSchoolDetailsActivity;
import com.example.module_user.activity.PartnerActivity;
import com.example.provider.activity.VipActivity;
import com.example.provider.view.FlyBanner;
import com.galmera.jiakao.activity.MainActivity;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SignupFragmentTest {

    private final Store store = LocalServer.get().store();
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Preferences holding the city and coordinates that tests set before calling showTab.
     */
    private final SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");
    private ActivityController<MainActivity> main;
    private SignupFragment signup;
    private View page;

    @Before
    public void setUp() throws Exception {
        // The trampoline scheduler runs io-scheduled work immediately on the subscribing thread,
        // so server calls complete without a background thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // ARouter keeps the context of its first init, an Application of an earlier test.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // Tests that expect 北京市 entries rely on this default city.
        userType.setAddress("北京");
    }

    @After
    public void tearDown() {
        // main stays null when a test fails before showTab, so there is nothing to tear down then.
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Resetting keeps the trampoline override from reaching later tests.
        RxJavaPlugins.reset();
    }

    /** MainActivity started, then its tab 2. */
    private void showTab() {
        // The city is read before the start because the home tab's location attempt overwrites it.
        String city = userType.getAddress();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("login", -1)).setup();
        // The home tab's one-shot location, without a location permission here, stores 定位失败; the test's city is put back.
        Await.until("the home tab's location", () -> "定位失败".equals(userType.getAddress()));
        userType.setAddress(city);
        main.get().findViewById(R.id.bun2).performClick();
        // Idling runs the pending fragment switch, so the group fragment has a view by the next
        // lines.
        ShadowLooper.idleMainLooper();
        signup = main.get().getGroupFragment();
        page = signup.requireView();
    }

    private List<String> rows(int list) {
        // Idling first lets pending adapter updates lay out their rows before the children are
        // read.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = page.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.titlesa)).getText().toString());
        }
        return names;
    }

    private View row(int list, String name) {
        RecyclerView rows = page.findViewById(list);
        // For a name not shown, indexOf gives -1 and getChildAt(-1) returns null.
        return rows.getChildAt(rows(list).indexOf(name));
    }

    private List<String> serverNames(String kind, String city) {
        // limit(10) matches the first page of ten rows; the load-more test shows 10 of 12 entries
        // on the first page.
        return store.entries(kind, city).stream().map(e -> e.get("name").getAsString()).limit(10).collect(Collectors.toList());
    }

    private void tab(int tabLayout, int index) {
        ((XTabLayout) page.findViewById(tabLayout)).getTabAt(index).view.performClick();
    }

    private Intent tap(View view) {
        shadowOf(app).clearNextStartedActivities();
        view.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A null intent, meaning no screen was started, fails here with a NullPointerException.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private boolean logged(int since, String typeName, String type) {
        // skip(since) only looks at records added after the count taken before the tap; with since
        // = 5 the search starts at the sixth record.
        return store.logs().stream().skip(since).anyMatch(log -> log.get("typeName").getAsString().equals(typeName)
                && log.get("type").getAsString().equals(type));
    }

    private NestedScrollView content() {
        // The scrolling container is the banner's grandparent.
        return (NestedScrollView) page.findViewById(R.id.banner).getParent().getParent();
    }

    /**
     * One finger goes down at fromY, makes ten evenly spaced moves and goes up at toY 120 ms
     * later; for 300 to 20 the first move is at 272 and the last at 20.
     */
    private static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 10,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void listsTheSchoolsOfTheCityAndOpensOneByItsState() {
        showTab();

        assertEquals("北京", ((TextView) page.findViewById(R.id.address)).getText().toString());
        List<String> schools = rows(R.id.recyclerview1);
        // The comparison includes order, so the rows must follow the server's order.
        assertEquals(serverNames("jiaxiao", "北京市"), schools);
        assertTrue(schools.containsAll(List.of("示范驾校", "海淀学车中心")));
        View listed = row(R.id.recyclerview1, "海淀学车中心");
        assertEquals("面议", ((TextView) listed.findViewById(R.id.prices)).getText().toString());
        assertEquals("海淀区", ((TextView) listed.findViewById(R.id.qv)).getText().toString());
        // The distance field stays hidden in the default sort; the distance test shows it after
        // sorting by distance.
        assertEquals(View.GONE, listed.findViewById(R.id.jvli).getVisibility());

        int logs = store.logs().size();
        Intent withoutOwner = tap(listed);
        assertEquals(DrivingSchoolDetailsActivity.class.getName(), screen(withoutOwner));
        assertEquals(9, withoutOwner.getIntExtra("type", -1));
        assertEquals(0, withoutOwner.getIntExtra("add", -1));
        // Without an owning user, the userToken extra carries the school's JSON rather than a
        // token.
        assertTrue(withoutOwner.getStringExtra("userToken").contains("\"name\":\"海淀学车中心\""));
        assertTrue(logged(logs, "驾校详情", "8"));

        Intent withOwner = tap(row(R.id.recyclerview1, "示范驾校"));
        assertEquals(DrivingSchoolDetailsActivity.class.getName(), screen(withOwner));
        assertEquals(1, withOwner.getIntExtra("type", -1));
        // A school with an owner sends that owner's token instead.
        assertEquals(store.findUser("13800000002").get("token").getAsString(), withOwner.getStringExtra("userToken"));
    }

    @Test
    public void theBannerShowsTheServersPicturesAndOpensPartnerAndVip() {
        showTab();
        FlyBanner banner = page.findViewById(R.id.banner);

        List<String> urls = new ArrayList<>();
        for (JsonElement picture : store.banners()) {
            JsonObject image = picture.getAsJsonObject();
            // Only banners of type 0 are expected on screen, with {baseUrl} replaced by the
            // jiakao.baseUrl system property.
            if (image.get("type").getAsInt() == 0) {
                urls.add(image.get("url").getAsString().replace("{baseUrl}", System.getProperty("jiakao.baseUrl")));
            }
        }
        assertEquals(urls, banner.getmImageUrls());
        assertEquals(View.GONE, banner.getChildAt(1).getVisibility());

        assertEquals(PartnerActivity.class.getName(), screen(tap(bannerPage(banner, 1))));
        assertEquals(VipActivity.class.getName(), screen(tap(bannerPage(banner, 2))));
    }

    private static View bannerPage(FlyBanner banner, int index) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager's layout position is read by reflection; taking it modulo 3 assumes three
            // pictures, so positions 1 and 4 both count as page 1.
            int position = ReflectionHelpers.getField(pager.getChildAt(i).getLayoutParams(), "position");
            if (position % 3 == index) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no attached pager child shows that page.
        throw new AssertionError("no banner page " + index);
    }

    @Test
    public void theCoachAndSparringTabsListTheirEntriesAndOpenThem() {
        showTab();

        tab(R.id.tabLayout, 1);
        // Selecting the second tab shows the coach container and hides the schools.
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearlayout2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.linearlayout1).getVisibility());
        assertEquals(serverNames("jiaolian", "北京市"), rows(R.id.recyclerview2));
        int logs = store.logs().size();
        Intent coach = tap(row(R.id.recyclerview2, "王教练"));
        assertEquals(CoachDetailsActivity.class.getName(), screen(coach));
        assertEquals(store.findUser("13800000003").get("token").getAsString(), coach.getStringExtra("userToken"));
        // The id extra is the coach's entry id, as a string.
        assertEquals("2", coach.getStringExtra("id"));
        assertTrue(logged(logs, "教练详情", "9"));

        tab(R.id.tabLayout, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearlayout3).getVisibility());
        assertEquals(serverNames("peilian", "北京市"), rows(R.id.recyclerview3));
        Intent sparring = tap(row(R.id.recyclerview3, "李陪练"));
        assertEquals(PeilianActivity.class.getName(), screen(sparring));
        assertEquals(store.findUser("13800000005").get("token").getAsString(), sparring.getStringExtra("token"));
        assertEquals("3", sparring.getStringExtra("relevance"));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullToRefreshStartsAgain() throws Exception {
        // Twelve schools in 南京市 are two more than the first page holds; %02d names them 南京驾校01 to
        // 南京驾校12 so their order can be checked.
        for (int i = 1; i <= 12; i++) {
            JsonObject school = new JsonObject();
            school.addProperty("name", String.format("南京驾校%02d", i));
            school.addProperty("city", "南京市");
            school.addProperty("district", "玄武区");
            school.addProperty("latitude", "32.04");
            school.addProperty("longitude", "118.79");
            school.add("list", new JsonArray());
            store.addEntry("jiaxiao", 0, school);
        }
        userType.setAddress("南京");
        showTab();
        assertEquals(10, rows(R.id.recyclerview1).size());

        NestedScrollView content = content();
        // Scrolling to the bottom first makes the upward drag a load-more gesture rather than an
        // ordinary scroll.
        content.scrollTo(0, content.getChildAt(0).getHeight());
        drag(content, 300, 20);
        // Page 2 appends the remaining two entries, so the last row is the twelfth school.
        Await.until("page 2", () -> rows(R.id.recyclerview1).size() == 12);
        assertEquals("南京驾校12", rows(R.id.recyclerview1).get(11));

        content.scrollTo(0, 0);
        // A downward drag from the top pulls the refresh header.
        drag(content, 20, 300);
        // Robolectric does not draw, so the spinner animation whose end starts the refresh is ended here.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        ViewGroup pull = (ViewGroup) content.getParent();
        // The header is whichever of the refresh layout's first two children is not the scroll
        // view.
        animationEnd.invoke(pull.getChildAt(pull.getChildAt(0) == content ? 1 : 0));
        // The refresh replaces the list with page 1 again, so ten rows remain, starting with the
        // first school.
        Await.until("page 1 again", () -> rows(R.id.recyclerview1).size() == 10);
        assertEquals("南京驾校01", rows(R.id.recyclerview1).get(0));
    }

    @Test
    public void distanceSortsTheSchoolsByTheStoredLocation() {
        // These coordinates coincide with 海淀学车中心's, so its distance comes out as 0 and it sorts
        // first.
        userType.setLatitude("39.9834");
        userType.setLongitude("116.3162");
        showTab();
        int schools = rows(R.id.recyclerview1).size();

        // The second tab of the sort bar sorts by distance from the stored location.
        tab(R.id.tabLayout1, 1);
        assertEquals("海淀学车中心", signup.getAdapter1().getList().get(0).getName());
        assertEquals(0f, signup.getAdapter1().getList().get(0).getDistance(), 0.01f);
        List<String> nearestFirst = rows(R.id.recyclerview1);
        // Sorting reorders the same rows and adds or drops none.
        assertEquals(schools, nearestFirst.size());
        assertEquals("海淀学车中心", nearestFirst.get(0));
        assertTrue(nearestFirst.indexOf("海淀学车中心") < nearestFirst.indexOf("示范驾校"));
        assertEquals(View.VISIBLE, row(R.id.recyclerview1, "示范驾校").findViewById(R.id.jvli).getVisibility());

        // Going back to the default sort restores the server's order and hides the distances.
        tab(R.id.tabLayout1, 0);
        assertEquals(serverNames("jiaxiao", "北京市"), rows(R.id.recyclerview1));
        assertEquals(View.GONE, row(R.id.recyclerview1, "示范驾校").findViewById(R.id.jvli).getVisibility());

        // Choosing distance again gives the same order as the first time.
        tab(R.id.tabLayout1, 1);
        assertEquals(nearestFirst, rows(R.id.recyclerview1));
    }

    @Test
    public void distanceWithoutAStoredLocationAsksToLocate() {
        // No coordinates are set in this test, so the distance sort has no location to measure
        // from.
        showTab();
        List<String> schools = rows(R.id.recyclerview1);

        tab(R.id.tabLayout1, 1);
        assertEquals("定位失败，请重新定位", ShadowToast.getTextOfLatestToast());
        // After the toast, the list keeps its earlier order.
        assertEquals(schools, rows(R.id.recyclerview1));
    }

    /**
     * Depth-first search for the first ListView under the view; returns null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void anotherCityFromThePickerListsItsEntries() {
        showTab();

        page.findViewById(R.id.address).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Without a location permission, the address tap only shows a dialog explaining why it is
        // needed; its no button closes it.
        assertEquals("查找附近信息需获取定位权限", ((TextView) ask.findViewById(com.example.module_base.R.id.message)).getText().toString());
        ask.findViewById(com.example.module_base.R.id.no).performClick();
        assertFalse(ask.isShowing());

        // With both permissions granted, the same tap opens the CityPicker dialog as a child
        // fragment.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        page.findViewById(R.id.address).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) signup.getChildFragmentManager().findFragmentByTag("CityPicker");
        assertNotNull(picker);
        ListView cities = listIn(picker.getDialog().getWindow().getDecorView());
        // Waiting until the first item shows the failed location keeps the list from changing
        // while it is searched.
        Await.until("the located city", () -> "定位失败，点击重新定位".equals(cities.getAdapter().getItem(0)));
        int hangzhou = 0;
        while (!"杭州".equals(cities.getAdapter().getItem(hangzhou))) {
            hangzhou++;
        }
        cities.performItemClick(null, hangzhou, hangzhou);

        assertEquals("杭州", ((TextView) page.findViewById(R.id.address)).getText().toString());
        // Picking a city changes the label and also stores the city in the preferences.
        assertEquals("杭州", userType.getAddress());
        tab(R.id.tabLayout, 1);
        // The coach list then holds 杭州市 entries, although the stored city is 杭州.
        assertEquals(serverNames("jiaolian", "杭州市"), rows(R.id.recyclerview2));
        assertTrue(rows(R.id.recyclerview2).contains("陈教练"));
    }

    @Test
    public void aRefreshOfDistanceWithoutAStoredLocationStopsTheSpinner() {
        showTab();
        tab(R.id.tabLayout1, 1);
        assertEquals("定位失败，请重新定位", ShadowToast.getTextOfLatestToast());
        SmartRefreshLayout layout = page.findViewById(R.id.refreshLayout);
        ((SmartRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "onRefreshListener")).onRefresh(layout);
        // isRefresh turning false shows the refresh has ended even though no location is stored.
        Await.until("the refreshed list", () -> !signup.isRefresh());
        assertEquals("定位失败，请重新定位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackToSchoolsFromCoachesListsEachSchoolOnce() {
        userType.setLatitude("39.9834");
        userType.setLongitude("116.3162");
        showTab();
        tab(R.id.tabLayout1, 1);
        tab(R.id.tabLayout, 1);
        ShadowLooper.idleMainLooper();
        tab(R.id.tabLayout, 0);
        ShadowLooper.idleMainLooper();
        // After the distance sort and a round trip through the coach tab, the school adapter is
        // expected to hold the server's first page in server order, with no school repeated.
        List<String> names = signup.getAdapter1().getList().stream().map(s -> s.getName()).collect(Collectors.toList());
        assertEquals(serverNames("jiaxiao", "北京市"), names);
    }
}

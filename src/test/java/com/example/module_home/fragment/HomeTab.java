package com.example.module_home.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.fragment.BaseFragment;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.galmera.jiakao.activity.MainActivity;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** HomeFragment as the user reaches it: MainActivity started, its bottom tab 1 shown at start. */
final class HomeTab {

    private static ActivityController<MainActivity> opened;

    final ActivityController<MainActivity> host;
    final HomeFragment home;

    HomeTab() {
        LocalServer.get();
        Application app = ApplicationProvider.getApplicationContext();
        host = opened = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("login", -1)).setup();
        home = host.get().getHomeFragment();
        // its one-shot location, without a location permission here, stores 定位失败 as the city
        Await.until("the home tab's location", () -> "定位失败".equals(new SharedPreferencesUtils(app, "JK_USER").getAddress()));
    }

    /** Ends the MainActivity of the test, so that its EventBus subscription does not outlive it. */
    static void close() {
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
        }
    }

    /** Another bottom tab, then tab 1 again. */
    void showAgain() {
        host.get().findViewById(R.id.bun2).performClick();
        host.get().findViewById(R.id.bun1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The page syncs its bank again and the user leaves the app before the answer: the time stored under key then. */
    String syncLeftBeforeItsAnswer(BaseFragment page, String key) {
        HomeFragment.getDate_position().edit().putString(key, "2000-01-01 00:00:00").commit();
        page.onVisibleToUser();
        host.pause();
        ShadowLooper.idleMainLooper();
        return HomeFragment.getDate_position().getString(key, "");
    }

    View page() {
        return home.requireView();
    }

    /** The user taps a subject tab. */
    void select(int tab) {
        ((TabLayout) page().findViewById(R.id.tableyout)).getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
    }

    /** The fragment the subject pager shows at that position. */
    Fragment pageAt(int position) {
        return home.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /** The screen a tap starts, or null. */
    static Intent tap(View view) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).clearNextStartedActivities();
        view.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    static Intent tap(Fragment fragment, int id) {
        return tap(fragment.requireView().findViewById(id));
    }

    /** The number of items a list holds. */
    static int count(Fragment fragment, int id) {
        return ((RecyclerView) fragment.requireView().findViewById(id)).getAdapter().getItemCount();
    }

    /** The rows of a list after layout. */
    static List<View> rows(Fragment fragment, int id) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = fragment.requireView().findViewById(id);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The local questions of a licence type and course, by server id. */
    static List<DataBean> questions(String type, int course) {
        return DBManager.newInstance().getHusbandHelp().queryBuilder()
                .where(DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Course.eq(course))
                .orderAsc(DataBeanDao.Properties.Id).list();
    }

    static List<Integer> ids(List<DataBean> rows) {
        List<Integer> ids = new ArrayList<>();
        for (DataBean row : rows) {
            ids.add(row.getId());
        }
        return ids;
    }

    /** A fresh install's question bank: the local DB outlives an Application of an earlier test. */
    static void emptyBank() {
        DBManager.newInstance().getHusbandHelp().deleteAll();
        DBManager.newInstance().getDfbandHelp().deleteAll();
        DBManager.newInstance().getTibandHelp().deleteAll();
        DBManager.newInstance().daoSession.clear();
    }
}

/*
 * Robolectric tests of the referred-users list. One partner with two referrals sees them newest
 * first with amount and time, and another with no referrals sees only the empty view. The default
 * time zone is pinned for the first test and restored after each test, because the rows format
 * server timestamps in it.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.TestUsers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UserListActivityTest {

    /**
     * Captured when the test object is built, before any test changes it, so restoreZone puts the
     * JVM default back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** As the partner home's 用户列表 opens it: no extras. */
    private static UserListActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), UserListActivity.class);
        return Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheReferredUsersLatestFirst() {
        // Pinning the zone makes the formatted times the same on any machine that runs the test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        TestUsers.loginAs("13800000004");
        UserListActivity users = open();
        RecyclerView list = users.findViewById(R.id.recyclerView);

        // The adapter count is awaited first, then the looper is idled so the RecyclerView lays
        // out its rows as children.
        Await.until("the referred users", () -> list.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.name) + " " + text(row, R.id.money) + " " + text(row, R.id.time));
        }
        // Each row reads the name, the amount with a yuan sign and one decimal, and the date and
        // time split by a newline; the later referral comes first.
        assertEquals(List.of("教练一号 ￥99.0 2024-02-01\n10:00:00", "驾校一号 ￥198.0 2024-01-01\n10:00:00"), rows);
        assertEquals(View.GONE, users.findViewById(R.id.view_empty1).getVisibility());
    }

    @Test
    public void aPartnerWithoutReferredUsersSeesTheEmptyView() {
        TestUsers.loginAs("13900007401");
        UserListActivity users = open();

        // With no referrals the empty view is shown and the list itself is hidden.
        Await.until("the empty view", () -> users.findViewById(R.id.view_empty1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, users.findViewById(R.id.recyclerView).getVisibility());
    }
}

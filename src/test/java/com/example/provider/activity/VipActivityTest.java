/*
 * Opens VipActivity for users set up through TestUsers and checks which of two text views it
 * shows: timesy with a fixed not-opened message, or timesx with one end date per VIP. open builds
 * the activity from an explicit intent, noonUtc turns a calendar day into epoch milliseconds, and
 * assertNoVip checks the not-opened state.
 */
package com.example.provider.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.provider.R;
import com.galmera.jiakao.server.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    private static VipActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VipActivity.class);
        return Robolectric.buildActivity(VipActivity.class, intent).setup().get();
    }

    /**
     * Noon UTC stays on the same calendar day in every zone from UTC-11 to UTC+11, so for example
     * 2031-03-15 still reads 2031-03-15 if the date is shown in local time.
     */
    private static long noonUtc(int year, int month, int day) {
        return LocalDateTime.of(year, month, day, 12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static void assertNoVip(VipActivity vip) {
        TextView none = vip.findViewById(R.id.timesy);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("未开通VIP", none.getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.timesx).getVisibility());
    }

    @Test
    public void aUserWithoutVipOrNoUserSeesNotOpened() {
        TestUsers.loginAs("13900000301");
        assertNoVip(open());

        // Removing the stored jk_user record covers the case with no logged-in user, which must
        // show the same not-opened state.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        assertNoVip(open());
    }

    @Test
    public void aVipUserSeesTheEndDateOfEachVip() {
        TestUsers.loginAs("13900000302");
        TestUsers.grantVip("13900000302", "vip1", noonUtc(2031, 3, 15));
        TestUsers.grantVip("13900000302", "vip3", noonUtc(2032, 7, 1));
        // The user logs in again after both grants, so the login the activity reads comes after
        // the VIPs were added.
        TestUsers.loginAs("13900000302");

        VipActivity vip = open();
        TextView ends = vip.findViewById(R.id.timesx);
        assertEquals(View.VISIBLE, ends.getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.timesy).getVisibility());
        // Each VIP gives one line that ends in a newline, vip1 before vip3, with its end date as
        // year-month-day.
        assertEquals("科目一VIP 2031-03-15到期\n全科VIP 2032-07-01到期\n", ends.getText().toString());
    }
}

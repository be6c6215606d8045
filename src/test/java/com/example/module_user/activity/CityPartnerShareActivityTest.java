/*
 * Checks the partner home screen for a partner user. The screen loads the commission and the total
 * recharged by referred users, and each entry on it starts its own screen. In the share sheet, one
 * option reports that the app is not detected, and the link option copies a share link that
 * carries the partner's phone.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityPartnerShareActivityTest {

    /** As MyFragment's city partner entry opens it for a partner: no extras. */
    private static CityPartnerShareActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CityPartnerShareActivity.class);
        return Robolectric.buildActivity(CityPartnerShareActivity.class, intent).setup().get();
    }

    private static String text(CityPartnerShareActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String opened(CityPartnerShareActivity home, int entry) {
        home.findViewById(entry).performClick();
        // Each call taps one entry and consumes the intent it started, so the four checks below
        // each see their own screen in turn.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheCommissionAndTheReferredUsersRechargesAndEachEntryOpensItsScreen() {
        TestUsers.loginAs("13800000004");
        CityPartnerShareActivity home = open();

        // The test waits on the recharge text and then reads the earnings text at once, treating
        // it as already filled.
        Await.until("the partner info", () -> text(home, R.id.user_info).equals("用户充值总额 ￥297.0"));
        assertEquals("收益  ￥300.0", text(home, R.id.shouyi));
        assertEquals(CityPartnerActivity.class.getName(), opened(home, R.id.money_bank));
        assertEquals(UserListActivity.class.getName(), opened(home, R.id.userlist));
        assertEquals(WolletActivity.class.getName(), opened(home, R.id.withdrawals_record));
        assertEquals(ShareFriendActivity.class.getName(), opened(home, R.id.friend));
    }

    @Test
    public void theShareSheetReportsWeChatMissingAndCopiesTheLinkOfThePartnersPhone() {
        TestUsers.loginAs("13800000004");
        CityPartnerShareActivity home = open();
        home.findViewById(R.id.next).performClick();
        // The share sheet is the dialog most recently shown after the next tap.
        Dialog sheet = ShadowDialog.getLatestDialog();

        // In the test environment the wx option shows a not-detected toast instead of opening
        // another app.
        sheet.findViewById(R.id.wx).performClick();
        assertEquals("没有检测到微信", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.link).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copied text is read back from the system clipboard; its token parameter is the
        // logged-in user's phone.
        ClipboardManager clipboard = home.getSystemService(ClipboardManager.class);
        assertEquals("http://share.example/h5/share/jiakao.html?token=13800000004",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

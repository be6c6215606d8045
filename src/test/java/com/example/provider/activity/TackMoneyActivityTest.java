/*
 * Checks the ljtk click on TackMoneyActivity: a logged-in user is sent on to
 * TackMoneyInBankActivity, while a logged-out user gets a login toast and no new activity is
 * started. Login state comes from TestUsers or from deleting the saved jk_user record.
 */
package com.example.provider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.provider.R;
import com.galmera.jiakao.server.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TackMoneyActivityTest {

    private static TackMoneyActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TackMoneyActivity.class);
        // Takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(TackMoneyActivity.class, intent).setup().get();
    }

    @Test
    public void aLoggedInUserGoesOnToTheRefundForm() {
        TestUsers.loginAs("13900000401");
        TackMoneyActivity tackMoney = open();
        tackMoney.findViewById(R.id.ljtk).performClick();

        Intent next = shadowOf(tackMoney).getNextStartedActivity();
        // Only the target class is compared; extras are not checked.
        assertEquals(TackMoneyInBankActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInAndStays() {
        // Deleting the saved user logs the app out.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        TackMoneyActivity tackMoney = open();
        tackMoney.findViewById(R.id.ljtk).performClick();

        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        // Null means the click started no activity.
        assertNull(shadowOf(tackMoney).getNextStartedActivity());
    }
}

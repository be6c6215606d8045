/*
 * Checks ShowActivity's launch behaviour in the two states of the isfirstShow flag in the JK_USER
 * preferences. On a fresh install it shows the agreement dialog and saves the flag only on agree;
 * once the flag is set it skips the dialog and starts MainActivity after a delay. agreementOf
 * idles the main looper so that the dialog fragment has been added before it is looked up by tag.
 */
package com.galmera.jiakao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.R;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.galmera.jiakao.server.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final SharedPreferencesUtils userType = new SharedPreferencesUtils(app, "JK_USER");

    private DialogFragment agreementOf(ShowActivity show) {
        ShadowLooper.idleMainLooper();
        return (DialogFragment) show.getSupportFragmentManager().findFragmentByTag("protoDialog");
    }

    @Test
    public void agreeingOnAFreshInstallSavesItAndStartsMain() {
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        DialogFragment agreement = agreementOf(show);
        assertNotNull(agreement);

        agreement.requireView().findViewById(R.id.ty).performClick();

        // The flag is saved as true on agree; the next test shows that disagreeing leaves it
        // false.
        assertTrue(userType.getIsfirstShow());
        Intent next = shadowOf(show).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // -1 is the login value under which MainActivity opens without its login sheet.
        assertEquals(-1, next.getIntExtra("login", 0));
        assertTrue(show.isFinishing());
    }

    @Test
    public void disagreeingFinishesWithoutSaving() {
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();

        agreementOf(show).requireView().findViewById(R.id.bty).performClick();

        assertTrue(show.isFinishing());
        // With no click on ty the flag stays false, so the next start would show the agreement
        // again.
        assertFalse(userType.getIsfirstShow());
        assertNull(shadowOf(show).getNextStartedActivity());
    }

    @Test
    public void aSecondStartGoesToMainAfterTwoSeconds() throws Exception {
        userType.setIsfirstShow(true);
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        assertNull(agreementOf(show));
        // At 1.5 seconds nothing has been started yet; peek leaves any intent in place for the
        // checks below.
        Thread.sleep(1500);
        assertNull(shadowOf(show).peekNextStartedActivity());

        // Await idles the main looper while it polls, which lets the delayed start run; it fails
        // after ten seconds.
        Await.until("MainActivity started", () -> shadowOf(show).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        assertTrue(show.isFinishing());
    }

    @Test
    public void aScreenClosedWithinTheDelayStartsNothing() throws Exception {
        userType.setIsfirstShow(true);
        ActivityController<ShowActivity> controller = Robolectric.buildActivity(ShowActivity.class).setup();
        ShowActivity show = controller.get();
        // The activity is destroyed right after setup, and the wait below runs past the two-second
        // delay; after it, nothing may have been started.
        controller.pause().stop().destroy();
        Thread.sleep(2500);
        assertNull(shadowOf(show).peekNextStartedActivity());
    }
}

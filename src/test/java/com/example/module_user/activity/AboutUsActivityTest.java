/*
 * Builds the about screen, taps each of its two link views and checks that each starts the web
 * view screen with its own page key in the name extra. It then taps back and checks that the
 * screen closes.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.module_user.R;
import com.example.provider.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void theTwoLinksOpenTheAgreementAndThePrivacyPage() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        about.findViewById(R.id.text1).performClick();
        // getNextStartedActivity consumes the intent it returns, so the read after the second
        // click sees only the privacy page's intent.
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("test", agreement.getStringExtra("name"));
        about.findViewById(R.id.text2).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("yszc", privacy.getStringExtra("name"));

        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}

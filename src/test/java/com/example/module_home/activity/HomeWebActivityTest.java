/*
 * Opens HomeWebActivity with the id extra 4 and checks the bundled asset page its WebView loads,
 * the title shown for that id, and that the back arrow finishes the screen.
 */
package com.example.module_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeWebActivityTest {

    /** As KeThreeFragment's 考试流程 link (id 4). */
    @Test
    public void showsTheBundledPageOfTheId() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeWebActivity.class).putExtra("id", 4);
        HomeWebActivity web = Robolectric.buildActivity(HomeWebActivity.class, intent).setup().get();

        // Robolectric's WebView shadow records the last URL given to it without rendering, so only
        // the page address is checked; id 4 maps to examRule_3.html and the title 考试流程.
        assertEquals("file:///android_asset/examRule_3.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("考试流程", ((TextView) web.findViewById(R.id.titlesas)).getText().toString());
        web.findViewById(R.id.backaa).performClick();
        assertTrue(web.isFinishing());
    }
}

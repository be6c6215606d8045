/*
 * Checks that AugActivity and WebViewActivity choose the page title and the HTML file their
 * WebView loads from the "name" extra, and that WebViewActivity's back control finishes it. page
 * builds the intent, and loaded reads the WebView's last URL decoded as UTF-8, so file names can
 * be compared as written.
 */
package com.example.provider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.provider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    private static Intent page(Class<?> screen, String name) {
        return new Intent(ApplicationProvider.getApplicationContext(), screen).putExtra("name", name);
    }

    private static String loaded(android.app.Activity activity) {
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL arrives percent-encoded, so it is decoded before the endsWith checks.
        return URLDecoder.decode(url, StandardCharsets.UTF_8);
    }

    @Test
    public void augActivityOpensThePageThatNamePicks() {
        AugActivity privacy = Robolectric.buildActivity(AugActivity.class, page(AugActivity.class, "yszc")).setup().get();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.titles)).getText().toString());
        // The first argument is the assertion message, so a failure prints the URL that was
        // actually loaded.
        assertTrue(loaded(privacy), loaded(privacy).endsWith("驾考隐私政策.html"));

        AugActivity member = Robolectric.buildActivity(AugActivity.class, page(AugActivity.class, "hyfwxy")).setup().get();
        assertEquals("会员服务协议", ((TextView) member.findViewById(R.id.titles)).getText().toString());
        assertTrue(loaded(member).endsWith("驾考会员服务协议.html"));
    }

    @Test
    public void webViewActivityShowsTheAgreementOrElseThePrivacyPolicy() {
        // "test" is not one of the named pages and still loads the service agreement, while yszc
        // loads the privacy policy.
        WebViewActivity agreement = Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class, "test")).setup().get();
        assertTrue(loaded(agreement).endsWith("驾考服务协议.html"));

        WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class, "yszc")).setup().get();
        assertTrue(loaded(other).endsWith("驾考隐私政策.html"));
        other.findViewById(R.id.backsea).performClick();
        assertTrue(other.isFinishing());
    }
}

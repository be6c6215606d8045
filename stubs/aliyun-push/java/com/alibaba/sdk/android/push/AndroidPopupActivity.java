// Stand-in for the Aliyun mobile push SDK (not served here): the members this app calls, on this device only.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen that a tapped push notice opens. The notice comes in the extras EXTRA_TITLE and
 * EXTRA_SUMMARY, its extra parameters in the intent's other string extras; an intent without a
 * notice goes to onNotPushData.
 */
public abstract class AndroidPopupActivity extends Activity {

    public static final String EXTRA_TITLE = "push_title";
    public static final String EXTRA_SUMMARY = "push_summary";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        if (title == null || summary == null) {
            onNotPushData(intent);
            return;
        }
        Map<String, String> ext = new HashMap<>();
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals(EXTRA_TITLE) && !key.equals(EXTRA_SUMMARY)) {
                ext.put(key, (String) value);
            }
        }
        onSysNoticeOpened(title, summary, ext);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);

    /** An intent that carries no notice. */
    public void onNotPushData(Intent intent) {
    }
}

package com.galmera.jiakao.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmera.jiakao.activity.MainActivity;

/**
 * Landing of a push notice when the app is not in front: hands the "pushType" extra on to
 * MainActivity, which opens the notices for pushType 0 and a logged-in user, then closes.
 */
public class MessAgeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pushType", getIntent().getIntExtra("pushType", -1));
        startActivity(intent);
        finish();
    }
}

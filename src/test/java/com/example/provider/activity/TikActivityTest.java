/*
 * Drives TikActivity under Robolectric by clicking its views and checks what it leaves behind: the
 * choices stored in the JK_USER preferences, the String events it posts on the default EventBus,
 * and whether the screen finishes. The test object subscribes itself, so onEvent collects each
 * posted string into events, and tearDown unregisters it after each test.
 */
package com.example.provider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.provider.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TikActivityTest {

    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void savesTheChosenTypeAndSubjectAndPostsDft() {
        // Registration has to happen before the clicks, or the posted event would be missed and
        // events would stay empty.
        EventBus.getDefault().register(this);
        TikActivity tik = Robolectric.setupActivity(TikActivity.class);

        tik.findViewById(R.id.car2).performClick();
        tik.findViewById(R.id.bnt4).performClick();
        tik.findViewById(R.id.buttons).performClick();

        SharedPreferencesUtils settings = new SharedPreferencesUtils(tik, "JK_USER");
        assertEquals("A2,B2,C6", settings.getCar_text());
        assertEquals("货车", settings.getCar_text1());
        assertEquals("4", settings.getCar_text2());
        // Exactly one event is expected, so a second post of any string would fail this check.
        assertEquals(List.of("dft"), events);
        assertTrue(tik.isFinishing());
    }

    @Test
    public void aQualificationHasNoSubjectTabsAndBackDiscardsTheChoice() {
        TikActivity tik = Robolectric.setupActivity(TikActivity.class);
        tik.findViewById(R.id.people1).performClick();
        assertEquals(android.view.View.GONE, tik.findViewById(R.id.relative2).getVisibility());
        tik.findViewById(R.id.backa).performClick();

        // After backing out, the stored type reads C1,C2,C3 and nothing chosen by the click on
        // people1.
        assertEquals("C1,C2,C3", new SharedPreferencesUtils(tik, "JK_USER").getCar_text());
    }
}

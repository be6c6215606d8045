/*
 * Shows one class type on the detail screen, passed the way the school page passes it. A class row
 * is taken from the store, mapped to BxlbBean and serialized back to JSON as the msg extra,
 * alongside a phone extra. The test checks each detail text, and checks that tapping the number in
 * the call dialog starts a dial intent for that phone.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_user.R;
import com.example.module_user.bean.BxlbBean;
import com.galmera.jiakao.server.LocalServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassDetailsActivityTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheClassTappedOnTheSchoolPageAndCallsTheSchool() {
        Gson gson = new Gson();
        // The seeded store's first class of type "1" for school 1 goes through BxlbBean, so the
        // msg extra holds only the fields that bean maps.
        BxlbBean row = gson.fromJson(LocalServer.get().store().curriculums("1", "1").get(0), BxlbBean.class);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ClassDetailsActivity.class)
                .putExtra("msg", gson.toJson(row)).putExtra("phone", "010-66660001");
        ClassDetailsActivity detail = Robolectric.buildActivity(ClassDetailsActivity.class, intent).setup().get();

        assertEquals("C1普通班", text(detail, R.id.name));
        // The jjs line repeats the duration and the per-car text shown in the fields below, joined
        // with spaces, so it changes whenever those fields change.
        assertEquals("科目二 60天   一人一车   4人/车", text(detail, R.id.jjs));
        assertEquals("¥ 3800", text(detail, R.id.repce));
        assertEquals("一人一车", text(detail, R.id.jljs));
        assertEquals("60天", text(detail, R.id.longtime));
        assertEquals("周一至周日训练", text(detail, R.id.xl));

        detail.findViewById(R.id.buttons1).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("呼叫  010-66660001", ((TextView) call.findViewById(R.id.phone)).getText().toString());
        call.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-66660001", dial.getDataString());
    }
}

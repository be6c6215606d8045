/*
 * Tests the coach detail screen, opened with the coach's user token and id the way the coach row
 * passes them, against the local server's seeded coach. The screen loads the coach, puts its
 * classes and sites into two lists and its comments into an expandable list, and the tests wait
 * for these before reading them. Further tests cover the sign-up sheet, which stores a sign-up and
 * a notice to the coach. They also cover opening a site on the map through ARouter, and taps made
 * before any details arrive.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_signup.activity.SignUpMapsActivity;
import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoachDetailsActivityTest {

    private final Store store = LocalServer.get().store();

    /** SignupFragment's coach row: the coach's userToken and its id. */
    private CoachDetailsActivity openCoach2() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CoachDetailsActivity.class)
                .putExtra("userToken", store.findUser("13800000003").get("token").getAsString())
                .putExtra("id", "2");
        return Robolectric.buildActivity(CoachDetailsActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> rows(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        List<String> titles = new ArrayList<>();
        // Only the laid-out child rows are read; the lists in these tests hold one row each.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        }
        return titles;
    }

    @Test
    public void showsTheCoachWithItsClassesSitesAndComments() {
        TestUsers.loginAs("13800000001");
        // The comment is added before the screen opens, so the comments are already in the store
        // when the screen loads them.
        store.addComment(store.findUser("13800000001").get("id").getAsInt(), "2", "4", "王教练讲得很清楚。");
        CoachDetailsActivity coach = openCoach2();

        ExpandableListView comments = coach.findViewById(R.id.expandableListView);
        // The wait covers both lists and the comments together, so none of the reads below runs
        // against a half-filled screen.
        Await.until("the coach", () -> rows(coach, R.id.recyclerview1).size() == 1
                && rows(coach, R.id.recyclerview2).size() == 1 && comments.getChildCount() > 0);
        assertEquals("王教练", text(coach, R.id.name));
        assertEquals("示范驾校", text(coach, R.id.jx));
        assertEquals("北京市丰台区南三环西路3号", text(coach, R.id.address));
        assertEquals("十年教龄，耐心细致。", text(coach, R.id.jianjie));
        assertEquals(List.of("科目二陪练班"), rows(coach, R.id.recyclerview1));
        assertEquals(List.of("南区训练场"), rows(coach, R.id.recyclerview2));
        assertEquals("王教练讲得很清楚。",
                ((TextView) comments.getChildAt(0).findViewById(R.id.comment_item_content)).getText().toString());

        ((RecyclerView) coach.findViewById(R.id.recyclerview1)).getChildAt(0).performClick();
        Intent detail = shadowOf(coach).getNextStartedActivity();
        assertEquals(ClassDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("msg").contains("\"name\":\"科目二陪练班\""));
        // The coach screen passes an empty phone, so a class detail opened from here carries no
        // school number.
        assertEquals("", detail.getStringExtra("phone"));

        coach.findViewById(R.id.call_phone).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.phone1).performClick();
        // The call dialog's phone1 entry dials the seeded coach user's phone.
        assertEquals("tel:13800000003", shadowOf(coach).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSignUpSheetTellsTheCoachAboutTheStudent() {
        TestUsers.loginAs("13901000201");
        CoachDetailsActivity coach = openCoach2();
        Await.until("the coach", () -> text(coach, R.id.name).equals("王教练"));
        // Counting the sign-ups first lets the wait and the index below pick out the one sign-up
        // this tap adds.
        int signups = store.signups().size();

        coach.findViewById(R.id.buttons1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.names)).setText("李同学");
        ((EditText) sheet.findViewById(R.id.phone)).setText("13901000201");
        sheet.findViewById(R.id.buttonss).performClick();

        Await.until("the sign-up", () -> store.signups().size() == signups + 1);
        JsonObject signup = store.signups().get(signups);
        assertEquals("李同学", signup.get("uname").getAsString());
        // The relevanceId matches the id extra the screen was opened with.
        assertEquals("2", signup.get("relevanceId").getAsString());
        assertEquals("C1,C2,C3", signup.get("model").getAsString());
        // The notice is stored for the coach's own user, found by phone, and its first entry holds
        // the student's name and phone from the sheet.
        assertEquals("新学员报名：李同学，联系电话 13901000201。",
                store.notices(store.findUser("13800000003").get("id").getAsInt()).get(0).get("message").getAsString());
    }

    @Test
    public void aTrainingSiteOpensItsPlaceOnTheMap() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // ARouter keeps the context of its first init, an Application of an earlier test.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        CoachDetailsActivity coach = openCoach2();
        Await.until("the sites", () -> rows(coach, R.id.recyclerview2).size() == 1);

        ((RecyclerView) coach.findViewById(R.id.recyclerview2)).getChildAt(0).performClick();

        // The site row starts its route through ARouter with the Application context, so the
        // intent is read from the Application's shadow and not from the activity's.
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(SignUpMapsActivity.class.getName(), map.getComponent().getClassName());
        SignUpMapsActivity maps = Robolectric.buildActivity(SignUpMapsActivity.class, map).setup().get();
        TencentMap shown = ((MapView) ((LinearLayout) maps.findViewById(R.id.linear)).getChildAt(0)).getMap();
        // The map keeps its markers in a field named markers, which is read here by reflection to
        // get the first marker's title.
        List<Marker> markers = ReflectionHelpers.getField(shown, "markers");
        assertEquals("南区训练场", markers.get(0).getTitle());
    }

    @Test
    public void tapsBeforeTheDetailsArriveOpenNothing() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CoachDetailsActivity.class)
                .putExtra("userToken", "no-such-token").putExtra("id", "2");
        // An unknown token leaves the screen without loaded details, so the taps below have
        // nothing to act on.
        CoachDetailsActivity coach = Robolectric.buildActivity(CoachDetailsActivity.class, intent).setup().get();
        coach.findViewById(R.id.address).performClick();
        coach.findViewById(R.id.call_phone).performClick();
        coach.findViewById(R.id.textpinglun).performClick();
        // None of the three taps starts a screen while the details are missing.
        assertNull(shadowOf(coach).getNextStartedActivity());
    }
}

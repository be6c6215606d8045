/*
 * Exercises the school details screen in the modes its callers use: the owner's view (type 0, add
 * 1), a visitor's view (type 1, add 0) and a sparring partner (type 9), whose userToken extra
 * carries the item's JSON instead of a token. Each test opens the screen with an explicit Intent
 * and waits for the server-loaded content. It then clicks buttons and checks the Intent each click
 * records on the activity's shadow, or the dialog it shows. Sign-ups are checked in the Store, and
 * the login sheet in a MainActivity's fragment manager. Every screen opened through open() is
 * kept, so the teardown can destroy it.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_user.R;
import com.example.provider.activity.FullSheetDialogFragment;
import com.example.provider.activity.PinlunActivity;
import com.galmera.jiakao.activity.MainActivity;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrivingSchoolDetailsActivityTest {

    /**
     * The Store the server behind the screen uses; sign-ups are read back from it.
     */
    private final Store store = LocalServer.get().store();
    /**
     * Filled only by open(); the MainActivity controller of the logged-out test is not in here and
     * is torn down by that test itself.
     */
    private final List<ActivityController<DrivingSchoolDetailsActivity>> opened = new ArrayList<>();

    /** The screen registers with EventBus until it is destroyed. */
    @After
    public void tearDown() {
        // A screen left alive would stay registered into the next test and also receive that
        // test's events.
        opened.forEach(ActivityController::destroy);
    }

    /** The extras of its callers: MyFragment (type 0, add 1, own token), SignupFragment (type 1 or 9, add 0). */
    private DrivingSchoolDetailsActivity open(int type, int add, String userToken) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DrivingSchoolDetailsActivity.class)
                .putExtra("type", type).putExtra("add", add).putExtra("userToken", userToken);
        // setup() takes the screen through create, start and resume, so its first server requests
        // are already running when the test starts waiting.
        ActivityController<DrivingSchoolDetailsActivity> controller = Robolectric.buildActivity(DrivingSchoolDetailsActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private String ownerToken() {
        // The seeded owner of the school shown in every test; the other tests pass this token as
        // the userToken extra.
        return store.findUser("13800000002").get("token").getAsString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the rows currently attached as children, so a class shows up only after the
     * adapter has been filled and laid out.
     */
    private static List<String> classes(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        }
        return names;
    }

    /**
     * Only rows that contain a comment_item_content view are kept, so rows of the expandable list
     * without one are skipped.
     */
    private static List<String> comments(Activity screen) {
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.comment_item_content);
            if (content != null) {
                rows.add(content.getText().toString());
            }
        }
        return rows;
    }

    /**
     * Each started Intent is taken from the shadow's queue once, so consecutive calls return the
     * Intents in the order the clicks started them.
     */
    private static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theOwnerSeesItsSchoolAndItsButtonsOpenItsForms() {
        TestUsers.loginAs("13800000002");
        DrivingSchoolDetailsActivity school = open(0, 1, ownerToken());

        // The site count and the class list arrive separately, so the wait covers both before
        // anything else is asserted.
        Await.until("the school", () -> text(school, R.id.changdi).equals("共有2个场地") && classes(school).equals(List.of("C1普通班")));
        assertEquals("示范驾校", text(school, R.id.school));
        assertEquals("两个训练场，科目二、科目三模拟考场，班车接送。", text(school, R.id.jianjie));
        // The owner's view shows line1 and hides line3 and the comment section pj; the visitor
        // test checks the opposite for line1.
        assertEquals(View.VISIBLE, school.findViewById(R.id.line1).getVisibility());
        assertEquals(View.GONE, school.findViewById(R.id.line3).getVisibility());
        assertEquals(View.GONE, school.findViewById(R.id.pj).getVisibility());

        school.findViewById(R.id.add).performClick();
        Intent addClass = next(school);
        assertEquals(AddClassActivity.class.getName(), addClass.getComponent().getClassName());
        assertEquals(1, addClass.getIntExtra("type", -1));
        // The school's id 1 goes to each owner form as an int, along with the address as
        // titleview.
        assertEquals(1, addClass.getIntExtra("id", -1));
        assertEquals("北京市朝阳区东三环中路1号", addClass.getStringExtra("titleview"));

        school.findViewById(R.id.buttons1).performClick();
        Intent info = next(school);
        assertEquals(InformeationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(1, info.getIntExtra("id", -1));
        assertEquals("商店,WiFi,班车", info.getStringExtra("equipment"));
        assertEquals(12, info.getIntExtra("jiaolian", -1));
        // The type extra is a boolean here; the owner's page sends false.
        assertFalse(info.getBooleanExtra("type", true));

        school.findViewById(R.id.check).performClick();
        Intent sites = next(school);
        assertEquals(MapListActivity.class.getName(), sites.getComponent().getClassName());
        // Unlike the other forms, MapListActivity gets the id as a String; the owner's page sends
        // adds 1 and type 0, while the visitor's page sends 0 and 1.
        assertEquals("1", sites.getStringExtra("id"));
        assertEquals(1, sites.getIntExtra("adds", -1));
        assertEquals(0, sites.getIntExtra("type", -1));

        ((RecyclerView) school.findViewById(R.id.recyclerview1)).getChildAt(0).performClick();
        Intent detail = next(school);
        assertEquals(ClassDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("010-66660001", detail.getStringExtra("phone"));
        assertTrue(detail.getStringExtra("msg").contains("\"name\":\"C1普通班\""));
    }

    @Test
    public void aVisitorSeesTheCommentsAndCanCallApplyOrSeeTheSites() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The apply button navigates through ARouter, so its static context is set to the test
        // Application as the application-form test does.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        TestUsers.loginAs("13800000001");
        DrivingSchoolDetailsActivity school = open(1, 0, ownerToken());

        // Comments come from a request of their own; containsAll tolerates any other comment rows
        // already shown.
        Await.until("the school", () -> text(school, R.id.changdi).equals("共有2个场地")
                && comments(school).containsAll(List.of("教练很耐心，场地离家也近。", "约车方便，推荐。")));
        assertEquals("示范驾校", text(school, R.id.school));
        assertEquals(List.of("C1普通班"), classes(school));
        assertEquals(View.GONE, school.findViewById(R.id.line1).getVisibility());
        assertEquals(View.GONE, school.findViewById(R.id.add).getVisibility());
        assertEquals(View.VISIBLE, school.findViewById(R.id.btn7).getVisibility());

        school.findViewById(R.id.call_phone).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The dialog offers the landline in phone1 and the owner's mobile in phone2; tapping
        // phone2 opens the dialer with the mobile.
        assertEquals("呼叫  010-66660001", ((TextView) call.findViewById(R.id.phone1)).getText().toString());
        call.findViewById(R.id.phone2).performClick();
        Intent dial = next(school);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        school.findViewById(R.id.check).performClick();
        Intent sites = next(school);
        assertEquals(MapListActivity.class.getName(), sites.getComponent().getClassName());
        assertEquals(0, sites.getIntExtra("adds", -1));
        assertEquals(1, sites.getIntExtra("type", -1));

        school.findViewById(R.id.textpinglun).performClick();
        Intent write = next(school);
        assertEquals(PinlunActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("1", write.getStringExtra("relevanceId"));
        // relevanceId is the school id and course is 3; the sign-up test finds the same pair as
        // relevanceId and type.
        assertEquals("3", write.getStringExtra("course"));

        school.findViewById(R.id.btn7).performClick();
        // Read from the Application's shadow, not the screen's, because ARouter starts the
        // activity from its own context.
        Intent apply = shadowOf(app).getNextStartedActivity();
        assertEquals(DrivingSchoolApplicationActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(1, apply.getIntExtra("type", -1));
        // Type 1 and the owner's token are the extras that
        // DrivingSchoolApplicationActivityTest.open(1, …) rebuilds.
        assertEquals(ownerToken(), apply.getStringExtra("msg"));
    }

    @Test
    public void theSignUpSheetNeedsAPlaceAndSendsTheStudentToTheSchool() {
        TestUsers.loginAs("13901000101");
        DrivingSchoolDetailsActivity school = open(1, 0, ownerToken());
        Await.until("the school", () -> text(school, R.id.school).equals("示范驾校"));
        // Counting sign-ups first lets the test find the new one at that index, whatever earlier
        // tests added.
        int signups = store.signups().size();

        school.findViewById(R.id.btn2).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.names)).setText("张同学");
        ((EditText) sheet.findViewById(R.id.phone)).setText("13901000101");
        // Name and phone are filled but no place is chosen, so the sheet refuses with a toast and
        // stays open.
        sheet.findViewById(R.id.buttonss).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());

        // The place field is inside the dialog, but the search result is delivered to the screen
        // that owns the dialog.
        Fixtures.choosePlace(school, sheet.findViewById(R.id.cfdd));
        assertEquals(Fixtures.PLACE, ((TextView) sheet.findViewById(R.id.cfdd)).getText().toString());
        sheet.findViewById(R.id.buttonss).performClick();
        assertFalse(sheet.isShowing());
        // The sheet closes on the click, while the toast and the stored sign-up follow the
        // request, so both are awaited.
        Await.until("the success toast", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        Await.until("the sign-up", () -> store.signups().size() == signups + 1);
        JsonObject signup = store.signups().get(signups);
        assertEquals("张同学", signup.get("name").getAsString());
        assertEquals("13901000101", signup.get("telphone").getAsString());
        assertEquals(Fixtures.PLACE, signup.get("siteAddress").getAsString());
        assertEquals("C1,C2,C3", signup.get("cartype").getAsString());
        assertEquals("1", signup.get("relevanceId").getAsString());
        assertEquals("3", signup.get("type").getAsString());
    }

    @Test
    public void aLoggedOutVisitorGetsTheLoginSheetInsteadOfTheSignUpSheet() {
        // Deleting the stored jk_user record leaves the app logged out.
        BaseApplication.psUtils.delete("jk_user", UserData.class);
        // The login sheet is a fragment of MainActivity, so one is started alongside the details
        // screen and the sheet is looked for in its fragment manager.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("login", -1)).setup();
        DrivingSchoolDetailsActivity school = open(1, 0, ownerToken());
        Await.until("the school", () -> text(school, R.id.school).equals("示范驾校"));

        school.findViewById(R.id.btn2).performClick();
        // The fragment transaction is committed asynchronously; idling the main looper runs it
        // before the fragment manager is queried.
        ShadowLooper.idleMainLooper();

        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("dialog") instanceof FullSheetDialogFragment);
        // The latest dialog has no names field, so the sign-up sheet was not the one shown.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.names));
        main.pause().stop().destroy();
    }

    @Test
    public void aSparringPartnerIsShownFromTheItemItWasOpenedWith() {
        TestUsers.loginAs("13800000001");
        // For type 9 the screen fills itself from this JSON, so the assertions below need no wait.
        DrivingSchoolDetailsActivity sparring = open(9, 0, "{\"id\":931,\"name\":\"李陪练\",\"phone\":\"13901000199\",\"list\":[]}");

        assertEquals("李陪练", text(sparring, R.id.school));
        // Even with an empty list, the page shows a count of one site.
        assertEquals("共有1个场地", text(sparring, R.id.changdi));
        assertEquals("身份未认证", text(sparring, R.id.sfrz));
        assertEquals(View.VISIBLE, sparring.findViewById(R.id.line5).getVisibility());
        assertEquals(View.GONE, sparring.findViewById(R.id.releat).getVisibility());

        sparring.findViewById(R.id.btn6).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // With a single number, phone2 is hidden and phone1 dials the partner's own phone.
        assertEquals(View.GONE, call.findViewById(R.id.phone2).getVisibility());
        call.findViewById(R.id.phone1).performClick();
        assertEquals("tel:13901000199", next(sparring).getDataString());
    }
}

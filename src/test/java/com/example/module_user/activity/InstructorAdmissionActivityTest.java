/*
 * Robolectric tests drive the coach admission form against the in-process LocalServer, whose Store
 * they seed beforehand and inspect afterwards. Each test either logs a user in or seeds a coach
 * with a class and a site, then opens the activity with the "type" extra for that case. It fills
 * the form through the helpers, clicks submit, and waits with Await.until for the activity to
 * finish before reading the stored records. Seeding has to happen before open, because the edit
 * screen loads the coach, its classes and its sites as soon as it is set up.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstructorAdmissionActivityTest {

    /**
     * The Store behind LocalServer: rows written here are what the activity's requests read, and
     * what it submits lands here for the assertions.
     */
    private final Store store = LocalServer.get().store();

    /** MyFragment's coach entry: type 0 for a user without a role, 2 for the rest. */
    private static InstructorAdmissionActivity open(int type) {
        // No coach id is put in the intent, so the edit tests rely on the session that
        // Fixtures.owner leaves behind to decide which coach gets loaded.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InstructorAdmissionActivity.class).putExtra("type", type);
        // setup() runs the activity through create, start and resume, so the views exist and the
        // initial loading requests are already started when this returns.
        return Robolectric.buildActivity(InstructorAdmissionActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills everything except the two ID photos; the place chosen through Fixtures decides the
     * site, siteName, district and latitude that the tests later find stored.
     */
    private static void fill(Activity form) {
        type(form, R.id.name, "示范驾校");
        type(form, R.id.name1, "赵教练");
        type(form, R.id.phone, "13901000401");
        type(form, R.id.namejj, "五年教龄。");
        Fixtures.choosePlace(form, form.findViewById(R.id.address));
    }

    private int userId(String phone) {
        // findUser gives null for a phone the store does not know, so this throws a
        // NullPointerException instead of returning some marker id.
        return store.findUser(phone).get("id").getAsInt();
    }

    /** A coach of its own with a class and a site. */
    private int coach(String phone) {
        // Fields of the coach record that Fixtures.owner creates in "jiaolian" with role 2; the
        // edit tests expect these values back in the form.
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "钱教练");
        fields.addProperty("phone", phone);
        fields.addProperty("site", "北京市东城区东直门1号");
        fields.addProperty("school", "东城驾校");
        fields.addProperty("introduce", "三年教龄。");
        // The returned entry id links the class through relevanceId and the site through
        // relevance, both written as strings.
        int id = Fixtures.owner(phone, "jiaolian", 2, fields);
        // One picture entry with an empty URL; the same array object is attached to both the class
        // and the site.
        JsonArray pictures = new JsonArray();
        pictures.add(new JsonObject());
        pictures.get(0).getAsJsonObject().addProperty("picture", "");
        JsonObject curriculum = new JsonObject();
        curriculum.addProperty("relevanceId", "" + id);
        // Type "0" with this relevanceId is what store.curriculums(id, "0") queries in the delete
        // test, and it matches the type 0 that the add-class intent carries.
        curriculum.addProperty("type", "0");
        curriculum.addProperty("name", "夜间班");
        curriculum.addProperty("course", 2);
        curriculum.add("list", pictures);
        store.addCurriculum(curriculum);
        JsonObject site = new JsonObject();
        // Sites link to their coach through "relevance", not "relevanceId", which is the key
        // store.sites(id) uses.
        site.addProperty("relevance", "" + id);
        site.addProperty("name", "东城训练场");
        site.addProperty("site", "北京市东城区东直门1号");
        site.add("list", pictures);
        store.addSite(site);
        return id;
    }

    private static String firstRow(Activity screen, int list) {
        // Reads only a laid-out child, so callers wait until the list has a child; with no
        // children getChildAt(0) is null and this throws.
        return ((TextView) ((RecyclerView) screen.findViewById(list)).getChildAt(0).findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void applyingWithBothIdPhotosMakesTheUserACoach() {
        TestUsers.loginAs("13901000401");
        InstructorAdmissionActivity form = open(0);
        // The smrz section must be visible when the form opens with type 0.
        assertEquals(View.VISIBLE, form.findViewById(R.id.smrz).getVisibility());
        fill(form);
        // Both ID photos are chosen before submitting; leaving them out gets the refusal shown in
        // the next test.
        Fixtures.choosePicture(form, form.findViewById(R.id.zheng));
        Fixtures.choosePicture(form, form.findViewById(R.id.fan));

        form.findViewById(R.id.buttons).performClick();
        // Submission is asynchronous: the activity finishes only after the server has answered, so
        // the stored state is read after this wait.
        Await.until("the application", form::isFinishing);

        assertEquals("提交成功，等待管理员审核", ShadowToast.getTextOfLatestToast());
        // Approval is pending, yet the user's type is already 2 in the store once the application
        // is accepted.
        assertEquals(2, store.findUser("13901000401").get("type").getAsInt());
        JsonObject coach = store.entry("jiaolian", userId("13901000401"));
        assertEquals("赵教练", coach.get("name").getAsString());
        assertEquals("示范驾校", coach.get("school").getAsString());
        assertEquals(Fixtures.PLACE, coach.get("site").getAsString());
        assertEquals(Fixtures.PLACE_TITLE, coach.get("siteName").getAsString());
        assertEquals("海淀区", coach.get("district").getAsString());
        assertEquals("39.9834", coach.get("latitude").getAsString());
        // Both ID sides have to be upload URLs under the coach path, and each must have a stored
        // upload behind it.
        for (String side : new String[] {"icfront", "icverso"}) {
            String url = coach.get(side).getAsString();
            assertTrue(url, url.startsWith("https://files.example/jiakao/coach/"));
            assertNotNull(Fixtures.uploaded(url));
        }
    }

    @Test
    public void anApplicationWithoutTheIdPhotosIsRefused() {
        TestUsers.loginAs("13901000402");
        InstructorAdmissionActivity form = open(0);
        fill(form);

        // There is no wait after the click: the missing-photo check and its toast happen
        // synchronously, before any request.
        form.findViewById(R.id.buttons).performClick();

        assertEquals("请上传身份证人像面", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A refused application leaves no coach entry and keeps the user's type at 0.
        assertNull(store.entry("jiaolian", userId("13901000402")));
        assertEquals(0, store.findUser("13901000402").get("type").getAsInt());
    }

    @Test
    public void editingLoadsTheCoachAndSavesTheChanges() {
        int id = coach("13901000403");
        InstructorAdmissionActivity form = open(2);
        // Three separate loads are waited on together: the coach's fields, one class row and one
        // site row.
        Await.until("the coach, its class and site", () -> "钱教练".equals(((EditText) form.findViewById(R.id.name1)).getText().toString())
                && ((RecyclerView) form.findViewById(R.id.recyclerview1)).getChildCount() == 1
                && ((RecyclerView) form.findViewById(R.id.recyclerview2)).getChildCount() == 1);
        assertEquals("东城驾校", ((EditText) form.findViewById(R.id.name)).getText().toString());
        assertEquals("夜间班", firstRow(form, R.id.recyclerview1));
        assertEquals("东城训练场", firstRow(form, R.id.recyclerview2));

        form.findViewById(R.id.add).performClick();
        // Adding a class passes the type and the coach id as int extras.
        Intent addClass = shadowOf(form).getNextStartedActivity();
        assertEquals(AddClassActivity.class.getName(), addClass.getComponent().getClassName());
        assertEquals(0, addClass.getIntExtra("type", -1));
        assertEquals(id, addClass.getIntExtra("id", -1));
        form.findViewById(R.id.add2).performClick();
        Intent addSite = shadowOf(form).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), addSite.getComponent().getClassName());
        // Adding a site passes the coach id as a String extra, so getIntExtra would not find it.
        assertEquals("" + id, addSite.getStringExtra("id"));

        type(form, R.id.namejj, "八年教龄。");
        // Choosing a new place replaces the stored site; the name field is untouched and must keep
        // its loaded value.
        Fixtures.choosePlace(form, form.findViewById(R.id.address));
        form.findViewById(R.id.buttons).performClick();
        Await.until("the change", form::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject coach = store.entry(id);
        assertEquals("八年教龄。", coach.get("introduce").getAsString());
        assertEquals(Fixtures.PLACE, coach.get("site").getAsString());
        assertEquals("钱教练", coach.get("name").getAsString());
    }

    @Test
    public void anEditThatKeepsThePlaceIsSavedWithTheStoredPlace() {
        int id = coach("13901000405");
        // The stored place is overwritten with a latitude and district that differ from the
        // Fixtures place, and no place is chosen before saving. The saved record therefore shows
        // whether the edit resends the stored place or a default.
        JsonObject place = new JsonObject();
        place.addProperty("latitude", "39.9401");
        place.addProperty("district", "东城区");
        store.updateEntry(id, place);
        InstructorAdmissionActivity form = open(2);
        Await.until("the coach", () -> "钱教练".equals(((EditText) form.findViewById(R.id.name1)).getText().toString()));

        type(form, R.id.namejj, "十年教龄。");
        form.findViewById(R.id.buttons).performClick();
        Await.until("the change", form::isFinishing);

        JsonObject coach = store.entry(id);
        assertEquals("十年教龄。", coach.get("introduce").getAsString());
        assertEquals("39.9401", coach.get("latitude").getAsString());
        assertEquals("东城区", coach.get("district").getAsString());
    }

    @Test
    public void editingDeletesAClassAndASite() {
        int id = coach("13901000404");
        InstructorAdmissionActivity form = open(2);
        RecyclerView classes = form.findViewById(R.id.recyclerview1);
        RecyclerView sites = form.findViewById(R.id.recyclerview2);
        Await.until("the class and site", () -> classes.getChildCount() == 1 && sites.getChildCount() == 1);

        classes.getChildAt(0).findViewById(R.id.delete).performClick();
        // When its last class is deleted the class list is hidden (GONE), while the site list is
        // only checked for zero children; the two lists signal empty in different ways.
        Await.until("the classes reloaded", () -> classes.getVisibility() == View.GONE);
        assertEquals("班型删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(store.curriculums("" + id, "0").isEmpty());

        sites.getChildAt(0).findViewById(R.id.delete).performClick();
        Await.until("the sites reloaded", () -> sites.getChildCount() == 0);
        assertTrue(store.sites("" + id).isEmpty());
    }

    @Test
    public void aRejectedApplicationCanBeSentAgain() {
        int id = TestUsers.loginAs("13901000409").getId();
        JsonObject role = new JsonObject();
        // Type 3 makes the server refuse the application with the "already joined" toast while the
        // form stays open.
        role.addProperty("type", 3);
        store.updateUser(id, role);
        InstructorAdmissionActivity form = open(0);
        fill(form);
        Fixtures.choosePicture(form, form.findViewById(R.id.zheng));
        Fixtures.choosePicture(form, form.findViewById(R.id.fan));
        form.findViewById(R.id.buttons).performClick();
        // The refusal toast comes after a server round trip, so it is polled instead of read right
        // after the click.
        Await.until("the refusal", () -> "您已入驻".equals(ShadowToast.getTextOfLatestToast()));
        role.addProperty("type", 0);
        store.updateUser(id, role);
        // The form keeps its fields and photos across the refusal, so after the type goes back to
        // 0 the same click submits successfully.
        form.findViewById(R.id.buttons).performClick();
        Await.until("the application", form::isFinishing);
    }
}

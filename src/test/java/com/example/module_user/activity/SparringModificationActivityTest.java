/*
 * Robolectric tests of the sparring-partner form, checked against the Store of the shared local
 * server. open builds the activity with a type extra, and fill types the text fields and chooses a
 * place through Fixtures. Each test then clicks submit and checks the toast, whether the screen
 * finished, and what the Store holds. Type 0 is the application path: it needs both ID photos and
 * turns the user into type 3 with a peilian entry. Type 3 edits an existing entry: it loads the
 * entry and its classes, deletes a class and saves a changed introduction.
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
public class SparringModificationActivityTest {

    /**
     * One Store answers every request the activity sends, so the tests seed and read server state
     * directly through it.
     */
    private final Store store = LocalServer.get().store();

    /** MyFragment's sparring entry: type 0 for a user without a role, 3 for the rest. */
    private static SparringModificationActivity open(int type) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SparringModificationActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SparringModificationActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills every text field and the place but no photos, so a refusal in a test can only come
     * from the missing photos.
     */
    private static void fill(Activity form, String phone) {
        type(form, R.id.name, "示范驾校");
        type(form, R.id.name1, "孙陪练");
        type(form, R.id.phone, phone);
        type(form, R.id.namejj, "陪练三年。");
        // The place is set through the picker fixture; the saved site and longitude asserted later
        // come from this choice.
        Fixtures.choosePlace(form, form.findViewById(R.id.address));
    }

    private int userId(String phone) {
        // Peilian entries in the Store are keyed by the user's id, which is looked up here from
        // the phone.
        return store.findUser(phone).get("id").getAsInt();
    }

    @Test
    public void applyingWithBothIdPhotosMakesTheUserASparringPartner() {
        // Each test logs in its own phone, so Store state left by another test cannot satisfy
        // these assertions.
        TestUsers.loginAs("13901000501");
        SparringModificationActivity form = open(0);
        fill(form, "13901000501");
        Fixtures.choosePicture(form, form.findViewById(R.id.zheng));
        Fixtures.choosePicture(form, form.findViewById(R.id.fan));

        form.findViewById(R.id.buttons).performClick();
        // Submission completes asynchronously, and the activity finishes only once the server's
        // reply is handled, so finishing is what the test waits for.
        Await.until("the application", form::isFinishing);

        assertEquals("提交成功，等待管理员审核", ShadowToast.getTextOfLatestToast());
        // Type 3 marks the applicant as a sparring partner, which is the same value the edit path
        // opens with.
        assertEquals(3, store.findUser("13901000501").get("type").getAsInt());
        JsonObject sparring = store.entry("peilian", userId("13901000501"));
        assertEquals("孙陪练", sparring.get("name").getAsString());
        assertEquals(Fixtures.PLACE, sparring.get("site").getAsString());
        assertEquals("116.3162", sparring.get("longitude").getAsString());
        // For both ID sides, the stored URL must point into the sparring folder of the media
        // bucket and must also resolve to a real upload.
        for (String side : new String[] {"icfront", "icverso"}) {
            String url = sparring.get(side).getAsString();
            assertTrue(url, url.startsWith("https://media-bucket.example/jiakao/sparring/"));
            assertNotNull(Fixtures.uploaded(url));
        }
    }

    @Test
    public void anApplicationWithoutTheIdPhotosIsRefused() {
        TestUsers.loginAs("13901000502");
        SparringModificationActivity form = open(0);
        fill(form, "13901000502");

        // Without photos the click is refused locally: the toast is already there without waiting,
        // and nothing reaches the Store.
        form.findViewById(R.id.buttons).performClick();

        assertEquals("请上传身份证人像面", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(store.entry("peilian", userId("13901000502")));
    }

    @Test
    public void editingLoadsThePartnerAndSavesTheChanges() {
        // The existing partner is seeded with every field the form loads, including coordinates
        // and city, so the test can check that saving keeps fields the form does not edit.
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "周陪练");
        fields.addProperty("phone", "13901000503");
        fields.addProperty("site", "北京市西城区西单1号");
        fields.addProperty("school", "西城驾校");
        fields.addProperty("introduce", "陪练一年。");
        fields.addProperty("latitude", "39.91");
        fields.addProperty("longitude", "116.37");
        fields.addProperty("city", "北京市");
        // Fixtures.owner creates the user as type 3 with a peilian entry and returns that entry's
        // id, which the class below uses as its relevanceId.
        int id = Fixtures.owner("13901000503", "peilian", 3, fields);
        // A class of type 2 tied to that id is what the form's class list loads; its single
        // picture is an empty string.
        JsonObject curriculum = new JsonObject();
        curriculum.addProperty("relevanceId", "" + id);
        curriculum.addProperty("type", "2");
        curriculum.addProperty("name", "周末陪练班");
        JsonArray pictures = new JsonArray();
        pictures.add(new JsonObject());
        pictures.get(0).getAsJsonObject().addProperty("picture", "");
        curriculum.add("list", pictures);
        store.addCurriculum(curriculum);
        SparringModificationActivity form = open(3);
        RecyclerView classes = form.findViewById(R.id.recyclerview1);

        // The row count and the loaded name are awaited together, since either may arrive first.
        Await.until("the partner and its class", () -> classes.getChildCount() == 1
                && "周陪练".equals(((EditText) form.findViewById(R.id.name1)).getText().toString()));
        assertEquals("西城驾校", ((EditText) form.findViewById(R.id.name)).getText().toString());
        assertEquals("周末陪练班", ((TextView) classes.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        // The add button starts AddClassActivity with type 2 and the partner's id, the same pair
        // the seeded class uses.
        form.findViewById(R.id.add).performClick();
        Intent addClass = shadowOf(form).getNextStartedActivity();
        assertEquals(AddClassActivity.class.getName(), addClass.getComponent().getClassName());
        assertEquals(2, addClass.getIntExtra("type", -1));
        assertEquals(id, addClass.getIntExtra("id", -1));
        classes.getChildAt(0).findViewById(R.id.delete).performClick();
        // Deleting removes the row and also the class on the server, which the Store query
        // confirms.
        Await.until("the class deleted", () -> classes.getChildCount() == 0);
        assertTrue(store.curriculums("" + id, "2").isEmpty());

        type(form, R.id.namejj, "陪练两年。");
        form.findViewById(R.id.buttons).performClick();
        Await.until("the change", form::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Only the introduction was changed. The seeded name, latitude and city survive, so the
        // save must send the loaded fields back.
        assertEquals("陪练两年。", store.entry(id).get("introduce").getAsString());
        assertEquals("周陪练", store.entry(id).get("name").getAsString());
        assertEquals("39.91", store.entry(id).get("latitude").getAsString());
        assertEquals("北京市", store.entry(id).get("city").getAsString());
    }
}

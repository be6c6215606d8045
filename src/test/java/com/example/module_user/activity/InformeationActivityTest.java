/*
 * Tests the school-information edit form as an owner reaches it. Each test seeds a new owner and
 * school through Fixtures.owner and opens that owner's DrivingSchoolDetailsActivity. It clicks the
 * edit button there and builds the form from the Intent it records. The form's preloaded values
 * are checked, then edited and saved, and the Store entry shows the result. Picture cells are read
 * from the grid after idling the main looper, so changes posted by clicks are laid out first.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InformeationActivityTest {

    /**
     * The deleted-picture test compares the saved list with exact URLs built from this prefix.
     */
    private static final String PICTURES = "https://oss-bucket.example/jiakao/school/2024-01-01/";

    private final Store store = LocalServer.get().store();

    /** A school of its own (no exam ground, no shuttle) with the pictures. */
    private static int school(String phone, String... pictures) {
        // Its equipment, coach count, place and shuttle values set the boxes, count and radio
        // buttons the first test expects the form to preload.
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "朝阳驾校");
        fields.addProperty("phone", phone);
        fields.addProperty("site", "北京市朝阳区建国路9号");
        fields.addProperty("details", "老牌驾校。");
        fields.addProperty("province", "北京市");
        fields.addProperty("city", "北京市");
        fields.addProperty("district", "朝阳区");
        fields.addProperty("siteName", "朝阳驾校总部");
        fields.addProperty("latitude", "39.9080");
        fields.addProperty("longitude", "116.4590");
        fields.addProperty("equipment", "商店,WiFi");
        fields.addProperty("jiaolian", 5);
        fields.addProperty("place", 0);
        fields.addProperty("shuttle", 0);
        fields.addProperty("vehicle", 8);
        JsonArray list = new JsonArray();
        // Picture ids run from 1 in argument order; with no pictures the list is empty, which lets
        // the first test hit the picture requirement.
        for (int i = 0; i < pictures.length; i++) {
            JsonObject picture = new JsonObject();
            picture.addProperty("id", i + 1);
            picture.addProperty("picture", pictures[i]);
            list.add(picture);
        }
        fields.add("list", list);
        // Type 1 is the role an applicant gets once their school application is accepted; the
        // returned value is the entry id used to read the school back.
        return Fixtures.owner(phone, "jiaxiao", 1, fields);
    }

    /** The form as the owner's school page (DrivingSchoolDetailsActivity) opens it with 编辑驾校信息. */
    private static InformeationActivity openFromTheSchoolPage(String ownerToken) {
        Intent page = new Intent(ApplicationProvider.getApplicationContext(), DrivingSchoolDetailsActivity.class)
                .putExtra("type", 0).putExtra("add", 1).putExtra("userToken", ownerToken);
        ActivityController<DrivingSchoolDetailsActivity> details = Robolectric.buildActivity(DrivingSchoolDetailsActivity.class, page).setup();
        // The edit button sends data the page loaded from the server, so the school name must be
        // shown before it is clicked.
        Await.until("the school", () -> ((TextView) details.get().findViewById(R.id.school)).getText().toString().equals("朝阳驾校"));
        details.get().findViewById(R.id.buttons1).performClick();
        Intent form = shadowOf(details.get()).getNextStartedActivity();
        // This page is not registered for any teardown, so it is destroyed here once its Intent
        // has been taken.
        details.destroy();
        return Robolectric.buildActivity(InformeationActivity.class, form).setup().get();
    }

    private String token(String phone) {
        return store.findUser(phone).get("token").getAsString();
    }

    private static RecyclerView grid(InformeationActivity form) {
        // Idles first so adapter changes posted by a click are laid out before children are
        // counted.
        ShadowLooper.idleMainLooper();
        return form.findViewById(R.id.mRecyclerview);
    }

    private List<String> serverPictures(int id) {
        List<String> pictures = new ArrayList<>();
        // Looks the entry up by its id alone and keeps the pictures in the order the server stored
        // them.
        store.entry(id).getAsJsonArray("list").forEach(p -> pictures.add(p.getAsJsonObject().get("picture").getAsString()));
        return pictures;
    }

    @Test
    public void savingWithANewPictureChangesTheSchoolOnTheServer() {
        int id = school("13901000601");
        InformeationActivity form = openFromTheSchoolPage(token("13901000601"));
        assertEquals("老牌驾校。", ((EditText) form.findViewById(R.id.information)).getText().toString());
        // check1 and check4 match the seeded 商店,WiFi equipment, while check2 stays off until the
        // test clicks it.
        assertTrue(((CheckBox) form.findViewById(R.id.check1)).isChecked());
        assertTrue(((CheckBox) form.findViewById(R.id.check4)).isChecked());
        assertFalse(((CheckBox) form.findViewById(R.id.check2)).isChecked());
        assertEquals("5", ((EditText) form.findViewById(R.id.peonumber)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.btn2)).isChecked());
        assertTrue(((RadioButton) form.findViewById(R.id.btn4)).isChecked());

        form.findViewById(R.id.buttons).performClick();
        // With no pictures the save is refused before any request.
        assertEquals("至少上传一张照片", ShadowToast.getTextOfLatestToast());

        Fixtures.choosePicture(form, grid(form).getChildAt(0).findViewById(R.id.image));
        // The chosen picture plus the add tile.
        assertEquals(2, grid(form).getChildCount());
        ((EditText) form.findViewById(R.id.information)).setText("老牌驾校，新增夜间班。");
        // Turning on check2 adds 储物柜; the saved value puts it between 商店 and WiFi, so the order
        // follows the boxes rather than the clicks.
        form.findViewById(R.id.check2).performClick();
        ((EditText) form.findViewById(R.id.carnum)).setText("10");
        form.findViewById(R.id.buttons).performClick();
        Await.until("the change", form::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject school = store.entry(id);
        assertEquals("老牌驾校，新增夜间班。", school.get("details").getAsString());
        assertEquals("商店,储物柜,WiFi", school.get("equipment").getAsString());
        assertEquals(10, school.get("vehicle").getAsInt());
        // Untouched fields keep their seeded values, and so does the location.
        assertEquals(5, school.get("jiaolian").getAsInt());
        assertEquals(0, school.get("place").getAsInt());
        assertEquals(0, school.get("shuttle").getAsInt());
        assertEquals("39.9080", school.get("latitude").getAsString());
        List<String> pictures = serverPictures(id);
        assertEquals(1, pictures.size());
        assertTrue(pictures.get(0), pictures.get(0).startsWith("https://oss-bucket.example/jiakao/school/"));
        assertNotNull(Fixtures.uploaded(pictures.get(0)));
    }

    @Test
    public void deletedPicturesLeaveTheSchoolButNotTheLastOne() {
        int id = school("13901000602", PICTURES + "a.jpg", PICTURES + "b.jpg", PICTURES + "c.jpg");
        InformeationActivity form = openFromTheSchoolPage(token("13901000602"));
        // Three pictures plus the add tile.
        assertEquals(4, grid(form).getChildCount());

        // Each tap removes the picture at index 0, so a.jpg and b.jpg go; the third tap is refused
        // with the toast because one picture must remain.
        grid(form).getChildAt(0).findViewById(R.id.delete).performClick();
        grid(form).getChildAt(0).findViewById(R.id.delete).performClick();
        grid(form).getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals("最少一张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid(form).getChildCount());

        form.findViewById(R.id.buttons).performClick();
        Await.until("the change", form::isFinishing);
        // The server's list is replaced with only the remaining picture, not merged with the
        // seeded ones.
        assertEquals(List.of(PICTURES + "c.jpg"), serverPictures(id));
    }
}

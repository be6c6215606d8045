/*
 * Drives the form that adds a class type to a driving school, against the local server whose store
 * the tests read back. Each test creates a fresh school owner under its own phone, so that
 * school's class list starts empty. The form is opened with type 1, the school id and the address
 * as its title. One test fills every field, picks a subject, a way and a picture, submits, and
 * waits for the screen to finish before it checks the stored row. The other test submits with
 * parts missing and checks the toasts.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddClassActivityTest {

    /**
     * This is the store the local server answers from, so the rows the form posts can be read back
     * from it directly.
     */
    private final Store store = LocalServer.get().store();

    /** A school of its own, and the form as its page's 添加班型 opens it: type 1, the school id, its address. */
    private static AddClassActivity openForOwnSchool(String phone) {
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "丰台驾校");
        fields.addProperty("site", "北京市丰台区丰台路5号");
        int id = Fixtures.owner(phone, "jiaxiao", 1, fields);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AddClassActivity.class)
                .putExtra("type", 1).putExtra("id", id).putExtra("titleview", "北京市丰台区丰台路5号");
        return Robolectric.buildActivity(AddClassActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void fillTexts(AddClassActivity form) {
        type(form, R.id.name, "C2自动挡班");
        type(form, R.id.price, "4200");
        type(form, R.id.number, "2人/车");
        type(form, R.id.fulfilldate, "45天");
        type(form, R.id.exercisedate, "周一至周五");
    }

    @Test
    public void addsTheClassWithItsPictureToTheSchool() {
        AddClassActivity form = openForOwnSchool("13901001001");
        assertEquals("北京市丰台区丰台路5号", ((TextView) form.findViewById(R.id.titleview)).getText().toString());
        fillTexts(form);
        form.findViewById(R.id.course4).performClick();
        form.findViewById(R.id.way2).performClick();
        // Running the queued main-thread work first makes sure the picture list's first row exists
        // before getChildAt(0) reads it.
        ShadowLooper.idleMainLooper();
        Fixtures.choosePicture(form, ((RecyclerView) form.findViewById(R.id.mRecyclerview)).getChildAt(0).findViewById(R.id.image));

        form.findViewById(R.id.buttons).performClick();
        // Await.until polls until the form finishes, and only then are the toast and the store
        // read.
        Await.until("the class", form::isFinishing);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // curriculums takes the school id as text and the same type "1" that the intent sets;
        // because the owner is fresh, the list can hold only this class.
        List<JsonObject> classes = store.curriculums("" + form.getId(), "1");
        assertEquals(1, classes.size());
        JsonObject added = classes.get(0);
        assertEquals("C2自动挡班", added.get("name").getAsString());
        assertEquals("4200", added.get("price").getAsString());
        // The way2 tap is what the stored way text reflects, and the course4 tap is what gives the
        // course number 4.
        assertEquals("自动挡", added.get("way").getAsString());
        assertEquals(4, added.get("course").getAsInt());
        assertEquals("45天", added.get("fulfilldate").getAsString());
        String picture = added.getAsJsonArray("list").get(0).getAsJsonObject().get("picture").getAsString();
        // The picture must be a URL under the bucket prefix and also one the fixtures recorded as
        // uploaded, so the form stored the address of the uploaded file.
        assertTrue(picture, picture.startsWith("https://oss-bucket.example/jiakao/school/"));
        assertNotNull(Fixtures.uploaded(picture));
    }

    @Test
    public void aClassNeedsASubjectAndAPicture() {
        AddClassActivity form = openForOwnSchool("13901001002");
        fillTexts(form);

        form.findViewById(R.id.buttons).performClick();
        // The checks run in order: with no subject chosen, the subject toast comes first, and the
        // missing picture is reported only after course2 is tapped.
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.course2).performClick();
        form.findViewById(R.id.buttons).performClick();
        assertEquals("请上传班型图片", ShadowToast.getTextOfLatestToast());

        assertFalse(form.isFinishing());
        // Neither failed submit reached the store, so the school's class list is still empty.
        assertTrue(store.curriculums("" + form.getId(), "1").isEmpty());
    }
}

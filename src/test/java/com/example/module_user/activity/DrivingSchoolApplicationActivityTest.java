/*
 * Drives the school application form end to end against the in-process test server. Each test logs
 * a user in through TestUsers and opens the form through the same ARouter route its callers use.
 * It then types fields or picks a place and picture through Fixtures, taps submit, and reads the
 * server's Store to see what was saved. Accepted submissions are awaited until the form finishes
 * itself, while the refused one is checked right after the click.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.galmera.jiakao.server.TestUsers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DrivingSchoolApplicationActivityTest {

    /**
     * The Store the local server writes to; the assertions read users and jiaxiao entries from
     * here rather than from the screen, so they see what the server recorded.
     */
    private final Store store = LocalServer.get().store();

    /** The route as DrivingSchoolDetailsActivity's 申请入驻 takes it (type 1, msg = the school's userToken) and MyFragment's type 2. */
    private static DrivingSchoolApplicationActivity open(int type, String msg) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Points ARouter's static context at the test Application, so the Intent that navigation()
        // starts is recorded by that Application's shadow and can be taken back as the next
        // started activity.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        ARouter.getInstance().build("/User/DrivingSchoolApplicationActivity").withInt("type", type).withString("msg", msg).navigation();
        // Building the activity from the recorded Intent keeps the type and msg extras exactly as
        // ARouter packed them; setup() carries it through create, start and resume.
        return Robolectric.buildActivity(DrivingSchoolApplicationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * jiaxiao entries are keyed by the applicant's user id, so the tests go from phone to id here.
     */
    private int userId(String phone) {
        return store.findUser(phone).get("id").getAsInt();
    }

    @Test
    public void aNewApplicationWithAPictureMakesTheUserASchoolOwner() throws Exception {
        TestUsers.loginAs("13901000901");
        DrivingSchoolApplicationActivity form = open(2, null);
        type(form, R.id.name, "海淀驾校");
        type(form, R.id.phone, "13901000901");
        type(form, R.id.namejj, "新开的驾校。");
        Fixtures.choosePlace(form, form.findViewById(R.id.address));
        // Lets the place result and the picture grid's layout run on the main looper before the
        // grid's first child is read.
        ShadowLooper.idleMainLooper();
        RecyclerView pictures = form.findViewById(R.id.mRecyclerview);
        // With no picture chosen yet, the first grid cell is the add tile; answering it gives the
        // application one uploaded picture.
        Fixtures.choosePicture(form, pictures.getChildAt(0).findViewById(R.id.image));

        form.findViewById(R.id.buttons).performClick();
        // The submit runs asynchronously, with an upload followed by a request, so the test waits
        // for the form to close instead of asserting right after the click.
        Await.until("the application", form::isFinishing);

        assertEquals("提交成功，等待管理员审核", ShadowToast.getTextOfLatestToast());
        // Applying sets the user's type to 1, the same role value Fixtures.owner gives school
        // owners; the refused test checks it stays 0.
        assertEquals(1, store.findUser("13901000901").get("type").getAsInt());
        JsonObject school = store.entry("jiaxiao", userId("13901000901"));
        assertEquals("海淀驾校", school.get("name").getAsString());
        assertEquals(Fixtures.PLACE, school.get("site").getAsString());
        assertEquals(Fixtures.PLACE_TITLE, school.get("siteName").getAsString());
        assertEquals("海淀区", school.get("district").getAsString());
        // Stored as the string form of the 39.9834 latitude that Fixtures.choosePlace returns.
        assertEquals("39.9834", school.get("latitude").getAsString());
        assertEquals("新开的驾校。", school.get("details").getAsString());
        // Type 2 starts from no existing school, so no schoolId is sent; the school-page route
        // below expects schoolId 1.
        assertFalse(school.has("schoolId"));
        String picture = school.getAsJsonArray("list").get(0).getAsJsonObject().get("picture").getAsString();
        // Fixtures.uploaded drops the scheme and host from this URL to find the bytes the server
        // kept under that key.
        assertTrue(picture, picture.startsWith("https://oss-bucket.example/jiakao/school/"));
        assertNotNull(Fixtures.uploaded(picture));
    }

    @Test
    public void fromASchoolPageTheFormStartsFromThatSchoolAndSendsItsId() throws Exception {
        TestUsers.loginAs("13901000902");
        DrivingSchoolApplicationActivity form = open(1, store.findUser("13800000002").get("token").getAsString());
        // With type 1 the form loads the school whose owner token is in msg; waiting on the name
        // ensures the load is done before the other fields are read.
        Await.until("the school", () -> text(form, R.id.name).equals("示范驾校"));
        assertEquals("北京市朝阳区东三环中路1号", text(form, R.id.address));
        // The phone field starts as the school's landline and the owner's mobile joined by a
        // semicolon, so the test types a single number before submitting.
        assertEquals("010-66660001;13800000002", text(form, R.id.phone));

        type(form, R.id.phone, "13901000902");
        form.findViewById(R.id.buttons).performClick();
        Await.until("the application", form::isFinishing);

        assertEquals(1, store.findUser("13901000902").get("type").getAsInt());
        JsonObject school = store.entry("jiaxiao", userId("13901000902"));
        // The entry refers to the existing school id 1 and keeps its latitude, while the phone is
        // the one typed in.
        assertEquals(1, school.get("schoolId").getAsInt());
        assertEquals("13901000902", school.get("phone").getAsString());
        assertEquals("39.9087", school.get("latitude").getAsString());
    }

    @Test
    public void anApplicationWithoutAnAddressIsRefused() throws Exception {
        TestUsers.loginAs("13901000903");
        DrivingSchoolApplicationActivity form = open(2, null);
        type(form, R.id.name, "海淀驾校");
        type(form, R.id.phone, "13901000903");

        form.findViewById(R.id.buttons).performClick();

        // Without a place the click is refused synchronously with this toast, so no wait is
        // needed; nothing reaches the server and the user's type stays 0.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(store.entry("jiaxiao", userId("13901000903")));
        assertEquals(0, store.findUser("13901000903").get("type").getAsInt());
    }
}

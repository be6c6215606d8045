/*
 * Drives the screen that adds a training site to a coach. The screen is opened through the same
 * ARouter path that other screens use, and the result is read back from the local server's store.
 * Each test creates a fresh coach, so that coach's site list starts empty. One test fills in the
 * name, a place and a picture, submits, and waits for the screen to finish. The other test submits
 * with fields missing and checks that the validation toasts appear in order.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_user.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressAddActivityTest {

    private final Store store = LocalServer.get().store();

    /** The route that MapListActivity, DrivingSchoolDetailsActivity and MapsActivity take, with the relevance id. */
    private static AddressAddActivity open(String id) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // ARouter keeps the context it was first given, which can belong to an earlier test's
        // Application. Pointing it at the current Application makes the started intent visible to
        // shadowOf(app).
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        ARouter.getInstance().build("/User/AddressAddActivity").withString("id", id).navigation();
        // Under Robolectric, navigation() records the intent on the Application instead of running
        // the screen. The form is therefore built from that recorded intent, which carries the
        // route's id extra.
        Intent form = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AddressAddActivity.class, form).setup().get();
    }

    private static String coach(String phone) {
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "吴教练");
        fields.addProperty("phone", phone);
        // The owner id comes back as an int and is turned into the text form that both the route
        // extra and store.sites take.
        return "" + Fixtures.owner(phone, "jiaolian", 2, fields);
    }

    @Test
    public void addsTheSiteWithItsPictureToTheRelevance() throws Exception {
        String id = coach("13901000701");
        AddressAddActivity form = open(id);
        ((EditText) form.findViewById(R.id.xq)).setText("西区训练场");
        Fixtures.choosePlace(form, form.findViewById(R.id.dizhi));
        Fixtures.choosePicture(form, form.findViewById(R.id.pzsc));

        form.findViewById(R.id.buttons).performClick();
        Await.until("the site", form::isFinishing);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> sites = store.sites(id);
        assertEquals(1, sites.size());
        JsonObject site = sites.get(0);
        assertEquals("西区训练场", site.get("name").getAsString());
        // The address text, the latitude and the title all come from the one place that
        // Fixtures.choosePlace picked.
        assertEquals(Fixtures.PLACE, site.get("site").getAsString());
        assertEquals("39.9834", site.get("latitude").getAsString());
        assertEquals(Fixtures.PLACE_TITLE, site.get("baidu").getAsString());
        String picture = site.getAsJsonArray("list").get(0).getAsJsonObject().get("picture").getAsString();
        assertTrue(picture, picture.startsWith("https://uploads.example/jiakao/site/"));
        assertNotNull(Fixtures.uploaded(picture));
    }

    @Test
    public void aSiteNeedsANameAndAnAddress() throws Exception {
        String id = coach("13901000702");
        AddressAddActivity form = open(id);

        form.findViewById(R.id.buttons).performClick();
        assertEquals("请输入场地名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.xq)).setText("西区训练场");
        form.findViewById(R.id.buttons).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        assertFalse(form.isFinishing());
        assertTrue(store.sites(id).isEmpty());
    }
}

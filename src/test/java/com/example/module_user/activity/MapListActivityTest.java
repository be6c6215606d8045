/*
 * Robolectric tests cover the site list screen that opens with a school id, an "adds" flag and a
 * type. Each test opens it through open, waits for the RecyclerView rows, and reads their texts
 * with rows. It then checks which screen a row tap or the add button starts, or whether a
 * lifecycle round trip reloads the list.
 */
package com.example.module_user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.module_user.R;
import com.example.provider.activity.MapsActivity;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapListActivityTest {

    /** DrivingSchoolDetailsActivity's 查看场地: the school id, adds (1 own school, 0 another) and its type. */
    private static ActivityController<MapListActivity> open(String id, int adds, int type) {
        // Called only for its side effect, so the local server is up before the activity's first
        // request; the return value is ignored.
        LocalServer.get();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MapListActivity.class)
                .putExtra("id", id).putExtra("adds", adds).putExtra("type", type);
        return Robolectric.buildActivity(MapListActivity.class, intent).setup();
    }

    /**
     * Collects text only from children that are laid out; a list longer than the screen would give
     * fewer entries than its data holds.
     */
    private static List<String> rows(MapListActivity list, int id) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static JsonObject site(String relevance, String name) {
        JsonObject site = new JsonObject();
        site.addProperty("relevance", relevance);
        site.addProperty("name", name);
        // The address is a fixed prefix plus the site name, with one picture entry whose URL is
        // empty.
        site.addProperty("site", "北京市通州区" + name);
        JsonArray pictures = new JsonArray();
        pictures.add(new JsonObject());
        pictures.get(0).getAsJsonObject().addProperty("picture", "");
        site.add("list", pictures);
        return site;
    }

    @Test
    public void listsTheSitesOfItsOwnSchoolAndOpensOneOrTheAddForm() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Points ARouter at this test's Application; the add button's launch is then recorded on
        // that application, where the test reads it below.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // School "1" with adds 1 lists the two sites the server already holds for it, in the order
        // served.
        MapListActivity list = open("1", 1, 0).get();

        Await.until("the sites", () -> rows(list, R.id.name).size() == 2);
        assertEquals(List.of("东区训练场", "北区训练场"), rows(list, R.id.name));
        assertEquals("北京市海淀区学院路2号", rows(list, R.id.address).get(1));
        assertEquals(View.VISIBLE, list.findViewById(R.id.add).getVisibility());

        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("1", map.getStringExtra("id"));
        // Tapping the second row sends the school id, itemid 2 and the type the list was opened
        // with.
        assertEquals(2, map.getIntExtra("itemid", -1));
        assertEquals(0, map.getIntExtra("type", -1));

        list.findViewById(R.id.add).performClick();
        // The add form is started through the application context rather than the activity, so its
        // intent is read from the application's shadow.
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("id"));
    }

    @Test
    public void anotherSchoolsListHasNoAddAndReloadsOnReturn() {
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "通州驾校");
        // A new school owner with role 1 in "jiaxiao"; its id becomes the relevance of its sites.
        String id = "" + Fixtures.owner("13901000801", "jiaxiao", 1, fields);
        LocalServer.get().store().addSite(site(id, "一号场"));
        ActivityController<MapListActivity> controller = open(id, 0, 1);
        MapListActivity list = controller.get();
        Await.until("the site", () -> rows(list, R.id.name).equals(List.of("一号场")));
        assertEquals(View.GONE, list.findViewById(R.id.add).getVisibility());

        // The second site is added after the first load, so it can show up only if the list
        // reloads.
        LocalServer.get().store().addSite(site(id, "二号场"));
        // The pause, stop, restart, start and resume round trip stands for returning to the
        // screen; the reload it triggers brings in both sites.
        controller.pause().stop().restart().start().resume();

        Await.until("the reloaded sites", () -> rows(list, R.id.name).equals(List.of("一号场", "二号场")));
    }
}

/*
 * Tests MapsActivity, which shows the addresses of one relevance id as Tencent map markers,
 * centres on the address chosen by itemid and lets an info window delete an address. open starts
 * it with its callers' extras, and map takes the map from the first child of R.id.linear. kept
 * reads the map's private fields by reflection, so markers, camera target and listeners can be
 * checked and the listeners called directly. Sites are added to and deleted from the Store to set
 * up the list and a failing delete. The last test checks BasePresenter alone: an Observable error
 * reaches DataCall.fail with the exception's message.
 */
package com.example.provider.activity;

import com.example.module_user.activity.AddressAddActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import com.example.provider.R;
import com.example.provider.presenter.IAppRequest;
import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.Store;
import com.google.gson.JsonObject;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /** The extras of module_user's callers: relevance id, the tapped address id, and type (0 MapListActivity, 1 InstructorAdmissionActivity). */
    private static MapsActivity open(String relevance, int itemid, int type) {
        // Touches LocalServer before the activity sends its first request.
        LocalServer.get();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MapsActivity.class)
                .putExtra("id", relevance).putExtra("itemid", itemid).putExtra("type", type);
        return Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
    }

    private static TencentMap map(MapsActivity maps) {
        return ((MapView) ((LinearLayout) maps.findViewById(R.id.linear)).getChildAt(0)).getMap();
    }

    /** The stand-in keeps what the map would draw: its markers, camera and listeners. */
    private static <T> T kept(TencentMap map, String field) {
        // The field name must match a field of the TencentMap class in use, or getField fails.
        return ReflectionHelpers.getField(map, field);
    }

    private static List<Marker> markers(TencentMap map) {
        // Copies the list, so a later reload of the map does not change what a caller iterates.
        return new ArrayList<>(MapsActivityTest.<List<Marker>>kept(map, "markers"));
    }

    private static List<String> titles(TencentMap map) {
        return markers(map).stream().map(Marker::getTitle).collect(Collectors.toList());
    }

    private static JsonObject site(String relevance, String name) {
        JsonObject site = new JsonObject();
        site.addProperty("relevance", relevance);
        site.addProperty("name", name);
        // Every site gets the same coordinates; only name and relevance tell sites apart, and the
        // address is the city prefix plus the name.
        site.addProperty("site", "北京市" + name);
        site.addProperty("latitude", "39.90");
        site.addProperty("longitude", "116.40");
        site.addProperty("baidu", "");
        return site;
    }

    @Test
    public void listsTheAddressesOfTheRelevanceCentredOnTheChosenOne() {
        // Relevance 1 with itemid 2, so the camera should rest on address 2, the second marker.
        // type 1 hides the add control, which the type 0 test below taps.
        MapsActivity maps = open("1", 2, 1);
        TencentMap map = map(maps);

        Await.until("the addresses", () -> titles(map).size() == 2);
        assertEquals(List.of("东区训练场", "北区训练场"), titles(map));
        assertEquals("北京市海淀区学院路2号北区训练场", markers(map).get(1).getSnippet());
        LatLng centre = kept(map, "cameraTarget");
        // A tolerance of 1e-9 expects the stored coordinates exactly, not a value computed from
        // them.
        assertEquals(39.9920, centre.latitude, 1e-9);
        assertEquals(116.3527, centre.longitude, 1e-9);
        assertEquals(View.GONE, maps.findViewById(R.id.add).getVisibility());
    }

    @Test
    public void theInfoWindowDeletesTheAddressAndTheMapReloads() {
        Store store = LocalServer.get().store();
        // stays is the first site's id; it is both the chosen itemid and the only site left after
        // the delete.
        int stays = store.addSite(site("901", "西区训练场"));
        store.addSite(site("901", "旧训练场"));
        MapsActivity maps = open("901", stays, 0);
        TencentMap map = map(maps);
        Await.until("the addresses", () -> titles(map).size() == 2);

        // The second marker is clicked before the adapter builds its info window, as a tap on the
        // map would do.
        Marker marker = markers(map).get(1);
        ((TencentMap.OnMarkerClickListener) kept(map, "onMarkerClickListener")).onMarkerClick(marker);
        View window = ((TencentMap.InfoWindowAdapter) kept(map, "infoWindowAdapter")).getInfoWindow(marker);
        View delete = window.findViewById(R.id.iv_right1);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();

        Await.until("the reloaded addresses", () -> titles(map).equals(List.of("西区训练场")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only stays is left on the server for relevance 901.
        assertEquals(List.of(stays), store.sites("901").stream().map(s -> s.get("id").getAsInt()).collect(Collectors.toList()));
    }

    @Test
    public void addOpensTheAddressFormOfTheRelevance() throws Exception {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        // ARouter keeps the context of its first init, an Application of an earlier test.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        MapsActivity maps = open("1", 1, 0);
        // The form is expected to open with the same relevance id under "id".
        maps.findViewById(R.id.add).performClick();

        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("id"));
    }

    @Test
    public void aFailedDeleteHidesTheLoadingAndSaysWhy() {
        Store store = LocalServer.get().store();
        int stays = store.addSite(site("902", "南区训练场"));
        // gone is deleted on the server while the page still lists it, so the page's own delete of
        // it is refused with the message checked below.
        int gone = store.addSite(site("902", "旧南区训练场"));
        MapsActivity maps = open("902", stays, 0);
        TencentMap map = map(maps);
        Await.until("the addresses", () -> titles(map).size() == 2);
        store.deleteSite(gone);

        Marker marker = markers(map).get(1);
        View window = ((TencentMap.InfoWindowAdapter) kept(map, "infoWindowAdapter")).getInfoWindow(marker);
        window.findViewById(R.id.iv_right1).performClick();

        Await.until("the refusal", () -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog opened for the delete is hidden again after the failure.
        assertFalse(maps.getLOAD_DIALOG().isShowing());
    }

    @Test
    public void comingBackReloadsTheAddressesWithoutDoublingThem() {
        LocalServer.get();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MapsActivity.class)
                .putExtra("id", "1").putExtra("itemid", 2).putExtra("type", 1);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        MapsActivity maps = controller.get();
        TencentMap map = map(maps);
        Await.until("the addresses", () -> titles(map).size() == 2);

        // restart runs onRestart and onStart again; afterwards the list must show the same two
        // titles, not four.
        controller.pause().stop().restart().start().resume();
        // Waits until the reload's loading dialog is gone before comparing titles.
        Await.until("the reload", () -> !maps.getLOAD_DIALOG().isShowing());
        assertEquals(List.of("东区训练场", "北区训练场"), titles(map));
    }

    @Test
    public void aRequestThatCannotReachTheServerFailsWithItsOwnError() {
        String[] failed = new String[1];
        // A BasePresenter whose model fails at once with an IOException, as a request that cannot
        // reach the server would.
        BasePresenter<IAppRequest> offline =
                new BasePresenter<IAppRequest>(new DataCall<String>() {
                    @Override public void success(String data, Object... args) { }
                    @Override public void fail(String code, String msg) { failed[0] = msg; }
                }) {
                    @Override protected Observable getModel(Object... objects) {
                        return Observable.error(new IOException("offline"));
                    }
                };
        // reqeust subscribes to getModel's Observable; here only the failure path can run.
        offline.reqeust("x");
        Await.until("the failure", () -> failed[0] != null);
        assertEquals("offline", failed[0]);
    }
}

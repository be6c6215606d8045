/*
 * Robolectric tests of the map screen, reached as the app reaches it: a sparring-partner details
 * screen is built for the partner with relevance 3, its address is tapped, and the intent that tap
 * starts is used to build SignUpMapsActivity. The map's markers, camera target and info window
 * adapter are read from the map object by reflection. Navigation is checked by clearing the
 * recorded started activities, tapping the navigate button and reading the next intent. Map apps
 * are faked as installed through the shadow package manager, so each install can change which app
 * the next navigation targets.
 */
package com.example.module_signup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_signup.R;
import com.galmera.jiakao.server.Await;
import com.galmera.jiakao.server.LocalServer;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignUpMapsActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /** As the program gets there: the sparring details of partner 3, its address tapped (ARouter). */
    private SignUpMapsActivity openFromTheSparringAddress() throws Exception {
        // The address tap routes through ARouter, so its static launcher context is pointed at
        // this test's Application before any screen is built.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        Intent details = new Intent(app, PeilianActivity.class)
                .putExtra("token", LocalServer.get().store().findUser("13800000005").get("token").getAsString())
                .putExtra("relevance", "3");
        PeilianActivity peilian = Robolectric.buildActivity(PeilianActivity.class, details).setup().get();
        // The details load asynchronously from the local server, so the tap only happens after the
        // partner's name has been shown.
        Await.until("the sparring partner", () -> ((TextView) peilian.findViewById(R.id.name)).getText().toString().equals("李陪练"));
        peilian.findViewById(R.id.address).performClick();
        // The intent recorded from the address tap is passed unchanged to the map screen, so the
        // map receives exactly the extras the details screen put in it.
        Intent map = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SignUpMapsActivity.class, map).setup().get();
    }

    private static TencentMap map(SignUpMapsActivity maps) {
        // The map view is expected as the first child of the layout with id linear.
        return ((MapView) ((LinearLayout) maps.findViewById(R.id.linear)).getChildAt(0)).getMap();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent navigate(SignUpMapsActivity maps) {
        // Clearing first means a null result shows that this tap started nothing, rather than
        // returning an intent left over from an earlier tap.
        shadowOf(app).clearNextStartedActivities();
        maps.findViewById(R.id.button2).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsTheStoredPlaceWithItsInfoWindowOpen() throws Exception {
        SignUpMapsActivity maps = openFromTheSparringAddress();
        TencentMap map = map(maps);

        // markers, infoWindowShown and cameraTarget are read by field name, so these checks depend
        // on those fields of the map classes.
        List<Marker> markers = ReflectionHelpers.getField(map, "markers");
        assertEquals(1, markers.size());
        Marker marker = markers.get(0);
        assertEquals("李陪练", marker.getTitle());
        assertEquals("北京市朝阳区建国路5号李陪练", marker.getSnippet());
        assertTrue(ReflectionHelpers.<Boolean>getField(marker, "infoWindowShown"));
        LatLng centre = ReflectionHelpers.getField(map, "cameraTarget");
        assertEquals(39.9065, centre.latitude, 1e-9);
        assertEquals(116.4703, centre.longitude, 1e-9);

        // The adapter is called directly to build the window for the marker; the divider line in
        // it is expected to be hidden.
        View window = ReflectionHelpers.<TencentMap.InfoWindowAdapter>getField(map, "infoWindowAdapter").getInfoWindow(marker);
        assertEquals("李陪练", ((TextView) window.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.line).getVisibility());

        maps.findViewById(R.id.backa).performClick();
        assertTrue(maps.isFinishing());
    }

    @Test
    public void withoutAMapAppNavigationAsksForOne() throws Exception {
        SignUpMapsActivity maps = openFromTheSparringAddress();

        // With no map app installed, the tap starts no activity and only shows a toast.
        assertNull(navigate(maps));
        assertEquals("请安装第三方地图进行导航", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationGoesToTheFirstMapAppInstalled() throws Exception {
        SignUpMapsActivity maps = openFromTheSparringAddress();

        // Packages are added one at a time and never removed, so each navigation sees every
        // earlier install as well; the expected target moves from the Tencent URI to the AutoNavi
        // package to the Baidu URI as each app is added.
        install("com.tencent.map");
        assertEquals("qqmap://map/routeplan?type=drive&to=" + Uri.encode("北京市朝阳区建国路5号") + "&tocoord=39.9065,116.4703&policy=2&referer=驾考理论",
                navigate(maps).getDataString());
        install("com.autonavi.minimap");
        Intent amap = navigate(maps);
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // Only the start of the AutoNavi URI is checked; the failure message shows the whole
        // string.
        assertTrue(amap.getDataString(), amap.getDataString().startsWith("androidamap://navi?sourceApplication=驾考理论&poiname=" + Uri.encode("李陪练")));
        install("com.baidu.BaiduMap");
        assertEquals("baidumap://map/direction?&origin=39.9065,116.4703&destination=" + Uri.encode("北京市朝阳区建国路5号") + "&mode=driving",
                navigate(maps).getDataString());
    }
}

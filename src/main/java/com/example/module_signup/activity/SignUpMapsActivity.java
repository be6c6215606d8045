/*
 * Shows one driving school on a Tencent map and hands navigation to an installed map app. onCreate
 * parses the stored address JSON into a JiaxiaoBean, adds a MapView to the layout, wires the back
 * and navigate buttons, then places the school marker through initMarker. The navigate button
 * checks installed packages with isAvilible in a fixed order: com.baidu.BaiduMap, then
 * com.autonavi.minimap, then com.tencent.map. Every lifecycle override forwards to mapView, which
 * is only assigned in onCreate.
 */
package com.example.module_signup.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module_base.activity.BaseActivity;
import com.example.module_base.utils.ToastUtils;
import com.example.module_signup.bean.JiaxiaoBean;
import com.example.provider.R;
import com.google.gson.Gson;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter registers the activity under this exact path string, so callers must use the same
 * spelling and case.
 */
@Route(path = "/SigNup/SignUpMapsActivity")
public class SignUpMapsActivity
        extends BaseActivity {


    /**
     * Created in code rather than taken from the layout, and the lifecycle callbacks below call
     * into it.
     */
    private MapView mapView;
    private TencentMap tencentMap;
    private List<Marker> mMarkers;

    @Override
    public void initView() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onNetChange(boolean isNetConnect) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.module_signup.R.layout.activity_sign_up_maps);
        // The school's name, site and coordinates all come from this one JSON string held on the
        // user object.
        String address_json = getUserType().getAddress_json();
        Log.e("mapssign", "======" + address_json);
        JiaxiaoBean jiaxiaoBean = new Gson().fromJson(address_json, JiaxiaoBean.class);


        ImageView back = findViewById(com.example.module_signup.R.id.backa);

        LinearLayout linear = findViewById(com.example.module_signup.R.id.linear);
        Button button = findViewById(com.example.module_signup.R.id.button2);
        // The map view is built programmatically and appended to the linear container; tencentMap
        // comes from this view.
        mapView = new MapView(this);
        linear.addView(mapView);
        tencentMap = mapView.getMap();

        back.setOnClickListener(v -> finish());

        button.setOnClickListener(v -> {

            // Only the first installed app in the preference order is used, even when several are
            // present.
            if (isAvilible(this, "com.baidu.BaiduMap")) {
                baidu(jiaxiaoBean);
            } else if (isAvilible(this, "com.autonavi.minimap")) {
                Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://navi?sourceApplication=" + "驾考理论" + "&poiname=" + Uri.encode(jiaxiaoBean.getName()) + "&lat=+" + jiaxiaoBean.getLatitude() + "&lon=" + jiaxiaoBean.getLongitude() + "&dev=0&style=2"));
                // Setting the package limits the VIEW intent to that app, so no chooser appears.
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
            } else if (!isAvilible(this, "com.tencent.map")) {
                Toast.makeText(this, "请安装第三方地图进行导航", Toast.LENGTH_SHORT).show();
            } else {
                // Concatenating with the empty string turns the coordinates into the string
                // parameters that openTencentMap expects.
                openTencentMap(this,jiaxiaoBean.getSite(),""+jiaxiaoBean.getLatitude(),""+jiaxiaoBean.getLongitude());
            }


        });
        initMarker(jiaxiaoBean);

    }

    /**
     * 调用百度地图导航
     *
     * @param jiaxiaoBean jiaxiaoBean
     */
    private void baidu(JiaxiaoBean jiaxiaoBean) {
        // Origin is built as "latitude,longitude", so 30.5 and 114.3 give "30.5,114.3", while the
        // destination is the encoded site text.
        String LOCATION = jiaxiaoBean.getLatitude() + "," + jiaxiaoBean.getLongitude();
        String site = jiaxiaoBean.getSite();
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?" + "&origin=" + LOCATION + "&destination=" + Uri.encode(site) + "&mode=driving"));
        // If no app handles the baidumap scheme, startActivity throws, and the catch shows a toast
        // instead of crashing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.INSTANCE.success("没有安装百度地图");
        }
    }

    /**
     * Places a single marker at the school, centres the camera on it and opens its info window at
     * once.
     */
    private void initMarker(JiaxiaoBean jiaxiaoBean) {
        // Both coordinates go through Double.valueOf before the LatLng is built.
        LatLng latLng = new LatLng(Double.valueOf(jiaxiaoBean.getLatitude()),Double.valueOf( jiaxiaoBean.getLongitude()));
        Marker marker = tencentMap.addMarker(new MarkerOptions(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(0.0F))
                .title(jiaxiaoBean.getName())
                .snippet(jiaxiaoBean.getSite() + jiaxiaoBean.getName()));
        // The camera target is read back from the marker's position, so it matches where the
        // marker was placed.
        LatLng latLng1 = new LatLng(Double.valueOf(marker.getPosition().getLatitude()), Double.valueOf(marker.getPosition().getLongitude()));
        tencentMap.getProjection().toScreenLocation(latLng1);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng1);
        tencentMap.moveCamera(cameraUpdate);
        // The adapter applies to every marker on this map; returning null from getInfoContents
        // leaves the whole window to getInfoWindow.
        tencentMap.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                View mView = View.inflate(SignUpMapsActivity.this, R.layout.view_map_infowindow, null);
                TextView tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
                TextView tv_msg1 = (TextView) mView.findViewById(R.id.tv_msg1);
                LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.line);
                TextView iv_right = (TextView) mView.findViewById(R.id.iv_right);
                TextView textView = (TextView) mView.findViewById(R.id.iv_right1);
                // The line container is hidden, so the window shows only the title and snippet
                // text.
                linearLayout.setVisibility(View.GONE);
                tv_msg.setText(marker.getTitle());
                tv_msg1.setText(marker.getSnippet());
                return mView;
            }
        });
        // Showing the window right away means the user sees the school details without tapping the
        // marker.
        marker.getOptions().viewInfoWindow(true);
        marker.showInfoWindow();

    }

    /**
     * Collects the package name of every installed app and checks whether the requested name is
     * among them; a null list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断指定包名的应用是否已安装
        return packageNames.contains(packageName);
    }

    /**
     * Each lifecycle override calls super first and then the matching MapView method, so the map
     * follows the activity state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mapView.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }
     //第三方调起腾讯地图导航，并发送目的地地址、纬度和经度
    public void openTencentMap(Context context, String place, String lntStr, String lotStr) {
        try {
            if (context == null) return;
            // An empty place or coordinate returns without doing anything, and a null one throws
            // inside the try and is swallowed.
            if (place.isEmpty() || lntStr.isEmpty() || lotStr.isEmpty()) return;
            //端传递的地址信息如下：分别表示地名、纬度和经度
            String loc = Uri.encode(place) + "&tocoord=" + lntStr + "," + lotStr;
            //传递驾车的类型
            String type = "drive";
            //第三方应用名称
            String referer = "驾考理论";
            //通过在线Uri拼接处理
            String uri = "qqmap://map/routeplan?type=" + type + "&to=" + loc + "&policy=2&referer=" + referer;
            //调起导航
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // No package is set, so any app that handles the qqmap scheme may receive it; a launch
            // failure is caught below without feedback.
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }


}

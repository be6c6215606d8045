/*
 * Loads the addresses linked to one relevance id, shows them as markers on a Tencent map, and lets
 * the user start navigation in an installed map app or delete an address. onCreate reads the
 * intent extras, builds the two presenters, adds a MapView and sends the first list request.
 * AddressCall.success parses the JSON, redraws every marker, fits the camera and installs the info
 * window and marker-click handlers. A delete request goes through DeleAddressCall, whose success
 * sends the list request again so the map redraws; onRestart reloads the same way. The callbacks
 * share itemid, type and selectedIndex to decide which marker is centred and which controls are
 * shown.
 */
package com.example.provider.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_base.activity.BaseActivity;
import com.example.module_base.utils.FullScreenUtil;
import com.example.module_base.utils.LogUtils;
import com.example.module_base.utils.ToastUtils;
import com.example.provider.R;
import com.example.provider.adapter.MapInfoWinAdapter;
import com.example.provider.bean.MapAddressBean;
import com.example.provider.bean.Poitem;
import com.example.provider.presenter.AddressDeleteMapPresenter;
import com.example.provider.presenter.AddressMapPresenter;
import com.example.provider.utils.DataCall;
import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapsActivity extends BaseActivity  {

    /**
     * Created in onCreate and added to the linear container; every lifecycle override forwards to
     * it, so it must exist before onStart runs.
     */
    private MapView mapView;

    /**
     * Taken from mapView.getMap(); markers, camera moves and listeners are all set through it.
     */
    private TencentMap tencentMap;

    /**
     * Value of the "id" extra; it is sent as "relevance" in every list request and passed as "id"
     * to the add screen.
     */
    private String id2;

    private AddressMapPresenter addressMapPresenter;

    private AddressDeleteMapPresenter deleteAddressMapPresenter;


    /**
     * Value of the "itemid" extra, -1 when absent; the entry whose id equals it becomes the
     * initial centre of the map.
     */
    private int itemid =-1;

    /**
     * Value of the "type" extra, -1 when absent: 1 hides the add button, 0 shows the delete
     * control in info windows, 9 hides the line layout; it is also handed to MapInfoWinAdapter.
     */
    private int type;

    /**
     * Index into the current marker list, -1 for none; it is set on load when an id matches
     * itemid, updated on marker click and reset to 0 before a delete.
     */
    int selectedIndex=-1;



    /**
     * 初始化view
     */
    @Override
    public void initView() {

    }

    /**
     * 网络状态改变
     *
     * @param isConnected
     */
    @Override
    public void onNetChange(boolean isConnected) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, and the extras must be read
        // before id2 is put into the request.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);

        // Both privacy flags are set before the MapView is constructed on the lines below.
        TencentMapInitializer.setAgreePrivacy(true);
        TencentLocationManager.setUserAgreePrivacy(true);


        id2 = getIntent().getStringExtra("id");
        itemid = getIntent().getIntExtra("itemid", -1);
        type = getIntent().getIntExtra("type", -1);
        FullScreenUtil.getInstance().fullScreen(this, true);
        // Each presenter reports back through its own callback: list results go to AddressCall and
        // delete results go to DeleAddressCall.
        addressMapPresenter = new AddressMapPresenter(new AddressCall());
        deleteAddressMapPresenter = new AddressDeleteMapPresenter(new DeleAddressCall());
        final TextView add = findViewById(R.id.add);
        ImageView backa = findViewById(R.id.backa);
        LinearLayout linear = findViewById(R.id.linear);
        // The MapView is built in code and added to the container rather than inflated from the
        // layout.
        mapView = new MapView(this);
        linear.addView(mapView);
        backa.setOnClickListener((v) -> {
            finish();
        });
        // The request body is a map of "relevance" to id2, passed through getAES before it is
        // sent; AddressCall hides the loading dialog when the response arrives.
        HashMap<String, String> map3 = new HashMap<>();
        map3.put("relevance", id2);
        addressMapPresenter.reqeust(getAES(map3));
        // tencentMap is assigned here, after the request has been sent; AddressCall.success reads
        // it when drawing.
        tencentMap = mapView.getMap();
        // Several info windows can be open at once; onMarkerClick hides the other windows itself.
        tencentMap.enableMultipleInfowindow(true);
        if (type == 1) {
            add.setVisibility(View.GONE);
        }
        // Opens the add screen with id2; when the user returns, onRestart reloads the list so a
        // new address appears.
        add.setOnClickListener((v) -> {
            ARouter.getInstance().build("/User/AddressAddActivity")
                    .withString("id", id2)
                    .navigation();
        });

    }


    /**
     * Builds an info window adapter whose delete callback matches entries by site name, then
     * collects Poitems from the data; when itemid is -1 every entry is kept, otherwise only
     * entries whose id equals itemid.
     */
    private void initMarker(List<MapAddressBean.DataBean> data) {
        MapInfoWinAdapter infoWindowAdapter = new MapInfoWinAdapter(MapsActivity.this, type);
        infoWindowAdapter.setOnlistener(new MapInfoWinAdapter.onDeleterListener() {
            @Override
            public void onDeleteListener(String siteName) {
                // Each entry whose site equals siteName sends its own delete request, so two
                // entries with the same site both get deleted.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getSite().equals(siteName)) {
                        HashMap<String, String> map3 = new HashMap<>();
                        map3.put("id", data.get(i).getId() + "");
                        deleteAddressMapPresenter.reqeust(getAES(map3));
                        getLOAD_DIALOG().setMessage("加载中...");
                        getLOAD_DIALOG().show();
                    }
                }
            }
        });
        List<Poitem> poitemList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (itemid != -1) {
                if (data.get(i).getId() == itemid) {
                    // Double.valueOf throws NumberFormatException if the latitude or longitude
                    // string is not numeric.
                    poitemList.add(new Poitem(Double.valueOf(data.get(i).getLatitude()), Double.valueOf(data.get(i).getLongitude()), "",
                            "", data.get(i).getBaidu(), data.get(i).getSite(), data.get(i).getName()));
                }
            } else {
                poitemList.add(new Poitem(Double.valueOf(data.get(i).getLatitude()), Double.valueOf(data.get(i).getLongitude()), "",
                        "", data.get(i).getBaidu(), data.get(i).getSite(), data.get(i).getName()));
            }
            // Logs the coordinates of every entry, whether or not it passed the itemid filter.
            LogUtils.INSTANCE.e("ssssssss", Double.valueOf(data.get(i).getLatitude()) + "================" + Double.valueOf(data.get(i).getLongitude()));
        }
    }

    private void initPoint(double latitude, double longitude) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Reloads the list for the same relevance id whenever the activity comes back to the
     * foreground, such as after the add screen, and shows the loading dialog that AddressCall
     * hides.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mapView.onRestart();
        HashMap<String, String> map3 = new HashMap<>();
        map3.put("relevance", id2);
        addressMapPresenter.reqeust(getAES(map3));
        getLOAD_DIALOG().setMessage("加载中...");
        getLOAD_DIALOG().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    /**
     * Builds a qqmap route-plan URI for driving to the address at the given coordinates; only the
     * address is URL-encoded. For example, address "A", latitude 39.9 and longitude 116.4 give
     * "...&to=A&tocoord=39.9,116.4&policy=2...". Nothing happens if the context is null or any
     * string is empty. Any exception, including one from a null string or from no activity
     * handling the URI, is caught and ignored.
     */
    public void openTencentMap(Context context, String address2, String the_Particular_latitude,
                               String the_detailed_longitude) {
        try {
            if (context != null && !address2.isEmpty() && !the_Particular_latitude.isEmpty() && !the_detailed_longitude.isEmpty()) {
                String mapStr = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(address2) + "&tocoord=" + the_Particular_latitude + "," + the_detailed_longitude
                        + "&policy=2&referer=驾考理论";
                Intent mIntentTencent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mapStr));
                context.startActivity(mIntentTencent);
            }

        } catch (Exception e) {

        }
    }


    /**
     * Handles the address-list response and rebuilds every marker and handler on the map.
     */
    private class AddressCall implements DataCall<String> {
        @Override
        public void success(String data, Object... args) {
            LogUtils.INSTANCE.e("addressMapPresenter", data);
            getLOAD_DIALOG().hide();
            MapAddressBean mapAddressBean = new Gson().fromJson(data, MapAddressBean.class);
            // With null or empty data nothing is redrawn, and the markers already on the map stay
            // because the clear only happens inside this branch.
            if (mapAddressBean.getData() != null) {
                if (mapAddressBean.getData().size() > 0) {
                    // Jumps to the first entry at once, before the animated bounds move further
                    // down.
                    LatLng latLng = new LatLng(Double.valueOf(mapAddressBean.getData().get(0).getLatitude()), Double.valueOf(mapAddressBean.getData().get(0).getLongitude()));
                    tencentMap.getProjection().toScreenLocation(latLng);
                    tencentMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    // Removes the old markers before adding new ones, so repeated reloads do not
                    // stack duplicates.
                    tencentMap.clearAllOverlays();
                    List<LatLng> pointsList = new ArrayList<>();
                    List<Marker> markerList = new ArrayList<>();
                    // Index i is the same in markerList, pointsList and getData(); both click
                    // handlers rely on this to map a marker back to its data entry.
                    for (int i = 0; i < mapAddressBean.getData().size(); i++) {
                        LatLng latLng2 = new LatLng(Double.valueOf(mapAddressBean.getData().get(i).getLatitude()), Double.valueOf(mapAddressBean.getData().get(i).getLongitude()));
                        Marker infoMarker = tencentMap.addMarker(new MarkerOptions(latLng2)
                                .icon(BitmapDescriptorFactory.defaultMarker(0.0F))
                                .title(mapAddressBean.getData().get(i).getName())
                                .snippet(mapAddressBean.getData().get(i).getSite() + mapAddressBean.getData().get(i).getName()));
                        pointsList.add(latLng2);
                        markerList.add(infoMarker);
                        infoMarker.getOptions().viewInfoWindow(true);
                        // selectedIndex changes only on a match, so otherwise it keeps its earlier
                        // value, such as 0 after a delete or the index of the last clicked marker.
                        if (mapAddressBean.getData().get(i).getId() == itemid){
                            selectedIndex = i ;
                        }

                    }

                    LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
                    LatLngBounds.Builder include = latLngBounds.include(pointsList);

                    // The bounds cover every point, and the camera fits them with 100 padding
                    // around the chosen centre. If selectedIndex is out of range, for example 4
                    // after the list shrinks to 3, the centre falls back to point 0.
                    LatLngBounds builder = include.build();
                    // 没有选中的地址时以第一个点为中心
                    tencentMap.animateCamera(CameraUpdateFactory.newLatLngBoundsWithMapCenter(builder,
                            pointsList.get(selectedIndex >= 0 && selectedIndex < pointsList.size() ? selectedIndex : 0), 100));


                    // Only getInfoWindow supplies a view, and it inflates a fresh one on every
                    // call, filling it from the marker's title and snippet.
                    tencentMap.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
                        @Override
                        public View getInfoContents(Marker marker) {
                            return null;
                        }
                        @Override
                        public View getInfoWindow(Marker marker) {
                            View infoWindow = View.inflate(MapsActivity.this, R.layout.view_map_infowindow, null);
                            TextView msg = (TextView) infoWindow.findViewById(R.id.tv_msg);
                            TextView msg1 = (TextView) infoWindow.findViewById(R.id.tv_msg1);
                            LinearLayout line = (LinearLayout) infoWindow.findViewById(R.id.line);
                            TextView tv_right = (TextView) infoWindow.findViewById(R.id.iv_right);
                            TextView tv_right1 = (TextView) infoWindow.findViewById(R.id.iv_right1);
                            if (type == 0) {
                                tv_right1.setVisibility(View.VISIBLE);
                            }
                            if (type==9){
                                line.setVisibility(View.GONE);
                            }
                            // 文本内容可以从marker的title上取
                            msg.setText(marker.getTitle());
                            msg1.setText(marker.getSnippet());

                            // Navigation tries Baidu Map first, then Amap, then Tencent Map, each
                            // detected by package name through isAvilible; if none is found a
                            // toast asks the user to install one.
                            tv_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isAvilible(MapsActivity.this, "com.baidu.BaiduMap")) {
                                        LogUtils.INSTANCE.e("geo:" + marker.getPosition().latitude + "," + marker.getPosition().longitude + "?q=" + marker.getTitle());
                                        baidu(marker.getPosition(), marker.getSnippet());
                                    } else {
                                        if (isAvilible(MapsActivity.this, "com.autonavi.minimap")) {
                                            // The marker title is passed as poiname, and
                                            // setPackage limits the intent to the Amap app.
                                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "驾考理论" + "&poiname=" +
                                                    Uri.encode(marker.getTitle()) + "&lat=+" + marker.getPosition().latitude + "&lon=" + marker.getPosition().longitude + "&dev=0&style=2"));
                                            intent1.setPackage("com.autonavi.minimap");
                                            startActivity(intent1);
                                        } else {
                                            if (isAvilible(MapsActivity.this, "com.tencent.map")) {
                                                // The coordinates are turned into strings by
                                                // concatenation so they match openTencentMap's
                                                // parameters.
                                                openTencentMap(MapsActivity.this, marker.getSnippet(), marker.getPosition().latitude + "", marker.getPosition().longitude + "");
                                            } else {
                                                Toast.makeText(MapsActivity.this, "请安装第三方地图进行导航", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }
                                }
                            });
                            // Finds the clicked marker's index and uses the same index into the
                            // data for the id. The overlays are cleared and selectedIndex is set
                            // to 0 before the request; DeleAddressCall.success then reloads the
                            // list.
                            tv_right1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for (int i = 0; i < markerList.size(); i++) {
                                        if (markerList.get(i).getId().equals(marker.getId())) {
                                            selectedIndex = 0;
                                            tencentMap.clearCache();
                                            tencentMap.clearAllOverlays();
                                            HashMap<String, String> map3 = new HashMap<>();
                                            map3.put("id", mapAddressBean.getData().get(i).getId() + "");
                                            deleteAddressMapPresenter.reqeust(getAES(map3));
                                            getLOAD_DIALOG().setMessage("加载中...");
                                            getLOAD_DIALOG().show();
                                            break;
                                        }
                                    }

                                }
                            });

                            return infoWindow;

                        }
                    });
                    tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // Centres on the clicked marker and shows its window, hides every
                            // other window and records the index. Returning true consumes the
                            // click.
                            for (int i = 0; i < markerList.size(); i++) {
                                if (markerList.get(i).getId().equals(marker.getId())) {
                                    LatLng latLng = new LatLng(Double.valueOf(mapAddressBean.getData().get(i).getLatitude()), Double.valueOf(mapAddressBean.getData().get(i).getLongitude()));
                                    tencentMap.getProjection().toScreenLocation(latLng);
                                    tencentMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                    markerList.get(i).showInfoWindow();
                                    selectedIndex = i;
                                } else {
                                    markerList.get(i).hideInfoWindow();
                                }
                            }
                            return true;
                        }
                    });
                }
            }
        }

        @Override
        public void fail(String code, String msg) {
            // Hides the loading dialog and shows the server message, or a default text when msg is
            // null.
            getLOAD_DIALOG().hide();
            Toast.makeText(MapsActivity.this, msg == null ? "加载失败" : msg, Toast.LENGTH_SHORT).show();
        }
    }

    //删除地址回调
    private class DeleAddressCall implements DataCall<String> {
        @Override
        public void success(String data, Object... args) {
            // After a delete succeeds, the same relevance list is requested again so AddressCall
            // redraws the remaining markers.
            getLOAD_DIALOG().hide();
            ToastUtils.INSTANCE.success("删除成功");
            HashMap<String, String> map3 = new HashMap<>();
            map3.put("relevance", id2);
            addressMapPresenter.reqeust(getAES(map3));
            getLOAD_DIALOG().setMessage("加载中...");
            getLOAD_DIALOG().show();
        }

        @Override
        public void fail(String code, String msg) {
            // Hides the dialog and shows the server message, or a default text when msg is null.
            getLOAD_DIALOG().hide();
            Toast.makeText(MapsActivity.this, msg == null ? "删除失败" : msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * description ：判断指定的应用程序是否已经安装
     *
     * @param context
     * @param packageName 应用的 packName
     * @return 是否已安装
     */
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        // Collects every installed package name, then checks it with contains, so the result is
        // true only on an exact name match.
        List<String> pName = new ArrayList<String>();
        // 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);
    }

    /**
     * Builds a Baidu Map driving-direction URI with the given position as origin and the
     * URL-encoded snippet as destination. No package is set, so any app handling the scheme may
     * open it; if starting it throws, a toast is shown instead.
     */
    private void baidu(LatLng current, String snippet) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?&origin=" + current.latitude + "," + current.longitude + "&destination=" + Uri.encode(snippet) + "&mode=driving"));
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.INSTANCE.success("没有安装百度地图");
        }
    }


}

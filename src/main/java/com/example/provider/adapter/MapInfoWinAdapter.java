/*
 * Builds a map info-window view for an Activity and starts driving navigation in outside map apps.
 * initView inflates view_map_infowindow, puts mTitle and mSnippet into its two message texts, and
 * uses type to show or hide parts of the layout. baidu passes mSnippet as a Baidu Maps
 * destination, and openTencentMap passes a named coordinate to Tencent Maps. isAvilible looks for
 * one package name among the installed packages.
 */
package com.example.provider.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.module_base.utils.ToastUtils;
import com.example.provider.R;

import java.util.ArrayList;
import java.util.List;

public class MapInfoWinAdapter {

    private Activity mContext;
    private TextView mTvMsg;
    private TextView mIvRight;
    private TextView mIvRight1;
    private TextView tv_msg1;



    private ImageView mIvLeft;
    /**
     * In initView, 0 shows the second right-hand button and 9 hides the view with id line; other
     * values keep the layout's defaults.
     */
    private int type;
    private String mTitle;
    private String mSnippet;

    public MapInfoWinAdapter(Activity context,int type) {
        this.mContext = context;
        this.type=type;
    }


    public void setOnlistener(MapInfoWinAdapter.onDeleterListener onlistener) {
        this.onlistener = onlistener;
    }

    private MapInfoWinAdapter.onDeleterListener onlistener;
    public interface onDeleterListener{
        //自定义接口
        void onDeleteListener(String info);
    }
    @NonNull
    private View initView() {
        // The view is inflated with a null parent, so the root's layout params from the XML are
        // not applied until the caller attaches it.
        View infowindow=LayoutInflater.from(mContext).inflate(R.layout.view_map_infowindow, null);
        LinearLayout line= (LinearLayout) infowindow.findViewById(R.id.line);
        mTvMsg = (TextView) infowindow.findViewById(R.id.tv_msg);
        tv_msg1 = (TextView) infowindow.findViewById(R.id.tv_msg1);

        mIvLeft = (ImageView) infowindow.findViewById(R.id.iv_left);
        mIvRight = (TextView) infowindow.findViewById(R.id.iv_right);
        mIvRight1= (TextView) infowindow.findViewById(R.id.iv_right1);

        mTvMsg.setText(mTitle);
        tv_msg1.setText(mSnippet);
        mIvRight.setTag("");
        if (type==0){
            mIvRight1.setVisibility(View.VISIBLE);
        }
        if (type==9){
            line.setVisibility(View.GONE);
        }




        return infowindow;
    }


    private void baidu() {

        String lon=mSnippet;
        Intent i1 = new Intent();
        // mSnippet, URI-encoded, is the destination. If no app handles the URI,
        // startActivity throws and a toast is shown instead.
        i1.setData(Uri.parse("baidumap://map/direction?&destination="+Uri.encode(lon)+"&mode=driving"));
        try {
            mContext.startActivity(i1);
        }catch (Exception e){
            ToastUtils.INSTANCE.success("没有安装百度地图");
        }

    }



    private boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Builds the list of all installed package names and checks for an exact match; a null
        // package list gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(5);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名
    }


    public void openTencentMap(Context context,String name,String lat,String lng){
        try {
            // A null context, or an empty name, latitude or longitude, returns without launching
            // anything. A null string, or no app for the URI, throws inside the try and is
            // swallowed, so the call fails silently.
            if (context == null||name.isEmpty()|| lat.isEmpty() || lng.isEmpty()) {
                return;
            }
            // Only name is URI-encoded; lat and lng go into tocoord raw, as "lat,lng", with drive
            // as the route type.
            String url = "qqmap://map/routeplan" + "?type=drive"+"&to="
                    + Uri.encode(name) + "&tocoord=" + lat + "," + lng + "&policy=2&referer=驾考理论";

            // 界面显示路线规划
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }catch (Exception e){

        }

    }
}

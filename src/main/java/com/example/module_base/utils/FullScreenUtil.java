/*
 * Sets up an Activity window's status bar for edge-to-edge layout. Each method sets the bar colour
 * and replaces the decor view's system UI flags so content draws under the bar. It also enables
 * system bar background drawing so the colour shows. One shared, stateless instance comes from a
 * lazily loaded holder class.
 */
package com.example.module_base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**全屏沉浸
 *
 */
public class FullScreenUtil {
    public static FullScreenUtil getInstance() {
        return FullScreenUtilBuilder.getInstance2();
    }
    /**全屏设置
     * @param activity      activity
     * @param show          是否使用浅色状态栏模式（深色图标）
     */
    public void fullScreen(Activity activity, boolean show) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int option = 0;
        if (show) {
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏透明色
            // With show true the flags are LAYOUT_STABLE 0x100, LAYOUT_FULLSCREEN 0x400 and
            // LIGHT_STATUS_BAR 0x2000, which gives 0x2500 and dark icons; the else branch gives
            // 0x500 and light icons.
            option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            window.setStatusBarColor(Color.BLACK);
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // setSystemUiVisibility replaces the whole flag set, so any flags set earlier, such as
        // hidden navigation, are cleared.
        decorView.setSystemUiVisibility(option);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 修改标记位，执行绘制系统状态栏背景
    }

    public void setImmersionModel(Activity activity) {
        final Window window = activity.getWindow();
        // A translucent status flag would override the colour set below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        window.getDecorView().setSystemUiVisibility(vis);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private static class FullScreenUtilBuilder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static final FullScreenUtil instance = new FullScreenUtil();

        static FullScreenUtil getInstance2() {
            return instance;
        }
    }

    private FullScreenUtil() {
    }

    /**全屏设置
     * @param activity      activity
     * @param show          是否使用浅色状态栏模式（深色图标）
     * @param color         状态栏颜色
     */
    public void fullScreen(Activity activity, boolean show, int color) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int option = 0;
        if (show) {
            // Both branches apply the same colour; show only decides whether LIGHT_STATUS_BAR is
            // added.
            window.setStatusBarColor(color);
            option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            window.setStatusBarColor(color);
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(option);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 修改标记位，执行绘制系统状态栏背景
    }
}

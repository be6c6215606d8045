/*
 * Builds and shows a full-screen loading dialog with a message, and dismisses one. The static
 * isclose flag records whether the last dialog was closed. createLoadingDialog resets it to false,
 * and closeDialog sets it only when it actually dismisses a dialog that is showing.
 */
package com.example.provider.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.provider.R;

public class DialogUtil {

    //标记
    public static boolean isclose=false;
    /**
     * 关闭dialog
     */
    public static void closeDialog(Dialog mDialog) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            isclose=true;
        }
    }
    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        isclose=false;


        LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.activity_loading,null);// 得到加载view
        // Only this inner LinearLayout, not the inflated root, becomes the dialog content below.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.dialog_loading_tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));//设置布局
        Window w = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The window itself is also made to fill the screen, matching the content layout params
        // set above.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        w.setGravity(Gravity.CENTER);
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.PopWindowAnimStyle);
        // Already shown on return, so callers only keep the reference to pass to closeDialog
        // later.
        loadingDialog.show();
        return loadingDialog;
    }

}

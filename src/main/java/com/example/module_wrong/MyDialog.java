/*
 * Shows and hides one modal loading dialog whose layout displays a message passed in by the
 * caller. Before building a new dialog, showLoading dismisses any dialog it still holds, so at
 * most one is tracked at a time. Both methods rely on the context field being set beforehand.
 */
package com.example.module_wrong;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyDialog {

    private Dialog mLoadingDialog;
    protected Context context;


    /**
     * The reference is cleared after dismissing, so a repeated call does nothing and showLoading
     * can tell that no dialog is held.
     */
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    // 加载框
    public void showLoading(String text) {
        //获得Dialog布局
        View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_wrong, null);
        //自定义Dialog布局中的控件
        TextView text2 = (TextView) loadingView.findViewById(R.id.text);
        text2.setText(text);
        // Progress dialog
        dismissLoading();
        // The old dialog was dismissed just above. Assigning the field without that step would
        // drop the only reference to a dialog still on screen.
        mLoadingDialog = new Dialog(context, R.style.LightProgressDialog);
        // 点击后是否可以取消
        mLoadingDialog.setCancelable(true);
        // Match-parent sizes make the inflated layout fill the dialog window.
        mLoadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));//设置布局
        mLoadingDialog.show();
    }
}

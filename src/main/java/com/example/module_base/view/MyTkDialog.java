/*
 * Shows a modal dialog with a title, two message lines, an optional bitmap and one confirm button,
 * and the first message can instead become the hint of an input field. Setters store values that
 * onCreate copies into the views once, so they must run before the first show. In edit mode the
 * confirm button passes the trimmed input to the edit listener; otherwise it calls the plain
 * listener.
 */
package com.example.module_base.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.example.module_base.R;

public class MyTkDialog extends Dialog {

    private String titleStr;
    private TextView titleTV;
    private String messageStr;
    private String messageStr1;
    private TextView message;
    private TextView message1;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickEditListener yesOnclickListsener;
    private Button yes;
    private String yesStr, noStr;
    private Bitmap drawable;
    private ImageView images;
    private EditText edit_number;
    /**
     * Set only through setEdit; it decides both how the first message is shown and which yes
     * listener the button uses.
     */
    private boolean isEdit = false;


    public MyTkDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {

        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        if (messageStr != null) {
            message.setText(messageStr);
        }

        if (messageStr1 != null) {
            message1.setText(messageStr1);
        }
        if (drawable != null) {
            images.setVisibility(View.VISIBLE);
            images.setImageBitmap(drawable);
        }
        // The first message moves into the input's hint, while message1 stays visible as written.
        if (isEdit) {
            message.setVisibility(View.GONE);
            edit_number.setHint(messageStr);
            edit_number.setVisibility(View.VISIBLE);

        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }

    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the listener for the current mode counts, so with edit mode on and just the
                // plain listener set, a click does nothing; closing the dialog is left to the
                // listener.
                if (isEdit ? yesOnclickListsener != null : yesOnclickListener != null) {
                    if (isEdit) {
                        // Trimmed, so "  5 " arrives as "5", and an empty field yields an empty
                        // string.
                        yesOnclickListsener.onYesOnclick(edit_number.getText().toString().trim());
                    }else {
                        yesOnclickListener.onYesOnclick();
                    }

                }
            }
        });
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        titleTV = findViewById(R.id.title);
        message = findViewById(R.id.message);
        message1 = findViewById(R.id.message1);
        images = findViewById(R.id.images);
        edit_number = findViewById(R.id.edit_number);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found before initData fills them and before initEvent wires the button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tkdialog);
        //设置点击外部是否删除
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();

    }

    /**
     * 设置确定按钮的显示内容和监听
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onyesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onyesOnclickListener;
    }
    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param onyesOnclickListsener 可传递EditText内容
     */
    public void onYesOnclickEditListener(String str, onYesOnclickEditListener onyesOnclickListsener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListsener = onyesOnclickListsener;
    }
    /**
     * Only true is stored, so a later call with false keeps edit mode on.
     */
    public void setEdit(boolean isEdit) {
        if (isEdit) {
            this.isEdit = isEdit;
        }
    }

    /**
     * 设置取消按钮的显示内容和监听
     */
    public void setNoOnclickListener(String str, onNoOnclickListener noOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = noOnclickListener;

    }

    public void setMessage(String message) {
        if (!"".equals(message)) {
            this.messageStr = message;

        }

    }

    /**
     * Same rule as setMessage: empty text keeps the earlier value, while null is stored and the
     * view keeps its layout text.
     */
    public void setMessage1(String message) {
        if (!"".equals(message)) {
            this.messageStr1 = message;

        }

    }

    /**
     * Overloads Dialog.setTitle for String arguments and feeds the layout's title view instead of
     * the window title.
     */
    public void setTitle(String title) {
        this.titleStr = title;

    }


    public void setMessageImage(Bitmap bitmap) {
        this.drawable = bitmap;
    }

    public interface onYesOnclickListener {
        public void onYesOnclick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickEditListener {
        public void onYesOnclick(String message);
    }
}

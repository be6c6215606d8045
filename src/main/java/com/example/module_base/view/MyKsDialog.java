/*
 * Shows a modal dialog with a title, a message, a progress ring, a time line, an optional bitmap
 * and yes/no buttons, and the message can instead become an input field. Callers fill the private
 * fields through the setters. onCreate then looks up the views, copies each stored value into them
 * once and attaches the button handlers, so setters only take effect if they run before the dialog
 * is first shown. In edit mode the yes button hands the trimmed input to the edit listener;
 * otherwise it calls the plain yes listener.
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

public class MyKsDialog extends Dialog {

    private String titleStr;
    private TextView titleTV;
    private String messageStr;
    private TextView message;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickEditListener yesOnclickListsener;
    private Button yes, no;
    private String yesStr, noStr;
    /**
     * Progress starts at 0 of 100 unless setProgess or setMaxProgess change it before onCreate.
     */
    private int progressStr = 0, progressMax = 100;
    private CircularProgressView progess;
    private TextView sysj;
    private String timeStr;
    private Bitmap drawable;
    private ImageView images;
    private EditText edit_number;
    /**
     * Chooses which yes listener the button calls and whether the message shows as a hint in the
     * input field.
     */
    private boolean isEdit = false;


    public MyKsDialog(@NonNull Context context, @StyleRes int themeResId) {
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
        progess.setProgress(progressStr);
        progess.setMax(progressMax);

        if (timeStr != null) {
            sysj.setText(timeStr);
        }
        if (drawable != null) {
            images.setVisibility(View.VISIBLE);
            images.setImageBitmap(drawable);
        }
        // In edit mode the message text moves into the input's hint, e.g. setMessage("Enter
        // count") shows as hint text while the message view is hidden.
        if (isEdit) {
            message.setVisibility(View.GONE);
            edit_number.setHint(messageStr);
            edit_number.setVisibility(View.VISIBLE);

        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the listener that matches the current mode is checked, so with isEdit true
                // and only the plain listener set, a click does nothing.
                if (isEdit ? yesOnclickListsener != null : yesOnclickListener != null) {
                    if (isEdit) {
                        // The input is trimmed, so "  12 " reaches the listener as "12", and an
                        // empty field yields an empty string.
                        yesOnclickListsener.onYesOnclick(edit_number.getText().toString().trim());
                    } else {
                        yesOnclickListener.onYesOnclick();
                    }

                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        titleTV = findViewById(R.id.title);
        progess = findViewById(R.id.progess);
        message = findViewById(R.id.message);
        sysj = findViewById(R.id.sysj);
        images = findViewById(R.id.images);
        edit_number = findViewById(R.id.edit_number);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tjdialog);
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
     * Only true is stored, so a later call with false leaves edit mode on.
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

    /**
     * An empty string is ignored and keeps the earlier message, while null is stored and leaves
     * the layout's text in place.
     */
    public void setMessage(String message) {
        if (!"".equals(message)) {
            this.messageStr = message;

        }

    }

    /**
     * Overloads Dialog.setTitle for String arguments and stores the text for the layout's title
     * view rather than the window title.
     */
    public void setTitle(String title) {
        this.titleStr = title;

    }

    public void setMaxProgess(int progressmax) {
        this.progressMax = progressmax;
    }

    public void setProgess(int progress) {
        this.progressStr = progress;
    }

    public void setTime(String time) {
        this.timeStr = time;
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

/*
 * Shows a confirm dialog built from the dialog layout: a title, a scrollable message, an optional
 * image, an optional text input, and yes and no buttons. The setters only store values. onCreate
 * runs when the dialog is first shown; it finds the views, copies the stored values in through
 * initData and attaches the click handlers. Changes made after that do not reach the views. Yes
 * calls the plain listener, or in edit mode the edit listener with the trimmed input, while no
 * calls its own listener; neither button closes the dialog itself.
 */
package com.example.module_base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.example.module_base.R;

import org.jetbrains.annotations.NotNull;

public class MyDialog extends Dialog {

    private onNoOnclickListener noOnclickListener;
    private onYesOnclickEditListener yesOnclickListsener;
    private onYesOnclickListener yesOnclickListener;
    private Button yes;
    private Button no;
    private View vv;
    private TextView titleTV;
    private TextView message;
    private EditText edit_number;
    private ImageView images;
    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private Bitmap drawable;
    /**
     * Visibility used for the no button and the vv view when no no-label was given. 0 equals
     * View.VISIBLE, so they stay shown unless setNoshow passes View.GONE or View.INVISIBLE.
     */
    private int gone = 0;
    /**
     * Parsed with Color.parseColor in initData, which throws IllegalArgumentException for a string
     * it cannot parse.
     */
    private String textColor = "#4D6CE0";
    private boolean isEdit = false;

    public void setYesTextColor( @NotNull String textColor) {
        this.textColor = textColor;
    }


    public MyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    private void initData() {
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        if (messageStr != null) {
            message.setText(messageStr);
        }

        if (drawable != null) {
            images.setVisibility(View.VISIBLE);
            images.setImageBitmap(drawable);
        }
        // Edit mode swaps the message view for the input field and reuses the message text as the
        // field's hint.
        if (isEdit){
            message.setVisibility(View.GONE);
            edit_number.setHint(messageStr);
            edit_number.setVisibility(View.VISIBLE);

        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        } else {
            no.setVisibility(gone);
            vv.setVisibility(gone);
        }
        yes.setTextColor(Color.parseColor(textColor));
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode decides which listener must be non-null: with isEdit true and only the
                // plain listener set, a click does nothing.
                if (isEdit ? yesOnclickListsener != null : yesOnclickListener != null) {
                    if (isEdit){
                        yesOnclickListsener.onYesOnclick(edit_number.getText().toString().trim());
                    }else {
                        yesOnclickListener.onYesOnclick();
                    }
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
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
        yes = this.findViewById(R.id.yes);
        no = this.findViewById(R.id.no);
        vv = this.findViewById(R.id.vv);
        titleTV = this.findViewById(R.id.title);
        message = this.findViewById(R.id.message);
        images = this.findViewById(R.id.images);
        edit_number = this.findViewById(R.id.edit_number);
        // Lets a long message scroll inside its TextView instead of being cut off.
        message.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog);
        // Touching outside the dialog does not close it; back-key cancelling keeps the Dialog
        // default.
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    public void onYesOnclickEditListener(String str, onYesOnclickEditListener onYesOnclickEditListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListsener = onYesOnclickEditListener;
    }

    public void setEdit(boolean edit) {
        // Only true is stored, so once edit mode is on, this setter cannot turn it off.
        if (edit) {
            isEdit = edit;
        }
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesOnclick();
    }
    public interface onYesOnclickEditListener {
        public void onYesOnclick(String edit_number);
    }

    public void setMessage(String message) {
        // An empty string keeps the previous message. null is stored, and initData then leaves the
        // layout's own text in place.
        if (!"".equals(message)) {
            messageStr = message;
        }

    }

    public void setMessageImage(Bitmap message) {
        drawable = message;

    }

    /**
     * A null label keeps the previous or layout text, but the listener is replaced even when it is
     * null.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setNoshow(int gone) {
        this.gone = gone;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it, so it only fills the
     * title view, not the window title.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    /**
     * A null label keeps the previous or layout text, but the listener is replaced even when it is
     * null.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

}

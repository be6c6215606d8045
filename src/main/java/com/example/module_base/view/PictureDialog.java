/*
 * Shows one image, loaded by Glide from a string source, in a dialog that is centered, spans the
 * full width and wraps its content vertically. Callers set the source and a flag through
 * setMessageImage before the dialog is first shown. onCreate runs initView, initData and initEvent
 * once, in that order, and reads both values only then. The flag is passed to the zoom layout and
 * also decides whether tapping the image closes the dialog, while taps on either surrounding
 * layout always close it.
 */
package com.example.module_base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.constraintlayout.widget.Constraints;

import com.bumptech.glide.Glide;
import com.example.module_base.R;

import org.jetbrains.annotations.NotNull;

public class PictureDialog extends Dialog {
    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickEditListener {
        void onYesOnclick(String eidt);
    }

    public PictureDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * The views must be looked up before initData and initEvent run, because both dereference the
     * view fields.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.picture_dialog);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        window.setLayout(Constraints.LayoutParams.MATCH_PARENT, Constraints.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        this.initView();
        this.initData();
        this.initEvent();
    }

    /**
     * This runs on each start, so the dialog's window hides the status and navigation bars
     * whenever it becomes visible.
     */
    protected void onStart() {
        super.onStart();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * A null source skips loading and leaves the image view as the layout defines it.
     */
    private void initData() {
        if (drawable != null){
            Glide.with(getContext()).load(drawable).into(images);
        }
        zoomLayout.setIsscale(isReal);
    }

    private void initEvent() {
        images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the flag is true, a tap on the image is ignored, so only the surrounding
                // layouts or an outside touch close the dialog.
                if (!getIsReal(PictureDialog.this)){
                    PictureDialog.this.dismiss();
                }

            }
        });
        relative1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureDialog.this.dismiss();
            }
        });

        relative2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureDialog.this.dismiss();
            }
        });
    }

    private void initView() {
        images = findViewById(R.id.images);
        relative1 = findViewById(R.id.relative1);
        relative2 = findViewById(R.id.relative2);
        zoomLayout = findViewById(R.id.zoom_layout);
    }
    /**
     * The anonymous listener uses this static accessor, which returns the flag set by
     * setMessageImage and is false by default.
     */
    static Boolean getIsReal(PictureDialog dialog) {
        return dialog.isReal;
    }
    public void setEdit(boolean b) {
    }
    private RelativeLayout relative1;
    private RelativeLayout relative2;
    private ImageView images;
    private String drawable;
    private Boolean isReal = false;
    private ZoomLayout zoomLayout;
    /**
     * This only takes effect if called before the first show, since onCreate reads both values
     * once.
     */
    public void setMessageImage(String drawable,boolean b) {
        this.drawable = drawable;
        this.isReal = b;
    }
    private String textColor = "#4D6CE0";

    public void setYesTextColor(@NotNull String color){
        this.textColor = color;
    }
}

/*
 * Shows a modal dialog with a title, one scrollable message view, yes and no buttons and an
 * optional ten-second countdown. Setters store values that onCreate copies into the views once,
 * and text from setMessage2 replaces text from setMessage in the same view and centers it. When
 * setStart(true) was called, the countdown line becomes visible and the timer runs. When it ends
 * it calls the no listener, the same callback as the no button. Pressing either button with a
 * listener set cancels the timer first, and onStop cancels it too.
 */
package com.example.module_base.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.example.module_base.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.jetbrains.annotations.NotNull;

public class MyRealExamTrueDialog extends Dialog {

    private String titleStr;//标题的文字
    private String messageStr;//提示框中的文字
    private String messageStr2;//答案对错的文字
    private String noStr;//取消按钮的文字
    private String yesStr;//确定按钮的文字

    /**
     * Visibility applied to the no button when no text was given for it; 0 is View.VISIBLE, so by
     * default the button stays shown.
     */
    private int gone = 0;//没有取消文字时取消按钮的可见性
    /**
     * Left by default; setMessage2 switches it to center, and it is applied only together with
     * that second message.
     */
    private int as = Gravity.LEFT;//消息文字的对齐方式

    private String textColor = "#4D6CE0";//确定的文字颜色

    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private onYesOnclickEditListener yesOnclickListsener;//确定按钮被点击了的监听器

    private TextView message;//提示框中的文字
    private TextView djs;//倒计时
    private TextView titleTV;//标题栏
    private Button yes;//确定按钮
    private Button no;//取消按钮

    private CountDownTimer timer;

    /**
     * Boxed Boolean that defaults to false; setStart autoboxes its argument.
     */
    private Boolean isStart = false;


    public MyRealExamTrueDialog(@NonNull Context context, @StyleRes int themeResId) {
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
        // Written after messageStr, so when both are set only this one shows: setMessage("A") with
        // setMessage2("B") displays B centered.
        if (messageStr2 != null) {
            message.setText(messageStr2);
            message.setGravity(as);
        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }

        if (noStr != null) {
            no.setText(noStr);
        } else {
            no.setVisibility(gone);
        }
        // The timer already exists here because onCreate builds it before initData; onStart
        // restarts it right after.
        if (isStart) {
            djs.setVisibility(View.VISIBLE);
            timer.start();
        }


    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled when either listener is set, but only the plain listener
                // is called.
                if (yesOnclickListener != null || yesOnclickListsener != null) {
                    timer.cancel();
                    if (yesOnclickListener != null) {
                        yesOnclickListener.onYesOnclick();
                    }
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    timer.cancel();
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initView() {

        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        titleTV = findViewById(R.id.title);
        message = findViewById(R.id.message);
        djs = findViewById(R.id.djs);
        message.setMovementMethod(ScrollingMovementMethod.getInstance());


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_true_exam_dialog);
        // Built before initView and initData because initData may start it. It counts 10100 ms in
        // 1000 ms steps, so the first tick shows 10100 % 60000 / 1000 = 10 seconds.
        timer = new CountDownTimer(10100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                @SuppressLint("SetTextI18n") NumberFormat decimalFormat = new DecimalFormat("##.##");
                djs.setText("页面将在" + decimalFormat.format(millisUntilFinished % 60000 / 1000) + "秒后自动返回");
            }

            @Override
            public void onFinish() {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        };
        //设置点击外部是否删除
        setCanceledOnTouchOutside(false);
        initView();
        initData();

        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cancelling first removes the countdown begun in initData, so start runs a single fresh
        // one from the full time.
        if (isStart) {
            timer.cancel();
            timer.start();
        }
    }

    @Override
    protected void onStop() {
        // Cancelled before the superclass call so no tick or finish callback runs once the dialog
        // has stopped.
        timer.cancel();
        super.onStop();
    }


    /**
     * 设置标题的文字
     */
    public void setTitle(String title) {
        this.titleStr = title;

    }

    /**
     * 设置呈现信息的文字
     */
    public void setMessage(String message) {
        if (!"".equals(message)) {
            this.messageStr = message;

        }
    }

    /**
     * 设置呈现信息的文字，并居中显示
     */
    public void setMessage2(String message) {
        // Empty input is ignored and leaves the gravity unchanged; any other value sets center
        // gravity, which is applied only when the stored text is not null.
        if (!"".equals(message)) {
            as = Gravity.CENTER;
            this.messageStr2 = message;
        }
    }

    /**
     * 设置没有取消文字时取消按钮的可见性
     */
    public void setNoshow(int gone) {

        // Takes a View visibility constant such as View.GONE or View.INVISIBLE; it matters only
        // when the no button has no text.
        this.gone = gone;
    }

    /**
     * 设置是否启动倒计时
     */
    public void setStart(boolean start) {

        // Read by initData and onStart, so it must be set before the dialog is first shown.
        this.isStart = start;
    }

    /**
     * 设置确定按钮的文字颜色
     */
    public void setYesTextColor(@NotNull String color) {

        this.textColor = color;
    }

    /**
     * 设置确定按钮的显示内容和监听
     */
    public void onYesOnclickEditListener(String str, onYesOnclickEditListener onyesOnclickListsener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListsener = onyesOnclickListsener;
    }

    /**
     * 设置确定按钮的显示内容和监听
     */
    public void setYesOnclickListener(String str, onYesOnclickListener yesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = yesOnclickListener;
    }

    /**
     * 设置取消按钮的显示内容和监听
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;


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

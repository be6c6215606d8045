/*
 * Shows a modal result dialog with a title, a scrollable message, a scrollable correct-answer
 * text, an image loaded by Glide from a string source and one confirm button whose text color can
 * be set. Setters store values that onCreate copies into the views once, so they must be called
 * before the first show. A ten-second CountDownTimer is created in onCreate and started in
 * onStart. It updates a countdown line every second and, when it ends, fires the same callbacks as
 * the button. Pressing the button cancels it first, and onStop cancels it as well.
 */
package com.example.module_base.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.bumptech.glide.Glide;
import com.example.module_base.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.jetbrains.annotations.NotNull;

public class MyRealExamDialog extends Dialog {

    private String titleStr;//标题的文字
    private String messageStr;//提示框中的文字
    private String messageStr2;//正确答案的文字
    private String drawable;//图片地址
    private String noStr;//取消按钮的文字
    private String yesStr;//确定按钮的文字

    /**
     * Parsed with Color.parseColor in initData, so it must be a form that method accepts, such as
     * #RRGGBB; otherwise creating the dialog throws.
     */
    private String textColor = "#4D6CE0";//确定的文字颜色

    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    /**
     * Receives the message view's current text; both yes listeners may be set, and then both are
     * called.
     */
    private onYesOnclickEditListener yesOnclickListsener;//确定按钮被点击了的监听器

    private TextView message;//提示框中的文字
    private TextView djs;//倒计时
    private TextView zqda;//正确答案
    private TextView titleTV;//标题栏
    private Button yes;//确定按钮
    private ImageView images;//图片

    /**
     * Kept so Glide can bind the image load to this context.
     */
    private Context context;

    /**
     * Created in onCreate, so the click handler, onStart and onStop rely on the dialog having been
     * created first.
     */
    private CountDownTimer timer;


    public MyRealExamDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void initData() {
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        if (messageStr != null) {
            message.setText(messageStr);
            message.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        if (messageStr2 != null) {
            zqda.setText(messageStr2);
            zqda.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // The string goes to Glide as its load source; when it is null the image view keeps its
        // layout content.
        if (drawable != null) {

            Glide.with(context)
                    .load(drawable)
                    .into(images);
        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }

        yes.setTextColor(Color.parseColor(textColor));
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither listener set the click is ignored and the countdown keeps running.
                if (yesOnclickListener != null || yesOnclickListsener != null) {
                    timer.cancel();
                    if (yesOnclickListener != null) {
                        yesOnclickListener.onYesOnclick();
                    }
                    if (yesOnclickListsener != null) {
                        // The edit listener gets the message view's displayed text, since this
                        // dialog has no input field.
                        yesOnclickListsener.onYesOnclick(message.getText().toString());
                    }
                }
            }
        });

    }


    private void initView() {
        yes = findViewById(R.id.queding);
        titleTV = findViewById(R.id.title);
        message = findViewById(R.id.message);
        djs = findViewById(R.id.djs);
        zqda = findViewById(R.id.zqda);
        images = findViewById(R.id.image);
        // Lets long message text scroll inside its view; initData sets this again when a message
        // is given.
        message.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_exm_dialog);
        //设置点击外部是否删除
        setCanceledOnTouchOutside(false);
        initView();
        initData();

        // Counts 10100 ms in 1000 ms steps. The first tick arrives with about 10100 ms left, shown
        // as 10100 % 60000 / 1000 = 10, then 9, 8 and so on, because integer division drops the
        // remainder.
        timer = new CountDownTimer(10100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The value is a whole number of seconds, so the pattern prints no decimal part.
                @SuppressLint("SetTextI18n") NumberFormat decimalFormat = new DecimalFormat("##.##");
                djs.setText("页面将在" + decimalFormat.format(millisUntilFinished % 60000 / 1000) + "秒后自动关闭，返回考试主界面");
            }

            @Override
            public void onFinish() {
                // A timeout gives the same callbacks as the confirm button, so callers see one
                // path whether the user taps or waits.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
                if (yesOnclickListsener != null) {
                    yesOnclickListsener.onYesOnclick(message.getText().toString());
                }
            }
        };

        // initEvent runs after the timer exists, since the click handler cancels it. The timer
        // starts in onStart, once every view has been filled.
        initEvent();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the countdown each time the dialog becomes visible; because onStop cancels it, a
        // dialog shown again restarts from the full ten seconds.
        timer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        timer.cancel();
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
        // Empty input keeps the earlier message; null is stored and leaves the layout's text.
        if (!"".equals(message)) {
            this.messageStr = message;

        }
    }

    /**
     * 设置正确答案的文字
     */
    public void setAnswer(@NotNull String message) {
        if (!"".equals(message)) {
            this.messageStr2 = message;


        }
    }

    /**
     * 设置确定按钮的文字颜色
     */
    public void setYesTextColor(@NotNull String color) {

        // Read only in initData, so a color set after the dialog was created does not reach the
        // button.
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

    /**
     * 设置图片
     */
    public void setMessageImage(String url) {
        this.drawable = url;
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

package com.example.module_home.activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.RequiresApi;
import androidx.viewpager2.widget.ViewPager2;

import com.example.module_base.activity.BaseMvpActivity;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.helper.DfbandHelp;
import com.example.module_base.greendao.db.helper.HusbandHelp;
import com.example.module_base.greendao.db.helper.TibandHelp;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_home.adapter.DecelerateAccelerateDecelerateInterpolator;
import com.example.module_home.adapter.ExamPaperNoAnswerViewPagerAdapter2;
import com.example.module_home.injection.presenter.HomePresenter;
import com.example.module_home.injection.view.HomeView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

public class TakeAnExamActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    private RadioGroup group;
    private Button next_question;
    private Button last_question;

    private int quesCount;
    //题目结果集
    public static List<DataBean> result;
    private ExamPaperNoAnswerViewPagerAdapter2 examPaperNoAnswerViewPagerAdapter;
    private ViewPager2 viewPagerExam;
    private LinearLayout llJianTou;//波浪键头
    private Toast toast;

    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();
    public DfbandHelp dfbandHelp = DBManager.newInstance().getDfbandHelp();
    public TibandHelp tibandHelp = DBManager.newInstance().getTibandHelp();
    private int curSelPage = 0;//当前页
    public static boolean isDoWork;//是否做过题
    private boolean examCompleted = false;//是否完成了考试
    private String type = "";
    private int examType = 0;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private int cishu = 0;
    private int SUM = 2;
    private int pageLast = 0;
    private long time = 0;
    private TiSheetDialogFragment fullSheetDialogFragment1;//答题卡弹出
    private TextView atj;
    private CountDownTimer timer;
    private TextView tvSubmit;
    private TextView tvS;
    private String sectionId = "";
    private Bundle savedInstanceState = null;
    private boolean savedInstance = false;
    private boolean isScrolling = false;
    private RelativeLayout buttom;
    private TextView right1;
    private TextView error;
    private CheckBox shouc;
    private String text_timer1;
    private TextView all;
    private boolean firstIntoPaper;
    private TextView mnks;
    public static int realexam = -1;
    private boolean isLeft = false;
    private float downX;
    private TranslateAnimation animation;
    private RelativeLayout sx_btn;
    private int height;
    public static int titleId;
    private int repeat;
    private boolean error_message = true;
    private KaotiBean kaotiBean;
    private MyHandler myHandler;
    private String subject;
    private ThirtyFourReceiver thirtyFourReceiver;

    /**
     * 将JSON数组字符串解析为指定类型的列表
     *
     * @param s
     * @param clazz
     * @return
     */
    public static <T> List<T> fromJsonList(String s, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        JsonParser parser = new JsonParser();
        // Throws if the text is malformed JSON or its top level is not an array; an empty array
        // yields an empty list.
        JsonArray Jarray = parser.parse(s).getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement obj : Jarray) {
            // Each element is converted on its own with the same Gson instance, so the list keeps
            // the array's order.
            T cse = gson.fromJson(obj, clazz);
            list.add(cse);
        }
        return list;
    }

    public static List<DataBean> getQuestionList() {
        // Returns the shared static list itself, not a copy, so every caller sees the same list;
        // it is null until something assigns it.
        return result;
    }


    /**
     * 取消动画
     */
    private void cancelAnimation() {
        // Does nothing when no animation exists; otherwise it also hides the arrow layout and
        // resets the repeat counter to 0.
        if (animation != null) {
            animation.cancel();
            llJianTou.setVisibility(View.GONE);
            repeat = 0;
        }
    }

    /**
     * 动画销毁
     */
    private void destroyAnimation() {
        cancelAnimation();
        // Cleared after cancelling, so later cancelAnimation calls become no-ops.
        animation = null;
    }


    /**
     * 获取屏幕高度像素
     *
     * @return int
     */
    private int getWindowXY() {
        // Stays 0 if the display lookup throws, so callers must handle a zero height.
        int height = 0;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            height = point.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }


    /**
     * 初始化箭头上移动画
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private void initAnimation(final int moveX) {
        // Moves from a y offset of 1800 to 1538, which is 262 pixels upward in raw pixels,
        // whatever the screen size.
        animation = new TranslateAnimation(0, 0, 1800, 1538);
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateAccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides all three arrow images and then posts message 1000, so myHandler must be
                // set before the animation is started.
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                myHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

}

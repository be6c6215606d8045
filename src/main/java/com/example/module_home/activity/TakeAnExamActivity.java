/*
 * Runs the question-paging screen for every practice and exam mode. initViews fills the static
 * result list from the DataBean or DfDataBean tables, or from the JSON kept in
 * getUserType().getExam_questions, then initData shows right and wrong counts, builds the
 * ViewPager2 adapter and registers the page callback. Question pages and this activity talk
 * through local broadcasts: page changes and radio switches go out to the fragment receiver
 * action, and ThirtyFourReceiver takes textsize, restart and num flags back to recount, restore
 * the position or auto-advance. Mock exams (examType 7) insert a KaotiBean record and run a
 * CountDownTimer whose remaining milliseconds live in text_timer1. On submission they score the
 * paper, update the KaotiBean, DfDataBean and DataBean rows, send the score through the presenter
 * and open EndofExamActivity. Users without a VIP entry for the subject are held to the first SUM
 * + 1 pages in modes 2 and 7 by dialogs that lead to VipActivity.
 */
package com.example.module_home.activity;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.example.module_base.activity.BaseMvpActivity;
import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.DfDataBeanDao;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.KaotiBeanDao;
import com.example.module_base.greendao.db.helper.DfbandHelp;
import com.example.module_base.greendao.db.helper.HusbandHelp;
import com.example.module_base.greendao.db.helper.TibandHelp;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.JsonUtil;
import com.example.module_base.utils.LogUtils;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_base.utils.ToastUtils;
import com.example.module_base.view.MyDialog;
import com.example.module_base.view.MyKsDialog;
import com.example.module_home.R;
import com.example.module_home.adapter.DecelerateAccelerateDecelerateInterpolator;
import com.example.module_home.adapter.ExamPaperNoAnswerViewPagerAdapter2;
import com.example.module_home.bean.DeleteBean;
import com.example.module_home.bean.KaoShiBean;
import com.example.module_home.bean.KaoTiListBean;
import com.example.module_home.bean.XianggBean;
import com.example.module_home.fragment.ExamUsedGuideDialogFragment;
import com.example.module_home.injection.component.DaggerHomeComponent;
import com.example.module_home.injection.module.HomeModule;
import com.example.module_home.injection.presenter.HomePresenter;
import com.example.module_home.injection.view.HomeView;
import com.example.provider.activity.VipActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * Exam screen that pages through the static result list. It shows correct and wrong counts for
 * each exam type and limits users without VIP to a trial range for exam types 2 and 7. For
 * examType 7 it also scores, stores and submits the paper.
 *
 * Hosts the question pager for the mode in examType. Modes 1-4 read the DataBean table, 5 and 6
 * read DfDataBean rows with State 2, 7 runs a timed mock exam, and 8 and 9 show a stored exam.
 */
public class TakeAnExamActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    /**
     * Hidden for examType 7, 8 and 9. Otherwise its checked button drives onTitleChanged, which
     * sets titleId to 0 or 1 and tells the question pages which view to show.
     */
    private RadioGroup group;
    /**
     * onPageSelected switches its label between 下一题 and 交卷. Only the examType 7 branch of
     * initViews attaches a click listener to it, and that listener also runs the 300 ms re-enable
     * thread.
     */
    private Button next_question;
    /**
     * onPageSelected disables it with a grey background on page 0 and enables it on every other
     * page. In examType 7 its click steps back one page and clears isDoWork.
     */
    private Button last_question;

    /**
     * Number of questions, copied from result.size() in initData. It is the denominator of the
     * n/total label and is not updated if result changes afterwards.
     */
    private int quesCount;
    //题目结果集
    /**
     * Shared through a static field, so every screen reading it sees the same question list;
     * toggleFavorite writes back into it by curSelPage.
     *
     * result is static, so other classes read the same question list and each new exam replaces
     * it.
     *
     * 结果的集合
     *
     * Static, so every instance of this activity shares it. The pager positions and page1 are
     * treated as indexes into this list. It must be non-null before a textsize intent arrives, and
     * before a num intent for exam types 7 to 9, because those paths call size() on it without a
     * check.
     */
    public static List<DataBean> result = null;
    /**
     * Built afresh on each run of initData. Its item count is result.size(), or SUM + 1 for trial
     * users in modes 2 and 7, and that count caps how far the pager can move.
     */
    private ExamPaperNoAnswerViewPagerAdapter2 examPaperNoAnswerViewPagerAdapter;
    private ViewPager2 viewPagerExam;//试题viewPager
    private LinearLayout llJianTou;//波浪键头
    /**
     * A single Toast reused by showToast, so repeated calls replace the text of the toast already
     * shown instead of queuing new ones.
     */
    private Toast toast;

    /**
     * Helpers from DBManager. husbandHelp works on DataBean question rows, and dfbandHelp on
     * DfDataBean rows, which modes 5 and 6 list when their State is 2. tibandHelp works on
     * KaotiBean exam records. The write-back code looks rows up in these tables by the same
     * Course, Type and Id fields.
     */
    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();//数据库操作实例
    public DfbandHelp dfbandHelp = DBManager.newInstance().getDfbandHelp();
    public TibandHelp tibandHelp = DBManager.newInstance().getTibandHelp();
    /**
     * Index of the visible page. onPageSelected writes it and saved state restores it.
     * toggleFavorite, showTiSheet and the next and previous buttons all read it as an index into
     * result.
     */
    private int curSelPage = 0;//当前页
    /**
     * Static flag set when the answer sheet jumps during a realexam 0 exam. The next press of
     * next_question sees it, broadcasts isDo with the current page instead of moving, and clears
     * it. The previous button also clears it.
     */
    public static boolean isDoWork = false;//是否做过题
    private boolean examCompleted = false;//是否完成了考试
    /**
     * Car type text from getUserType().getCar_text(). Every query uses it as the Type filter, and
     * it names the SharedPreferences file that holds saved page positions.
     */
    private String type = "";
    /**
     * Mode chosen by the caller through the examType extra, 0 when the extra is absent, and
     * restored from saved state. The class comment lists what each value loads.
     */
    private int examType = 0;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private int cishu = 0;
    /**
     * Trial limit for exam types 7 and 2: users without a VIP list may jump only to positions 0
     * through SUM. With 2 that is the first three questions, and position 3 onward opens the
     * upgrade dialog.
     *
     * SUM is the page index at which next_question shows the VIP or trial gate. It is compared
     * with curSelPage, so 2 means the third page and 9 the tenth.
     */
    private int SUM = 2;
    /**
     * Counts onPageScrolled callbacks while the last page is shown. In examType 7 the third such
     * callback starts submission. Showing the unfinished dialog and onRestart reset it to 0.
     */
    private int pageLast = 0;
    /**
     * Remaining milliseconds from the latest timer tick. Each tick also sets it as the tag of the
     * timer text view.
     */
    private long time = 0;
    private TiSheetDialogFragment fullSheetDialogFragment1;//答题卡弹出
    /**
     * Submit control for examType 7, where its click opens showUnfinishedDialog. Other code calls
     * performClick on it to force the submit dialog, for example when too many answers are wrong
     * or the last page is passed.
     */
    private TextView atj;
    /**
     * Mock exam countdown. initViews cancels any earlier timer before it starts a new one, and
     * onDestroy cancels and clears it so no tick runs after the activity is gone.
     */
    private CountDownTimer timer;
    private TextView tvSubmit;
    /**
     * Clicking it recreates the activity. ThirtyFourReceiver clicks it after switching night mode
     * so the new mode takes effect.
     */
    private TextView tvS;
    /**
     * Chapter id, read from the intent in modes 4 and 6 and passed to Integer.parseInt in their
     * queries, so those modes need a numeric string. It starts empty and is saved across
     * recreation.
     */
    private String sectionId = "";
    /**
     * Non-null only after onRestoreInstanceState has run. initViews then rebuilds result from the
     * stored JSON instead of querying the database and resetting rows.
     */
    private Bundle savedInstanceState = null;
    private boolean savedInstance = false;
    /**
     * Set false when a drag starts and true when ViewPager2 begins settling. If the pager returns
     * to idle with it still false, the drag never settled onto another page, and the page callback
     * treats that as an attempt to swipe past the allowed range.
     */
    private boolean isScrolling = false;
    private RelativeLayout buttom;
    /**
     * Right-count label. initData and the num broadcast both rewrite it, counting from result in
     * modes 7 to 9 and from database rows in the other modes. Modes 5 and 6 write 0 here in both
     * places.
     */
    private TextView right1;
    /**
     * Wrong-count label, filled next to right1 by the same code.
     */
    private TextView error;
    /**
     * Favourite checkbox. Page changes sync it from result or from the database, and
     * toggleFavorite reads its state after each click.
     */
    private CheckBox shouc;
    /**
     * Remaining exam time in milliseconds as a decimal string, written on every timer tick and
     * saved across recreation. It is null until the first tick, and the time-cost code parses it
     * with Integer.parseInt, so that code needs at least one tick to have run.
     */
    private String text_timer1;
    /**
     * Shows current/total, for example 3/100 on the third of 100 questions.
     */
    private TextView all;
    private boolean firstIntoPaper;
    /**
     * getTimeTextView returns this same view, so in examType 7 its text is the countdown. Modes 8
     * and 9 set it to 本次错题 and 回顾试卷, and onPageScrolled checks for those labels before any
     * automatic submission.
     */
    private TextView mnks;//模拟考试
    /**
     * Compared with 0 to decide whether isDoWork is set before a jump. The starting value -1 never
     * matches.
     *
     * realexam is static and keeps the value from the last mock exam until the next one reads its
     * extra.
     *
     * Starts at -1. Only the value 0 takes the 300 ms delayed advance. When auto-advance is off,
     * only 0 does anything at all.
     */
    public static int realexam = -1;
    /**
     * Direction of the last touch gesture as dispatchTouchEvent recorded it: true when the finger
     * ended at or to the left of where it went down.
     */
    private boolean isLeft = false;
    private float downX;
    /**
     * Arrow animation shared by the three image views. It stays null below API 22 because initData
     * builds it only there. cancelAnimation and MyHandler check it or use it.
     */
    private TranslateAnimation animation;
    /**
     * Shown only when realexam is 0, the mode in which swiping is turned off.
     */
    private RelativeLayout sx_btn;
    /**
     * Screen height in pixels from getWindowXY, or 0 if the lookup throws.
     */
    private int height;
    /**
     * Static view mode of the question pages, 0 or 1, sent as the type extra of each page
     * broadcast. onCreate resets it to 0, modes 8 and 9 force it to 1, and it is saved across
     * recreation.
     */
    public static int titleId = 0;
    /**
     * Number of times MyHandler has run the arrow animation since the last reset. Above 5 the
     * handler stops it.
     */
    private int repeat;
    /**
     * One-shot guard. The first time a wrong-count threshold is reached it lets the code click atj
     * and is then set false, so later answers do not reopen the submit dialog. It is saved across
     * recreation.
     */
    private boolean error_message = true;
    /**
     * Record of the current mock exam. initViews inserts a new one for examType 7 and looks one up
     * by id for modes 8 and 9. The scoring code updates its time, score and question list and
     * expects it to be set.
     */
    private KaotiBean kaotiBean;
    /**
     * Created in initViews on the main thread, so its messages run on that thread.
     */
    private MyHandler myHandler;
    /**
     * Subject code as a string from the subject extra. The code compares it with 1, 4 and 5 and
     * passes it to Integer.parseInt in many queries, so it needs to be numeric.
     */
    private String subject;
    /**
     * Kept so initReceiver can unregister the earlier registration before it registers again, and
     * so onDestroy can unregister it.
     */
    private ThirtyFourReceiver thirtyFourReceiver;
    /**
     * Kept so initData can unregister the previous callback when a textsize broadcast runs it
     * again. That leaves one callback on the pager.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    /**
     * 将JSON数组字符串解析为指定类型的列表
     *
     * @param s
     * @param clazz
     * @return
     */
    public static <T> List<T> fromJsonList(String s, Class<T> clazz) {
        // Parses s as a JSON array and converts each element separately with Gson into clazz,
        // keeping the array order. An empty array gives an empty list, and input that is not an
        // array makes getAsJsonArray throw.
        List<T> list = new ArrayList<T>();
        JsonParser parser = new JsonParser();
        JsonArray Jarray = parser.parse(s).getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement obj : Jarray) {
            T cse = gson.fromJson(obj, clazz);
            list.add(cse);
        }
        return list;
    }

    /**
     * Returns the shared static list itself, not a copy, so callers see and change the same
     * DataBean objects. It is null before initViews fills it and after onDestroy.
     */
    public static List<DataBean> getQuestionList() {
        return result;
    }


    /**
     * 取消动画
     */
    private void cancelAnimation() {
        // Acts only when the animation was built. It stops the animation, hides the arrow strip
        // and resets repeat, so a later run of MyHandler can play up to five times again.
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
        // Called from onDestroy. With the field set to null, any later call to cancelAnimation
        // does nothing.
        cancelAnimation();
        animation = null;
    }


    /**
     * 获取屏幕高度像素
     *
     * @return int
     */
    private int getWindowXY() {
        // Reads the default display size into a Point and keeps its y value. Any exception is
        // printed and the method returns 0.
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
        // Moves the arrow images 262 pixels upward, from a Y offset of 1800 to 1538, over 1500 ms
        // with the custom interpolator.
        animation = new TranslateAnimation(0, 0, 1800, 1538);
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateAccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                // Hides the three images and sends message 1000. MyHandler then shows the images
                // and starts this animation again, so it loops until repeat passes 5.
                myHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Fills the counters, builds the adapter and registers the page callback, then shows the usage
     * guide if it has not been shown yet. It runs from initViews and again on a textsize
     * broadcast. It reads result.size() directly, so result must be set before either call.
     */
    private void initData() {
        //动画高度
        height = getWindowXY();


        // The animation is built only on API 22 and above. Below that, animation stays null and
        // the arrow code skips it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
            initAnimation(height);
        }

        // Mock exam and review modes count from the in-memory result: state 1 is right and state 2
        // is wrong. false1 weighs each wrong answer. Example: three wrong questions with answers
        // A, 对 and AB give weiTi 3 and false1 1 + 1 + 2 = 4.
        if (examType == 7||examType == 8||examType == 9) {
            int right = 0;
            int false1 = 0;
            int weiTi = 0;
            for (int k = 0; k < result.size(); k++) {
                if (result.get(k).getState() == 1) {
                    right++;
                } else if (result.get(k).getState() == 2) {
                    weiTi++;
                    // Answers in this set add 1 to false1. Any other answer text, such as a
                    // multi-letter answer, adds 2.
                    if ("对".equals(result.get(k).getAnswer()) || "错".equals(result.get(k).getAnswer()) || "A".equals(result.get(k).getAnswer()) || "B".equals(result.get(k).getAnswer()) || "C".equals(result.get(k).getAnswer()) || "D".equals(result.get(k).getAnswer())) {
                        false1 += 1;
                    } else {
                        false1 += 2;
                    }
                }
            }
            right1.setText(right + "");
            error.setText(weiTi + "");
            // Thresholds that force the submit dialog once through atj. In subject 5 the rule
            // depends on car type: 货运, 客运, 出租车 and 网约车 use the weighted false1 at 21 or more, 危险品
            // uses 11 or more wrong answers, and 教练员 uses 21 or more. Other car types have no
            // limit. Subject 1 triggers on the sixth wrong answer for 摩托 and on the eleventh
            // otherwise. Any other subject triggers on the sixth.
            if ("5".equals(subject)) {
                switch (getUserType().getCar_text1()) {
                    case "货运":
                    case "客运":
                    case "出租车":
                    case "网约车":
                        // error_message makes this fire once per exam. performClick runs atj's
                        // listener the same way a tap would.
                        if (false1 >= 21&& error_message) {
                            atj.performClick();
                            error_message = false;
                        }
                        break;
                    case "危险品":
                        if (weiTi >= 11&& error_message) {
                            atj.performClick();
                            error_message = false;
                        }
                        break;
                    case "教练员":
                        if (weiTi >= 21&& error_message) {
                            atj.performClick();
                            error_message = false;
                        }
                        break;
                }
            } else if ("1".equals(subject)) {
                if ("摩托".equals(getUserType().getCar_text1())) {
                    if (weiTi > 5&& error_message) {
                        atj.performClick();
                        error_message = false;
                    }
                } else {
                    if (weiTi > 10&& error_message) {
                        atj.performClick();
                        error_message = false;
                    }

                }
            } else {
                if (weiTi > 5&& error_message) {
                    atj.performClick();
                    error_message = false;
                }
            }
        } else if (examType == 1 || examType == 3) {
            List<DataBean> dailyLists = husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Typetow.eq(0),
                    DataBeanDao.Properties.State.eq(1)).build().list();

            List<DataBean> errorlist = husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Typetow.eq(0),
                    DataBeanDao.Properties.State.eq(2)).build().list();
            right1.setText(dailyLists.size() + "");
            error.setText(errorlist.size() + "");

            // An address counts as usable when it is non-empty and not the failure text 定位失败.
            // getAddress() must be non-null for isEmpty to run.
            if (!getUserType().getAddress().isEmpty()&&!"定位失败".equals(getUserType().getAddress())){
                List<DataBean> dailyLists1 = husbandHelp.queryBuilder().where(
                        DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                        DataBeanDao.Properties.Type.eq(type),
                        DataBeanDao.Properties.Typetow.eq(1),
                        DataBeanDao.Properties.State.eq(1),
                        DataBeanDao.Properties.District.like("%"+getUserType().getAddress()+"%"))
                        .build().list();

                List<DataBean> errorlist1 = husbandHelp.queryBuilder().where(
                        DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                        DataBeanDao.Properties.Type.eq(type),
                        DataBeanDao.Properties.Typetow.eq(1),
                        DataBeanDao.Properties.District.like("%"+getUserType().getAddress()+"%"),

                        DataBeanDao.Properties.State.eq(2)).build().list();
                right1.setText((dailyLists.size()+dailyLists1.size()) + "");
                error.setText((errorlist.size()+errorlist1.size()) + "");
            }
        } else if (examType == 2) {
            List<DataBean> dailyLists = husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Choiceness.eq(1),
                    DataBeanDao.Properties.State.eq(1)).build().list();

            List<DataBean> errorlist = husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Choiceness.eq(1),
                    DataBeanDao.Properties.State.eq(2)).build().list();
            right1.setText(dailyLists.size() + "");
            error.setText(errorlist.size() + "");
        } else if (examType==4) {
            List<DataBean> dailyLists = husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Course.eq(subject),
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                    DataBeanDao.Properties.State.eq(1),
                    DataBeanDao.Properties.Typetow.eq(0))
                    .build().list();

            List<DataBean> errorlist =husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Course.eq(subject),
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                    DataBeanDao.Properties.State.eq(2),
                    DataBeanDao.Properties.Typetow.eq(0))
                    .build().list();

            List<DfDataBean> daifaLists = dfbandHelp.queryBuilder().where(
                    DfDataBeanDao.Properties.Course.eq(subject),
                    DfDataBeanDao.Properties.Type.eq(type),
                    DfDataBeanDao.Properties.Typetow.eq(0),
                    DfDataBeanDao.Properties.State.eq(2)
            ).build().list();
            right1.setText(dailyLists.size() + "");
            error.setText(errorlist.size() + "");
            if (!getUserType().getAddress().isEmpty()&&!"定位失败".equals(getUserType().getAddress())){
                List<DataBean> dailyLists1 = husbandHelp.queryBuilder().where(
                        DataBeanDao.Properties.Course.eq(subject),
                        DataBeanDao.Properties.Type.eq(type),
                        DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                        DataBeanDao.Properties.State.eq(1),
                        DataBeanDao.Properties.Typetow.eq(1),
                        DataBeanDao.Properties.District.like("%"+getUserType().getAddress()+"%"))
                        .build().list();
                List<DataBean> errorlist1 = husbandHelp.queryBuilder().where(
                        DataBeanDao.Properties.Course.eq(subject),
                        DataBeanDao.Properties.Type.eq(type),
                        DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                        DataBeanDao.Properties.State.eq(2),
                        DataBeanDao.Properties.Typetow.eq(1),
                        DataBeanDao.Properties.District.like("%"+getUserType().getAddress()+"%"))
                        .build().list();
                right1.setText((dailyLists.size()+dailyLists1.size()) + "");
                error.setText((errorlist.size()+errorlist1.size()) + "");
            }
        }else if (examType==5){
            List<DfDataBean> daifaLists = dfbandHelp.queryBuilder().where(
                    DfDataBeanDao.Properties.Course.eq(subject),
                    DfDataBeanDao.Properties.Type.eq(type),
                    DfDataBeanDao.Properties.State.eq(2),
                    DfDataBeanDao.Properties.Typetow.eq(0)
            ).build().list();
            right1.setText("0");
            error.setText(daifaLists.size() + "");
            if (!getUserType().getAddress().isEmpty()&&!"定位失败".equals(getUserType().getAddress())){
                List<DfDataBean> daifaLists1 = dfbandHelp.queryBuilder().where(
                        DfDataBeanDao.Properties.Course.eq(subject),
                        DfDataBeanDao.Properties.Type.eq(type),
                        DfDataBeanDao.Properties.State.eq(2),
                        DfDataBeanDao.Properties.Typetow.eq(1),
                        DfDataBeanDao.Properties.District.like("%"+getUserType().getAddress()+"%")
                ).build().list();
                right1.setText("0");
                error.setText((daifaLists.size()+daifaLists1.size()) + "");
            }
        }else if (examType==6){
            List<DfDataBean> daifaLists = dfbandHelp.queryBuilder().where(
                    DfDataBeanDao.Properties.Course.eq(subject),
                    DfDataBeanDao.Properties.Type.eq(type),
                    DfDataBeanDao.Properties.State.eq(2),
                    DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                    DfDataBeanDao.Properties.Typetow.eq(0)
            ).build().list();
            right1.setText("0");
            error.setText(daifaLists.size() + "");
            if (!getUserType().getAddress().isEmpty()&&!"定位失败".equals(getUserType().getAddress())){
                List<DfDataBean> daifaLists1 = dfbandHelp.queryBuilder().where(
                        DfDataBeanDao.Properties.Course.eq(subject),
                        DfDataBeanDao.Properties.Type.eq(type),
                        DfDataBeanDao.Properties.State.eq(2),
                        DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                        DfDataBeanDao.Properties.Typetow.eq(1),
                        DfDataBeanDao.Properties.District.like("%"+getUserType().getAddress()+"%")
                ).build().list();
                right1.setText("0");
                error.setText((daifaLists.size()+daifaLists1.size()) + "");
            }
        }
        // The page label starts from curSelPage, which is 0 on a fresh start or the restored page
        // after recreation.
        quesCount = result.size();
        initTitleCurPage(curSelPage + 1, quesCount);

        // Trial gating for modes 7 and 2. The loop sets isOpen true for each VIP entry that does
        // not cover the subject and sets it false at the first entry that does. For subject 4,
        // states vip1 then vip2 end false and give the full paper, while vip1 alone ends true and
        // gives SUM + 1 pages. An empty list or a subject outside 1, 4 and 5 leaves isOpen false.
        // Users with no VIP list get SUM + 1 pages.
        if (examType==7||examType==2){
            if (getUser_2()!=null&&getUser_2().getVip()!=null){
                boolean isOpen = false;
                for (int i = 0; i < getUser_2().getVip().size(); i++) {
                    if ( Integer.parseInt(subject)==1){
                        // The states accepted for each subject are the same as in trayDialog: vip1
                        // or vip3 for subject 1, vip2 or vip3 for subject 4, and vip4 for subject
                        // 5.
                        if ("vip1".equals(getUser_2().getVip().get(i).getState())  ||  "vip3".equals(getUser_2().getVip().get(i).getState()) ){
                            isOpen = false;
                            break;
                        }else {
                            isOpen = true;
                        }
                    }else if (Integer.parseInt(subject)==4){
                        if ("vip2".equals(getUser_2().getVip().get(i).getState()) || "vip3".equals(getUser_2().getVip().get(i).getState())){
                            isOpen = false;
                            break;
                        }else {
                            isOpen = true;
                        }
                    }else if (Integer.parseInt(subject)==5){
                        if ( "vip4".equals(getUser_2().getVip().get(i).getState())){
                            isOpen = false;
                            break;
                        }else {
                            isOpen = true;
                        }
                    }

                }
                if (isOpen){
                    examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, SUM + 1, examType,subject);
                }else {
                    examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, result.size(), examType,subject);
                }

            }else{
                examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, SUM + 1, examType,subject);
            }

        }else {
            examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, result.size(), examType,subject);
        }


        viewPagerExam.setAdapter(examPaperNoAnswerViewPagerAdapter);
        // Removing the earlier callback before registering the new one stops page events from
        // running twice when initData runs again.
        if (pageChangeCallback != null) {
            viewPagerExam.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        viewPagerExam.registerOnPageChangeCallback(pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state==ViewPager2.SCROLL_STATE_DRAGGING){

                    setScrolling(TakeAnExamActivity.this, false);
                }
                if (state==ViewPager2.SCROLL_STATE_SETTLING){
                    setScrolling(TakeAnExamActivity.this, true);
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Runs when the pager goes idle after a leftward drag that never settled, in
                    // modes 2 and 7, meaning the user tried to go past the last page offered. From
                    // page SUM onward, VIP-list users without the subject entry get trayDialog2,
                    // and users without a list get the inline dialog below.
                    if (!isScrolling(TakeAnExamActivity.this)&&isLeft(TakeAnExamActivity.this)&&(getExamType(TakeAnExamActivity.this)==2||getExamType(TakeAnExamActivity.this)==7)){
                        if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                            // 我的界面会员列表
                            if (getCurSelPage(TakeAnExamActivity.this)>=getSum(TakeAnExamActivity.this)){
                                if (invokeTrayDialog(TakeAnExamActivity.this)) {
                                    // 打开是否是VIp的功能
                                    openVipDialog(TakeAnExamActivity.this);
                                }
                            }
                        } else {
                            if (getCurSelPage(TakeAnExamActivity.this)>=getSum(TakeAnExamActivity.this)){
                                // Inline trial dialog. 开通 opens VipActivity, deletes the last
                                // KaotiBean returned by queryAll when there is one, and finishes
                                // the screen. 取消 only closes the dialog.
                                MyDialog myDialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                                myDialog.setTitle("温馨提示");
                                myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                myDialog.setYesOnclickListener("开通", () -> {
                                            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
                                    //删除最后一条考题记录
                                      List<KaotiBean> list = tibandHelp.queryAll();
                                        if (list.size()>0){
                                            tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                        }
                                            finish();
                                        });
                                myDialog.setNoOnclickListener("取消", () -> ((MyDialog) myDialog).dismiss());
                                myDialog.show();

                            }

                        }
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With realexam 0, scrolling never triggers automatic submission.
                if (realexam == 0) {
                    return;
                }
                // onPageScrolled fires many times during a single drag, so holding or pulling on
                // the last page reaches three counted callbacks quickly. With 100 questions the
                // last page is position 99, and the third callback there starts submission in
                // examType 7.
                if (null != result && result.size() - 1 == position) {
                    setPageLast(TakeAnExamActivity.this, getPageLast(TakeAnExamActivity.this) + 1);
                    if (getPageLast(TakeAnExamActivity.this) == 3 && getExamType(TakeAnExamActivity.this) == 7) {
                        // When mnks shows either review label, nothing is submitted.
                        if ("本次错题".equals(getMnks(TakeAnExamActivity.this).getText().toString()) || "回顾试卷".equals(getMnks(TakeAnExamActivity.this).getText().toString())) {
                            return;
                        }
                        String msg = "";
                        // The title names the subject for subjects 1 and 4 and the car type for
                        // any other subject.
                        if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                            msg = "科目一模拟考试";
                        } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                            msg = "科目四模拟考试";
                        } else {
                            msg = getUserType().getCar_text1() + "模拟考试";
                        }
                        // bu counts unanswered questions (state 0). Despite its name, right here
                        // counts every answered question, correct or wrong.
                        int bu = 0;
                        int right = 0;
                        for (int k = 0; k < result.size(); k++) {
                            if (result.get(k).getState() == 0) {
                                bu += 1;
                            } else {
                                right += 1;
                            }
                        }
                        // If any question is unanswered, the progress dialog opens instead of
                        // submitting, and pageLast is reset below, so three more callbacks are
                        // needed to try again.
                        if (bu > 0) {
                            ToastUtils.INSTANCE.success("还有未做题目");

                            MyKsDialog myDialog = new MyKsDialog(TakeAnExamActivity.this, R.style.MyDialog);
                            myDialog.setTitle("温馨提示");
                            // Progress is scaled to 100 for 50-question papers: subject 1 on 摩托
                            // and subject 4 multiply by 2, so 20 answered shows 20/50题 with
                            // progress 40. Subject 5 sets the maximum to the paper size by car
                            // type (90, 85 or 100), and other car types get no message.
                            if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                                if ("摩托".equals(getUserType().getCar_text1())) {
                                    myDialog.setMessage(right + "/50题");
                                    myDialog.setProgess(right * 2);
                                } else {
                                    myDialog.setMessage(right + "/100题");
                                    myDialog.setProgess(right);
                                }
                            } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                                myDialog.setMessage(right + "/50题");
                                myDialog.setProgess(right * 2);
                            } else {
                                switch (getUserType().getCar_text1()) {
                                    case "客运":
                                    case "货运":
                                        myDialog.setMessage(right + "/90题");
                                        myDialog.setProgess(right);
                                        myDialog.setMaxProgess(90);
                                        break;
                                    case "出租车":
                                    case "网约车":
                                        myDialog.setMessage(right + "/85题");
                                        myDialog.setProgess(right);
                                        myDialog.setMaxProgess(85);
                                        break;
                                    case "教练员":
                                    case "危险品":
                                        myDialog.setMessage(right + "/100题");
                                        myDialog.setProgess(right);
                                        myDialog.setMaxProgess(100);
                                        break;
                                }
                            }
                            // The dialog repeats the timer text currently shown in mnks.
                            myDialog.setTime(getMnks(TakeAnExamActivity.this).getText().toString());
                            myDialog.setYesOnclickListener("现在交卷", () -> {
                            // Only users with a VIP list reach scoring. If none of their entries
                            // covers the subject, trayDialog2 opens and nothing is saved. Users
                            // without a list get the trial dialog further down.
                            if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                                if (invokeTrayDialog(TakeAnExamActivity.this)) {
                                    openVipDialog(TakeAnExamActivity.this);
                                    return;
                                }
                                // The score is the number of state 1 answers, doubled for
                                // 50-question papers (subject 1 on 摩托, and subject 4). So 45 right
                                // on subject 4 scores 90.
                                int right1 = 0;
                                for (int k = 0; k < result.size(); k++) {
                                    if (result.get(k).getState() == 1) {
                                        right1 += 1;
                                    }
                                }
                                if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                                    if ("摩托".equals(getUserType().getCar_text1())) {
                                        right1 = right1 * 2;
                                    }
                                } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                                    right1 = right1 * 2;
                                }
                                // Full exam length in milliseconds, matching the countdown start
                                // in initViews. 2701000 is 45 minutes plus one second, 3601000 is
                                // 60 minutes plus one second for 网约车 in subject 5, and 1801000 is
                                // 30 minutes plus one second for 摩托 outside subject 5.
                                int time = 2701000;
                                if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 5) {
                                    if ("网约车".equals(getUserType().getCar_text1())) {
                                        time = 3601000;
                                    } else {
                                        time = 2701000;
                                    }
                                } else if ("摩托".equals(getUserType().getCar_text1())) {
                                    time = 1801000;
                                } else {
                                    time = 2701000;
                                }
                                // The seconds value is an int, so the ##.## pattern prints it
                                // without decimals or padding, for example 7 rather than 07.
                                DecimalFormat df = new DecimalFormat("##.##");
                                // Elapsed time is the full length minus the remaining milliseconds
                                // in text_timer1. With 2701000 and 1500000 remaining, number is
                                // 1201000, minute is 20 by integer division and the seconds part
                                // is 1, giving 20分1秒.
                                int number = time - Integer.parseInt(getTextTimer1(TakeAnExamActivity.this));
                                int minute = (int) Math.floor(number / (60 * 1000));
                                String SecondString = df.format((number % (60 * 1000)) / 1000);
                                String time1 = minute + "分" + SecondString + "秒";
                                getKaotiBean(TakeAnExamActivity.this).setTime(time1);
                                getKaotiBean(TakeAnExamActivity.this).setFen(right1);
                                getKaotiBean(TakeAnExamActivity.this).setList(result);
                                // Stores the time, the score and the whole question list in the
                                // exam record before the per-question rows are written.
                                tibandHelp.update(getKaotiBean(TakeAnExamActivity.this));
                                // Subject 1 gets 科目一 and subject 4 gets 科目四. Every other subject
                                // gets the car type title, like the msg title used on the direct path.
                                String title = Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1 ? "科目一模拟考试" : Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4 ? "科目四模拟考试" : getUserType().getCar_text1() + "模拟考试";
                                // Writes each answer back. A wrong answer (state 2) becomes a
                                // favourite DfDataBean with state 2 and the current time: an
                                // existing row with the same Course, Type and Id is updated,
                                // otherwise a new one is inserted. The matching DataBean row is
                                // marked done with the user's answer, not favourite for state 1
                                // and favourite for state 2. Unanswered questions leave it
                                // unchanged.
                                List<DataBean> list = getKaotiBean(TakeAnExamActivity.this).getList();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getState() == 2) {
                                        List<DfDataBean> list1 = dfbandHelp.queryBuilder().where(
                                                DfDataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                                                DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                DfDataBeanDao.Properties.Id.eq(list.get(i).getId())
                                        ).build().list();
                                        if (list1.size() > 0) {
                                            DfDataBean dfDataBean = list1.get(0);
                                            dfDataBean.setFavorites(true);
                                            dfDataBean.setState(2);
                                            Date date = new Date();
                                            long a = date.getTime();
                                            // Passing null as the pattern gives yyyy-MM-dd
                                            // HH:mm:ss, the same pattern sortData parses when
                                            // modes 5 and 6 order these rows.
                                            dfDataBean.setDates(timeStamp2Date(a, null));
                                            dfbandHelp.update(dfDataBean);
                                        } else {
                                            // The DfDataBean is built from the DataBean's JSON, so
                                            // it carries the same Id and every field whose name
                                            // matches.
                                            Gson gson = new Gson();
                                            String json = gson.toJson(list.get(i));
                                            DfDataBean dfDataBean = gson.fromJson(json, DfDataBean.class);
                                            dfDataBean.setFavorites(true);
                                            dfDataBean.setState(2);
                                            Date date = new Date();
                                            long a = date.getTime();
                                            dfDataBean.setDates(timeStamp2Date(a, null));
                                            dfbandHelp.insertOrUpdate(dfDataBean);
                                        }
                                    }

                                    List<DataBean> list2 = husbandHelp.queryBuilder().where(
                                            DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                                            DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                            DataBeanDao.Properties.Id.eq(list.get(i).getId())
                                    ).build().list();
                                    if (list2.size() > 0) {
                                        if (list.get(i).getState() == 1) {
                                            DataBean dataBean = list2.get(0);
                                            dataBean.setIsDid(true);
                                            dataBean.setState(1);
                                            dataBean.setFavorites(false);
                                            dataBean.setUserAnswer(list.get(i).getUserAnswer());
                                            husbandHelp.update(dataBean);
                                        } else if (list.get(i).getState() == 2) {
                                            DataBean dataBean = list2.get(0);
                                            dataBean.setIsDid(true);
                                            dataBean.setState(2);
                                            dataBean.setFavorites(true);
                                            dataBean.setUserAnswer(list.get(i).getUserAnswer());
                                            husbandHelp.update(dataBean);
                                        }
                                    }

                                }
                                // Sends the token, score, time cost, car type, course and the
                                // whole result as JSON through getAES to the presenter. The logged
                                // copy leaves out only the token.
                                if (getUser_2()!= null) {
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("token",getUser_2().getToken() + "");
                                    hashMap.put("score", right1 + "");
                                    hashMap.put("timeCost", time1);
                                    hashMap.put("type", getUserType().getCar_text() + "");
                                    hashMap.put("course", getSubject(TakeAnExamActivity.this) + "");
                                    Gson gson = new Gson();
                                    hashMap.put("json", gson.toJson(result) + "");
                                    // 日志中不输出token
                                    HashMap<String, String> logMap = new HashMap<>(hashMap);
                                    logMap.remove("token");
                                    Log.e("TakeAnExamActivity", JsonUtil.parseMapToJson(logMap));
                                    mPresenter.submitScore(getAES(hashMap));
                                }
                                // Opens the result screen with the title and subject, then closes
                                // the dialog and this activity.
                                Intent intent = new Intent(TakeAnExamActivity.this, EndofExamActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("subject", getSubject(TakeAnExamActivity.this));
                                startActivity(intent);
                                myDialog.dismiss();
                                finish();
                                return;
                            }
                            MyDialog vipDialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                            vipDialog.setTitle("温馨提示");
                            vipDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                            vipDialog.setYesOnclickListener("开通", () -> {
                                startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
                                //删除最后一条考题记录
                                List<KaotiBean> list = tibandHelp.queryAll();
                                if (list.size()>0){
                                    tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                }
                                finish();
                            });
                            vipDialog.setNoOnclickListener("取消", () -> vipDialog.dismiss());
                            vipDialog.show();
                        });
                            myDialog.setNoOnclickListener("继续考试", () -> myDialog.dismiss());
                            myDialog.show();
                            setPageLast(TakeAnExamActivity.this, 0);
                            return;
                        }

                        // When every question is answered, the paper is scored and submitted at
                        // once, with the same score and elapsed-time rules as the dialog path.
                        int right1 = 0;
                        for (int k = 0; k < result.size(); k++) {
                            if (result.get(k).getState() == 1) {
                                right1 += 1;
                            }
                        }
                        if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                            if ("摩托".equals(getUserType().getCar_text1())) {
                                right1 = right1 * 2;
                            }
                        } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                            right1 = right1 * 2;
                        }
                        int time = 2701000;
                        if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 5) {
                            if ("网约车".equals(getUserType().getCar_text1())) {
                                time = 3601000;
                            } else {
                                time = 2701000;
                            }
                        } else if ("摩托".equals(getUserType().getCar_text1())) {
                            time = 1801000;
                        } else {
                            time = 2701000;
                        }
                        DecimalFormat df = new DecimalFormat("##.##");
                        int number = time - Integer.parseInt(getTextTimer1(TakeAnExamActivity.this));
                        int minute = (int) Math.floor(number / (60 * 1000));
                        String SecondString = df.format((number % (60 * 1000)) / 1000);
                        String time1 = minute + "分" + SecondString + "秒";
                        getKaotiBean(TakeAnExamActivity.this).setTime(time1);
                        getKaotiBean(TakeAnExamActivity.this).setFen(right1);
                        getKaotiBean(TakeAnExamActivity.this).setList(result);
                        tibandHelp.update(getKaotiBean(TakeAnExamActivity.this));
                        List<DataBean> list = getKaotiBean(TakeAnExamActivity.this).getList();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getState() == 2) {
                                List<DfDataBean> list1 = dfbandHelp.queryBuilder().where(
                                        DfDataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                                        DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                        DfDataBeanDao.Properties.Id.eq(list.get(i).getId())
                                ).build().list();
                                // On this path, a DfDataBean for a wrong answer, existing or newly
                                // built, is stored as a favourite with state 2. DataBean rows are
                                // not touched here.
                                if (list1.size() > 0) {
                                    DfDataBean dfDataBean = list1.get(0);
                                    dfDataBean.setFavorites(true);
                                    dfDataBean.setState(2);
                                    //保留答题错误记录
                                    Date date = new Date();
                                    long a = date.getTime();

                                    dfDataBean.setDates(timeStamp2Date(a, null));
                                    dfbandHelp.update(dfDataBean);
                                } else {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(list.get(i));
                                    DfDataBean dfDataBean = gson.fromJson(json, DfDataBean.class);
                                    dfDataBean.setFavorites(true);
                                    dfDataBean.setState(2);
                                    Date date = new Date();
                                    long a = date.getTime();
                                    dfDataBean.setDates(timeStamp2Date(a, null));
                                    dfbandHelp.insertOrUpdate(dfDataBean);
                                }
                            }

                        }
                        if (getUser_2() != null) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("token",getUser_2().getToken() + "");
                            hashMap.put("score", right1 + "");
                            hashMap.put("timeCost", time1);
                            hashMap.put("type", getUserType().getCar_text() + "");
                            hashMap.put("course", getSubject(TakeAnExamActivity.this) + "");
                            Gson gson = new Gson();
                            hashMap.put("json", gson.toJson(result) + "");
                            // 日志中不输出token
                            HashMap<String, String> logMap = new HashMap<>(hashMap);
                            logMap.remove("token");
                            Log.e("TakeAnExamActivity", JsonUtil.parseMapToJson(logMap));
                            mPresenter.submitScore(getAES(hashMap));
                        }
                        // msg holds the title built above: 科目一, 科目四 or the car type, followed by
                        // 模拟考试.
                        Intent intent = new Intent(TakeAnExamActivity.this, EndofExamActivity.class);
                        intent.putExtra("title", "" +  msg);
                        intent.putExtra("subject", getSubject(TakeAnExamActivity.this));
                        startActivity(intent);
                        finish();
                    }
                }

            }
            @Override
            public void onPageSelected(int position) {
                // Updates curSelPage from the pager before any of the code below reads it.
                setCurSelPage(TakeAnExamActivity.this, position);

                // Page 0 has no previous question, so that button is disabled and greyed out.
                if (getCurSelPage(TakeAnExamActivity.this) == 0) {
                    getLastQuestion(TakeAnExamActivity.this).setEnabled(false);
                    getLastQuestion(TakeAnExamActivity.this).setBackgroundResource(R.drawable.bg_mock_exam_color_boder_bg5);
                } else {
                    getLastQuestion(TakeAnExamActivity.this).setEnabled(true);
                    getLastQuestion(TakeAnExamActivity.this).setBackgroundResource(R.drawable.bg_mock_exam_color_boder_bg6);
                }
                // On the last page the next button is relabelled 交卷.
                if (result.size()-1==getCurSelPage(TakeAnExamActivity.this)){
                    getNextQuestion(TakeAnExamActivity.this).setText("交卷");
                }else {
                    getNextQuestion(TakeAnExamActivity.this).setText("下一题");
                }

                invokeInitTitleCurPage(TakeAnExamActivity.this, getCurSelPage(TakeAnExamActivity.this) + 1, getQuesCount(TakeAnExamActivity.this));
                // Saves the position for resuming later, in SharedPreferences named after the car
                // type. Mode 1 uses page4 for subject 4 and page1 for every other subject. Mode 2
                // uses page1_500 or page4_500 and saves nothing for other subjects. initViews and
                // the textsize broadcast read the same keys.
                if (getExamType(TakeAnExamActivity.this) == 1) {
                    SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(BaseApplication.context, getType2(TakeAnExamActivity.this));
                    if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                        sharedPreferencesUtils.setPage1(position);
                    } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                        sharedPreferencesUtils.setPage4(position);
                    } else {
                        sharedPreferencesUtils.setPage1(position);
                    }
                }
                if (getExamType(TakeAnExamActivity.this) == 2) {
                    SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(BaseApplication.context, getType2(TakeAnExamActivity.this));
                    if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                        sharedPreferencesUtils.setPage1_500(position);
                    } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                        sharedPreferencesUtils.setPage4_500(position);
                    }
                }
                // The mock exam keeps its page in the user settings so a textsize broadcast can
                // return to it.
                if (getExamType(TakeAnExamActivity.this)==7){
                    getUserType().setPagekt(getCurSelPage(TakeAnExamActivity.this));
                }
                // Any page change stops the arrow hint: pending 1000 messages are removed and the
                // animation is cancelled.
                getMyHandler(TakeAnExamActivity.this).removeMessages(1000);
                runCancelAnimation(TakeAnExamActivity.this);

                // In modes other than 2 and 7, the pages are always told which page is current. In
                // modes 2 and 7, a VIP-list user past SUM who lacks the subject entry gets
                // trayDialog2 and no broadcast. A user without a list who is past SUM is sent back
                // to page SUM and shown the trial dialog. These checks use greater than SUM,
                // whereas the idle-state check uses SUM or more.
                if (getExamType(TakeAnExamActivity.this)!=7&&getExamType(TakeAnExamActivity.this)!=2) {
                    Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
                    intent.putExtra("isDo", false);
                    intent.putExtra("type", titleId);
                    intent.putExtra("CurrentPage", getCurSelPage(TakeAnExamActivity.this));
                    LocalBroadcastManager.getInstance(TakeAnExamActivity.this).sendBroadcast(intent);
                } else {
                    if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                        // 我的界面会员列表
                        if (getCurSelPage(TakeAnExamActivity.this)>getSum(TakeAnExamActivity.this)){
                            if (invokeTrayDialog(TakeAnExamActivity.this)) {
                                // 打开是否是VIp的功能
                                openVipDialog(TakeAnExamActivity.this);
                                return;
                            }
                        }
                        Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
                        intent.putExtra("isDo", false);
                        intent.putExtra("type", titleId);
                        intent.putExtra("CurrentPage", getCurSelPage(TakeAnExamActivity.this));
                        LocalBroadcastManager.getInstance(TakeAnExamActivity.this).sendBroadcast(intent);

                    } else {
                        if (getCurSelPage(TakeAnExamActivity.this)>getSum(TakeAnExamActivity.this)){
                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(getSum(TakeAnExamActivity.this));
                            MyDialog myDialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                            myDialog.setTitle("温馨提示");
                            myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                            myDialog.setYesOnclickListener("开通", () -> {
                                startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
                                //删除最后一条考题记录
                                List<KaotiBean> list = tibandHelp.queryAll();
                                if (list.size()>0){
                                    tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                }

                                finish();
                            });
                            myDialog.setNoOnclickListener("取消", () -> ((MyDialog) myDialog).dismiss());
                            myDialog.show();
                        }else {
                            Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
                            intent.putExtra("isDo", false);
                            intent.putExtra("type", titleId);
                            intent.putExtra("CurrentPage", getCurSelPage(TakeAnExamActivity.this));
                            LocalBroadcastManager.getInstance(TakeAnExamActivity.this).sendBroadcast(intent);
                        }

                    }
                }
            }
        });
        // initReceiver sets the shown flag right after initData returns in initViews, so the guide
        // dialog appears only when the flag is still false on entry.
        if (getUserType().isShow()) {
            llJianTou.setVisibility(View.GONE);
        } else {

                     ExamUsedGuideDialogFragment.newInstance().show(getSupportFragmentManager(), "ExamUsedGuideDialog");

        }
    }

    /**
     * The posted block runs after layout, so the arrow strip has its real size and screen position
     * when its Y is logged. Any earlier receiver is unregistered first, because initViews, which
     * calls this method, runs again on restore.
     */
    private void initReceiver() {

        llJianTou.post(() -> {
            int height = llJianTou.getHeight();
            int[] location = new int[2];
            llJianTou.getLocationOnScreen(location);//注意，这里把它获取的值给了location数组，而不是直接返回
            Log.i("llJianTou.getHeight", "" + location[1]);
        });
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
        if (thirtyFourReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(thirtyFourReceiver);
        }
        thirtyFourReceiver=new ThirtyFourReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(thirtyFourReceiver,intentFilter);
        getUserType().setShow(true);


    }

    /**
     * Writes the label, then checks the box from that question's favourite flag when the index is
     * between 1 and result.size(). Index 3 reads result.get(2). A count of 0 leaves the checkbox
     * unchanged.
     */
    private void initTitleCurPage(int currentIndex, int ch) {
        all.setText(currentIndex + "/" + ch);
        if (ch > 0) {
            if (currentIndex > 0) {
                if (currentIndex <= result.size()) {
                    // The index is 1-based while result is 0-based, hence the minus one.
                    if (result.get(currentIndex - 1).getFavorites()) {
                        shouc.setChecked(true);
                    } else {
                        shouc.setChecked(false);
                    }

                }
            }
        }
    }

    /**
     * The mock exam asks before leaving, through onBackPressed. Other modes close at once.
     */
    private void exitOnClick(View v) {
        if(examType==7){
            onBackPressed();
        }else{
            finish();
        }
    }

    private void recreateOnClick(View v) {
        recreate();
    }

    /**
     * The tit1 button selects view 0 and shows the bottom bar. Any other id selects view 1 and
     * hides it. Unlike the page broadcasts, these carry no CurrentPage extra.
     */
    private void onTitleChanged(RadioGroup group, int Id) {
        if (Id == R.id.tit1) {
            titleId = 0;
            Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
            intent.putExtra("type", 0);
            intent.putExtra("isDo", false);
            LocalBroadcastManager.getInstance(TakeAnExamActivity.this).sendBroadcast(intent);
            buttom.setVisibility(View.VISIBLE);
        } else {
            titleId = 1;
            Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
            intent.putExtra("type", 1);
            intent.putExtra("isDo", false);
            LocalBroadcastManager.getInstance(TakeAnExamActivity.this).sendBroadcast(intent);
            buttom.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the submit dialog for atj. The toast appears whether or not questions remain. zong
     * counts answered questions (state 1 or 2) for the progress bar, scaled the same way as in the
     * scroll path.
     */
    private void showUnfinishedDialog(View v) {
        ToastUtils.INSTANCE.success("还有未做题目");
        int zong = 0;
        for (int k = 0; k < result.size(); k++) {
            if (result.get(k).getState() != 0) {
                zong++;
            }
        }
        final MyKsDialog mKsDialog = new MyKsDialog(this, R.style.MyDialog);
        mKsDialog.setTitle("温馨提示");
        if (Integer.parseInt(subject) == 1) {
            if ("摩托".equals( getUserType().getCar_text1())) {
                mKsDialog.setMessage(zong + "/50题");
                mKsDialog.setProgess(zong*2);
            } else {
                mKsDialog.setMessage(zong + "/100题");
                mKsDialog.setProgess(zong);
            }
        } else if (Integer.parseInt(subject) == 4) {
            mKsDialog.setMessage(zong + "/50题");
            mKsDialog.setProgess(zong*2);
        } else {
            switch (getUserType().getCar_text1()) {
                case "货运":
                case "客运":
                    mKsDialog.setMessage(zong + "/90题");
                    mKsDialog.setProgess(zong);
                    mKsDialog.setMaxProgess(90);
                    break;
                case "出租车":
                case "网约车":
                    mKsDialog.setMessage(zong + "/85题");
                    mKsDialog.setProgess(zong);
                    mKsDialog.setMaxProgess(85);
                    break;
                case "危险品":
                case "教练员":
                    mKsDialog.setMessage(zong + "/100题");
                    mKsDialog.setProgess(zong);
                    mKsDialog.setMaxProgess(100);
                    break;
                default:
                    break;
            }
        }
        mKsDialog.setTime(mnks.getText().toString());
        mKsDialog.setYesOnclickListener("现在交卷", () -> {
            // VIP-list users are scored only when trayDialog finds their entry for the subject.
            // Otherwise trayDialog2 opens. Users without a list get the trial dialog in the else
            // branch.
            if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                    if (trayDialog()) {
                        trayDialog2();
                        return;
                    }
                int fen = 0;
                for (int a = 0; a < result.size(); a++) {
                    if (result.get(a).getState() == 1) {
                        fen++;
                    }
                }
                if (Integer.parseInt(subject) == 1) {
                    if ("摩托".equals( getUserType().getCar_text1())) {
                        fen = fen * 2;
                    }
                } else if (Integer.parseInt(subject) == 4) {
                    fen = fen * 2;
                }
                // Same lengths as the countdown. Elapsed time is this total minus the remaining
                // milliseconds: with 1801000 for 摩托 and 601000 left, huoshiHour is 1200000, fen2
                // is 20 and miao1 is 0, giving 20分0秒.
                int curOKPHour; //考试总时长，毫秒
                if (Integer.parseInt(subject) == 5) {
                    if ("网约车".equals( getUserType().getCar_text1())) {
                        curOKPHour = 3601000;
                    } else {
                        curOKPHour = 2701000;
                    }
                } else {
                    if ("摩托".equals( getUserType().getCar_text1())) {
                        curOKPHour = 1801000;
                    } else {
                        curOKPHour = 2701000;
                    }
                }
                DecimalFormat df = new DecimalFormat("##.##");
                int huoshiHour = curOKPHour - Integer.parseInt(text_timer1);
                int fen2 = huoshiHour / 60000;
                int miao = huoshiHour % 60000;
                int miao1 = miao / 1000;
                // fen2 is already an int, so Math.floor does not change it.
                String time = (int) Math.floor(fen2) + "分" + df.format(miao1) + "秒";
                kaotiBean.setTime(time);
                kaotiBean.setFen(fen);
                kaotiBean.setList(result);
                tibandHelp.update(kaotiBean);
                List<DataBean> beans = kaotiBean.getList();
                // Unlike the scroll path, this path sends the score before it writes the question
                // rows.
                if (getUser_2() != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", getUser_2().getToken() + "");
                    params.put("score", fen + "");
                    params.put("timeCost", time);
                    params.put("type", getUserType().getCar_text() + "");
                    params.put("course", subject + "");
                    params.put("json", new Gson().toJson(result) + "");
                    // 日志中不输出token
                    HashMap<String, String> logMap = new HashMap<>(params);
                    logMap.remove("token");
                    Log.e("TakeAnExamActivity", JsonUtil.parseMapToJson(logMap));
                    mPresenter.submitScore(getAES(params));
                }
                // Same per-question write-back as the scroll path: wrong answers go to DfDataBean
                // as favourites, and matching DataBean rows get isDid, their state and the user's
                // answer.
                for (int j = 0; j < beans.size(); j++) {
                    if (beans.get(j).getState() == 2) {
                        List<DfDataBean> list = dfbandHelp.queryBuilder()
                                .where(
                                        DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                        DfDataBeanDao.Properties.Type.eq( getUserType().getCar_text()),
                                        DfDataBeanDao.Properties.Id.eq(beans.get(j).getId())
                                )
                                .build()
                                .list();
                        if (list.size() > 0) {
                            DfDataBean dfDataBean = list.get(0);
                            dfDataBean.setFavorites(true);
                            dfDataBean.setState(2);
                            Date da = new Date();
                            dfDataBean.setDates(timeStamp2Date(da.getTime(), null));
                            dfbandHelp.update(dfDataBean);

                        } else {
                            String json = new Gson().toJson(beans.get(j));
                            DfDataBean bean = new Gson().fromJson(json, DfDataBean.class);
                            bean.setFavorites(true);
                            bean.setState(2);
                            Date da = new Date();
                            bean.setDates(timeStamp2Date(da.getTime(), null));
                            dfbandHelp.insertOrUpdate(bean);

                        }
                    }
                    List<DataBean> beansList = husbandHelp.queryBuilder()
                            .where(
                                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq( getUserType().getCar_text()),
                                    DataBeanDao.Properties.Id.eq(beans.get(j).getId())
                            )
                            .build()
                            .list();
                    if (beansList.size() > 0) {
                        if (beans.get(j).getState() == 1) {//选对了保存记录
                            DataBean bean = beansList.get(0);
                            bean.setIsDid(true);
                            bean.setState(1);
                            bean.setFavorites(false);
                            bean.setUserAnswer(beans.get(j).getUserAnswer());
                            husbandHelp.update(bean);
                        } else if (beans.get(j).getState() == 2) {//选错了保存记录
                            DataBean bean = beansList.get(0);
                            bean.setIsDid(true);
                            bean.setState(2);
                            bean.setFavorites(true);
                            bean.setUserAnswer(beans.get(j).getUserAnswer());
                            husbandHelp.update(bean);
                        }
                    }

                }
                // Subject 5 gets the bare title 模拟考试 here, without the car type.
                String name = "";
                if (Integer.parseInt(subject) == 1) {
                    name = "科目一模拟考试";
                } else if (Integer.parseInt(subject) == 4) {
                    name = "科目四模拟考试";
                } else {
                    name = "模拟考试";
                }
                Intent intent1 = new Intent(this, EndofExamActivity.class);
                intent1.putExtra("title", name);
                intent1.putExtra("subject", subject);
                startActivity(intent1);
                mKsDialog.dismiss();
                finish();
            }else{
                    final MyDialog mDialog = new MyDialog(this, R.style.MyDialog);
                    mDialog.setTitle("温馨提示");
                    mDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                    mDialog.setYesOnclickListener("开通", () -> {
                        // Removes the newest exam record (the last one queryAll returns), then
                        // opens VipActivity and closes this screen.
                        List<KaotiBean> duijieBeans = tibandHelp.queryAll();
                        if (duijieBeans.size() > 0) {
                            KaotiBean duijieBean = duijieBeans.get(duijieBeans.size() - 1);
                            tibandHelp.deleteByKey(duijieBean.getId());
                        }

                        Intent intent = new Intent(this, VipActivity.class);
                        startActivity(intent);
                        finish();
                    });
                    mDialog.setNoOnclickListener("取消", () -> {
                        mDialog.dismiss();
                    });
                    mDialog.show();

            }
        });
        mKsDialog.setNoOnclickListener("继续考试", () -> {
            mKsDialog.dismiss();
        });
        mKsDialog.show();
    }

    /**
     * Opens the settings sheet for the current page under the tag dialogset.
     */
    private void showSetSheetDialog(View v) {
        SetSheetDialogFragment setSheetFragment = new SetSheetDialogFragment(curSelPage);
        setSheetFragment.show(getSupportFragmentManager(), "dialogset");
    }

    /**
     * Gives the sheet the shared list, helpers, mode and exam record so it can show the questions
     * and jump to them. A new fragment is built on each call.
     */
    private void showTiSheet(View view) {
        fullSheetDialogFragment1 = new TiSheetDialogFragment(this, curSelPage, result, husbandHelp, subject, type, examType, kaotiBean, tibandHelp, sectionId);
        fullSheetDialogFragment1.setItemOnClickInterface(new TiSheetDialogFragment.ItemOnClickInterface() {
            @Override
            public void onItemClick(int position) {
                // Tapping an item only syncs the favourite box with that question.
                if (result.get(position).getFavorites()) {
                    getShouc(TakeAnExamActivity.this).setChecked(true);
                } else {
                    getShouc(TakeAnExamActivity.this).setChecked(false);
                }
            }

            @Override
            public void onViewItemClick(int position) {

                // Jump rules for mode 7. VIP-list users past SUM without the subject entry get
                // trayDialog2, users without a list past SUM get the trial dialog, and otherwise
                // the label is set and the pager jumps. With realexam 0, isDoWork is set first, so
                // the next press of next_question broadcasts isDo instead of advancing.
                if (getExamType(TakeAnExamActivity.this) == 7) {

                    if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                        if (position > getSum(TakeAnExamActivity.this)) {
                            if (invokeTrayDialog(TakeAnExamActivity.this)) {
                                openVipDialog(TakeAnExamActivity.this);
                            } else {
                                getAll(TakeAnExamActivity.this).setText((position + 1) + "/" + getQuesCount(TakeAnExamActivity.this));
                                if (realexam == 0) {
                                    isDoWork = true;
                                    getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(position);
                                } else {
                                    getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(position);
                                }
                            }
                        } else {
                            getAll(TakeAnExamActivity.this).setText((position + 1) + "/" + getQuesCount(TakeAnExamActivity.this));
                            if (realexam == 0) {
                                isDoWork = true;
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(position);
                            } else {
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(position);
                            }
                        }
                    } else {
                        if (position > getSum(TakeAnExamActivity.this)) {
                            MyDialog dialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                            dialog.setTitle("温馨提示");
                            dialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                            dialog.setYesOnclickListener("开通", () -> {
                                startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
                                List<KaotiBean> list2 = tibandHelp.queryAll();
                                if (list2.size() > 0) {
                                    tibandHelp.deleteByKey(list2.get(list2.size() - 1).getId());
                                }
                                finish();
                            });
                            dialog.setNoOnclickListener("取消", () -> dialog.dismiss());
                            dialog.show();
                        } else {
                            getAll(TakeAnExamActivity.this).setText((position + 1) + "/" + getQuesCount(TakeAnExamActivity.this));

                            if (realexam == 0) {
                                isDoWork = true;
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(position);
                            } else {
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(position);
                            }
                        }
                    }
                } else if(getExamType(TakeAnExamActivity.this)==2) {
                    if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                        if (position > getSum(TakeAnExamActivity.this)) {
                            if (invokeTrayDialog(TakeAnExamActivity.this)) {
                                openVipDialog(TakeAnExamActivity.this);
                            } else {
                                getAll(TakeAnExamActivity.this).setText((position + 1) + "/" + getQuesCount(TakeAnExamActivity.this));
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(position);
                            }
                        } else {
                            getAll(TakeAnExamActivity.this).setText((position + 1) + "/" + getQuesCount(TakeAnExamActivity.this));
                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(position);
                        }
                    }else{
                        if (position > getSum(TakeAnExamActivity.this)) {
                            MyDialog dialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                            dialog.setTitle("温馨提示");
                            dialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                            dialog.setYesOnclickListener("开通", () -> {
                                startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
                                List<KaotiBean> list2 = tibandHelp.queryAll();
                                if (list2.size() > 0) {
                                    tibandHelp.deleteByKey(list2.get(list2.size() - 1).getId());
                                }
                                finish();
                            });
                            dialog.setNoOnclickListener("取消", () -> dialog.dismiss());
                            dialog.show();
                        } else {
                            getAll(TakeAnExamActivity.this).setText((position + 1) + "/" + getQuesCount(TakeAnExamActivity.this));
                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(position);
                        }
                    }
                }else {
                    getAll(TakeAnExamActivity.this).setText((position + 1) + "/" + getQuesCount(TakeAnExamActivity.this));
                    getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(position);
                }
            }
        });
        // A fragment created just above is not yet added, so this call shows the sheet.
        if (fullSheetDialogFragment1.isAdded()) {
            fullSheetDialogFragment1.dismiss();
        } else {
            fullSheetDialogFragment1.show(getSupportFragmentManager(), "dialogti");
        }

    }

    /**
     * 收藏/取消收藏
     */
    private void toggleFavorite(View view) {
        // The checkbox state after the click decides the direction. Checking marks the question as
        // a favourite in result and in its DataBean row, and in mode 7 also saves result into the
        // exam record. The DfDataBean row is set as a favourite with state 2 and a fresh date, and
        // is inserted if missing.
        if (shouc.isChecked()) {
            DataBean dataBean = result.get(curSelPage);
            dataBean.setFavorites(true);
            // Finds the DataBean row by subject, car type and question Id. A question with no such
            // row changes only in memory and in the exam record.
            List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(getUserType().getCar_text()), DataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
            if (examType != 7) {
                if (list.size() > 0) {
                    DataBean dataBean1 = list.get(0);
                    dataBean1.setFavorites(true);
                    husbandHelp.update(dataBean1);
                }
            } else {
                // Puts the same object back at the same index, then saves the whole list to the
                // exam record.
                result.set(curSelPage, dataBean);
                kaotiBean.setList(result);
                tibandHelp.update(kaotiBean);
                if (list.size() > 0) {
                    DataBean dataBean1 = list.get(0);
                    dataBean1.setFavorites(true);
                    husbandHelp.update(dataBean1);
                }
            }
            List<DfDataBean> list2 = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()), DfDataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
            if (list2.size() > 0) {
                DfDataBean fDataBean = list2.get(0);
                fDataBean.setFavorites(true);
                fDataBean.setState(2);
                fDataBean.setDates(timeStamp2Date(new Date().getTime(), null));
                dfbandHelp.update(fDataBean);
            } else {
                String string = new Gson().toJson(dataBean);
                DfDataBean fDataBean = new Gson().fromJson(string, DfDataBean.class);
                fDataBean.setFavorites(true);
                fDataBean.setState(2);
                fDataBean.setDates(timeStamp2Date(new Date().getTime(), null));
                dfbandHelp.insertOrUpdate(fDataBean);
            }
        } else {
            // Unchecking clears the flags the same way, but the DfDataBean row is updated to state
            // 1 only if it exists; no row is inserted. Modes 5 and 6 list State 2 rows, so this
            // question drops out of those lists the next time they load.
            DataBean dataBean = result.get(curSelPage);
            dataBean.setFavorites(false);
            List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(getUserType().getCar_text()), DataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
            if (examType != 7) {
                if (list.size() > 0) {
                    DataBean dataBean1 = list.get(0);
                    dataBean1.setFavorites(false);
                    husbandHelp.update(dataBean1);
                }
            } else {
                result.set(curSelPage, dataBean);
                kaotiBean.setList(result);
                tibandHelp.update(kaotiBean);
                if (list.size() > 0) {
                    DataBean dataBean1 = list.get(0);
                    dataBean1.setFavorites(false);
                    husbandHelp.update(dataBean1);
                }
            }
            List<DfDataBean> list2 = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()), DfDataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
            if (list2.size() > 0) {
                DfDataBean fDataBean = list2.get(0);
                fDataBean.setFavorites(false);
                fDataBean.setState(1);
                fDataBean.setDates(timeStamp2Date(new Date().getTime(), null));
                dfbandHelp.update(fDataBean);
            }
        }
    }


    /**
     * 确认退出
     */
    private void confirmExit(MyDialog dly) {
        // Deletes the last record in queryAll order, then closes the dialog and the screen. The
        // list must not be empty, because get is called with size minus 1.
        List<KaotiBean> list2 = tibandHelp.queryAll();
        tibandHelp.deleteByKey(list2.get(list2.size() - 1).getId());
        dly.dismiss();
        finish();

    }

    /**
     * 取消退出
     */
    private static void cancelExit(MyDialog dly) {
        dly.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before the pager. It records X on down, and on up sets isLeft when the
        // finger did not move right: down at 500 and up at 300 gives true, up at 600 gives false.
        // The event is always passed on.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();

                if ((upX - downX) > 0) {
                    isLeft = false;
                } else {
                    isLeft = true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static bridge so nested and anonymous classes can open the trial dialog.
     */
    static void openVipDialog(TakeAnExamActivity activity) {
        activity.trayDialog2();
    }

    private void playAnimation() {
        // Posts with no delay, so message 1000 is sent on the next handler turn and starts the
        // arrow cycle.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMyHandler(TakeAnExamActivity.this).sendEmptyMessage(1000);
            }
        }, 0L);
    }

    /**
     * Same value as curSelPage, for other classes.
     */
    public int getCurrentPagerIdx() {
        return curSelPage;
    }

    private List<DataBean> sortData(List<DataBean> list) {
        // Sorts the list in place, ascending by the Dates text parsed as yyyy-MM-dd HH:mm:ss, and
        // returns the same list. If either date cannot be parsed, the pair compares as equal.
        if (list != null) {
            Collections.sort(list, new Comparator<DataBean>() {
                @Override
                public int compare(DataBean o1, DataBean o2) {
                    Log.e("sssssssss1", o1.getDates());
                    Log.e("sssssssss2", o2.getDates());
                    final Date date1 = stringToDate(o1.getDates());
                    final Date date2 = stringToDate(o2.getDates());
                    if (date1 != null && date2 != null) {
                        return date1.compareTo(date2);
                    }
                    return 0;
                }
            });
        }
        return list;
    }

    /**
     * 屏幕常亮、夜间模式、字号，并读取科目与考试类型
     */
    @Override
    public void initView() {
        // Keeps the screen on, applies night mode and the text size theme, and reads subject and
        // examType, which initViews branches on and parses.
        super.initView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getUserType().isNight()) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        textSize();
        subject = getIntent().getStringExtra("subject");
        examType = getIntent().getIntExtra("examType", 0);

    }

    private void textSize() {
        // Sizes 16 to 26 each map to a theme, and any other value leaves the current theme. The
        // textsize broadcast calls this and then initData, so new question pages are built under
        // the changed theme.
        switch (getUserType().getTextSize()) {
            case 16:
                setTheme(R.style.Default_TextSize_Small_16);
                break;
            case 17:
                setTheme(R.style.Default_TextSize_Small_17);
                break;
            case 18:
                setTheme(R.style.Default_TextSize_Small_18);
                break;
            case 19:
                setTheme(R.style.Default_TextSize_Small_19);
                break;
            case 20:
                setTheme(R.style.Default_TextSize_Small_20);
                break;
            case 21:
                setTheme(R.style.Default_TextSize_Small_21);
                break;
            case 22:
                setTheme(R.style.Default_TextSize_Small_22);
                break;
            case 23:
                setTheme(R.style.Default_TextSize_Small_23);
                break;
            case 24:
                setTheme(R.style.Default_TextSize_Small_24);
                break;
            case 25:
                setTheme(R.style.Default_TextSize_Small_25);
                break;
            case 26:
                setTheme(R.style.Default_TextSize_Small_26);
                break;
        }
    }

    public static void startActivity(Context context) {
        // Starts the screen with no extras, so examType reads 0 and subject is null.
        final Intent intent = new Intent();
        intent.setClass(context, TakeAnExamActivity.class);
        context.startActivity(intent);
    }

    /**
     * 字符串转整数，解析失败返回 -1
     */
    private int stringToInt(String s) {
        int value;
        // Input that is null or not a decimal integer throws NumberFormatException, which is
        // printed and turned into -1.
        try {
            value = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = -1;
        }
        return value;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_an_exam;
    }

    /**
     * Presenter callbacks from here on with empty bodies are not acted on by this screen.
     */
    @Override
    public void deleteKaoTi(@NotNull ArrayList<DeleteBean> str) {

    }

    private boolean trayDialog() {
        Boolean aBoolean = false;
        // Returns true only when the user's VIP list has entries and none of them covers the
        // subject: subject 1 needs vip1 or vip3, 4 needs vip2 or vip3, and 5 needs vip4. The first
        // match returns false at once, so vip2 then vip3 for subject 1 gives false, and vip2 alone
        // gives true. Any other subject, or an empty list, gives false. It reads
        // getUser_2().getVip() directly, so that list must be non-null.
        for (int i = 0; i < getUser_2().getVip().size(); i++) {
            Log.e("vipvipvip", subject + "=====" + getUser_2().getVip().get(i).getState());
            if ("1".equals(subject)) {
                if ("vip1".equals(getUser_2().getVip().get(i).getState()) || "vip3".equals(getUser_2().getVip().get(i).getState())) {
                    aBoolean = false;
                    break;
                } else {
                    aBoolean = true;
                }
            } else if ("4".equals(subject)) {
                if ("vip2".equals(getUser_2().getVip().get(i).getState()) || "vip3".equals(getUser_2().getVip().get(i).getState())) {
                    aBoolean = false;
                    break;
                } else {
                    aBoolean = true;
                }
            } else if ("5".equals(subject)) {
                if ("vip4".equals(getUser_2().getVip().get(i).getState())) {
                    aBoolean = false;
                    break;
                } else {
                    aBoolean = true;
                }
            }
        }
        return aBoolean;
    }

    /**
     * 温馨提示
     *
     */
    private void trayDialog2() {
        // Trial dialog shared by many paths. 开通 deletes the last KaotiBean when there is one,
        // opens VipActivity and finishes. 取消 closes the dialog. The dialog is not shown while the
        // activity is finishing.
        MyDialog dly = new MyDialog(this, R.style.MyDialog);
        dly.setTitle("温馨提示");
        dly.setMessage("当前功能为试用，开通VIP使用完整功能");
        dly.setYesOnclickListener("开通", () -> {
            List<KaotiBean> list2 = tibandHelp.queryAll();
            if (list2.size() > 0) {
                tibandHelp.deleteByKey(list2.get(list2.size() - 1).getId());
            }
            startActivity(new Intent(this, VipActivity.class));
            finish();

        });
        dly.setNoOnclickListener("取消", () -> dly.dismiss());
        if (!isFinishing()) {
            dly.show();
        }
    }

    /**
     * These static accessors let the anonymous callbacks and nested classes reach private fields
     * through an explicit activity reference.
     */
    static int getSum(TakeAnExamActivity activity) {
        return activity.SUM;
    }

    static TextView getAll(TakeAnExamActivity activity) {
        return activity.all;
    }

    static TranslateAnimation getAnimation(TakeAnExamActivity activity) {
        return activity.animation;
    }

    static TextView getTvCorrect(TakeAnExamActivity activity) {
        return activity.atj;
    }

    static int getCurSelPage(TakeAnExamActivity activity) {
        return activity.curSelPage;
    }

    static TextView getError(TakeAnExamActivity activity) {
        return activity.error;
    }

    /**
     * Binds the views, fills result for the current mode, and sets up mode 7's timer and buttons.
     * It then runs initData, restores the saved page and registers the receiver.
     * onRestoreInstanceState calls it again on the same instance, which is why the timer, the exam
     * record and the receiver are replaced rather than added.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initViews() {
        initTitleBar(this, false, "");
        showContentView();
        viewPagerExam = (ViewPager2) findViewById(R.id.viewPagerExam);
        mnks = findViewById(R.id.mnks);
        group = findViewById(R.id.group);
        atj = findViewById(R.id.atj);
        type = getUserType().getCar_text();
        sx_btn = findViewById(R.id.sx_btn);
        next_question = findViewById(R.id.next_question);
        last_question = findViewById(R.id.last_question);
        myHandler = new MyHandler(TakeAnExamActivity.this);
        shouc = findViewById(R.id.shouc);
        View ivBack = findViewById(R.id.ivBack);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvS = findViewById(R.id.tvS);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        llJianTou = findViewById(R.id.llJianTou);
        buttom = findViewById(R.id.buttom);
        all = findViewById(R.id.all);
        right1 = findViewById(R.id.right1);
        error = findViewById(R.id.error1);
        ivBack.setOnClickListener(v -> onBackClick(v));
        tvS.setOnClickListener(v -> onTvSClick(v));
        viewPagerExam.setOffscreenPageLimit(1);
        viewPagerExam.setCurrentItem(curSelPage, false);
        // Sequential practice. After recreation, result comes from the stored JSON. Otherwise
        // every done general row is reset to not done and written back, the rows are queried again
        // so result carries the reset, and regional rows get the same treatment when an address is
        // usable.
        if (examType == 1) {//顺序练习
            if (savedInstanceState != null) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                // The JSON was written by onSaveInstanceState, and Gson rebuilds an ArrayList of
                // DataBean from it.
                result = gson.fromJson(getUserType().getExam_questions(), listType);
            } else {
                List<DataBean> list2 = husbandHelp.queryBuilder()
                        .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Typetow.eq(0))
                        .build()
                        .list();
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).getIsDid()) {
                        DataBean dataBean= list2.get(i);
                        dataBean.setIsDid(false);
                        husbandHelp.update(dataBean);
                    }
                }
                result = husbandHelp.queryBuilder()
                        .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Typetow.eq(0))
                        .build()
                        .list();
                if (!getUserType().getAddress().isEmpty()&&!"定位失败".equals(getUserType().getAddress())){
                    List<DataBean> list = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"))
                            .build()
                            .list();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIsDid()) {
                            DataBean dataBean= list.get(i);
                            dataBean.setIsDid(false);
                            husbandHelp.update(dataBean);
                        }
                    }
                    List<DataBean> list1 = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"))
                            .build()
                            .list();
                    result.addAll(list1);
                }
            }
        } else if (examType == 2) {
            // SUM for mode 2 becomes 9 when the VIP list is empty, or when any entry does not
            // cover the subject, even if another entry does. For subject 1, vip1 then vip2 gives
            // 9. Otherwise SUM keeps its value, 2 on a fresh instance, as it does for subjects
            // other than 1 and 4 with a non-empty list. getUser_2() must be non-null here.
            if (getUser_2().getVip()!=null&&!getUser_2().getVip().isEmpty()){
                for (int i = 0; i < getUser_2().getVip().size(); i++) {
                    if (Integer.parseInt(subject)==1) {
                        if ("vip1".equals(getUser_2().getVip().get(i).getState())||"vip3".equals(getUser_2().getVip().get(i).getState())) {

                        }else {
                            SUM = 9;
                        }
                    }else if (Integer.parseInt(subject)==4){
                        if ("vip2".equals(getUser_2().getVip().get(i).getState())||"vip3".equals(getUser_2().getVip().get(i).getState())) {

                        }else {
                            SUM = 9;
                        }
                    }
                }
            }else {
                SUM = 9;
            }
            if (savedInstanceState != null) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(getUserType().getExam_questions(), listType);
            } else {
                // Same reset-then-requery step as mode 1, limited to selected questions
                // (Choiceness 1).
                List<DataBean> list = husbandHelp.queryBuilder()
                        .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Choiceness.eq(1))
                        .build()
                        .list();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsDid()) {
                        DataBean dataBean= list.get(i);
                        dataBean.setIsDid(false);
                        husbandHelp.update(dataBean);
                    }
                }
                result = husbandHelp.queryBuilder()
                        .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Choiceness.eq(1))
                        .build()
                        .list();
            }
        } else if (examType == 3) {//随机练习
            // Random practice loads the same rows as mode 1 and then shuffles them. A restored
            // list keeps its saved order, because the shuffle runs only on the fresh-load path.
            if (savedInstanceState != null) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(getUserType().getExam_questions(), listType);
            } else {
                List<DataBean> list = husbandHelp.queryBuilder()
                        .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Typetow.eq(0))
                        .build()
                        .list();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsDid()) {
                        DataBean dataBean= list.get(i);
                        dataBean.setIsDid(false);
                        husbandHelp.update(dataBean);
                    }
                }
                result = husbandHelp.queryBuilder()
                        .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Typetow.eq(0))
                        .build()
                        .list();
                if (!getUserType().getAddress().isEmpty()&&!"定位失败".equals(getUserType().getAddress())){
                    List<DataBean> list1 = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"))
                            .build()
                            .list();
                    for (int i = 0; i < list1.size(); i++) {
                        if (list1.get(i).getIsDid()) {
                            DataBean dataBean= list1.get(i);
                            dataBean.setIsDid(false);
                            husbandHelp.update(dataBean);
                        }
                    }
                    List<DataBean> list2 = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"))
                            .build()
                            .list();
                    result.addAll(list2);
                }
                Collections.shuffle(result);//打乱题的出现顺序
            }
        } else if (examType == 4) {//章节练习
            if (savedInstanceState != null) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(getUserType().getExam_questions(), listType);
            } else {
                // sectionId comes from the intent only on a fresh load. After recreation it is
                // restored from the bundle instead.
                sectionId = getIntent().getStringExtra("sectionId");
                List<DataBean> list = husbandHelp.queryBuilder()
                        .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Typetow.eq(0),DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)))
                        .build()
                        .list();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsDid()) {
                        DataBean dataBean= list.get(i);
                        dataBean.setIsDid(false);
                        husbandHelp.update(dataBean);
                    }
                }
                result = husbandHelp.queryBuilder()
                        .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Typetow.eq(0),DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)))
                        .build()
                        .list();
                if (!getUserType().getAddress().isEmpty()&&!"定位失败".equals(getUserType().getAddress())){
                    List<DataBean> list1 = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"))
                            .build()
                            .list();
                    for (int i = 0; i < list1.size(); i++) {
                        if (list1.get(i).getIsDid()) {
                            DataBean dataBean= list1.get(i);
                            dataBean.setIsDid(false);
                            husbandHelp.update(dataBean);
                        }
                    }
                    List<DataBean> list2 = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"))
                            .build()
                            .list();
                    result.addAll(list2);
                }
            }
        } else if (examType == 5) {
            if (savedInstanceState != null) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(getUserType().getExam_questions(), listType);
            } else {
                // Wrong-question book. Done rows are reset to not done and marked as favourites,
                // then the State 2 rows are read again and turned into DataBean objects through a
                // Gson JSON round trip, which copies fields with matching names. Regional rows are
                // appended when an address is usable, and the list is sorted by date.
                List<DfDataBean> list = dfbandHelp.queryBuilder()
                        .where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.Typetow.eq(0))
                        .build()
                        .list();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsDid()) {
                        DfDataBean dataBean= list.get(i);
                        dataBean.setIsDid(false);
                        dataBean.setFavorites(true);
                        dfbandHelp.update(dataBean);
                    }
                }
                List<DfDataBean> list2 = dfbandHelp.queryBuilder()
                        .where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.Typetow.eq(0))
                        .build()
                        .list();
                String json = new Gson().toJson(list2);
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                result = new Gson().fromJson(json, listType);
                if (!getUserType().getAddress().isEmpty()&&!"定位失败".equals(getUserType().getAddress())){
                    List<DfDataBean> list3 = dfbandHelp.queryBuilder()
                            .where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.Typetow.eq(1),DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"))
                            .build()
                            .list();
                    for (int i = 0; i < list3.size(); i++){
                        if (list3.get(i).getIsDid()) {
                            DfDataBean dataBean= list3.get(i);
                            dataBean.setIsDid(false);
                            dataBean.setFavorites(true);
                            dfbandHelp.update(dataBean);
                        }
                    }
                    List<DfDataBean> list4 = dfbandHelp.queryBuilder()
                            .where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.Typetow.eq(1),DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"))
                            .build()
                            .list();
                    String json1 = new Gson().toJson(list4);
                    Type listType1 = new TypeToken<ArrayList<DataBean>>() {}.getType();
                    // Appends to result when it exists, otherwise uses the regional list on its
                    // own.
                    if (result==null){
                        result = new Gson().fromJson(json1, listType1);
                    }else {
                        ArrayList<DataBean> result1 = new Gson().fromJson(json1, listType1);
                        result.addAll(result1);
                    }

                    LogUtils.INSTANCE.e("走了","走了" + subject + type);
                }
                // Sorting runs only on a non-empty list.
                if (result!=null&&result.size()>0) {
                    result = sortData(result);
                }
            }
        } else if (examType == 6) {
            if (savedInstanceState != null) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(getUserType().getExam_questions(), listType);
            } else {
                sectionId = getIntent().getStringExtra("sectionId");
                List<DfDataBean> list = dfbandHelp.queryBuilder()
                        .where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)), DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.Typetow.eq(0))
                        .build()
                        .list();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsDid()) {
                        DfDataBean dataBean= list.get(i);
                        dataBean.setIsDid(false);
                        dataBean.setFavorites(true);
                        dfbandHelp.update(dataBean);
                    }
                }
                List<DfDataBean> list2 = dfbandHelp.queryBuilder()
                        .where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.Typetow.eq(0))
                        .build()
                        .list();
                String json = new Gson().toJson(list2);
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                result = new Gson().fromJson(json, listType);
                if (!getUserType().getAddress().isEmpty()&&!"定位失败".equals(getUserType().getAddress())){
                    List<DfDataBean> list3 = dfbandHelp.queryBuilder()
                            .where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)), DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.Typetow.eq(1),DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"))
                            .build()
                            .list();
                    for (int i = 0; i < list3.size(); i++) {
                        if (list3.get(i).getIsDid()) {
                            DfDataBean dataBean= list3.get(i);
                            dataBean.setIsDid(false);
                            dataBean.setFavorites(true);
                            dfbandHelp.update(dataBean);
                        }
                    }
                    List<DfDataBean> list4 = dfbandHelp.queryBuilder()
                            .where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.Typetow.eq(1),DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"))
                            .build()
                            .list();
                    String json1 = new Gson().toJson(list4);
                    Type listType1 = new TypeToken<ArrayList<DataBean>>() {}.getType();
                    if (result==null){
                        result = new Gson().fromJson(json1, listType1);
                    }else {
                        ArrayList<DataBean> result1 = new Gson().fromJson(json1, listType1);
                        result.addAll(result1);
                    }
                }
                if (result!=null&&result.size()>0) {
                    result = sortData(result);
                }
            }
        } else if (examType == 7) {//模拟考试
            // realexam comes from the intent, -1 when absent. The value 0 shows sx_btn, turns off
            // swiping so pages move only through the buttons and code, and hides the favourite
            // box.
            realexam = getIntent().getIntExtra("realexam",-1);
            if (realexam==0){
                sx_btn.setVisibility(View.VISIBLE);
                viewPagerExam.setUserInputEnabled(false);//ViewPager禁止滑动
                shouc.setVisibility(View.GONE);//收藏
            }else {
                viewPagerExam.setUserInputEnabled(true);
                sx_btn.setVisibility(View.GONE);
            }
            // Every branch that assigns SUM here writes 2, the field's starting value, so in mode
            // 7 SUM is 2 whichever way the loop goes and the trial range is the first three
            // questions.
            if (getUser_2().getVip()!=null&&!getUser_2().getVip().isEmpty()){
                    for (int i = 0; i < getUser_2().getVip().size(); i++) {
                        if (Integer.parseInt(subject)==1) {
                            if ("vip1".equals(getUser_2().getVip().get(i).getState())||"vip3".equals(getUser_2().getVip().get(i).getState())) {

                            }else {
                                SUM = 2;
                            }
                        }else if (Integer.parseInt(subject)==4){
                            if ("vip2".equals(getUser_2().getVip().get(i).getState())||"vip3".equals(getUser_2().getVip().get(i).getState())) {

                            }else {
                                SUM = 2;
                            }
                        }else if (Integer.parseInt(subject)==5){
                            if ("vip4".equals(getUser_2().getVip().get(i).getState())) {

                            }else {
                                SUM = 2;
                            }
                        }
                    }
            }else {
                SUM = 2;
            }
            group.setVisibility(View.GONE);
            atj.setVisibility(View.VISIBLE);
            // Mode 7 takes its paper from the JSON in the user settings in both cases. A fresh
            // start clears each question's state, done flag and answer, so the caller must have
            // stored the paper there first.
            if (savedInstanceState != null) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(getUserType().getExam_questions(), listType);
            } else {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(getUserType().getExam_questions(), listType);
                for (int i = 0; i < result.size(); i++) {
                    result.get(i).setState(0);
                    result.get(i).setIsDid(false);
                    result.get(i).setUserAnswer("");
                }
            }
            String title;
            int subject_;
            if ("1".equals(subject)) {
                title = "科目一模拟考试";
                subject_ = 1;
            } else if ("4".equals(subject)) {
                title = "科目四模拟考试";
                subject_ = 4;
            } else {
                title = getUserType().getCar_text1() + "模拟考试";
                subject_ = 5;
            }
            // The record's time text uses a year-month-day pattern with Chinese unit characters,
            // followed by hours, minutes and seconds.
            DateFormat df3 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            // A record left by an earlier run of initViews on this instance is deleted before a
            // new one is inserted with the current time, subject code 1, 4 or 5, car type, title
            // and the question list.
            if (kaotiBean != null) {
                tibandHelp.deleteByKey(kaotiBean.getId());
            }
            kaotiBean = new KaotiBean("", df3.format(date), 0, subject_, type, 0, title, result);
            tibandHelp.insert(kaotiBean);
            atj.setOnClickListener(v -> onAtjClick(v));
            mnks.setVisibility(View.VISIBLE);
            // A fresh exam starts from the full length, and a restored exam from the saved
            // remaining time. For 网约车 in subject 5 the full length is 3601000 ms; if 1500000 was
            // saved, the timer resumes at 25 minutes.
            int time = 0;
            if (text_timer1 == null) {
                if (Integer.parseInt(subject) == 5) {
                    if ("网约车".equals(getUserType().getCar_text1())) {
                        time = 3601 *  1000;
                    }else {
                        time = 2701 *  1000;
                    }
                }else {
                    if ("摩托".equals(getUserType().getCar_text1())) {
                        time = 1801 *  1000;
                    } else {
                        time = 2701 * 1000;
                    }
                }
            } else {
                time = Integer.parseInt(text_timer1);
            }
            if (timer != null) {
                timer.cancel();
            }
            // Ticks every second. The text shows two-digit minutes and seconds: 1234567 ms left
            // gives 20:34s, and 65000 gives 01:05s. Each tick also stores the remaining
            // milliseconds in text_timer1, which every elapsed-time calculation reads.
            timer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getTimeTextView(TakeAnExamActivity.this).setClickable(false);
                    NumberFormat numberFormat = new DecimalFormat("##.##");
                    setRemainingTime(TakeAnExamActivity.this, millisUntilFinished);
                    setTextTimer1(TakeAnExamActivity.this, String.valueOf(millisUntilFinished));
                    getTimeTextView(TakeAnExamActivity.this).setTag(getRemainingTime(TakeAnExamActivity.this));
                    String time;
                    // Minutes below 10 get a leading 0 so the field is always two digits.
                    if (Math.floor(millisUntilFinished / 1000.0 / 60.0) >= 10){
                        double floor = Math.floor(millisUntilFinished / 1000.0 / 60.0);
                        time = String.valueOf((int) floor);
                    }else {
                        time = "0" + (int) Math.floor(millisUntilFinished / 1000.0 / 60.0);
                    }
                    if ((millisUntilFinished % (1000 * 60)) / 1000 >= 10) {
                        time += ":" + numberFormat.format((millisUntilFinished % (1000 * 60)) / 1000) + "s";
                        getTimeTextView(TakeAnExamActivity.this).setText("剩余时间：" + time);
                    } else {
                        time += ":" + "0" + numberFormat.format((millisUntilFinished % (1000 * 60)) / 1000) + "s";
                        getTimeTextView(TakeAnExamActivity.this).setText("剩余时间：" + time);
                    }
                }

                // When time runs out, VIP-list users with the subject entry are scored and sent to
                // the result screen, and those without it get trayDialog2 and stay. Users without
                // a list get a trial dialog whose 开通 and 取消 both delete the newest record and
                // close the screen.
                @Override
                public void onFinish() {
                    getTimeTextView(TakeAnExamActivity.this).setText("时间到");
                    String title1;
                    if (Integer.parseInt(getSubject(TakeAnExamActivity.this))==1){
                        title1 = "科目一模拟考试";
                    }else if (Integer.parseInt(getSubject(TakeAnExamActivity.this))==4){
                        title1 = "科目四模拟考试";
                    }else {
                        title1 = "模拟考试";
                    }
                    if (getUser_2() != null&&getUser_2().getVip()!=null&&!getUser_2().getVip().isEmpty()){
                        if (invokeTrayDialog(TakeAnExamActivity.this)){
                            openVipDialog(TakeAnExamActivity.this);
                            return;
                        }
                    int fen = 0;
                    // If result is null, scoring and saving are skipped, but the result screen
                    // still opens.
                    if (result != null) {
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getState() == 1) {
                                fen += 1;
                            }
                        }
                        if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {//科一
                            if ("摩托".equals(getUserType().getCar_text1())) {
                                fen *= 2;
                            }
                        } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {//科四
                            fen *= 2;
                        }
                        int time;
                        if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 5) {
                            if ("网约车".equals(getUserType().getCar_text1())) {
                                time = 3601 *  1000;
                            }else {
                                time = 2701 *  1000;
                            }
                        }else {
                            if ("摩托".equals(getUserType().getCar_text1())) {
                                time = 1801 *  1000;
                            } else {
                                time = 2701 *  1000;
                            }
                        }
                        NumberFormat numberFormat = new DecimalFormat("##.##");
                        // Elapsed time. The local String named timer below hides the
                        // CountDownTimer field inside this method.
                        time = time - Integer.parseInt(getTextTimer1(TakeAnExamActivity.this));
                        String timer = (int) Math.floor(time / 1000 / 60) + "分" + (numberFormat.format((time % (1000 * 60)) / 1000)) + "秒";
                        getKaotiBean(TakeAnExamActivity.this).setTime(timer);
                        getKaotiBean(TakeAnExamActivity.this).setFen(fen);
                        getKaotiBean(TakeAnExamActivity.this).setList(result);
                        tibandHelp.update(getKaotiBean(TakeAnExamActivity.this));
                        List<DataBean> zhengQueShu4 = getKaotiBean(TakeAnExamActivity.this).getList();
                        for (int i = 0; i < zhengQueShu4.size(); i++) {
                            // A question with state 2 is written to the DfDataBean table. An
                            // existing row has favorites set and its date restamped. Otherwise
                            // the DataBean is converted through JSON, stamped, and inserted or
                            // updated.
                            if (zhengQueShu4.get(i).getState() == 2) {
                                List<DfDataBean> list = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))), DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()), DfDataBeanDao.Properties.Id.eq(zhengQueShu4.get(i).getId())).build().list();
                                if (list.size() > 0) {
                                    DfDataBean dfDataBean = list.get(0);
                                    dfDataBean.setFavorites(true);
                                    long currentTime = new Date().getTime();
                                    dfDataBean.setDates(timeStamp2Date(currentTime, null));
                                    dfbandHelp.update(dfDataBean);
                                }else {
                                    String json2 = new Gson().toJson(zhengQueShu4.get(i));
                                    DfDataBean dfDataBean = new Gson().fromJson(json2, DfDataBean.class);
                                    long currentTime = new Date().getTime();
                                    dfDataBean.setDates(timeStamp2Date(currentTime, null));
                                    dfbandHelp.insertOrUpdate(dfDataBean);
                                }
                            }
                            List<DataBean> list2 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))), DataBeanDao.Properties.Type.eq(getUserType().getCar_text()), DataBeanDao.Properties.Id.eq(zhengQueShu4.get(i).getId())).build().list();
                            if (list2.size() > 0) {
                                if (zhengQueShu4.get(i).getState() == 1) {
                                    DataBean dataBean = list2.get(0);
                                    dataBean.setIsDid(true);
                                    dataBean.setState(1);
                                    dataBean.setFavorites(false);
                                    dataBean.setUserAnswer(zhengQueShu4.get(i).getUserAnswer());
                                    husbandHelp.update(dataBean);
                                }else if (zhengQueShu4.get(i).getState() == 2) {
                                    DataBean dataBean = list2.get(0);
                                    dataBean.setIsDid(true);
                                    dataBean.setState(2);
                                    dataBean.setFavorites(true);
                                    dataBean.setUserAnswer(zhengQueShu4.get(i).getUserAnswer());
                                    husbandHelp.update(dataBean);
                                }
                            }
                        }
                        if (null != getUser_2()) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("token", getUser_2().getToken() + "");
                            map.put("score", fen + "");
                            map.put("timeCost", timer + "");
                            map.put("type", getUserType().getCar_text() + "");
                            map.put("course", getSubject(TakeAnExamActivity.this)+"");
                            map.put("json", new Gson().toJson(result) + "");
                            // 日志中不输出token
                            HashMap<String, String> logMap = new HashMap<>(map);
                            logMap.remove("token");
                            Log.e("TakeAnExamActivity",JsonUtil.parseMapToJson(logMap));
                            mPresenter.submitScore(getAES(map));
                        }
                    }
                        Intent intent1 = new Intent(TakeAnExamActivity.this, EndofExamActivity.class);
                        intent1.putExtra("title", title1);
                        intent1.putExtra("subject", getSubject(TakeAnExamActivity.this));
                        startActivity(intent1);
                        finish();
                        return;
                    }
                    MyDialog myDialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                        myDialog.setTitle("温馨提示");
                        myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                        myDialog.setYesOnclickListener("开通", () -> {
                            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
                            List<KaotiBean> kb = tibandHelp.queryAll();
                            if (kb.size()>0) {
                                tibandHelp.deleteByKey(kb.get(kb.size() - 1).getId());
                            }
                            finish();
                        });
                        myDialog.setNoOnclickListener("取消", () -> {
                            List<KaotiBean> kb = tibandHelp.queryAll();
                            // This button deletes without checking the list size, so it relies on
                            // the record inserted by initViews still being present.
                            tibandHelp.deleteByKey(kb.get(kb.size() - 1).getId());
                            myDialog.dismiss();
                            finish();
                        });
                        myDialog.show();
                }
            }.start();
            next_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in this order. A pending isDoWork broadcasts isDo with the
                    // current page. Otherwise the pager moves on while not on its last page. On
                    // the last trial page (index SUM), trial users get a dialog. On the last page
                    // of a full paper, atj is clicked. With SUM 2 and three trial pages, pressing
                    // on page 2 gives the dialog; with 100 full pages, pressing on page 99 opens
                    // the submit dialog.
                    if (isDoWork) {
                        getNextQuestionButton(TakeAnExamActivity.this).setEnabled(false);
                        Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
                        intent.putExtra("isDo", true);
                        intent.putExtra("isDoposition", getCurSelPage(TakeAnExamActivity.this));
                        LocalBroadcastManager.getInstance(TakeAnExamActivity.this).sendBroadcast(intent);
                        isDoWork = false;
                        // The 300 ms wait runs on a new thread and the button is re-enabled
                        // through runOnUiThread, so the UI thread is not blocked. Presses during
                        // the wait do nothing because the button is disabled.
                        Thread th = new Thread() {
                            public void run() {//重写线程的run方法
                                super.run();
                                try {
                                    sleep(300);
                                    runOnUiThread(new Runnable() {
                                        public void run() {//这里便相当于handler.post(new Runnable(){});
                                            getNextQuestionButton(TakeAnExamActivity.this).setEnabled(true);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        th.start();//启动一个新线程来处理300毫秒的等待
                    } else if (getCurSelPage(TakeAnExamActivity.this) < getExamPaperNoAnswerViewPagerAdapter(TakeAnExamActivity.this).getItemCount() - 1) {
                        getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(getCurSelPage(TakeAnExamActivity.this) + 1);
                    } else if (getCurSelPage(TakeAnExamActivity.this) == getSum(TakeAnExamActivity.this)) {
                        if (getUser_2() != null&&getUser_2().getVip()!=null&&!getUser_2().getVip().isEmpty()) {
                            if (invokeTrayDialog(TakeAnExamActivity.this)){
                                openVipDialog(TakeAnExamActivity.this);
                                return;
                            }
                        }else {//普通用户
                            MyDialog myDialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                            myDialog.setTitle("温馨提示");
                            myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                            myDialog.setYesOnclickListener("开通", () -> {
                                List<KaotiBean> kb = tibandHelp.queryAll();
                                if (kb.size()>0) {
                                    tibandHelp.deleteByKey(kb.get(kb.size() - 1).getId());
                                }
                                startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
                                finish();
                            });
                            myDialog.setNoOnclickListener("取消", () -> {
                                myDialog.dismiss();
                            });
                            myDialog.show();
                        }
                    } else {
                        // Reached only on the last page of a full paper, where atj's listener
                        // opens the submit dialog.
                        getTvCorrect(TakeAnExamActivity.this).performClick();
                    }
                }
            });
            last_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDoWork = false;
                    // Steps back one page, never below 0.
                    int current = getCurSelPage(TakeAnExamActivity.this)>0?getCurSelPage(TakeAnExamActivity.this)-1:0;
                    getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(current);
                }
            });

        } else if (examType == 8) {//本次错题
            // Shows the wrong answers of a stored exam: view mode 1, the timer label reused as a
            // title, and no submit control. The list is read from the stored JSON, and the record
            // is found by the item extra, car type and course. Without a match, kaotiBean keeps
            // its earlier value.
            titleId = 1;
            mnks.setVisibility(View.VISIBLE);
            group.setVisibility(View.GONE);
            mnks.setText("本次错题");
            atj.setVisibility(View.GONE);
            long tag = getIntent().getLongExtra("item", 0);
            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();
            Gson gson = new Gson();
            result = gson.fromJson(getUserType().getExam_questions(), listType);
            // item carries the record id, 0 when absent.
            List<KaotiBean> list = tibandHelp.queryBuilder().where(KaotiBeanDao.Properties.Id.eq(tag), KaotiBeanDao.Properties.Type.eq(type),KaotiBeanDao.Properties.Course.eq(Integer.parseInt(subject))).build().list();
            if (list.size() > 0) {
                kaotiBean = list.get(0);
            }
        }else if (examType == 9) {//回顾试卷
            // Paper review loads the same way as mode 8, under the 回顾试卷 label.
            titleId = 1;
            group.setVisibility(View.GONE);
            mnks.setVisibility(View.VISIBLE);
            mnks.setText("回顾试卷");
            atj.setVisibility(View.GONE);
            long tag = getIntent().getLongExtra("item", 0);
            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();
            Gson gson = new Gson();
            result = gson.fromJson(getUserType().getExam_questions(), listType);
            List<KaotiBean> list = tibandHelp.queryBuilder().where(KaotiBeanDao.Properties.Id.eq(tag), KaotiBeanDao.Properties.Type.eq(type),KaotiBeanDao.Properties.Course.eq(Integer.parseInt(subject))).build().list();
            if (list.size() > 0) {
                kaotiBean = list.get(0);
            }
        }
        tvSubmit.setOnClickListener(v -> onSubmitClick(v));//交卷
        initData();
        buttom.setOnClickListener(v -> onBottomClick(v));
        shouc.setOnClickListener(v -> onShoucClick(v));
        // Resumes practice. A saved index below result.size() is applied without animation, and
        // anything else, such as an index saved from a longer list, goes to page 0. Mode 1 uses
        // page1 for subject 5, and mode 2 restores only subjects 1 and 4. These calls pass through
        // onPageSelected and its trial gate.
        if (examType == 1) {
            SharedPreferencesUtils spUtils = new SharedPreferencesUtils(BaseApplication.context, type);
            if (Integer.parseInt(subject)==1) {//科目一
                int page1 = spUtils.getPage1();
                if (page1 < result.size()) {
                    viewPagerExam.setCurrentItem(spUtils.getPage1(),false);
                }else {
                    viewPagerExam.setCurrentItem(0);
                }
            }else if (Integer.parseInt(subject)==4){//科目四
                int page4 = spUtils.getPage4();
                if (page4 < result.size()) {
                    viewPagerExam.setCurrentItem(spUtils.getPage4(),false);
                }else {
                    viewPagerExam.setCurrentItem(0);
                }
            }else {
                int page1 = spUtils.getPage1();
                if (page1 < result.size()) {
                    viewPagerExam.setCurrentItem(spUtils.getPage1(),false);
                }else {
                    viewPagerExam.setCurrentItem(0);
                }
            }
        } else if (examType == 2) {
            SharedPreferencesUtils spUtils = new SharedPreferencesUtils(BaseApplication.context, type);
            if (Integer.parseInt(subject)==1) {//科目一
                int page1_500 = spUtils.getPage1_500();
                if (page1_500 < result.size()) {
                    viewPagerExam.setCurrentItem(spUtils.getPage1_500(),false);
                }else {
                    viewPagerExam.setCurrentItem(0);
                }
            }else if (Integer.parseInt(subject)==4){//科目四
                int page4_500 = spUtils.getPage4_500();
                if (page4_500 < result.size()) {
                    viewPagerExam.setCurrentItem(spUtils.getPage4_500(),false);
                }else {
                    viewPagerExam.setCurrentItem(0);
                }
            }
        }
        group.setOnCheckedChangeListener((radioGroup, i) -> onGroupCheckedChanged(radioGroup, i));
        // Registered last, once result, the adapter and the page callback are ready to handle
        // broadcasts from the pages.
        initReceiver();
    }

    @Override
    public void injectComponent() {
        // Builds the Dagger component, injects mPresenter, and points the presenter's view back at
        // this activity.
        DaggerHomeComponent.builder().activityComponent(activityComponent).homeModule(new HomeModule()).build()
                .inject(this);
        mPresenter.mView = this;
    }

    /**
     * HomeView callbacks with empty bodies; this screen does not use their data.
     */
    @Override
    public void kaoti(boolean success, @NotNull ArrayList<DataBean> list) {

    }

    @Override
    public void kaotiDistrict(boolean success, @NotNull ArrayList<DataBean> list) {

    }

    @Override
    public void kaotiList(@NonNull ArrayList<KaoTiListBean> list, @NonNull String text) {

    }

    @Override
    public void kaotiList1(@NotNull ArrayList<KaoTiListBean> list) {

    }

    @Override
    public void kaotiList2(@NonNull ArrayList<KaoTiListBean> list) {

    }

    @Override
    public void login(@NotNull UserData data) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // titleId is static and may still hold the previous screen's value, so it is reset before
        // super.onCreate runs.
        titleId = 0;
        super.onCreate(savedInstanceState);
    }

         /*
          * 监听返回键
          * */

    @Override
    public void onBackPressed() {
        // In the mock exam, back asks for confirmation: 确定 deletes the newest exam record and
        // closes the screen, and 取消 keeps the exam running.
        if (examType == 7)
        {
            MyDialog myDialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
            myDialog.setTitle("温馨提示");
            myDialog.setMessage("还有未做题目，确定要退出吗？");
            myDialog.setYesOnclickListener("确定", () -> {
                confirmExit(myDialog);
            });
            myDialog.setNoOnclickListener("取消", () -> {
                cancelExit(myDialog);
            });
            myDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static list also clears it for every reader of getQuestionList. The
        // receiver, the animation and the timer are released so they do not call back into the
        // destroyed screen.
        result = null;
        if (thirtyFourReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(thirtyFourReceiver);
        }
        destroyAnimation();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed and is consumed, so mode 7 still asks before
        // leaving.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                TakeAnExamActivity.this.onBackPressed();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNetChange(boolean isNetConnect) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen restarts the count of last-page scroll callbacks.
        pageLast = 0;
    }

    /**
     * Restores the fields saved in onSaveInstanceState, keeps the bundle so initViews reads result
     * from the JSON, clears the bundle and runs initViews again. The fields are set first because
     * initViews reads examType, subject, realexam, sectionId and text_timer1.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        isDoWork = savedInstanceState.getBoolean("isDoWork");
        error_message = savedInstanceState.getBoolean("error_message");
        subject = savedInstanceState.getString("subject");
        text_timer1 = savedInstanceState.getString("text_timer1");
        sectionId = savedInstanceState.getString("sectionId");
        curSelPage = savedInstanceState.getInt("curSelPage");
        examType = savedInstanceState.getInt("examType");
        realexam = savedInstanceState.getInt("realexam");
        titleId = savedInstanceState.getInt("titleId");
        savedInstanceState.clear();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Scalar fields go into the bundle. result is written as JSON into the user settings
        // through setExam_questions, and initViews reads it back from there.
        super.onSaveInstanceState(outState);
        outState.putBoolean("isDoWork", isDoWork);
        outState.putBoolean("error_message", error_message);
        outState.putString("subject", subject);
        outState.putString("text_timer1", text_timer1);
        outState.putString("sectionId", sectionId);
        String strResult = new Gson().toJson(result);
        getUserType().setExam_questions(strResult);
        outState.putInt("curSelPage", curSelPage);
        outState.putInt("examType", examType);
        outState.putInt("realexam", realexam);
        outState.putInt("titleId", titleId);
    }

    @Override
    public void selScore(@NotNull ArrayList<KaoShiBean> list) {

    }

    @Override
    public void selectUser(@NotNull UserData data) {

    }

    @SuppressLint("ShowToast")
    public void showToast(String text) {
        // The first call creates the toast. Later calls change its text and show it again.
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public Date stringToDate(String time) {
        // Returns null when the text does not match yyyy-MM-dd HH:mm:ss. The parse error is only
        // printed.
        Date date = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void submitScore(@NonNull String response) {

    }

    public String timeStamp2Date(long millis, String formatStr) {
        // Every call in this screen passes null, so they all get yyyy-MM-dd HH:mm:ss in the
        // device's default time zone.
        if (formatStr == null || formatStr.isEmpty()) {
            formatStr = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        Date date = new Date(millis);
        return simpleDateFormat.format(date);
    }

    @Override
    public void tuijian(@NotNull ArrayList<XianggBean> list) {

    }

    @Override
    public void updateKaoti(@NonNull ArrayList<DataBean> list) {

    }

    @Override
    public void userSendSms(boolean success) {

    }

    @Override
    public void verifySms(boolean success) {

    }

    @Override
    public void kaoti(boolean first, boolean second) {

    }

    @Override
    public void kaotiDistrict(boolean first, boolean second) {

    }

    public static class MyHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep a finished activity in memory.
         */
        private WeakReference<TakeAnExamActivity> activity;

        public MyHandler(TakeAnExamActivity activity) {
            super();
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TakeAnExamActivity mActivity = activity.get();
            setRepeat(mActivity, getRepeat(mActivity) + 1);
            if (getRepeat(mActivity) <= 5 && getAnimation(mActivity) != null) {
                getImageView1(mActivity).setVisibility(View.VISIBLE);
                getImageView2(mActivity).setVisibility(View.VISIBLE);
                getImageView3(mActivity).setVisibility(View.VISIBLE);
                getImageView1(mActivity).startAnimation(getAnimation(mActivity));
                getImageView2(mActivity).startAnimation(getAnimation(mActivity));
                getImageView3(mActivity).startAnimation(getAnimation(mActivity));
            } else {
                getAnimation(mActivity).cancel();
                setRepeat(mActivity, 0);
                getLlJianTou(mActivity).setVisibility(View.GONE);
            }
        }
    }

    /**
     * This is an inner class, so it can start activities on and finish the enclosing activity.
     *
     * Inner, non-static class, so it needs an enclosing activity and uses that activity's views
     * and getDelegate(). The textsize, restart and num flags are independent and each defaults to
     * false. One intent can carry several, and they are handled in that order.
     */
    public class ThirtyFourReceiver extends BroadcastReceiver {
        /**
         * Reads the three flags, each false when missing, and handles textsize, then restart, then
         * num. A return inside the textsize part skips the other two.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean restart = false;
            // hasExtra separates a missing flag from an explicit false, though both end up as
            // false.
            if (intent.hasExtra("restart")) {
                restart = intent.getBooleanExtra("restart", false);
            }
            boolean num = false;
            if (intent.hasExtra("num")) {
                num = intent.getBooleanExtra("num", false);
            }
            boolean textsize = false;
            if (intent.hasExtra("textsize")) {
                textsize = intent.getBooleanExtra("textsize", false);
            }
            // Reapplies the text size theme and rebuilds the adapter through initData, which
            // resets the pager, then returns to the page the user was on.
            if (textsize) {//字体变化
                invokeTextSize(TakeAnExamActivity.this);
                runInitData(TakeAnExamActivity.this);

                if (getExamType(TakeAnExamActivity.this) == 7) {
                    if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                        // Mode 7 returns to the page stored in pagekt. From SUM onward, VIP-list
                        // users without the subject entry get trayDialog2 and the method returns.
                        // Users without a list get a dialog whose 开通 opens trayDialog2 as a second
                        // dialog.
                        if (getUserType().getPagekt() >= getSum(TakeAnExamActivity.this) && invokeTrayDialog(TakeAnExamActivity.this)) {
                            openVipDialog(TakeAnExamActivity.this);
                            return;
                        } else {
                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(getUserType().getPagekt(), false);
                        }
                    } else {
                        if (getUserType().getPagekt() >= getSum(TakeAnExamActivity.this)) {
                            MyDialog dialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                            dialog.setTitle("温馨提示");
                            dialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                            dialog.setYesOnclickListener("开通", () -> openVipDialog(TakeAnExamActivity.this));
                            dialog.setNoOnclickListener("取消", () -> {
                                dialog.dismiss();
                            });
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        } else {
                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(getUserType().getPagekt(), false);
                        }
                    }
                } else {
                    // Other modes restore from SharedPreferences. Mode 2 uses page1_500 or
                    // page4_500 with the same trial gate, and mode 1 uses page1 or page4. Any
                    // other mode, or a saved index not below result.size(), goes to page 0.
                    // Subject 5 reads page1 and applies it only in mode 1.
                    if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(BaseApplication.context, getType2(TakeAnExamActivity.this));
                        if (getExamType(TakeAnExamActivity.this) == 2) {
                            if (sharedPreferencesUtils.getPage1_500() < result.size()) {
                                if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                                    if (sharedPreferencesUtils.getPage1_500() >= getSum(TakeAnExamActivity.this) && invokeTrayDialog(TakeAnExamActivity.this)) {
                                        openVipDialog(TakeAnExamActivity.this);
                                        return;
                                    } else {
                                        getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(sharedPreferencesUtils.getPage1_500(), false);
                                    }
                                } else {
                                    if (sharedPreferencesUtils.getPage1_500() >= getSum(TakeAnExamActivity.this)) {
                                        MyDialog dialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                                        dialog.setTitle("温馨提示");
                                        dialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                        dialog.setYesOnclickListener("开通", () -> openVipDialog(TakeAnExamActivity.this));
                                        dialog.setNoOnclickListener("取消", () -> {
                                            dialog.dismiss();
                                        });
                                        if (!isFinishing()) {
                                            dialog.show();
                                        }
                                    } else {
                                        getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(sharedPreferencesUtils.getPage1_500(), false);
                                    }

                                }
                            } else {
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(0, false);
                            }
                        } else {
                            if (sharedPreferencesUtils.getPage1() < result.size()) {
                                if (getExamType(TakeAnExamActivity.this) == 1) {
                                    getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(sharedPreferencesUtils.getPage1(), false);
                                } else {
                                    getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(0, false);
                                }
                            } else {
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(0, false);
                            }
                        }
                    } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(BaseApplication.context, getType2(TakeAnExamActivity.this));
                        if (getExamType(TakeAnExamActivity.this) == 2) {
                            if (sharedPreferencesUtils.getPage4_500() < result.size()) {
                                if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                                    if (sharedPreferencesUtils.getPage4_500() >= getSum(TakeAnExamActivity.this) && invokeTrayDialog(TakeAnExamActivity.this)) {
                                        openVipDialog(TakeAnExamActivity.this);
                                        return;
                                    } else {
                                        getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(sharedPreferencesUtils.getPage4_500(), false);
                                    }
                                } else {
                                    if (sharedPreferencesUtils.getPage4_500() >= getSum(TakeAnExamActivity.this)) {
                                        MyDialog dialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                                        dialog.setTitle("温馨提示");
                                        dialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                        dialog.setYesOnclickListener("开通", () -> openVipDialog(TakeAnExamActivity.this));
                                        dialog.setNoOnclickListener("取消", () -> {
                                            dialog.dismiss();
                                        });
                                        if (!isFinishing()) {
                                            dialog.show();
                                        }
                                    } else {
                                        getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(sharedPreferencesUtils.getPage4_500(), false);
                                    }
                                }
                            } else {
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(0, false);
                            }
                        } else {
                            if (sharedPreferencesUtils.getPage4() < result.size()) {
                                if (getExamType(TakeAnExamActivity.this) == 1) {
                                    getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(sharedPreferencesUtils.getPage4(), false);
                                } else {
                                    getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(0, false);
                                }
                            } else {
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(0, false);
                            }
                        }
                    } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 5) {
                        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(BaseApplication.context, getType2(TakeAnExamActivity.this));

                        if (sharedPreferencesUtils.getPage1() < result.size()) {
                            if (getExamType(TakeAnExamActivity.this) == 1) {
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(sharedPreferencesUtils.getPage1(), false);
                            } else {
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(0, false);
                            }
                        } else {
                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(0, false);
                        }
                    }
                }
            }

            // Applies the chosen night mode, then clicks tvS, which recreates the activity.
            if (restart) {//白天黑夜切换，刷新当前题目
                if (getUserType().isNight()) {
                    getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                getTvS(TakeAnExamActivity.this).performClick();

            }

            if (num) {//更新正确错误数量，更新当前是否收藏
                // page1 is the index of the page that sent the broadcast, and its DataBean row
                // sets the favourite box. Both state branches do the same thing. result.get(page1)
                // needs page1 to lie within the list.
                int state = intent.getIntExtra("state", 0);
                int page1 = intent.getIntExtra("page1", 0);
                if (result != null && result.size() > 0) {
                    List<DataBean> mList = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                            DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                            DataBeanDao.Properties.Id.eq(result.get(page1).getId())).build().list();

                    if (mList != null && mList.size() > 0) {
                        if (state == 0) {
                            getShouc(TakeAnExamActivity.this).setChecked(mList.get(0).getFavorites());
                        } else {
                            getShouc(TakeAnExamActivity.this).setChecked(mList.get(0).getFavorites());
                        }
                    }
                }
                // Recounts right and wrong the same way initData does, with cost as the weighted
                // wrong count: 1 for 对, 错, A, B, C or D and 2 otherwise. Wrong answers A and ABD
                // give value 2 and cost 3. The thresholds match initData's and share its one-shot
                // guard.
                if (getExamType(TakeAnExamActivity.this) == 7 || getExamType(TakeAnExamActivity.this) == 8 || getExamType(TakeAnExamActivity.this) == 9) {
                    int ans = 0;
                    int value = 0;
                    int cost = 0;
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getState() == 1) {
                            ans++;
                        } else if (result.get(i).getState() == 2) {
                            value++;
                            if ("对".equals(result.get(i).getAnswer()) || "错".equals(result.get(i).getAnswer())) {
                                cost++;
                            } else if ("A".equals(result.get(i).getAnswer()) || "B".equals(result.get(i).getAnswer())
                                    || "C".equals(result.get(i).getAnswer()) || "D".equals(result.get(i).getAnswer())) {
                                cost++;
                            } else {
                                cost++;
                                cost++;
                            }
                        }
                    }
                    getTvRight(TakeAnExamActivity.this).setText(ans + "");
                    getError(TakeAnExamActivity.this).setText(value + "");
                    if (getSubject(TakeAnExamActivity.this).equals("5")) {
                        switch (getUserType().getCar_text1()) {
                            case "教练员":
                                if (value >= 21) {
                                    if (getErrorMessage(TakeAnExamActivity.this)) {
                                        getTvCorrect(TakeAnExamActivity.this).performClick();
                                        setErrorMessage(TakeAnExamActivity.this, false);
                                    }
                                }
                                break;
                            case "危险品":
                                if (value >= 11) {
                                    if (getErrorMessage(TakeAnExamActivity.this)) {
                                        getTvCorrect(TakeAnExamActivity.this).performClick();
                                        setErrorMessage(TakeAnExamActivity.this, false);
                                    }
                                }
                                break;
                            case "出租车":
                            case "网约车":
                            case "货运":
                            case "客运":
                                if (cost >= 21) {
                                    if (getErrorMessage(TakeAnExamActivity.this)) {
                                        getTvCorrect(TakeAnExamActivity.this).performClick();
                                        setErrorMessage(TakeAnExamActivity.this, false);
                                    }
                                }
                                break;
                        }
                    } else {
                        if ("1".equals(getSubject(TakeAnExamActivity.this))) {
                            if ("摩托".equals(getUserType().getCar_text1())) {
                                if (value > 5) {
                                    if (getErrorMessage(TakeAnExamActivity.this)) {
                                        getTvCorrect(TakeAnExamActivity.this).performClick();
                                        setErrorMessage(TakeAnExamActivity.this, false);
                                    }
                                }
                            } else {
                                if (value > 10) {
                                    if (getErrorMessage(TakeAnExamActivity.this)) {
                                        getTvCorrect(TakeAnExamActivity.this).performClick();
                                        setErrorMessage(TakeAnExamActivity.this, false);
                                    }
                                }
                            }
                        } else {
                            if (value > 5) {
                                if (getErrorMessage(TakeAnExamActivity.this)) {
                                    getTvCorrect(TakeAnExamActivity.this).performClick();
                                    setErrorMessage(TakeAnExamActivity.this, false);
                                }
                            }
                        }
                    }
                } else if (getExamType(TakeAnExamActivity.this) == 1 || getExamType(TakeAnExamActivity.this) == 3) {
                    List<DataBean> tow = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                                    DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                                    DataBeanDao.Properties.Typetow.eq(0),
                                    DataBeanDao.Properties.State.eq(1)).build().list();
                    List<DataBean> tow1 = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                                    DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                                    DataBeanDao.Properties.Typetow.eq(0),
                                    DataBeanDao.Properties.State.eq(2)).build().list();
                    getTvRight(TakeAnExamActivity.this).setText(tow.size() + "");
                    getError(TakeAnExamActivity.this).setText(tow1.size() + "");

                    if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                        List<DataBean> tow_di = husbandHelp.queryBuilder()
                                .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                                        DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                                        DataBeanDao.Properties.Typetow.eq(1),
                                        DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"),
                                        DataBeanDao.Properties.State.eq(1)).build().list();
                        List<DataBean> tow1_di = husbandHelp.queryBuilder()
                                .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                                        DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                                        DataBeanDao.Properties.Typetow.eq(1),
                                        DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"),
                                        DataBeanDao.Properties.State.eq(2)).build().list();
                        getTvRight(TakeAnExamActivity.this).setText((tow.size() + tow_di.size()) + "");
                        getError(TakeAnExamActivity.this).setText((tow1.size() + tow1_di.size()) + "");
                    }
                } else if (getExamType(TakeAnExamActivity.this) == 2) {
                    List<DataBean> d = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                                    DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                                    DataBeanDao.Properties.Choiceness.eq(1),
                                    DataBeanDao.Properties.State.eq(1)).build().list();
                    List<DataBean> d1 = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                                    DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                                    DataBeanDao.Properties.Choiceness.eq(1),
                                    DataBeanDao.Properties.State.eq(2)).build().list();
                    getTvRight(TakeAnExamActivity.this).setText(d.size() + "");
                    getError(TakeAnExamActivity.this).setText(d1.size() + "");
                } else if (getExamType(TakeAnExamActivity.this) == 4) {
                    List<DataBean> d = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(getSubject(TakeAnExamActivity.this)),
                            DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                            DataBeanDao.Properties.SectionId.eq(Integer.parseInt(getSectionId(TakeAnExamActivity.this))),
                            DataBeanDao.Properties.State.eq(1),
                            DataBeanDao.Properties.Typetow.eq(0)).build().list();

                    List<DataBean> d1 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(getSubject(TakeAnExamActivity.this)),
                            DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                            DataBeanDao.Properties.SectionId.eq(Integer.parseInt(getSectionId(TakeAnExamActivity.this))),
                            DataBeanDao.Properties.State.eq(2),
                            DataBeanDao.Properties.Typetow.eq(0)).build().list();

                    List<DfDataBean> d2 = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(getSubject(TakeAnExamActivity.this)),
                            DfDataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                            DfDataBeanDao.Properties.Typetow.eq(0),
                            DfDataBeanDao.Properties.State.eq(2)).build().list();

                    getTvRight(TakeAnExamActivity.this).setText(d.size() + "");
                    getError(TakeAnExamActivity.this).setText(d1.size() + "");

                    if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                        List<DataBean> d_di = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(getSubject(TakeAnExamActivity.this)),
                                DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                                DataBeanDao.Properties.SectionId.eq(Integer.parseInt(getSectionId(TakeAnExamActivity.this))),
                                DataBeanDao.Properties.State.eq(1),
                                DataBeanDao.Properties.Typetow.eq(1),
                                DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")).build().list();

                        List<DataBean> d1_di = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(getSubject(TakeAnExamActivity.this)),
                                DataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                                DataBeanDao.Properties.SectionId.eq(Integer.parseInt(getSectionId(TakeAnExamActivity.this))),
                                DataBeanDao.Properties.State.eq(2),
                                DataBeanDao.Properties.Typetow.eq(1),
                                DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")).build().list();
                        getTvRight(TakeAnExamActivity.this).setText((d.size() + d_di.size()) + "");
                        getError(TakeAnExamActivity.this).setText((d1.size() + d1_di.size()) + "");
                    }
                } else if (getExamType(TakeAnExamActivity.this) == 5) {
                    List<DfDataBean> d2 = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(getSubject(TakeAnExamActivity.this)),
                            DfDataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                            DfDataBeanDao.Properties.State.eq(2),
                            DfDataBeanDao.Properties.Typetow.eq(0)).build().list();

                    getTvRight(TakeAnExamActivity.this).setText("0");
                    getError(TakeAnExamActivity.this).setText(d2.size() + "");
                    if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                        List<DfDataBean> d2_di = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(getSubject(TakeAnExamActivity.this)),
                                DfDataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                                DfDataBeanDao.Properties.State.eq(2),
                                DfDataBeanDao.Properties.Typetow.eq(1),
                                DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")).build().list();
                        getTvRight(TakeAnExamActivity.this).setText("0");
                        getError(TakeAnExamActivity.this).setText((d2.size() + d2_di.size()) + "");
                    }
                } else if (getExamType(TakeAnExamActivity.this) == 6) {
                    List<DfDataBean> d2 = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(getSubject(TakeAnExamActivity.this)),
                            DfDataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                            DfDataBeanDao.Properties.State.eq(2),
                            DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(getSectionId(TakeAnExamActivity.this))),
                            DfDataBeanDao.Properties.Typetow.eq(0)).build().list();
                    getTvRight(TakeAnExamActivity.this).setText("0");
                    getError(TakeAnExamActivity.this).setText(d2.size() + "");
                    if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                        List<DfDataBean> d2_di = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(getSubject(TakeAnExamActivity.this)),
                                DfDataBeanDao.Properties.Type.eq(getType2(TakeAnExamActivity.this)),
                                DfDataBeanDao.Properties.State.eq(2),
                                DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(getSectionId(TakeAnExamActivity.this))),
                                DfDataBeanDao.Properties.Typetow.eq(1),
                                DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")).build().list();
                        getTvRight(TakeAnExamActivity.this).setText("0");
                        getError(TakeAnExamActivity.this).setText((d2.size() + d2_di.size()) + "");
                    }
                }

                // Auto-advance is on. For state 1, mode 7 on its last page shows the progress
                // dialog, whose 现在交卷 clicks atj. On earlier pages it advances, after 300 ms when
                // realexam is 0, and users without a VIP list are held by the trial gate. Mode 2
                // advances with its gate, and other modes advance at once. Other states advance
                // only when realexam is 0, and clicking atj follows once the last page is passed.
                if (getUserType().isPages()) {//是否自动播放
                    if (state == 1) {
                        if (getExamType(TakeAnExamActivity.this) == 7) {//模拟考试自动
                            // page1 + 1 >= result.size() means the broadcasting page was the last
                            // one; with 100 questions that is page1 99.
                            if (page1 + 1 >= result.size()) {
                                String title = "";
                                if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                                    title = "科目一模拟考试";
                                } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                                    title = "科目四模拟考试";
                                } else {
                                    title = getUserType().getCar_text1() + "模拟考试";
                                }
                                int ans = 0;
                                // ans counts answered questions for the progress bar, as in
                                // showUnfinishedDialog.
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getState() != 0) {
                                        ans++;
                                    }
                                }
                                MyKsDialog dialog = new MyKsDialog(TakeAnExamActivity.this, R.style.MyDialog);
                                dialog.setTitle("温馨提示");
                                if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                                    if ("摩托".equals(getUserType().getCar_text1())) {
                                        dialog.setMessage(ans + "/50题");
                                        dialog.setProgess(ans * 2);
                                    } else {
                                        dialog.setMessage(ans + "/100题");
                                        dialog.setProgess(ans);
                                    }
                                } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                                    dialog.setMessage(ans + "/50题");
                                    dialog.setProgess(ans * 2);
                                } else {
                                    switch (getUserType().getCar_text1()) {
                                        case "货运":
                                        case "客运":
                                            dialog.setMessage(ans + "/90题");
                                            dialog.setProgess(ans);
                                            dialog.setMaxProgess(90);
                                            break;
                                        case "教练员":
                                        case "危险品":
                                            dialog.setMessage(ans + "/100题");
                                            dialog.setProgess(ans);
                                            dialog.setMaxProgess(100);
                                            break;
                                        case "出租车":
                                        case "网约车":
                                            dialog.setMessage(ans + "/85题");
                                            dialog.setProgess(ans);
                                            dialog.setMaxProgess(85);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                dialog.setTime(getMnks(TakeAnExamActivity.this).getText().toString());
                                String finalTitle = title;
                                // Closes the progress dialog before opening the submit dialog
                                // through atj.
                                dialog.setYesOnclickListener("现在交卷", () -> {
                                    dialog.dismiss();
                                    getTvCorrect(TakeAnExamActivity.this).performClick();
                                });
                                dialog.setNoOnclickListener("继续考试", () -> {

                                    dialog.dismiss();
                                });
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            } else {
                                if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                                    // With realexam 0 the move waits 300 ms on a background thread
                                    // and then runs on the UI thread. Otherwise the pager moves at
                                    // once.
                                    if (realexam == 0) {
                                        new Thread() {
                                            public void run() {
                                                super.run();
                                                try {
                                                    Thread.sleep(300);
                                                    TakeAnExamActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(page1 + 1);
                                                        }
                                                    });
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    } else {
                                        getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(page1 + 1);
                                    }
                                } else {
                                    // Trial users stop before index SUM. With SUM 2, answering
                                    // page 1 gives page1 + 1 = 2, which shows the dialog instead
                                    // of moving.
                                    if (page1 + 1 >= getSum(TakeAnExamActivity.this)) {
                                        MyDialog dialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                                        dialog.setTitle("温馨提示");
                                        dialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                        dialog.setYesOnclickListener("开通", () -> openVipDialog(TakeAnExamActivity.this));
                                        dialog.setNoOnclickListener("取消", () -> {
                                            dialog.dismiss();
                                        });
                                        if (!isFinishing()) {
                                            dialog.show();
                                        }
                                    } else {
                                        if (page1 + 1 >= getSum(TakeAnExamActivity.this) && invokeTrayDialog(TakeAnExamActivity.this)) {
                                            openVipDialog(TakeAnExamActivity.this);
                                            return;
                                        }
                                        if (realexam == 0) {
                                            new Thread() {
                                                public void run() {
                                                    super.run();
                                                    try {
                                                        Thread.sleep(300);
                                                        TakeAnExamActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(page1 + 1);
                                                            }
                                                        });
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.start();
                                        } else {
                                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(page1 + 1);
                                        }
                                    }
                                }
                            }
                        } else if (getExamType(TakeAnExamActivity.this) == 2) {
                            if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                                if (page1 + 1 >= getSum(TakeAnExamActivity.this) && invokeTrayDialog(TakeAnExamActivity.this)) {
                                    openVipDialog(TakeAnExamActivity.this);
                                    return;
                                }
                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem((page1 + 1));
                            } else {
                                if (page1 + 1 >= getSum(TakeAnExamActivity.this)) {
                                    MyDialog dialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                                    dialog.setTitle("温馨提示");
                                    dialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                    dialog.setYesOnclickListener("开通", () -> openVipDialog(TakeAnExamActivity.this));
                                    dialog.setNoOnclickListener("取消", () -> {
                                        dialog.dismiss();
                                    });
                                    if (!isFinishing()) {
                                        dialog.show();
                                    }
                                } else {

                                    getViewPagerExam(TakeAnExamActivity.this).setCurrentItem((page1 + 1));
                                }
                            }
                        } else {
                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem((page1 + 1));
                        }
                    } else {
                        if (realexam == 0) {
                            new Thread() {
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(300);
                                        TakeAnExamActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(page1 + 1);
                                                // ViewPager2 clamps an index past the end to the
                                                // last page, and atj then opens the submit dialog.
                                                if ((page1 + 1) >= result.size()) {
                                                    getTvCorrect(TakeAnExamActivity.this).performClick();
                                                }
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                } else {
                    // Auto-advance is off, so the pager moves only in the realexam 0 exam, where
                    // swiping is disabled. In this branch 现在交卷 clicks atj without closing the
                    // progress dialog first.
                    if (realexam == 0) {
                        if (state == 1) {
                            if ((page1 + 1) >= result.size()) {
                                String title = "";
                                if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                                    title = "科目一模拟考试";
                                } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                                    title = "科目四模拟考试";
                                } else {
                                    title = getUserType().getCar_text1() + "模拟考试";
                                }
                                int ans = 0;
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getState() != 0) {
                                        ans++;
                                    }
                                }
                                MyKsDialog dialog = new MyKsDialog(TakeAnExamActivity.this, R.style.MyDialog);
                                dialog.setTitle("温馨提示");
                                if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                                    if ("摩托".equals(getUserType().getCar_text1())) {
                                        dialog.setMessage(ans + "/50题");
                                        dialog.setProgess(ans * 2);
                                    } else {
                                        dialog.setMessage(ans + "/100题");
                                        dialog.setProgess(ans);
                                    }
                                } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                                    dialog.setMessage(ans + "/50题");
                                    dialog.setProgess(ans * 2);
                                } else {
                                    switch (getUserType().getCar_text1()) {
                                        case "货运":
                                        case "客运":
                                            dialog.setMessage(ans + "/90题");
                                            dialog.setProgess(ans);
                                            dialog.setMaxProgess(90);
                                            break;
                                        case "教练员":
                                        case "危险品":
                                            dialog.setMessage(ans + "/100题");
                                            dialog.setProgess(ans);
                                            dialog.setMaxProgess(100);
                                            break;
                                        case "出租车":
                                        case "网约车":
                                            dialog.setMessage(ans + "/85题");
                                            dialog.setProgess(ans);
                                            dialog.setMaxProgess(85);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                dialog.setTime(getMnks(TakeAnExamActivity.this).getText().toString());
                                String finalTitle = title;
                                dialog.setYesOnclickListener("现在交卷", () -> {
                                    getTvCorrect(TakeAnExamActivity.this).performClick();
                                });
                                dialog.setNoOnclickListener("继续考试", () -> {
                                    dialog.dismiss();
                                });
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            } else {
                                if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                                    if (realexam == 0) {
                                        new Thread() {
                                            public void run() {
                                                super.run();
                                                try {
                                                    Thread.sleep(300);
                                                    TakeAnExamActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(page1 + 1);
                                                        }
                                                    });
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    } else {
                                        getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(page1 + 1);
                                    }
                                } else {
                                    if (page1 + 1 >= getSum(TakeAnExamActivity.this)) {
                                        MyDialog dialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                                        dialog.setTitle("温馨提示");
                                        dialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                        dialog.setYesOnclickListener("开通", () -> openVipDialog(TakeAnExamActivity.this));
                                        dialog.setNoOnclickListener("取消", () -> {
                                            dialog.dismiss();
                                        });
                                        if (!isFinishing()) {
                                            dialog.show();
                                        }
                                    } else {
                                        if (page1 + 1 >= getSum(TakeAnExamActivity.this) && invokeTrayDialog(TakeAnExamActivity.this)) {
                                            return;
                                        }
                                        if (realexam == 0) {
                                            new Thread() {
                                                public void run() {
                                                    super.run();
                                                    try {
                                                        Thread.sleep(300);
                                                        TakeAnExamActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(page1 + 1);
                                                            }
                                                        });
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.start();
                                        } else {
                                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(page1 + 1);
                                        }
                                    }
                                }
                            }
                        } else {
                            new Thread() {
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(300);
                                        TakeAnExamActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(page1 + 1);
                                                if ((page1 + 1) >= result.size()) {
                                                    getTvCorrect(TakeAnExamActivity.this).performClick();
                                                }
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }

                    }
                }

            }
        }

        /**
         * Opens VipActivity and closes this screen without touching exam records.
         */
        private void openVipAndFinish() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            finish();
        }

        private void dismissDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        /**
         * Submits with checks in this order. No VIP list shows a trial dialog whose 开通 only opens
         * VipActivity. A list without the subject entry opens trayDialog2. Otherwise the paper is
         * scored, timed, saved row by row and sent, and the result screen opens with the given
         * title. The dialog argument is not closed here.
         */
        private void submitExam(MyKsDialog dialog, String title) {
            if (getUser_2() == null || getUser_2().getVip() == null || getUser_2().getVip().isEmpty()) {
                MyDialog myDialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                myDialog.setTitle("温馨提示");
                myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                myDialog.setYesOnclickListener("开通", () -> {
                    openVipFromTrialDialog();
                });
                myDialog.setNoOnclickListener("取消", () -> {
                    dismissTrialDialog(myDialog);
                });
                if (!TakeAnExamActivity.this.isFinishing()) {
                    myDialog.show();
                }
                return;
            }

            if (invokeTrayDialog(TakeAnExamActivity.this)) {
                openVipDialog(TakeAnExamActivity.this);
                return;
            }

            int fen = 0;
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getState() == 1) {
                    fen++;
                }
            }

            // Subject 1 for motorcycles and subject 4 count double per correct answer
            if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1 ? "摩托".equals(getUserType().getCar_text1()) : Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                fen = fen * 2;
            }

            // Exam lengths written out: 60·60·1000 + 1000 = 3601000 for 网约车 in subject 5,
            // 45·60·1000 + 1000 = 2701000 for the default, and 30·60·1000 + 1000 = 1801000 for 摩托
            // outside subject 5.
            int second;
            if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 5) {
                if ("网约车".equals(getUserType().getCar_text1())) {
                    second = 60 * 60 * 1000 + 1000;
                } else {
                    second = 45 * 60 * 1000 + 1000;
                }
            } else {
                second = "摩托".equals(getUserType().getCar_text1()) ? 30 * 60 * 1000 + 1000 :
                        45 * 60 * 1000 + 1000;
            }

            NumberFormat df = new DecimalFormat("##.##");

            // Elapsed milliseconds. 2701000 minus 2101000 left is 600000, shown as 10分0秒.
            second = second - Integer.parseInt(getTextTimer1(TakeAnExamActivity.this));
            String result_text = String.valueOf((int) (Math.floor(second / (1000 * 60)))) + "分" +
                    df.format((second % (1000 * 60)) / 1000) + "秒";
            getKaotiBean(TakeAnExamActivity.this).setTime(result_text);
            getKaotiBean(TakeAnExamActivity.this).setFen(fen);

            getKaotiBean(TakeAnExamActivity.this).setList(result);
            tibandHelp.update(getKaotiBean(TakeAnExamActivity.this));

            // Writes the answers back the same way as the other submit paths.
            List<DataBean> s = getKaotiBean(TakeAnExamActivity.this).getList();

            for (int i = 0; i < s.size(); i++) {
                if (s.get(i).getState() == 2) {
                    List<DfDataBean> list = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                            DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                            DfDataBeanDao.Properties.Id.eq(s.get(i).getId())).build().list();
                    if (list.size() > 0) {
                        DfDataBean bean = list.get(0);
                        bean.setFavorites(true);
                        bean.setState(2);
                        long timestamp = new Date().getTime();
                        bean.setDates(timeStamp2Date(timestamp, null));
                        dfbandHelp.update(bean);
                    } else {
                        String json = new Gson().toJson(s.get(i));
                        DfDataBean bean = new Gson().fromJson(json, DfDataBean.class);
                        bean.setFavorites(true);
                        bean.setState(2);
                        long timestamp = new Date().getTime();
                        bean.setDates(timeStamp2Date(timestamp, null));
                        dfbandHelp.insertOrUpdate(bean);
                    }

                }
                List<DataBean> husbandlist =
                        husbandHelp.queryBuilder()
                                .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))),
                                        DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                        DataBeanDao.Properties.Id.eq(s.get(i).getId()))
                                .build()
                                .list();
                if (husbandlist.size() > 0) {
                    if (s.get(i).getState() == 1) {
                        DataBean bean = husbandlist.get(0);
                        bean.setIsDid(true);
                        bean.setState(1);
                        bean.setFavorites(false);
                        bean.setUserAnswer(s.get(i).getUserAnswer());
                        husbandHelp.update(bean);
                    } else {
                        if (s.get(i).getState() == 2) {
                            DataBean bean = husbandlist.get(0);
                            bean.setIsDid(true);
                            bean.setState(2);
                            bean.setFavorites(true);
                            bean.setUserAnswer(s.get(i).getUserAnswer());
                            husbandHelp.update(bean);
                        }
                    }
                }

            }

            //开始提交
            if (getUser_2() != null) {
                // All values are Strings, even though the map is typed to Object.
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", getUser_2().getToken() + "");
                map.put("score", fen + "");
                map.put("timeCost", result_text + "");
                map.put("type", getUserType().getCar_text() + "");
                map.put("course", getSubject(TakeAnExamActivity.this) + "");
                map.put("json", new Gson().toJson(result) + "");
                // 日志中不输出token
                HashMap<String, Object> logMap = new HashMap<>(map);
                logMap.remove("token");
                Log.e("TakeAnExamActivity", JsonUtil.parseMapToJson(logMap));
                mPresenter.submitScore(getAES(map));
            }
            Intent intent = new Intent(TakeAnExamActivity.this, EndofExamActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("subject", getSubject(TakeAnExamActivity.this));
            startActivity(intent);
            finish();
        }

        private void dismissKsDialog(MyKsDialog dialog) {
            dialog.dismiss();
        }

        /**
         * Opens VipActivity, deletes the newest exam record if there is one, and closes this
         * screen. The openVip helpers below do the same, except openVipFromTrialDialog and
         * openVipFromDialog.
         */
        private void openVipAndDeleteLast() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> list = tibandHelp.queryAll();
            if (list.size() > 0) {
                tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
            }
            finish();
        }

        private void dismissVipDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        private void openVipAndDeleteLastFromDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> klist = tibandHelp.queryAll();
            if (klist.size() > 0) {
                tibandHelp.deleteByKey(klist.get(klist.size() - 1).getId());
            }
            finish();
        }

        private void dismissVipCancelDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        /**
         * Only opens VipActivity. The screen stays open and no record is deleted.
         */
        private void openVipFromTrialDialog() { startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class)); }

        private void dismissTrialDialog(MyDialog dialog) { dialog.dismiss(); }

        /**
         * 交卷：保存成绩、错题和答题记录并提交，非VIP时弹出开通提示
         */
        private void finishExam(String title) {


            // Same steps as submitExam with the checks in the opposite order. VIP-list users are
            // scored unless trayDialog returns true, and users without a list get a dialog whose
            // 开通 opens VipActivity without closing the screen. In subject 5, 摩托 gets 2701000, the
            // same as the default.
            if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                /*
                 用户VIP检测
                 */
                if (invokeTrayDialog(TakeAnExamActivity.this)) {
                    //弹窗提示
                    openVipDialog(TakeAnExamActivity.this);
                    return;
                }

                //统计答对的条数
                int count = 0;
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getState()==1){
                        count ++;
                    }
                }

                if(Integer.parseInt(getSubject(TakeAnExamActivity.this))==1?"摩托".equals(getUserType().getCar_text1()):Integer.parseInt(getSubject(TakeAnExamActivity.this))==4){
                    count = count*2;
                }
                int totalTime = 0;
                if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 5) {
                    if ("网约车".equals(getUserType().getCar_text1())) {
                        totalTime = 3601 * 1000;
                    } else if("摩托".equals(getUserType().getCar_text1())){
                        totalTime = 2701 * 1000;
                    }else {
                        totalTime = 2701 * 1000;
                    }
                } else {
                    if ("摩托".equals(getUserType().getCar_text1())) {
                        totalTime = 1801 * 1000;
                    } else {
                        totalTime = 2701 * 1000;
                    }
                }

                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                // Minutes come from integer division of the elapsed milliseconds by 60000, and
                // seconds from the remainder. 1801000 minus 601000 gives 1200000, shown as 20分0秒.
                String time = (totalTime - Integer.parseInt(getTextTimer(TakeAnExamActivity.this))) / (60 * 1000) + "分" + (decimalFormat.format(((totalTime - Integer.parseInt(getTextTimer(TakeAnExamActivity.this))) % (60 * 1000)) / 1000)) + "秒";
                getKaotiBean(TakeAnExamActivity.this).setTime(time);
                getKaotiBean(TakeAnExamActivity.this).setFen(count);
                getKaotiBean(TakeAnExamActivity.this).setList(result);
                tibandHelp.update(getKaotiBean(TakeAnExamActivity.this));
                List<DataBean> list = getKaotiBean(TakeAnExamActivity.this).getList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getState() == 2) {
                        List<DfDataBean> dfLul = dfbandHelp.queryBuilder()
                                .where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))), DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()), DfDataBeanDao.Properties.Id.eq(list.get(i).getId())).build().list();
                        if (dfLul.size() > 0) {
                            DfDataBean dfDataBean = dfLul.get(0);
                            dfDataBean.setFavorites(true);
                            dfDataBean.setState(2);

                            Date date = new Date();
                            long ts = date.getTime();
                            dfDataBean.setDates(timeStamp2Date(ts, null));
                            dfbandHelp.update(dfDataBean);
                        } else {
                            Gson gson = new Gson();
                            String json = gson.toJson(list.get(i));// 数据类转换成json格式数据
                            DfDataBean java_bean = gson.fromJson(json, DfDataBean.class);
                            java_bean.setFavorites(true);
                            java_bean.setState(2);

                            Date date = new Date();
                            long ts = date.getTime();
                            java_bean.setDates(timeStamp2Date(ts, null));
                            dfbandHelp.insertOrUpdate(java_bean);
                        }
                    }

                    List<DataBean> video = husbandHelp.queryBuilder()
                            .where(DataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))), DataBeanDao.Properties.Type.eq(getUserType().getCar_text()), DataBeanDao.Properties.Id.eq(list.get(i).getId())).build().list();
                    if (video.size() > 0) {
                        if (list.get(i).getState() == 1) {
                            DataBean mybean = video.get(0);
                            mybean.setIsDid(true);
                            mybean.setState(1);
                            mybean.setFavorites(false);
                            mybean.setUserAnswer(list.get(i).getUserAnswer());
                            husbandHelp.update(mybean);
                        } else if (list.get(i).getState() == 2) {
                            DataBean mybean = video.get(0);
                            mybean.setIsDid(true);
                            mybean.setState(2);
                            mybean.setFavorites(true);
                            mybean.setUserAnswer(list.get(i).getUserAnswer());
                            husbandHelp.update(mybean);
                        }
                    }
                }


                //提交记录
                if (getUser_2() != null) {
                    HashMap map = new HashMap<>();
                    map.put("token", "" + getUser_2().getToken());
                    map.put("score", "" + count);
                    map.put("timeCost", "" + time);
                    map.put("type", "" + getUserType().getCar_text());
                    map.put("course", "" + getSubject(TakeAnExamActivity.this));
                    map.put("json", "" + new Gson().toJson(result));
                    // 日志中不输出token
                    HashMap logMap = new HashMap<>(map);
                    logMap.remove("token");
                    Log.e("TakeAnExamActivity", JsonUtil.parseMapToJson(logMap));
                    mPresenter.submitScore(getAES(map));
                }

                Intent intent = new Intent(TakeAnExamActivity.this, EndofExamActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("subject", getSubject(TakeAnExamActivity.this));
                startActivity(intent);
                finish();
                return;
            }
            MyDialog dialog = new MyDialog(TakeAnExamActivity.this, com.example.module_home.R.style.MyDialog);
            dialog.setTitle("温馨提示");
            dialog.setMessage("当前功能为试用，开通VIP使用完整功能");
            // The lambda calls back into the receiver through this reference.
            ThirtyFourReceiver receiver = this;
            dialog.setYesOnclickListener("开通", () -> {
                receiver.openVipFromDialog();
            });
            dialog.setNoOnclickListener("取消", () -> {
                cancelDialog(dialog);
            });
            if (!isFinishing()) {
                dialog.show();
            }
        }

        /**
         * 跳转开通VIP，删除最后一条考试记录并关闭页面
         */
        private void openVipFromLastDialog() {
            // Same as openVipAndDeleteLast.
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> beans = tibandHelp.queryAll();
            if (beans.size() > 0) {
                tibandHelp.deleteByKey(beans.get(beans.size() - 1).getId());
            }
            finish();
        }

        private void dismissLastDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        /**
         * Same as openVipAndDeleteLast.
         */
        private void openVipFromFirstDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> beans = tibandHelp.queryAll();
            if (beans.size() > 0) {
                tibandHelp.deleteByKey(beans.get(beans.size() - 1).getId());
            }
            finish();
        }

        private void dismissFirstDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        /**
         * Same as openVipAndDeleteLast.
         */
        private void openVipFromSecondDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> beans = tibandHelp.queryAll();
            if (beans.size() > 0) {
                tibandHelp.deleteByKey(beans.get(beans.size() - 1).getId());
            }
            finish();
        }

        private void dismissSecondDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        /**
         * Same as openVipAndDeleteLast.
         */
        private void openVipFromThirdDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> beans = tibandHelp.queryAll();
            if (beans.size() > 0) {
                tibandHelp.deleteByKey(beans.get(beans.size() - 1).getId());
            }
            finish();
        }

        private void dismissThirdDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        /**
         * Same as openVipAndDeleteLast.
         */
        private void openVipFromFourthDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> beans = tibandHelp.queryAll();
            if (beans.size() > 0) {
                tibandHelp.deleteByKey(beans.get(beans.size() - 1).getId());
            }
            finish();
        }

        private void dismissFourthDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        /**
         * Only opens VipActivity. finishExam's trial dialog uses it.
         */
        private void openVipFromDialog() { startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class)); }

        private void cancelDialog(MyDialog dialog) { dialog.dismiss(); }
    }

    // 点击事件：initViews 里设置的监听器
    private void onBackClick(View view) { exitOnClick(view); }
    /**
     * Each handler forwards one listener set in initViews to the method that does the work.
     */
    private void onTvSClick(View view) { recreateOnClick(view); }
    private void onAtjClick(View view) { showUnfinishedDialog(view); }
    private void onSubmitClick(View view) { showSetSheetDialog(view); }
    private void onBottomClick(View view) { showTiSheet(view); }
    private void onShoucClick(View view) { toggleFavorite(view); }
    private void onGroupCheckedChanged(RadioGroup radioGroup, int checkedId) { onTitleChanged(radioGroup, checkedId); }

    // 供内部类和监听器使用的访问方法
    static String getSubject(TakeAnExamActivity activity) { return activity.subject; }
    /**
     * getMnks and getTimeTextView return the same view, as do getNextQuestion and
     * getNextQuestionButton. getTextTimer and getTextTimer1 read the same field.
     */
    static ViewPager2 getViewPagerExam(TakeAnExamActivity activity) { return activity.viewPagerExam; }
    static int getExamType(TakeAnExamActivity activity) { return activity.examType; }
    static KaotiBean getKaotiBean(TakeAnExamActivity activity) { return activity.kaotiBean; }
    static String getType2(TakeAnExamActivity activity) { return activity.type; }
    static boolean invokeTrayDialog(TakeAnExamActivity activity) { return activity.trayDialog(); }
    static TextView getTvRight(TakeAnExamActivity activity) { return activity.right1; }
    static int getQuesCount(TakeAnExamActivity activity) { return activity.quesCount; }
    static boolean getErrorMessage(TakeAnExamActivity activity) { return activity.error_message; }
    static void setErrorMessage(TakeAnExamActivity activity, boolean value) { activity.error_message = value; }
    static String getSectionId(TakeAnExamActivity activity) { return activity.sectionId; }
    static TextView getMnks(TakeAnExamActivity activity) { return activity.mnks; }
    static TextView getTimeTextView(TakeAnExamActivity activity) { return activity.mnks; }
    static CheckBox getShouc(TakeAnExamActivity activity) { return activity.shouc; }
    static String getTextTimer1(TakeAnExamActivity activity) { return activity.text_timer1; }
    static void setTextTimer1(TakeAnExamActivity activity, String value) { activity.text_timer1 = value; }
    static String getTextTimer(TakeAnExamActivity activity) { return activity.text_timer1; }
    static Button getLastQuestion(TakeAnExamActivity activity) { return activity.last_question; }
    static Button getNextQuestion(TakeAnExamActivity activity) { return activity.next_question; }
    static Button getNextQuestionButton(TakeAnExamActivity activity) { return activity.next_question; }
    static int getPageLast(TakeAnExamActivity activity) { return activity.pageLast; }
    static void setPageLast(TakeAnExamActivity activity, int value) { activity.pageLast = value; }
    static MyHandler getMyHandler(TakeAnExamActivity activity) { return activity.myHandler; }
    static int getRepeat(TakeAnExamActivity activity) { return activity.repeat; }
    static void setRepeat(TakeAnExamActivity activity, int value) { activity.repeat = value; }
    static ImageView getImageView1(TakeAnExamActivity activity) { return activity.imageView1; }
    static ImageView getImageView2(TakeAnExamActivity activity) { return activity.imageView2; }
    static ImageView getImageView3(TakeAnExamActivity activity) { return activity.imageView3; }
    static LinearLayout getLlJianTou(TakeAnExamActivity activity) { return activity.llJianTou; }
    /**
     * Remaining time from the last timer tick, kept in the time field.
     */
    static long getRemainingTime(TakeAnExamActivity activity) { return activity.time; }
    static void setRemainingTime(TakeAnExamActivity activity, long value) { activity.time = value; }
    static TextView getTvS(TakeAnExamActivity activity) { return activity.tvS; }
    static ExamPaperNoAnswerViewPagerAdapter2 getExamPaperNoAnswerViewPagerAdapter(TakeAnExamActivity activity) { return activity.examPaperNoAnswerViewPagerAdapter; }
    static boolean isLeft(TakeAnExamActivity activity) { return activity.isLeft; }
    static boolean isScrolling(TakeAnExamActivity activity) { return activity.isScrolling; }
    static void setScrolling(TakeAnExamActivity activity, boolean value) { activity.isScrolling = value; }
    static void setCurSelPage(TakeAnExamActivity activity, int value) { activity.curSelPage = value; }
    static void invokeInitTitleCurPage(TakeAnExamActivity activity, int page, int count) { activity.initTitleCurPage(page, count); }
    static void invokeTextSize(TakeAnExamActivity activity) { activity.textSize(); }
    static void runCancelAnimation(TakeAnExamActivity activity) { activity.cancelAnimation(); }
    static void runInitData(TakeAnExamActivity activity) { activity.initData(); }
}

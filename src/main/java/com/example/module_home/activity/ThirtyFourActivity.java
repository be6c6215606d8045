/*
 * Shows question records (DataBean) in a ViewPager2 in one of two modes. Practice mode (lianxi 0)
 * loads rows from the local database through husbandHelp or dfbandHelp. Exam mode (lianxi 1)
 * parses a stored JSON question list, records the attempt through tibandHelp and runs a countdown.
 * initViews reads the extras, wires the controls, fills the shared result list once and calls
 * initData, which builds the adapter, counters and page callback. Users without a VIP record are
 * held to the first SUM pages, and submitting scores state-1 answers, writes answered rows back
 * and opens EndofExamActivity.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ThirtyFourActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    /**
     * Label passed in the "mnks" extra in exam mode; being public and static, it keeps its last
     * value after this screen closes and is visible to other classes.
     */
    public static String mnksa;
    /**
     * Static view mode, 0 or 1, set from the radio group and from the "titleId" extra and sent out
     * as "type" in broadcasts. It is reset to 0 at the start of initViews so an earlier screen's
     * value does not carry over; in exam mode a value of 1 skips the countdown and loads an
     * existing record by item id.
     */
    public static int titleId;
    private ViewPager2 viewPagerExam;
    private CheckBox shouc;
    private int height;
    private TranslateAnimation animation;

    private TextView tvSubmit, tvSettings;
    private TextView all,right1,error,wrongHintView;
    private RadioGroup group;
    private String subject;
    private int lianxi;
    private int suiji;
    /**
     * Chapter flag from the "zjlx" extra: 0 narrows every question and counter query to sectionId,
     * while any other value, including the default 1, queries the whole type.
     */
    private int zjlx = 1;
    /**
     * Only filled when zjlx is 0; every query that parses it with Integer.parseInt sits inside a
     * zjlx == 0 branch, so the empty default is never parsed.
     */
    private String sectionId = "";
    private RelativeLayout buttom;
    private ImageView imageView1, imageView2, imageView3;
    /**
     * Question list shared by the pager, the counters, the answer sheet, the favorite box and
     * every submit path. It is loaded once in initViews while null and indexed by curSelPage, so
     * its order is the page order.
     */
    private List<DataBean> result;
    /**
     * Source selector from the "wrong" extra, default 1: 0 loads state-2 rows from husbandHelp, 3
     * loads state-2 rows from dfbandHelp, and any other value loads the full question set.
     */
    private int wrong;
    /**
     * Selector from the "jingxuan" extra, default 1: 0 loads only rows with Choiceness 1, saves
     * the page under the separate _500 keys and puts the SUM page limit in force for users without
     * a VIP record.
     */
    private int jingxuan;
    /**
     * Database helpers taken from DBManager when the activity object is constructed: husbandHelp
     * reads and updates DataBean rows, dfbandHelp DfDataBean rows and tibandHelp KaotiBean exam
     * records.
     */
    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();
    public DfbandHelp dfbandHelp = DBManager.newInstance().getDfbandHelp();
    public TibandHelp tibandHelp = DBManager.newInstance().getTibandHelp();
    /**
     * Exam record for the current attempt, set only in exam mode: newly inserted when titleId is
     * 0, otherwise loaded by the "item" id. Every submit path writes time and score into it
     * through tibandHelp.
     */
    private KaotiBean kaotiBean;
    private MyHandler myHandler;
    private TextView mnks;
    private int lastPositionOffsetPixels = 1;
    private int curSelPage;
    /**
     * Size of result when initData last ran; it is the denominator of the page counter shown in
     * all.
     */
    private int quesCount;
    private CountDownTimer timer;
    private boolean examCompleted = false;
    private LinearLayout llJianTou;

    /**
     * Known car_text values. initViews compares car_text against each and copies the matching one
     * into type, so in every branch type ends up with the same content as car_text.
     */
    private  String stra = "A1,A3,B1";
    private  String typeListB = "A2,B2,C6";
    private  String typeListC = "C1,C2,C3";
    private  String typeListD = "D,E,F";
    private String type = "";
    /**
     * Number of arrow animation rounds MyHandler has handled; set back to 0 when the animation
     * stops or is cancelled.
     */
    private int repeat;
    /**
     * Counts receiver updates that saw exactly ten state-2 answers, so the submit prompt is
     * clicked only on the first of them.
     */
    private int cishu = 0;
    /**
     * Free page limit for users without a VIP record: indexes at SUM or above trigger the upgrade
     * dialog, and the limited adapter gets SUM + 1 pages, 3 with the value 2.
     */
    private int SUM = 2;
    private String liststring;
    /**
     * Remaining countdown milliseconds as text, rewritten on each tick and saved into kaotiBean as
     * its time on submit; it stays null if the countdown never ticked, as when titleId is 1.
     */
    private String text_timer1;
    private int paperId;
    /**
     * Counts onPageScrolled callbacks while the last page is in view; in exam mode the third one
     * starts submission. onRestart and the unanswered-questions prompt put it back to 0.
     */
    private int pageLast = 0;
    /**
     * Last remaining milliseconds from the countdown, also stored as the tag of the mnks view.
     */
    private long time = 0L;
    private boolean firstIntoPaper;
    /**
     * Touch and scroll state from dispatchTouchEvent and the scroll callback; together they detect
     * a swipe that ends without changing the page.
     */
    private float downX;
    private boolean isScrolling = false;
    private boolean isLeft = false;
    /**
     * Kept so initData can unregister the previous callback before it registers a new one when it
     * runs again.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private Toast toast;
    /**
     * Reads the launch extras, sets up exam mode with its submit prompt and countdown, wires the
     * buttons and the favorite box, loads result on the first call, then calls initData and
     * chooses the starting page. initData reads result, so the loading block has to run before it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initViews() {
        initTitleBar(this, false, "");
        showContentView();
        titleId = 0;
        // Missing int extras fall back to the defaults written here; subject has no default and is
        // parsed as an int in many places, so callers need to pass a numeric string.
        subject = getIntent().getStringExtra("subject");
        lianxi = getIntent().getIntExtra("lianxi", 0);
        suiji = getIntent().getIntExtra("suiji", 0);
        zjlx = getIntent().getIntExtra("zjlx", 1);

        wrong = getIntent().getIntExtra("wrong", 1);
        jingxuan = getIntent().getIntExtra("jingxuan", 1);
        // Id of an existing exam record; read only when titleId is not 0 to look up kaotiBean, and
        // 0 when the extra is absent.
        long item = getIntent().getLongExtra("item", 0);
        if (zjlx == 0) {
            sectionId = getIntent().getStringExtra("sectionId");
        }
        viewPagerExam = findViewById(R.id.viewPagerExam);
        mnks = findViewById(R.id.mnks);
        group = findViewById(R.id.group);
        wrongHintView = findViewById(R.id.atj);
        // Exam mode: the question list comes from the stored JSON string, the radio group is
        // hidden and, unless titleId is 1, a countdown runs.
        if (lianxi == 1){
            liststring = getUserType().getExam_questions();
            mnksa = getIntent().getStringExtra("mnks");
            titleId = getIntent().getIntExtra("titleId",0);
            mnks.setVisibility(View.VISIBLE);
            // The two review labels "本次错题" and "回顾试卷" hide the submit hint; onBackPressed and the
            // last-page check compare the mnks text against the same two labels.
            if ("本次错题".equals(mnksa)||"回顾试卷".equals(mnksa)){
                wrongHintView.setVisibility(View.GONE);

            }else {
                wrongHintView.setVisibility(View.VISIBLE);

            }
            // 交卷确认
            wrongHintView.setOnClickListener(view -> {
            // Tapping the hint opens the submit prompt showing the current one-based position and
            // the time text currently in mnks.
            ToastUtils.INSTANCE.success("还有未做题目" );
            MyKsDialog kaoscoreDialog = new MyKsDialog(this, R.style.MyDialog);
            kaoscoreDialog.setTitle("温馨提示");
            // Progress for subject 1 is the one-based page out of 100; subject 4 has 50, so it is
            // doubled: page index 24 shows "25/50题" with progress 50, the same value question 50
            // of 100 gives. Other subjects set neither message nor progress.
            if (Integer.parseInt(subject) == 1) {
            kaoscoreDialog.setMessage((curSelPage + 1) + "/100题");
            kaoscoreDialog.setProgess(curSelPage + 1);
            } else if (Integer.parseInt(subject) == 4) {
            kaoscoreDialog.setMessage((curSelPage + 1) + "/50题");
            kaoscoreDialog.setProgess((curSelPage + 1) * 2);
            }
            kaoscoreDialog.setTime(mnks.getText().toString());
            kaoscoreDialog.setYesOnclickListener("现在交卷", () -> {
                // Without a VIP record the exam cannot be submitted; the upgrade dialog opens
                // instead, and its confirm button deletes the last record tibandHelp.queryAll
                // returns before opening VipActivity and finishing.
                if ((jingxuan == 0 || lianxi == 1) && (getUser_2()==null||getUser_2().getVip()==null)){

                        MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                        myDialog.setTitle("温馨提示");
                        myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                        myDialog.setYesOnclickListener("开通", () -> {
                            if (lianxi==1) {
                                List<KaotiBean> list = tibandHelp.queryAll();
                                if (list.size() > 0) {
                                    tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                }
                            }
                        startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                        ThirtyFourActivity.this.finish();
                        });
                        myDialog.setNoOnclickListener("取消", () -> {
                        myDialog.dismiss();
                        });
                        myDialog.show();
                        return;
                }
                // Score is the number of entries in result with state 1: 87 such entries give fen
                // 87, and states 0 and 2 add nothing.
                int j = 0;
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getState() == 1) {
                        j++;
                    }
                }
                // Saves the remaining milliseconds text as the time, then persists time and score
                // together in one update.
                kaotiBean.setTime(text_timer1);
                kaotiBean.setFen(j);
                tibandHelp.update(kaotiBean);
                List<DataBean> list = kaotiBean.getList();
                // Each state-2 entry is upserted into dfbandHelp, matched on course, car_text and
                // id, with favorites cleared on an existing row. Each state-1 or state-2 entry is
                // written back to its husbandHelp row by rid with isDid, state and the user's
                // answer; state-0 entries are left untouched.
                for (int i = 0;i < list.size(); i++) {
                    if (list.get(i).getState() == 2) {
                        List<DfDataBean> dataBeansd = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                DfDataBeanDao.Properties.Id.eq(list.get(i).getId())).build().list();
                        if (dataBeansd.size() > 0) {
                            DfDataBean dataBean = dataBeansd.get(0);
                            dataBean.setFavorites(false);
                            dfbandHelp.update(dataBean);
                        } else {
                            // Gson serializes the DataBean and reads it back as a DfDataBean,
                            // copying the fields whose names match in both classes.
                            String s = new Gson().toJson(list.get(i));
                            DfDataBean dataBean = new Gson().fromJson(s, DfDataBean.class);
                            dfbandHelp.insert(dataBean);
                        }
                    }
                    if (list.get(i).getState() == 1) {
                        DataBean bean = husbandHelp.query(list.get(i).getRid());
                        bean.setIsDid(true);
                        bean.setState(1);
                        bean.setUserAnswer(list.get(i).getUserAnswer());
                        husbandHelp.update(bean);
                    } else if (list.get(i).getState() == 2) {
                        DataBean bean = husbandHelp.query(list.get(i).getRid());
                        bean.setIsDid(true);
                        bean.setState(2);
                        bean.setUserAnswer(list.get(i).getUserAnswer());
                        husbandHelp.update(bean);
                        }
                    }
                        // Title by subject: 1 and 4 get their own text, any other value the
                        // generic one.
                        String title;
                        if (Integer.parseInt(subject) == 1) {
                            title = "科目一模拟考试";
                        } else if (Integer.parseInt(subject) == 4) {
                            title = "科目四模拟考试";
                        } else {
                            title = "模拟考试";
                        }
                        // The intent carries only the title and subject; score and time were
                        // stored in kaotiBean just before it starts.
                        Intent intent = new Intent(ThirtyFourActivity.this, EndofExamActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("subject", subject);
                        startActivity(intent);

                        kaoscoreDialog.dismiss();
                        finish();
            });
            // Continuing only closes the prompt; the countdown keeps running.
            kaoscoreDialog.setNoOnclickListener("继续考试", () -> {

                kaoscoreDialog.dismiss();
            });
            kaoscoreDialog.show();
            });
            // Shows the passed label until the first countdown tick replaces it.
            mnks.setText(mnksa);
            if (getUser_2().getVip()==null){
                SUM =2;
            }
            group.setVisibility(View.GONE);
            // A titleId of 1 opens the paper without a countdown; otherwise it runs for 2701
            // seconds, 45 minutes and one second, ticking every second.
            if (titleId != 1){
                mnks.setVisibility(View.VISIBLE);
                //考试倒计时
                timer = new CountDownTimer(2701 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Keeps the time label from taking taps while the countdown runs.
                        mnks.setClickable(false);
                        NumberFormat format = new DecimalFormat("##.##");
                        time = millisUntilFinished;
                        text_timer1 = String.valueOf(millisUntilFinished);
                        mnks.setTag(time);
                        // millisUntilFinished / 60000 is long division done before the widening to
                        // double, so minute is already whole; values under 10 get a leading zero.
                        double minute = millisUntilFinished / (1000 * 60);
                        String mntext = null;
                        if (Math.floor(minute) >= 10) {
                            mntext = (int) Math.floor(minute) + "";
                        } else {
                            mntext = 0 + "" + (int) Math.floor(minute);
                        }
                        // Seconds within the current minute, padded to two digits: 754000 ms gives
                        // minute 12 and second 34, shown as "剩余时间：12:34s", and 65000 ms gives
                        // "01:05s".
                        long second = (millisUntilFinished % (1000 * 60)) / 1000;
                        if (second >= 10) {
                            String secondText = format.format(second);
                            mnks.setText("剩余时间：" + mntext + ":" + secondText + "s");
                        } else {
                            String secondText = 0 + "" + format.format(second);
                            mnks.setText("剩余时间：" + mntext + ":" + secondText + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out, the same VIP gate and submit steps as the manual
                        // prompt run with no confirmation. For a user without a VIP record both
                        // dialog buttons finish the screen, and in exam mode both delete the last
                        // exam record.
                        mnks.setText("时间到");
                        String title;
                        if (Integer.parseInt(subject) == 1) {
                            title = "科目一模拟考试";
                        } else if (Integer.parseInt(subject) == 4) {
                            title = "科目四模拟考试";
                        } else {
                            title = "模拟考试";
                        }
                        if ((jingxuan == 0 || lianxi == 1) && (getUser_2()==null||getUser_2().getVip()==null)){

                                MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                                myDialog.setTitle("温馨提示");
                                myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                myDialog.setYesOnclickListener("开通", () -> {
                                    startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                    if (lianxi == 1) {
                                        List<KaotiBean> list = tibandHelp.queryAll();
                                        if (list.size() > 0) {
                                            tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                        }
                                    }
                                    finish();
                                });
                                myDialog.setNoOnclickListener("取消", () -> {
                                    List<KaotiBean> list = tibandHelp.queryAll();
                                    tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                    myDialog.dismiss();
                                    finish();

                                });
                                myDialog.show();
                                return;
                        }
                        // Same scoring and write-back as the manual submit: fen counts state-1
                        // entries of result, then each entry of kaotiBean's list goes to
                        // dfbandHelp or husbandHelp by its state.
                        int j = 0;
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getState() == 1) {
                                j++;
                            }
                        }
                        kaotiBean.setTime(text_timer1);
                        kaotiBean.setFen(j);
                        tibandHelp.update(kaotiBean);
                        List<DataBean> list = kaotiBean.getList();
                        for (int i = 0;i < list.size(); i++) {
                            if (list.get(i).getState() == 2) {
                                List<DfDataBean> dataBeansd = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                        DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                        DfDataBeanDao.Properties.Id.eq(list.get(i).getId())).build().list();
                                if (dataBeansd.size() > 0) {
                                    DfDataBean dataBean = dataBeansd.get(0);
                                    dataBean.setFavorites(false);
                                    dfbandHelp.update(dataBean);
                                } else {
                                    String s = new Gson().toJson(list.get(i));
                                    DfDataBean dataBean = new Gson().fromJson(s, DfDataBean.class);
                                    dfbandHelp.insert(dataBean);
                                }
                            }
                            if (list.get(i).getState() == 1) {
                                DataBean bean = husbandHelp.query(list.get(i).getRid());
                                bean.setIsDid(true);
                                bean.setState(1);
                                bean.setUserAnswer(list.get(i).getUserAnswer());
                                husbandHelp.update(bean);
                            } else if (list.get(i).getState() == 2) {
                                DataBean bean = husbandHelp.query(list.get(i).getRid());
                                bean.setIsDid(true);
                                bean.setState(2);
                                bean.setUserAnswer(list.get(i).getUserAnswer());
                                husbandHelp.update(bean);
                            }
                        }

                        Intent intent = new Intent(ThirtyFourActivity.this, EndofExamActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("subject", subject);
                        startActivity(intent);
                        finish();
                    }
                }.start();
            }
        }
        // type is the Type filter of every question query here and the SharedPreferences name
        // under which practice pages are saved.
        String car_text = getUserType().getCar_text();
        if (stra.equals(car_text)){
            type = stra;
        }else if (typeListB.equals(car_text)){
            type = typeListB;
        }else if (typeListC.equals(car_text)){
            type = typeListC;
        }else if (typeListD.equals(car_text)){
            type = typeListD;
        }else {
            type = car_text;
        }
        // Created before initData so the animation listener and the page callback can send
        // messages to it.
        myHandler = new MyHandler(this);
        shouc = findViewById(R.id.shouc);
        RadioButton tit1 = findViewById(R.id.tit1);
        RadioButton tit2 = findViewById(R.id.tit2);
        ImageView back = findViewById(R.id.ivBack);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSettings = findViewById(R.id.tvS);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        llJianTou = findViewById(R.id.llJianTou);
        buttom = findViewById(R.id.buttom);

        all = findViewById(R.id.all);
        right1 = findViewById(R.id.right1);
        error = findViewById(R.id.error1);

        // Practice mode closes at once; exam mode goes through onBackPressed so the quit
        // confirmation and record deletion apply.
        back.setOnClickListener(v -> {
            if (lianxi == 0) {
                ThirtyFourActivity.this.finish();
            }else {
                ThirtyFourActivity.this.onBackPressed();
            }
        });

        // Recreating rebuilds the activity; the receiver's restart path clicks this view after
        // switching night mode so the new mode takes effect.
        tvSettings.setOnClickListener(v -> recreate());

        // Built once with curSelPage as it is now, 0 on first entry, and reused for every tap on
        // the settings button.
        SetSheetDialogFragment setSheetDialogFragment = new SetSheetDialogFragment(curSelPage );
        tvSubmit.setOnClickListener(v -> setSheetDialogFragment.show(getSupportFragmentManager(), "dialogset"));

        buttom.setOnClickListener(v -> {

            // A new answer sheet is built on each tap with the live result list, kaotiBean and
            // helpers, so it reflects the current answers.
            TiSheetDialogFragment tiSheetDialogFragment = new TiSheetDialogFragment(ThirtyFourActivity.this, curSelPage,  result,husbandHelp, subject,type,lianxi,kaotiBean,tibandHelp,sectionId );
            tiSheetDialogFragment.show(getSupportFragmentManager(), "dialogti");
            tiSheetDialogFragment.setItemOnClickInterface(new TiSheetDialogFragment.ItemOnClickInterface() {
                @Override
                public void onItemClick(int position) {
                    // Syncs the favorite box with the entry tapped in the sheet.
                    if (result.get(position).getFavorites()) {
                        shouc.setChecked(true);
                    }else {
                        shouc.setChecked(false);
                    }
                }

                @Override
                public void onViewItemClick(int item) {
                    // Jumping from the answer sheet: in exam mode, and in practice when jingxuan
                    // is 0, a user without a VIP record is stopped at index SUM or higher. With
                    // SUM 2, items 0 and 1 open and item 2 shows the dialog; other cases update
                    // the counter and move the pager.
                    if (lianxi==1) {
                        if (getUser_2()==null||getUser_2().getVip()==null){
                            if (item>=SUM) {
                                MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                                myDialog.setTitle("温馨提示");
                                myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                myDialog.setYesOnclickListener("开通", () -> {
                                    startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                    if (lianxi == 1) {
                                        List<KaotiBean> list = tibandHelp.queryAll();
                                        if (list.size() > 0) {
                                            tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                        }
                                    }
                                    finish();
                                });
                                myDialog.setNoOnclickListener("取消", () -> {
                                    myDialog.dismiss();

                                });
                                myDialog.show();
                                return;
                            }
                        }
                        all.setText((item + 1) + "/" + quesCount);
                        viewPagerExam.setCurrentItem(item);
                    }else {
                        if (jingxuan ==0){
                            if (getUser_2()==null||getUser_2().getVip()==null){
                                if (item>=SUM) {
                                    MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                                    myDialog.setTitle("温馨提示");
                                    myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                    myDialog.setYesOnclickListener("开通", () -> {
                                        startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                        if (lianxi == 1) {
                                            List<KaotiBean> list = tibandHelp.queryAll();
                                            if (list.size() > 0) {
                                                tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                            }
                                        }
                                        finish();
                                    });
                                    myDialog.setNoOnclickListener("取消", () -> {
                                        myDialog.dismiss();

                                    });
                                    myDialog.show();
                                    return;
                                }
                            }
                        }
                        all.setText((item + 1) + "/" + quesCount);
                        viewPagerExam.setCurrentItem(item);
                    }
                }
            });

        });
        // Checking marks the current entry as a favorite. In practice mode the row itself is
        // updated; in exam mode the entry is written back into kaotiBean's list and the source row
        // found by rid is updated too.
        shouc.setOnClickListener(v -> {
            if (shouc.isChecked()) {
                DataBean bean = result.get(curSelPage);
                bean.setFavorites(true);
                if (lianxi == 0) {
                    husbandHelp.update(bean);
                }else {
                    result.set(curSelPage,bean);
                    kaotiBean.setList(result);
                    tibandHelp.update(kaotiBean);
                    DataBean dataBean = husbandHelp.query(bean.getRid());
                    dataBean.setFavorites(true);
                    husbandHelp.update(dataBean);
                }
                // On check the dfbandHelp row matching course, car_text and id gets state 2 with
                // favorites false, or a copy is inserted with state 2.
                List<DfDataBean> dataBeansd = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                        DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                        DfDataBeanDao.Properties.Id.eq(bean.getId())).build().list();
                if (dataBeansd.size() > 0) {
                    DfDataBean dataBean = dataBeansd.get(0);
                    dataBean.setFavorites(false);
                    dataBean.setState(2);
                    dfbandHelp.update(dataBean);
                } else {
                    String s = new Gson().toJson(bean);
                    DfDataBean dataBean = new Gson().fromJson(s, DfDataBean.class);
                    dataBean.setState(2);
                    dfbandHelp.insert(dataBean);
                }
            } else {
                DataBean bean = result.get(curSelPage);
                bean.setFavorites(false);
                if (lianxi == 0) {
                    husbandHelp.update(bean);
                }else {
                    result.set(curSelPage,bean);
                    kaotiBean.setList(result);
                    tibandHelp.update(kaotiBean);
                    DataBean dataBean = husbandHelp.query(bean.getRid());
                    dataBean.setFavorites(false);
                    husbandHelp.update(dataBean);
                }
                // Unchecking deletes the dfbandHelp row for this id when one exists; with none
                // found nothing else changes in that table.
                List<DfDataBean> dataBeansd = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                        DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                        DfDataBeanDao.Properties.Id.eq(bean.getId())).build().list();
                if (dataBeansd.size() > 0) {
                    DfDataBean dataBean = dataBeansd.get(0);
                    dfbandHelp.delete(dataBean);
                }

            }
        });
        // Runs only while result is null. Practice mode picks its source from wrong; exam mode
        // parses liststring and sets up kaotiBean.
        if (result == null) {
            if (lianxi == 0) {
                List<DataBean> dataBeans;
                // Mistake set: state-2 rows of this type with Typetow 0, narrowed to sectionId
                // when zjlx is 0.
                if (wrong == 0) {
                    if (zjlx == 0) {
                        dataBeans = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)), DataBeanDao.Properties.Typetow.eq(0), DataBeanDao.Properties.State.eq(2)).build().list();
                        // isDid is cleared on each loaded row that has it set, and the same query
                        // then runs again, so result holds the rows as updated.
                        for (int i = 0; i < dataBeans.size(); i++) {
                            if (dataBeans.get(i).getIsDid()) {
                                DataBean dataBean = dataBeans.get(i);
                                dataBean.setIsDid(false);
                                husbandHelp.update(dataBean);
                            }
                        }
                        result = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                DataBeanDao.Properties.Typetow.eq(0),
                                DataBeanDao.Properties.State.eq(2)).build().list();
                        // Rows with Typetow 1 are added only when the stored address is non-empty
                        // and not "定位失败"; District is matched as a substring with LIKE
                        // "%address%", and the same clear-then-requery step runs on them.
                        if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                            List<DataBean> listRegionally = husbandHelp.queryBuilder().where(
                                    DataBeanDao.Properties.Type.eq(type),
                                    DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                    DataBeanDao.Properties.Typetow.eq(1),
                                    DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"),
                                    DataBeanDao.Properties.State.eq(2)).build().list();
                            for (int i = 0; i < listRegionally.size(); i++) {
                                if (listRegionally.get(i).getIsDid()) {
                                    DataBean dataBean = listRegionally.get(i);
                                    dataBean.setIsDid(false);
                                    husbandHelp.update(dataBean);
                                }
                            }
                            List<DataBean> listRegional = husbandHelp.queryBuilder().where(
                                    DataBeanDao.Properties.Type.eq(type),
                                    DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                    DataBeanDao.Properties.Typetow.eq(1),
                                    DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"),
                                    DataBeanDao.Properties.State.eq(2)).build().list();
                            // Regional rows are appended after the base rows, so the pages show
                            // base questions first, then regional ones.
                            result.addAll(listRegional);
                        }
                    } else {
                        // Whole-type version of the mistake load: the same steps without the
                        // section filter.
                        dataBeans = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Typetow.eq(0), DataBeanDao.Properties.State.eq(2)).build().list();
                        for (int i = 0; i < dataBeans.size(); i++) {
                            if (dataBeans.get(i).getIsDid()) {
                                DataBean dataBean = dataBeans.get(i);
                                dataBean.setIsDid(false);
                                husbandHelp.update(dataBean);
                            }
                        }
                        result = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.Typetow.eq(0),
                                DataBeanDao.Properties.State.eq(2)).build().list();
                        if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                            List<DataBean> listRegionally = husbandHelp.queryBuilder().where(
                                    DataBeanDao.Properties.Type.eq(type),
                                    DataBeanDao.Properties.Typetow.eq(1),
                                    DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"),
                                    DataBeanDao.Properties.State.eq(2)).build().list();
                            for (int i = 0; i < listRegionally.size(); i++) {
                                if (listRegionally.get(i).getIsDid()) {
                                    DataBean dataBean = listRegionally.get(i);
                                    dataBean.setIsDid(false);
                                    husbandHelp.update(dataBean);
                                }
                            }
                            List<DataBean> listRegional = husbandHelp.queryBuilder().where(
                                    DataBeanDao.Properties.Type.eq(type),
                                    DataBeanDao.Properties.Typetow.eq(1),
                                    DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"),
                                    DataBeanDao.Properties.State.eq(2)).build().list();
                            result.addAll(listRegional);
                        }
                    }
                } else if (wrong ==3){
                    List<DfDataBean> dfDataBeans;
                    if (zjlx == 0) {
                        dfDataBeans = dfbandHelp.queryBuilder().where(
                                DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DfDataBeanDao.Properties.Type.eq(type),
                                DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                DfDataBeanDao.Properties.State.eq(2),
                                DfDataBeanDao.Properties.Typetow.eq(0)).build().list();
                        for (int i = 0; i < dfDataBeans.size(); i++) {
                            if (dfDataBeans.get(i).getIsDid()) {
                                DfDataBean dataBean = dfDataBeans.get(i);
                                dataBean.setIsDid(false);
                                dfbandHelp.update(dataBean);
                            }
                        }
                        List<DfDataBean> listRegionally = dfbandHelp.queryBuilder().where(
                                DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DfDataBeanDao.Properties.Type.eq(type),
                                DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                DfDataBeanDao.Properties.Typetow.eq(0),
                                DfDataBeanDao.Properties.State.eq(2)).build().list();
                        // Serializing the DfDataBean list and reading it back through the
                        // TypeToken produces an ArrayList<DataBean>; fields with no match in
                        // DataBean are dropped.
                        String s = new Gson().toJson(listRegionally);
                        Type datas = new TypeToken<ArrayList<DataBean>>() {
                        }.getType();
                        result = new Gson().fromJson(s, datas);
                        if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                            List<DfDataBean> listRegional = dfbandHelp.queryBuilder().where(
                                    DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DfDataBeanDao.Properties.Type.eq(type),
                                    DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                    DfDataBeanDao.Properties.State.eq(2),
                                    DfDataBeanDao.Properties.Typetow.eq(1),
                                    DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")
                            ).build().list();
                            for (int i = 0; i < listRegional.size(); i++) {
                                if (listRegional.get(i).getIsDid()) {
                                    DfDataBean dataBean = listRegional.get(i);
                                    dataBean.setIsDid(false);
                                    dfbandHelp.update(dataBean);
                                }
                            }
                            List<DfDataBean> dfDataBeans2 = dfbandHelp.queryBuilder().where(
                                    DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DfDataBeanDao.Properties.Type.eq(type),
                                    DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                    DfDataBeanDao.Properties.State.eq(2),
                                    DfDataBeanDao.Properties.Typetow.eq(1),
                                    DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")
                            ).build().list();
                            String s2 = new Gson().toJson(dfDataBeans2);
                            Type datas2 = new TypeToken<ArrayList<DataBean>>() {
                            }.getType();
                            ArrayList<DataBean> dataBeans2 = new Gson().fromJson(s2, datas2);
                            // The regional DfDataBean rows go through the same conversion and are
                            // appended after the base rows.
                            result.addAll(dataBeans2);
                        }
                    } else {
                        dfDataBeans = dfbandHelp.queryBuilder().where(
                                DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DfDataBeanDao.Properties.Type.eq(type),
                                DfDataBeanDao.Properties.State.eq(2),
                                DfDataBeanDao.Properties.Typetow.eq(0)
                        ).build().list();
                        for (int i = 0; i < dfDataBeans.size(); i++) {
                            if (dfDataBeans.get(i).getIsDid()) {
                                DfDataBean dataBean = dfDataBeans.get(i);
                                dataBean.setIsDid(false);
                                dfbandHelp.update(dataBean);
                            }
                        }
                        List<DfDataBean> listRegionally = dfbandHelp.queryBuilder().where(
                                DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DfDataBeanDao.Properties.Type.eq(type),
                                DfDataBeanDao.Properties.Typetow.eq(0),
                                DfDataBeanDao.Properties.State.eq(2)
                        ).build().list();
                        String s = new Gson().toJson(listRegionally);
                        Type datas = new TypeToken<ArrayList<DataBean>>() {
                        }.getType();
                        result = new Gson().fromJson(s, datas);
                        if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                            List<DfDataBean> listRegional = dfbandHelp.queryBuilder().where(
                                    DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DfDataBeanDao.Properties.Type.eq(type),
                                    DfDataBeanDao.Properties.State.eq(2),
                                    DfDataBeanDao.Properties.Typetow.eq(1),
                                    DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")
                            ).build().list();
                            for (int i = 0; i < listRegional.size(); i++) {
                                if (listRegional.get(i).getIsDid()) {
                                    DfDataBean dataBean = listRegional.get(i);
                                    dataBean.setIsDid(false);
                                    dfbandHelp.update(dataBean);
                                }
                            }
                            List<DfDataBean> dfDataBeans2 = dfbandHelp.queryBuilder().where(
                                    DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DfDataBeanDao.Properties.Type.eq(type),
                                    DfDataBeanDao.Properties.State.eq(2),
                                    DfDataBeanDao.Properties.Typetow.eq(1),
                                    DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")
                            ).build().list();
                            String s2 = new Gson().toJson(dfDataBeans2);
                            Type datas2 = new TypeToken<ArrayList<DataBean>>() {
                            }.getType();
                            ArrayList<DataBean> dataBeans2 = new Gson().fromJson(s2, datas2);
                            result.addAll(dataBeans2);
                        }
                    }
                } else {
                    // Any other wrong value loads the whole set for this course and type: a
                    // chapter when zjlx is 0, otherwise either the Choiceness 1 subset or the
                    // Typetow 0 rows plus regional ones.
                    if (zjlx == 0) {
                        dataBeans = husbandHelp.queryBuilder().where(
                                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.Typetow.eq(0),
                                DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId))).build().list();
                        for (int i = 0; i < dataBeans.size(); i++) {
                            if (dataBeans.get(i).getIsDid()) {
                                DataBean dataBean = dataBeans.get(i);
                                dataBean.setIsDid(false);
                                husbandHelp.update(dataBean);
                            }
                        }
                        result = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.Typetow.eq(0),
                                DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId))
                        ).build().list();
                        if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                            List<DataBean> listRegionally = husbandHelp.queryBuilder().where(
                                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(type),
                                    DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                    DataBeanDao.Properties.Typetow.eq(1),
                                    DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")).build().list();
                            for (int i = 0; i < listRegionally.size(); i++) {
                                if (listRegionally.get(i).getIsDid()) {
                                    DataBean dataBean = listRegionally.get(i);
                                    dataBean.setIsDid(false);
                                    husbandHelp.update(dataBean);
                                }
                            }
                            List<DataBean> listRegional = husbandHelp.queryBuilder().where(
                                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(type),
                                    DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                    DataBeanDao.Properties.Typetow.eq(1),
                                    DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")).build().list();
                            result.addAll(listRegional);
                        }
                    } else {
                        // jingxuan 0 loads the Choiceness 1 rows with no Typetow filter, no
                        // regional rows and no shuffle.
                        if (jingxuan == 0) {
                            dataBeans = husbandHelp.queryBuilder().where(
                                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(type),
                                    DataBeanDao.Properties.Choiceness.eq(1)).build().list();
                            for (int i = 0; i < dataBeans.size(); i++) {
                                if (dataBeans.get(i).getIsDid()) {
                                    DataBean dataBean = dataBeans.get(i);
                                    dataBean.setIsDid(false);
                                    husbandHelp.update(dataBean);
                                }
                            }
                            result = husbandHelp.queryBuilder().where(
                                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(type),
                                    DataBeanDao.Properties.Choiceness.eq(1)).build().list();
                        } else {
                            dataBeans = husbandHelp.queryBuilder().where(
                                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(type),
                                    DataBeanDao.Properties.Typetow.eq(0)).build().list();
                            for (int i = 0; i < dataBeans.size(); i++) {
                                if (dataBeans.get(i).getIsDid()) {
                                    DataBean dataBean = dataBeans.get(i);
                                    dataBean.setIsDid(false);
                                    husbandHelp.update(dataBean);
                                }
                            }
                            result = husbandHelp.queryBuilder().where(
                                    DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(type),
                                    DataBeanDao.Properties.Typetow.eq(0)).build().list();
                            if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                                List<DataBean> listRegionally = husbandHelp.queryBuilder().where(
                                        DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                        DataBeanDao.Properties.Type.eq(type),
                                        DataBeanDao.Properties.Typetow.eq(1),
                                        DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")).build().list();
                                for (int i = 0; i < listRegionally.size(); i++) {
                                    if (listRegionally.get(i).getIsDid()) {
                                        DataBean dataBean = listRegionally.get(i);
                                        dataBean.setIsDid(false);
                                        husbandHelp.update(dataBean);
                                    }
                                }
                                List<DataBean> listRegional = husbandHelp.queryBuilder().where(
                                        DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                        DataBeanDao.Properties.Type.eq(type),
                                        DataBeanDao.Properties.Typetow.eq(1),
                                        DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")).build().list();
                                result.addAll(listRegional);
                            }
                            // Shuffled only for the full list with suiji 1; saved pages are not
                            // restored in that case, since the start-page block skips random
                            // order.
                            if (suiji == 1) {
                                Collections.shuffle(result);
                            }
                        }
                    }
                }
            } else {
                // Exam mode parses result from the JSON kept in the user type, so each entry
                // starts from a newly parsed list.
                Type datas = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                result = new Gson().fromJson(liststring, datas);
                String title = null;
                int subject1 = 0;
                // Only the strings "1" and "4" set title and subject1; any other subject stores a
                // null title and course 0.
                if (("1").equals(subject)) {
                    title = "科目一模拟考试";
                    subject1 = 1;
                } else if (("4").equals(subject)) {
                    title = "科目四模拟考试";
                    subject1 = 4;
                }
                // titleId 0 starts a new attempt: a record with the current month, day and time,
                // score 0 and the parsed list is inserted at once, and the quit and upgrade paths
                // later delete the last stored record. Otherwise the record is looked up by item,
                // type and course, and kaotiBean stays null when none matches.
                if (titleId == 0) {
                    DateFormat format = new SimpleDateFormat("MM月dd日\nHH:mm:ss");
                    Date date = new Date(System.currentTimeMillis());
                    kaotiBean = new KaotiBean("", format.format(date), 0, subject1, type, 0, title, result);
                    tibandHelp.insert(kaotiBean);
                }else {
                    List<KaotiBean> list = tibandHelp.queryBuilder().where(
                            KaotiBeanDao.Properties.Id.eq(item),
                            KaotiBeanDao.Properties.Type.eq(type),
                            KaotiBeanDao.Properties.Course.eq(Integer.parseInt(subject))
                    ).build().list();
                    if (list.size()>0){
                        kaotiBean = list.get(0);
                    }
                }
            }
        }
        // initData reads result, so it runs only after the loading above.
        initData();

        // The radio group, hidden in exam mode, switches titleId and sends a broadcast with the
        // new value as "type"; the answer-sheet bar is visible only for 0.
        group.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.tit1) {
                titleId = 0;
                Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
                intent.putExtra("type", 0);
                sendBroadcast(intent);
                buttom.setVisibility(View.VISIBLE);
            } else {
                titleId = 1;
                Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
                intent.putExtra("type", 1);
                sendBroadcast(intent);
                buttom.setVisibility(View.GONE);
            }
        });

        // Practice with wrong neither 0 nor 3, suiji 0 and zjlx not 0 restores the page saved
        // under type, keyed by subject 1 or 4 and by jingxuan. A saved index not below
        // result.size() falls back to 0, so 120 saved with 100 questions opens page 0; other
        // subjects make no call, and every other case opens page 0.
        if (lianxi == 0){
            if (wrong !=0&& wrong!=3){
                if (suiji == 0) {
                    if (zjlx == 0) {
                        viewPagerExam.setCurrentItem(0);
                    }else {
                        SharedPreferencesUtils s1 = new SharedPreferencesUtils(BaseApplication.context, type);
                        if (jingxuan ==0){
                            if (Integer.parseInt(subject) == 1) {
                                if (s1.getPage1_500()<result.size()) {
                                    viewPagerExam.setCurrentItem(s1.getPage1_500());
                                }else {
                                    viewPagerExam.setCurrentItem(0);
                                }
                            } else if (Integer.parseInt(subject) == 4) {
                                if (s1.getPage4_500()<result.size()) {
                                    viewPagerExam.setCurrentItem(s1.getPage4_500());
                                }else {
                                    viewPagerExam.setCurrentItem(0);
                                }
                            }
                        }else {
                            if (Integer.parseInt(subject) == 1) {
                                if (s1.getPage1()<result.size()) {
                                    viewPagerExam.setCurrentItem(s1.getPage1());
                                }else {
                                    viewPagerExam.setCurrentItem(0);
                                }
                            } else if (Integer.parseInt(subject) == 4) {
                                if (s1.getPage4()<result.size()) {
                                    viewPagerExam.setCurrentItem(s1.getPage4());
                                }else {
                                    viewPagerExam.setCurrentItem(0);
                                }
                            }
                        }
                    }
                } else {
                    viewPagerExam.setCurrentItem(0);
                }
            }else {
                viewPagerExam.setCurrentItem(0);

            }
        }else {
            viewPagerExam.setCurrentItem(0);

        }

        // Registered last, after the pager and adapter exist, because its broadcasts call initData
        // and move the pager.
        initReceiver();
    }



    /**
     * Drives the guide-arrow animation; it holds the activity through a WeakReference so a queued
     * message does not keep a finished activity reachable.
     */
    public static class MyHandler extends Handler {
        private WeakReference<ThirtyFourActivity> activity;

        public MyHandler(ThirtyFourActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        // 引导箭头动画最多重复播放5次
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each message counts one round: onAnimationEnd sends message 1000, which replays the
            // animation on all three arrows while repeat is at most 5. The sixth message cancels
            // it, resets repeat and hides the arrow row.
            ThirtyFourActivity looper = activity.get();
            looper.repeat++;
            if (looper.repeat <= 5 && looper.animation != null) {
                looper.imageView1.setVisibility(View.VISIBLE);
                looper.imageView2.setVisibility(View.VISIBLE);
                looper.imageView3.setVisibility(View.VISIBLE);
                looper.imageView1.startAnimation(looper.animation);
                looper.imageView2.startAnimation(looper.animation);
                looper.imageView3.startAnimation(looper.animation);
            } else {
                looper.animation.cancel();
                looper.repeat = 0;
                looper.llJianTou.setVisibility(View.GONE);

            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen restarts the count of last-page scroll callbacks, so submission
        // needs three new ones.
        pageLast = 0;
    }

    /**
     * Cancels and drops the animation so the handler stops replaying it; called from onDestroy.
     */
    private void destroyAnimation() {
        cancelAnimation();

        animation = null;
    }

    /**
     * Does nothing when no animation was built; otherwise stops it, hides the arrow row and resets
     * the round count.
     */
    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
            llJianTou.setVisibility(View.GONE);
            repeat = 0;
        }
    }

    /**
     * Starts the arrow rounds by posting message 1000 with no delay; handleMessage plays the first
     * round and onAnimationEnd chains the rest.
     */
    private void playAnimation() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(1000);
            }
        }, 0L);
    }


    /**
     * Unregisters the receiver, stops the arrows and cancels the countdown, so onTick and onFinish
     * cannot run after the screen is destroyed and open a result screen.
     */
    @Override
    protected void onDestroy() {
        if (thirtyFourReceiver!=null){
            unregisterReceiver(thirtyFourReceiver);
        }
        destroyAnimation();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Builds everything that depends on result: the counters, the adapter, the page callback and
     * the guide. It runs from initViews and again on a text size broadcast, which is why the old
     * page callback is unregistered before the new one is added.
     */
    private void initData() {
        height = getWindowXY();
        // On API levels below 22 animation stays null, and MyHandler's null check then skips
        // playing it.
        if (android.os.Build.VERSION.SDK_INT >= (android.os.Build.VERSION_CODES.LOLLIPOP_MR1)) {
            initAnimation(height);
        }

        LogUtils.INSTANCE.e("result",titleId+"==========="+type);
        LogUtils.INSTANCE.elong("result",result.toString());
        // Practice counters come from database counts of states 1 and 2 under the same filters as
        // the load; exam counters come from result.
        if (lianxi ==0) {
            //统计数据
        if (wrong ==0) {
                // For wrong 0 the counts cover Typetow 0 rows, plus the regional rows when an
                // address is known: 30 state-1 base rows and 4 regional ones show 34 in right1.
                if (zjlx == 0) {
                    List<DataBean> listRegionality = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                            DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                            DataBeanDao.Properties.Typetow.eq(0),
                            DataBeanDao.Properties.State.eq(1)).build().list();
                    List<DataBean> listRegionality1 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                            DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                            DataBeanDao.Properties.Typetow.eq(0),
                            DataBeanDao.Properties.State.eq(2)).build().list();
                    right1.setText("" + listRegionality.size());
                    error.setText("" + listRegionality1.size());
                    if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                        List<DataBean> dataBeaitRegionalitys = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                DataBeanDao.Properties.Typetow.eq(1),
                                DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"),
                                DataBeanDao.Properties.State.eq(1)).build().list();

                        List<DataBean> dataityBeannitRegionalitys = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                DataBeanDao.Properties.Typetow.eq(1),
                                DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"),
                                DataBeanDao.Properties.State.eq(2)).build().list();

                        right1.setText("" + (listRegionality.size() + dataBeaitRegionalitys.size()));
                        error.setText("" + (listRegionality1.size() + dataityBeannitRegionalitys.size()));
                    }
                } else {
                    List<DataBean> listRegionality = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                            DataBeanDao.Properties.Typetow.eq(0),
                            DataBeanDao.Properties.State.eq(1)).build().list();
                    List<DataBean> listRegionality1 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                            DataBeanDao.Properties.Typetow.eq(0),
                            DataBeanDao.Properties.State.eq(2)).build().list();
                    right1.setText("" + listRegionality.size());
                    error.setText("" + listRegionality1.size());
                    if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {
                        List<DataBean> dataBeaitRegionalitys = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.Typetow.eq(1),
                                DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"),
                                DataBeanDao.Properties.State.eq(1)).build().list();
                        List<DataBean> dataityBeannitRegionalitys = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.Typetow.eq(1),
                                DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%"),
                                DataBeanDao.Properties.State.eq(2)).build().list();

                        right1.setText("" + (listRegionality.size() + dataBeaitRegionalitys.size()));
                        error.setText("" + (listRegionality1.size() + dataityBeannitRegionalitys.size()));
                    }
                }
            } else {
                // For the other sources right1 and error count husbandHelp rows by state, narrowed
                // to the section when zjlx is 0.
                if (zjlx == 0) {
                    List<DataBean> ListRegionally = husbandHelp.queryBuilder().where(
                            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                            DataBeanDao.Properties.Type.eq(type),
                            DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                            DataBeanDao.Properties.State.eq(1),
                            DataBeanDao.Properties.Typetow.eq(0)).build().list();
                    List<DataBean> listRegionals = husbandHelp.queryBuilder().where(
                            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                            DataBeanDao.Properties.Type.eq(type),
                            DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                            DataBeanDao.Properties.State.eq(2),
                            DataBeanDao.Properties.Typetow.eq(0)).build().list();
                    List<DfDataBean> dfListRegionals = dfbandHelp.queryBuilder().where(
                            DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                            DfDataBeanDao.Properties.Type.eq(type),
                            DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                            DfDataBeanDao.Properties.Typetow.eq(0),
                            DfDataBeanDao.Properties.State.eq(2)).build().list();
                    // Source 3 shows 0 as right and the number of state-2 dfbandHelp rows as
                    // errors, since every row it loaded has state 2.
                    if (wrong ==3){
                        right1.setText("0");
                        error.setText(""+dfListRegionals.size());
                    }else {
                        right1.setText("" + ListRegionally.size());
                        error.setText("" + listRegionals.size());


                    }
                    if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {

                        List<DataBean> listRegionally = husbandHelp.queryBuilder().where(
                                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                DataBeanDao.Properties.State.eq(1),
                                DataBeanDao.Properties.Typetow.eq(1),
                                DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")
                        ).build().list();
                        List<DataBean> list1Regional = husbandHelp.queryBuilder().where(
                                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                DataBeanDao.Properties.State.eq(2),
                                DataBeanDao.Properties.Typetow.eq(1),
                                DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")
                        ).build().list();

                        if (wrong ==3){
                            right1.setText("0");
                            List<DfDataBean> dfDataBeans2 = dfbandHelp.queryBuilder().where(
                                    DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DfDataBeanDao.Properties.Type.eq(type),
                                    DfDataBeanDao.Properties.State.eq(2),
                                    DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),
                                    DfDataBeanDao.Properties.Typetow.eq(1),
                                    DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")
                            ).build().list();

                            error.setText("" + (dfListRegionals.size()+dfDataBeans2.size()));

                        }else {
                            right1.setText("" + (ListRegionally.size() + listRegionally.size()));
                            error.setText("" + (listRegionals.size() + list1Regional.size()));
                        }
                    }
                }else {
                    // Whole-type version of the counts above, without the section filter.
                    List<DataBean> ListRegionally = husbandHelp.queryBuilder().where(
                            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                            DataBeanDao.Properties.Type.eq(type),
                            DataBeanDao.Properties.Typetow.eq(0),
                            DataBeanDao.Properties.State.eq(1)
                    ).build().list();
                    List<DataBean> listRegionals = husbandHelp.queryBuilder().where(
                            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                            DataBeanDao.Properties.Type.eq(type),
                            DataBeanDao.Properties.Typetow.eq(0),
                            DataBeanDao.Properties.State.eq(2)
                    ).build().list();
                    List<DfDataBean> dfListRegionals = dfbandHelp.queryBuilder().where(
                            DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                            DfDataBeanDao.Properties.Type.eq(type),
                            DfDataBeanDao.Properties.Typetow.eq(0),
                            DfDataBeanDao.Properties.State.eq(2)
                    ).build().list();
                    if (wrong ==3){
                        right1.setText("0");

                        error.setText(""+dfListRegionals.size());

                    }else {
                        right1.setText("" + ListRegionally.size());

                        error.setText("" + listRegionals.size());

                    }
                    if (!getUserType().getAddress().isEmpty() && !"定位失败".equals(getUserType().getAddress())) {

                        List<DataBean> listRegionally = husbandHelp.queryBuilder().where(
                                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.State.eq(1),
                                DataBeanDao.Properties.Typetow.eq(1),
                                DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")
                        ).build().list();
                        List<DataBean> list1Regional = husbandHelp.queryBuilder().where(
                                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DataBeanDao.Properties.Type.eq(type),
                                DataBeanDao.Properties.State.eq(2),
                                DataBeanDao.Properties.Typetow.eq(1),
                                DataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")
                        ).build().list();

                        if (wrong ==3){
                            right1.setText("0");
                            List<DfDataBean> dfDataBeans2 = dfbandHelp.queryBuilder().where(
                                    DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DfDataBeanDao.Properties.Type.eq(type),
                                    DfDataBeanDao.Properties.State.eq(2),
                                    DfDataBeanDao.Properties.Typetow.eq(1),
                                    DfDataBeanDao.Properties.District.like("%" + getUserType().getAddress() + "%")
                            ).build().list();

                            error.setText("" + (dfListRegionals.size()+dfDataBeans2.size()));

                        }else {

                            right1.setText("" + (ListRegionally.size() + listRegionally.size()));

                            error.setText("" + (listRegionals.size() + list1Regional.size()));
                        }
                    }
                }
            }
        }else {
        // Exam counters: k counts state 1 and w state 2 in result; unanswered entries count in
        // neither.
        int k = 0;
        int w = 0;
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getState() == 1) {
                k++;
            } else if (result.get(i).getState() == 2) {
                w++;
            }
        }
        right1.setText("" + k);
        error.setText("" + w);
        // With ten or more state-2 entries the hint view gets a long click; this runs on every
        // initData call, including after a text size broadcast.
        if (w >= 10) {
            wrongHintView.performLongClick();
        }
    }
        // The counter shows the one-based current page over the list size, "1/100" on first entry
        // to a 100-question paper.
        quesCount = result.size();
        initTitleCurPage(curSelPage + 1, quesCount);
        ExamPaperNoAnswerViewPagerAdapter2 examPaperNoAnswerViewPagerAdapter;
        // Exam mode, or practice with jingxuan 0: a user without a VIP record gets an adapter of
        // only SUM + 1 pages, 3 with SUM 2, and others get the full size. The third argument is
        // lianxi in that case and wrong otherwise.
        if (lianxi ==1 ||jingxuan ==0){
            if (getUser_2()!=null&&getUser_2().getVip()!=null){
                examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, result.size(), lianxi, subject);
            }else {
                examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, SUM+1, lianxi, subject);
            }
        }else {
            examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, result.size(), wrong, subject);
        }
        viewPagerExam.setAdapter(examPaperNoAnswerViewPagerAdapter);
        if (pageChangeCallback != null) {
            viewPagerExam.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // ViewPager2 scroll states are 1 dragging, 2 settling and 0 idle; isScrolling is
                // cleared when a drag starts and set once the pager settles toward a page.
                if (state == 1) {
                    //手在滑动
                    isScrolling = false;
                }
                if (state == 2) {
                    //界面切换
                    isScrolling = true;
                }
                // Idle without settling means the drag did not change page. If the finger moved
                // left and a user without a VIP record sits at index SUM or higher, the upgrade
                // dialog opens; with the 3-page limited adapter, pushing left on page index 2 does
                // this.
                if (state == 0) {
                    if (!isScrolling) {
                        if (isLeft) {
                            if (lianxi == 1 || jingxuan == 0) {
                                if (getUser_2() == null || getUser_2().getVip() == null) {
                                    if (curSelPage >= SUM) {
                                    MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                                    myDialog.setTitle("温馨提示");
                                    myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                    myDialog.setYesOnclickListener("开通", () -> {
                                        startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                        if (lianxi == 1) {
                                                List<KaotiBean> list = tibandHelp.queryAll();
                                                if (list.size() > 0) {
                                                    tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                                }
                                            }
                                        finish();
                                    });
                                    myDialog.setNoOnclickListener("取消", () -> {
                                        myDialog.dismiss();

                                    });
                                    myDialog.show();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll callback while the last page is in view increments pageLast; in exam
                // mode, unless mnks shows a review label, the third one starts submission.
                lastPositionOffsetPixels = positionOffsetPixels;
                if (result.size() - 1 == position) {
                    pageLast++;
                    if (pageLast == 3 && lianxi == 1 && !"本次错题".equals(mnks.getText().toString())&&!"回顾试卷".equals(mnks.getText().toString())) {
                        String title;
                        if (Integer.parseInt(subject) == 1) {
                            title = "科目一模拟考试";
                        } else {
                            title = "科目四模拟考试";
                        }
                        //判断是否还有未做的题目
                        int isOK = 0;
                        // Entries with state 0 are unanswered; if any exist, the submit prompt
                        // opens and pageLast returns to 0, so three more callbacks are needed to
                        // reach this check again.
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getState() == 0) {
                                isOK++;
                            }
                        }
                        if (isOK >0) {
                            ToastUtils.INSTANCE.success("还有未做题目"  );
                            MyKsDialog kaoscoreDialog = new MyKsDialog(ThirtyFourActivity.this, R.style.MyDialog);
                            kaoscoreDialog.setTitle("温馨提示");
                            if (Integer.parseInt(subject) == 1) {
                                kaoscoreDialog.setMessage((curSelPage + 1) + "/100题");
                                kaoscoreDialog.setProgess(curSelPage + 1);
                            } else {
                                kaoscoreDialog.setMessage((curSelPage + 1) + "/50题");
                                kaoscoreDialog.setProgess((curSelPage + 1)*2);
                            }
                            kaoscoreDialog.setTime(mnks.getText().toString());
                            // Confirming here runs the VIP gate and the same scoring and
                            // write-back as the hint's submit prompt.
                            kaoscoreDialog.setYesOnclickListener("现在交卷", () -> {
                                if ((jingxuan == 0 || lianxi == 1) && (getUser_2() == null || getUser_2().getVip() == null)) {
                                    MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                                    myDialog.setTitle("温馨提示");
                                    myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                    myDialog.setYesOnclickListener("开通", () -> {
                                        startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                        if (lianxi == 1) {
                                            List<KaotiBean> list = tibandHelp.queryAll();
                                            if (list.size() > 0) {
                                                tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                            }
                                        }
                                        finish();
                                    });
                                    myDialog.setNoOnclickListener("取消", () -> {
                                        myDialog.dismiss();
                                    });
                                    myDialog.show();
                                    return;
                                }
                                int fen = 0;
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getState() == 1) {
                                        fen++;
                                    }
                                }
                                //成绩
                                kaotiBean.setTime(text_timer1);
                                kaotiBean.setFen(fen);
                                tibandHelp.update(kaotiBean);
                                List<DataBean> list = kaotiBean.getList();
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getState() == 2) {
                                        List<DfDataBean> dataBeansd = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                DfDataBeanDao.Properties.Id.eq(list.get(j).getId())).build().list();
                                        if (dataBeansd.size() > 0) {
                                            DfDataBean dataBean = dataBeansd.get(0);
                                            dataBean.setFavorites(false);
                                            dfbandHelp.update(dataBean);
                                        } else {
                                            String s = new Gson().toJson(list.get(j));
                                            DfDataBean dataBean = new Gson().fromJson(s, DfDataBean.class);
                                            dfbandHelp.insert(dataBean);
                                        }
                                    }
                                    if (list.get(j).getState() == 1) {
                                        DataBean bean = husbandHelp.query(list.get(j).getRid());
                                        bean.setIsDid(true);
                                        bean.setState(1);
                                        bean.setUserAnswer(list.get(j).getUserAnswer());
                                        husbandHelp.update(bean);
                                    } else if (list.get(j).getState() == 2) {
                                        DataBean bean = husbandHelp.query(list.get(j).getRid());
                                        bean.setIsDid(true);
                                        bean.setState(2);
                                        bean.setUserAnswer(list.get(j).getUserAnswer());
                                        husbandHelp.update(bean);
                                    }
                                }
                                Intent intent = new Intent(ThirtyFourActivity.this, EndofExamActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("subject", subject);
                                startActivity(intent);
                                kaoscoreDialog.dismiss();
                                finish();
                            });
                            kaoscoreDialog.setNoOnclickListener("继续考试", () -> {
                                kaoscoreDialog.dismiss();
                            });
                            kaoscoreDialog.show();
                            pageLast = 0;
                            return;
                        }
                        // With every entry answered, scoring and submission run at once without a
                        // prompt.
                        int fen = 0;
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getState() == 1) {
                                fen++;
                            }
                        }
                        //成绩
                        kaotiBean.setTime(text_timer1);
                        kaotiBean.setFen(fen);
                        tibandHelp.update(kaotiBean);
                        List<DataBean> list = kaotiBean.getList();
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getState() == 2) {
                                List<DfDataBean> dataBeansd = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                        DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                        DfDataBeanDao.Properties.Id.eq(list.get(j).getId())).build().list();
                                if (dataBeansd.size() > 0) {
                                    DfDataBean dataBean = dataBeansd.get(0);
                                    dataBean.setFavorites(false);
                                    dfbandHelp.update(dataBean);
                                } else {
                                    String s = new Gson().toJson(list.get(j));
                                    DfDataBean dataBean = new Gson().fromJson(s, DfDataBean.class);
                                    dfbandHelp.insert(dataBean);
                                }
                            }
                            // States 1 and 2 are copied back the same way, so one branch handles
                            // both.
                            int state = list.get(j).getState();
                            if (state == 1 || state == 2) {
                                DataBean bean = husbandHelp.query(list.get(j).getRid());
                                bean.setIsDid(true);
                                bean.setState(state);
                                bean.setUserAnswer(list.get(j).getUserAnswer());
                                husbandHelp.update(bean);
                            }

                        }
                        Intent intent = new Intent(ThirtyFourActivity.this, EndofExamActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("subject", subject);
                        startActivity(intent);
                        finish();
                    }
                }
                }

            @Override
            public void onPageSelected(int position) {

                // Selecting a page updates the counter and favorite box, saves the position and
                // broadcasts which page is current.
                curSelPage = position;
                initTitleCurPage(curSelPage + 1, quesCount);
                // Practice in order saves the index under type, in the page1 or page4 key by
                // subject, every subject other than 1 using page4, and the _500 variant when
                // jingxuan is 0. initViews and the receiver read the same keys back; exam mode
                // saves the index as pagekt.
                if (lianxi ==0) {
                    if (suiji == 0) {
                        SharedPreferencesUtils s1 = new SharedPreferencesUtils(BaseApplication.context, type);
                        if (Integer.parseInt(subject) == 1) {
                            if (jingxuan ==0){
                                s1.setPage1_500(position);
                            }else {
                                s1.setPage1(position);

                            }
                        } else {
                            if (jingxuan ==0){
                                s1.setPage4_500(position);
                            }else {
                                s1.setPage4(position);

                            }
                        }
                    }
                }else {
                    getUserType().setPagekt(curSelPage);
                }
                // Turning the page stops the guide arrows and drops any queued round.
                myHandler.removeMessages(1000);
                cancelAnimation();
                // The broadcast carries titleId as "type" and the page as "CurrentPage". For a
                // user without a VIP record in a limited mode, an index above SUM snaps the pager
                // back to SUM and opens the dialog instead.
                if (lianxi ==1||jingxuan == 0){
                    if (getUser_2()!=null&&getUser_2().getVip()!=null) {
                        Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
                        intent.putExtra("type", titleId);
                        intent.putExtra("CurrentPage", curSelPage);
                        sendBroadcast(intent);
                    }else {
                        if (curSelPage>SUM){
                            viewPagerExam.setCurrentItem(SUM);
                            MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                            myDialog.setTitle("温馨提示");
                            myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                            myDialog.setYesOnclickListener("开通", () -> {
                                startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                if (lianxi == 1) {
                                    List<KaotiBean> list = tibandHelp.queryAll();
                                    if (list.size() > 0) {
                                        tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                    }
                                }
                                finish();
                            });
                            myDialog.setNoOnclickListener("取消", () -> {
                                myDialog.dismiss();

                            });
                            myDialog.show();
                        }else {
                            Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
                            intent.putExtra("type", titleId);
                            intent.putExtra("CurrentPage", curSelPage);
                            sendBroadcast(intent);
                        }
                    }
                }else {
                    Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
                    intent.putExtra("type", titleId);
                    intent.putExtra("CurrentPage", curSelPage);
                    sendBroadcast(intent);
                }
            }
        };
        viewPagerExam.registerOnPageChangeCallback(pageChangeCallback);

        // The guide dialog shows while isShow is false; initReceiver sets it to true at the end of
        // initViews, so later initData runs in this activity hide the arrow row instead.
        if (getUserType().isShow()) {
            llJianTou.setVisibility(View.GONE);
        } else {
            ExamUsedGuideDialogFragment.newInstance().show(getSupportFragmentManager(), "ExamUsedGuideDialog");
        }
    }

    /**
     * Posts a read of the arrow row's screen position, which is only valid after layout, then
     * registers the receiver for the settings broadcast, as not exported from API 26 on. Finally
     * it marks the guide as shown.
     */
    private void initReceiver() {
        llJianTou.post(() -> {
            llJianTou.getHeight();
            int[] location = new int[2];
            llJianTou.getLocationOnScreen(location);
            Log.i("llJianTou.getHeight", "" + location[1]);
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.module_home.activity.ThirtyFourActivity.ThirtyFourReceiver");
        thirtyFourReceiver = new ThirtyFourReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(thirtyFourReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(thirtyFourReceiver, filter);
        }
        getUserType().setShow(true);
    }

    /**
     * curPage is one-based, so the entry at curPage - 1 drives the favorite box; the guard skips
     * the lookup for an empty list or page 0.
     */
    private void initTitleCurPage(int curPage, int allPage) {
        all.setText(curPage + "/" + allPage);
        if ( allPage>0&&curPage>0){
            DataBean bean = result.get(curPage-1);
            if (bean.getFavorites()) {
                shouc.setChecked(true);
            }else {
                shouc.setChecked(false);
            }
        }
    }

    /**
     * Parses JSON array text and converts each element to cls with one Gson instance, keeping the
     * array order; input that is not an array makes getAsJsonArray throw.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        Gson gson = new Gson();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }



    /**
     * Builds the arrow slide: a vertical move from 1800 to 1538 pixels over 1500 ms with the
     * custom interpolator, not repeating by itself; the end listener chains the next round.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private void initAnimation(int screenHeight) {
        animation = new TranslateAnimation(0, 0, 1800, 1538);
        animation.setDuration(1500);//执行一次耗时1500ms
        animation.setInterpolator(new DecelerateAccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hides the arrows between rounds and asks MyHandler for the next one, which
                // counts it and stops after five.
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



    //获取当前显示屏的整个面高度
    private int getWindowXY() {
        // Height in pixels of the default display's size; stays 0 if reading it throws.
        int screenHeight = 0;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenHeight = point.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    /**
     * Parses s as a decimal int; text that is not a number gives -1, which callers cannot tell
     * apart from a real -1.
     */
    private int stringToInt(String s) {
        int value;
        try {
            value = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = -1;
        }
        return value;
    }

    /**
     * Applies the text size theme stored in the user settings: sizes 16 to 26 each map to a style,
     * and any other value keeps the current theme.
     */
    private void textSize() {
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
            default:
                break;
        }
    }

    /**
     * Starts this screen with no extras, so every getIntExtra in initViews falls back to its
     * default and subject is null.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ThirtyFourActivity.class);
        context.startActivity(intent);
    }

    /**
     * Accessors for other classes; getQuestionList returns the live list, so changes made through
     * it show in the pager and counters.
     */
    public int getCurrentPagerIdx() {
        return curSelPage;
    }

    public List<DataBean> getQuestionList() {
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thirty_four_layout;
    }

    // 记录手指抬起时的滑动方向
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is passed on after the touch is recorded, so the pager still scrolls. A
        // release at or left of the press X sets isLeft, zero movement included: down at 300 and
        // up at 120 sets it, up at 340 clears it.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (action == MotionEvent.ACTION_UP) {
            if (event.getX() - downX > 0) {
                isLeft = false;
            } else {
                isLeft = true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    private ThirtyFourReceiver thirtyFourReceiver;

    /**
     * Handles the settings broadcast: "textsize" reapplies the theme and rebuilds the pager,
     * "restart" switches night mode and recreates, and "num" refreshes the counters and can
     * advance after an answer. Several flags can arrive in one intent and run in that order.
     */
    public class ThirtyFourReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean restart = false;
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
            // After initData rebuilds the adapter the pager returns to the saved page under the
            // same limit. For subject 1 with jingxuan 0, a user without a VIP record past the
            // limit goes straight to VipActivity, while other subjects show the dialog.
            if (textsize) {
                textSize();
                initData();
                if (lianxi == 0) {
                    if (suiji == 0) {
                        SharedPreferencesUtils s1 = new SharedPreferencesUtils(BaseApplication.context, type);
                        if (Integer.parseInt(subject) == 1) {
                            if (jingxuan == 0) {
                                if (s1.getPage1_500() < result.size()) {
                                    if (getUser_2()!=null&&getUser_2().getVip()!=null) {
                                        viewPagerExam.setCurrentItem(s1.getPage1_500());
                                    }else {
                                        if (s1.getPage1_500()<SUM){

                                            viewPagerExam.setCurrentItem(s1.getPage1_500());
                                        }else {

                                            startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                            finish();
                                        }
                                    }
                                } else {
                                    viewPagerExam.setCurrentItem(0);
                                }
                            } else {
                                if (s1.getPage1() < result.size()) {
                                    viewPagerExam.setCurrentItem(s1.getPage1());
                                } else {
                                    viewPagerExam.setCurrentItem(0);
                                }
                            }
                        } else {
                            if (jingxuan == 0) {
                                if (s1.getPage4_500() < result.size()) {
                                    if (getUser_2()!=null&&getUser_2().getVip()!=null) {
                                        viewPagerExam.setCurrentItem(s1.getPage4_500());
                                    }else {
                                        if (s1.getPage4_500() < SUM) {

                                            viewPagerExam.setCurrentItem(s1.getPage4_500());
                                        } else {

                                            MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                                            myDialog.setTitle("温馨提示");
                                            myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                            myDialog.setYesOnclickListener("开通", () -> {
                                                startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                                if (lianxi == 1) {
                                                    List<KaotiBean> list = tibandHelp.queryAll();
                                                    if (list.size() > 0) {
                                                        tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                                    }
                                                }
                                                finish();
                                            });
                                            myDialog.setNoOnclickListener("取消", () -> {
                                                myDialog.dismiss();

                                            });
                                            myDialog.show();
                                        }
                                    }
                                } else {
                                    viewPagerExam.setCurrentItem(0);
                                }
                            } else {
                                if (s1.getPage4() < result.size()) {
                                    viewPagerExam.setCurrentItem(s1.getPage4());
                                } else {
                                    viewPagerExam.setCurrentItem(0);
                                }
                            }
                        }
                    }
                } else {
                    // Exam mode returns to pagekt, the index saved in onPageSelected, unless a
                    // user without a VIP record saved one at SUM or above.
                    if (getUser_2().getVip()==null){
                        if (getUserType().getPagekt() >=SUM){
                            MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                            myDialog.setTitle("温馨提示");
                            myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                            myDialog.setYesOnclickListener("开通", () -> {
                                startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                if (lianxi == 1) {
                                    List<KaotiBean> list = tibandHelp.queryAll();
                                    if (list.size() > 0) {
                                        tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                    }
                                }
                                finish();
                            });
                            myDialog.setNoOnclickListener("取消", () -> {
                                myDialog.dismiss();

                            });
                            myDialog.show();
                        }else {
                            viewPagerExam.setCurrentItem(getUserType().getPagekt());
                        }

                    }else {
                        viewPagerExam.setCurrentItem(getUserType().getPagekt());

                    }
                }
            }
            // Night mode is set before the settings view is clicked, and that click recreates the
            // activity with it.
            if (restart) {
                if (getUserType().isNight()) {
                    getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                tvSettings.performClick();
            }
            if (num) {
                // Missing "state" or "page1" extras default to 0.
                int state;
                if (intent.hasExtra("state")) {
                    state = intent.getIntExtra("state", 0);
                } else {
                    state = 0;
                }
                int page1;
                if (intent.hasExtra("page1")) {
                    page1 = intent.getIntExtra("page1", 0);
                } else {
                    page1 = 0;
                }
                // Practice counters here filter only by the course from the user settings, type
                // and state, without the Typetow, section or district filters used in initData.
                if (lianxi == 0) {
                    List<DataBean> list1 = husbandHelp.queryBuilder().where(
                            DataBeanDao.Properties.Course.eq(getUserType().getSubject()),
                            DataBeanDao.Properties.Type.eq(type),
                            DataBeanDao.Properties.State.eq(1)
                    ).build().list();
                    right1.setText("" + list1.size());
                    List<DataBean> list = husbandHelp.queryBuilder().where(
                            DataBeanDao.Properties.Course.eq(getUserType().getSubject()),
                            DataBeanDao.Properties.Type.eq(type),
                            DataBeanDao.Properties.State.eq(2)
                    ).build().list();
                    if (wrong ==3){
                        List<DfDataBean> dfDataBeans = dfbandHelp.queryBuilder().where(
                                DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DfDataBeanDao.Properties.Type.eq(type),
                                DfDataBeanDao.Properties.Typetow.eq(0),
                                DfDataBeanDao.Properties.State.eq(2)
                        ).build().list();
                        right1.setText("0");
                        error.setText("" + dfDataBeans.size());

                    }else {
                        error.setText("" + list.size());
                    }
                } else {
                    int k = 0;
                    int w = 0;
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getState() == 1) {
                            k++;
                        } else if (result.get(i).getState() == 2) {
                            w++;
                        }
                    }
                    right1.setText("" + k);
                    error.setText("" + w);
                    // Exactly ten state-2 entries opens the submit prompt once; cishu rises on
                    // each such broadcast, so only the first one clicks.
                    if (w == 10) {
                        if (cishu ==0){

                            wrongHintView.performClick();
                        }
                        cishu++;
                    }
                }

                // With auto-advance on, a state of 1 moves to page1 + 1 under the same VIP limit:
                // in practice with jingxuan 0, a target at SUM or above shows the dialog.
                if (getUserType().isPages()) {
                    if (state == 1) {
                        if (lianxi == 0) {
                            if (jingxuan == 0) {
                                if (getUser_2()!=null&&getUser_2().getVip()!=null) {
                                    viewPagerExam.setCurrentItem(page1 + 1);
                                }else {

                                    if (page1 + 1>=SUM){
                                        MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                                        myDialog.setTitle("温馨提示");
                                        myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                        myDialog.setYesOnclickListener("开通", () -> {
                                            startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                            if (lianxi == 1) {
                                                List<KaotiBean> list = tibandHelp.queryAll();
                                                if (list.size() > 0) {
                                                    tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                                }
                                            }
                                            finish();
                                        });
                                        myDialog.setNoOnclickListener("取消", () -> {
                                            myDialog.dismiss();

                                        });
                                        myDialog.show();
                                    }else {
                                        viewPagerExam.setCurrentItem(page1 + 1);

                                    }

                                }
                            } else {
                                viewPagerExam.setCurrentItem(page1 + 1);
                            }
                        } else {
                            // In exam mode, advancing past the last entry opens the submit prompt
                            // instead of moving; page1 99 with 100 entries gives 100, which
                            // reaches the size.
                            if ((page1 + 1) >= result.size()) {
                                String title;
                                if (Integer.parseInt(subject) == 1) {
                                    title = "科目一模拟考试";
                                } else {
                                    title = "科目四模拟考试";
                                }
                                // The prompt's position and progress use curSelPage, the page on
                                // screen, not page1.
                                MyKsDialog kaoscoreDialog = new MyKsDialog(ThirtyFourActivity.this, R.style.MyDialog);
                                kaoscoreDialog.setTitle("温馨提示");
                                if (Integer.parseInt(subject) == 1) {
                                    kaoscoreDialog.setMessage((curSelPage + 1) + "/100题");
                                    kaoscoreDialog.setProgess(curSelPage + 1);
                                } else {
                                    kaoscoreDialog.setMessage((curSelPage + 1) + "/50题");
                                    kaoscoreDialog.setProgess((curSelPage + 1)*2);
                                }
                                kaoscoreDialog.setTime(mnks.getText().toString());
                                String finalTitle = title;
                                kaoscoreDialog.setYesOnclickListener("现在交卷", () -> {
                                    if ((jingxuan == 0 || lianxi == 1) && (getUser_2() == null || getUser_2().getVip() == null)) {
                                        MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                                        myDialog.setTitle("温馨提示");
                                        myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                        myDialog.setYesOnclickListener("开通", () -> {
                                            startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                            if (lianxi == 1) {
                                                List<KaotiBean> list = tibandHelp.queryAll();
                                                if (list.size() > 0) {
                                                    tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                                }
                                            }
                                            finish();
                                        });
                                        myDialog.setNoOnclickListener("取消", () -> {
                                            myDialog.dismiss();
                                        });
                                        myDialog.show();
                                        return;
                                    }
                                    // Scoring and write-back mirror the other submit paths:
                                    // state-1 entries count as fen, and each entry of kaotiBean's
                                    // list is copied out by its state.
                                    int l = 0;
                                    for (int m = 0; m < result.size(); m++) {
                                        if (result.get(m).getState() == 1) {
                                            l++;
                                        }
                                    }
                                    //成绩
                                    kaotiBean.setTime(text_timer1);
                                    kaotiBean.setFen(l);
                                    tibandHelp.update(kaotiBean);
                                    List<DataBean> list = kaotiBean.getList();
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getState() == 2) {
                                            List<DfDataBean> dataBeansd = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                    DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                    DfDataBeanDao.Properties.Id.eq(list.get(j).getId())).build().list();
                                            if (dataBeansd.size() > 0) {
                                                DfDataBean dataBean = dataBeansd.get(0);
                                                dataBean.setFavorites(false);
                                                dfbandHelp.update(dataBean);
                                            } else {
                                                String s = new Gson().toJson(list.get(j));
                                                DfDataBean dataBean = new Gson().fromJson(s, DfDataBean.class);
                                                dfbandHelp.insert(dataBean);
                                            }
                                        }
                                        if (list.get(j).getState() == 1) {
                                            DataBean bean = husbandHelp.query(list.get(j).getRid());
                                            bean.setIsDid(true);
                                            bean.setState(1);
                                            bean.setUserAnswer(list.get(j).getUserAnswer());
                                            husbandHelp.update(bean);
                                        } else if (list.get(j).getState() == 2) {
                                            DataBean bean = husbandHelp.query(list.get(j).getRid());
                                            bean.setIsDid(true);
                                            bean.setState(2);
                                            bean.setUserAnswer(list.get(j).getUserAnswer());
                                            husbandHelp.update(bean);
                                        }
                                    }
                                    Intent intent1 = new Intent(ThirtyFourActivity.this, EndofExamActivity.class);
                                    intent1.putExtra("title", finalTitle);
                                    intent1.putExtra("subject", subject);
                                    startActivity(intent1);
                                    finish();

                                });
                                kaoscoreDialog.setNoOnclickListener("继续考试", () -> {
                                    kaoscoreDialog.dismiss();
                                });
                                kaoscoreDialog.show();
                            } else {
                                // Before the end, a user without a VIP record cannot advance to
                                // index SUM or beyond.
                                if (getUser_2() == null || getUser_2().getVip() == null) {
                                    if ((page1 + 1) >= SUM) {
                                        MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                                        myDialog.setTitle("温馨提示");
                                        myDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                                        myDialog.setYesOnclickListener("开通", () -> {
                                            startActivity(new Intent(ThirtyFourActivity.this, VipActivity.class));
                                            if (lianxi == 1) {
                                                List<KaotiBean> list = tibandHelp.queryAll();
                                                if (list.size() > 0) {
                                                    tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
                                                }
                                            }
                                            finish();
                                        });
                                        myDialog.setNoOnclickListener("取消", () -> {
                                            myDialog.dismiss();

                                        });
                                        myDialog.show();
                                    } else {
                                        viewPagerExam.setCurrentItem(page1 + 1);
                                    }
                                } else {

                                    viewPagerExam.setCurrentItem(page1 + 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Consumes the back key and sends it to onBackPressed, so the exam quit confirmation also
     * covers the hardware key.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // In exam mode outside review, quitting asks first; confirming deletes the last exam
        // record tibandHelp.queryAll returns, then finishes.
        if (lianxi == 1) {
            if ("本次错题".equals(mnks.getText().toString())||"回顾试卷".equals(mnks.getText().toString())){

                // Review labels close without asking and leave the stored records as they are.
                finish();
            }else {
                MyDialog myDialog = new MyDialog(ThirtyFourActivity.this, R.style.MyDialog);
                myDialog.setTitle("温馨提示");
                myDialog.setMessage("还有未做题目，确定要退出吗？");
                myDialog.setYesOnclickListener("确定", () -> {
                    List<KaotiBean> list = tibandHelp.queryAll();
                    tibandHelp.deleteByKey(list.get(list.size()-1).getId());
                    myDialog.dismiss();
                    finish();


                });
                myDialog.setNoOnclickListener("取消", () -> {
                    myDialog.dismiss();

                });
                myDialog.show();
            }
        } else {
            finish();
        }
    }
    /**
     * Adds nothing to the saved state beyond what the base class stores.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void initView() {
        super.initView();
        // Keeps the screen on while this screen is shown, then applies night mode and text size
        // from the user settings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getUserType().isNight()) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        textSize();
    }

    @SuppressLint("ShowToast")
    public void showToast(String msg) {
        // Reuses one Toast, so a later message replaces the text of the earlier one instead of
        // building a new Toast.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
    @Override
    public void injectComponent() {
        // Builds the home component from this screen's activity component, injects mPresenter,
        // then points the presenter at this view.
        DaggerHomeComponent.builder()
                .activityComponent(activityComponent).homeModule(new HomeModule()).build().inject(this);
        mPresenter.mView = this;
    }

    /**
     * The HomeView callbacks from here to the end of the class have empty bodies, so results
     * delivered through the presenter change nothing on this screen.
     */
    @Override
    public void deleteKaoTi(@NotNull ArrayList<DeleteBean> list) {

    }

    @Override
    public void onNetChange(boolean netState) {

    }

    @Override
    public void verifySms(boolean isSuccess) {

    }

    @Override
    public void userSendSms(boolean isSuccess) {

    }

    @Override
    public void login(@NotNull UserData data) {

    }

    @Override
    public void selectUser(@NotNull UserData data) {

    }

    @Override
    public void kaotiList1(@NotNull ArrayList<KaoTiListBean> data) {

    }

    @Override
    public void kaotiList2(@NonNull ArrayList<KaoTiListBean> data) {

    }

    @Override
    public void kaoti(boolean select, boolean collectSelect) {

    }
    @Override
    public void kaotiDistrict(boolean select, boolean collectSelect) {

    }

    @Override
    public void kaotiList(@NonNull ArrayList<KaoTiListBean> list, @NonNull String type) {

    }

    @Override
    public void kaoti(boolean select, @NotNull ArrayList<DataBean> collectSelect) {

    }
    @Override
    public void kaotiDistrict(boolean select, @NotNull ArrayList<DataBean> collectSelect) {

    }

    @Override
    public void submitScore(@NonNull String s) {

    }

    @Override
    public void selScore(@NotNull ArrayList<KaoShiBean> data) {

    }

    @Override
    public void updateKaoti(@NonNull ArrayList<DataBean> data) {

    }

    @Override
    public void tuijian(@NotNull ArrayList<XianggBean> data) {}

}

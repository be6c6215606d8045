package com.example.module_home.activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.example.module_base.activity.BaseMvpActivity;
import com.example.module_base.common.BaseApplication;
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
import com.example.module_base.view.MyDialog;
import com.example.module_home.R;
import com.example.module_home.injection.presenter.HomePresenter;
import com.example.module_home.injection.view.HomeView;
import com.example.provider.activity.VipActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts the question pager for the mode in examType. Modes 1-4 read the DataBean table, 5 and 6
 * read DfDataBean rows with State 2, 7 runs a timed mock exam, and 8 and 9 show a stored exam.
 */
public class TakeAnExamActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();//数据库操作实例
    public DfbandHelp dfbandHelp= DBManager.newInstance().getDfbandHelp();
    public TibandHelp tibandHelp= DBManager.newInstance().getTibandHelp();
    private ViewPager2 viewPagerExam;//试题viewPager
    private TextView mnks;//模拟考试
    private RadioGroup group;
    private TextView atj;
    private Button next_question;
    private Button last_question;
    private RelativeLayout sx_btn;
    private MyHandler myHandler;
    private TextView tvS;
    private TextView tvSubmit;
    private CheckBox shouc;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private LinearLayout llJianTou;
    private RelativeLayout buttom;
    private TextView all;
    private TextView right1;
    private TextView error;
    /**
     * result is static, so other classes read the same question list and each new exam replaces
     * it.
     */
    public static List<DataBean> result ;//考试题
    private int curSelPage = 0;
    private String type = "";
    private int examType = 0;
    private CountDownTimer timer;
    /**
     * SUM is the page index at which next_question shows the VIP or trial gate. It is compared
     * with curSelPage, so 2 means the third page and 9 the tenth.
     */
    private int SUM = 2;
    private long time = 0;
    /**
     * isDoWork is static and shared. It is true while the current page has a choice that has not
     * been revealed yet.
     */
    public static boolean isDoWork = false;
    private String text_timer1;
    public static int titleId = 0;
    private KaotiBean kaotiBean;
    /**
     * realexam is static and keeps the value from the last mock exam until the next one reads its
     * extra.
     */
    public static int realexam = -1;
    private String sectionId = "";
    private String subject;
    private Bundle savedInstanceState = null;

    /**
     * Loads result for the current examType and wires the mode-specific controls before initData,
     * which is called near the end and after result is set. Then the saved page position and the
     * receiver are set up.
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
        // Keeps one page on each side built, so the neighbour pages already exist when the user
        // moves by one.
        viewPagerExam.setOffscreenPageLimit(1);
        viewPagerExam.setCurrentItem(curSelPage, false);
        // In every mode a non-null savedInstanceState restores questions from the stored
        // exam_questions JSON instead of querying the database. Every query needs subject to be
        // integer text, or parseInt throws.
        if (examType == 1) {//顺序练习
            if (savedInstanceState != null) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(getUserType().getExam_questions(), listType);
            } else {
                // For each mode the matching rows have their done flags cleared in the database
                // first. The same query is then run again, so result holds rows in their reset
                // state.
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
                // Rows with Typetow 1 are area-specific and matched by District LIKE the address.
                // They are appended only when an address is known and is not "定位失败". getAddress()
                // must not be null, because isEmpty() is called on it.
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
            // Each VIP entry whose state does not match the subject sets SUM to 9. A matching
            // entry never sets it back, so one mismatched entry is enough. For subjects other than
            // 1 and 4, the entries leave SUM at its current value.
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
                // Shuffling happens only on a fresh load. A restored list keeps the order it was
                // saved in.
                Collections.shuffle(result);//打乱题的出现顺序
            }
        } else if (examType == 4) {//章节练习
            if (savedInstanceState != null) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(getUserType().getExam_questions(), listType);
            } else {
                // sectionId must hold integer text. A missing extra makes parseInt throw.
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
                // Both DfDataBean modes read only rows with State 2. On load, done rows are reset
                // and their favorites flag is set back to true.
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
                // DfDataBean rows become DataBean through a Gson round trip. Fields are copied by
                // matching JSON names, so fields whose names differ are lost.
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
                    // Gson can return null from fromJson, so both a null and an existing list are
                    // handled before the area rows are appended.
                    if (result==null){
                        result = new Gson().fromJson(json1, listType1);
                    }else {
                        ArrayList<DataBean> result1 = new Gson().fromJson(json1, listType1);
                        result.addAll(result1);
                    }

                    LogUtils.INSTANCE.e("走了","走了" + subject + type);
                }
                // sortData is called only on a non-empty list, and a null result passes through
                // unchanged.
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
            realexam = getIntent().getIntExtra("realexam",-1);
            // Only realexam 0 locks swiping and shows sx_btn, so the user can move only through
            // the buttons. It also hides the favorite checkbox.
            if (realexam==0){
                sx_btn.setVisibility(View.VISIBLE);
                viewPagerExam.setUserInputEnabled(false);//ViewPager禁止滑动
                shouc.setVisibility(View.GONE);//收藏
            }else {
                viewPagerExam.setUserInputEnabled(true);
                sx_btn.setVisibility(View.GONE);
            }
            // SUM already starts at 2, so these branches keep the gate at page index 2 for an
            // entry that lacks the subject's VIP state. For subjects other than 1, 4 and 5, the
            // VIP entries leave SUM unchanged.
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
            if (savedInstanceState != null) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(getUserType().getExam_questions(), listType);
            } else {
                // A fresh mock exam reuses the stored question JSON but resets state, done flag
                // and answer, so no earlier answers carry over. If the JSON yields null,
                // result.size() throws.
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
            DateFormat df3 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            // The exam record is inserted at the start with score 0, the start time as
            // "yyyy年MM月dd日 HH:mm:ss" and the full question list. onFinish later fills in time,
            // score and answers by updating this same object.
            kaotiBean = new KaotiBean("", df3.format(date), 0, subject_, type, 0, title, result);
            tibandHelp.insert(kaotiBean);
            atj.setOnClickListener(v -> onAtjClick(v));
            mnks.setVisibility(View.VISIBLE);
            int time = 0;
            if (text_timer1 == null) {
                if (Integer.parseInt(subject) == 5) {
                    if ("网约车".equals(getUserType().getCar_text1())) {
                        // Every duration has one extra second so the first tick still shows a
                        // whole minute. 2701 * 1000 = 2,701,000 ms shows "45:00s" instead of
                        // "44:59s". 3601 s gives 60 minutes and 1801 s gives 30 minutes.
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
                // On resume the countdown continues from the remaining milliseconds saved as text
                // by onTick, not from the full duration.
                time = Integer.parseInt(text_timer1);
            }
            timer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The time view stays non-clickable while the countdown runs. Its tag holds
                    // the remaining time on each tick.
                    getTimeTextView(TakeAnExamActivity.this).setClickable(false);
                    NumberFormat numberFormat = new DecimalFormat("##.##");
                    setRemainingTime(TakeAnExamActivity.this, millisUntilFinished);
                    // The remaining milliseconds are stored as a string on every tick. onFinish
                    // parses this value to work out time used, and a resumed timer starts from it.
                    setTextTimer1(TakeAnExamActivity.this, String.valueOf(millisUntilFinished));
                    getTimeTextView(TakeAnExamActivity.this).setTag(getRemainingTime(TakeAnExamActivity.this));
                    String time;
                    // Minutes are floored and zero-padded below 10. For example, 2,645,300 ms
                    // gives 44 minutes.
                    if (Math.floor(millisUntilFinished / 1000.0 / 60.0) >= 10){
                        double floor = Math.floor(millisUntilFinished / 1000.0 / 60.0);
                        time = String.valueOf((int) floor);
                    }else {
                        time = "0" + (int) Math.floor(millisUntilFinished / 1000.0 / 60.0);
                    }
                    // Seconds are the remainder within the current minute, using integer division
                    // on the long, padded to two digits. 2,645,300 % 60,000 = 5,300, and 5,300 /
                    // 1000 = 5, so the text reads "44:05s".
                    if ((millisUntilFinished % (1000 * 60)) / 1000 >= 10) {
                        time += ":" + numberFormat.format((millisUntilFinished % (1000 * 60)) / 1000) + "s";
                        getTimeTextView(TakeAnExamActivity.this).setText("剩余时间：" + time);
                    } else {
                        time += ":" + "0" + numberFormat.format((millisUntilFinished % (1000 * 60)) / 1000) + "s";
                        getTimeTextView(TakeAnExamActivity.this).setText("剩余时间：" + time);
                    }
                }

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
                    // Scoring, history update, score submission and the jump to EndofExamActivity
                    // run only for a user with a non-empty VIP list and only when invokeTrayDialog
                    // returns false. With no user or an empty VIP list, control skips to the trial
                    // dialog below and nothing is scored.
                    if (getUser_2() != null&&getUser_2().getVip()!=null&&!getUser_2().getVip().isEmpty()){
                        if (invokeTrayDialog(TakeAnExamActivity.this)){
                            openVipDialog(TakeAnExamActivity.this);
                            return;
                        }
                    // The score counts questions with state 1. It is doubled for subject 4, and
                    // for subject 1 only when the car text is "摩托". For example, 45 state-1
                    // answers in subject 4 give 90.
                    int fen = 0;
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
                        // Elapsed time is the full duration minus the remaining milliseconds that
                        // onTick last stored as text. For example, 2,701,000 - 601,000 = 2,100,000
                        // ms, which formats as "35分0秒". If no tick has stored a value,
                        // parseInt(null) throws NumberFormatException.
                        time = time - Integer.parseInt(getTextTimer1(TakeAnExamActivity.this));
                        String timer = (int) Math.floor(time / 1000 / 60) + "分" + (numberFormat.format((time % (1000 * 60)) / 1000)) + "秒";
                        getKaotiBean(TakeAnExamActivity.this).setTime(timer);
                        getKaotiBean(TakeAnExamActivity.this).setFen(fen);
                        getKaotiBean(TakeAnExamActivity.this).setList(result);
                        tibandHelp.update(getKaotiBean(TakeAnExamActivity.this));
                        List<DataBean> zhengQueShu4 = getKaotiBean(TakeAnExamActivity.this).getList();
                        for (int i = 0; i < zhengQueShu4.size(); i++) {
                            // A question with state 2 is written to the DfDataBean table. An
                            // existing row has favorites cleared and its date restamped. Otherwise
                            // the DataBean is converted through JSON, stamped, and inserted or
                            // updated.
                            if (zhengQueShu4.get(i).getState() == 2) {
                                List<DfDataBean> list = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(getSubject(TakeAnExamActivity.this))), DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()), DfDataBeanDao.Properties.Id.eq(zhengQueShu4.get(i).getId())).build().list();
                                if (list.size() > 0) {
                                    DfDataBean dfDataBean = list.get(0);
                                    dfDataBean.setFavorites(false);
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
                            // The matching DataBean row is marked done with the exam's state and
                            // answer. State 1 clears favorites and state 2 sets it. A question
                            // still at state 0 leaves its row untouched.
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
                            // The logged copy drops the token. The full map, token included, goes
                            // only through getAES to the presenter.
                            logMap.remove("token");
                            Log.e("TakeAnExamActivity",JsonUtil.parseMapToJson(logMap));
                            mPresenter.submitScore(getAES(map));
                        }
                    }
                        // After scoring, the result screen receives the subject title and code,
                        // and this activity finishes so Back does not return to a finished exam.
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
                            // The guard skips the delete when the table is empty.
                            List<KaotiBean> kb = tibandHelp.queryAll();
                            if (kb.size()>0) {
                                tibandHelp.deleteByKey(kb.get(kb.size() - 1).getId());
                            }
                            finish();
                        });
                        myDialog.setNoOnclickListener("取消", () -> {
                            // Removes the last row returned by queryAll(). That is the record
                            // inserted when this exam opened only if it is listed last. This
                            // branch has no size check, so an empty table throws
                            // IndexOutOfBoundsException.
                            List<KaotiBean> kb = tibandHelp.queryAll();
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
                    // While isDoWork is set, the tap reveals the answer on the current page
                    // instead of moving on. A local broadcast carries the position to the page
                    // receiver, and the flag is cleared so the next tap advances.
                    if (isDoWork) {
                        getNextQuestionButton(TakeAnExamActivity.this).setEnabled(false);
                        Intent intent = new Intent("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
                        intent.putExtra("isDo", true);
                        intent.putExtra("isDoposition", getCurSelPage(TakeAnExamActivity.this));
                        LocalBroadcastManager.getInstance(TakeAnExamActivity.this).sendBroadcast(intent);
                        isDoWork = false;
                        // The button is disabled for 300 ms to absorb double taps. It is
                        // re-enabled with runOnUiThread because the view must be touched on the
                        // main thread.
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
                        // Advances only while a later page exists. On the last page control falls
                        // through to the SUM check and then to performClick on the correct-answer
                        // view.
                        getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(getCurSelPage(TakeAnExamActivity.this) + 1);
                    } else if (getCurSelPage(TakeAnExamActivity.this) == getSum(TakeAnExamActivity.this)) {
                        // At the gate page a VIP user may still get the VIP dialog from
                        // invokeTrayDialog. A plain user gets a trial dialog, where "开通" discards
                        // the latest exam record before opening VipActivity.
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
                        getTvCorrect(TakeAnExamActivity.this).performClick();
                    }
                }
            });
            last_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDoWork = false;
                    // Going back clamps at page 0 and clears isDoWork, so a pending answer reveal
                    // is dropped.
                    int current = getCurSelPage(TakeAnExamActivity.this)>0?getCurSelPage(TakeAnExamActivity.this)-1:0;
                    getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(current);
                }
            });

        } else if (examType == 8) {//本次错题
            // titleId is static, so setting it to 1 here affects every reader of
            // TakeAnExamActivity.titleId, not just this instance.
            titleId = 1;
            mnks.setVisibility(View.VISIBLE);
            group.setVisibility(View.GONE);
            mnks.setText("本次错题");
            atj.setVisibility(View.GONE);
            // kaotiBean is looked up by the "item" id together with type and course. It stays as
            // it was, possibly null, when no row matches. The default id 0 applies when the extra
            // is absent.
            long tag = getIntent().getLongExtra("item", 0);
            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();
            Gson gson = new Gson();
            result = gson.fromJson(getUserType().getExam_questions(), listType);
            List<KaotiBean> list = tibandHelp.queryBuilder().where(KaotiBeanDao.Properties.Id.eq(tag), KaotiBeanDao.Properties.Type.eq(type),KaotiBeanDao.Properties.Course.eq(Integer.parseInt(subject))).build().list();
            if (list.size() > 0) {
                kaotiBean = list.get(0);
            }
        }else if (examType == 9) {//回顾试卷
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
        // Saved pages live in preferences named by the car type text, so each type keeps its own
        // position.
        if (examType == 1) {
            SharedPreferencesUtils spUtils = new SharedPreferencesUtils(BaseApplication.context, type);
            if (Integer.parseInt(subject)==1) {//科目一
                int page1 = spUtils.getPage1();
                // The saved page is restored only when it still indexes into result, otherwise the
                // pager starts at 0. result must be non-null here or size() throws.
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
                // Subjects other than 1 and 4 share the subject-1 page key.
                int page1 = spUtils.getPage1();
                if (page1 < result.size()) {
                    viewPagerExam.setCurrentItem(spUtils.getPage1(),false);
                }else {
                    viewPagerExam.setCurrentItem(0);
                }
            }
        } else if (examType == 2) {
            // The selected-question mode keeps its own page keys, and only subjects 1 and 4
            // restore a page.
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
        initReceiver();
    }
}

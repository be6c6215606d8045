package com.example.module_home.activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.example.module_base.activity.BaseMvpActivity;
import com.example.module_base.common.BaseApplication;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.DfDataBeanDao;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.helper.DfbandHelp;
import com.example.module_base.greendao.db.helper.HusbandHelp;
import com.example.module_base.greendao.db.helper.TibandHelp;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.JsonUtil;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_base.utils.ToastUtils;
import com.example.module_base.view.MyDialog;
import com.example.module_base.view.MyKsDialog;
import com.example.module_home.R;
import com.example.module_home.adapter.ExamPaperNoAnswerViewPagerAdapter2;
import com.example.module_home.fragment.ExamUsedGuideDialogFragment;
import com.example.module_home.injection.presenter.HomePresenter;
import com.example.module_home.injection.view.HomeView;
import com.example.provider.activity.VipActivity;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Exam screen that pages through the static result list. It shows correct and wrong counts for
 * each exam type and limits users without VIP to a trial range for exam types 2 and 7. For
 * examType 7 it also scores, stores and submits the paper.
 */
public class TakeAnExamActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();
    public DfbandHelp dfbandHelp = DBManager.newInstance().getDfbandHelp();
    public TibandHelp tibandHelp = DBManager.newInstance().getTibandHelp();


    private ExamPaperNoAnswerViewPagerAdapter2 examPaperNoAnswerViewPagerAdapter;
    public static List<DataBean> result;
    public static int realexam = -1;
    public static int titleId = 0;
    private int quesCount,height;

    private int curSelPage = 0;
    private TextView right1;
    private TextView error;
    private TextView atj;
    private LinearLayout llJianTou;
    private ViewPager2 viewPagerExam;

    private String type = "";

    private int examType = 0;
    private String subject;
    private int SUM = 2;
    private long time = 0L;



    private String sectionId = "";
    private boolean error_message=true;

    /**
     * Requires result, subject, examType and the views to be set first. result must not be null,
     * since its size is read on every path.
     */
    private void initData() {
        //动画高度
        height = getWindowXY();


        // initAnimation only runs on API 22 (LOLLIPOP_MR1) and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
            initAnimation(height);
        }

        if (examType == 7||examType == 8||examType == 9) {
            int right = 0;
            int false1 = 0;
            int weiTi = 0;
            // For types 7 to 9, state 1 counts as correct and state 2 as wrong. Other states are
            // ignored.
            for (int k = 0; k < result.size(); k++) {
                if (result.get(k).getState() == 1) {
                    right++;
                } else if (result.get(k).getState() == 2) {
                    weiTi++;
                    // Answers "对", "错" or a single letter A to D add 1 to false1. Any other answer
                    // text adds 2. So false1 is a weighted count, while weiTi counts each wrong
                    // question once. Example: wrong answers "A", "对" and "ABD" give weiTi 3 and
                    // false1 4.
                    if ("对".equals(result.get(k).getAnswer()) || "错".equals(result.get(k).getAnswer()) || "A".equals(result.get(k).getAnswer()) || "B".equals(result.get(k).getAnswer()) || "C".equals(result.get(k).getAnswer()) || "D".equals(result.get(k).getAnswer())) {
                        false1 += 1;
                    } else {
                        false1 += 2;
                    }
                }
            }
            right1.setText(right + "");
            error.setText(weiTi + "");
            // Thresholds depend on subject and car_text1. For subject "5", the weighted false1 (21
            // or more) is used for 货运, 客运, 出租车 and 网约车, and weiTi is used for 危险品 (11 or more) and
            // 教练员 (21 or more). Car types not listed never trigger. Subject "1" uses weiTi above 5
            // for 摩托 and above 10 otherwise. Every other subject uses weiTi above 5.
            if ("5".equals(subject)) {
                switch (getUserType().getCar_text1()) {
                    case "货运":
                    case "客运":
                    case "出租车":
                    case "网约车":
                        // error_message lets each threshold click atj at most once per activity
                        // instance. Once it is false, no later run of initData in this instance
                        // clicks again.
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
            // examTypes 1 and 3 count correct (state 1) and wrong (state 2) rows for this course
            // and type with typetow 0. Course is parsed, so subject must be numeric.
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

            // When the address is non-empty and not "定位失败", typetow 1 rows whose district contains
            // the address are added in. The labels set above are then overwritten with the sums.
            // getAddress must not return null.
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
            // examType 2 counts only rows with choiceness 1 and adds no location-based rows.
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
            // sectionId must parse as an integer for examTypes 4 and 6, otherwise parseInt throws;
            // the empty default does not parse.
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
            // examTypes 5 and 6 always show 0 correct and count only wrong DfDataBean rows.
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
        // quesCount is the full result size even when the adapter was built with only SUM + 1
        // pages.
        quesCount = result.size();
        initTitleCurPage(curSelPage + 1, quesCount);

        if (examType==7||examType==2){
            if (getUser_2()!=null&&getUser_2().getVip()!=null){
                boolean isOpen = false;
                // Only subjects 1, 4 and 5 are examined. A matching entry ("vip1"/"vip3" for 1,
                // "vip2"/"vip3" for 4, "vip4" for 5) stops the loop with isOpen false. isOpen ends
                // true only when the list is non-empty and has no matching entry. An empty list or
                // any other subject leaves it false.
                for (int i = 0; i < getUser_2().getVip().size(); i++) {
                    if ( Integer.parseInt(subject)==1){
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
                // isOpen true limits the pager to SUM + 1 pages (3 while SUM is 2). False shows
                // every entry of result.
                if (isOpen){
                    examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, SUM + 1, examType,subject);
                }else {
                    examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, result.size(), examType,subject);
                }

            }else{
                // With no user, or a user without a VIP list, the pager is also limited to SUM + 1
                // pages.
                examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, SUM + 1, examType,subject);
            }

        }else {
            examPaperNoAnswerViewPagerAdapter = new ExamPaperNoAnswerViewPagerAdapter2(this, result.size(), examType,subject);
        }


        viewPagerExam.setAdapter(examPaperNoAnswerViewPagerAdapter);
        viewPagerExam.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // scrolling is set false on drag and true on settle. At idle it is therefore false
                // only when the drag ended without a settle phase.
                if (state==ViewPager2.SCROLL_STATE_DRAGGING){

                    setScrolling(TakeAnExamActivity.this, false);
                }
                if (state==ViewPager2.SCROLL_STATE_SETTLING){
                    setScrolling(TakeAnExamActivity.this, true);
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // The idle check runs only for exam types 2 and 7, only after a drag that had
                    // no settle phase, and only while isLeft holds.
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
                // realexam 0 skips all last-page handling. realexam, result and titleId are
                // static, so values set by one instance are seen by the next one.
                if (realexam == 0) {
                    return;
                }
                // onPageScrolled fires many times per gesture, so pageLast counts callbacks at the
                // last position. Submission only goes ahead when the count is exactly 3 and
                // examType is 7. Counts past 3 never trigger it again until setPageLast resets it.
                if (null != result && result.size() - 1 == position) {
                    setPageLast(TakeAnExamActivity.this, getPageLast(TakeAnExamActivity.this) + 1);
                    if (getPageLast(TakeAnExamActivity.this) == 3 && getExamType(TakeAnExamActivity.this) == 7) {
                        // When the mnks text reads "本次错题" or "回顾试卷", nothing is submitted.
                        if ("本次错题".equals(getMnks(TakeAnExamActivity.this).getText().toString()) || "回顾试卷".equals(getMnks(TakeAnExamActivity.this).getText().toString())) {
                            return;
                        }
                        String msg = "";
                        if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                            msg = "科目一模拟考试";
                        } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                            msg = "科目四模拟考试";
                        } else {
                            msg = getUserType().getCar_text1() + "模拟考试";
                        }
                        int bu = 0;
                        int right = 0;
                        for (int k = 0; k < result.size(); k++) {
                            // Here any non-zero state counts as answered, so right is the answered
                            // count, not the correct count. bu counts state 0.
                            if (result.get(k).getState() == 0) {
                                bu += 1;
                            } else {
                                right += 1;
                            }
                        }
                        if (bu > 0) {
                            ToastUtils.INSTANCE.success("还有未做题目");

                            MyKsDialog myDialog = new MyKsDialog(TakeAnExamActivity.this, R.style.MyDialog);
                            myDialog.setTitle("温馨提示");
                            if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                                if ("摩托".equals(getUserType().getCar_text1())) {
                                    myDialog.setMessage(right + "/50题");
                                    // Progress is scaled so a 50-question total reaches 100: each
                                    // answer is worth 2, e.g. 20 answered gives 40. For the 90, 85
                                    // and 100 totals under other subjects, the max is set instead.
                                    myDialog.setProgess(right * 2);
                                } else {
                                    myDialog.setMessage(right + "/100题");
                                    myDialog.setProgess(right);
                                }
                            } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                                myDialog.setMessage(right + "/50题");
                                myDialog.setProgess(right * 2);
                            } else {
                                // Car types missing from this switch get neither a message nor
                                // progress.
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
                            myDialog.setTime(getMnks(TakeAnExamActivity.this).getText().toString());
                            myDialog.setYesOnclickListener("现在交卷", () -> {
                            if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                                if (invokeTrayDialog(TakeAnExamActivity.this)) {
                                    openVipDialog(TakeAnExamActivity.this);
                                    return;
                                }
                                // Inside this lambda, right1 shadows the TextView field and counts
                                // only state 1. For subject 1 with 摩托 and for subject 4 the count
                                // is doubled into a score, e.g. 46 correct gives 92. Other cases
                                // keep the raw count.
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
                                // The limit is treated as milliseconds by the division below. It
                                // is 3601000 for subject 5 with 网约车, 1801000 for 摩托 outside
                                // subject 5, and 2701000 otherwise.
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
                                // getTextTimer1 must hold an integer string, and number is the
                                // limit minus that value. Both divisions are integer divisions, so
                                // Math.floor changes nothing and the seconds are whole. Example:
                                // number 95500 gives "1分35秒".
                                int number = time - Integer.parseInt(getTextTimer1(TakeAnExamActivity.this));
                                int minute = (int) Math.floor(number / (60 * 1000));
                                String SecondString = df.format((number % (60 * 1000)) / 1000);
                                String time1 = minute + "分" + SecondString + "秒";
                                getKaotiBean(TakeAnExamActivity.this).setTime(time1);
                                getKaotiBean(TakeAnExamActivity.this).setFen(right1);
                                getKaotiBean(TakeAnExamActivity.this).setList(result);
                                // The KaotiBean is stored with time, score and the full result
                                // list before the sync below reads that list back from it.
                                tibandHelp.update(getKaotiBean(TakeAnExamActivity.this));
                                // Only subject 1 gets 科目一 here. Every other subject, 5 included,
                                // gets 科目四, unlike the msg title used on the direct path.
                                String title = Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1 ? "科目一模拟考试" : "科目四模拟考试";
                                List<DataBean> list = getKaotiBean(TakeAnExamActivity.this).getList();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getState() == 2) {
                                        // Each wrong question (state 2) is stored in the
                                        // DfDataBean table as a favourite with state 2 and the
                                        // current date. If no row matches course, car_text and id,
                                        // one is built by copying the DataBean through a Gson
                                        // round-trip, so fields carry over by name.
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

                                    // Existing DataBean rows take the exam outcome. State 1 clears
                                    // favourite, state 2 sets it, and both store the user answer
                                    // and isDid. Questions with no matching row or with state 0
                                    // are left as they are.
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
                                // Navigation to EndofExamActivity happens whether or not getUser_2
                                // is set. Only the score upload depends on it.
                                Intent intent = new Intent(TakeAnExamActivity.this, EndofExamActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("subject", getSubject(TakeAnExamActivity.this));
                                startActivity(intent);
                                myDialog.dismiss();
                                finish();
                                return;
                            }
                            // Without a non-empty VIP list, "现在交卷" shows the trial dialog instead
                            // of submitting.
                            MyDialog vipDialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                            vipDialog.setTitle("温馨提示");
                            vipDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                            // Accepting opens VipActivity, deletes the KaotiBean that comes last
                            // in queryAll's order, then finishes.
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
                            myDialog.setNoOnclickListener("继续考试", () -> ((MyKsDialog) myDialog).dismiss());
                            myDialog.show();
                            // pageLast goes back to 0, so three more callbacks on the last page
                            // are needed before this dialog shows again.
                            setPageLast(TakeAnExamActivity.this, 0);
                            return;
                        }

                        // Direct path, taken when every question has a non-zero state: it scores
                        // and submits without asking.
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
                                // On this path, an existing DfDataBean for a wrong answer is
                                // unfavourited and set to state 1. A newly built one is stored as
                                // a favourite with state 2. DataBean rows are not touched here.
                                if (list1.size() > 0) {
                                    DfDataBean dfDataBean = list1.get(0);
                                    dfDataBean.setFavorites(false);
                                    dfDataBean.setState(1);
                                    //遍历去掉答题错误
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
                setCurSelPage(TakeAnExamActivity.this, position);

                // The first page disables the previous-question view. The last page relabels the
                // next-question view "交卷".
                if (getCurSelPage(TakeAnExamActivity.this) == 0) {
                    getLastQuestion(TakeAnExamActivity.this).setEnabled(false);
                    getLastQuestion(TakeAnExamActivity.this).setBackgroundResource(R.drawable.bg_mock_exam_color_boder_bg5);
                } else {
                    getLastQuestion(TakeAnExamActivity.this).setEnabled(true);
                    getLastQuestion(TakeAnExamActivity.this).setBackgroundResource(R.drawable.bg_mock_exam_color_boder_bg6);
                }
                if (result.size()-1==getCurSelPage(TakeAnExamActivity.this)){
                    getNextQuestion(TakeAnExamActivity.this).setText("交卷");
                }else {
                    getNextQuestion(TakeAnExamActivity.this).setText("下一题");
                }

                // The title is 1-based: position 0 shows 1 of quesCount.
                invokeInitTitleCurPage(TakeAnExamActivity.this, getCurSelPage(TakeAnExamActivity.this) + 1, getQuesCount(TakeAnExamActivity.this));
                if (getExamType(TakeAnExamActivity.this) == 1) {
                    // Positions are saved under the type2 preference file. Exam type 1 uses page4
                    // for subject 4 and page1 for every other subject. Type 2 saves only subjects
                    // 1 and 4. Type 7 keeps the page in the user type's pagekt.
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
                if (getExamType(TakeAnExamActivity.this)==7){
                    getUserType().setPagekt(getCurSelPage(TakeAnExamActivity.this));
                }
                // Pending messages with what 1000 and the running animation are cancelled on every
                // page change, before the new page is announced.
                getMyHandler(TakeAnExamActivity.this).removeMessages(1000);
                runCancelAnimation(TakeAnExamActivity.this);

                // Exam types other than 2 and 7 always tell the detail fragment's receiver the new
                // page by local broadcast, with isDo false and the static titleId as type.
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
                        // Without a VIP list, moving past page SUM snaps the pager back to SUM and
                        // shows the trial dialog. No broadcast is sent for that page.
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
        // When isShow is true, llJianTou is hidden. Otherwise the usage guide dialog is shown with
        // tag "ExamUsedGuideDialog".
        if (getUserType().isShow()) {
            llJianTou.setVisibility(View.GONE);
        } else {

                     ExamUsedGuideDialogFragment.newInstance().show(getSupportFragmentManager(), "ExamUsedGuideDialog");

        }
    }

}

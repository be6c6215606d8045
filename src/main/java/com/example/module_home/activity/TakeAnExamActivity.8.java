package com.example.module_home.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.example.module_base.activity.BaseMvpActivity;
import com.example.module_base.common.BaseApplication;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.DfDataBeanDao;
import com.example.module_base.greendao.db.helper.DfbandHelp;
import com.example.module_base.greendao.db.helper.HusbandHelp;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_base.view.MyDialog;
import com.example.module_base.view.MyKsDialog;
import com.example.module_home.R;
import com.example.module_home.injection.presenter.HomePresenter;
import com.example.module_home.injection.view.HomeView;
import java.util.List;

public class TakeAnExamActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    /**
     * Static, so every instance of this activity shares it. The pager positions and page1 are
     * treated as indexes into this list. It must be non-null before a textsize intent arrives, and
     * before a num intent for exam types 7 to 9, because those paths call size() on it without a
     * check.
     */
    public static List<DataBean> result;// 数据列表
    /**
     * Starts at -1. Only the value 0 takes the 300 ms delayed advance. When auto-advance is off,
     * only 0 does anything at all.
     */
    public static int realexam = -1;
    /**
     * Both helpers are fetched once, when the activity is constructed. Every count query in the
     * receiver goes through them.
     */
    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();
    public DfbandHelp dfbandHelp = DBManager.newInstance().getDfbandHelp();

    /**
     * Inner, non-static class, so it needs an enclosing activity and uses that activity's views
     * and getDelegate(). The textsize, restart and num flags are independent and each defaults to
     * false. One intent can carry several, and they are handled in that order.
     */
    public class ThirtyFourReceiver extends BroadcastReceiver {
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
            // Text size is applied and the data re-initialised before the pager position is
            // restored. The saved position is then put back, subject to the same trial limit used
            // when paging forward.
            if (textsize) {//字体变化
                invokeTextSize(TakeAnExamActivity.this);
                runInitData(TakeAnExamActivity.this);

                // Exam type 7 restores its position from getUserType().getPagekt(). The other
                // types read pages stored through SharedPreferencesUtils.
                if (getExamType(TakeAnExamActivity.this) == 7) {
                    if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                        // The && stops invokeTrayDialog from being called unless the saved page
                        // has reached getSum. When both are true, the return ends onReceive, so
                        // the restart and num blocks of the same intent never run.
                        if (getUserType().getPagekt() >= getSum(TakeAnExamActivity.this) && invokeTrayDialog(TakeAnExamActivity.this)) {
                            openVipDialog(TakeAnExamActivity.this);
                            return;
                        } else {
                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(getUserType().getPagekt(), false);
                        }
                    } else {
                        // This branch applies when getUser_2() is null or its vip value is null or
                        // empty. At or past getSum it only shows the trial dialog and leaves the
                        // pager where it is. There is no return here, so the restart and num
                        // blocks still run.
                        if (getUserType().getPagekt() >= getSum(TakeAnExamActivity.this)) {
                            MyDialog dialog = new MyDialog(TakeAnExamActivity.this, R.style.MyDialog);
                            dialog.setTitle("温馨提示");
                            dialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                            dialog.setYesOnclickListener("开通", () -> openVipDialog(TakeAnExamActivity.this));
                            dialog.setNoOnclickListener("取消", () -> {
                                dialog.dismiss();
                            });
                            // A dialog is shown only while the activity is not finishing, so none
                            // is opened for a window that is being torn down.
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        } else {
                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem(getUserType().getPagekt(), false);
                        }
                    }
                } else {
                    // Integer.parseInt throws NumberFormatException if getSubject() is not a
                    // number. Only subjects 1, 4 and 5 restore a position. For any other subject
                    // the pager is left unchanged.
                    if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(BaseApplication.context, getType2(TakeAnExamActivity.this));
                        if (getExamType(TakeAnExamActivity.this) == 2) {
                            // A saved page must be below result.size() to be used. A larger stored
                            // page, for example 120 against a 100-item list, falls back to item 0.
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
                            // Outside exam type 2, the saved page is restored only for exam type
                            // 1. Every other type starts again at item 0.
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
                        // Subject 5 reads the getPage1 value, the same one subject 1 uses. It has
                        // no exam-type-2 branch.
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

            // The local night mode follows getUserType().isNight(). Clicking getTvS afterwards
            // redraws the current question in the new mode.
            if (restart) {//白天黑夜切换，刷新当前题目
                if (getUserType().isNight()) {
                    getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                getTvS(TakeAnExamActivity.this).performClick();

            }

            if (num) {//更新正确错误数量，更新当前是否收藏
                // state and page1 default to 0 when missing. page1 is the index of the question
                // just handled, and everything below counts from it.
                int state = intent.getIntExtra("state", 0);
                int page1 = intent.getIntExtra("page1", 0);
                // This checks only that result is non-empty. page1 must still be below
                // result.size(), or get(page1) throws.
                if (result != null && result.size() > 0) {
                    // The favourite box is refreshed from the first database row that matches
                    // course, type and the current question's id. When no row matches, the box
                    // keeps its old state.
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
                // Exam types 7, 8 and 9 count answers from the in-memory list. All other types
                // count from database queries, so answers not yet stored are not included.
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
                    // ans holds rows in state 1 and is shown by getTvRight. value holds rows in
                    // state 2 and is shown by getError.
                    getTvRight(TakeAnExamActivity.this).setText(ans + "");
                    getError(TakeAnExamActivity.this).setText(value + "");
                    // Subject "5" chooses its threshold from getCar_text1(). 教练员 needs 21 or more
                    // wrong answers, 危险品 needs 11 or more, and the four types at 241 need a
                    // weighted cost of 21 or more. Any other value never triggers. The trigger
                    // clicks getTvCorrect once and clears the error-message flag, so it fires only
                    // once until that flag is set again.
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
                        // These comparisons are strict, unlike the >= used for subject 5. Under
                        // subject 1 a non-摩托 exam triggers at 11 wrong answers, not at 10. 摩托 and
                        // every other subject trigger at 6.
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

                    // getAddress() must be non-null because isEmpty() is called on it first. An
                    // empty address or "定位失败" skips the district queries, and the labels keep the
                    // Typetow 0 counts only.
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
                        // These set the labels again, replacing the values just set with the sum
                        // of the Typetow 0 and the district-matched Typetow 1 counts.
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

                // When auto-advance is on, every exam type moves forward after an answer with
                // state 1. After any other state, it moves only when realexam is 0.
                if (getUserType().isPages()) {//是否自动播放
                    if (state == 1) {
                        if (getExamType(TakeAnExamActivity.this) == 7) {//模拟考试自动
                            // A question counts as the last one when page1 + 1 reaches
                            // result.size(). For example, page1 99 in a 100-question list is the
                            // last. There the summary dialog opens instead of moving forward.
                            if (page1 + 1 >= result.size()) {
                                String title = "";
                                if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1) {
                                    title = "科目一模拟考试";
                                } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                                    title = "科目四模拟考试";
                                } else {
                                    title = getUserType().getCar_text1() + "模拟考试";
                                }
                                // Answered means any state other than 0, whether right or wrong.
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
                                        // For 50-question papers the answered count is doubled so
                                        // the progress fills the same scale as a 100-question
                                        // paper. For example, 25 answered gives progress 50.
                                        dialog.setProgess(ans * 2);
                                    } else {
                                        dialog.setMessage(ans + "/100题");
                                        dialog.setProgess(ans);
                                    }
                                } else if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                                    dialog.setMessage(ans + "/50题");
                                    dialog.setProgess(ans * 2);
                                } else {
                                    // Subject 5 sets the maximum progress explicitly to 90, 100 or
                                    // 85. A getCar_text1() value not listed here leaves both the
                                    // message and the progress unset.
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

                                // The dialog shows the text currently in getMnks.
                                dialog.setTime(getMnks(TakeAnExamActivity.this).getText().toString());
                                String finalTitle = title;
                                // Submitting works by clicking getTvCorrect, the same control used
                                // by the error thresholds above.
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
                                // Past the getSum limit, only the getUser_2() branch with a
                                // non-empty vip value keeps advancing without a trial dialog.
                                if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                                    if (realexam == 0) {
                                        // The 300 ms wait runs on a separate thread, and the page
                                        // change is posted back with runOnUiThread so the view is
                                        // changed only on the UI thread. page1 is never
                                        // reassigned, so these anonymous classes can capture it.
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
                                    // At or past getSum the trial dialog appears and the current
                                    // question stays in place.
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
                            // Exam types other than 7 and 2 advance at once, with no trial check.
                            getViewPagerExam(TakeAnExamActivity.this).setCurrentItem((page1 + 1));
                        }
                    } else {
                        // After an answer whose state is not 1, auto-advance waits 300 ms and only
                        // happens when realexam is 0. Moving past the last question submits the
                        // paper through getTvCorrect.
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
                    // With auto-advance off, nothing happens unless realexam is 0. The steps then
                    // mirror the exam-type-7 auto-advance path, but without checking the exam
                    // type.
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
                                            // Returning here skips the advance without opening the
                                            // VIP dialog.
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
                            // An answer whose state is not 1 still advances after 300 ms. Passing
                            // the last question submits the paper through getTvCorrect.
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
    }
}

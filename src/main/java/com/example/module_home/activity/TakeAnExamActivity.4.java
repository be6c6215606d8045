package com.example.module_home.activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.example.module_base.activity.BaseMvpActivity;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.DfDataBeanDao;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.helper.DfbandHelp;
import com.example.module_base.greendao.db.helper.HusbandHelp;
import com.example.module_base.greendao.db.helper.TibandHelp;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.view.MyDialog;
import com.example.module_home.R;
import com.example.module_home.bean.DeleteBean;
import com.example.module_home.injection.presenter.HomePresenter;
import com.example.module_home.injection.view.HomeView;
import com.example.provider.activity.VipActivity;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public class TakeAnExamActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    public static boolean isDoWork = false;
    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();
    public DfbandHelp dfbandHelp = DBManager.newInstance().getDfbandHelp();
    public TibandHelp tibandHelp = DBManager.newInstance().getTibandHelp();
    /**
     * Shared through a static field, so every screen reading it sees the same question list;
     * toggleFavorite writes back into it by curSelPage.
     */
    public static List<DataBean> result = null;
    private TextView all, error, atj;
    private int curSelPage = 0; //当前选中页
    private String type = "";
    private CheckBox shouc;
    private int examType = 0;
    /**
     * Trial limit for exam types 7 and 2: users without a VIP list may jump only to positions 0
     * through SUM. With 2 that is the first three questions, and position 3 onward opens the
     * upgrade dialog.
     */
    private int SUM = 2;
    private MyHandler myHandler;
    private KaotiBean kaotiBean;
    private TiSheetDialogFragment fullSheetDialogFragment1;
    private String sectionId = "";
    /**
     * Compared with 0 to decide whether isDoWork is set before a jump. The starting value -1 never
     * matches.
     */
    public static int realexam = -1;
    private String subject;
    private TranslateAnimation animation;

    /**
     * Builds a fresh answer-sheet fragment each time from the current page, question list and exam
     * context.
     */
    private void showTiSheet(View view) {
        fullSheetDialogFragment1 = new TiSheetDialogFragment(this, curSelPage, result, husbandHelp, subject, type, examType, kaotiBean, tibandHelp, sectionId);
        fullSheetDialogFragment1.setItemOnClickInterface(new TiSheetDialogFragment.ItemOnClickInterface() {
            @Override
            public void onItemClick(int position) {
                // Keeps the favorite checkbox in step with the tapped question's stored flag.
                if (result.get(position).getFavorites()) {
                    getShouc(TakeAnExamActivity.this).setChecked(true);
                } else {
                    getShouc(TakeAnExamActivity.this).setChecked(false);
                }
            }

            @Override
            public void onViewItemClick(int position) {

                // Only exam types 7 and 2 gate jumps; every other type goes straight to the tapped
                // position.
                if (getExamType(TakeAnExamActivity.this) == 7) {

                    // A user counts as VIP here only when the vip list is present and non-empty. A
                    // null user or null list falls to the trial branch.
                    if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                        if (position > getSum(TakeAnExamActivity.this)) {
                            // Even a VIP user past the trial limit is prompted instead of moved
                            // when invokeTrayDialog reports true.
                            if (invokeTrayDialog(TakeAnExamActivity.this)) {
                                openVipDialog(TakeAnExamActivity.this);
                            } else {
                                // The counter is 1-based: position 4 of 20 questions shows "5/20".
                                getAll(TakeAnExamActivity.this).setText((position + 1) + "/" + getQuesCount(TakeAnExamActivity.this));
                                if (realexam == 0) {
                                    // Set before setCurrentItem, because ViewPager may notify page
                                    // listeners synchronously during the switch.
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
                            // Accepting leaves the exam. It starts VipActivity, removes the last
                            // KaotiBean record from queryAll if the table is not empty, then
                            // finishes.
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
        // The checkbox state after the tap decides the direction. Both directions touch the same
        // stores in the same order.
        if (shouc.isChecked()) {
            DataBean dataBean = result.get(curSelPage);
            dataBean.setFavorites(true);
            // subject must be a numeric string, or Integer.parseInt throws NumberFormatException.
            // Matching course, car type and id finds the master question row; an empty result
            // leaves it untouched.
            List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)), DataBeanDao.Properties.Type.eq(getUserType().getCar_text()), DataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
            if (examType != 7) {
                if (list.size() > 0) {
                    DataBean dataBean1 = list.get(0);
                    dataBean1.setFavorites(true);
                    husbandHelp.update(dataBean1);
                }
            } else {
                // In exam type 7 the question list lives inside the KaotiBean, so the whole list
                // is written back and persisted, not only the master row.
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
                // State 2 marks a favorited DfDataBean entry and 1 an unfavorited one; the date is
                // refreshed on every toggle.
                fDataBean.setState(2);
                fDataBean.setDates(timeStamp2Date(new Date().getTime(), null));
                dfbandHelp.update(fDataBean);
            } else {
                // With no DfDataBean row yet, the DataBean is copied through a Gson round trip, so
                // only fields with matching JSON names carry over.
                String string = new Gson().toJson(dataBean);
                DfDataBean fDataBean = new Gson().fromJson(string, DfDataBean.class);
                fDataBean.setFavorites(true);
                fDataBean.setState(2);
                fDataBean.setDates(timeStamp2Date(new Date().getTime(), null));
                dfbandHelp.insertOrUpdate(fDataBean);
            }
        } else {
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
            // Unfavoriting a question with no DfDataBean row changes nothing in that table; no row
            // is created.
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
        // Treats the last record returned by queryAll as the one to delete, before closing the
        // dialog and finishing.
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

    private float downX;
    private boolean isLeft = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();

                // A release right of the press is a rightward swipe. Equal positions, such as a
                // plain tap, count as left.
                if ((upX - downX) > 0) {
                    isLeft = false;
                } else {
                    isLeft = true;
                }
                break;
        }
        // The event is always passed on, so recording the swipe direction never takes touches away
        // from the pager or buttons.
        return super.dispatchTouchEvent(ev);
    }

    static void openVipDialog(TakeAnExamActivity activity) {
        activity.trayDialog2();
    }

    private void playAnimation() {
        // A zero delay still posts to the end of the message queue, so message 1000 is handled
        // after the current work finishes.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMyHandler(TakeAnExamActivity.this).sendEmptyMessage(1000);
            }
        }, 0L);
    }

    public int getCurrentPagerIdx() {
        return curSelPage;
    }

    /**
     * Sorts in place, oldest date first, and returns the same list; null comes back unchanged. A
     * pair where either date fails to parse compares as equal.
     */
    private List<DataBean> sortData(List<DataBean> list) {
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
        super.initView();
        // Keeps the screen on for the whole exam.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Night mode is only switched on here; with the setting off, the delegate keeps its
        // default.
        if (getUserType().isNight()) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        textSize();
        subject = getIntent().getStringExtra("subject");
        // examType is 0 when the intent carries none, which takes the ungated branch in
        // showTiSheet.
        examType = getIntent().getIntExtra("examType", 0);

    }

    private void textSize() {
        // Sizes 16 to 26 select a matching theme; any other value keeps the current theme.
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
        // Adds no extras, so initView reads a null subject and examType 0.
        final Intent intent = new Intent();
        intent.setClass(context, TakeAnExamActivity.class);
        context.startActivity(intent);
    }

    /**
     * 字符串转整数，解析失败返回 -1
     */
    private int stringToInt(String s) {
        // Input "-1" and unparseable input both give -1. A null string also throws
        // NumberFormatException and gives -1.
        int value;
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

    @Override
    public void deleteKaoTi(@NotNull ArrayList<DeleteBean> str) {

    }

    /**
     * True when no vip entry unlocks the current subject: vip1 or vip3 for "1", vip2 or vip3 for
     * "4", vip4 for "5". Other subjects and an empty list give false. Example: subject "4" with
     * states [vip1, vip3] sets true on the first entry, then the second matches, stops the loop
     * and returns false.
     */
    private boolean trayDialog() {
        Boolean aBoolean = false;
        // Requires getUser_2() and its vip list to be non-null.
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
        MyDialog dly = new MyDialog(this, R.style.MyDialog);
        dly.setTitle("温馨提示");
        dly.setMessage("当前功能为试用，开通VIP使用完整功能");
        // Order on accept: delete the latest KaotiBean if any, start VipActivity, then finish this
        // screen.
        dly.setYesOnclickListener("开通", () -> {
            List<KaotiBean> list2 = tibandHelp.queryAll();
            if (list2.size() > 0) {
                tibandHelp.deleteByKey(list2.get(list2.size() - 1).getId());
            }
            startActivity(new Intent(this, VipActivity.class));
            finish();

        });
        dly.setNoOnclickListener("取消", () -> dly.dismiss());
        // Skipped while finishing, since showing a dialog on a closing activity can fail with a
        // bad window token.
        if (!isFinishing()) {
            dly.show();
        }
    }

    /**
     * Trial threshold used by the answer-sheet callback; positions above it are locked.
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


}

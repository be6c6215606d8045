package com.example.module_home.activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.example.module_base.utils.JsonUtil;
import com.example.module_base.utils.ToastUtils;
import com.example.module_base.view.MyDialog;
import com.example.module_base.view.MyKsDialog;
import com.example.module_home.R;
import com.example.module_home.injection.presenter.HomePresenter;
import com.example.module_home.injection.view.HomeView;
import com.example.provider.activity.VipActivity;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TakeAnExamActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    private LinearLayout llJianTou;
    /**
     * Static, set only to 0 or 1 by onTitleChanged.
     */
    public static int titleId = 0;
    public static List<DataBean> result;
    private KaotiBean kaotiBean;
    private String subject;
    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();
    public DfbandHelp dfbandHelp = DBManager.newInstance().getDfbandHelp();
    public TibandHelp tibandHelp = DBManager.newInstance().getTibandHelp();
    private TextView mnks;
    private int curSelPage = 0;
    private int examType=0;
    private String text_timer1;
    private TextView all;
    private RelativeLayout buttom;
    private CheckBox shouc;
    private ThirtyFourReceiver thirtyFourReceiver;

    private void initReceiver() {

        // post() runs after layout, so the view has real measurements. The value logged is the
        // on-screen y position, not the height.
        llJianTou.post(() -> {
            int height = llJianTou.getHeight();
            int[] location = new int[2];
            llJianTou.getLocationOnScreen(location);//注意，这里把它获取的值给了location数组，而不是直接返回
            Log.i("llJianTou.getHeight", "" + location[1]);
        });
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
        thirtyFourReceiver=new ThirtyFourReceiver();
        // LocalBroadcastManager holds the receiver until unregisterReceiver is called with this
        // same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(thirtyFourReceiver,intentFilter);
        getUserType().setShow(true);


    }

    /**
     * currentIndex is 1-based, so index 3 reads result.get(2). An index of 0, an index past
     * result.size() or a total of 0 leaves the checkbox as it was.
     */
    private void initTitleCurPage(int currentIndex, int ch) {
        all.setText(currentIndex + "/" + ch);
        if (ch > 0) {
            if (currentIndex > 0) {
                if (currentIndex <= result.size()) {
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
     * Exam type 7 leaves through onBackPressed, so any back handling still runs. Every other type
     * finishes directly.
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
     * R.id.tit1 selects type 0 and shows the bottom bar. Any other id selects type 1 and hides it.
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

    private void showUnfinishedDialog(View v) {
        ToastUtils.INSTANCE.success("还有未做题目");
        // Counts every answered question, right or wrong (any state other than 0).
        int zong = 0;
        for (int k = 0; k < result.size(); k++) {
            if (result.get(k).getState() != 0) {
                zong++;
            }
        }
        final MyKsDialog mKsDialog = new MyKsDialog(this, R.style.MyDialog);
        mKsDialog.setTitle("温馨提示");
        // subject must parse as an integer, or parseInt throws NumberFormatException.
        if (Integer.parseInt(subject) == 1) {
            if ("摩托".equals( getUserType().getCar_text1())) {
                mKsDialog.setMessage(zong + "/50题");
                // 50-question papers show doubled progress, so 25 answered shows 50. Neither these
                // branches nor the 100-question one set a max.
                mKsDialog.setProgess(zong*2);
            } else {
                mKsDialog.setMessage(zong + "/100题");
                mKsDialog.setProgess(zong);
            }
        } else if (Integer.parseInt(subject) == 4) {
            mKsDialog.setMessage(zong + "/50题");
            mKsDialog.setProgess(zong*2);
        } else {
            // A car_text1 that matches no case leaves the message and progress unset.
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
            // Only a non-empty VIP value allows submitting. Anyone else gets the trial dialog and
            // no score is saved.
            if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                    // When trayDialog() is true, the follow-up dialog is shown and submission
                    // stops before anything is written.
                    if (trayDialog()) {
                        trayDialog2();
                        return;
                    }
                // Only correct answers (state 1) score. 50-question papers count two points each,
                // so a full paper scores 100.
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
                // Each duration is one second over a whole number of minutes: 3601000 is 60 min 1
                // s, 2701000 is 45 min 1 s and 1801000 is 30 min 1 s.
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
                // text_timer1 must hold the remaining time in milliseconds as a numeric string, so
                // the time used is the total minus the remainder. For example, 2701000 - 1500000 =
                // 1201000 ms, which gives 20 minutes and 1000 ms, shown as "20分1秒".
                int huoshiHour = curOKPHour - Integer.parseInt(text_timer1);
                int fen2 = huoshiHour / 60000;
                int miao = huoshiHour % 60000;
                int miao1 = miao / 1000;
                String time = (int) Math.floor(fen2) + "分" + df.format(miao1) + "秒";
                kaotiBean.setTime(time);
                kaotiBean.setFen(fen);
                kaotiBean.setList(result);
                // kaotiBean is updated first, and the per-question loop below reads the list back
                // from it.
                tibandHelp.update(kaotiBean);
                List<DataBean> beans = kaotiBean.getList();
                // The score is sent only for a logged-in user. The local records are written
                // regardless.
                if (getUser_2() != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", getUser_2().getToken() + "");
                    params.put("score", fen + "");
                    params.put("timeCost", time);
                    params.put("type", getUserType().getCar_text() + "");
                    params.put("course", subject + "");
                    params.put("json", new Gson().toJson(result) + "");
                    Log.e("TakeAnExamActivity", JsonUtil.parseMapToJson(params));
                    mPresenter.submitScore(getAES(params));
                }
                // Unanswered questions (state 0) touch neither table. Wrong answers (state 2) are
                // also kept in the Df table, marked favourite and dated with the current time.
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
                            // The Gson round trip builds a DfDataBean from the fields whose names
                            // match those in DataBean.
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
                    // Only questions that already have a row in the main table are updated. A
                    // correct answer clears the favourite flag and a wrong one sets it.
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
                // The exam is finished after the result page starts, so Back does not return to
                // the exam.
                startActivity(intent1);
                mKsDialog.dismiss();
                finish();
            }else{
                    final MyDialog mDialog = new MyDialog(this, R.style.MyDialog);
                    mDialog.setTitle("温馨提示");
                    mDialog.setMessage("当前功能为试用，开通VIP使用完整功能");
                    mDialog.setYesOnclickListener("开通", () -> {
                        // With an empty table nothing is deleted. Otherwise the last record from
                        // queryAll is removed before the VIP page opens.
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

    private void showSetSheetDialog(View v) {
        SetSheetDialogFragment setSheetFragment = new SetSheetDialogFragment(curSelPage);
        setSheetFragment.show(getSupportFragmentManager(), "dialogset");
    }
}

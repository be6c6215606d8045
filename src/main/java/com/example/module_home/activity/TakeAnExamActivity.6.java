package com.example.module_home.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.module_base.activity.BaseMvpActivity;
import com.example.module_base.data.UserData;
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
import com.example.module_base.view.MyDialog;
import com.example.module_base.view.MyKsDialog;
import com.example.module_home.R;
import com.example.module_home.bean.KaoShiBean;
import com.example.module_home.bean.KaoTiListBean;
import com.example.module_home.bean.XianggBean;
import com.example.module_home.injection.component.DaggerHomeComponent;
import com.example.module_home.injection.module.HomeModule;
import com.example.module_home.injection.presenter.HomePresenter;
import com.example.module_home.injection.view.HomeView;
import com.example.provider.activity.VipActivity;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public class TakeAnExamActivity extends BaseMvpActivity<HomePresenter> implements HomeView {

    public static boolean isDoWork = false;
    public static int realexam = -1;
    public static int titleId = 0;
    public static List<DataBean> result;
    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();
    public DfbandHelp dfbandHelp = DBManager.newInstance().getDfbandHelp();
    public TibandHelp tibandHelp = DBManager.newInstance().getTibandHelp();
    private Toast toast;
    private String subject, text_timer1;
    private CountDownTimer timer;
    private int curSelPage = 0, examType = 0, pageLast = 0;
    private long time = 0L;
    private String sectionId = "";
    private ThirtyFourReceiver thirtyFourReceiver;
    private Bundle savedInstanceState = null;
    private boolean error_message = true;

    @Override
    public void injectComponent() {
        DaggerHomeComponent.builder().activityComponent(activityComponent).homeModule(new HomeModule()).build()
                .inject(this);
        mPresenter.mView = this;
    }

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
        super.onCreate(savedInstanceState);
        // titleId is static and outlives earlier instances, so it is reset for each new one.
        titleId = 0;
    }

         /*
          * 监听返回键
          * */

    @Override
    public void onBackPressed() {
        // Only examType 7 asks for confirmation; every other type finishes at once.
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
        // result is static; clearing it keeps the question list from outliving the activity.
        result = null;
        // The receiver is registered with LocalBroadcastManager and must be unregistered here,
        // otherwise it keeps this activity reachable.
        if (thirtyFourReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(thirtyFourReceiver);
        }
        destroyAnimation();
        // Cancelling the timer stops ticks from reaching a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is routed through onBackPressed so that examType 7 still gets the
                // exit confirmation. Returning true consumes the event.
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
        // pageLast is reset each time the activity comes back from the stopped state.
        pageLast = 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // isDoWork, realexam and titleId are static, so restoring them here also changes what any
        // other instance of this activity sees.
        isDoWork = savedInstanceState.getBoolean("isDoWork");
        error_message = savedInstanceState.getBoolean("error_message");
        subject = savedInstanceState.getString("subject");
        text_timer1 = savedInstanceState.getString("text_timer1");
        sectionId = savedInstanceState.getString("sectionId");
        curSelPage = savedInstanceState.getInt("curSelPage");
        examType = savedInstanceState.getInt("examType");
        realexam = savedInstanceState.getInt("realexam");
        titleId = savedInstanceState.getInt("titleId");
        // The Bundle is cleared after its values are read, and initViews runs only after every
        // field is restored.
        savedInstanceState.clear();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isDoWork", isDoWork);
        outState.putBoolean("error_message", error_message);
        outState.putString("subject", subject);
        outState.putString("text_timer1", text_timer1);
        outState.putString("sectionId", sectionId);
        // The question list is not put into the Bundle. It is serialized to JSON and stored
        // through setExam_questions instead.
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
        // A single Toast is reused, so rapid calls replace its text instead of queueing several
        // toasts.
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public Date stringToDate(String time) {
        Date date = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // On a parse failure the error is only printed and null is returned, so callers must
            // handle null.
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
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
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

    /**
     * Holds the activity through a WeakReference so that pending messages do not keep it from
     * being collected.
     */
    public static class MyHandler extends Handler {
        private WeakReference<TakeAnExamActivity> activity;

        public MyHandler(TakeAnExamActivity activity) {
            super();
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TakeAnExamActivity mActivity = activity.get();
            // Each message raises the repeat count by one. Up to 5 messages replay the animation
            // on the three images; after that the animation is cancelled, the count is reset to 0
            // and the arrow layout is hidden.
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
     */
    public class ThirtyFourReceiver extends BroadcastReceiver {

        private void openVipAndFinish() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            finish();
        }

        private static void dismissDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        /**
         * This order is required: users without a VIP value get the trial dialog and stop here.
         * Then invokeTrayDialog can divert to the VIP dialog. Scoring, saving and submitting
         * happen only after both checks pass.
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
                // Showing a dialog on a finishing activity fails because its window is going away,
                // so the dialog is only shown while the activity is alive.
                if (!TakeAnExamActivity.this.isFinishing()) {
                    myDialog.show();
                }
                return;
            }

            if (invokeTrayDialog(TakeAnExamActivity.this)) {
                openVipDialog(TakeAnExamActivity.this);
                return;
            }

            // Only entries in state 1 add to the score; any other state adds nothing.
            int fen = 0;
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getState() == 1) {
                    fen++;
                }
            }

            // Subject 1 for motorcycles and subject 4 count double per correct answer
            if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 1 ? "摩托".equals(getUserType().getCar_text1()) : Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 4) {
                // For example, 45 entries in state 1 give a score of 90.
                fen = fen * 2;
            }

            int second;
            if (Integer.parseInt(getSubject(TakeAnExamActivity.this)) == 5) {
                if ("网约车".equals(getUserType().getCar_text1())) {
                    // Limit is 60 minutes plus 1000 ms: 3601000.
                    second = 60 * 60 * 1000 + 1000;
                } else {
                    // Limit is 45 minutes plus 1000 ms: 2701000.
                    second = 45 * 60 * 1000 + 1000;
                }
            } else {
                // Limit is 30 minutes for motorcycles (1801000), otherwise 45 minutes (2701000),
                // each with 1000 ms added.
                second = "摩托".equals(getUserType().getCar_text1()) ? 30 * 60 * 1000 + 1000 :
                        45 * 60 * 1000 + 1000;
            }

            // The value formatted here is already a whole number of seconds, so "##.##" prints it
            // with no decimals, e.g. 34 gives "34".
            NumberFormat df = new DecimalFormat("##.##");

            // The remaining time from getTextTimer1 must parse as an int or parseInt throws. It is
            // subtracted as milliseconds from the limit, e.g. 2701000 - 1201000 = 1500000 ms used.
            second = second - Integer.parseInt(getTextTimer1(TakeAnExamActivity.this));
            // Both divisions are integer divisions, so seconds are truncated. For example, 1534500
            // gives 1534500 / 60000 = 25 and (1534500 % 60000) / 1000 = 34, which produces
            // "25分34秒".
            String result_text = String.valueOf((int) (Math.floor(second / (1000 * 60)))) + "分" +
                    df.format((second % (1000 * 60)) / 1000) + "秒";
            getKaotiBean(TakeAnExamActivity.this).setTime(result_text);
            getKaotiBean(TakeAnExamActivity.this).setFen(fen);

            getKaotiBean(TakeAnExamActivity.this).setList(result);
            // The attempt row is written with time, score and answer list before the per-question
            // tables are touched, so it is saved even if a later query throws.
            tibandHelp.update(getKaotiBean(TakeAnExamActivity.this));

            List<DataBean> s = getKaotiBean(TakeAnExamActivity.this).getList();

            // Entries in state 2 are also written to the dfbandHelp table as favorites with the
            // current time. They are matched on subject, car type and question id.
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
                        // Converts a DataBean into a DfDataBean through a JSON round trip. Fields
                        // with matching names carry over; the rest keep DfDataBean defaults.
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
                // Only rows that already exist in the husbandHelp table are updated; nothing is
                // inserted here. A state other than 1 or 2 leaves the row unchanged.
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
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", getUser_2().getToken() + "");
                map.put("score", fen + "");
                map.put("timeCost", result_text + "");
                map.put("type", getUserType().getCar_text() + "");
                map.put("course", getSubject(TakeAnExamActivity.this) + "");
                map.put("json", new Gson().toJson(result) + "");
                Log.e("TakeAnExamActivity", JsonUtil.parseMapToJson(map));
                mPresenter.submitScore(getAES(map));
            }
            Intent intent = new Intent(TakeAnExamActivity.this, EndofExamActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("subject", getSubject(TakeAnExamActivity.this));
            startActivity(intent);
            finish();
        }

        private static void dismissKsDialog(MyKsDialog dialog) {
            dialog.dismiss();
        }

        private void openVipAndDeleteLast() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> list = tibandHelp.queryAll();
            // Removes the last row returned by queryAll; nothing is deleted when the table is
            // empty.
            if (list.size() > 0) {
                tibandHelp.deleteByKey(list.get(list.size() - 1).getId());
            }
            finish();
        }

        private static void dismissVipDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        private void openVipAndDeleteLastFromDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> klist = tibandHelp.queryAll();
            // Removes the last row returned by queryAll; nothing is deleted when the table is
            // empty.
            if (klist.size() > 0) {
                tibandHelp.deleteByKey(klist.get(klist.size() - 1).getId());
            }
            finish();
        }

        private static void dismissVipCancelDialog(MyDialog dialog) {
            dialog.dismiss();
        }
    }
}

package com.example.module_home.activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.util.Log;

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
import com.example.module_base.view.MyDialog;
import com.example.module_base.view.MyKsDialog;
import com.example.module_home.injection.presenter.HomePresenter;
import com.example.module_home.injection.view.HomeView;
import com.example.provider.activity.VipActivity;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TakeAnExamActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    /**
     * 结果的集合
     */
    public static List<DataBean> result;

    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();
    public DfbandHelp dfbandHelp = DBManager.newInstance().getDfbandHelp();
    public TibandHelp tibandHelp = DBManager.newInstance().getTibandHelp();

    private long time = 0L;

    public class ThirtyFourReceiver extends BroadcastReceiver {

        /**
         * 交卷：保存成绩、错题和答题记录并提交，非VIP时弹出开通提示
         */
        private void finishExam(String title) {


            // Only users with a non-empty VIP string get the exam saved and submitted; everyone
            // else falls through to the trial dialog below. getSubject must parse as an integer,
            // or parseInt throws.
            if (getUser_2() != null && getUser_2().getVip() != null && !getUser_2().getVip().isEmpty()) {
                /*
                 用户VIP检测
                 */
                if (invokeTrayDialog(TakeAnExamActivity.this)) {
                    //弹窗提示
                    openVipDialog(TakeAnExamActivity.this);
                    // Returning here leaves the exam record, the wrong-answer table and the score
                    // untouched.
                    return;
                }

                //统计答对的条数
                int count = 0;
                // State 1 counts as correct. result must already be filled, since a null list
                // throws here.
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getState()==1){
                        count ++;
                    }
                }

                // Subject 1 doubles the score only for "摩托", while subject 4 doubles it for every
                // type. For example, 45 correct becomes a score of 90.
                if(Integer.parseInt(getSubject(TakeAnExamActivity.this))==1?"摩托".equals(getUserType().getCar_text1()):Integer.parseInt(getSubject(TakeAnExamActivity.this))==4){
                    count = count*2;
                }
                // Limits are in milliseconds, one second over whole minutes. Subject 5 allows 3601
                // s for 网约车 and 2701 s otherwise. Other subjects allow 1801 s for 摩托 and 2701 s
                // for the rest.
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
                // Elapsed time is totalTime minus the timer text read as milliseconds. The seconds
                // part is integer-divided before formatting, so no decimals appear. For example,
                // 2,701,000 − 1,000,000 = 1,701,000 ms gives "28分21秒". This local hides the time
                // field, and the upload below uses the local.
                String time = (totalTime - Integer.parseInt(getTextTimer(TakeAnExamActivity.this))) / (60 * 1000) + "分" + (decimalFormat.format(((totalTime - Integer.parseInt(getTextTimer(TakeAnExamActivity.this))) % (60 * 1000)) / 1000)) + "秒";
                getKaotiBean(TakeAnExamActivity.this).setTime(time);
                getKaotiBean(TakeAnExamActivity.this).setFen(count);
                getKaotiBean(TakeAnExamActivity.this).setList(result);
                // The exam record is saved before the per-question updates, so it keeps the score
                // even if a later step throws.
                tibandHelp.update(getKaotiBean(TakeAnExamActivity.this));
                List<DataBean> list = getKaotiBean(TakeAnExamActivity.this).getList();
                for (int i = 0; i < list.size(); i++) {
                    // State 2 is a wrong answer. It goes into the wrong-answer table, matched by
                    // course, type and id, with favorites set and the current date.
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
                            // With no existing row, the DataBean is copied into a DfDataBean
                            // through a JSON round trip, so only fields with matching names carry
                            // over.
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
                    // Questions with no matching row, or with a state other than 1 or 2, are left
                    // as they are. Correct answers clear favorites and wrong ones set it.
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
            ThirtyFourReceiver receiver = this;
            dialog.setYesOnclickListener("开通", () -> {
                receiver.openVipFromDialog();
            });
            dialog.setNoOnclickListener("取消", () -> {
                cancelDialog(dialog);
            });
            // Showing a dialog on a finishing activity would fail with a bad window token.
            if (!isFinishing()) {
                dialog.show();
            }
        }

        private static void dismissKsDialog(MyKsDialog dialog) {
            dialog.dismiss();
        }

        /**
         * 跳转开通VIP，删除最后一条考试记录并关闭页面
         */
        private void openVipFromLastDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> beans = tibandHelp.queryAll();
            // Removes the last record queryAll returns before closing the page; an empty table is
            // skipped.
            if (beans.size() > 0) {
                tibandHelp.deleteByKey(beans.get(beans.size() - 1).getId());
            }
            finish();
        }

        private static void dismissLastDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        private void openVipFromFirstDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> beans = tibandHelp.queryAll();
            if (beans.size() > 0) {
                tibandHelp.deleteByKey(beans.get(beans.size() - 1).getId());
            }
            finish();
        }

        private static void dismissFirstDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        private void openVipFromSecondDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> beans = tibandHelp.queryAll();
            if (beans.size() > 0) {
                tibandHelp.deleteByKey(beans.get(beans.size() - 1).getId());
            }
            finish();
        }

        private static void dismissSecondDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        private void openVipFromThirdDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> beans = tibandHelp.queryAll();
            if (beans.size() > 0) {
                tibandHelp.deleteByKey(beans.get(beans.size() - 1).getId());
            }
            finish();
        }

        private static void dismissThirdDialog(MyDialog dialog) {
            dialog.dismiss();
        }

        private void openVipFromFourthDialog() {
            startActivity(new Intent(TakeAnExamActivity.this, VipActivity.class));
            List<KaotiBean> beans = tibandHelp.queryAll();
            if (beans.size() > 0) {
                tibandHelp.deleteByKey(beans.get(beans.size() - 1).getId());
            }
            finish();
        }

        private static void dismissFourthDialog(MyDialog dialog) {
            dialog.dismiss();
        }
    }
}

/*
 * Shows one exam question, grades the picked option, stores the outcome and keeps
 * TakeAnExamActivity's static exam state in step. initView binds views, registers MyReceiver and
 * calls initData, which reads the arguments, takes TakeAnExamActivity's question list, sets panel
 * visibility and calls initQues before initRecycler, since the option list depends on the
 * isJudgment flag initQues sets. A pick either grades at once or, on some realexam 0 paths, is
 * parked in QUES_POSITION and QUES_AUNSER until an isDo broadcast makes MyReceiver grade it.
 * Grading writes through husbandHelp, dfbandHelp and the last KaotiBean, may post to the server,
 * reruns initData and broadcasts the new state.
 */
package com.example.module_home.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.module_base.fragment.BaseFragment;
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
import com.example.module_base.utils.LogUtils;
import com.example.module_base.utils.NetworkUtil;
import com.example.module_base.utils.ToastUtils;
import com.example.module_base.view.PictureDialog;
import com.example.module_home.activity.TakeAnExamActivity;
import com.example.module_home.adapter.CommentExpandAdapter;
import com.example.module_home.adapter.DecelerateAccelerateDecelerateInterpolator;
import com.example.module_home.adapter.ExamPaperNoAnswerFragmentDetailAdapter;
import com.example.module_home.bean.TiBean;
import com.example.module_home.utils.video.Jzvd;
import com.example.module_home.utils.video.JzvdStd;
import com.example.module_user.R;
import com.example.provider.activity.FullSheetDialogFragment;
import com.example.provider.bean.CommentListBean;
import com.example.provider.bean.JBean;
import com.example.provider.customize.lable.LabelTextView;
import com.example.provider.presenter.AnswerSubmitPresenter;
import com.example.provider.presenter.ConmmentListPresenter;
import com.example.provider.presenter.ConmmentPresenter;
import com.example.provider.presenter.LikePresenter;
import com.example.provider.utils.CommentExpandableListView;
import com.example.provider.utils.DataCall;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each instance is bound to one question index through its arguments Bundle. Create it with a
 * newInstance factory: initData calls getArguments() without a null check, and subject must hold a
 * decimal integer because every database filter in this class runs Integer.parseInt on it.
 */
public class ExamPaperNoAnswerDetailFragment extends BaseFragment {
    /**
     * Bundle keys written by the newInstance factories; initData reads TAG_PARENT_POSITION,
     * TAG_SUBJECT and TAG_EXAMTYPE back on every call.
     */
    private static final String TAG_PARENT_POSITION = "ParentPosition";
    private static final String TAG_LIANXI = "lianxi";
    private static final String TAG_WRONG = "wrong";
    private static final String TAG_SUBJECT = "subject";
    private static final String TAG_EXAMTYPE = "examType";
    /**
     * Its visibility is set in initData, initQues, initRecycler and MyReceiver, so whichever of
     * these runs last decides it. On the multi-answer path with realexam non-zero it also receives
     * the click listener that grades the current pick.
     */
    private TextView queding;
    private RecyclerView recycleAnswer;
    private NestedScrollView scrollView;
    private RadioGroup submit_group;
    private RadioButton tvSubmitLeft, tvSubmitRight;
    private TextView text_analysis;
    private ImageView imageViewTit, ivTitlePic, imageView1, imageView2, imageView3;
    /**
     * releat is shown and hidden together with fda; video holds the player and is made visible by
     * initQues when the question media ends in mp4.
     */
    private RelativeLayout video, releat;
    private JzvdStd jzVideo;
    private CommentExpandableListView expandableListView;
    private CommentExpandAdapter commentExpandAdapter;

    /**
     * Database helpers taken from DBManager: husbandHelp is queried for DataBean rows, dfbandHelp
     * for DfDataBean rows and tibandHelp for KaotiBean rows. Grading keeps the matching rows of
     * the first two in step with the in-memory question, and saves the whole list into the last
     * KaotiBean on some paths.
     */
    public HusbandHelp husbandHelp = DBManager.newInstance().getHusbandHelp();
    public DfbandHelp dfbandHelp = DBManager.newInstance().getDfbandHelp();
    public TibandHelp tibandHelp = DBManager.newInstance().getTibandHelp();
    /**
     * Created by the first initRecycler call and refilled with setDate afterwards, so the
     * item-click listener and the tid settings act on one adapter for the fragment's lifetime.
     */
    private ExamPaperNoAnswerFragmentDetailAdapter deyailsAdapter;
    /**
     * position is the question index from the arguments and indexes questionList; repeat counts
     * animation rounds and is incremented, read and reset by MyHandler, which restarts the
     * animation while it is 5 or less.
     */
    private int position = 0, repeat;
    /**
     * Window height in pixels from getWindowXY, refreshed by every initData call and used as the
     * base of the translate animation's start and end offsets.
     */
    int height;
    /**
     * Shared by showCommentDialog, showReplyDialog and showReplyDialog1; their cancel and send
     * listeners dismiss whatever dialog this field holds when they run, which is the one built
     * last.
     */
    private BottomSheetDialog dialog;
    private LabelTextView tvLabel;
    private LinearLayout fda, kyhd, llPanDuanView, llTitlePic;
    private TextView daan, jiaaa;
    private PictureDialog myDialog;
    private RecyclerView recyclerview;
    /**
     * Created in initView before initData runs, because initData builds the animation whose end
     * listener sends messages to this handler.
     */
    private MyHandler myHandler;
    private MyReceiver myReceiver;
    private RelativeLayout buttom_fragment;
    /**
     * Rebuilt by initAnimation on each initData call when the API level is 22 or higher; MyHandler
     * restarts it on the three images and finally cancels it.
     */
    private TranslateAnimation animation;

    /**
     * Taken from TakeAnExamActivity.getQuestionList() on each initData call. Grading writes back
     * into it with set() and stores it in the last KaotiBean, so its indexes must line up with
     * position and QUES_POSITION.
     */
    private List<DataBean> questionList = null;
    /**
     * Course code kept as a string; every DataBean and DfDataBean lookup parses it with
     * Integer.parseInt, so a non-numeric value raises NumberFormatException at the first lookup.
     */
    private String subject;
    /**
     * Set to true when setUserVisibleHint reports the page hidden and back to false when it is
     * shown again.
     */
    private boolean initViewis = false;
    /**
     * Read from TAG_EXAMTYPE; the four-argument newInstance does not store it, so Bundle.getInt
     * returns the default 0 for such fragments. Value 7 selects separate grading and option-state
     * paths, and 6, 8 and 9 change branches inside the others.
     */
    private int examType;
    /**
     * Option rows for recycleAnswer, replaced by a fresh list on each initRecycler call before
     * being handed to the adapter.
     */
    private ArrayList<TiBean> strings = new ArrayList<>();
    /**
     * Set to true by initQues for leixing 2 and false for leixing 0; leixing 1 leaves the previous
     * value. initData and initRecycler read it afterwards to choose the radio-group logic and the
     * two-row option list.
     */
    private Boolean isJudgment = false;
    /**
     * Question index saved with a pick that is graded later; MyReceiver writes the graded DataBean
     * back into questionList at this index, not at position.
     */
    private int QUES_POSITION;
    /**
     * Answer saved by a deferred pick; empty means nothing is parked. A non-empty value makes the
     * next matching isDo broadcast grade it, and an empty pick resets it.
     */
    private String QUES_AUNSER = "";
    private String url = "https://video.example/upic/demo.mp4";
    private String title = "倒车入库视频演示";
    private String img = "http://p.qpic.cn/videoyun/0/2449_43b6f696980311e59ed467f22794e792_1/640";

    /**
     * Handles the local broadcasts sent to this fragment's action. With isDo true it grades the
     * question at isDoposition if that is this page; otherwise it switches the layout between
     * answer-card mode (type 0) and analysis mode (any other type). Every instance that has run
     * initView registers the same action and receives the broadcast, so the position checks keep
     * other pages unchanged.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra reads as false, which routes the broadcast to the
                // layout-switching branch.
                boolean isDo = intent.getBooleanExtra("isDo", false);
                if (isDo) {// 题库未提交跳转错题集是否提交做题
                    // The default of -1 matches no valid question index, so a broadcast without
                    // isDoposition grades nothing.
                    int page1 = intent.getIntExtra("isDoposition", -1);
                    if (page1 == position) {
                        DataBean dataBean = questionList.get(position);
                        // Grades the answer parked by onMyItemClick with String.equals. Example:
                        // stored answer AB with QUES_AUNSER AB gives state 1 and favorites false;
                        // QUES_AUNSER BA fails the comparison and gives state 2 and favorites
                        // true.
                        if (QUES_AUNSER.length() > 0) {//题库提交跳转错题集
                            if (dataBean.getAnswer().equals(QUES_AUNSER)) {
                                dataBean.setUserAnswer(QUES_AUNSER);
                                dataBean.setState(1);
                                dataBean.setFavorites(false);
                            } else {

                                dataBean.setUserAnswer(QUES_AUNSER);
                                dataBean.setState(2);
                                dataBean.setFavorites(true);
                                // After a wrong answer, looks up the wrong-answer row with the
                                // same course, car type and id. An existing row gets the new
                                // state, favorites false and a fresh timestamp; without one a new
                                // row is built from the DataBean.
                                List<DfDataBean> dfDataBeans = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                        DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                        DfDataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
                                if (dfDataBeans.size() > 0) {
                                    DfDataBean dfDataBean = dfDataBeans.get(0);
                                    dfDataBean.setFavorites(false);
                                    dfDataBean.setState(dataBean.getState());
                                    long l = System.currentTimeMillis();
                                    dfDataBean.setDates(timeStamp2Date(l, null));
                                    dfbandHelp.update(dfDataBean);
                                } else {
                                    // The Gson round trip copies every field whose JSON name
                                    // matches into a new DfDataBean, so favorites is set true on
                                    // the DataBean first for it to carry over; fields without a
                                    // match keep their defaults.
                                    dataBean.setFavorites(true);//错题集
                                    Gson gson = new Gson();
                                    String json = gson.toJson(dataBean);
                                    DfDataBean dfDataBean1 = gson.fromJson(json, DfDataBean.class);
                                    long l = System.currentTimeMillis();
                                    dfDataBean1.setDates(timeStamp2Date(l, null));
                                    dfbandHelp.insertOrUpdate(dfDataBean1);
                                }
                            }
                            // Mirrors the result into the stored DataBean row with the same
                            // course, car type and id: favorites becomes true for any state other
                            // than 1, the answer and state are copied and isDid is set. When no
                            // row matches, nothing is updated.
                            List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                    DataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
                            if (list.size() > 0) {
                                DataBean dataBean1 = list.get(0);
                                dataBean1.setFavorites(dataBean.getState() != 1);
                                dataBean1.setUserAnswer(dataBean.getUserAnswer());
                                dataBean1.setState(dataBean.getState());
                                dataBean1.setIsDid(true);//已做过
                                husbandHelp.update(dataBean1);
                            }
                            // Writes at QUES_POSITION, then replaces the list held by the last
                            // KaotiBean from queryAll. An empty table makes get(-1) throw
                            // IndexOutOfBoundsException, so at least one KaotiBean row must exist.
                            questionList.set(QUES_POSITION, dataBean);
                            List<KaotiBean> kaotiBeans = tibandHelp.queryAll();
                            KaotiBean kaotiBean = kaotiBeans.get(kaotiBeans.size() - 1);
                            kaotiBean.setList(questionList);
                            tibandHelp.update(kaotiBean);
                            // initData rereads the arguments and rebuilds the page for the graded
                            // state; setTid(0, examType) is then pushed to the adapter that
                            // initData may just have refilled.
                            initData(getContext());
                            deyailsAdapter.setTid(0, examType);
                            // The answer is posted only when a network is connected and getUser()
                            // is non-null; both callbacks only log or do nothing, so the outcome
                            // of the post changes nothing locally.
                            if (NetworkUtil.isNetworkConnected(getActivity()) && isLogin()) {
                                //提交答案
                                Map<String, Object> map_answer = new HashMap<>();
                                map_answer.put("answer", dataBean.getUserAnswer());
                                map_answer.put("contentIdString", dataBean.getId());
                                map_answer.put("token", getUser().getToken().toString().trim());
                                map_answer.put("rightString", dataBean.getState());
                                // toLogJson drops the token entries from a copy before logging;
                                // map_answer itself still carries the token to the presenter.
                                LogUtils.INSTANCE.elong("answersubmit", toLogJson(map_answer));
                                AnswerSubmitPresenter answerSubmitPresenter = new AnswerSubmitPresenter(new DataCall<String>() {
                                    @Override
                                    public void success(String result, Object... quest) {
                                        LogUtils.INSTANCE.elong("answersubmit", result.toString());
                                    }

                                    @Override
                                    public void fail(String errorMsg, String code) {
                                    }
                                });
                                answerSubmitPresenter.reqeust(getAES(map_answer));
                            }

                            // Sends TakeAnExamActivity's receiver action with num true, the graded
                            // state and this page index as page1, so the answer card can be
                            // refreshed for this page.
                            Intent intent2 = new Intent("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
                            intent2.putExtra("num", true);
                            intent2.putExtra("state", dataBean.getState());
                            intent2.putExtra("page1", position);// 刷新答题卡
                            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent2);
                        } else if (examType == 7) {
                            // Nothing is parked but examType is 7: with realexam 0 the answer
                            // already stored on the DataBean is graded the same way as above; with
                            // realexam non-zero nothing happens here.
                            if (TakeAnExamActivity.realexam == 0) {
                                // An empty or null stored answer skips grading and only sends the
                                // card broadcast with the unchanged state.
                                if (dataBean.getUserAnswer() != null && !"".equals(dataBean.getUserAnswer())) {
                                    String answer = dataBean.getAnswer();
                                    String userAnswer = dataBean.getUserAnswer();
                                    if (answer.equals(userAnswer)) {
                                        dataBean.setUserAnswer(userAnswer);
                                        dataBean.setFavorites(false);
                                        dataBean.setState(1);
                                    } else {
                                        dataBean.setFavorites(true);
                                        dataBean.setUserAnswer(userAnswer);
                                        dataBean.setState(2);
                                        List<DfDataBean> dfDataBeans = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                DfDataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
                                        if (dfDataBeans.size() > 0) {
                                            DfDataBean dfDataBean = dfDataBeans.get(0);
                                            dfDataBean.setFavorites(false);//错题集
                                            dfDataBean.setState(dataBean.getState());
                                            long l = System.currentTimeMillis();
                                            dfDataBean.setDates(timeStamp2Date(l, null));
                                            dfbandHelp.update(dfDataBean);
                                        } else {
                                            dataBean.setFavorites(true);//错题集
                                            Gson gson = new Gson();
                                            String json = gson.toJson(dataBean);
                                            DfDataBean dfDataBean1 = gson.fromJson(json, DfDataBean.class);
                                            long l = System.currentTimeMillis();
                                            dfDataBean1.setDates(timeStamp2Date(l, null));
                                            dfbandHelp.insertOrUpdate(dfDataBean1);
                                        }
                                    }
                                    List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                            DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                            DataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
                                    if (list.size() > 0) {
                                        DataBean dataBean1 = list.get(0);
                                        dataBean1.setFavorites(dataBean.getState() != 1);
                                        dataBean1.setUserAnswer(dataBean.getUserAnswer());
                                        dataBean1.setState(dataBean.getState());
                                        dataBean1.setIsDid(true);//已做过
                                        husbandHelp.update(dataBean1);
                                    }
                                    questionList.set(QUES_POSITION, dataBean);
                                    List<KaotiBean> kaotiBeans = tibandHelp.queryAll();
                                    KaotiBean kaotiBean = kaotiBeans.get(kaotiBeans.size() - 1);
                                    kaotiBean.setList(questionList);
                                    tibandHelp.update(kaotiBean);
                                    initData(getContext());
                                    deyailsAdapter.setTid(0, examType);
                                    if (NetworkUtil.isNetworkConnected(getActivity()) && isLogin()) {
                                        //提交答案
                                        Map<String, Object> map_answer = new HashMap<>();
                                        map_answer.put("answer", dataBean.getUserAnswer());
                                        map_answer.put("contentIdString", dataBean.getId());
                                        map_answer.put("token", getUser().getToken().toString().trim());
                                        map_answer.put("rightString", dataBean.getState());
                                        LogUtils.INSTANCE.elong("answersubmit", toLogJson(map_answer));
                                        AnswerSubmitPresenter answerSubmitPresenter = new AnswerSubmitPresenter(new DataCall<String>() {
                                            @Override
                                            public void success(String result, Object... quest) {
                                                LogUtils.INSTANCE.elong("answersubmit", result.toString());

                                            }

                                            @Override
                                            public void fail(String errorMsg, String code) {

                                            }
                                        });
                                        answerSubmitPresenter.reqeust(getAES(map_answer));
                                    }

                                    Intent intent2 = new Intent("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
                                    intent2.putExtra("num", true);
                                    intent2.putExtra("state", dataBean.getState());
                                    intent2.putExtra("page1", position);// 刷新答题卡
                                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent2);
                                } else {
                                    Intent intent2 = new Intent("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
                                    intent2.putExtra("num", true);
                                    intent2.putExtra("state", dataBean.getState());
                                    intent2.putExtra("page1", position);// 刷新答题卡
                                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent2);
                                }
                            }
                        }
                    }
                } else {
                    // Layout-switching branch: CurrentPage and type both default to 0 when absent,
                    // so a bare broadcast selects answer-card mode for page 0.
                    int page = intent.getIntExtra("CurrentPage", 0);
                    int type = intent.getIntExtra("type", 0);
                    // Answer-card mode: which panels show depends on whether the question has a
                    // non-zero state, on examType and on realexam; afterwards the bottom fragment
                    // is hidden and the adapter gets tid 0.
                    if (type == 0) {//答题卡跳转答题情况
                        if (questionList.get(position).getState() != 0) {
                            if (examType == 7) {
                                // An answer longer than one character marks a multi-answer
                                // question, which is the only kind for which queding may be shown.
                                if (questionList.get(position).getAnswer().length() > 1) {
                                    if (TakeAnExamActivity.realexam == 0) {
                                        queding.setVisibility(View.GONE);

                                    } else {
                                        queding.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    queding.setVisibility(View.GONE);
                                }
                                if (TakeAnExamActivity.realexam == 0) {//0模拟考试1真题
                                    fda.setVisibility(View.GONE);
                                    releat.setVisibility(View.GONE);

                                } else {
                                    fda.setVisibility(View.VISIBLE);
                                    releat.setVisibility(View.VISIBLE);
                                }
                                kyhd.setVisibility(View.GONE);
                                // This runs after the branches above, so for examType 7 with a
                                // non-zero state queding ends hidden whatever they set.
                                queding.setVisibility(View.GONE);
                            } else {
                                // For other exam types, a graded question also marked isDid shows
                                // the explanation panels; otherwise they stay hidden and queding
                                // is shown only for multi-answer questions outside examType 8 and
                                // 9.
                                if (questionList.get(position).getIsDid()) {
                                    fda.setVisibility(View.VISIBLE);
                                    releat.setVisibility(View.VISIBLE);
                                    kyhd.setVisibility(View.VISIBLE);
                                    queding.setVisibility(View.GONE);
                                } else {
                                    fda.setVisibility(View.GONE);
                                    releat.setVisibility(View.GONE);
                                    kyhd.setVisibility(View.GONE);
                                    if (questionList.get(position).getAnswer().length() > 1) {
                                        if (examType == 8 || examType == 9) {
                                            queding.setVisibility(View.GONE);
                                        } else {
                                            queding.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        queding.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            fda.setVisibility(View.GONE);
                            releat.setVisibility(View.GONE);
                            kyhd.setVisibility(View.GONE);
                            if (questionList.get(position).getAnswer().length() > 1) {
                                if (examType == 7) {
                                    if (TakeAnExamActivity.realexam == 0) {
                                        queding.setVisibility(View.GONE);
                                    } else {
                                        queding.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (examType == 8 || examType == 9) {
                                        queding.setVisibility(View.GONE);
                                    } else {
                                        queding.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                queding.setVisibility(View.GONE);
                            }
                            // Ungraded question on the requested page under examType 7 with
                            // realexam 0: if TakeAnExamActivity.result already holds an answer at
                            // this index, isDoWork is set and the question header is rebuilt
                            // through initQues.
                            if (page == position) {
                                if (examType == 7) {
                                    if (TakeAnExamActivity.realexam == 0) {
                                        if (TakeAnExamActivity.result.get(position).getUserAnswer().length() > 0) {
                                            TakeAnExamActivity.isDoWork = true;
                                            String answer = questionList.get(position).getAnswer();
                                            int leixing = 0;
                                            if ("对".equals(answer) || "错".equals(answer)) {
                                                leixing = 2;
                                            }
                                            if (answer.length() > 1) {
                                                leixing = 1;
                                            }
                                            int typetow = questionList.get(position).getTypetow();
                                            int newQues = questionList.get(position).getNewQues();
                                            String pic = questionList.get(position).getPic();
                                            if (pic.length() > 0) {
                                                // Takes the last three characters, so pic must be
                                                // empty or at least three characters long or
                                                // substring throws. Example: a name ending in .mp4
                                                // gives mp4 and is_mp4 true.
                                                String substring = pic.substring(pic.length() - 3, pic.length() - 3 + 3);
                                                boolean is_mp4 = "mp4".equals(substring);
                                                initQues(leixing, questionList.get(position).getQuestion(), is_mp4,
                                                        pic, typetow, newQues);
                                            } else {
                                                initQues(leixing, questionList.get(position).getQuestion(), false, pic, typetow, newQues);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        buttom_fragment.setVisibility(View.GONE);
                        deyailsAdapter.setTid(0, examType);
                        // The radio pair mirrors the graded state: state 1 checks the left button,
                        // state 2 the right, and state 0 leaves both as they were.
                        if (questionList.get(position).getState() == 1) {
                            tvSubmitLeft.setChecked(true);
                        } else if (questionList.get(position).getState() == 2) {
                            tvSubmitRight.setChecked(true);
                        }
                    } else {//全部解析、专项解析
                        // Analysis mode: every explanation panel is shown, queding is hidden and
                        // the incoming type is passed to the adapter as tid.
                        queding.setVisibility(View.GONE);
                        fda.setVisibility(View.VISIBLE);
                        releat.setVisibility(View.VISIBLE);
                        kyhd.setVisibility(View.VISIBLE);
                        buttom_fragment.setVisibility(View.VISIBLE);
                        deyailsAdapter.setTid(type, examType);
                        Log.e("titleID1", String.valueOf(type));
                        // A graded question checks the left button when the user's answer equals
                        // the left button's tag string, and an ungraded one checks it when the
                        // correct answer does; anything else checks the right button.
                        if (questionList.get(position).getState() != 0) {
                            if ("对".equals(questionList.get(position).getUserAnswer())) {
                                tvSubmitLeft.setChecked(true);
                            } else {
                                tvSubmitRight.setChecked(true);
                            }
                        } else {
                            if ("对".equals(questionList.get(position).getAnswer())) {
                                tvSubmitLeft.setChecked(true);
                            } else {
                                tvSubmitRight.setChecked(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取显示器高度
     */
    private int getWindowXY() {
        // Reads the default display size; if getActivity() is null or the call fails, the
        // exception is printed and 0 is returned, which puts the animation start at -800.
        int mwindowHeight = 0;
        try {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            mwindowHeight = point.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mwindowHeight;
    }

    /**
     * Builds the falling animation used by MyHandler. Example: a window height of 2000 moves the
     * images from a Y offset of 1200 to 2010 over 2000 ms. Finishing sends message 1000, which
     * makes MyHandler start the next round.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private void initAnimation(int mwindowHeight) {
        animation = new TranslateAnimation(0, 0,
                mwindowHeight - 800, mwindowHeight + 10);
        animation.setDuration(2000);
        animation.setInterpolator(new DecelerateAccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                myHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Rebuilds the whole page from the arguments and the shared question list. It runs from
     * initView and again after each grading step and radio click, so it must tolerate repeat
     * calls: each call recreates the picture dialog, refetches comments, reapplies visibility,
     * rebuilds the option list and recreates the animation.
     */
    private void initData(Context context) {
        // Arguments are reread on every call; a fragment created without them fails here with
        // NullPointerException.
        position = getArguments().getInt(TAG_PARENT_POSITION);
        subject = getArguments().getString(TAG_SUBJECT);
        examType = getArguments().getInt(TAG_EXAMTYPE);
        // The list comes from TakeAnExamActivity; when it is null or empty, question rendering is
        // skipped but the animation setup and the scroll reset below still run.
        questionList = TakeAnExamActivity.getQuestionList();
        myDialog = new PictureDialog(getActivity(), R.style.MyDialog);
        // Starts the comment request for the current question before the layout is applied; the
        // list is filled later from the presenter callback.
        pinglun();
        if (questionList != null && !questionList.isEmpty()) {

            // examType 7 uses TakeAnExamActivity.titleId 1 to show the explanation panels.
            // Otherwise an unanswered question hides them, and an answered one shows fda and
            // releat only when realexam is non-zero while kyhd stays hidden.
            if (examType == 7) {
                if (TakeAnExamActivity.titleId == 1) {
                    queding.setVisibility(View.GONE);
                    fda.setVisibility(View.VISIBLE);
                    releat.setVisibility(View.VISIBLE);
                    kyhd.setVisibility(View.VISIBLE);
                } else {
                    if (questionList.get(position).getState() == 0) {
                        fda.setVisibility(View.GONE);
                        releat.setVisibility(View.GONE);
                        kyhd.setVisibility(View.GONE);
                        if (TakeAnExamActivity.realexam == 0) {
                            queding.setVisibility(View.GONE);
                        }
                    } else {
                        if (TakeAnExamActivity.realexam == 0) {
                            fda.setVisibility(View.GONE);
                            releat.setVisibility(View.GONE);
                        } else {
                            fda.setVisibility(View.VISIBLE);
                            releat.setVisibility(View.VISIBLE);
                        }
                        kyhd.setVisibility(View.GONE);
                    }
                }
            } else {
                // Other exam types: titleId 0 shows the panels only for a graded question marked
                // isDid; any other titleId shows them and hides queding.
                if (TakeAnExamActivity.titleId == 0) {
                    if (questionList.get(position).getState() == 0) {
                        fda.setVisibility(View.GONE);
                        releat.setVisibility(View.GONE);
                        kyhd.setVisibility(View.GONE);
                    } else {
                        if (questionList.get(position).getIsDid()) {
                            fda.setVisibility(View.VISIBLE);
                            releat.setVisibility(View.VISIBLE);
                            kyhd.setVisibility(View.VISIBLE);
                        } else {
                            fda.setVisibility(View.GONE);
                            releat.setVisibility(View.GONE);
                            kyhd.setVisibility(View.GONE);
                        }
                    }
                } else {
                    fda.setVisibility(View.VISIBLE);
                    releat.setVisibility(View.VISIBLE);
                    kyhd.setVisibility(View.VISIBLE);
                    queding.setVisibility(View.GONE);
                }
            }
            // leixing is derived from the correct answer: 2 when it equals either radio tag
            // string, 1 when it is longer than one character, else 0. Examples: A gives 0 and AB
            // gives 1; the one-character tag strings give 2 because the length test does not
            // override them.
            String answer = questionList.get(position).getAnswer();
            int leixing = 0;
            if ("对".equals(answer) || "错".equals(answer)) {
                leixing = 2;
            }
            if (answer.length() > 1) {
                leixing = 1;
            }
            int typetow = questionList.get(position).getTypetow();
            int newQues = questionList.get(position).getNewQues();
            String pic = questionList.get(position).getPic();
            boolean is_mp4 = false;
            // is_mp4 decides whether initQues loads the media into the video player or into
            // imageViewTit; an empty pic passes false and initQues shows neither.
            if (pic.length() > 0) {
                String substring = pic.substring(pic.length() - 3, pic.length() - 3 + 3);
                is_mp4 = "mp4".equals(substring);
                initQues(leixing, questionList.get(position).getQuestion(), is_mp4,
                        pic, typetow, newQues);
            } else {
                initQues(leixing, questionList.get(position).getQuestion(), false, pic, typetow, newQues);
            }
            // isJudgment was just set by initQues. With titleId 0 the radio pair shows the graded
            // state; otherwise it shows the user's answer when graded and the correct answer when
            // not.
            if (isJudgment) {
                if (TakeAnExamActivity.titleId == 0) {
                    if (questionList.get(position).getState() == 1) {
                        tvSubmitLeft.setChecked(true);
                    } else if (questionList.get(position).getState() == 2) {
                        tvSubmitRight.setChecked(true);
                    }
                } else {
                    if (questionList.get(position).getState() != 0) {
                        //有解析
                        if ("对".equals(questionList.get(position).getUserAnswer())) {
                            tvSubmitLeft.setChecked(true);
                        } else {
                            tvSubmitRight.setChecked(true);
                        }
                    } else {
                        //无解析
                        if ("对".equals(questionList.get(position).getAnswer())) {
                            tvSubmitLeft.setChecked(true);
                        } else {
                            tvSubmitRight.setChecked(true);
                        }
                    }
                }

                // A click on the radio group records the checked button's tag as the answer: left
                // gives state 1, right gives state 2. It updates the stored DataBean row,
                // recolours both buttons and reruns initData, which attaches this listener again
                // while isJudgment stays true.
                submit_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataBean dataBean = questionList.get(position);
                        if (tvSubmitLeft.isChecked()) {
                            dataBean.setUserAnswer(tvSubmitLeft.getTag().toString().trim());
                            dataBean.setState(1);
                            List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                    DataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
                            if (list.size() > 0) {
                                DataBean dataBean1 = list.get(0);
                                dataBean1.setState(1);
                                dataBean1.setFavorites(false);
                                dataBean1.setUserAnswer(dataBean.getUserAnswer());
                                dataBean1.setIsDid(true);//已做过
                                husbandHelp.update(dataBean1);
                            }
                            tvSubmitLeft.setTextColor(Color.parseColor("#4D6CE0"));
                            tvSubmitRight.setTextColor(getResources().getColor(com.example.module_home.R.color.h3333a));
                        } else {
                            dataBean.setUserAnswer(tvSubmitRight.getTag().toString().trim());
                            dataBean.setState(2);
                            List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                    DataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
                            if (list.size() > 0) {
                                DataBean dataBean1 = list.get(0);
                                dataBean1.setState(2);
                                dataBean1.setFavorites(true);
                                dataBean1.setUserAnswer(dataBean.getUserAnswer());
                                dataBean1.setIsDid(true);//已做过
                                husbandHelp.update(dataBean1);
                            }

                            tvSubmitRight.setTextColor(Color.parseColor("#EE6261"));
                            tvSubmitLeft.setTextColor(getResources().getColor(com.example.module_home.R.color.h3333a));
                        }
                        initData(getContext());
                    }
                });

            }
            // The explanation and answer texts are filled regardless of panel visibility, so
            // MyReceiver can switch to analysis mode without refilling them.
            text_analysis.setText("" + questionList.get(position).getExplains());
            daan.setText("答案：" + questionList.get(position).getAnswer());

            // is_mp4 and pic are passed on so every option row carries the same media flag and
            // source as the header.
            initRecycler(questionList.get(position), is_mp4, pic);
        }
        //动画
        height = getWindowXY();
        // initAnimation requires API 22, so on older devices animation keeps whatever value it
        // had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            initAnimation(height);
        }
        // Scrolls back to the top so a rebuilt page does not keep the old scroll offset.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Requests page 1 of comments with page size 10 for the current question's id, course fixed at
     * 1. A successful reply is parsed with Gson and handed to initExpandableListView; failures are
     * ignored and the previous list stays on screen.
     */
    private void pinglun() {
        if (questionList != null && questionList.size() > 0) {
            Map<String, String> map = new HashMap<>();
            map.put("relevanceId", "" + questionList.get(position).getId());
            map.put("course", "1");
            map.put("page", "1");
            map.put("pageSize", "10");
            ConmmentListPresenter conmmentListPresenter = new ConmmentListPresenter(new DataCall<String>() {
                @Override
                public void success(String result, Object... quest) {
                    LogUtils.INSTANCE.elong("sssssss", result);

                    // getData() must be non-null, since initExpandableListView calls size() on it.
                    CommentListBean commentListBean = new Gson().fromJson(result, CommentListBean.class);
                    expandableListView.setGroupIndicator(null);
                    initExpandableListView(commentListBean.getData());
                }

                @Override
                public void fail(String errorMsg, String code) {

                }
            });
            conmmentListPresenter.reqeust(getAES(map));
        }
    }

    /**
     * Fills the comment adapter, expands every group of data and attaches the like, group-click
     * and child-click listeners. The listeners capture this data list, so reply dialogs read
     * authors and ids by position in it.
     */
    private void initExpandableListView(List<CommentListBean.DataBean> data) {
        //设置数据（注意：此时adapter 里面的数据必须是集合，不能是null,否则无数据）
        commentExpandAdapter.setData(data);
        //默认所有组全部展开
        int groupCount = data.size();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
        //设置是否可以点赞监听
        commentExpandAdapter.setItemOnClickInterface((liked, groupPosition) -> {
            // Liking needs a logged-in user: the comment id and token are posted through
            // LikePresenter and the reply is logged; without a user inlogin runs instead.
            if (getUser() != null) {
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + data.get(groupPosition).getId());
                map.put("token", "" + getUser().getToken());
                LikePresenter likePresenter = new LikePresenter(new DataCall<String>() {
                    @Override
                    public void success(String result, Object... quest) {
                        LogUtils.INSTANCE.e("likepresenter", result);
                        JBean jBean = new Gson().fromJson(result, JBean.class);
                        jBean.getCode();
                    }

                    @Override
                    public void fail(String errorMsg, String code) {

                    }
                });
                likePresenter.reqeust(getAES(map));

            } else {
                inlogin();
            }
        });
        //展开点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            //groupPosition组的位置：第几个组
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                //isGroupExpanded：此组是否展开
                boolean groupExpanded = expandableListView.isGroupExpanded(groupPosition);
                if (isLogin()) {
                    showReplyDialog(groupPosition, data);
                } else {
                    inlogin();
                }
                // Returning true consumes the tap, so tapping a group opens the reply dialog
                // instead of collapsing it.
                return true;//添加事件拦截
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                if (isLogin()) {
                    showReplyDialog1(groupPosition, childPosition, data);
                } else {
                    inlogin();
                }
                // Returning false leaves the list's default child-click handling in place after
                // the reply dialog opens.
                return false;
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //groupPosition：第几个组展开
            }
        });
    }

    /**
     * Renders the question header: media first, then the label chips and the question text.
     * leixing 2 and 0 also set isJudgment, which initRecycler needs, so this must run before
     * initRecycler.
     */
    private void initQues(int leixing, String question, Boolean isvideo, String titlePic, int typetow, int newQues) {
        // Empty media leaves the video and image views as they were.
        if (!TextUtils.isEmpty(titlePic)) {
            if (isvideo) {
                video.setVisibility(View.VISIBLE);
                // The same URL is used as the video source and, through Glide, as the thumbnail
                // image.
                jzVideo.setUp(titlePic, "", 0);
                Glide.with(this).asDrawable().load(titlePic).into(jzVideo.thumbImageView);
                jzVideo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageViewTit.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                Glide.with(getContext()).load(titlePic).into(imageViewTit);
                // Tapping the image opens it in myDialog, which initData created before calling
                // here; any exception while showing is swallowed.
                imageViewTit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myDialog.setMessageImage(titlePic, true);
                            myDialog.show();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
        List<String> labels = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        // Each branch builds parallel label and icon lists: a type chip first, then a chip when
        // newQues is 1 and another when typetow is 1, so both lists stay the same length for
        // setLabels.
        if (leixing == 2) {
            isJudgment = true;
            labels.clear();
            icons.clear();
            labels.add("判断题");
            icons.add(com.example.module_home.R.drawable.bg);
            if (newQues == 1) {
                labels.add("新规题");
                icons.add(com.example.module_home.R.drawable.bg_xgt);
            }
            if (typetow == 1) {
                labels.add("本地考题");
                icons.add(com.example.module_home.R.drawable.bg_dft);
            }
            tvLabel.setLabels("" + question, labels, icons);

            llPanDuanView.setVisibility(View.GONE);
            recycleAnswer.setVisibility(View.VISIBLE);
            queding.setVisibility(View.GONE);

        } else if (leixing == 1) {
            labels.clear();
            icons.clear();
            // Unlike the other two branches, this one does not touch isJudgment.
            labels.add("多选");
            icons.add(com.example.module_home.R.drawable.bg);
            if (newQues == 1) {
                labels.add("新规题");
                icons.add(com.example.module_home.R.drawable.bg_xgt);
            }
            if (typetow == 1) {
                labels.add("本地考题");
                icons.add(com.example.module_home.R.drawable.bg_dft);
            }
            tvLabel.setLabels("" + question, labels, icons);
            llPanDuanView.setVisibility(View.GONE);
            recycleAnswer.setVisibility(View.VISIBLE);
            // queding shows for multi-answer questions only when realexam is non-zero and examType
            // is neither 8 nor 9.
            if (TakeAnExamActivity.realexam == 0) {
                queding.setVisibility(View.GONE);
            } else {
                if (examType == 8 || examType == 9) {
                    queding.setVisibility(View.GONE);
                } else {
                    queding.setVisibility(View.VISIBLE);
                }
            }

        } else if (leixing == 0) {
            isJudgment = false;
            labels.clear();
            icons.clear();
            labels.add("单选");
            icons.add(com.example.module_home.R.drawable.bg);
            if (newQues == 1) {
                labels.add("新规题");
                icons.add(com.example.module_home.R.drawable.bg_xgt);
            }
            if (typetow == 1) {
                labels.add("本地考题");
                icons.add(com.example.module_home.R.drawable.bg_dft);
            }
            tvLabel.setLabels("" + question, labels, icons);
            llPanDuanView.setVisibility(View.GONE);
            recycleAnswer.setVisibility(View.VISIBLE);
            queding.setVisibility(View.GONE);
        }


    }

    /**
     * Builds the option rows from option1 to option4, binds them to recycleAnswer and installs the
     * click handler that grades picks. isJudgment must already be set by initQues.
     */
    private void initRecycler(DataBean data, boolean is_mp4, String pic) {

        if (strings.size() > 0) {
            strings.clear();
        }
        // A new list is assigned after clearing, so the adapter receives a fresh list on each
        // call.
        strings = new ArrayList<>();
        String option1 = data.getOption1();
        String option2 = data.getOption2();
        // Outside examType 7 each row carries the question's isDid flag. Judgment questions get
        // two rows; others get three plus option4 when it is non-empty.
        if (examType != 7) {
            if (isJudgment) {
                strings.add(new TiBean(is_mp4, pic, option1, data.getIsDid(), 0));
                strings.add(new TiBean(is_mp4, pic, option2, data.getIsDid(), 0));
            } else {
                String option3 = data.getOption3();
                String option4 = data.getOption4();
                strings.add(new TiBean(is_mp4, pic, option1, data.getIsDid(), 0));
                strings.add(new TiBean(is_mp4, pic, option2, data.getIsDid(), 0));
                strings.add(new TiBean(is_mp4, pic, option3, data.getIsDid(), 0));
                // option4 must be non-null here, since length() is called on it.
                if (option4.length() > 0) {
                    strings.add(new TiBean(is_mp4, pic, option4, data.getIsDid(), 0));
                }
            }
        } else {
            // examType 7 rows carry a state code instead: 1 when the question has a user answer
            // and a non-zero state, 2 when it has a non-empty answer but state 0, else 0. The
            // middle test calls length() on getUserAnswer(), so that value must be non-null
            // whenever the first test fails.
            if (data.getUserAnswer() != null && data.getState() != 0) {
                if (isJudgment) {
                    strings.add(new TiBean(is_mp4, pic, option1, 1));
                    strings.add(new TiBean(is_mp4, pic, option2, 1));
                } else {
                    String option3 = data.getOption3();
                    String option4 = data.getOption4();
                    strings.add(new TiBean(is_mp4, pic, option1, 1));
                    strings.add(new TiBean(is_mp4, pic, option2, 1));
                    strings.add(new TiBean(is_mp4, pic, option3, 1));
                    if (option4.length() > 0) {
                        strings.add(new TiBean(is_mp4, pic, option4, 1));
                    }
                }
                // A graded examType 7 question hides queding.
                queding.setVisibility(View.GONE);
            } else if (data.getUserAnswer().length() > 0) {
                if (isJudgment) {
                    strings.add(new TiBean(is_mp4, pic, option1, 2));
                    strings.add(new TiBean(is_mp4, pic, option2, 2));
                } else {
                    String option3 = data.getOption3();
                    String option4 = data.getOption4();
                    strings.add(new TiBean(is_mp4, pic, option1, 2));
                    strings.add(new TiBean(is_mp4, pic, option2, 2));
                    strings.add(new TiBean(is_mp4, pic, option3, 2));
                    if (option4.length() > 0) {
                        strings.add(new TiBean(is_mp4, pic, option4, 2));
                    }
                }
            } else {
                if (isJudgment) {
                    strings.add(new TiBean(is_mp4, pic, option1, 0));
                    strings.add(new TiBean(is_mp4, pic, option2, 0));
                } else {
                    String option3 = data.getOption3();
                    String option4 = data.getOption4();
                    strings.add(new TiBean(is_mp4, pic, option1, 0));
                    strings.add(new TiBean(is_mp4, pic, option2, 0));
                    strings.add(new TiBean(is_mp4, pic, option3, 0));
                    if (option4.length() > 0) {
                        strings.add(new TiBean(is_mp4, pic, option4, 0));
                    }
                }
            }
        }
        //RecyclerView
        recycleAnswer.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so the outer NestedScrollView scrolls the option list along with
        // the page.
        recycleAnswer.setNestedScrollingEnabled(false);
        // The first call creates the adapter; later calls refill it with the current options, both
        // answers, TakeAnExamActivity.titleId, isJudgment and examType.
        if (deyailsAdapter != null) {
            deyailsAdapter.setDate(getContext(), position, strings, data
                    .getAnswer(), data.getUserAnswer(), TakeAnExamActivity.titleId, isJudgment, examType);
        } else {
            deyailsAdapter = new ExamPaperNoAnswerFragmentDetailAdapter(getContext(), position, strings, data.getAnswer(),
                    data.getUserAnswer(), TakeAnExamActivity.titleId, isJudgment, examType);
        }
        recycleAnswer.setAdapter(deyailsAdapter);
        //item监听
        deyailsAdapter.setOnMyItemClickListener(new ExamPaperNoAnswerFragmentDetailAdapter.OnMyItemClickListener() {
            // Receives the question index, the row index, the row's TiBean and data1, the answer
            // string the adapter reports. The branch taken depends on leixing, then examType, then
            // TakeAnExamActivity.realexam, then whether data1 is empty.
            @Override
            public void onMyItemClick(int quesPosition, int pisition, TiBean tiBean, String data1) {
                String answer = data.getAnswer();
                int leixing = 0;
                if ("对".equals(answer) || "错".equals(answer)) {
                    leixing = 2;
                }
                if (answer.length() > 1) {
                    leixing = 1;
                }

                // Multi-answer: with realexam 0 the pick is only parked in QUES_POSITION and
                // QUES_AUNSER for a later isDo broadcast and written into questionList; isDoWork
                // is set true, or false with the parked answer cleared when data1 is empty.
                if (leixing == 1) {
                    //多选
                    if (TakeAnExamActivity.realexam == 0) {//模拟
                        if (data1.length() > 0) {
                            TakeAnExamActivity.isDoWork = true;
                            QUES_POSITION = quesPosition;
                            QUES_AUNSER = data1;
                            data.setUserAnswer(data1);
                            questionList.set(quesPosition, data);
                        } else {
                            TakeAnExamActivity.isDoWork = false;
                            QUES_AUNSER = "";
                        }
                    } else {//真题
                        // With realexam non-zero each pick replaces queding's click listener, so a
                        // tap on queding grades the latest data1 captured here.
                        queding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Empty data1 shows a toast and grades nothing.
                                if (data1.length() > 0) {
                                    queding.setVisibility(View.GONE);
                                    // state is sent as rightString; it is assigned 1 or 2 on the
                                    // path for examType other than 6 and 7, and keeps 0 on the
                                    // examType 6 path.
                                    int state = 0;
                                    if (examType != 7) {
                                        if (examType == 6) {
                                            if (answer.equals(data1)) {
                                                data.setUserAnswer(data1);
                                                data.setState(1);
                                                data.setIsDid(true);
                                                List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                        DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                        DataBeanDao.Properties.Id.eq(data.getId())).build().list();
                                                if (list.size() > 0) {
                                                    DataBean dataBean1 = list.get(0);
                                                    dataBean1.setFavorites(false);
                                                    dataBean1.setUserAnswer(data1);
                                                    dataBean1.setState(1);
                                                    dataBean1.setIsDid(true);//已做过
                                                    husbandHelp.update(dataBean1);
                                                }
                                            } else {
                                                data.setUserAnswer(data1);
                                                data.setState(2);
                                                data.setIsDid(true);
                                                List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                        DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                        DataBeanDao.Properties.Id.eq(data.getId())).build().list();
                                                if (list.size() > 0) {
                                                    DataBean dataBean1 = list.get(0);
                                                    dataBean1.setFavorites(true);//错题集
                                                    dataBean1.setUserAnswer(data1);
                                                    dataBean1.setState(2);
                                                    dataBean1.setIsDid(true);//已做过
                                                    husbandHelp.update(dataBean1);
                                                }
                                            }
                                            // An existing wrong-answer row is refreshed with
                                            // favorites false, the new state, isDid and a
                                            // timestamp; without a row one is inserted only for a
                                            // wrong answer.
                                            List<DfDataBean> dfDataBeans = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                    DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                    DfDataBeanDao.Properties.Id.eq(data.getId())).build().list();
                                            if (dfDataBeans.size() > 0) {
                                                DfDataBean dfDataBean = dfDataBeans.get(0);
                                                dfDataBean.setFavorites(false);//错题集
                                                dfDataBean.setState(data.getState());
                                                dfDataBean.setIsDid(true);
                                                long l = System.currentTimeMillis();
                                                dfDataBean.setDates(timeStamp2Date(l, null));
                                                if (dfDataBean.getState() == 1) {
                                                    dfbandHelp.update(dfDataBean);
                                                } else {
                                                    dfbandHelp.update(dfDataBean);
                                                }
                                            } else {
                                                if (data.getState() == 2) {//未收藏错题集，答错后，直接添加到错题集
                                                    data.setFavorites(true);//错题集
                                                    data.setIsDid(true);//已做过
                                                    long l = System.currentTimeMillis();
                                                    data.setDates(timeStamp2Date(l, null));
                                                    Gson gson = new Gson();
                                                    String json = gson.toJson(data);
                                                    DfDataBean dfDataBean = gson.fromJson(json, DfDataBean.class);
                                                    dfbandHelp.insertOrUpdate(dfDataBean);
                                                }
                                            }
                                        } else {
                                            // The wrong-answer row is looked up before grading so
                                            // both outcomes can update it; a correct answer
                                            // without a row inserts nothing, a wrong one inserts
                                            // the Gson copy.
                                            List<DfDataBean> dfDataBeans = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                    DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                    DfDataBeanDao.Properties.Id.eq(data.getId())).build().list();
                                            if (answer.equals(data1)) {
                                                data.setUserAnswer(data1);
                                                data.setState(1);
                                                data.setIsDid(true);
                                                List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                        DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                        DataBeanDao.Properties.Id.eq(data.getId())).build().list();
                                                if (list.size() > 0) {
                                                    DataBean dataBean1 = list.get(0);
                                                    dataBean1.setFavorites(false);
                                                    dataBean1.setUserAnswer(data1);
                                                    dataBean1.setState(1);
                                                    dataBean1.setIsDid(true);//已做过
                                                    husbandHelp.update(dataBean1);
                                                }
                                                if (dfDataBeans.size() > 0) {
                                                    DfDataBean dfDataBean = dfDataBeans.get(0);
                                                    dfDataBean.setFavorites(false);//错题集
                                                    dfDataBean.setState(data.getState());
                                                    dfDataBean.setIsDid(true);
                                                    long l = System.currentTimeMillis();
                                                    dfDataBean.setDates(timeStamp2Date(l, null));
                                                    if (dfDataBean.getState() == 1) {
                                                        dfbandHelp.update(dfDataBean);
                                                    } else {
                                                        dfbandHelp.update(dfDataBean);
                                                    }
                                                }
                                                state = 1;
                                            } else {
                                                data.setUserAnswer(data1);
                                                data.setState(2);
                                                data.setIsDid(true);
                                                List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                        DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                        DataBeanDao.Properties.Id.eq(data.getId())).build().list();
                                                if (list.size() > 0) {
                                                    DataBean dataBean1 = list.get(0);
                                                    dataBean1.setFavorites(true);//错题集
                                                    dataBean1.setUserAnswer(data1);
                                                    dataBean1.setState(2);
                                                    dataBean1.setIsDid(true);//已做过
                                                    husbandHelp.update(dataBean1);
                                                }
                                                if (dfDataBeans.size() > 0) {
                                                    DfDataBean dfDataBean = dfDataBeans.get(0);
                                                    dfDataBean.setFavorites(false);//错题集
                                                    dfDataBean.setState(data.getState());
                                                    dfDataBean.setIsDid(true);
                                                    long l = System.currentTimeMillis();
                                                    dfDataBean.setDates(timeStamp2Date(l, null));
                                                    if (dfDataBean.getState() == 1) {
                                                        dfbandHelp.update(dfDataBean);
                                                    } else {
                                                        dfbandHelp.update(dfDataBean);
                                                    }
                                                } else {
                                                    data.setFavorites(true);//错题集
                                                    long l = System.currentTimeMillis();
                                                    data.setDates(timeStamp2Date(l, null));
                                                    Gson gson = new Gson();
                                                    String json = gson.toJson(data);
                                                    DfDataBean dfDataBean = gson.fromJson(json, DfDataBean.class);
                                                    dfbandHelp.insertOrUpdate(dfDataBean);
                                                }
                                                state = 2;
                                            }
                                        }
                                        // The post goes out only with a network and a logged-in
                                        // user.
                                        if (NetworkUtil.isNetworkConnected(getActivity()) && isLogin()) {
                                            //提交答案
                                            Map<String, Object> map_answer = new HashMap<>();
                                            map_answer.put("answer", data1);
                                            map_answer.put("contentIdString", data.getId());
                                            map_answer.put("token", getUser().getToken().toString().trim());
                                            map_answer.put("rightString", state);
                                            LogUtils.INSTANCE.elong("answersubmit", toLogJson(map_answer));
                                            AnswerSubmitPresenter answerSubmitPresenter = new AnswerSubmitPresenter(new DataCall<String>() {
                                                @Override
                                                public void success(String result, Object... quest) {
                                                    LogUtils.INSTANCE.elong("answersubmit", result.toString());
                                                }

                                                @Override
                                                public void fail(String errorMsg, String code) {
                                                    // On a failed post the answer and state are set
                                                    // again on data, written into questionList at
                                                    // quesPosition and saved into the last KaotiBean;
                                                    // the success callback only logs.
                                                    if (answer.equals(data1)) {
                                                        data.setUserAnswer(data1);
                                                        data.setState(1);
                                                    } else {
                                                        data.setUserAnswer(data1);
                                                        data.setState(2);
                                                    }
                                                    questionList.set(quesPosition, data);
                                                    List<KaotiBean> kaotiBeans = tibandHelp.queryAll();
                                                    KaotiBean kaotiBean = kaotiBeans.get(kaotiBeans.size() - 1);
                                                    kaotiBean.setList(questionList);
                                                    tibandHelp.update(kaotiBean);
                                                }
                                            });
                                            answerSubmitPresenter.reqeust(getAES(map_answer));
                                        }
                                    } else {
                                        // examType 7 with realexam non-zero: the answer is graded,
                                        // the wrong-answer row is updated or created, the stored
                                        // DataBean row is marked favorites true with the new
                                        // state, and the list is saved into the last KaotiBean. No
                                        // answer is posted to the server on this path.
                                        if (answer.equals(data1)) {
                                            data.setState(1);
                                            data.setFavorites(false);
                                        } else {
                                            data.setState(2);
                                            data.setFavorites(true);
                                        }
                                        data.setUserAnswer(data1);
                                        data.setIsDid(true);
                                        List<DfDataBean> dfDataBeans = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                DfDataBeanDao.Properties.Id.eq(data.getId())).build().list();
                                        if (dfDataBeans.size() > 0) {
                                            DfDataBean dfDataBean = dfDataBeans.get(0);
                                            dfDataBean.setState(data.getState());
                                            long l = System.currentTimeMillis();
                                            dfDataBean.setDates(timeStamp2Date(l, null));
                                            dfbandHelp.update(dfDataBean);
                                        } else {
                                            Gson gson = new Gson();
                                            String json = gson.toJson(data);
                                            DfDataBean dfDataBean = gson.fromJson(json, DfDataBean.class);
                                            long l = System.currentTimeMillis();
                                            dfDataBean.setDates(timeStamp2Date(l, null));
                                            dfbandHelp.insertOrUpdate(dfDataBean);
                                        }
                                        List<DataBean> dataBeans = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                                DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                                DataBeanDao.Properties.Id.eq(data.getId())).build().list();
                                        if (dataBeans.size() > 0) {
                                            DataBean dataBean1 = dataBeans.get(0);
                                            dataBean1.setFavorites(true);
                                            dataBean1.setUserAnswer(data.getUserAnswer());
                                            dataBean1.setState(data.getState());
                                            dataBean1.setIsDid(true);//已做过
                                            husbandHelp.update(dataBean1);
                                        }
                                        questionList.set(quesPosition, data);
                                        List<KaotiBean> kaotiBeans = tibandHelp.queryAll();
                                        KaotiBean kaotiBean = kaotiBeans.get(kaotiBeans.size() - 1);
                                        kaotiBean.setList(questionList);
                                        tibandHelp.update(kaotiBean);
                                    }
                                    // After grading the page is rebuilt, TakeAnExamActivity's
                                    // receiver gets the new state and the adapter redraws; queding
                                    // is hidden last because initQues inside initData can make it
                                    // visible again.
                                    initData(getContext());
                                    Intent intent2 = new Intent("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
                                    intent2.putExtra("num", true);
                                    intent2.putExtra("state", data.getState());
                                    intent2.putExtra("page1", position);// 刷新答题卡
                                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent2);
                                    deyailsAdapter.notifyDataSetChanged();
                                    queding.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(getContext(), "请选择答案", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else if (examType != 7) {
                    // Single-choice or judgment pick outside examType 7 is graded immediately.
                    // state is sent as rightString: 0 on the examType 6 path, otherwise 1 for a
                    // correct and 2 for a wrong pick.
                    int state;
                    // examType 6 path: favorites follows the result on the DataBean and is copied
                    // to its stored row, while an existing wrong-answer row gets favorites false.
                    if (examType == 6) {
                        //判断题
                        data.setUserAnswer(data1);
                        data.setIsDid(true);
                        if (answer.equals(data1)) {
                            data.setState(1);
                            data.setFavorites(false);
                        } else {
                            data.setState(2);
                            data.setFavorites(true);//错题集
                        }
                        List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                DataBeanDao.Properties.Id.eq(data.getId())).build().list();
                        if (list.size() > 0) {
                            DataBean dataBean1 = list.get(0);
                            dataBean1.setFavorites(data.getFavorites());
                            dataBean1.setUserAnswer(data.getUserAnswer());
                            dataBean1.setState(data.getState());
                            dataBean1.setIsDid(true);//已做过
                            husbandHelp.update(dataBean1);
                        }
                        List<DfDataBean> dfDataBeans = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                DfDataBeanDao.Properties.Id.eq(data.getId())).build().list();
                        if (dfDataBeans.size() > 0) {
                            DfDataBean dfDataBean = dfDataBeans.get(0);
                            dfDataBean.setFavorites(false);//错题集
                            dfDataBean.setState(data.getState());
                            long l = System.currentTimeMillis();
                            dfDataBean.setDates(timeStamp2Date(l, null));
                            if (dfDataBean.getState() == 1) {
                                dfbandHelp.update(dfDataBean);
                            } else {
                                dfbandHelp.update(dfDataBean);
                            }
                        } else {
                            // Without a wrong-answer row, one is inserted only when the answer was
                            // wrong.
                            if (data.getState() == 2) {//未收藏错题集，答错后，直接添加到错题集
                                data.setFavorites(true);//错题集
                                Gson gson = new Gson();
                                String json = gson.toJson(data);
                                DfDataBean dfDataBean = gson.fromJson(json, DfDataBean.class);
                                long l = System.currentTimeMillis();
                                dfDataBean.setDates(timeStamp2Date(l, null));
                                dfbandHelp.insertOrUpdate(dfDataBean);
                            }
                        }
                        state = 0;
                    } else {
                        //单选
                        if (answer.equals(data1)) {
                            // Correct pick: the stored row gets favorites false and state 1; the
                            // wrong-answer row, if any, is handled after both branches.
                            data.setUserAnswer(data1);
                            data.setState(1);
                            data.setIsDid(true);
                            List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                    DataBeanDao.Properties.Id.eq(data.getId())).build().list();
                            if (list.size() > 0) {
                                DataBean dataBean1 = list.get(0);
                                dataBean1.setFavorites(false);
                                dataBean1.setUserAnswer(data1);
                                dataBean1.setState(1);
                                dataBean1.setIsDid(true);//已做过
                                husbandHelp.update(dataBean1);
                            }
                            state = 1;
                        } else {
                            data.setUserAnswer(data1);
                            data.setState(2);
                            data.setIsDid(true);
                            List<DataBean> list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                    DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                    DataBeanDao.Properties.Id.eq(data.getId())).build().list();
                            if (list.size() > 0) {
                                DataBean dataBean1 = list.get(0);
                                dataBean1.setFavorites(true);//错题集
                                dataBean1.setUserAnswer(data1);
                                dataBean1.setState(2);
                                dataBean1.setIsDid(true);//已做过
                                husbandHelp.update(dataBean1);
                            }
                            state = 2;
                        }
                        // An existing wrong-answer row takes the new state and isDid, with
                        // favorites false after a correct answer and true after a wrong one.
                        List<DfDataBean> dfDataBeans = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                                DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                                DfDataBeanDao.Properties.Id.eq(data.getId())).build().list();
                        if (dfDataBeans.size() > 0) {
                            DfDataBean dfDataBean = dfDataBeans.get(0);
                            dfDataBean.setIsDid(true);
                            dfDataBean.setState(data.getState());
                            long l = System.currentTimeMillis();
                            dfDataBean.setDates(timeStamp2Date(l, null));
                            if (dfDataBean.getState() == 1) {
                                dfDataBean.setFavorites(false);
                                dfbandHelp.update(dfDataBean);
                            } else {
                                dfDataBean.setFavorites(true);//错题集
                                dfbandHelp.update(dfDataBean);
                            }
                        } else if (data.getState() == 2) {//未收藏错题集，答错后，直接添加到错题集
                            data.setFavorites(true);//错题集
                            data.setIsDid(true);//已做过
                            Gson gson = new Gson();
                            String json = gson.toJson(data);
                            DfDataBean dfDataBean = gson.fromJson(json, DfDataBean.class);
                            long l = System.currentTimeMillis();
                            dfDataBean.setDates(timeStamp2Date(l, null));
                            dfbandHelp.insertOrUpdate(dfDataBean);
                        }
                    }
                    if (NetworkUtil.isNetworkConnected(getActivity()) && isLogin()) {
                        //提交答案
                        Map<String, Object> map_answer = new HashMap<>();
                        map_answer.put("answer", data1);
                        map_answer.put("contentIdString", data.getId());
                        map_answer.put("token", getUser().getToken().toString().trim());
                        map_answer.put("rightString", state);
                        LogUtils.INSTANCE.elong("answersubmit", toLogJson(map_answer));
                        AnswerSubmitPresenter answerSubmitPresenter = new AnswerSubmitPresenter(new DataCall<String>() {
                            @Override
                            public void success(String result, Object... quest) {
                                LogUtils.INSTANCE.elong("answersubmit", result.toString());
                            }

                            @Override
                            public void fail(String errorMsg, String code) {

                            }
                        });
                        answerSubmitPresenter.reqeust(getAES(map_answer));
                    }
                    // Rebuild, notify TakeAnExamActivity, then redraw; initData may refill the
                    // adapter before notifyDataSetChanged runs.
                    initData(getContext());
                    Intent intent2 = new Intent("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
                    intent2.putExtra("num", true);
                    intent2.putExtra("state", data.getState());
                    intent2.putExtra("page1", position);// 刷新答题卡
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent2);
                    deyailsAdapter.notifyDataSetChanged();
                } else if (TakeAnExamActivity.realexam != 0) {
                    //单选，真题
                    if (answer.equals(data1)) {
                        // examType 7 with realexam non-zero: a single pick is graded and saved
                        // immediately, like the multi-answer queding path for examType 7, and
                        // again without a server post.
                        data.setState(1);
                        data.setFavorites(false);
                    } else {
                        data.setState(2);
                        data.setFavorites(true);
                    }
                    data.setUserAnswer(data1);
                    data.setIsDid(true);
                    List<DfDataBean> dfDataBeans = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                            DfDataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                            DfDataBeanDao.Properties.Id.eq(data.getId())).build().list();
                    if (dfDataBeans.size() > 0) {
                        DfDataBean dfDataBean = dfDataBeans.get(0);
                        dfDataBean.setState(data.getState());
                        long l = System.currentTimeMillis();
                        dfDataBean.setDates(timeStamp2Date(l, null));
                        dfbandHelp.update(dfDataBean);
                    } else {
                        Gson gson = new Gson();
                        String json = gson.toJson(data);
                        DfDataBean dfDataBean = gson.fromJson(json, DfDataBean.class);
                        long l = System.currentTimeMillis();
                        dfDataBean.setDates(timeStamp2Date(l, null));
                        dfbandHelp.insertOrUpdate(dfDataBean);
                    }
                    List<DataBean> dataBeans = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                            DataBeanDao.Properties.Type.eq(getUserType().getCar_text()),
                            DataBeanDao.Properties.Id.eq(data.getId())).build().list();
                    if (dataBeans.size() > 0) {
                        DataBean dataBean1 = dataBeans.get(0);
                        dataBean1.setFavorites(true);
                        dataBean1.setUserAnswer(data.getUserAnswer());
                        dataBean1.setState(data.getState());
                        dataBean1.setIsDid(true);//已做过
                        husbandHelp.update(dataBean1);
                    }
                    questionList.set(quesPosition, data);
                    List<KaotiBean> kaotiBeans = tibandHelp.queryAll();
                    KaotiBean kaotiBean = kaotiBeans.get(kaotiBeans.size() - 1);
                    kaotiBean.setList(questionList);
                    tibandHelp.update(kaotiBean);
                    initData(getContext());
                    deyailsAdapter.notifyDataSetChanged();
                    Intent intent2 = new Intent("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
                    intent2.putExtra("num", true);
                    intent2.putExtra("state", data.getState());
                    intent2.putExtra("page1", position);// 刷新答题卡
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent2);
                } else if (data1.length() > 0) {
                    //单选，模拟考试
                    TakeAnExamActivity.isDoWork = true;
                    // examType 7 with realexam 0: the pick is parked for a later isDo broadcast
                    // and copied into questionList at quesPosition, then only the header and
                    // option rows are rebuilt, without the full initData.
                    QUES_POSITION = quesPosition;
                    QUES_AUNSER = data1;
                    data.setUserAnswer(data1);
                    questionList.set(quesPosition, data);
                    // leixing1 is recomputed from questionList at position so the header matches
                    // the entry just written.
                    String answer1 = questionList.get(position).getAnswer();
                    int leixing1 = 0;
                    if ("对".equals(answer1) || "错".equals(answer1)) {
                        leixing1 = 2;
                    }
                    if (answer1.length() > 1) {
                        leixing1 = 1;
                    }
                    int typetow = questionList.get(position).getTypetow();
                    int newQues = questionList.get(position).getNewQues();
                    String pic = questionList.get(position).getPic();
                    boolean is_mp4 = false;
                    if (pic.length() > 0) {
                        String substring = pic.substring(pic.length() - 3, pic.length() - 3 + 3);
                        is_mp4 = "mp4".equals(substring);
                        initQues(leixing1, questionList.get(position).getQuestion(), is_mp4, pic, typetow, newQues);
                    } else {
                        initQues(leixing1, questionList.get(position).getQuestion(), false, pic, typetow, newQues);
                    }
                    initRecycler(questionList.get(position), is_mp4, pic);
                } else {
                    // An empty pick clears the parked answer, so a later isDo broadcast falls back
                    // to the answer stored on the DataBean.
                    TakeAnExamActivity.isDoWork = false;
                    QUES_AUNSER = "";
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.example.module_home.R.layout.fragment_viewpager_exam_paper_no_answer_layout;
    }

    @Override
    protected void initView() {
        myHandler = new MyHandler(this);
        // Every view is looked up before initData runs, since initData, initQues and initRecycler
        // write to them directly.
        tvLabel = rootView.findViewById(com.example.module_home.R.id.tvLabel);
        queding = rootView.findViewById(com.example.module_home.R.id.queding);
        llPanDuanView = rootView.findViewById(com.example.module_home.R.id.llPanDuanView);
        jiaaa = rootView.findViewById(com.example.module_home.R.id.jiaaa);
        llTitlePic = rootView.findViewById(com.example.module_home.R.id.llTitlePic);
        ivTitlePic = rootView.findViewById(com.example.module_home.R.id.ivTitlePic);
        tvSubmitLeft = rootView.findViewById(com.example.module_home.R.id.tvSubmitLeft);
        tvSubmitRight = rootView.findViewById(com.example.module_home.R.id.tvSubmitRight);
        submit_group = rootView.findViewById(com.example.module_home.R.id.submit_group);
        recycleAnswer = rootView.findViewById(com.example.module_home.R.id.recycleAnswer);
        scrollView = rootView.findViewById(com.example.module_home.R.id.scrollView);
        imageViewTit = rootView.findViewById(com.example.module_home.R.id.imageViewTit);
        imageView1 = rootView.findViewById(com.example.module_home.R.id.imageView1);
        imageView2 = rootView.findViewById(com.example.module_home.R.id.imageView2);
        imageView3 = rootView.findViewById(com.example.module_home.R.id.imageView3);
        recyclerview = rootView.findViewById(com.example.module_home.R.id.recyclerview);
        releat = rootView.findViewById(com.example.module_home.R.id.releat);
        fda = rootView.findViewById(com.example.module_home.R.id.fda);
        daan = rootView.findViewById(com.example.module_home.R.id.daan);
        video = rootView.findViewById(com.example.module_home.R.id.video);
        kyhd = rootView.findViewById(com.example.module_home.R.id.kyhd);
        text_analysis = rootView.findViewById(com.example.module_home.R.id.text_analysis);
        jzVideo = rootView.findViewById(com.example.module_home.R.id.jzVideo);
        expandableListView = rootView.findViewById(com.example.module_home.R.id.detail_page_lv_comment);
        buttom_fragment = rootView.findViewById(com.example.module_home.R.id.buttom_fragment);
        TextView pinglun = rootView.findViewById(com.example.module_home.R.id.pinglun);
        TextView ccl = rootView.findViewById(com.example.module_home.R.id.ccl);
        RatingBar rb = rootView.findViewById(com.example.module_home.R.id.rb);
        // The displayed error rate comes from two random numbers: i in 0 to 29 and a in 0 to 8.
        // Example: i 12 and a 5 show 12.5% and, through the ranges below, a rating of 1.5.
        int i = new Random().nextInt(30);
        int a = new Random().nextInt(9);
        ccl.setText("考友出错率   " + i + "." + a + "%");
        // Builds the same i.a text and parses it back to a double so the star rating is picked
        // from half-open ranges matching the displayed value.
        double bili = Double.parseDouble((i + "." + a).toString());
        if (bili < 10) {
            rb.setRating(1);
        } else if (bili >= 10 && bili < 16) {
            rb.setRating(1.5f);
        } else if (bili >= 16 && bili < 20) {
            rb.setRating(2f);
        } else if (bili >= 20 && bili < 26) {
            rb.setRating(2.5f);
        } else if (bili >= 26 && bili < 30) {
            rb.setRating(3f);
        } else if (bili >= 30 && bili < 36) {
            rb.setRating(3.5f);
        } else if (bili >= 36 && bili < 40) {
            rb.setRating(4f);
        } else if (bili >= 40 && bili < 46) {
            rb.setRating(4.5f);
        } else if (bili >= 46 && bili < 51) {
            rb.setRating(5f);
        }

        // These tags are the answer strings the radio group writes into userAnswer, and the same
        // strings make leixing 2.
        tvSubmitLeft.setTag("对");
        tvSubmitRight.setTag("错");

        expandableListView.setGroupIndicator(null);
        // The comment adapter must exist before initData runs, since pinglun's success callback
        // writes into it.
        commentExpandAdapter = new CommentExpandAdapter(getContext());
        expandableListView.setAdapter(commentExpandAdapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment.MyReceiver");
        myReceiver = new ExamPaperNoAnswerDetailFragment.MyReceiver();
        // Registered on the local bus before initData; onDestroy unregisters it. The action string
        // must match the one senders use.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(myReceiver, intentFilter);
        initData(getContext());
        // The flexbox manager wraps items in rows and refuses vertical scrolling, leaving
        // scrolling to the outer NestedScrollView.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);

        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        recyclerview.setLayoutManager(flexboxLayoutManager);
        // Writing a comment needs a logged-in user; otherwise inlogin runs.
        pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    showCommentDialog();
                } else {
                    inlogin();
                }
            }
        });

    }

    /**
     * Shows FullSheetDialogFragment only while the fragment is added to an activity; otherwise it
     * shows a toast. The listener returns Unit and uses none of its arguments.
     */
    private void inlogin() {
        if (isAdded()) {
            FullSheetDialogFragment dtf = new FullSheetDialogFragment(getActivity());
            dtf.show(getFragmentManager(), "dialog");
            dtf.listener = (code, msg, name, photo) -> {
                return kotlin.Unit.INSTANCE;
            };
        } else {
            ToastUtils.INSTANCE.success("请登录后操作");
        }
    }

    /**
     * Logged in means getUser() returns non-null; the token sent with answers and comments is read
     * from that user.
     */
    private Boolean isLogin() {
        if (getUser() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initView and releases video players before the
        // base teardown.
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(myReceiver);
        }
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Measures after layout by posting to the scroll view: the content height plus a 570 margin is
     * computed and logged.
     */
    public void postMercWithHeight() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                //margin 的取值
                int margin = 570;
                int adjust_height = scrollView.getChildAt(0).getHeight() + margin;
                Log.i("TAG", "height:" + height + ";parentMeasuredHeight:" + adjust_height);
            }
        });

    }

    public void setTitleType(int page1) {

    }

    /**
     * initViewis tracks the last visibility hint: true after a hide, false after the next show.
     */
    @Override
    public void setUserVisibleHint(boolean isUserVisiable) {
        super.setUserVisibleHint(isUserVisiable);
        if (isUserVisiable) {
            if (initViewis) {
                initViewis = false;
            }
        } else {
            initViewis = true;
        }
    }

    //    用户交互界面
    private void showCommentDialog() {
        //底部弹出框
        dialog = new BottomSheetDialog(getContext(), com.example.module_home.R.style.BottomSheetStyle);
        // Inflated without a parent; setContentView places it in the bottom sheet, so getParent
        // below returns the sheet container.
        View view = LayoutInflater.from(getContext()).inflate(com.example.module_home.R.layout.comment_dialog_layout, null);
        EditText et = view.findViewById(com.example.module_home.R.id.dialog_comment_et);
        Button bt = view.findViewById(com.example.module_home.R.id.dialog_comment_bt);
        Button qx = view.findViewById(com.example.module_home.R.id.qx);
        dialog.setContentView(view);

        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) uses UNSPECIFIED for both dimensions, so the peek height equals the view's
        // natural height and the collapsed sheet shows the whole view.
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());

        //点击事件
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text must be non-empty; the comment is posted for the current question
                // with course 1, and the dialog closes right after the request is issued, not
                // after the reply.
                String et_comment = et.getText().toString().trim();
                if (!TextUtils.isEmpty(et_comment)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("content", et_comment);
                    map.put("token", getUser().getToken());
                    map.put("relevanceId", questionList.get(position).getId() + "");
                    map.put("course", "1");
                    LogUtils.INSTANCE.e("addComment", toLogJson(map));
                    ConmmentPresenter conmmentPresenter = new ConmmentPresenter(new DataCall<String>() {
                        @Override
                        public void success(String result, Object... quest) {
                            LogUtils.INSTANCE.e("addComment", result);
                            JBean jBean = new Gson().fromJson(result, JBean.class);
                            // Code 200 counts as success. The new comment is added locally for
                            // display, replacing the data when the adapter has no groups, then
                            // pinglun refetches the list from the server.
                            if (jBean.getCode() == 200) {
                                ToastUtils.INSTANCE.success("评论成功");
                                //添加数据刷新列表
                                if (commentExpandAdapter.getGroupCount() < 1) {
                                    CommentListBean commentListBean = new CommentListBean();
                                    ArrayList<CommentListBean.DataBean> dataBeans = new ArrayList<>();
                                    CommentListBean.DataBean dataBean = new CommentListBean.DataBean();
                                    dataBean.setName(getUser().getName() + "");
                                    dataBean.setPicture(getUser().getPicture() + "");
                                    dataBean.setContent(et_comment + "");
                                    dataBeans.add(dataBean);
                                    commentListBean.setData(dataBeans);
                                    expandableListView.setGroupIndicator(null);
                                    commentExpandAdapter.setData(commentListBean.getData());
                                } else {
                                    CommentListBean.DataBean dataBean = new CommentListBean.DataBean();
                                    dataBean.setName(getUser().getName() + "");
                                    dataBean.setPicture(getUser().getPicture() + "");
                                    dataBean.setContent(et_comment + "");
                                    commentExpandAdapter.addTheCommentData(dataBean);
                                }
                                pinglun();
                            }
                        }

                        @Override
                        public void fail(String errorMsg, String code) {
                            LogUtils.INSTANCE.e("addComment", code);
                        }
                    });
                    conmmentPresenter.reqeust(getAES(map));
                    //关闭弹框
                    dialog.dismiss();
                } else {
                    //失败：提醒
                    Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    int length = charSequence.length();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }

    /**
     * Factory without examType: TAG_EXAMTYPE is left unset, so initData reads 0 for it.
     */
    public static ExamPaperNoAnswerDetailFragment newInstance(int position, int lianxi, int wrong, String subject) {
        Bundle args = new Bundle();
        args.putInt(TAG_PARENT_POSITION, position);
        args.putInt(TAG_LIANXI, lianxi);
        args.putInt(TAG_WRONG, wrong);
        args.putString(TAG_SUBJECT, subject);
        ExamPaperNoAnswerDetailFragment examPaperDetailFragment = new ExamPaperNoAnswerDetailFragment();
        examPaperDetailFragment.setArguments(args);
        return examPaperDetailFragment;
    }

    /**
     * Factory used when an exam type is known; subject must be a decimal integer string.
     */
    public static ExamPaperNoAnswerDetailFragment newInstance(int position, int examType, String subject) {
        Bundle args = new Bundle();
        args.putInt(TAG_PARENT_POSITION, position);
        args.putInt(TAG_EXAMTYPE, examType);
        args.putString(TAG_SUBJECT, subject);
        ExamPaperNoAnswerDetailFragment examPaperDetailFragment = new ExamPaperNoAnswerDetailFragment();
        examPaperDetailFragment.setArguments(args);
        return examPaperDetailFragment;
    }

    //按用户设置的字号调整题目字体
    @SuppressLint("NewApi")
    private void textSize() {
        // Maps the user's text-size setting from 16 to 26 onto style resources passed to tvLabel;
        // any other value leaves it unchanged.
        switch (getUserType().getTextSize()) {
            case 16:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_16);
                break;
            case 17:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_17);
                break;
            case 18:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_18);
                break;
            case 19:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_19);
                break;
            case 20:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_20);
                break;
            case 21:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_21);
                break;
            case 22:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_22);
                break;
            case 23:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_23);
                break;
            case 24:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_24);
                break;
            case 25:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_25);
                break;
            case 26:
                tvLabel.setTextSize(com.example.module_home.R.style.Default_TextSize_Small_26);
                break;
        }

    }

    /**
     * 一级评论回复弹出layout，dialog实现
     *
     * @param groupPosition
     * @param data
     */
    private void showReplyDialog(int groupPosition, List<CommentListBean.DataBean> data) {
        //底部弹出框
        dialog = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(com.example.module_home.R.layout.comment_dialog_layout, null);
        EditText et = view.findViewById(com.example.module_home.R.id.dialog_comment_et);
        Button bt = view.findViewById(com.example.module_home.R.id.dialog_comment_bt);
        // The hint names the author of the comment being answered.
        et.setHint("回复 " + data.get(groupPosition).getName() + " 的评论:");
        Button qx = view.findViewById(com.example.module_home.R.id.qx);
        dialog.setContentView(view);

        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et_comment = et.getText().toString().trim();
                if (!TextUtils.isEmpty(et_comment)) {
                    //关闭弹框
                    dialog.dismiss();
                    // Unlike showCommentDialog and showReplyDialog1, this closes the dialog before
                    // building the request.
                    Map<String, String> map = new HashMap<>();
                    map.put("content", et_comment);
                    map.put("token", getUser().getToken());
                    // usertoken is the group comment author's token and relevanceId is that
                    // comment's id, not the question's.
                    map.put("usertoken", data.get(groupPosition).getToken());//接收消息用户的token
                    map.put("relevanceId", data.get(groupPosition).getId() + "");
                    map.put("course", "1");
                    LogUtils.INSTANCE.e("addComment", toLogJson(map));
                    ConmmentPresenter conmmentPresenter = new ConmmentPresenter(new DataCall<String>() {
                        @Override
                        public void success(String result, Object... quest) {
                            LogUtils.INSTANCE.e("addComment", result);
                            JBean jBean = new Gson().fromJson(result, JBean.class);
                            if (jBean.getCode() == 200) {
                                ToastUtils.INSTANCE.success("评论成功");
                                //添加数据刷新列表
                                CommentListBean.DataBean.ListBean listBean = new CommentListBean.DataBean.ListBean();
                                // On code 200 the reply is appended to the group locally and the
                                // group is expanded; no refetch follows.
                                listBean.setContent(et_comment);
                                listBean.setName(getUser().getName());
                                listBean.setUserName(data.get(groupPosition).getName());
                                commentExpandAdapter.addTheReplyData(listBean, groupPosition);
                                expandableListView.expandGroup(groupPosition);
                                Toast.makeText(getContext(), "回复成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void fail(String errorMsg, String code) {
                            LogUtils.INSTANCE.e("addComment", code);
                        }
                    });
                    conmmentPresenter.reqeust(getAES(map));
                } else {
                    //失败：提醒
                    Toast.makeText(getContext(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    int length = charSequence.length();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }

    /**
     * 二级评论回复弹出layout，dialog实现
     *
     * @param groupPosition
     * @param childPosition
     * @param data
     */
    private void showReplyDialog1(int groupPosition, int childPosition, List<CommentListBean.DataBean> data) {
        //底部弹出框
        dialog = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(com.example.module_home.R.layout.comment_dialog_layout, null);
        EditText et = view.findViewById(com.example.module_home.R.id.dialog_comment_et);
        Button bt = view.findViewById(com.example.module_home.R.id.dialog_comment_bt);
        // Replying to a reply: the hint and usertoken come from the child entry, while relevanceId
        // stays the parent group's id.
        et.setHint("回复 " + data.get(groupPosition).getList().get(childPosition).getName() + " 的评论:");
        Button qx = view.findViewById(com.example.module_home.R.id.qx);
        dialog.setContentView(view);

        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et_comment = et.getText().toString().trim();
                if (!TextUtils.isEmpty(et_comment)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("content", et_comment);
                    map.put("token", getUser().getToken());
                    map.put("usertoken", data.get(groupPosition).getList().get(childPosition).getToken());//接收消息用户的token
                    map.put("relevanceId", data.get(groupPosition).getId() + "");
                    map.put("course", "1");
                    LogUtils.INSTANCE.e("addComment", toLogJson(map));
                    ConmmentPresenter conmmentPresenter = new ConmmentPresenter(new DataCall<String>() {
                        @Override
                        public void success(String result, Object... quest) {
                            LogUtils.INSTANCE.e("addComment", result);
                            JBean jBean = new Gson().fromJson(result, JBean.class);
                            if (jBean.getCode() == 200) {
                                //添加数据刷新列表
                                CommentListBean.DataBean.ListBean listBean = new CommentListBean.DataBean.ListBean();
                                listBean.setContent(et_comment);
                                listBean.setName(getUser().getName());
                                // The local reply is still added to the parent group, with
                                // userName set to the child author.
                                listBean.setUserName(data.get(groupPosition).getList().get(childPosition).getName());
                                commentExpandAdapter.addTheReplyData(listBean, groupPosition);
                                expandableListView.expandGroup(groupPosition);
                                Toast.makeText(getContext(), "回复成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void fail(String errorMsg, String code) {
                            LogUtils.INSTANCE.e("addComment", code);
                        }
                    });
                    conmmentPresenter.reqeust(getAES(map));
                    //关闭弹框
                    dialog.dismiss();
                } else {
                    //失败：提醒
                    Toast.makeText(getContext(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    int length = charSequence.length();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }

    /**
     * Drives the animation rounds on the thread that created it. Each message increments repeat;
     * up to 5 the three images restart the animation, after that it is cancelled, repeat returns
     * to 0 and the images are hidden.
     */
    public static class MyHandler extends Handler {

        /**
         * The reference is static, so constructing a MyHandler for another fragment replaces it
         * for every instance.
         */
        static WeakReference<ExamPaperNoAnswerDetailFragment> weakReference;

        public MyHandler(ExamPaperNoAnswerDetailFragment activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ExamPaperNoAnswerDetailFragment activity = weakReference.get();
            //执行动画影藏图片
            activity.repeat++;
            // Example: with repeat at 0 the first message makes it 1 and starts a round; the sixth
            // message in a row cancels and hides.
            if (activity.repeat <= 5) {
                activity.imageView1.startAnimation(activity.animation);
                activity.imageView2.startAnimation(activity.animation);
                activity.imageView3.startAnimation(activity.animation);
            } else {
                activity.animation.cancel();
                activity.repeat = 0;
                activity.imageView1.setVisibility(View.GONE);
                activity.imageView2.setVisibility(View.GONE);
                activity.imageView3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts message 1000 after 500 ms to start the first round; later rounds come from the
     * animation's end listener.
     */
    private void playAnimation() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(1000);
            }
        }, 500);

    }

    /**
     * Formats epoch milliseconds with the given pattern, defaulting to yyyy-MM-dd HH:mm:ss when
     * the pattern is null or empty. The default locale and time zone apply, and a new
     * SimpleDateFormat per call means no formatter instance is shared.
     */
    public String timeStamp2Date(long time, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    //打印日志时去掉token
    private String toLogJson(Map<String, ?> map) {
        // The HashMap copy keeps the caller's map intact; only the copy loses token and usertoken
        // before serializing.
        HashMap copy = new HashMap<>(map);
        copy.remove("token");
        copy.remove("usertoken");
        return JsonUtil.parseMapToJson(copy);
    }
}

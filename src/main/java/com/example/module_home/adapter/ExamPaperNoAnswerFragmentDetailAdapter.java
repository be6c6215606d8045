/*
 * Renders one row per option of a question, each with a letter badge and the option text, and
 * paints every row as correct, wrong, picked, hinted or plain. The style comes from the correct
 * answer, the user's answer, the mode fields and the question's state. onBindViewHolder compares
 * each row's key, kept in the row's tag, with the characters of userAnswer and answer. It then
 * installs a click listener that toggles or switches picks and reports the result through
 * OnMyItemClickListener. The view tags double as state: the row tag holds the option key or
 * "true", and the badge tag is empty, or the letter when picked. Across rows the adapter shares
 * moreAnswer, which collects multi-choice letters, and jiluPosition, which remembers the last
 * single pick so that row can be rebound.
 */
package com.example.module_home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.module_base.utils.LogUtils;
import com.example.module_home.R;
import com.example.module_home.activity.TakeAnExamActivity;
import com.example.module_home.bean.TiBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExamPaperNoAnswerFragmentDetailAdapter extends RecyclerView.Adapter<ExamPaperNoAnswerFragmentDetailAdapter.MyViewHolder> {
    private int moreLength;
    private Context context;
    /**
     * Tested against 0 and 1 only; when it is 1 every click is ignored, either by the guard in the
     * non-7 click path or by the early return in the examType 7 path.
     */
    private int beiti;
    private OnMyItemClickListener myItemClickListener;
    /**
     * The value 7 selects its own binding styles and click rules; every other value shares the
     * second path.
     */
    private int examType = 0;
    /**
     * Read one character at a time through split(""), so each option key must be a single
     * character, e.g. "AC" for a two-answer question or "对" for a judgment one. A length above one
     * marks the question as multi-choice in both binding and clicks. It must not be null, since it
     * is split and measured without a check.
     */
    private String answer;
    /**
     * Not read here except to be passed back unchanged as the first listener argument.
     */
    private int parentPosition;
    private ArrayList<TiBean> list;
    private String userAnswer;//用户已选的答案列表
    /**
     * Row letters indexed by position, so a question can have at most 26 rows before arr[position]
     * throws.
     */
    private String[] arr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J","K", "L", "M", "N", "O", "P","Q", "R", "S", "T", "U","V", "W", "X", "Y", "Z"};
    /**
     * Keys for judgment rows; with isJudgment set only positions 0 and 1 are valid, so the list
     * must hold at most two items.
     */
    private String[] arrpd = {"对", "错"};
    /**
     * A null userAnswer becomes an empty moreAnswer. isJudgment is a Boolean unboxed into a
     * boolean field, so passing null throws a NullPointerException.
     */
    public ExamPaperNoAnswerFragmentDetailAdapter(Context context, int parentPosition, ArrayList<TiBean> list,
                                                  String answer, String userAnswer, int beiti, Boolean isJudgment,int examType) {
        this.context = context;
        this.parentPosition = parentPosition;
        this.list = list;
        this.answer = answer;
        this.userAnswer = userAnswer;
        this.moreAnswer = userAnswer == null ? "" : userAnswer;
        this.beiti = beiti;
        this.isJudgment = isJudgment;
        this.examType = examType;
    }
    /**
     * Field initializers, such as this false and the "" of moreAnswer, run before the constructor
     * body wherever they appear in the class, so the constructor's values are the ones kept.
     */
    private boolean isJudgment = false;

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return list.size();
    }



    /**
     * Replaces all inputs without notifying the adapter. Callers must refresh it themselves.
     * moreAnswer is reloaded from userAnswer and jiluPosition is kept.
     */
    public void setDate(Context context, int parentPosition, ArrayList<TiBean> list,
                        String answer, String userAnswer, int beiti, Boolean isJudgment,int examType) {
        this.context = context;
        this.parentPosition = parentPosition;
        this.list = list;
        this.answer = answer;
        this.userAnswer = userAnswer;
        this.moreAnswer = userAnswer == null ? "" : userAnswer;
        this.beiti = beiti;
        this.isJudgment = isJudgment;
        this.examType = examType;
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.myItemClickListener = listener;
    }
    /**
     * Refreshes every row after changing the mode, keeping userAnswer and moreAnswer as they were.
     */
    public void setTid(int beiti,int examType) {
        this.beiti = beiti;
        this.examType = examType;

        notifyDataSetChanged();
    }
    /**
     * Also swaps userAnswer, which binding reads, but leaves moreAnswer untouched, so later
     * multi-choice clicks keep adding to or removing from the earlier picks.
     */
    public void setTid(int beiti,int examType,String userAnswer) {
        this.beiti = beiti;
        this.examType = examType;
        this.userAnswer = userAnswer;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TiBean bean = list.get(position);
        // Judgment rows show A or B in the badge but use 对 or 错 as the row key and text, so answer
        // and userAnswer must use those characters to match.
        if (isJudgment) {
            holder.ivCheckButton.setText(arr[position]);
            holder.llCheckButton.setTag(arrpd[position]);
            holder.tvAnswerContent.setText(arrpd[position]);
            // An empty badge tag means unpicked; the multi-choice click code reads any non-empty
            // badge tag as picked, and several binding paths below set it to the letter.
            holder.ivCheckButton.setTag("");
        } else {
            holder.ivCheckButton.setTag("");
            String str = bean.getOption();
            // Removes the prefixes "A、" to "F、" wherever they occur in the option text; prefixes
            // from G onward are left in place. getOption must not return null here.
            holder.tvAnswerContent.setText(str.replace("A、", "").replace("B、", "").replace("C、", "").replace("D、", "").replace("E、", "").replace("F、", ""));
            holder.llCheckButton.setTag(arr[position]);
            holder.ivCheckButton.setText(arr[position]);
        }

        // In this branch a non-empty userAnswer is compared character by character with answer;
        // without one, beiti 1 reveals the answer and any other value shows plain rows.
        if (examType==7){//是否真题 真题显示答案
            // The row tag cannot be empty here, since both branches above set it to a letter or to
            // 对 or 错, so the test in effect checks only userAnswer.
            if (userAnswer != null && !"".equals(userAnswer) && !String.valueOf(holder.llCheckButton.getTag()).isEmpty()) {
                // Each user letter is checked against each answer letter, and the last pass that
                // paints a row wins unless the row tag has turned into "true". Example: userAnswer
                // "B", answer "AB": row B is painted wrong at i=0 and correct at i=1, while row A
                // gets the hint style at i=0.
                String[] did = userAnswer.split("");
                String[] as = answer.split("");
                for (int u = 0; u < did.length; u++) {
                    for (int i = 0; i < as.length; i++) {
                        // In practice, with the question still at ans_state 2, only the user's
                        // picks are shown in black with no right or wrong colours, and the
                        // continue skips the comparison below.
                        if (TakeAnExamActivity.realexam==0&&bean.getAns_state()==2){
                            // ans_size becomes 1 for any answer longer than one character, 2 for 对
                            // or 错, and 0 otherwise. For example "AC" gives 1, "对" gives 2 and "B"
                            // gives 0; both 0 and 2 fall to the default case.
                            int ans_size = (!"对".equals(answer)&&!"错".equals(answer))?0:2;
                            if (answer.length()>1){
                                ans_size =1;
                            }
                            switch (ans_size){
                                case 1://多选
                                    // A matching multi-choice row gets the picked style and its
                                    // letter in the badge tag, which the click code then reads as
                                    // picked; rows that do not match keep whatever style they
                                    // already had.
                                    if (did[u].equals(String.valueOf(holder.llCheckButton.getTag()))) {
                                            holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_black);
                                            holder.ivCheckButton.setTextColor(context.getResources().getColor(R.color.ffff));
                                            holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                                            holder.ivCheckButton.setTag(arr[position]);
                                    }
                                    break;
                                default:
                                    // Single choice also records this row in jiluPosition, so a
                                    // click on another row rebinds it; non-matching rows are reset
                                    // to the unpicked style.
                                    if (did[u].equals(String.valueOf(holder.llCheckButton.getTag()))) {
                                        holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_black);
                                        holder.ivCheckButton.setTextColor(context.getResources().getColor(R.color.ffff));
                                        holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                                        holder.ivCheckButton.setTag(arr[position]);
                                        jiluPosition = position;
                                    } else {
                                        holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                                        holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                                        holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                                   }
                                   break;
                            }
                            continue;
                        }
                        // The user picked this row. If it is also answer letter i, the row turns
                        // correct, its letter is hidden and the row tag becomes "true".
                        if (did[u].equals(String.valueOf(holder.llCheckButton.getTag()))) {
                            if (did[u].equals(as[i])) {
                                holder.ivCheckButton.setBackgroundResource(R.drawable.ic_jx_detail_intro_select_true);
                                holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                                holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                                // Turning the tag into "true" stops later answer letters from
                                // repainting the row as wrong: did[u] no longer equals the tag, so
                                // later passes take the "true" branch instead. With answer "BA"
                                // and userAnswer "B", row B is correct at i=0 and stays correct at
                                // i=1. The row tag then no longer holds the row key.
                                holder.llCheckButton.setTag("true");
                                holder.ivCheckButton.setText("");
                            } else {
                                if (TakeAnExamActivity.realexam==0){
                                    if (bean.getAns_state()==2){
                                        //未作答
                                        holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                                        holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                                        holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                                    }else {
                                        //答错
                                        holder.ivCheckButton.setBackgroundResource(R.drawable.ic_jx_detail_intro_select_false);
                                        holder.tvAnswerContent.setTextColor(Color.parseColor("#EE6261"));
                                        holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                                        holder.ivCheckButton.setText("");
                                    }
                                }else{
                                    //其他
                                    holder.ivCheckButton.setBackgroundResource(R.drawable.ic_jx_detail_intro_select_false);
                                    holder.tvAnswerContent.setTextColor(Color.parseColor("#EE6261"));
                                    holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                                    holder.ivCheckButton.setText("");

                                }
                            }
                        } else if ("true".equals(String.valueOf(holder.llCheckButton.getTag()))) {
                            holder.ivCheckButton.setBackgroundResource(R.drawable.ic_jx_detail_intro_select_true);
                            holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                            holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                            holder.ivCheckButton.setText("");
                        } else if (as[i].equals(String.valueOf(holder.llCheckButton.getTag())) && (bean.getAns_state()!=2)) {
                            //对的答案
                            holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true2);
                            holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                            holder.ivCheckButton.setTextColor(Color.parseColor("#4D6CE0"));
                        }
                    }
                }

            } else {
                // Without a user answer, beiti 1 reveals the correct options.
                if (beiti == 1) {
                    String[] as = answer.split("");
                    for (int i = 0; i < as.length; i++) {
                        // The break stops a matched row from being reset by later answer letters.
                        // With answer "AC", row A matches at i=0 and stops, while row C is reset
                        // at i=0 and then matched at i=1.
                        if (as[i].equals(String.valueOf(holder.llCheckButton.getTag()))) {
                            holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true);
                            holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                            holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                            break;
                        } else {
                            holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                            holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                            holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                        }
                    }
                } else {
                    // Any other beiti shows every row plain when there is no user answer.
                    holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                    holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                    holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                }
            }
        }else {
            // With beiti 0, only a question whose bean reports it done is coloured; an undone one
            // gets the plain style from the last else of this block.
            if (beiti == 0) {
                if (bean.isDid()) {
                    //该题目已做
                    if (userAnswer == null || "".equals(userAnswer) || String.valueOf(holder.llCheckButton.getTag()).isEmpty()) {
                        holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                        holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                        holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                    } else {
                        // Same letter-by-letter comparison as in the examType 7 branch, but with
                        // the other set of drawables and without the ans_state or realexam checks.
                        String[] did = userAnswer.split("");
                        String[] as = answer.split("");
                        for (int u = 0; u < did.length; u++) {
                            for (int i = 0; i < as.length; i++) {
                                if (did[u].equals(String.valueOf(holder.llCheckButton.getTag()))) {
                                    if (did[u].equals(as[i])) {
                                        holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true);
                                        holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                                        holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                                        // The same "true" marker as above keeps a later
                                        // non-matching answer letter from repainting the correct
                                        // row as wrong.
                                        holder.llCheckButton.setTag("true");
                                        continue;
                                    } else {
                                        holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_false);
                                        holder.tvAnswerContent.setTextColor(Color.parseColor("#EE6261"));
                                        holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                                        continue;
                                    }
                                } else if ("true".equals(String.valueOf(holder.llCheckButton.getTag()))) {
                                    holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true);
                                    holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                                    holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                                    continue;
                                } else if (as[i].equals(String.valueOf(holder.llCheckButton.getTag()))) {
                                    holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true2);
                                    holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                                    holder.ivCheckButton.setTextColor(Color.parseColor("#4D6CE0"));
                                }
                            }
                        }
                    }
                } else if (beiti == 1) {
                    if (answer.equals(String.valueOf(holder.llCheckButton.getTag()))) {
                        holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true);
                        holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                        holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                        holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                        holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                    }
                } else {
                    holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                    holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                    holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                }
            } else {
                // For any beiti other than 0, a stored user answer is coloured the same way as a
                // done question under beiti 0, whether or not the bean reports it done.
                if (userAnswer != null && !"".equals(userAnswer) && !String.valueOf(holder.llCheckButton.getTag()).isEmpty()) {
                    String[] did = userAnswer.split("");
                    String[] as = answer.split("");
                    for (int u = 0; u < did.length; u++) {
                        for (int i = 0; i < as.length; i++) {
                            if (did[u].equals(String.valueOf(holder.llCheckButton.getTag()))) {
                                if (did[u].equals(as[i])) {
                                    holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true);
                                    holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                                    holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                                    holder.llCheckButton.setTag("true");
                                    continue;
                                } else {
                                    holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_false);
                                    holder.tvAnswerContent.setTextColor(Color.parseColor("#EE6261"));
                                    holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                                    continue;
                                }
                            } else if ("true".equals(String.valueOf(holder.llCheckButton.getTag()))) {
                                holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true);
                                holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                                holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                                continue;
                            } else if (as[i].equals(String.valueOf(holder.llCheckButton.getTag()))) {
                                holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true2);
                                holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                                holder.ivCheckButton.setTextColor(Color.parseColor("#4D6CE0"));
                            }
                        }
                    }

                } else {
                    // With no user answer and beiti 1, each answer letter marks its row correct;
                    // rows that match no letter are not restyled here.
                    if (beiti == 1) {
                        String[] as = answer.split("");
                        for (int i = 0; i < as.length; i++) {
                            if (as[i].equals(String.valueOf(holder.llCheckButton.getTag()))) {
                                holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true);
                                holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                                holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                            }
                        }
                    } else {
                        // Plain style for every other case without a user answer.
                        holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                        holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                        holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
        }

        // The listener captures holder, position and bean at bind time but reads the adapter
        // fields when clicked, so setTid and setDate changes affect rows already shown.
        holder.llCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside examType 7 a click acts only when beiti is not 1, the question is not
                // done and a listener is set. The block then returns in every case.
                if (examType!=7){
                    if (beiti!=1&&!bean.isDid()&&myItemClickListener!=null){
                        if (answer.length()>1){
                            //多选 点击切换答案功能 重新计算用户已选答案 判断对错 返回值 ，区分单选和多选，如果单选，切换之后，点击谁选的哪个，，如果返回当前用户应选个数是2个，返回两个字符串，
                            String tag = String.valueOf(holder.ivCheckButton.getTag());
                            LogUtils.INSTANCE.e("ssreplse","====="+tag);
                            if (tag.length()>0){
                                holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                                holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                                holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                                holder.ivCheckButton.setTag("");
                                //删除
                                String replace = holder.ivCheckButton.getText().toString();
                                // replace removes every copy of the letter, so a letter that
                                // appears twice in moreAnswer is cleared in one step.
                                moreAnswer = moreAnswer.replace(replace,"");
                                LogUtils.INSTANCE.e("ssreplse",moreAnswer+"=====");
                            }else{
                                holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true);
                                holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                                holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                                holder.ivCheckButton.setTag(holder.ivCheckButton.getText().toString());
                               //添加
                                moreAnswer = moreAnswer+holder.ivCheckButton.getText().toString();
                                LogUtils.INSTANCE.e("ssreplse2",moreAnswer+"=====");
                            }

                            // In this block answer is longer than one character, so ans_size
                            // always ends as 1 and the case 1 path runs.
                            int ans_size = (!"对".equals(answer)&&!"错".equals(answer))?0:2;
                            if (answer.length()>1){
                                ans_size =1;
                            }
                            switch (ans_size){
                                case 1:
                                    //多选情况下
                                    List<String> list1 = Arrays.asList(moreAnswer.split(""));
                                    Collections.sort(list1);
                                    String anster ="";
                                    for (int i=0;i<list1.size();i++){
                                        anster = anster+(list1.get(i))+",";
                                    }
                                     anster = anster.replace(",","");
                                    LogUtils.INSTANCE.e("ssreplse3",anster+"===");
                                    // Called on every toggle, including unpicks, with the full
                                    // current selection rather than just the clicked letter.
                                    myItemClickListener.onMyItemClick(parentPosition, position, bean, anster);
                                    break;
                                default:
                                    //单选情况下
                                    if (moreAnswer.length()==answer.length()) {
                                        List<String> list = Arrays.asList(moreAnswer.split(""));
                                        Collections.sort(list);

                                        String anster1 ="";
                                        for (int i=0;i<list.size();i++){
                                            anster1 = anster1+(list.get(i))+",";
                                        }
                                        anster1 = anster1.replace(",","");
                                        LogUtils.INSTANCE.e("ssreplse3",anster1+"=====");
                                        myItemClickListener.onMyItemClick(parentPosition, position, bean, anster1);
                                    }
                                    break;
                            }

                        }else {
                            // Single choice reports the row tag, which holds the row key unless
                            // binding replaced it with "true"; the row's look is not changed here.
                            myItemClickListener.onMyItemClick(parentPosition, position, bean, String.valueOf(holder.llCheckButton.getTag()));
                        }
                    }
                    // Everything below this return runs only for examType 7.
                    return;
                }
                if (beiti == 1) {
                    return;
                }
                // Only ans_state 0 or 2 accepts a pick; other states leave the rows as they were
                // bound.
                if (bean.getAns_state()!=0&&bean.getAns_state()!=2) {
                    return;
                }
                   if (answer.length()>1){
                       //多选 点击切换答案功能 重新计算用户已选答案 判断对错 返回值 ，区分单选和多选，如果单选，切换之后，点击谁选的哪个，，如果返回当前用户应选个数是2个，返回两个字符串，
                        if (String.valueOf(holder.ivCheckButton.getTag()).length()>0){
                            holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                            holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                            holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                            holder.ivCheckButton.setTag("");
                            //删除
                            String replace = holder.ivCheckButton.getText().toString();
                            moreAnswer = moreAnswer.replace(replace,"");
                            LogUtils.INSTANCE.e("ssreplse",moreAnswer+"=====");
                        }else{
                            // In practice the new pick is shown black with no verdict; otherwise
                            // it gets the blue style.
                            if (TakeAnExamActivity.realexam==0){//练习
                                holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_black);
                                holder.ivCheckButton.setTextColor(context.getResources().getColor(R.color.ffff));
                                holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                            }else{
                                holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_true);
                                holder.tvAnswerContent.setTextColor(Color.parseColor("#4D6CE0"));
                                holder.ivCheckButton.setTextColor(Color.parseColor("#ffffff"));
                            }

                            holder.ivCheckButton.setTag(holder.ivCheckButton.getText().toString());
                            //添加
                          moreAnswer = moreAnswer+holder.ivCheckButton.getText().toString();
                            LogUtils.INSTANCE.e("ssreplse2",moreAnswer+"=====");
                        }
                       // As above, answer is longer than one character here, so ans_size is always
                       // 1.
                       int ans_size = (!"对".equals(answer)&&!"错".equals(answer))?0:2;
                       if (answer.length()>1){
                           ans_size =1;
                       }
                       switch (ans_size){
                           case 1:
                               //多选情况下
                               List<String> list1 = Arrays.asList(moreAnswer.split(""));
                               LogUtils.INSTANCE.e("ssreplse3",list1+"====="+list1.size());
                               Collections.sort(list1);
                               LogUtils.INSTANCE.e("ssreplse3",new Gson().toJson(list1)+"=====");

                               StringBuffer str1 = new StringBuffer() ;
                               for (int i=0;i<list1.size();i++){
                                   str1.append(list1.get(i).toString().trim());
                               }
                               LogUtils.INSTANCE.e("ssreplse3",str1.toString()+"=====");
                               // Reports the whole sorted selection after each toggle.
                               myItemClickListener.onMyItemClick(parentPosition, position, bean, str1.toString());
                               break;
                           default:

                               //单选情况下
                               if (moreAnswer.length()==answer.length()) {
                                  List<String> list = Arrays.asList(moreAnswer.split(""));
                                   Collections.sort(list);

                                   StringBuffer str = new StringBuffer() ;
                                   for (int i=0;i<list.size();i++){
                                       str.append(list.get(i).toString().trim());
                                   }
                                   LogUtils.INSTANCE.e("ssreplse3",str+"=====");

                                   //上次选中的不是当前项时刷新上次的选项
                                   if (jiluPosition!=position){
                                       notifyItemChanged(jiluPosition);
                                   }
                                   jiluPosition = position;
                                   //选中
                                   holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_black);
                                   holder.ivCheckButton.setTextColor(context.getResources().getColor(R.color.ffff));
                                   holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));

                                myItemClickListener.onMyItemClick(parentPosition, position, bean, str.toString());
                               }

                           break;
                       }
                   }else {

                       Log.e("tagtagtag", String.valueOf(holder.llCheckButton.getTag()));
                       // Switching rows asks RecyclerView to rebind the previous row. That redraws
                       // it from the userAnswer field, which this click does not change.
                       if (jiluPosition!=position){
                           notifyItemChanged(jiluPosition);
                           // This reset clears the badge tag; the colour changes are overwritten
                           // straight away by the picked style below.
                           holder.ivCheckButton.setBackgroundResource(R.drawable.icon_exam_duigou_weixuan);
                           holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                           holder.ivCheckButton.setTextColor(Color.parseColor("#666666"));
                           holder.ivCheckButton.setTag("");
                       }
                       holder.ivCheckButton.setBackgroundResource(R.drawable.jx_detail_intro_select_black);
                       holder.ivCheckButton.setTextColor(context.getResources().getColor(R.color.ffff));
                       holder.tvAnswerContent.setTextColor(context.getResources().getColor(R.color.h3333a));
                       // Reports the row key and only then records this row, so the next click
                       // compares against it.
                       myItemClickListener.onMyItemClick(parentPosition, position, bean, String.valueOf(holder.llCheckButton.getTag()));
                       jiluPosition = position;
                   }
            }
        });

    }

    /**
     * Last single-choice row, set by clicks and by the practice binding of a picked single answer.
     * It starts at 0, so a first click on row 0 triggers no rebind, and setTid does not reset it.
     */
    private int jiluPosition = 0 ;
@NonNull
@Override
public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflates with the adapter's stored context; attachToRoot is false, so RecyclerView attaches
    // the view itself.
    MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exam_paper_no_answer_layout, parent, false));

    return myViewHolder;
}


    /**
     * ivCheckButton is a TextView showing the option letter, and its tag is empty or the letter
     * when picked. llCheckButton is the clickable area, and its tag holds the row key or "true".
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tvAnswerContent;
        private LinearLayout llCheckButton;
        private LinearLayout llImage;
        private TextView ivCheckButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvAnswerContent = (TextView) itemView.findViewById(R.id.tvAnswerContent);
            llCheckButton = (LinearLayout) itemView.findViewById(R.id.llCheckButton);
            llImage = (LinearLayout) itemView.findViewById(R.id.llImage);
            ivCheckButton =  (TextView) itemView.findViewById(R.id.ivCheckButton);
            image =  (ImageView) itemView.findViewById(R.id.image);
        }
    }

    /**
     * s is the selection for the question: the sorted letters for a multi-choice question, or the
     * row tag for a single pick. parentPos is the value given to the adapter and pos is the
     * clicked row.
     */
    public interface OnMyItemClickListener {
        void onMyItemClick(int parentPos, int pos, TiBean bean, String s);
    }
    /**
     * moreAnswer is shared by every row of this adapter. The constructor and setDate load it from
     * userAnswer.
     */
    private String moreAnswer = "";//用户的多选答案
}

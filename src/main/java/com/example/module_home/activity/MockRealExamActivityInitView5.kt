/*
 * Grades the answer waiting in one of three activity buffers (duox_daan, daan, dx_daan) against
 * the current question and recolours the question grid. It then either stays on the final question
 * or advances click_position, showing the next question's text, image and buttons. All state lives
 * on MockRealExamActivity and is read and written through with(activity): result, click_position,
 * failed, isShow, TEXTVIEW and the buffers. The grid is redrawn after grading and again after
 * advancing, so the highlight always lands on the question now shown.
 */
package com.example.module_home.activity

import android.graphics.Color
import android.util.Log
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.module_home.R

/**
 * Holds no state of its own beyond the activity reference, so each invoke works entirely on the
 * activity's current fields and can be run again on every "next" press.
 */
class MockRealExamActivityInitView5 (private val activity: MockRealExamActivity) : () -> Unit {
     /**
      * Steps run in a fixed order: grade any pending buffer, then move or stay, then log. It needs
      * result to be non-null, click_position to be a valid index into it, and subject to parse as
      * an integer; otherwise the !!, the indexing or toInt() throws.
      */
     override fun invoke() {
        // Inside this block every unqualified name is an activity member, so failed++,
        // click_position++ and the buffer resets change the activity itself and persist between
        // calls.
        with(activity) {
        //选择题逻辑
        if(duox_daan.length>0) {
            //当前还没做
            if (!result!![click_position].isDid) {
                //将多选答案更新
                result!![click_position].userAnswer=duox_daan
                // Only the multi-select branch logs the submitted answer; the other two branches
                // grade silently.
                Log.e("newExam",duox_daan)
                //更新状态
                if (result!![click_position].answer.equals(duox_daan)) {
                    // Grading is a plain String equality, so a multi-select answer must match
                    // character for character, order included: with answer "AB", a buffer of "BA"
                    // lands in the wrong branch. Setting isDid stops this question from being
                    // graded again by any of the three branches.
                    result!![click_position].state = 1
                    result!![click_position].isDid = true
                } else {
                    // State 2 is what the grid loops below paint red; state 1 is painted dark grey
                    // and state 0 means unanswered.
                    result!![click_position].state = 2;
                    result!![click_position].isDid = true;
                    // The same failed counter is incremented by all three branches, so mistakes
                    // from every question type count toward one limit.
                    failed++
                    //判断模式
                    val failedNumber = if (subject.toInt() == 1 && "摩托" != userType.car_text1) 11 else 6

                    // The limit is 11 when subject is 1 and car_text1 is not "摩托", otherwise 6.
                    // Because the test is equality, not >=, only the mistake that reaches the
                    // limit gets showDialogs(true, 1). With a limit of 6, the 6th wrong answer
                    // triggers it and the 7th falls back to (false, 0).
                    if (failed == failedNumber) {
                        showDialogs(true, 1)
                    } else {
                        // Every other wrong answer, including those after the limit, shows the
                        // (false, 0) dialog.
                        showDialogs(false, 0)
                    }


                }
                //每做一题清空多选答案
                duox_daan = ""
//自己已做的题目刷新状态
                for (i in 0 until findViewById<GridLayout>(R.id.grid_layout).childCount) {
                    // Each cell must be a TextView whose tag is either -1 or the question's
                    // 1-based number as text or number; any other child type or tag throws at the
                    // cast or at toInt().
                    val view = findViewById<GridLayout>(R.id.grid_layout).getChildAt(i)
                    val child = view as TextView
                    // Tag -1 marks a cell that is not tied to a question and is left untouched.
                    if (child.tag != -1) {
                        // Tags are 1-based and result is 0-based. With click_position 4, the cell
                        // tagged 5 is the current one and reads result[4].
                        if (child.tag.toString().toInt() == click_position + 1) {
                            // TEXTVIEW is pointed at the current question's cell so other activity
                            // code can reach it.
                            TEXTVIEW = child
                            // The current question is always shown on the blue background,
                            // whatever its state.
                            child.setBackgroundColor(Color.parseColor("#56ACF4"))

                            // An unanswered current question has its text cleared and set to
                            // white.
                            if (result!![child.tag.toString().toInt() - 1].state == 0) {
                                child.text = ""
                                child.setTextColor(Color.parseColor("#FFFFFF"))
                            } else if (result!![child.tag.toString().toInt() - 1].state == 1) {
                                // For an answered current cell only the colour changes; the text
                                // it already shows is kept.
                                child.setTextColor(Color.parseColor("#333333"))
                            } else {
                                child.setTextColor(Color.parseColor("#D65952"))
                            }
                        } else {
                            // Every cell other than the current one is reset to white, which
                            // removes the blue from whichever cell held it before.
                            child.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            // A question whose answer is 对 or 错 is drawn with a √ or × mark for
                            // the user's choice instead of the raw answer text.
                            if ("对" == result!![child.tag.toString().toInt() - 1].answer || "错" == result!![child.tag.toString().toInt() - 1].answer) {
                                // Correct true/false answers get the mark in dark grey.
                                if (result!![child.tag.toString().toInt() - 1].state == 1){
                                    if("对" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                        child.text="√"
                                        child.setTextColor(Color.parseColor("#333333"))
                                    }else{
                                        if("错" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                            child.text="×"
                                            child.setTextColor(Color.parseColor("#333333"))
                                        }
                                    }
                                }else{
                                    // Wrong true/false answers get the same mark in red. A state-0
                                    // cell falls through both tests and keeps its existing text.
                                    if (result!![child.tag.toString().toInt() - 1].state == 2){
                                        if("对" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                            child.text="√"
                                            child.setTextColor(Color.parseColor("#D65952"))
                                        }else{
                                            if("错" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                                child.text="×"
                                                child.setTextColor(Color.parseColor("#D65952"))
                                            }
                                        }
                                    }
                                }
                            } else if (result!![child.tag.toString().toInt() - 1].answer.length >= 1) {
                                // Any other question with a non-empty answer shows the user's
                                // answer text, dark grey if right and red if wrong. An unanswered
                                // cell (state 0) is left as it was.
                                if (result!![child.tag.toString().toInt() - 1].state == 1) {
                                    child.text = "" + result!![child.tag.toString().toInt() - 1].userAnswer
                                    child.setTextColor(Color.parseColor("#333333"))
                                } else if (result!![child.tag.toString().toInt() - 1].state == 2) {
                                    child.text = "" + result!![child.tag.toString().toInt() - 1].userAnswer
                                    child.setTextColor(Color.parseColor("#D65952"))
                                }
                            }
                        }
                    }
                }


            }

        }







        //单选选择题
        if(daan.length>0) {
            //当前还没做
            if (!result!![click_position].isDid) {
                //将单选答案更新
                result!![click_position].userAnswer=daan
                //更新状态
                if (result!![click_position].answer.equals(daan)) {
                    // The single-answer branch follows the same rules. It runs after the
                    // multi-select branch, so if that branch already graded this question, isDid
                    // is now true and this block is skipped, leaving daan as it is.
                    result!![click_position].state = 1
                    result!![click_position].isDid = true
                } else {
                    result!![click_position].state = 2;
                    result!![click_position].isDid = true;
                    // Shares the failed counter and the limit check with the multi-select branch.
                    failed++
                    //判断模式
                    val failedNumber = if (subject.toInt() == 1 && "摩托" != userType.car_text1) 11 else 6

                    if (failed == failedNumber) {
                        showDialogs(true, 1)
                    } else {
                        showDialogs(false, 0)
                    }


                }
                //每做一题清空单选答案
                daan = ""
//自己已做的题目刷新状态
                for (i in 0 until findViewById<GridLayout>(R.id.grid_layout).childCount) {
                    // Same grid refresh as after multi-select grading, so the newly graded cell
                    // shows its result before the move.
                    val view = findViewById<GridLayout>(R.id.grid_layout).getChildAt(i)
                    val child = view as TextView
                    if (child.tag != -1) {
                        if (child.tag.toString().toInt() == click_position + 1) {
                            TEXTVIEW = child
                            child.setBackgroundColor(Color.parseColor("#56ACF4"))

                            if (result!![child.tag.toString().toInt() - 1].state == 0) {
                                child.text = ""
                                child.setTextColor(Color.parseColor("#FFFFFF"))
                            } else if (result!![child.tag.toString().toInt() - 1].state == 1) {
                                child.setTextColor(Color.parseColor("#333333"))
                            } else {
                                child.setTextColor(Color.parseColor("#D65952"))
                            }
                        } else {
                            child.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            if ("对" == result!![child.tag.toString().toInt() - 1].answer || "错" == result!![child.tag.toString().toInt() - 1].answer) {
                                if (result!![child.tag.toString().toInt() - 1].state == 1){
                                    if("对" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                        child.text="√"
                                        child.setTextColor(Color.parseColor("#333333"))
                                    }else{
                                        if("错" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                            child.text="×"
                                            child.setTextColor(Color.parseColor("#333333"))
                                        }
                                    }
                                }else{
                                    if (result!![child.tag.toString().toInt() - 1].state == 2){
                                        if("对" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                            child.text="√"
                                            child.setTextColor(Color.parseColor("#D65952"))
                                        }else{
                                            if("错" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                                child.text="×"
                                                child.setTextColor(Color.parseColor("#D65952"))
                                            }
                                        }
                                    }
                                }
                            } else if (result!![child.tag.toString().toInt() - 1].answer.length >= 1) {
                                if (result!![child.tag.toString().toInt() - 1].state == 1) {
                                    child.text = "" + result!![child.tag.toString().toInt() - 1].userAnswer
                                    child.setTextColor(Color.parseColor("#333333"))
                                } else if (result!![child.tag.toString().toInt() - 1].state == 2) {
                                    child.text = "" + result!![child.tag.toString().toInt() - 1].userAnswer
                                    child.setTextColor(Color.parseColor("#D65952"))
                                }
                            }
                        }
                    }
                }


            }

        }

        // The third buffer, dx_daan, is graded by the same rules. It is reached only if neither
        // earlier buffer graded the current question.
        if(dx_daan.length>0) {
            //当前还没做
            if (!result!![click_position].isDid) {
                //将单选答案更新
                result!![click_position].userAnswer=dx_daan
                //更新状态
                if (result!![click_position].answer.equals(dx_daan)) {
                    result!![click_position].state = 1
                    result!![click_position].isDid = true
                } else {
                    result!![click_position].state = 2;
                    result!![click_position].isDid = true;
                    // Counts toward the same failure limit as the other two branches.
                    failed++
                    //判断模式
                    val failedNumber = if (subject.toInt() == 1 && "摩托" != userType.car_text1) 11 else 6

                    // The same exact-equality check, so only the mistake that reaches the limit
                    // opens the (true, 1) dialog.
                    if (failed == failedNumber) {
                        showDialogs(true, 1)
                    } else {
                        showDialogs(false, 0)
                    }

                }
                //每做一题清空单选答案
                dx_daan = ""
//自己已做的题目刷新状态
                for (i in 0 until findViewById<GridLayout>(R.id.grid_layout).childCount) {
                    // Third copy of the grid refresh, run after grading dx_daan.
                    val view = findViewById<GridLayout>(R.id.grid_layout).getChildAt(i)
                    val child = view as TextView
                    if (child.tag != -1) {
                        if (child.tag.toString().toInt() == click_position + 1) {
                            TEXTVIEW = child
                            child.setBackgroundColor(Color.parseColor("#56ACF4"))

                            if (result!![child.tag.toString().toInt() - 1].state == 0) {
                                child.text = ""
                                child.setTextColor(Color.parseColor("#FFFFFF"))
                            } else if (result!![child.tag.toString().toInt() - 1].state == 1) {
                                child.setTextColor(Color.parseColor("#333333"))
                            } else {
                                child.setTextColor(Color.parseColor("#D65952"))
                            }
                        } else {
                            child.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            if ("对" == result!![child.tag.toString().toInt() - 1].answer || "错" == result!![child.tag.toString().toInt() - 1].answer) {
                                if (result!![child.tag.toString().toInt() - 1].state == 1){
                                    if("对" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                        child.text="√"
                                        child.setTextColor(Color.parseColor("#333333"))
                                    }else{
                                        if("错" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                            child.text="×"
                                            child.setTextColor(Color.parseColor("#333333"))
                                        }
                                    }
                                }else{
                                    if (result!![child.tag.toString().toInt() - 1].state == 2){
                                        if("对" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                            child.text="√"
                                            child.setTextColor(Color.parseColor("#D65952"))
                                        }else{
                                            if("错" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                                child.text="×"
                                                child.setTextColor(Color.parseColor("#D65952"))
                                            }
                                        }
                                    }
                                }
                            } else if (result!![child.tag.toString().toInt() - 1].answer.length >= 1) {
                                if (result!![child.tag.toString().toInt() - 1].state == 1) {
                                    child.text = "" + result!![child.tag.toString().toInt() - 1].userAnswer
                                    child.setTextColor(Color.parseColor("#333333"))
                                } else if (result!![child.tag.toString().toInt() - 1].state == 2) {
                                    child.text = "" + result!![child.tag.toString().toInt() - 1].userAnswer
                                    child.setTextColor(Color.parseColor("#D65952"))
                                }
                            }
                        }
                    }
                }


            }

        }
        // The last index is 99 (100 questions) for subject 1 with car_text1 other than "摩托", and
        // 49 (50 questions) otherwise. This is the same condition that picks the failure limit.
        val lastQuestionPos = if (subject.toInt() == 1 && "摩托" != userType.car_text1) 99 else 49

        //点击下一题
        if (click_position == lastQuestionPos) {

            // On the last question click_position does not move. The answer text is cleared, and
            // chooseType and the image are refreshed for the same question, so grading the final
            // answer still updates the view.
            findViewById<TextView>(R.id.check_answer).text = ""
            // chooseType is given the stored answer and the user's answer of the question being
            // shown.
            chooseType(result!![click_position].answer, result!![click_position].userAnswer)

            // The question's pic is loaded into the tupian ImageView through Glide, bound to this
            // activity.
            Glide.with(this).load(result!![click_position].pic).into(findViewById<ImageView>(R.id.tupian))
        } else {
            // From here on, every result lookup and tag comparison refers to the newly shown
            // question.
            click_position++
            if (result!![click_position].isDid) {
                // Going back to a question already answered wrongly shows the (false, 0) dialog.
                // It is skipped when isShow is true, and the flag is then reset to
                // false in both cases.
                if (result!![click_position].state == 2) {
                    if (!isShow) {
                        // This dialog is for revisiting a wrong answer. It is separate from the
                        // ones raised by grading above, which fire only for questions not yet
                        // done.
                        showDialogs(false, 0)
                    }
                    isShow = false
                }
            }
            //下一题与上一题按钮状态变化
            if (subject.toInt() == 1) {
                if ("摩托" == userType.car_text1) {
                    // This condition matches lastQuestionPos: "摩托" stops at 49 and other vehicle
                    // types at 99. The button is disabled exactly when the new position is the
                    // final index.
                    findViewById<Button>(R.id.next_question).isEnabled = click_position != 49
                } else {
                    findViewById<Button>(R.id.next_question).isEnabled = click_position != 99
                }
            } else {
                // Subjects other than 1 always end at index 49.
                findViewById<Button>(R.id.next_question).isEnabled = click_position != 49
            }

            // After advancing, click_position is at least 1, so a previous question always exists.
            findViewById<Button>(R.id.last_question).isEnabled =true
            //题目界面与用户选择界面刷新
            findViewById<TextView>(R.id.timu).text = "" + (click_position + 1) + "." + result!![click_position].question + "\n\n" + result!![click_position].option1 + "\n" + result!![click_position].option2 + "\n" + result!![click_position].option3 + "\n" + result!![click_position].option4
            // The answer area is cleared so the previous question's feedback does not carry over.
            findViewById<TextView>(R.id.check_answer).text = ""


            // findViewWithTag compares by equals, so this finds the cell only if its tag is an Int
            // equal to the number. The loop below reassigns TEXTVIEW whenever a numeric tag
            // matches.
            TEXTVIEW = findViewById<GridLayout>(R.id.grid_layout).findViewWithTag(click_position + 1)
            // Called after the question text is set, with the new question's stored answer and
            // user answer.
            chooseType(result!![click_position].answer, result!![click_position].userAnswer)


            // Loads the new question's picture in place of the previous one.
            Glide.with(this).load(result!![click_position].pic).into(findViewById<ImageView>(R.id.tupian))

            // This refresh moves the blue highlight to the new question. The question just graded
            // becomes a non-current cell and shows its √, × or answer text in dark grey or red.
            for (i in 0 until findViewById<GridLayout>(R.id.grid_layout).childCount) {
                val view = findViewById<GridLayout>(R.id.grid_layout).getChildAt(i)
                val child = view as TextView
                if (child.tag != -1) {
                    // Compares against the advanced position, so the cell tagged click_position +
                    // 1 is the one now displayed.
                    if (child.tag.toString().toInt() == click_position + 1) {
                        TEXTVIEW = child
                        child.setBackgroundColor(Color.parseColor("#56ACF4"))

                        if (result!![child.tag.toString().toInt() - 1].state == 0) {
                            child.text = ""
                            child.setTextColor(Color.parseColor("#FFFFFF"))
                        } else if (result!![child.tag.toString().toInt() - 1].state == 1) {
                            child.setTextColor(Color.parseColor("#333333"))
                        } else {
                            child.setTextColor(Color.parseColor("#D65952"))
                        }
                    } else {
                        // The previously highlighted cell is reset to white here, together with
                        // all other non-current cells.
                        child.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        if ("对" == result!![child.tag.toString().toInt() - 1].answer || "错" == result!![child.tag.toString().toInt() - 1].answer) {
                            if (result!![child.tag.toString().toInt() - 1].state == 1){
                                if("对" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                    child.text="√"
                                    child.setTextColor(Color.parseColor("#333333"))
                                }else{
                                    if("错" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                        child.text="×"
                                        child.setTextColor(Color.parseColor("#333333"))
                                    }
                                }
                            }else{
                                if (result!![child.tag.toString().toInt() - 1].state == 2){
                                    if("对" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                        child.text="√"
                                        child.setTextColor(Color.parseColor("#D65952"))
                                    }else{
                                        if("错" ==result!![child.tag.toString().toInt() - 1].userAnswer){
                                            child.text="×"
                                            child.setTextColor(Color.parseColor("#D65952"))
                                        }
                                    }
                                }
                            }
                        } else if (result!![child.tag.toString().toInt() - 1].answer.length >= 1) {
                            if (result!![child.tag.toString().toInt() - 1].state == 1) {
                                child.text = "" + result!![child.tag.toString().toInt() - 1].userAnswer
                                child.setTextColor(Color.parseColor("#333333"))
                            } else if (result!![child.tag.toString().toInt() - 1].state == 2) {
                                child.text = "" + result!![child.tag.toString().toInt() - 1].userAnswer
                                child.setTextColor(Color.parseColor("#D65952"))
                            }
                        }
                    }
                }
            }


        }

        // Logs the position and stored answer after any move. On the last question this is the
        // same position that was graded.
        Log.e("click_position","${click_position}" + "====" + result!![click_position].answer)
        }
    }

}

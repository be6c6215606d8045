/*
 * Grades the question the user is leaving and moves the mock-exam view back one question. It reads
 * and writes state owned by MockRealExamActivity: the three pending-answer strings, the result
 * list, the failed counter, click_position, TEXTVIEW and isShow. Grading a pending answer writes
 * userAnswer, state and isDid into result and may open a dialog through showDialogs. The grid of
 * numbered cells is repainted after each grading and again after the move. When click_position is
 * already 0 nothing moves; only the answer panel and picture are refreshed for question 1.
 */
package com.example.module_home.activity

import android.graphics.Color
import android.util.Log
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.module_base.greendao.db.DataBean
import com.example.module_home.R

// Grades any pending answer for the current question, then steps back to the previous one
internal class SubmitAndGoPrevious(private val activity: MockRealExamActivity):()->Unit {
    /**
     * Three answer buffers are checked in a fixed order: duox_daan, then daan, then dx_daan.
     * Whichever grades the question first sets isDid to true, so the later blocks find isDid set
     * and skip grading. A later buffer skipped that way keeps its text, because each buffer is
     * cleared only inside its own grading branch. After grading, click_position is decremented
     * unless it is 0, and the header, buttons, picture and grid are rebuilt for the new position.
     */
    override fun invoke() {
        // An empty buffer means nothing of this kind was picked for the current question, so
        // grading is skipped.
        if (activity.duox_daan.isNotEmpty()) {
            // An already graded question is never graded again, so going back and forth cannot
            // change its state or bump failed twice.
            if (!activity.result[activity.click_position].isDid) {
                // userAnswer is stored before the comparison, so the grid can show the chosen text
                // even when it is wrong.
                activity.result[activity.click_position].userAnswer = activity.duox_daan
                Log.e("newExam", activity.duox_daan)
                // Grading is an exact string match against the stored answer, so the picked
                // options must be built in the same order and format as answer. For example, "AB"
                // against "BA" counts as wrong.
                if (activity.result[activity.click_position].answer == activity.duox_daan)//对,选对了
                {
                    activity.result[activity.click_position].state = 1
                    activity.result[activity.click_position].isDid = true
                }
                else//错
                {
                    activity.result[activity.click_position].state = 2
                    activity.result[activity.click_position].isDid = true
                    // failed counts only wrong answers given during this session of the activity.
                    // Questions left unanswered never add to it.
                    activity.failed++
                    val key = if (activity.subject.toInt() == 1 && "摩托" != activity.userType.car_text1) { 11} else 6

                    // The limit is 11 when subject parses to 1 and car_text1 is not "摩托",
                    // otherwise 6. subject.toInt() throws NumberFormatException if subject is not
                    // an integer string. The check uses ==, so showDialogs(true, 1) fires only on
                    // the exact wrong answer that reaches the limit. With a limit of 11, the 11th
                    // miss gets (true, 1), while the 10th and the 12th get (false, 0).
                    if (activity.failed == key)
                        activity.showDialogs(true, 1)
                    else
                        activity.showDialogs(false, 0)
                }

                // The buffer is cleared only after grading, so the same selection cannot be graded
                // again on a later call.
                activity.duox_daan = ""
                // The grid is fetched again on every iteration. Each child is expected to be a
                // TextView; the cast throws ClassCastException for any other view type.
                for (i in 0..activity.findViewById<GridLayout>(R.id.grid_layout).childCount - 1) {
                    val textView = activity.findViewById<GridLayout>(R.id.grid_layout).getChildAt(i) as TextView
                    // Cells whose tag equals -1 have no question behind them and are skipped.
                    // Every other tag must be a whole number once converted with toString, or
                    // toInt throws.
                    if (textView.tag == -1) {
                        continue
                    }
                    // Tags are 1-based question numbers while click_position is a 0-based index
                    // into result. For example, click_position 4 matches the cell tagged 5, and
                    // result[4] backs it.
                    if (textView.tag.toString().toInt() == activity.click_position + 1) {
                        activity.TEXTVIEW = textView
                        textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                        // On the current cell an unanswered question (state 0) has its text
                        // cleared. A graded one keeps its text and only gets the color used for
                        // correct (state 1) or wrong answers.
                        if (activity.result[textView.tag.toString().toInt() - 1].state == 0) {
                            textView.text = ""
                            textView.setTextColor(Color.parseColor("#FFFFFF"))
                        } else {
                            if (activity.result[textView.tag.toString().toInt() - 1].state == 1)
                                textView.setTextColor(Color.parseColor("#333333"))
                            else
                                textView.setTextColor(Color.parseColor("#D65952"))
                        }
                    } else {
                        // Every non-current cell loses the highlight background. Its mark is then
                        // redrawn from result.
                        textView.setBackgroundColor(Color.parseColor("#FFFFFF"))

                        // Questions whose answer is "对" or "错" are drawn as √ or ×, chosen from
                        // userAnswer. The color follows state, the same as a letter answer. A cell
                        // with state 0 matches neither branch, so its text and color are left as
                        // they were.
                        if ("对" == activity.result[textView.tag.toString().toInt() - 1].answer || "错" == activity.result[textView.tag.toString().toInt() - 1].answer) {
                            if (activity.result[textView.tag.toString().toInt() - 1].state == 1) {//答对了
                                if ("对" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "√"
                                    textView.setTextColor(Color.parseColor("#333333"))
                                } else if ("错" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "×"
                                    textView.setTextColor(Color.parseColor("#333333"))
                                }

                            }
                            else if (activity.result[textView.tag.toString().toInt() - 1]?.state == 2) {
                                if ("对" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "√"
                                    textView.setTextColor(Color.parseColor("#D65952"))
                                } else if ("错" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "×"
                                    textView.setTextColor(Color.parseColor("#D65952"))
                                }
                            } else Unit
                        } else {

                            // For all other questions the raw userAnswer text is shown once the
                            // question is graded. An empty answer string or state 0 leaves the
                            // cell untouched.
                            if (activity.result[textView.tag.toString().toInt() - 1].answer.length >= 1) {
                                if (activity.result[textView.tag.toString().toInt() - 1].state == 1) {
                                    textView.text = "" + activity.result[textView.tag.toString().toInt() - 1].userAnswer
                                    textView.setTextColor(Color.parseColor("#333333"))
                                }
                                else if (activity.result[textView.tag.toString().toInt() - 1].state == 2) {
                                    textView.text ="" + activity.result[textView.tag.toString().toInt() - 1].userAnswer
                                    textView.setTextColor(Color.parseColor("#D65952"))

                                }
                            }

                        }
                    }
                }
            }
        }

        // Same grading and repaint as the first block, fed from daan. It has no log call, and it
        // runs only when the first block did not already grade this question.
        if (activity.daan.isNotEmpty()) {
            if (!activity.result[activity.click_position].isDid) {
                activity.result[activity.click_position].userAnswer = activity.daan

                if (activity.result[activity.click_position].answer == activity.daan)//对,选对了
                {
                    activity.result[activity.click_position].state = 1
                    activity.result[activity.click_position].isDid = true
                } else//错
                {
                    activity.result[activity.click_position].state = 2
                    activity.result[activity.click_position].isDid = true
                    // Shares the failed counter with the other two blocks, so misses from any
                    // buffer count toward the same limit.
                    activity.failed++
                    val key = if (activity.subject.toInt() == 1 && "摩托" != activity.userType.car_text1) { 11} else 6

                    if (activity.failed == key)
                        activity.showDialogs(true, 1)
                    else
                        activity.showDialogs(false, 0)
                }
                // Cleared only here, inside the grading branch. If the first block graded the
                // question, daan keeps its value.
                activity.daan = ""
                for (i in 0..activity.findViewById<GridLayout>(R.id.grid_layout).childCount - 1) {
                    val textView = activity.findViewById<GridLayout>(R.id.grid_layout).getChildAt(i) as TextView
                    if (textView.tag == -1) {
                        continue
                    }
                    if (textView.tag.toString().toInt() == activity.click_position + 1) {
                        activity.TEXTVIEW = textView
                        textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                        if (activity.result[textView.tag.toString().toInt() - 1].state == 0) {
                            textView.text = ""
                            textView.setTextColor(Color.parseColor("#FFFFFF"))
                        } else {
                            if (activity.result[textView.tag.toString().toInt() - 1].state == 1)
                                textView.setTextColor(Color.parseColor("#333333"))
                            else
                                textView.setTextColor(Color.parseColor("#D65952"))
                        }
                    } else {
                        textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        if ("对" == activity.result[textView.tag.toString().toInt() - 1].answer || "错" == activity.result[textView.tag.toString().toInt() - 1].answer) {
                            if (activity.result[textView.tag.toString().toInt() - 1].state == 1) {//答对了
                                if ("对" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "√"
                                    textView.setTextColor(Color.parseColor("#333333"))
                                } else if ("错" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "×"
                                    textView.setTextColor(Color.parseColor("#333333"))
                                }

                            } else if (activity.result[textView.tag.toString().toInt() - 1].state == 2) {
                                if ("对" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "√"
                                    textView.setTextColor(Color.parseColor("#D65952"))
                                } else if ("错" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "×"
                                    textView.setTextColor(Color.parseColor("#D65952"))
                                }
                            } else Unit
                        } else {
                            if (activity.result[textView.tag.toString().toInt() - 1].answer.length >= 1) {
                                if (activity.result[textView.tag.toString().toInt() - 1].state == 1) {
                                    textView.text = "" + activity.result[textView.tag.toString().toInt() - 1].userAnswer
                                    textView.setTextColor(Color.parseColor("#333333"))
                                }
                                else if (activity.result[textView.tag.toString().toInt() - 1]?.state == 2) {
                                    textView.text ="" + activity.result[textView.tag.toString().toInt() - 1].userAnswer
                                    textView.setTextColor(Color.parseColor("#D65952"))

                                }
                            }
                        }
                    }
                }
            }
        }

        // Third and last buffer, dx_daan, with the same grading, dialog threshold and repaint as
        // the blocks above.
        if (activity.dx_daan.isNotEmpty()) {
            if (!activity.result[activity.click_position].isDid) {
                activity.result[activity.click_position].userAnswer = activity.dx_daan

                if (activity.result[activity.click_position].answer == activity.dx_daan)//对,选对了
                {
                    activity.result[activity.click_position].state = 1
                    activity.result[activity.click_position].isDid = true
                } else//错
                {
                    activity.result[activity.click_position].state = 2
                    activity.result[activity.click_position].isDid = true
                    activity.failed++
                    val key = if (activity.subject.toInt() == 1 && "摩托" != activity.userType.car_text1) { 11} else 6

                    if (activity.failed == key)
                        activity.showDialogs(true, 1)
                    else
                        activity.showDialogs(false, 0)
                }

                // Cleared only after its own grading succeeded, so a non-empty dx_daan left behind
                // when isDid was already set stays in place.
                activity.dx_daan = ""
                for (i in 0..activity.findViewById<GridLayout>(R.id.grid_layout).childCount - 1) {
                    val textView = activity.findViewById<GridLayout>(R.id.grid_layout).getChildAt(i) as TextView
                    if (textView.tag == -1) {
                        continue
                    }
                    if (textView.tag.toString().toInt() == activity.click_position + 1) {
                        activity.TEXTVIEW = textView
                        textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                        if (activity.result[textView.tag.toString().toInt() - 1].state == 0) {
                            textView.text = ""
                            textView.setTextColor(Color.parseColor("#FFFFFF"))
                        } else {
                            if (activity.result[textView.tag.toString().toInt() - 1].state == 1)
                                textView.setTextColor(Color.parseColor("#333333"))
                            else
                                textView.setTextColor(Color.parseColor("#D65952"))
                        }
                    } else {
                        textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        if ("对" == activity.result[textView.tag.toString().toInt() - 1].answer || "错" == activity.result[textView.tag.toString().toInt() - 1].answer) {
                            if (activity.result[textView.tag.toString().toInt() - 1].state == 1) {//答对了
                                if ("对" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "√"
                                    textView.setTextColor(Color.parseColor("#333333"))
                                } else if ("错" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "×"
                                    textView.setTextColor(Color.parseColor("#333333"))
                                }

                            } else if (activity.result[textView.tag.toString().toInt() - 1]?.state == 2) {
                                if ("对" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "√"
                                    textView.setTextColor(Color.parseColor("#D65952"))
                                } else if ("错" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                                    textView.text = "×"
                                    textView.setTextColor(Color.parseColor("#D65952"))
                                }
                            } else Unit
                        } else {
                            if (activity.result[textView.tag.toString().toInt() - 1].answer.length >= 1) {
                                if (activity.result[textView.tag.toString().toInt() - 1].state == 1) {
                                    textView.text = "" + activity.result[textView.tag.toString().toInt() - 1].userAnswer
                                    textView.setTextColor(Color.parseColor("#333333"))
                                }
                                else if (activity.result[textView.tag.toString().toInt() - 1]?.state == 2) {
                                    textView.text ="" + activity.result[textView.tag.toString().toInt() - 1].userAnswer
                                    textView.setTextColor(Color.parseColor("#D65952"))

                                }
                            }
                        }
                    }
                }
            }
        }
        // At the first question there is nowhere to go back to. The answer area is reset and
        // chooseType gets the stored answer and userAnswer for question 1. The picture is
        // reloaded, and the method returns without touching the buttons, the header text or the
        // grid highlight.
        if (activity.click_position == 0) {
            activity.findViewById<TextView>(R.id.check_answer).text = ""
            activity.chooseType(
                activity.result[activity.click_position].answer,
                activity.result[activity.click_position].userAnswer
            )
            // Glide loads pic into the tupian image view asynchronously; the call returns before
            // the image is shown.
            Glide.with(activity).load(activity.result[activity.click_position].pic)
                .into(activity.findViewById(R.id.tupian))
            return
        } else
            activity.click_position--

        if (activity.result[activity.click_position].isDid && activity.result[activity.click_position].state == 2) {
            // Landing on a question graded wrong shows showDialogs(false, 0), unless isShow was
            // set. Resetting isShow afterwards means it suppresses this dialog for one move only.
            if (!activity.isShow)
                activity.showDialogs(false, 0)
            activity.isShow = false
        }
        // The previous button is disabled only when the move lands on index 0. Next is always
        // enabled, since a later question now exists.
        activity.findViewById<Button>(R.id.last_question).isEnabled = activity.click_position != 0
        activity.findViewById<Button>(R.id.next_question).isEnabled = true
        // Builds the header as number, question, a blank line, then the four options one per line.
        // For example, click_position 2 gives "3." followed by the question text.
        activity.findViewById<TextView>(R.id.timu).text = "" + (activity.click_position + 1) + "." + activity.result[activity.click_position].question + "\n\n" + activity.result[activity.click_position].option1 + "\n" +
                activity.result[activity.click_position].option2 + "\n" +
                activity.result[activity.click_position].option3 + "\n" +
                activity.result[activity.click_position].option4
        activity.findViewById<TextView>(R.id.check_answer).text = ""
        // findViewWithTag matches by equals, so this lookup finds the cell only if its tag is an
        // Integer equal to click_position + 1. The loop below assigns TEXTVIEW again from the
        // matching cell in any case.
        activity.TEXTVIEW = activity.findViewById<GridLayout>(R.id.grid_layout).findViewWithTag(activity.click_position + 1)
        // The answer panel is refreshed for the new question from its stored answer and
        // userAnswer, whether or not it has been graded yet.
        activity.chooseType(
            activity.result[activity.click_position].answer,
            activity.result[activity.click_position].userAnswer
        )
        Glide.with(activity).load(activity.result[activity.click_position].pic)
            .into(activity.findViewById(R.id.tupian))

        // Repaints the whole grid for the new position. The highlight moves to the cell tagged
        // click_position + 1, and the cell just left gets a plain background with its mark
        // redrawn.
        for (i in 0..activity.findViewById<GridLayout>(R.id.grid_layout).childCount - 1) {
            val textView = activity.findViewById<GridLayout>(R.id.grid_layout).getChildAt(i) as TextView
            if (textView.tag == -1) {
                continue
            }
            if (textView.tag.toString().toInt() == activity.click_position + 1) {
                activity.TEXTVIEW = textView
                textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                // If the new current question is unanswered, its cell text is cleared. A graded
                // current cell keeps its √, × or letter text and changes only its text color.
                if (activity.result[textView.tag.toString().toInt() - 1].state == 0) {
                    textView.text = ""
                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                } else {
                    if (activity.result[textView.tag.toString().toInt() - 1].state == 1)
                        textView.setTextColor(Color.parseColor("#333333"))
                    else
                        textView.setTextColor(Color.parseColor("#D65952"))
                }
            } else {
                textView.setBackgroundColor(Color.parseColor("#FFFFFF"))

                // Same two-value rule as in the grading blocks: "对" draws √ and "错" draws ×,
                // colored by state, and state 0 changes nothing.
                if ("对" == activity.result[textView.tag.toString().toInt() - 1].answer || "错" == activity.result[textView.tag.toString().toInt() - 1].answer) {
                    if (activity.result[textView.tag.toString().toInt() - 1].state == 1) {//答对了
                        if ("对" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                            textView.text = "√"
                            textView.setTextColor(Color.parseColor("#333333"))
                        } else if ("错" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                            textView.text = "×"
                            textView.setTextColor(Color.parseColor("#333333"))
                        }

                    } else if (activity.result[textView.tag.toString().toInt() - 1].state == 2) {
                        if ("对" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                            textView.text = "√"
                            textView.setTextColor(Color.parseColor("#D65952"))
                        } else if ("错" == activity.result[textView.tag.toString().toInt() - 1].userAnswer) {
                            textView.text = "×"
                            textView.setTextColor(Color.parseColor("#D65952"))
                        }
                    } else Unit
                } else {

                    // Letter-style answers show userAnswer in the color for state 1 or 2. A
                    // question whose answer string is empty keeps whatever the cell already shows.
                    if (activity.result[textView.tag.toString().toInt() - 1].answer.length >= 1) {
                        if (activity.result[textView.tag.toString().toInt() - 1].state == 1) {
                            textView.text =
                                "" + activity.result[textView.tag.toString().toInt() - 1].userAnswer
                            textView.setTextColor(Color.parseColor("#333333"))
                        } else if (activity.result[textView.tag.toString().toInt() - 1].state == 2) {
                            textView.text =
                                "" + activity.result[textView.tag.toString().toInt() - 1].userAnswer
                            textView.setTextColor(Color.parseColor("#D65952"))

                        }
                    } else Unit

                }
            }
        }

    }
}

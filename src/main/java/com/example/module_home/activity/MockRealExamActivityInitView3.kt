/*
 * Grades the current mock-exam question against whichever answer buffer on MockRealExamActivity
 * holds text, then redraws the question-number grid and the answer panel.
 * MockRealExamActivityInitView3 keeps a reference to the activity and, when invoked as a
 * Function0, reads and writes the activity's shared state. That state is result (the per-question
 * records), click_position (the zero-based index of the current question), failed (the
 * wrong-answer count) and the three buffers duox_daan, daan and dx_daan. Control checks the
 * buffers in that order, grades with the first non-empty one, clears it and repaints every grid
 * cell. Whatever branch ran, it then refreshes check_answer, chooseType and the picture for the
 * current question.
 */
package com.example.module_home.activity

import android.graphics.Color
import android.util.Log
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.module_home.R

/**
 * Each invocation grades at most one answer, because the first non-empty buffer wins and is then
 * emptied. Before it runs, result must be non-null and hold an entry at click_position, since
 * every access uses !! and direct indexing.
 */
internal class MockRealExamActivityInitView3(private val activity: MockRealExamActivity) : Function0<Unit> {
    override fun invoke() {
        // duox_daan is checked first, so if both it and daan hold text, only duox_daan is graded
        // and daan stays pending for a later invocation.
        if (activity.duox_daan!!.length > 0) {
            // A question already marked isDid is never graded again; submitDialog(0) is shown
            // instead, and userAnswer, state and failed are left unchanged.
            if (!activity.result!![activity.click_position].isDid) {
                // userAnswer is stored before the comparison, so the grid and chooseType below can
                // show the pick whether it was right or wrong.
                activity.result!![activity.click_position].userAnswer = activity.duox_daan
                // Only this branch logs; it writes the chosen answer at error level under the tag
                // newExam.
                Log.e("newExam", activity.duox_daan);
                // Grading is an exact string match, so the buffer counts as correct only when it
                // equals answer character for character, in the same order.
                if (activity.result!![activity.click_position].answer.equals(activity.duox_daan)) {
                    // state 1 marks a correct answer and state 2 a wrong one. Questions left at 0
                    // are drawn differently by the grid code below.
                    activity.result!![activity.click_position].state = 1
                    activity.result!![activity.click_position].isDid = true
                } else {
                    activity.result!![activity.click_position].state = 2
                    activity.result!![activity.click_position].isDid = true
                    // failed rises only on the first, graded attempt at a question, so it counts
                    // wrong questions rather than retries.
                    activity.failed!!.plus(1).also { activity.failed = it }
                    // ii is the wrong-answer count that triggers the other dialog variant: 11 when
                    // subject parses to 1 and car_text1 differs from the literal, otherwise 6.
                    // subject must parse as an integer. For example, with subject "1" and a
                    // different car_text1, the 11th wrong answer calls showDialogs(true, 1), while
                    // answers 1 to 10 and 12 onward call showDialogs(true, 0).
                    val ii: Int = if (activity.subject.toInt() == 1 && !"摩托".equals(activity.userType.car_text1)) {
                        11 // 科目一且非摩托车型
                    } else {
                        6
                    }
                    // Only the exact threshold hit takes variant 1; every other wrong answer,
                    // including those past the threshold, gets variant 0.
                    if (activity.failed === ii) {
                        activity.showDialogs(true, 1)
                    } else {
                        activity.showDialogs(true, 0)
                    }
                }
                // The buffer is emptied after grading, so the next invocation does not grade the
                // same text again and instead falls through to the next buffer or to
                // submitDialog(0).
                activity.duox_daan = ""
                // The whole grid is repainted so the highlight moves to the current question.
                // Every child must be a TextView whose tag is -1 or a one-based question number,
                // or the cast or toInt() throws.
                val child = activity.findViewById<GridLayout>(R.id.grid_layout)
                // count is the last child index; an empty grid gives -1, and the loop is skipped.
                val count = child.childCount - 1
                if (count >= 0) {
                    for (i in 0..count) {
                        val textView = activity.findViewById<GridLayout>(R.id.grid_layout).getChildAt(i) as TextView
                        // Cells tagged -1 are left exactly as they are.
                        if (textView.tag != -1) {
                            // Tags are one-based while click_position is zero-based, so question
                            // index 4 matches the cell tagged 5. For the same reason, result is
                            // indexed with tag - 1.
                            if (textView.tag.toString().toInt() === activity.click_position + 1) {
                                // The matched cell is stored in activity.TEXTVIEW for the activity
                                // to use.
                                activity.TEXTVIEW = textView
                                // The current cell gets the #56ACF4 background. Its text is
                                // cleared only for state 0. Graded questions keep whatever mark or
                                // letters they already show and only change color: #333333 for
                                // state 1, #D65952 otherwise.
                                textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                                if (activity.result!![textView.tag.toString().toInt() - 1].state == 0) {
                                    textView.text = ""
                                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                                } else if (activity.result!![textView.tag.toString().toInt() - 1].state === 1) {
                                    textView.setTextColor(Color.parseColor("#333333"))
                                } else {
                                    textView.setTextColor(Color.parseColor("#D65952"))
                                }
                            } else {
                                // Every other cell gets a white background and shows the user's
                                // choice, colored by its grading state.
                                textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                                // A question whose answer is one of the two literals shows √ or ×,
                                // according to which literal userAnswer holds. The mark uses
                                // #333333 for state 1 and #D65952 for state 2, and a state-0 cell
                                // keeps its current text.
                                if ("对".equals(activity.result!![textView.tag.toString().toInt() - 1].answer) || "错".equals(
                                        activity.result!![textView.tag.toString().toInt() - 1].answer
                                    )
                                ) {
                                    if (activity.result!![textView.tag.toString().toInt() - 1].state == 1) {
                                        if ("对".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "√"
                                            textView.setTextColor(Color.parseColor("#333333"))
                                        } else if ("错".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "×"
                                            textView.setTextColor(Color.parseColor("#333333"))
                                        }
                                    } else if (activity.result!![textView.tag.toString().toInt() - 1].state === 2) {
                                        if ("对".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "√"
                                            textView.setTextColor(Color.parseColor("#D65952"))
                                        } else if ("错".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "×"
                                            textView.setTextColor(Color.parseColor("#D65952"))
                                        }
                                    }
                                } else {
                                    // Any other question with a non-empty answer shows userAnswer
                                    // itself as its text, colored the same way. Cells in state 0
                                    // are not changed.
                                    if (activity.result!![textView.tag.toString().toInt() - 1].answer.length >= 1) {
                                        if (activity.result!![textView.tag.toString().toInt() - 1].state === 1) {
                                            textView.text = "" + activity.result!![textView.tag.toString().toInt() - 1].userAnswer
                                            textView.setTextColor(Color.parseColor("#333333"))
                                        } else if (activity.result!![textView.tag.toString().toInt() - 1].state === 2) {
                                            textView.text = "" + activity.result!![textView.tag.toString().toInt() - 1].userAnswer
                                            textView.setTextColor(Color.parseColor("#D65952"))
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            } else {
                // Reached when the current question was already graded, so the grid repaint is
                // skipped.
                activity.submitDialog(0)
            }
        } else if (activity.daan!!.length > 0) {
            if (!activity.result!![activity.click_position].isDid) {
                activity.result!![activity.click_position].userAnswer = activity.daan
                if (activity.result!![activity.click_position].answer.equals(activity.daan)) {
                    activity.result!![activity.click_position].state = 1
                    activity.result!![activity.click_position].isDid = true
                } else {
                    activity.result!![activity.click_position].state = 2
                    activity.result!![activity.click_position].isDid = true
                    // The counter and the 11-or-6 threshold are shared with the other branches, so
                    // wrong answers from any buffer add to one total.
                    activity.failed!!.plus(1).also { activity.failed = it }
                    val ii: Int = if (activity.subject.toInt() == 1 && !"摩托".equals(activity.userType.car_text1)) {
                        11 // 科目一且非摩托车型
                    } else {
                        6
                    }
                    if (activity.failed === ii) {
                        activity.showDialogs(true, 1)
                    } else {
                        activity.showDialogs(true, 0)
                    }
                }
                // Cleared after grading so that daan does not match again on the next call.
                activity.daan = ""
                val child = activity.findViewById<GridLayout>(R.id.grid_layout)
                val count = child.childCount - 1
                if (count >= 0) {
                    for (i in 0..count) {
                        val textView = activity.findViewById<GridLayout>(R.id.grid_layout).getChildAt(i) as TextView
                        if (textView.tag != -1) {
                            if (textView.tag.toString()
                                    .toInt() === activity.click_position + 1
                            ) {
                                activity.TEXTVIEW = textView
                                textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                                if (activity.result!![textView.tag.toString().toInt() - 1].state == 0) {
                                    textView.text = ""
                                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                                } else if (activity.result!![textView.tag.toString()
                                        .toInt() - 1].state === 1
                                ) {
                                    textView.setTextColor(Color.parseColor("#333333"))
                                } else {
                                    textView.setTextColor(Color.parseColor("#D65952"))
                                }
                            } else {
                                textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                                if ("对".equals(activity.result!![textView.tag.toString().toInt() - 1].answer) || "错".equals(activity.result!![textView.tag.toString().toInt() - 1].answer)) {
                                    if (activity.result!![textView.tag.toString().toInt() - 1].state == 1) {
                                        if ("对".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "√"
                                            textView.setTextColor(Color.parseColor("#333333"))
                                        } else if ("错".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "×"
                                            textView.setTextColor(Color.parseColor("#333333"))
                                        }
                                    } else if (activity.result!![textView.tag.toString().toInt() - 1].state === 2) {
                                        if ("对".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "√"
                                            textView.setTextColor(Color.parseColor("#D65952"))
                                        } else if ("错".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "×"
                                            textView.setTextColor(Color.parseColor("#D65952"))
                                        }
                                    }
                                } else {
                                    if (activity.result!![textView.tag.toString().toInt() - 1].answer.length >= 1) {
                                        if (activity.result!![textView.tag.toString().toInt() - 1].state === 1) {
                                            textView.text = "" + activity.result!![textView.tag.toString().toInt() - 1].userAnswer
                                            textView.setTextColor(Color.parseColor("#333333"))
                                        } else if (activity.result!![textView.tag.toString().toInt() - 1].state === 2) {
                                            textView.text = "" + activity.result!![textView.tag.toString().toInt() - 1].userAnswer
                                            textView.setTextColor(Color.parseColor("#D65952"))
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            } else {
                activity.submitDialog(0)
            }
        } else if (activity.dx_daan!!.length > 0) {
            if (!activity.result!![activity.click_position].isDid) {
                activity.result!![activity.click_position].userAnswer = activity.dx_daan
                if (activity.result!![activity.click_position].answer.equals(activity.dx_daan)) {
                    activity.result!![activity.click_position].state = 1
                    activity.result!![activity.click_position].isDid = true
                } else {
                    activity.result!![activity.click_position].state = 2
                    activity.result!![activity.click_position].isDid = true
                    activity.failed!!.plus(1).also { activity.failed = it }
                    val ii: Int = if (activity.subject.toInt() == 1 && !"摩托".equals(activity.userType.car_text1)) {
                        11 // 科目一且非摩托车型
                    } else {
                        6
                    }
                    if (activity.failed === ii) {
                        activity.showDialogs(true, 1)
                    } else {
                        activity.showDialogs(true, 0)
                    }
                }
                // Cleared after grading; with all three buffers empty, the next call goes straight
                // to submitDialog(0).
                activity.dx_daan = ""
                val child = activity.findViewById<GridLayout>(R.id.grid_layout)
                val count = child.childCount - 1
                if (count >= 0) {
                    for (i in 0..count) {
                        val textView = activity.findViewById<GridLayout>(R.id.grid_layout).getChildAt(i) as TextView
                        if (textView.tag != -1) {
                            if (textView.tag.toString()
                                    .toInt() === activity.click_position + 1
                            ) {
                                activity.TEXTVIEW = textView
                                textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                                if (activity.result!![textView.tag.toString().toInt() - 1].state == 0) {
                                    textView.text = ""
                                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                                } else if (activity.result!![textView.tag.toString()
                                        .toInt() - 1].state === 1
                                ) {
                                    textView.setTextColor(Color.parseColor("#333333"))
                                } else {
                                    textView.setTextColor(Color.parseColor("#D65952"))
                                }
                            } else {
                                textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                                if ("对".equals(activity.result!![textView.tag.toString().toInt() - 1].answer) || "错".equals(activity.result!![textView.tag.toString().toInt() - 1].answer)) {
                                    if (activity.result!![textView.tag.toString().toInt() - 1].state == 1) {
                                        if ("对".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "√"
                                            textView.setTextColor(Color.parseColor("#333333"))
                                        } else if ("错".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "×"
                                            textView.setTextColor(Color.parseColor("#333333"))
                                        }
                                    } else if (activity.result!![textView.tag.toString().toInt() - 1].state === 2) {
                                        if ("对".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "√"
                                            textView.setTextColor(Color.parseColor("#D65952"))
                                        } else if ("错".equals(activity.result!![textView.tag.toString().toInt() - 1].userAnswer)) {
                                            textView.text = "×"
                                            textView.setTextColor(Color.parseColor("#D65952"))
                                        }
                                    }
                                } else {
                                    if (activity.result!![textView.tag.toString().toInt() - 1].answer.length >= 1) {
                                        if (activity.result!![textView.tag.toString().toInt() - 1].state === 1) {
                                            textView.text = "" + activity.result!![textView.tag.toString().toInt() - 1].userAnswer
                                            textView.setTextColor(Color.parseColor("#333333"))
                                        } else if (activity.result!![textView.tag.toString().toInt() - 1].state === 2) {
                                            textView.text = "" + activity.result!![textView.tag.toString().toInt() - 1].userAnswer
                                            textView.setTextColor(Color.parseColor("#D65952"))
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            } else {
                activity.submitDialog(0)
            }
        } else {
            // With all three buffers empty, nothing is graded and the grid is left untouched.
            activity.submitDialog(0)
        }
        // This tail runs after every branch, including the submitDialog ones, so the answer panel
        // always matches the question at click_position. check_answer is cleared before chooseType
        // receives the correct answer and the stored userAnswer.
        activity.findViewById<TextView>(R.id.check_answer).text = ""
        val answer = activity.result!![activity.click_position].answer

        activity.chooseType(answer, activity.result!![activity.click_position].userAnswer)
        // The question's picture from getPic() is loaded into tupian. Glide.with(activity) ties
        // the request to the activity's lifecycle.
        Glide.with(activity)
            .load(activity.result!![activity.click_position].getPic())
            .into(activity.findViewById<ImageView>(R.id.tupian))

    }
}

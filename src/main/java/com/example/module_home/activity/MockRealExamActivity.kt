/*
 * Runs a timed mock theory exam on one screen. initView parses the question list from
 * userType.exam_questions, inserts a new exam record and builds an answer-card grid whose question
 * cells carry 1-based question numbers as tags. Tapping a cell makes that question current, and
 * chooseType shows judgment, single-choice or multiple-choice controls whose listeners write the
 * pick into check_answer, the current cell and daan, dx_daan or duox_daan. Submitting, through
 * submitDialog or the leave dialog, ends in show2, which scores, saves to the database, sends two
 * score requests and shows the result; state 1 counts as right, 2 as wrong, others as unanswered.
 */
package com.example.module_home.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.GridLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.onClick
import com.example.module_base.ext.onClicks
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.DataBeanDao
import com.example.module_base.greendao.db.DfDataBean
import com.example.module_base.greendao.db.DfDataBeanDao
import com.example.module_base.greendao.db.KaotiBean
import com.example.module_base.greendao.db.KaotiBeanDao
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.view.MyRealExamDialog
import com.example.module_base.view.MyRealExamTrueDialog
import com.example.module_home.R
import com.example.provider.presenter.SubmitScorePresenter
import com.example.provider.presenter.UpdateFractionPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_mock_real_exam.*

class MockRealExamActivity : BaseActivity() {

    //答题卡格子数量
    var sum = 121
    // Counts question cells while initView builds the grid; each question cell's tag is this
    // count, so tags run from 1 up to the number of question cells.
    var position = 0
    //单选 判断
    var daan = ""
    // Current single-choice pick, set by the dx_viewgroup listener and cleared whenever another
    // cell is tapped; daan plays the same role for judgment questions.
    var dx_daan = ""
    // Letters of the checked boxes in box order, rebuilt by every checkbox listener and reset to
    // empty at the end of chooseType.
    var duox_daan = ""
    // show2 parses this with toInt() and subtracts it from the exam length to get the time spent,
    // so it must hold a whole number by the time show2 runs.
    var text_timer1 = ""
    // Set back to false each time showDialogs runs.
    var isShow: Boolean = false
    // Read from the "subject" intent extra through a string template, so a missing extra becomes
    // the text null and every subject.toInt() call would throw NumberFormatException. 1 selects
    // the 科目一 layout; any other number selects the 6-column layout.
    var subject: String = ""

    //点击哪一个
    var click_position: Int = 0

    var failed = 0

    // The exam's questions in card order; index click_position is the question on screen, and each
    // entry's state and userAnswer drive both the grid marks and the score.
    lateinit var result: List<DataBean>
    // The grid cell of the question on screen; answer listeners write the picked mark into it.
    // initView sets it to the cell tagged 1 before any listener is attached.
    lateinit var TEXTVIEW: TextView
    // Exam record inserted in initView; show2 fills in time, fen and list on this same object and
    // updates it.
    lateinit var kaotiBean: KaotiBean


    // Database helpers: dfbandHelp holds DfDataBean rows for wrongly answered questions,
    // husbandHelp the DataBean question rows and tibandHelp the KaotiBean exam records.
    var dfbandHelp = DBManager.newInstance().dfbandHelp
    var husbandHelp = DBManager.newInstance().husbandHelp
    var tibandHelp = DBManager.newInstance().tibandHelp


    /**
     * 设置底部题目
     */
    fun chooseType(answer: String, useranswer: String?) {
        // The kind of control follows the correct answer: 对 or 错 means judgment, any other
        // one-character answer single choice, anything longer multiple choice. The judgment test
        // has to come first because 对 and 错 are one character long. A non-null useranswer is
        // restored into the controls and they are disabled, so an answered question cannot be
        // changed; null leaves them enabled.
        if (answer == "对" || answer == "错") {

            tmlx.text = "操作提示：判断题"
            tsy.text = "本题为判断题，请判断对错！"
            // Any listener set by an earlier call is still attached, so clearCheck and the
            // restoring isChecked below already run it, writing into check_answer, TEXTVIEW and
            // daan; callers point TEXTVIEW at the new cell first so the restored mark lands there.
            pd_viewgroup.clearCheck()
            pd_viewgroup.visibility = View.VISIBLE
            line_checked.visibility = View.GONE
            dx_viewgroup.visibility = View.GONE

            if (useranswer != null) {
                if (useranswer == "对") {
                    findViewById<RadioButton>(R.id.pd_btn1).isChecked = true
                } else if (useranswer == "错") {
                    findViewById<RadioButton>(R.id.pd_btn2).isChecked = true
                }
                pd_btn1.isEnabled = false
                pd_btn2.isEnabled = false
            } else {
                pd_btn1.isEnabled = true
                pd_btn2.isEnabled = true
            }

            // Replaces the earlier listener; the checked button maps to √, × or empty for the
            // display and to 对, 错 or empty in daan.
            findViewById<RadioGroup>(R.id.pd_viewgroup)
                .setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == R.id.pd_btn1) {
                        check_answer.text = "√"
                        TEXTVIEW?.text = "√"
                        daan = "对"

                    } else if (checkedId == R.id.pd_btn2) {
                        check_answer.text = "×"
                        TEXTVIEW?.text = "×"
                        daan = "错"
                    } else {
                        check_answer.text = ""
                        TEXTVIEW?.text = ""
                        daan = ""
                    }

                }

        } else if (answer.length == 1) {
            tmlx.text = "操作提示：单选题"
            tsy.text = "请在备选答案中选择你认为正确的答案！"
            dx_viewgroup.visibility = View.VISIBLE
            pd_viewgroup.visibility = View.GONE
            line_checked.visibility = View.GONE
            // Clears the previous pick before restoring; a stored value other than A to D,
            // including null, leaves no button checked.
            dx_viewgroup.clearCheck()
            when (useranswer) {
                "A" -> {
                    findViewById<RadioButton>(R.id.btn1).isChecked = true
                }
                "B" -> {
                    findViewById<RadioButton>(R.id.btn2).isChecked = true
                }
                "C" -> {
                    findViewById<RadioButton>(R.id.btn3).isChecked = true
                }
                "D" -> {
                    findViewById<RadioButton>(R.id.btn4).isChecked = true
                }
            }

            if (useranswer != null) {
                btn1.isEnabled = false
                btn2.isEnabled = false
                btn3.isEnabled = false
                btn4.isEnabled = false
            } else {
                btn1.isEnabled = true
                btn2.isEnabled = true
                btn3.isEnabled = true
                btn4.isEnabled = true
            }

            // Buttons btn1 to btn4 map to A to D in check_answer, TEXTVIEW and dx_daan; a cleared
            // group gives an empty string everywhere.
            findViewById<RadioGroup>(R.id.dx_viewgroup)
                .setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == R.id.btn1) {
                        check_answer.text = "A"
                        TEXTVIEW?.text = "A"
                        dx_daan = "A"
                    } else if (checkedId == R.id.btn2) {
                        check_answer.text = "B"
                        TEXTVIEW?.text = "B"
                        dx_daan = "B"
                    } else if (checkedId == R.id.btn3) {
                        check_answer.text = "C"
                        TEXTVIEW?.text = "C"
                        dx_daan = "C"
                    } else if (checkedId == R.id.btn4) {
                        check_answer.text = "D"
                        TEXTVIEW?.text = "D"
                        dx_daan = "D"
                    } else {
                        check_answer.text = ""
                        TEXTVIEW?.text = ""
                        dx_daan = ""
                    }
                }
        } else {
            tmlx.text = "操作提示：多选题"
            tsy.text = "本题为多选题，请在备选答案中选择多个你认为正确的答案！"
            line_checked.visibility = View.VISIBLE
            pd_viewgroup.visibility = View.GONE
            dx_viewgroup.visibility = View.GONE

            // Unchecking the boxes fires the listeners of boxes that were checked, left from an
            // earlier multiple-choice question, which set those tags to Z before the stored answer
            // is restored.
            findViewById<CheckBox>(R.id.check_btn1).isChecked = false
            findViewById<CheckBox>(R.id.check_btn2).isChecked = false
            findViewById<CheckBox>(R.id.check_btn3).isChecked = false
            findViewById<CheckBox>(R.id.check_btn4).isChecked = false
            if (useranswer != null) {
                Log.e("click_position_u", useranswer)
                // The contains tests check each letter separately, so a stored CA checks the first
                // and third boxes regardless of letter order.
                val shunxv = shunxv(useranswer)
                if (shunxv.contains("A")) {
                    Log.e("click_position_ua", useranswer)
                    findViewById<CheckBox>(R.id.check_btn1).isChecked = true
                }
                if (shunxv.contains("B")) {
                    Log.e("click_position_ub", useranswer)
                    findViewById<CheckBox>(R.id.check_btn2).isChecked = true
                }
                if (shunxv.contains("C")) {
                    Log.e("click_position_uC", useranswer)
                    findViewById<CheckBox>(R.id.check_btn3).isChecked = true
                }
                if (shunxv.contains("D")) {
                    Log.e("click_position_ud", useranswer)
                    findViewById<CheckBox>(R.id.check_btn4).isChecked = true

                }
                check_btn1.isEnabled = false
                check_btn2.isEnabled = false
                check_btn3.isEnabled = false
                check_btn4.isEnabled = false
            } else {
                check_btn1.isEnabled = true
                check_btn2.isEnabled = true
                check_btn3.isEnabled = true
                check_btn4.isEnabled = true
            }


            // Each box keeps its letter in its tag while checked and Z while unchecked; every
            // listener joins the four tags in box order and removes the Z's. Example: tags A, Z,
            // C, Z join to AZCZ and give AC, which goes to check_answer, duox_daan and TEXTVIEW.
            findViewById<CheckBox>(R.id.check_btn1).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    findViewById<CheckBox>(R.id.check_btn1).tag = "A"

                } else {
                    findViewById<CheckBox>(R.id.check_btn1).tag = "Z"
                }
                val obj = findViewById<CheckBox>(R.id.check_btn1).tag
                val obj2 =
                    findViewById<CheckBox>(R.id.check_btn2).tag
                val obj3 =
                    findViewById<CheckBox>(R.id.check_btn3).tag
                val obj4 =
                    findViewById<CheckBox>(R.id.check_btn4).tag
                // The leading empty string makes + build text from the four tag objects.
                val checkad = "" + obj + obj2 + obj3 + obj4
                var checked = checkad.replace("Z", "")
                check_answer.text = checked
                duox_daan = checked
                TEXTVIEW?.text = checked
            }
            findViewById<CheckBox>(R.id.check_btn2).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    findViewById<CheckBox>(R.id.check_btn2).tag = "B"
                } else {
                    findViewById<CheckBox>(R.id.check_btn2).tag = "Z"
                }
                val obj = findViewById<CheckBox>(R.id.check_btn1).tag
                val obj2 =
                    findViewById<CheckBox>(R.id.check_btn2).tag
                val obj3 =
                    findViewById<CheckBox>(R.id.check_btn3).tag
                val obj4 =
                    findViewById<CheckBox>(R.id.check_btn4).tag
                val checkad = "" + obj + obj2 + obj3 + obj4
                var checked = checkad.replace("Z", "")
                check_answer.text = checked
                duox_daan = checked
                TEXTVIEW?.text = checked
            }
            findViewById<CheckBox>(R.id.check_btn3).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    findViewById<CheckBox>(R.id.check_btn3).tag = "C"

                } else {
                    findViewById<CheckBox>(R.id.check_btn3).tag = "Z"
                }
                val obj = findViewById<CheckBox>(R.id.check_btn1).tag
                val obj2 =
                    findViewById<CheckBox>(R.id.check_btn2).tag
                val obj3 =
                    findViewById<CheckBox>(R.id.check_btn3).tag
                val obj4 =
                    findViewById<CheckBox>(R.id.check_btn4).tag
                val checkad = "" + obj + obj2 + obj3 + obj4
                var checked = checkad.replace("Z", "")
                check_answer.text = checked
                duox_daan = checked
                TEXTVIEW?.text = checked
            }
            findViewById<CheckBox>(R.id.check_btn4).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    findViewById<CheckBox>(R.id.check_btn4).tag = "D"
                } else {
                    findViewById<CheckBox>(R.id.check_btn4).tag = "Z"
                }
                val obj = findViewById<CheckBox>(R.id.check_btn1).tag
                val obj2 =
                    findViewById<CheckBox>(R.id.check_btn2).tag
                val obj3 =
                    findViewById<CheckBox>(R.id.check_btn3).tag
                val obj4 =
                    findViewById<CheckBox>(R.id.check_btn4).tag
                val checkad = "" + obj + obj2 + obj3 + obj4
                var checked = checkad.replace("Z", "")
                check_answer.text = checked
                duox_daan = checked
                TEXTVIEW?.text = checked
            }
        }
        // Restoring a stored multiple choice above refilled duox_daan; a question is shown with
        // no pending multiple choice, so the graders don't read the earlier one.
        duox_daan = ""

    }


    // Copies a share link carrying user_2's phone to the clipboard as plain text and confirms with
    // a toast; with user_2 null the link holds the text null.
    fun putTextIntoClip(context: Context) {
        val invItecode = "http://share.example/h5/share/jiakao.html?token=${user_2?.phone}"
        //获取剪贴板管理器：
        val cm: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        cm.setPrimaryClip(ClipData.newPlainText("驾考理论", invItecode))
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }

    // Confirming the leave dialog counts as handing in: it counts questions with state 1, doubles
    // the count for subject 4 or for subject 1 with car_text1 摩托, and passes it to show2 as the
    // displayed score. The doubled cards have 50 questions, so they score out of 100 like the
    // 100-question card; 45 right in subject 4 gives 90.
    fun scrollingBullets() {
        val myRealExamTrueDialog = MyRealExamTrueDialog(this, com.example.module_user.R.style.MyDialog)
        myRealExamTrueDialog.setTitle("考试确认窗口")
        myRealExamTrueDialog.setMessage("若您离开考试页面，则视为自动交卷，\n请确认是否离开？")
        myRealExamTrueDialog.setYesOnclickListener("确认离开") {
            var where = 0
            for (i in 0 until result.size) {
                if (result[i].state == 1) {
                    where++
                }
            }
            if (subject.toInt() == 4) {
                where *= 2
            } else if (subject.toInt() == 1 && "摩托" == userType.car_text1) {
                where *= 2
            }
            show2(where, subject)
            myRealExamTrueDialog.dismiss()

        }
        myRealExamTrueDialog.setNoOnclickListener("继续答题") {
            myRealExamTrueDialog.dismiss()
        }
        myRealExamTrueDialog.show()
    }

    // right is used only for the result dialog and share text; the score saved and submitted is
    // recomputed here from result with the same doubling rule. The method then records time and
    // score on the exam record, updates each question's stored state, copies wrong answers into
    // the DfDataBean table, sends the recent-score history and this exam's score, and shows the
    // result dialog.
    fun show2(right: Int, subject: String) {

        var correct = 0
        for (i in 0 until result.size) {
            if (result[i].state == 1) {
                correct += 1
            }
        }
        var where = correct
        if (subject.toInt() == 4) {
            where *= 2
        } else if (subject.toInt() == 1 && "摩托" == userType.car_text1) {
            where *= 2
        }
        //获取总时间
        val time = if (subject.toInt() == 5) {
            // For subjects other than 5 this picks the same length initView starts its timer with:
            // 1801000 for 摩托, 2701000 otherwise; subject 5 is checked first and uses 网约车 to
            // choose.
            if ("网约车" == userType.car_text1) {
                3601000
            } else {
                2701000
            }
        } else if ("摩托" == userType.car_text1) {
            1801000
        } else {
            2701000
        }
        val totalTime = text_timer1

        // Time spent is the exam length minus text_timer1: its quotient by 60000 gives the 分 part
        // and the remainder divided by 1000 the 秒 part. Example: 2701000 minus 2101000 is 600000,
        // which gives 10分0秒.
        val value: String = DecimalFormat("##.##").format(
            (time - totalTime.toInt()) % 60000 / 1000
        )
        val time1: String =
            "" + ((time - totalTime.toInt()) / 60000).toString() + "分" + value + "秒"


        // Stores time, score and per-question answers on the record inserted in initView and
        // writes it back.
        kaotiBean.time = time1
        kaotiBean.fen = where
        kaotiBean.list = result
        tibandHelp.update(kaotiBean)

        // For each question, the DataBean row matching course, type and id is updated if one
        // exists: favorites becomes true unless the question is right, so unanswered questions are
        // flagged too, and isDid is set for every question in the list.
        kaotiBean.list.forEach {
            val queryBuilder = husbandHelp.queryBuilder()
            val where1 = queryBuilder.where(
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Type.eq(userType?.car_text),
                DataBeanDao.Properties.Id.eq(it.id)
            )
            val build = where1.build()
            val list = build.list()

            if (list.size > 0) {
                val infoBean = list[0]
                infoBean.favorites = !(it.state == 1)
                infoBean.isDid = true
                infoBean.userAnswer = it.userAnswer
                infoBean.state = it.state
                husbandHelp.update(infoBean)
            }

            // Only questions with state 2 reach the DfDataBean table, updating a matching row or
            // inserting a new one.
            if (it.state == 2) {
                val uery = dfbandHelp.queryBuilder()
                    .where(
                        DfDataBeanDao.Properties.Course.eq(subject.toInt()),
                        DfDataBeanDao.Properties.Type.eq(userType?.car_text),
                        DfDataBeanDao.Properties.Id.eq(it.id)
                    )
                    .build()
                val list1 = uery.list()

                if (list1.size > 0) {
                    val infoBean = list1[0]
                    infoBean.favorites = !(it.state == 1)
                    infoBean.isDid = true
                    infoBean.userAnswer = it.userAnswer
                    infoBean.state = it.state
                    dfbandHelp.update(infoBean)
                } else {
                    // Converts the DataBean to a DfDataBean through JSON, so values carry over by
                    // matching field names and fields DfDataBean lacks are dropped.
                    val dfDataBean = Gson().toJson(it)
                    val shenbaoLbBean = Gson().fromJson(dfDataBean, DfDataBean::class.java)

                    shenbaoLbBean.favorites = !(it.state == 1)
                    shenbaoLbBean.isDid = true
                    shenbaoLbBean.userAnswer = it.userAnswer
                    shenbaoLbBean.state = it.state
                    dfbandHelp.insertOrUpdate(shenbaoLbBean)
                }
            }
        }


        // Loads every exam record for this type and course, including the one just updated, to
        // build the score history.
        val queryBuilder = tibandHelp.queryBuilder()

        val where1 = queryBuilder
            .where(
                KaotiBeanDao.Properties.Type.eq(userType?.car_text),
                KaotiBeanDao.Properties.Course.eq(subject.toInt())
            )
            .build()

        val list = where1.list()

        val tim = ArrayList<KaotiBean>()

        // Keeps the last 10 exam records with a non-blank time, in query order. This includes the
        // current one, whose time was set and saved above.
        var is5 = 0
        for (i in list.size - 1 downTo 0) {
            if (!list[i].time.isNullOrBlank()) {
                tim.add(0, list[i])
                is5++
            }
            if (is5 >= 10) {
                break
            }
        }

        // The two reversals cancel: tim holds the kept records in query order, reversed is tim
        // back to front, and the loop below reads reversed from its end. Example: tim r1, r2, r3
        // gives reversed r3, r2, r1, read as r1, r2, r3.
        val reversed = tim.reversed()

        val map = HashMap<String, String>()
        var time5 = reversed.size
        var fen = ""
        var dates = ""
        // Takes at most 10 records, each value followed by a comma; dates lose the newline the
        // record's date format puts between day and time.
        for (i in 0 until 10) {
            if (time5 > 0) {
                time5 -= 1
                fen = "$fen${reversed[time5].fen},"
                dates = "$dates${reversed[time5].date.replace("\n", "")},"
            } else {
                break
            }
        }

        map["token"] = "${user_2!!.token}"
        // substring drops the trailing comma; if no record with a time were found the strings
        // would be empty and substring(0, -1) would throw, so the current record must come back
        // from the query. The date text turns yyyy年MM月dd日HH:mm:ss into yyyy-MM-dd HH:mm:ss.
        map["score"] = fen.substring(0, fen.length - 1)
        map["course"] = "$subject"
        map["type"] = "${userType.car_text}"
        map["date"] = dates.substring(0, dates.length - 1)
            .replace("年", "-")
            .replace("月", "-")
            .replace("日", " ")
        // Sends the history; this map and the score map below both go through getAES before the
        // request.
        UpdateFractionPresenter(UpdateFractionCallback()).reqeust(getAES(map))

        // Sends this exam's score, using the recomputed where rather than right, with the time
        // spent and all questions serialized as JSON.
        val map1 = HashMap<String, String>()
        map1["token"] = "${user_2!!.token}"
        map1["score"] = "$where"
        map1["timeCost"] = "$time1"
        map1["type"] = "${userType.car_text}"
        map1["course"] = "$subject"
        map1["json"] = "${Gson().toJson(result)}"
        SubmitScorePresenter(SubmitScoreCallback()).reqeust(getAES(map1))

        // Both subject branches below build the same messages and share text, so only right
        // decides between 合格 and 不及格.
        val myExamTrueDialog = MyRealExamTrueDialog(this, com.example.module_user.R.style.MyDialog)
        myExamTrueDialog.setTitle("信息提示")
        myExamTrueDialog.setStart(true)
        var share = ""
        if (subject.toInt() == 1) {
            // The pass mark is 90 and above (合格标准：90分及格 on the mock-exam screen), so a
            // score of exactly 90 passes.
            if (right >= 90) {
                myExamTrueDialog.setMessage("""驾考理论考生
您本次模拟考试得分${right}分。合格！""")
            } else {
                myExamTrueDialog.setMessage("""驾考理论考生
您本次模拟考试得分${right}分。不及格！祝您下次考试成功""")
            }
            share = "我模拟考试得分" + right + "分。快来看看你能考多少吧！"
        } else {
            if (right >= 90) {
                myExamTrueDialog.setMessage("""驾考理论考生
您本次模拟考试得分${right}分。合格！""")
            } else {
                myExamTrueDialog.setMessage("""驾考理论考生
您本次模拟考试得分${right}分。不及格！祝您下次考试成功""")
            }
            share = "我模拟考试得分" + right + "分。快来看看你能考多少吧！"
        }

        // Sharing closes the result dialog and opens a bottom sheet from R.layout.ceshi with five
        // targets; the four WeChat and QQ handlers get the share text, the link handler only the
        // sheet.
        myExamTrueDialog.setYesOnclickListener("分享成绩") {
            if (!this.isFinishing) {
                myExamTrueDialog.dismiss()
            }
            val bottomDialog = Dialog(this, R.style.BottomDialog)
            val inflate = LayoutInflater.from(this).inflate(R.layout.ceshi, null)
            bottomDialog.setContentView(inflate)
            inflate.findViewById<View>(R.id.wx).onClick(ShareWxCallback(this, bottomDialog, inflate, share))
            inflate.findViewById<View>(R.id.wxk).onClick(ShareWxkCallback(this, bottomDialog, inflate, share))
            inflate.findViewById<View>(R.id.qq).onClick(ShareQqCallback(this, bottomDialog, inflate, share))
            inflate.findViewById<View>(R.id.qqk).onClick(ShareQqkCallback(this, bottomDialog, inflate, share))
            inflate.findViewById<View>(R.id.link).onClick(ShareLinkCallback(this, bottomDialog))
            // Stretches the sheet to the screen width before it is placed at the bottom of the
            // window.
            val layoutParams = inflate.layoutParams
            layoutParams.width = resources.displayMetrics.widthPixels
            inflate.layoutParams = layoutParams
            //  获取Window对象
            val window = bottomDialog.window
            // 将显示的位置设置为底部，配合 inflate.layoutParams.width = resources.displayMetrics.widthPixels 设置宽度为全屏

            window!!.setGravity(Gravity.BOTTOM)//显示的位置
            window!!.setWindowAnimations(R.style.BottomDialog_Animation)//动画
            bottomDialog.setCancelable(true)
            // These isFinishing checks, like those around the result dialog, keep dialogs from
            // being shown or dismissed once the activity is finishing.
            if (!this.isFinishing) {
                bottomDialog.show()
            }
        }


        myExamTrueDialog.setNoOnclickListener(
            "关闭"
        ) {
            if (!this.isFinishing) {
                myExamTrueDialog.dismiss()
            }
            // Closing removes this activity through getInstance() before finishing it.
            this.getInstance().removeActivity(this)
            this.finish()
        }
        if (!this.isFinishing) {
            myExamTrueDialog.show()
        }
    }


    /**
     * 点击查看自己的回答和正确答案
     */
    fun showDialogs(b: Boolean, type: Int) {
        // Shows the question at click_position with its options, picture, correct answer and user
        // answer. With b true, 确定 also opens submitDialog, passing 1 on when type is 1 and 0 for
        // any other type; with b false it only closes. The grid click uses the false form for
        // questions already answered wrongly.
        isShow = false
        if (b) {
            val myRealExamDialog = MyRealExamDialog(this, com.example.module_user.R.style.MyDialog)
            myRealExamDialog.setTitle("错题学习")
            myRealExamDialog.setMessage("" + (click_position + 1) + "." + result[click_position].question + '\n' + result[click_position].option1 + '\n' + result[click_position].option2 + '\n'
                    + result[click_position].option3 + '\n' + result[click_position].option4)
            myRealExamDialog.setMessageImage("" + result[click_position].pic)
            // Only the judgment words 对 and 错 are mapped to √ and ×; letter answers are shown as
            // stored.
            val trueAnswer: String =
                if (result[click_position].answer == "对") "√" else if (result[click_position].answer == "错") "×" else result[click_position].answer
            val myAnswer: String =
                if (result[click_position].userAnswer == "对") "√" else if (result[click_position].userAnswer == "错") "×" else result[click_position].userAnswer
            myRealExamDialog.setAnswer("正确答案：$trueAnswer , 您的答案：$myAnswer")

            // 获取Window对象
            val window: Window = myRealExamDialog.window!!
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(com.example.module_user.R.style.MyDialog)

            // Zero decor padding with MATCH_PARENT width lets the dialog span the whole screen
            // width.
            window.getDecorView().setPadding(
                0, 0, 0, 0
            )
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            myRealExamDialog.setYesOnclickListener(
                "确定"
            ) {
                if (1 == type) {
                    submitDialog(1)
                } else {
                    submitDialog(0)
                }
                if (!this.isFinishing) {
                    myRealExamDialog.dismiss()

                }
                myRealExamDialog.dismiss()
            }
            myRealExamDialog.show()
        } else {

            // Same dialog as above, but 确定 only dismisses it.
            val myRealExamDialog = MyRealExamDialog(this, com.example.module_user.R.style.MyDialog)
            myRealExamDialog.setTitle("错题学习" )
            myRealExamDialog.setMessage("" + (click_position + 1) + "." + result[click_position].question + '\n' + result[click_position].option1 + '\n' + result[click_position].option2 + '\n'
                    + result[click_position].option3 + '\n' + result[click_position].option4)

            myRealExamDialog.setMessageImage("" + result[click_position].pic)

            val trueAnswer: String =
                if (result[click_position].answer == "对") "√" else if (result[click_position].answer == "错") "×" else result[click_position].answer
            val myAnswer: String =
                if (result[click_position].userAnswer == "对") "√" else if (result[click_position].userAnswer == "错") "×" else result[click_position].userAnswer
            myRealExamDialog.setAnswer("正确答案：$trueAnswer , 您的答案：$myAnswer")

            val window: Window = myRealExamDialog.window!!
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(com.example.module_user.R.style.MyDialog)

            window.getDecorView().setPadding(
                0, 0, 0, 0
            )
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            myRealExamDialog.setYesOnclickListener("确定") {
                myRealExamDialog.dismiss()
            }
            myRealExamDialog.show()


        }
    }

    // Sorts the characters of useranswer: split("") gives one piece per character plus an empty
    // piece at each end, sorting moves the empty pieces first, and joining with commas then
    // deleting the commas drops them. Example: CA splits into empty, C, A, empty, sorts to empty,
    // empty, A, C, and returns AC.
    private fun shunxv(useranswer: String): String {
        val mutableList = useranswer.split("").toMutableList()
        mutableList.sort()
        var left = ""
        for (i in mutableList.indices) {
            left += "${mutableList[i]},"
        }
        left = left.replace(",", "")
        return left
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mock_real_exam)
        // Keeps the screen on while the exam is open.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    fun submitDialog(type: Int) {
        // Counts state 1 as right and state 2 as wrong; everything else is reported as unanswered.
        // Example: 50 questions with 30 right and 5 wrong report 15 unanswered. Type 1 changes
        // only the title to the fail notice.
        var right = 0
        var wrong = 0
        result.forEach {
            if (it.state == 1) {
                right += 1
            } else if (it.state == 2) {
                wrong += 1
            }
        }

        val myRealExamTrueDialog = MyRealExamTrueDialog(this, com.example.module_user.R.style.MyDialog)
        if (type == 1) {
            myRealExamTrueDialog.setTitle("考试不及格提示")
        } else {
            myRealExamTrueDialog.setTitle("考试确认窗口")
        }
        myRealExamTrueDialog.setMessage(
            " 操作提示:\n你当前考试答对" + (right) + "题" + "，答错" + wrong + "题"
                    + "，未答" + (result.size - right - wrong) + "题"
                    + "\n1、点击【确认交卷】,将提交考试成绩，考试结束！"
                    + "\n2、点击【继续考试】，将关闭本窗口，继续考试！"
        )

        // Here the yes button continues the exam and the no button 确认交卷 submits.
        myRealExamTrueDialog.setYesOnclickListener("继续考试") {
            myRealExamTrueDialog.dismiss()
        }
        myRealExamTrueDialog.setNoOnclickListener("确认交卷") {
            // Same doubling rule as the leave dialog, applied before show2 gets the score.
            if (subject.toInt() == 4) {
                right *= 2
            } else if (subject.toInt() == 1 && "摩托" == userType.car_text1) {
                right *= 2
            }
            show2(right, subject)
            myRealExamTrueDialog.dismiss()
        }
        myRealExamTrueDialog.show()


    }

    // Back opens the leave confirmation instead of closing; returning true for every key code
    // means no key reaches the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            scrollingBullets()

        }
        return true
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    // Sets up the exam screen in order: subject, questions, grid size, exam record, user info,
    // grid cells, question 1, timer and buttons.
    override fun initView() {
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        subject = "${intent.getStringExtra("subject")}"

        //题目
        val gson1 = userType.exam_questions
        val type = object : TypeToken<ArrayList<DataBean>>() {}.type
        // A null parse result throws at once. The grid assumes result holds at least as many
        // questions as question cells, 50 or 100, because every tap indexes it by tag minus one.
        result = Gson().fromJson<MutableList<DataBean>>(gson1, type)
            ?: throw NullPointerException("null cannot be cast to non-null type java.util.ArrayList<com.example.module_base.greendao.db.DataBean>")

        // car_text must be non-null here; !! throws otherwise.
        val carText = userType.car_text!!
        val content: String
        val cates: Int
        // Grid sizes: 66 cells in 6 columns make 11 rows of 6, and 121 cells in 11 columns make 11
        // rows of 11, matching rowCount 11. The first row and first column hold labels, leaving 50
        // or 100 question cells.
        if (subject.toInt() == 1) {
            subjects.text = "科目：科目一"
            if ("摩托" == userType.car_text1) {
                sum = 66
                grid_layout.columnCount = 6
            } else {
                sum = 121
                grid_layout.columnCount = 11
            }
            grid_layout.rowCount = 11
            content = "科目一模拟考试"
            cates = 1

        } else {
            sum = 66
            grid_layout.columnCount = 6
            grid_layout.rowCount = 11
            subjects.text = "科目：科目四"
            content = "科目四模拟考试"
            cates = 4
        }
        // The pattern puts a newline between day and time; show2 strips it and rewrites 年, 月 and 日
        // before sending the dates.
        val sdf = SimpleDateFormat("yyyy年MM月dd日\nHH:mm:ss")
        val date = Date(System.currentTimeMillis())

        kaotiBean = KaotiBean(
            "",
            sdf.format(date),
            0,
            cates,
            carText,
            0,
            content,
            result
        )
        // Inserted now so show2 can update this record and find it in its history query.
        tibandHelp.insert(kaotiBean)

        // Any sex value other than 1 is shown as 女.
        sex.text = if (user_2!!.sex != 1) {
            "性别：女"
        } else {
            "性别：男"//1男
        }
        typea.text = "类型：" + userType.car_text1


        // With no picture, a default avatar is chosen by the same sex rule; all three loads crop
        // the image to a circle.
        val picture = user_2!!.picture
        if (picture == null || picture.isEmpty()) {
            if (user_2!!.sex != 1) {
                Glide.with(this).load(resources.getDrawable(R.drawable.ic_wd_tx_n, null))
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(touxiangs)
            } else {
                Glide.with(this).load(resources.getDrawable(R.drawable.ic_wd_tx, null))
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(touxiangs)
            }
        } else {
            Glide.with(this).load(user_2!!.picture)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(touxiangs)
        }


        // Question 1 is shown first, so there is no previous question to step back to.
        last_question.isEnabled = false

        // Cells are numbered i from 1. Label cells get tag -1 and the header color; every other
        // cell gets the next question number as its tag. In the 6-column layouts the labels are i
        // 1 to 6 plus each row start 7, 13 up to 61, so the remaining 50 cells become questions 1
        // to 50.
        for (i in 1..sum) {
            val textView = TextView(this)
            val params = GridLayout.LayoutParams()
            // Weight 1 on both specs with width and height 0 shares the grid's space equally among
            // the cells; the 1-pixel right and bottom margins leave thin gaps.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            params.rightMargin = 1
            params.bottomMargin = 1
            params.width = 0
            params.height = 0
            textView.gravity = Gravity.CENTER
            textView.textSize = 12f
            if (subject.toInt() == 1) {
                if ("摩托" == userType.car_text1) {
                    if (i == 1) {
                        textView.text = "题目"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (2 <= i && i < 7) {
                        textView.text = "${i - 1}列"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (i == 7) {
                        textView.text = "1行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (i == 13) {
                        textView.text = "2行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (i == 19) {
                        textView.text = "3行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (i == 25) {
                        textView.text = "4行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (i == 31) {
                        textView.text = "5行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (i == 37) {
                        textView.text = "6行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (i == 43) {
                        textView.text = "7行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (i == 49) {
                        textView.text = "8行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (i == 55) {
                        textView.text = "9行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else if (i == 61) {
                        textView.text = "10行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                    } else {
                        // The 50th question cell arrives with position 49 and raises it to 50, so
                        // with exactly 50 question cells the return is never reached; an extra
                        // question cell would leave initView at once, skipping the remaining
                        // setup.
                        if (position > 49) {
                            return
                        } else position++
                        textView.tag = position
                        // Question 1's cell starts as the current cell and as TEXTVIEW.
                        if (position == 1) {
                            TEXTVIEW = textView
                            textView.setTextColor(Color.parseColor("#FFFFFF"))
                            textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                        } else {
                            textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            textView.setTextColor(Color.parseColor("#333333"))
                        }
                    }
                } else {
                    // For 11 columns the row starts are i 12, 23 up to 111, 11 apart; each label
                    // subtracts a growing offset to get 1 to 10, e.g. 45 minus 41 gives 4行 and 111
                    // minus 101 gives 10行.
                    if (i == 1) {
                        textView.text = "题目"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (2 <= i && i < 12) {
                        textView.text = "${i - 1}列"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (i == 12) {
                        textView.text = "${i - 11}行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (i == 23) {
                        textView.text = "${i - 21}行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (i == 34) {
                        textView.text = "${i - 31}行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (i == 45) {
                        textView.text = "${i - 41}行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (i == 56) {
                        textView.text = "${i - 51}行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (i == 67) {
                        textView.text = "${i - 61}行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (i == 78) {
                        textView.text = "${i - 71}行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (i == 89) {
                        textView.text = "${i - 81}行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (i == 100) {
                        textView.text = "${i - 91}行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else if (i == 111) {
                        textView.text = "${i - 101}行"
                        textView.tag = -1
                        textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                        textView.textSize = 9F
                    } else {
                        // 100 question cells fill the 11-column grid with tags 1 to 100; the same
                        // early-return limit applies at 99.
                        if (position > 99) {
                            return
                        } else position++
                        textView.tag = position
                        if (position == 1) {
                            TEXTVIEW = textView
                            textView.setTextColor(Color.parseColor("#FFFFFF"))
                            textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                        } else {
                            textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            textView.setTextColor(Color.parseColor("#333333"))
                        }
                    }
                }
            } else {
                // Other subjects reuse the 6-column labels and the 50-question limit.
                if (i == 1) {
                    textView.text = "题目"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (2 <= i && i < 7) {
                    textView.text = "${i - 1}列"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (i == 7) {
                    textView.text = "1行"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (i == 13) {
                    textView.text = "2行"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (i == 19) {
                    textView.text = "3行"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (i == 25) {
                    textView.text = "4行"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (i == 31) {
                    textView.text = "5行"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (i == 37) {
                    textView.text = "6行"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (i == 43) {
                    textView.text = "7行"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (i == 49) {
                    textView.text = "8行"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (i == 55) {
                    textView.text = "9行"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else if (i == 61) {
                    textView.text = "10行"
                    textView.tag = -1
                    textView.setBackgroundColor(Color.parseColor("#56ACF2"))
                } else {
                    if (position > 49) {
                        return
                    } else position++
                    textView.tag = position
                    if (position == 1) {
                        TEXTVIEW = textView
                        textView.setTextColor(Color.parseColor("#FFFFFF"))
                        textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                    } else {
                        textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        textView.setTextColor(Color.parseColor("#333333"))
                    }
                }
            }

            textView.setOnClickListener {
                // Label cells carry tag -1 and ignore taps.
                if (textView.tag == null || textView.tag == -1) {
                    return@setOnClickListener
                }
                // Tag minus one gives the result index; the previous-question button is disabled
                // on the first question and the next-question button on the last, index 49 or 99
                // depending on layout.
                click_position = textView.tag.toString().toInt() - 1
                findViewById<Button>(R.id.last_question).isEnabled = click_position != 0
                if (subject.toInt() == 1) {
                    if ("摩托" == userType.car_text1) {
                        findViewById<Button>(R.id.next_question).isEnabled =
                            click_position != 49
                    } else {
                        findViewById<Button>(R.id.next_question).isEnabled =
                            click_position != 99
                    }
                } else {
                    findViewById<Button>(R.id.next_question).isEnabled =
                        click_position != 49
                }

                // A question already answered wrongly opens the review dialog in its
                // non-submitting form; the screen still switches to that question below.
                if (result[click_position].isDid) {
                    if (result[click_position].state == 2) {
                        showDialogs(false, 0)

                    }
                }
                textView.setBackgroundColor(Color.parseColor("#56ACF4"))
                timu.text =
                    "" + (click_position + 1) + "." + result[click_position].question + "\n\n" + result[click_position].option1 + '\n' + result[click_position].option2 + '\n' + result[click_position].option3 + '\n' + result[click_position].option4
                Glide.with(this).load(result[click_position].pic).into(tupian)
                // Pending judgment and single-choice picks are dropped when moving to another
                // question.
                daan = ""
                dx_daan = ""

                // If the previously current question is still at state 0, its cell text is
                // cleared, removing any mark a pick wrote there.
                if (result[TEXTVIEW.tag.toString().toInt() - 1].state == 0) TEXTVIEW.text = ""
                // TEXTVIEW has to point at the tapped cell before chooseType, because the restore
                // in chooseType fires the answer listeners, which write into TEXTVIEW.
                TEXTVIEW = textView
                val answer = result[click_position]!!.answer
                chooseType(answer = answer, useranswer = result[click_position].userAnswer)



                // Repaints every question cell. The others get the default background and, when
                // answered, show √, × or the stored letters in the normal text color for state 1
                // and the wrong-answer color for state 2; unanswered cells keep their text. The
                // tapped cell gets the current color, becomes TEXTVIEW again and takes its text
                // color from its state.
                for (i in 0 until grid_layout.childCount) {
                    val intt = (grid_layout.getChildAt(i) as TextView)
                    if (intt.tag != -1) {
                        if (intt.tag.toString().toInt() != (click_position + 1)) {
                            intt.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            // Judgment questions show √ or × from userAnswer; any other non-empty
                            // answer shows the stored userAnswer itself.
                            if (result[intt.tag.toString().toInt() - 1].answer == "对" || result[intt.tag.toString()
                                    .toInt() - 1].answer == "错"
                            ) {
                                if (result[intt.tag.toString().toInt() - 1].state == 1) {
                                    if (result[intt.tag.toString()
                                            .toInt() - 1].userAnswer == "对"
                                    ) {
                                        intt.text = "√"
                                        intt.setTextColor(Color.parseColor("#333333"))
                                    } else if (result[intt.tag.toString()
                                            .toInt() - 1].userAnswer == "错"
                                    ) {
                                        intt.text = "×"
                                        intt.setTextColor(Color.parseColor("#333333"))
                                    }
                                } else if (result[intt.tag.toString()
                                        .toInt() - 1].state == 2
                                ) {
                                    if (result[intt.tag.toString()
                                            .toInt() - 1].userAnswer == "对"
                                    ) {
                                        intt.text = "√"
                                        intt.setTextColor(Color.parseColor("#D65952"))
                                    } else if (result[intt.tag.toString()
                                            .toInt() - 1].userAnswer == "错"
                                    ) {
                                        intt.text = "×"
                                        intt.setTextColor(Color.parseColor("#D65952"))
                                    }
                                }
                            } else if (result[intt.tag.toString()
                                    .toInt() - 1].answer.length >= 1
                            ) {
                                if (result[intt.tag.toString()
                                        .toInt() - 1].state == 1
                                ) {
                                    intt.text = "" + result[intt.tag.toString()
                                            .toInt() - 1].userAnswer
                                    intt.setTextColor(Color.parseColor("#333333"))

                                } else if (result[intt.tag.toString()
                                        .toInt() - 1].state == 2
                                ) {
                                    intt.text = "" + result[intt.tag.toString()
                                            .toInt() - 1].userAnswer
                                    intt.setTextColor(Color.parseColor("#D65952"))

                                }
                            }
                        } else {
                            intt.setBackgroundColor(Color.parseColor("#56ACF4"))
                            TEXTVIEW = intt
                            if (result[intt.tag.toString()
                                    .toInt() - 1].state == 0
                            ) {
                                intt.text = ""
                                intt.setTextColor(Color.parseColor("#FFFFFF"))
                            } else if (result[intt.tag.toString()
                                    .toInt() - 1].state == 1
                            ) {
                                intt.setTextColor(Color.parseColor("#333333"))
                            } else {
                                intt.setTextColor(Color.parseColor("#D65952"))
                            }
                        }
                    }
                }
            }
            grid_layout.addView(textView, params)
        }
        // Shows question 1; click_position is still 0 here, so the number reads 1.
        timu.text =
            "" + (click_position + 1) + "." + result[0].question + "\n\n" + result[0].option1 + '\n' + result[0].option2 + '\n' + result[0].option3 + '\n' + result[0].option4
        Glide.with(this).load(result[0].pic).into(tupian)
        val answer = result[0].answer
        // TEXTVIEW is already on cell 1, so a restored answer marks that cell.
        chooseType(answer, result[0].userAnswer)


        //计时器
        val time = if ("摩托" == userType.car_text1) {
            1801000
        } else {
            2701000
        }

        // The timer gets 1801000 for 摩托 or 2701000 otherwise, the same lengths show2 subtracts
        // from unless the subject is 5.
        InitViewTimer(this, time).start()

        // The back button here and the back key both open the leave confirmation, which submits
        // the exam.
        back_exam.onClick {
            scrollingBullets()
        }
        // The remaining handlers are separate classes built around this activity and invoked on
        // each click.
        carry_out_an_assignment.onClick {
            MockRealExamActivityInitView3(this).invoke()
        }
        last_question.onClicks {
            SubmitAndGoPrevious(this).invoke()
        }
        next_question.onClicks {
            MockRealExamActivityInitView5(this).invoke()
        }


        tupian.onClick {
            MockRealExamInitView6(this).invoke()
        }


    }
}

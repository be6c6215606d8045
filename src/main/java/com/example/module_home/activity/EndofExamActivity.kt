/*
 * Shows the result of the newest finished exam for the current vehicle type and subject, read from
 * local records, and uploads the recent score history to the server. initViews does all the work
 * in one pass. It loads exam records and deletes unfinished ones, then shows the grade and score
 * of the newest. It posts the scores and dates, computes a percentage from question records, and
 * wires two buttons that reopen TakeAnExamActivity with questions handed over through
 * userType.exam_questions. The title bar's next action opens a bottom share dialog.
 */
package com.example.module_home.activity

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.DataBeanDao
import com.example.module_base.greendao.db.KaotiBean
import com.example.module_base.greendao.db.KaotiBeanDao
import com.example.module_base.greendao.db.helper.HusbandHelp
import com.example.module_base.greendao.db.helper.TibandHelp
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_home.R
import com.example.module_home.bean.DeleteBean
import com.example.module_home.bean.KaoShiBean
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.bean.XianggBean
import com.example.module_home.injection.component.DaggerHomeComponent
import com.example.module_home.injection.module.HomeModule
import com.example.module_home.injection.presenter.HomePresenter
import com.example.module_home.injection.view.HomeView
import com.example.module_home.utils.AnimationUtils
import com.example.provider.customize.CircleBarView
import com.example.provider.presenter.UpdateFractionPresenter
import com.example.provider.utils.DataCall
import com.example.provider.utils.ShareUtils
import com.google.gson.Gson
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * MVP screen whose injected presenter is only bound to this view in injectComponent; no presenter
 * request is made in this class, so every HomeView callback stays empty.
 */
class EndofExamActivity : BaseMvpActivity<HomePresenter>(), HomeView {



    /**
     * Helper for KaotiBean exam records, queried and pruned in initViews.
     */
    var tibandHelp: TibandHelp = DBManager.newInstance().tibandHelp
    /**
     * Helper for DataBean question records, used only for the percentage shown in initViews.
     */
    var husbandHelp: HusbandHelp = DBManager.newInstance().husbandHelp







    /**
     * This and the other HomeView callbacks below have empty bodies, so any result delivered to
     * them is ignored.
     */
    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_endof_exam
    }

    override fun initViews() {

        // subject must be a numeric string: it is forced non-null and parsed with toInt in the
        // query below, so a missing or non-numeric extra throws before anything is shown.
        val title = intent.getStringExtra("title")
        val subject = intent.getStringExtra("subject")

        showContentView()
        initTitleBar(this, true, "" + title, "分享", "#ffffff", resources.getColor(R.color.Cf8965f))
        getFullInstance().fullScreen(this, false, resources.getColor(R.color.Cf8965f))

        // Exam records for this vehicle type and course, in query order; everything below treats
        // the last element as the newest record.
        val list = tibandHelp.queryBuilder().where(
            KaotiBeanDao.Properties.Type.eq(userType.car_text),
            KaotiBeanDao.Properties.Course.eq(subject!!.toInt())
        ).build().list()
        val arrayList = ArrayList<KaotiBean>()
        val arrayList1 = ArrayList<KaotiBean>()
        val listSy = ArrayList<KaotiBean>()

        LogUtils.e("sssss", "" + list.size)
        // A record with a non-blank time goes into both arrayList, used for display and the
        // buttons, and arrayList1, which is reversed later for the upload.
        for (i in list.indices) {
            if (list[i].time != null && !list[i].time.isBlank()) {
                arrayList.add(list[i])
                arrayList1.add(list[i])
            } else {
                listSy.add(list[i])
            }
        }
        // Records without a time are unfinished and get removed
        for (i in 0..listSy.size - 1) {
            tibandHelp.delete(listSy[i])

        }

        if (arrayList.size > 0) {
            // The newest finished score picks the badge. 100 gives the first badge and a pass, 90
            // to 99 the second badge and still a pass, and any other value gives the third badge
            // and a fail.
            val fen = arrayList[arrayList.size - 1].fen
            if (fen == 100) {
                Glide.with(this).load(R.drawable.ic_bq_1).into(findViewById<ImageView>(R.id.image))
                findViewById<TextView>(R.id.name).text = "老司机"
                findViewById<TextView>(R.id.hgname).text = "合格"
            } else if (fen in 90..99) {
                Glide.with(this).load(R.drawable.ic_bq_2).into(findViewById<ImageView>(R.id.image))
                findViewById<TextView>(R.id.name).text = "新手司机"
                findViewById<TextView>(R.id.hgname).text = "合格"
            } else {
                Glide.with(this).load(R.drawable.ic_bq_3).into(findViewById<ImageView>(R.id.image))
                findViewById<TextView>(R.id.name).text = "马路杀手"
                findViewById<TextView>(R.id.hgname).text = "不合格"
            }
            // Subject 1 feeds the score straight to the ring, while every other subject doubles
            // it. For example, a score of 45 in subject 4 sets the progress to 90.
            if (subject.toInt() == 1) {
                findViewById<CircleBarView>(R.id.circleBarView).setProgressNum(fen.toFloat(), 2000)
            } else {
                findViewById<CircleBarView>(R.id.circleBarView).setProgressNum(2 * fen.toFloat(), 2000)
            }
            AnimationUtils.addTextViewAddAnim(findViewById<TextView>(R.id.fraction), fen)

        } else {
            // With no finished record, the ring and counter show zero and the failing badge is
            // used.
            findViewById<CircleBarView>(R.id.circleBarView).setProgressNum(0F, 2000)
            AnimationUtils.addTextViewAddAnim(findViewById<TextView>(R.id.fraction), 0)
            Glide.with(this).load(R.drawable.ic_bq_3).into(findViewById<ImageView>(R.id.image))
            findViewById<TextView>(R.id.name).text = "马路杀手"
            findViewById<TextView>(R.id.hgname).text = "不合格"
        }

        // After the reverse, the loop below reads from the tenth newest record back to the newest,
        // which is their original query order.
        arrayList1.reverse()

        var allFen = ""
        var allDate = ""
        var pdPs = 0
        // Example with twelve records r1 to r12 in query order: after the reverse, index 0 holds
        // r12 and i starts at 10. The loop then reads index 9 (r3) down to index 0 (r12), giving
        // "r3,r4,...,r12,". With fewer than ten records, all of them are sent.
        var i = minOf(arrayList1.size, 10)
        while (i > 0 && pdPs < 10) {
            allFen = allFen + "" + arrayList1[i - 1].fen + ","
            allDate =
                allDate + "" + "" + arrayList1[i - 1].date + ","
            --i
            ++pdPs

        }
        val map = HashMap<String, String>()
        map["token"] = user_2!!.token.toString()
        // Drops the trailing comma; when no record was finished, both strings stay empty.
        val substring = allFen.dropLast(1)
        map["score"] = substring
        map["course"] = subject
        map["type"] = userType.car_text.toString()
        val substring1 = allDate.dropLast(1)
        // Every joined date loses its newlines, the year and month markers become hyphens and the
        // day marker becomes a space, so a date written as Y年M月D日 is sent as "Y-M-D ".
        val valueOf: String =
            substring1.replace("\n", "").replace("年", "-").replace("月", "-").replace("日", " ")

        map["date"] = valueOf

        // The token is left out of the log
        LogUtils.elong("updateFraction", JsonUtil.parseMapToJson(HashMap(map).apply { remove("token") }))
        // The parameters go through getAES before the request. Both callbacks are empty, so the
        // screen neither waits for the upload nor reacts to its outcome.
        UpdateFractionPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any?) {

            }

            override fun fail(code: String?, message: String?) {

            }

        }).reqeust(getAES(map))

        val list1 = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(userType.car_text),
            DataBeanDao.Properties.Course.eq(subject.toInt())
        ).build().list()

        // list2 adds State == 1 to the same two conditions as list1, so it is always a subset and
        // its size never exceeds list1's.
        val list2 = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Course.eq(subject.toInt())
            , DataBeanDao.Properties.Type.eq(userType.car_text)
            , DataBeanDao.Properties.State.eq(1)
        ).build().list()
        val format: NumberFormat = DecimalFormat("######0.00")
        // A non-empty list2 implies a non-empty list1, so the division never divides by zero. For
        // example, 30 of 120 records gives "25.00". The empty case shows "0.0", not the
        // two-decimal form.
        if (list2.size != 0) {
            findViewById<TextView>(R.id.fensh).text = "" + format.format(list2.size.toDouble() / list1.size * 100)
        } else {
            findViewById<TextView>(R.id.fensh).text = "0.0"
        }
        // Collects the newest record's questions whose state is not 1. It hands them over as JSON
        // in the shared userType.exam_questions, not in the intent, and starts the exam with
        // examType 8.
        findViewById<TextView>(R.id.bcct).setOnClickListener {
            val list = ArrayList<DataBean>()
            if (arrayList.isEmpty()) return@setOnClickListener
            val list2 = arrayList[arrayList.size - 1].list
            for (i in 0 until list2.size) {
                if (list2[i].state != 1) {
                    list.add(list2[i])
                }
            }

            val json = Gson().toJson(list)
            LogUtils.e("ssssss", json)
            userType.exam_questions = json
            userType.subject = subject.toInt()
            val intent = Intent(this, TakeAnExamActivity::class.java)
            intent.putExtra("subject", subject)
            intent.putExtra("examType", 8)
            startActivity(intent)
        }
        // Hands over the newest record's whole question list with examType 9, plus that record's
        // id as "item".
        findViewById<TextView>(R.id.hgsj).setOnClickListener {
            if (arrayList.isEmpty()) return@setOnClickListener
            val list = arrayList[arrayList.size - 1].list
            val json = Gson().toJson(list)
            userType.exam_questions = json
            userType.subject = subject.toInt()
            val intent = Intent(this, TakeAnExamActivity::class.java)
            intent.putExtra("subject", subject)
            intent.putExtra("examType", 9)
            intent.putExtra(
                "item",
                arrayList[arrayList.size - 1].id
            )
            startActivity(intent)
        }


    }

    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun kaoti(state: Boolean, result: Boolean) {
    }

    override fun kaoti(state: Boolean, result: ArrayList<DataBean>) {

    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {
    }

    override fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>) {
    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>, isVideo: String) {
    }

    override fun selScore(result: ArrayList<KaoShiBean>) {
    }

    override fun submitScore(result: String) {
    }

    override fun updateKaoti(result: ArrayList<DataBean>) {
    }

    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {
    }

    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {
    }

    override fun tuijian(result: ArrayList<XianggBean>) {
    }

    /**
     * inject must run before setMView, because mPresenter is only assigned by the component's
     * inject call.
     */
    override fun injectComponent() {
        DaggerHomeComponent
            .builder()
            .activityComponent(activityComponent)
            .homeModule(HomeModule())
            .build()
            .inject(this)
        mPresenter.setMView(this)
    }


    /**
     * Puts a share link on the clipboard, with user_2's phone appended as the token query value,
     * and confirms with a toast.
     */
    private fun putTextIntoClip(context: Context) {
        // Gets a handle to the clipboard service.
        val clipboard = context
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val s = "驾考理论"
        // Creates a new text clip to put on the clipboard
        val clip = ClipData.newPlainText(s,
            "http://share.example/h5/share/jiakao.html?token=" + user_2?.phone)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show()
    }
    /**
     * Bottom dialog whose four share buttons each call ShareUtils with a different pair of an int
     * (0 or 1) and a boolean, always passing user_2's phone; the link button copies the share text
     * instead.
     */
    private fun show1() {
        val dialog = Dialog(this, R.style.BottomDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.ceshi, null)
        dialog.setContentView(view)
        view.findViewById<View>(R.id.wx).onClick {
            view.context.let {
                ShareUtils().build(it as Activity, 0, true, user_2?.phone)
            }
        }
        view.findViewById<View>(R.id.wxk).onClick {
            view.context.let {
                ShareUtils().build(it as Activity, 0, false, user_2?.phone)
            }
        }
        view.findViewById<View>(R.id.qq).onClick {
            view.context.let {
                ShareUtils().build(it as Activity, 1, true, user_2?.phone)
            }
        }
        view.findViewById<View>(R.id.qqk).onClick {
            view.context.let {
                ShareUtils().build(it as Activity, 1, false, user_2?.phone)
            }
        }
        view.findViewById<View>(R.id.link).onClick {
            putTextIntoClip(this)
        }

        // Read after setContentView: the view was inflated with no parent, so it only gets layout
        // params once the dialog attaches it. The width is then stretched to the full screen.
        val layoutParams = view.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }

    /**
     * The title bar's next action, set up in initViews with the share label, opens the share
     * dialog after the base handling.
     */
    override fun onNextClick() {
        super.onNextClick()
        show1()
    }

    override fun login(result: UserData) {

    }

    override fun selectUser(result: UserData) {
    }
}

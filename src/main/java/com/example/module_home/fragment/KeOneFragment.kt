/*
 * Runs the subject-one home tab: it counts the stored questions for the current vehicle type,
 * shows practice progress and the last exam score, and opens the practice and exam screens. Each
 * time the tab becomes visible, onVisibleToUser rebuilds the view and sends HomePresenter sync
 * requests for new, changed and deleted questions. The presenter answers through the HomeView
 * callbacks, which write to the local greenDAO tables and then call initDate to redraw the counts.
 * The enabled state of sequential_practice serves as the "questions loaded" flag that the other
 * buttons check. syncTimes holds each request's time until its answer arrives, and only then is
 * that time saved through HomeFragment.storeSyncTime.
 */
package com.example.module_home.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.alibaba.android.arouter.launcher.ARouter
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.ext.onClickLogin
import com.example.module_base.fragment.BaseMvpFragment
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.DataBeanDao
import com.example.module_base.greendao.db.DfDataBeanDao
import com.example.module_base.greendao.db.KaotiBeanDao
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.SharedPreferencesUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_home.R
import com.example.module_home.activity.MockExamActivity
import com.example.module_home.activity.SequentialActivity
import com.example.module_home.activity.SpecialExercisesActivity
import com.example.module_home.activity.TakeAnExamActivity
import com.example.module_home.bean.AllListBean
import com.example.module_home.bean.DeleteBean
import com.example.module_home.bean.KaoShiBean
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.bean.XianggBean
import com.example.module_home.injection.component.DaggerHomeComponent
import com.example.module_home.injection.module.HomeModule
import com.example.module_home.injection.presenter.HomePresenter
import com.example.module_home.injection.view.HomeView
import com.example.provider.activity.VipActivity
import com.example.provider.bean.ImageLxBean
import com.example.provider.presenter.CuotiListPresenter
import com.example.provider.presenter.StatisticalDataPresenter
import com.example.provider.utils.DataCall
import com.example.provider.utils.ShareUtils
import com.example.provider.view.FlyBanner
import com.google.gson.Gson

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KeOneFragment : BaseMvpFragment<HomePresenter>(), HomeView {


    /**
     * DAO helpers from DBManager. husbandHelp is queried with DataBeanDao properties, dfbandHelp
     * with DfDataBeanDao properties and tibandHelp with KaotiBeanDao properties.
     */
    var husbandHelp = DBManager.newInstance().husbandHelp
    var dfbandHelp = DBManager.newInstance().dfbandHelp
    var tibandHelp = DBManager.newInstance().tibandHelp

    override fun getLayoutId() = R.layout.fragment_one

    override fun initView() {
        // Both bars start at 0 out of 100. initDate later sets progressBar's max to the question
        // count, while progressBar1 keeps 100 as its max and shows the score.
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.max = 100
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.progress = 0
        requireView().findViewById<ProgressBar>(R.id.progressBar1)?.max = 100
        requireView().findViewById<ProgressBar>(R.id.progressBar1)?.progress = 0

        // Set before initDate because every question query below filters on type.
        type = userType.car_text.toString()

        initDate(false)

        // Sequential practice opens without the loaded check, because this view is itself the flag
        // that the other buttons read.
        requireView().findViewById<LinearLayout>(R.id.sequential_practice).onClick {
            val intent = Intent(activity, SequentialActivity::class.java)
            intent.putExtra("title", "科目一顺序练习")
            intent.putExtra("subject", "1")
            intent.putExtra("type", "预测科目一考试通过率")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.mock_exam).onClick {
            // sequential_practice is disabled in onVisibleToUser when no general questions are
            // stored, and enabled again when a sync answer arrives. Until then this handler and
            // the ones below show a "please wait" toast.
            if (requireView().findViewById<LinearLayout>(R.id.sequential_practice)!!.isEnabled) {
                var husbandHelpList = husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Course.eq(1),
                    DataBeanDao.Properties.Typetow.eq(0),
                    DataBeanDao.Properties.Type.eq(type)
                ).build().list()
                // Needs at least one general (Typetow 0) question of this type for course 1; with
                // none, the exam does not open.
                if (husbandHelpList.size > 0) {
                    val intent = Intent(activity, MockExamActivity::class.java)
                    intent.putExtra("title", "科目一模拟考试")
                    intent.putExtra("subject", "1")
                    startActivity(intent)
                } else {
                    ToastUtils.success("请添加题目")
                }
            } else {
                ToastUtils.success("题目加载中请稍等")
            }
        }

        requireView().findViewById<TextView>(R.id.sjlx).onClick {
            if (requireView().findViewById<LinearLayout>(R.id.sequential_practice)!!.isEnabled) {
                // Random practice is opened as examType 3 with subject 1. Usage statistics are
                // then sent as AES-encrypted JSON.
                userType.subject = 1
                val intent = Intent(activity, TakeAnExamActivity::class.java)
                intent.putExtra("subject", "1")
                intent.putExtra("examType", 3)
                startActivity(intent)
                var mStatistical = HashMap<String, String?>()
                mStatistical["typeName"] = "随机练习"
                mStatistical["type"] = "2"
                mStatistical["subject"] = "1"
                mStatistical["deviceType"] = "Android"

                // Token and VIP flag are added only for a logged-in user; anonymous use sends just
                // the first four fields.
                if (isLogin()) {
                    mStatistical["token"] = user!!.token.toString()
                    mStatistical["isVip"] = if (user!!.vip != null) "是" else "否"
                }

                // Both callbacks are empty, so the statistics result, success or failure, does not
                // affect the screen.
                StatisticalDataPresenter(object : DataCall<String> {
                    override fun success(data: String?, vararg values: Any) {

                    }

                    override fun fail(code: String?, msg: String?) {

                    }

                }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(mStatistical)))
            } else {
                ToastUtils.success("题目加载中请稍等")
            }
        }

        requireView().findViewById<TextView>(R.id.xzlx).onClick {
            if (requireView().findViewById<LinearLayout>(R.id.sequential_practice)!!.isEnabled) {
                val intent = Intent(activity, SpecialExercisesActivity::class.java)
                intent.putExtra("subject", "1")
                // Passes userType.car_text as the type extra, unlike sequential practice, which
                // sends a fixed text.
                intent.putExtra("type", userType.car_text)
                startActivity(intent)
            } else {
                ToastUtils.success("题目加载中请稍等")
            }
        }

        // Picks the label from userType.car_text1; for example "货车" or "客车" gives the 600 labels,
        // and any value not listed falls back to the same 500 labels as "小车".
        when (userType.car_text1) {
            "摩托" -> {
                requireView().findViewById<TextView>(R.id.wbtk_title).text = "精选往年100题库"
                requireView().findViewById<TextView>(R.id.wbtk_gjl).text = "高几率100题"
            }
            "货车", "客车" -> {
                requireView().findViewById<TextView>(R.id.wbtk_title).text = "精选往年600题库"
                requireView().findViewById<TextView>(R.id.wbtk_gjl).text = "高几率600题"
            }
            "小车" -> {
                requireView().findViewById<TextView>(R.id.wbtk_title).text = "精选往年500题库"
                requireView().findViewById<TextView>(R.id.wbtk_gjl).text = "高几率500题"
            }
            else -> {
                requireView().findViewById<TextView>(R.id.wbtk_title).text = "精选往年500题库"
                requireView().findViewById<TextView>(R.id.wbtk_gjl).text = "高几率500题"
            }
        }

        requireView().findViewById<TextView>(R.id.wbtk).onClickLogin {
            if (requireView().findViewById<LinearLayout>(R.id.sequential_practice)!!.isEnabled) {
                // Both branches start the same exam, examType 2 with subject 1, so VIP status does
                // not change what opens here.
                if (user!!.vip != null) {
                    userType.subject = 1
                    val intent = Intent(activity, TakeAnExamActivity::class.java)
                    intent.putExtra("subject", "1")
                    intent.putExtra("examType", 2)
                    startActivity(intent)
                } else {
                    userType.subject = 1
                    val intent = Intent(activity, TakeAnExamActivity::class.java)
                    intent.putExtra("subject", "1")
                    intent.putExtra("examType", 2)
                    startActivity(intent)
                }

                // Statistics for this entry use type "4" and always read user for the token and
                // VIP flag.
                var mStatistical = HashMap<String, String?>()
                mStatistical["typeName"] = "精选500题"
                mStatistical["type"] = "4"
                mStatistical["subject"] = "1"
                mStatistical["deviceType"] = "Android"

                mStatistical["token"] = user!!.token.toString()
                mStatistical["isVip"] = if (user!!.vip != null) "是" else "否"

                StatisticalDataPresenter(object : DataCall<String> {
                    override fun success(data: String?, vararg values: Any) {

                    }

                    override fun fail(code: String?, msg: String?) {

                    }

                }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(mStatistical)))
            } else {
                ToastUtils.success("题目加载中请稍等")
            }
        }

        requireView().findViewById<TextView>(R.id.qfx).onClick {
            show1()
        }

        // Runs last, after the listeners are set up, so the answer's initDate call redraws a view
        // that is fully prepared.
        cuoptiList()
    }


    /**
     * Vehicle type used to filter every question query; it stays empty until initView copies
     * userType.car_text.
     */
    private var type = ""
    /**
     * The time of each sync sent, under its key in date_position. It is stored when the server
     * answers, so a sync that fails or is left before its answer asks again from the time before.
     */
    private val syncTimes = HashMap<String, String>()
    /**
     * 添加错误的题
     */
    private fun cuoptiList() {
        // Only a logged-in user has wrong answers on the server; otherwise nothing is requested.
        if (isLogin()) {
            var preferences = SharedPreferencesUtils(BaseApplication.context, userType.car_text.toString())
            val map = HashMap<String, String>()
            map["token"] = user!!.token.toString()
            map["type"] = userType.car_text.toString()
            // The request asks for course 1 with rights "1" for this vehicle type and user token.
            map["course"] = "1"
            map["rights"] = "1"
            CuotiListPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg values: Any) {
                    LogUtils.elong("cuotiList", data)
                    val cuotiIteml = Gson().fromJson<AllListBean>(data, AllListBean::class.java).data
                    // An empty list changes nothing, and first_page1 is set only when records
                    // arrive.
                    if (cuotiIteml.size > 0) {
                        preferences.first_page1 = 1
                        for (i in cuotiIteml.indices) {
                            // Each record is matched to a local course-1 question by contentId.
                            // Records with no local question are skipped, and only the first match
                            // is updated.
                            val list = husbandHelp.queryBuilder().where(
                                DataBeanDao.Properties.Course.eq(1),
                                DataBeanDao.Properties.Id.eq(cuotiIteml[i].contentId)
                            ).build().list()
                            if (list.size > 0) {
                                val dataBean = list[0]
                                dataBean.userAnswer = cuotiIteml[i].answer
                                dataBean.state = cuotiIteml[i].rights
                                // rights becomes state, and the question is a favorite unless
                                // rights is 1. For example, rights 2 gives state 2 and favorites
                                // true, which initDate then counts as done.
                                dataBean.favorites = cuotiIteml[i].rights != 1
                                husbandHelp.update(dataBean)
                            }
                        }
                        // Redraws the counts once, after all records have been applied.
                        initDate(false)
                    }
                }

                override fun fail(code: String?, msg: String?) {

                }
            }).reqeust(getAES(map))
        }
    }

    fun initDate(isDistrict: Boolean) {
        // Answered general questions with state 1, for course 1 and this type. Each count loads
        // the rows and takes list().size.
        val size = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Course.eq(1),
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Typetow.eq(0),
            DataBeanDao.Properties.State.eq(1)
        ).build()
            .list().size

        // Answered general questions with state 2; initDate adds this to size as the done count.
        val size1 =
            husbandHelp.queryBuilder()
                .where(
                    DataBeanDao.Properties.Course.eq(1), DataBeanDao.Properties.Type.eq(
                        type
                    ),
                    DataBeanDao.Properties.Typetow.eq(0), DataBeanDao.Properties.State.eq(2)
                )
                .build().list().size

        val size3 = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Course.eq(1),
            DataBeanDao.Properties.Typetow.eq(0),
            DataBeanDao.Properties.Type.eq(type)
        ).build().list().size
        // With 1500 general questions, this shows "/1500题" and progressBar's max becomes 1500.
        // With none stored, it shows a loading text and leaves the old max.
        if (size3 > 0) {
            requireView().findViewById<TextView>(R.id.sum).text = "/${size3}题"
            requireView().findViewById<ProgressBar>(R.id.progressBar).max = size3
        } else {
            requireView().findViewById<TextView>(R.id.sum).text = "/加载中…"
        }
        // Example: 300 rows with state 1 and 40 with state 2 show 340 done.
        if (size + size1 > 0) {
            requireView().findViewById<TextView>(R.id.yz).text = "${size + size1}"
            requireView().findViewById<ProgressBar>(R.id.progressBar).progress = size + size1
        } else {
            requireView().findViewById<TextView>(R.id.yz).text = "0"
            requireView().findViewById<ProgressBar>(R.id.progressBar).progress = 0
        }

        //地区部分
        if (!userType.address.equals("定位失败") && !userType.address.isNullOrEmpty()){
            // When a location is known, district questions (Typetow 1) whose district contains the
            // address are added to the totals and overwrite the values set above.
            var sizeDm = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Course.eq(1),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.District.like("%" + userType.address + "%")
            ).build().list().size


            var list_dm_1 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(1),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.State.eq(1),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%"+userType.address+"%")
            ).build().list().size
            var list_dm_2 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(1),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.State.eq(2),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%"+userType.address+"%")
            ).build().list().size

            //地区的个数
            val dm_num = size3+sizeDm
            // Example: 1500 general and 50 district questions give "/1550题".
            if (dm_num >0) {
                requireView().findViewById<TextView>(R.id.sum).text = "/${dm_num}题"
                requireView().findViewById<ProgressBar>(R.id.progressBar).max = dm_num
            } else {
                requireView().findViewById<TextView>(R.id.sum).text = "/加载中…"
            }
            // The done count adds district rows with state 1 or 2 to the general ones.
            if (size+size1+list_dm_1 + list_dm_2 > 0) {
                requireView().findViewById<TextView>(R.id.yz).text = "${size+size1+list_dm_1 + list_dm_2}"
                requireView().findViewById<ProgressBar>(R.id.progressBar).progress = size+size1+list_dm_1 + list_dm_2
            } else {
                requireView().findViewById<TextView>(R.id.yz).text = "0"
                requireView().findViewById<ProgressBar>(R.id.progressBar).progress = 0
            }
        }

        // Exam records of this type for course 1. The fen of the last row returned is shown on
        // progressBar1, which has a max of 100; with no records, the score shows 0.
        var size2 = tibandHelp.queryBuilder().where(
            KaotiBeanDao.Properties.Type.eq(type),
            KaotiBeanDao.Properties.Course.eq(1)
        ).build().list()
        if (size2.size > 0) {
            var fen = size2[size2.size - 1].fen
            requireView().findViewById<ProgressBar>(R.id.progressBar1).progress = fen
            requireView().findViewById<TextView>(R.id.textfen).text = "${fen}"
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressBar1).progress = 0
            requireView().findViewById<TextView>(R.id.textfen).text = "0"
        }
    }

    override fun injectComponent() {
        // Dagger injects mPresenter. Setting mView afterwards lets the presenter call the HomeView
        // methods below.
        DaggerHomeComponent.builder()
            .activityComponent(activityComponent)
            .homeModule(HomeModule())
            .build()
            .inject(this)
        mPresenter.mView = this
    }


    /**
     * When result is false, the loading indicator is hidden and the counts are redrawn from local
     * data; a true result is ignored here.
     */
    override fun kaoti(state: Boolean, result: Boolean) {
        if (!result) {
            hideLoading()
            initDate(false)
        }
    }


    /**
     * This callback and the ones down to success() are required by HomeView and do nothing on this
     * screen.
     */
    override fun userSendSms(result: Boolean) {

    }

    override fun login(result: UserData) {

    }

    override fun verifySms(result: Boolean) {

    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>, isVideo: String) {

    }

    override fun submitScore(result: String) {

    }

    override fun kaotiList1(result: java.util.ArrayList<KaoTiListBean>) {

    }

    override fun tuijian(result: java.util.ArrayList<XianggBean>) {

    }

    override fun kaotiList2(result: java.util.ArrayList<KaoTiListBean>) {

    }

    override fun selScore(result: java.util.ArrayList<KaoShiBean>) {

    }

    override fun success() {

    }

    override fun kaoti(state: Boolean, result: ArrayList<DataBean>) {
        // Server rows are inserted or replace rows with the same key. The time kept in syncTimes
        // for this general sync is then saved.
        DBManager.newInstance().husbandHelp.insertOrUpdate(result)
        HomeFragment.storeSyncTime(syncTimes, type + "1qg")
        // Turns on the loaded flag so the practice and exam buttons work.
        requireView().findViewById<LinearLayout>(R.id.sequential_practice)!!.isEnabled = true
        initDate(false)
        // The listener is lateinit, and reading it unset would throw, so the hosting code may
        // leave it unset.
        if (::onItemClickListener.isInitialized) {
            onItemClickListener.onItemClick1(true)
        }
        // The toast needs both at least one row and state false.
        if (result.size > 0 && !state) {
            ToastUtils.success("题库已更新")
        }
    }

    override fun kaotiDistrict(
        ste: Boolean,
        result: ArrayList<DataBean>,
    ) {
        // Same flow as kaoti, but the sync time is saved under the key for the current address.
        DBManager.newInstance().husbandHelp.insertOrUpdate(result)
        HomeFragment.storeSyncTime(syncTimes, type + "1" + userType.address)
        requireView().findViewById<LinearLayout>(R.id.sequential_practice)!!.isEnabled = true
        initDate(true)
        // An empty result notifies no one. When ste is true, the listener gets the row count, for
        // example onItemClick(30); otherwise it gets 0 and a toast appears.
        if (result.size > 0) {
            if (!ste) {
                ToastUtils.success("题库已更新")
                if (::onItemClickListener.isInitialized) {
                    onItemClickListener.onItemClick(0)
                }
            } else if (::onItemClickListener.isInitialized) {
                onItemClickListener.onItemClick(result.size)
            }
        }
    }

    /**
     * The same failure handling as the general kaoti(Boolean, Boolean).
     */
    override fun kaotiDistrict(ste: Boolean, result: Boolean) {
        if (!result) {
            hideLoading()
            initDate(false)
        }
    }


    /**
     * Applies server edits to questions that already exist locally. Server rows with no local
     * match are ignored.
     */
    override fun updateKaoti(result: ArrayList<DataBean>) {
        var n = 0
        for (i in result.indices) {
            // Matched by course 1, the current type and id in both the main and the Df tables;
            // only the first match of each is changed.
            var list = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Course.eq(1),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Id.eq(result[i].id)
            ).build().list()

            var dflist = dfbandHelp.queryBuilder().where(
                DfDataBeanDao.Properties.Course.eq(1),
                DfDataBeanDao.Properties.Type.eq(type),
                DfDataBeanDao.Properties.Id.eq(result[i].id)
            ).build().list()

            if (list.size > 0) {
                var dataBean = list[0]
                // The content is replaced and the user's progress is cleared. With state 0 the
                // question drops out of the done counts in initDate.
                dataBean.isDid = false
                dataBean.userAnswer = ""
                dataBean.state = 0
                dataBean.favorites = false
                dataBean.answer = result[i].answer
                dataBean.question = result[i].question
                dataBean.dates = result[i].dates
                dataBean.district = result[i].district
                dataBean.explains = result[i].explains
                dataBean.option1 = result[i].option1
                dataBean.option2 = result[i].option2
                dataBean.option3 = result[i].option3
                dataBean.option4 = result[i].option4
                dataBean.pic = result[i].pic
                dataBean.sectionId = result[i].sectionId
                dataBean.typetow = result[i].typetow
                dataBean.weight = result[i].weight
                husbandHelp.update(dataBean)
                // refresh reloads the entity from the database and detach takes it out of the
                // DAO's identity scope, so later queries build new objects.
                husbandHelp.refresh(dataBean)
                husbandHelp.detach(dataBean)
                n += 1
            }

            if (dflist.size > 0) {
                var dfDataBean = dflist[0]
                dfDataBean.isDid = false
                dfDataBean.answer = result[i].answer
                dfDataBean.question = result[i].question
                dfDataBean.dates = result[i].dates
                dfDataBean.district = result[i].district
                dfDataBean.explains = result[i].explains
                dfDataBean.option1 = result[i].option1
                dfDataBean.option2 = result[i].option2
                dfDataBean.option3 = result[i].option3
                dfDataBean.option4 = result[i].option4
                dfDataBean.pic = result[i].pic
                dfDataBean.sectionId = result[i].sectionId
                dfDataBean.typetow = result[i].typetow
                dfDataBean.weight = result[i].weight
                dfDataBean.state = 0
                dfDataBean.userAnswer = ""
                dfDataBean.favorites = false
                dfbandHelp.update(dfDataBean)
                dfbandHelp.refresh(dfDataBean)
                dfbandHelp.detach(dfDataBean)
            }
        }
        // n counts only main-table updates, so changes made only in the Df table show no toast.
        if (n > 0) {
            ToastUtils.success("题库已更新")
        }
    }

    /**
     * Deletes local questions whose id equals each server contactId, in both tables, for course 1
     * and the current type.
     */
    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {
        var n = 0
        for (i in result.indices) {
            var list = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Course.eq(1),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Id.eq(result[i].contactId)
            ).build().list()

            var dflist = dfbandHelp.queryBuilder().where(
                DfDataBeanDao.Properties.Course.eq(1),
                DfDataBeanDao.Properties.Type.eq(type),
                DfDataBeanDao.Properties.Id.eq(result[i].contactId)
            ).build().list()

            if (list.size > 0) {
                husbandHelp.delete(list[0])
                n += 1
            }
            if (dflist.size > 0) {
                dfbandHelp.delete(dflist[0])
            }
        }
        // The toast, like in updateKaoti, depends only on main-table deletions.
        if (n > 0) {
            ToastUtils.success("题库已更新")
        }
    }

    /**
     * Host callbacks: onItemClick comes from kaotiDistrict with a row count, and onItemClick1
     * comes from kaoti.
     */
    interface OnItemClickListener {
        fun onItemClick(size: Int)
        fun onItemClick1(isfinish: Boolean)
    }

    /**
     * Optional; every use first checks isInitialized.
     */
    lateinit var onItemClickListener: OnItemClickListener
    fun setOnMyClickListener(onClickListener: OnItemClickListener) {
        onItemClickListener = onClickListener
    }

    override fun selectUser(result: UserData) {
        // Saves the refreshed user under "jk_user".
        BaseApplication.psUtils.save(result, "jk_user")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the district sync once the view exists, because its answer updates views in this
        // layout.
        setAddressChange()
    }


    @SuppressLint("NewApi")
    fun setAddressChange() {

        // With no location, or when location failed, no district request is sent.
        if (!userType.address.equals("定位失败") && !userType.address.isNullOrEmpty()) {
            var mHomeFragment_finishzs = false
            val mSimpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var mDate = Date()//获取当前时间

            val map = HashMap<String, String>()
            map.clear()

            // This local list hides the DAO field of the same name inside this method.
            var husbandHelp = DBManager.newInstance().husbandHelp.queryBuilder()
                .where(
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Course.eq(1),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%" + userType.address + "%")
                ).build().list()

            // When district questions are already stored, the request sends the last saved sync
            // time for this address. Otherwise no dates are sent and the first flag is true.
            if (husbandHelp.size > 0) {
                map["dates"] =
                    HomeFragment.date_position.getString(type + "1" + userType.address, "")
                        .toString()
                map["type"] = userType.car_text.toString()
                map["course"] = "1"
                map["district"] = userType.address.toString()
            } else {
                map["type"] = userType.car_text.toString()
                map["course"] = "1"
                map["district"] = userType.address.toString()
                mHomeFragment_finishzs = true
            }

            LogUtils.e("kaotiDistrict", JsonUtil.parseMapToJson(map))
            // The timestamp is stored only when the server answers (kaotiDistrict). Otherwise a
            // skipped or failed request would move the sync point forward.
            if (isPresenterInitialised) {
                syncTimes[type + "1" + userType.address] = mSimpleDateFormat.format(mDate)
                mPresenter.kaotiDistrict(
                    mHomeFragment_finishzs, getAES(map)
                )
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        initView()
        // Banner data kept by HomeFragment is applied when present.
        if (!HomeFragment.mData.isNullOrEmpty()) {
            setDate(HomeFragment.mData)
        }

        if (isLogin()) {
            val map = HashMap<String, String>()
            map["token"] = user!!.token.toString()
            if (isPresenterInitialised) {
                // Refreshes the user record; the answer is saved in selectUser.
                mPresenter.selectUser(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
            }
        }

        if (isLogin()) {
            // Drops VIP entries whose end date is already past from the in-memory user. For
            // example, an entry that ended yesterday is removed, while one without an end date
            // stays.
            if (user!!.vip != null && user!!.vip!!.size > 0) {
                for (i in 0 until user!!.vip!!.size) {
                    val timeInMillis = System.currentTimeMillis()
                    //判断vip过期
                    if (user!!.vip!![i].enddate != null &&
                        user!!.vip!![i].enddate!!.time!! < timeInMillis
                    ) {
                        user!!.vip!!.remove(user!!.vip!![i])
                    }
                }
            }
        }

        // General (Typetow 0) questions of this type and course; whether any exist decides the
        // request's fields and the loaded flag.
        val husbandHelpList = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Course.eq(1),
            DataBeanDao.Properties.Typetow.eq(0)
        ).build().list()

        val mSimpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var mDate = Date()//获取当前时间
        var sdate = false
        val map = HashMap<String, String>()
        map.clear()
        // With local questions, the request sends the last saved sync time under type + "1qg" and
        // the buttons stay usable. With none, no dates are sent, sdate is true and the buttons
        // wait for kaoti.
        if (husbandHelpList.size > 0) {
            map["dates"] = HomeFragment.date_position.getString(type + "1qg", "").toString()
            map["type"] = type
            map["course"] = "1"
            requireView().findViewById<LinearLayout>(R.id.sequential_practice)?.isEnabled = true
        } else {
            map["type"] = type
            map["course"] = "1"
            requireView().findViewById<LinearLayout>(R.id.sequential_practice)?.isEnabled = false
            sdate = true
        }

        // The stored time is read into map before it is replaced. So the request carries the
        // previous sync time, and the next one carries this call's time once kaoti has its answer.
        if (isPresenterInitialised) {
            syncTimes[type + "1qg"] = mSimpleDateFormat.format(mDate)
            mPresenter.kaoti(sdate, getAES(map))
            // updateKaoti receives the same map, dates included, as kaoti.
            mPresenter.updateKaoti(getAES(map))
        }
        // The delete request sends only type and course, with no dates.
        val map1 = HashMap<String, String>()
        map1["type"] = type
        map1["course"] = "1"
        if (isPresenterInitialised) {
            mPresenter.deleteKaoTi(getAES(map1))
        }
    }

    fun setDate(data: String?) {
        // With no banner data, four copies of the local placeholder image are set, but only if the
        // banner has no images yet.
        if (data.isNullOrEmpty()) {
            if (requireView().findViewById<FlyBanner>(R.id.banner)?.getmImages() != null && requireView().findViewById<FlyBanner>(
                    R.id.banner
                ).getmImages().size <= 0
            ) {
                val beans: MutableList<Int> = ArrayList()
                beans.add(R.mipmap.ic_banner1)
                beans.add(R.mipmap.ic_banner1)
                beans.add(R.mipmap.ic_banner1)
                beans.add(R.mipmap.ic_banner1)
                requireView().findViewById<FlyBanner>(R.id.banner).setImages(beans)
            }
        } else {
            // Only entries with type 0 become banner URLs.
            val beanss = Gson().fromJson(data, ImageLxBean::class.java).data
            val beans: MutableList<String> = ArrayList()
            for (i in beanss.indices) {
                if (beanss[i].type == 0) {
                    beans.add(beanss[i].url)
                }
            }
            if (!beans.isEmpty()) {
                // URLs and the click handler are set only while the banner has none. This makes
                // the repeated calls from onVisibleToUser harmless.
                if (requireView().findViewById<FlyBanner>(R.id.banner)?.getmImageUrls() != null && requireView().findViewById<FlyBanner>(
                        R.id.banner
                    ).getmImageUrls().size <= 0
                ) {
                    requireView().findViewById<FlyBanner>(R.id.banner).setImagesUrl(beans)
                    requireView().findViewById<FlyBanner>(R.id.banner)
                        .setOnItemClickListener { position ->
                            when (position) {
                                // Position 1 routes to the partner screen through ARouter.
                                // Position 2 opens VipActivity for a user without VIP, does
                                // nothing for a VIP user, and posts "login" on EventBus when there
                                // is no user.
                                1 -> {
                                    ARouter.getInstance()
                                        .build("/User/PartnerActivity").navigation()
                                }
                                2 -> {
                                    if (user != null) {
                                        if (user!!.vip == null) {
                                            startActivity(
                                                Intent(
                                                    context,
                                                    VipActivity::class.java
                                                )
                                            )
                                        }
                                    } else {
                                        EventBus.getDefault().post("login")
                                    }
                                }
                            }
                        }
                }
            } else {
                // When no entry has type 0, the same placeholder fallback as for empty data is
                // used.
                if (requireView().findViewById<FlyBanner>(R.id.banner)?.getmImages() != null && requireView().findViewById<FlyBanner>(
                        R.id.banner
                    ).getmImages().size <= 0
                ) {
                    val beans: MutableList<Int> = ArrayList()
                    beans.add(R.mipmap.ic_banner1)
                    beans.add(R.mipmap.ic_banner1)
                    beans.add(R.mipmap.ic_banner1)
                    beans.add(R.mipmap.ic_banner1)
                    requireView().findViewById<FlyBanner>(R.id.banner).setImages(beans)
                }
            }
        }
        // Page indicators are turned on in every case.
        requireView().findViewById<FlyBanner>(R.id.banner).setPointsIsVisible(true)
    }


    /**
     * Receives String events on the main thread. Only "tuisong" reloads the wrong answers, and
     * other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getData(string: String) {
        if ("tuisong" == string) {
            cuoptiList()
        }
    }

    private fun show1() {
        // Bottom share sheet. Each share button makes a new ShareUtils with a different channel
        // and flag and passes the user's phone, which may be null.
        val mBottomSheetDialog = Dialog(requireContext(), R.style.BottomDialog)
        val contentView =
            LayoutInflater.from(requireContext()).inflate(R.layout.ceshi, null)
        //设置内容视图
        mBottomSheetDialog.setContentView(contentView)
        contentView.findViewById<View>(R.id.wx).onClick {
            val utils = ShareUtils()
            utils.build(contentView.context as Activity, 0, true, user?.phone)
        }
        contentView.findViewById<View>(R.id.wxk).onClick {
            val utils = ShareUtils()
            utils.build(contentView.context as Activity, 0, false, user?.phone)
        }
        contentView.findViewById<View>(R.id.qq).onClick {
            val utils = ShareUtils()
            utils.build(contentView.context as Activity, 1, true, user?.phone)
        }
        contentView.findViewById<View>(R.id.qqk).onClick {
            val utils = ShareUtils()
            utils.build(contentView.context as Activity, 1, false, user?.phone)
        }
        contentView.findViewById<View>(R.id.link)
            .onClick { putTextIntoClip(requireContext()) }
        // Read after setContentView. A view inflated with a null root has no layout params until
        // the dialog window adds it, so reading earlier would give null.
        val params = contentView.layoutParams
        // Stretches the sheet to the full screen width.
        params.width = resources.displayMetrics.widthPixels
        contentView.layoutParams = params
        mBottomSheetDialog.window!!.setGravity(Gravity.BOTTOM) //设置弹出位置
        mBottomSheetDialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation) //设置弹出动画
        mBottomSheetDialog.show() //显示对话框
    }

    /**
     * 实现文本复制功能
     * @param context
     */
    private fun putTextIntoClip(context: Context) {
        // The user's phone goes into the link's token parameter; a null phone is added as the text
        // "null".
        val url = "http://share.example/h5/share/jiakao.html?token=" + user?.phone
        val cmb =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the primary clip and confirms with a short toast.
        cmb.setPrimaryClip(
            ClipData.newPlainText(
                "驾考理论",
                url
            )
        )
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }

}

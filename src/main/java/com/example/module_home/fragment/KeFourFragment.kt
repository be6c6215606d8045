/*
 * Shows the subject-four practice screen: it keeps a local greenDAO question bank for course 4 in
 * step with the server, draws practice progress and the last exam score, opens the practice and
 * exam activities and fills an ad banner. initView and setAddressChange note a request time in
 * syncTimes and ask the presenter for rows. The presenter answers through the HomeView callbacks
 * kaoti, kaotiDistrict, updateKaoti and deleteKaoTi, which write to the database, hand the time to
 * HomeFragment.storeSyncTime and redraw through initDate. The enabled state of sequential_practice
 * marks the bank as loaded, and the other buttons check it before they start anything. cuoptiList
 * copies the user's saved answers into the rows, and it runs again on the EventBus string
 * "tuisong".
 */
package com.example.module_home.fragment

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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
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
import com.example.module_base.greendao.db.helper.DfbandHelp
import com.example.module_base.greendao.db.helper.HusbandHelp
import com.example.module_base.greendao.db.helper.TibandHelp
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
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter calls back through the HomeView methods below. Several of them have empty bodies
 * because this screen does not use those answers.
 */
class KeFourFragment : BaseMvpFragment<HomePresenter>(), HomeView {
    override fun getLayoutId(): Int {
        return R.layout.fragment_four
    }
    /**
     * The three helpers are taken from DBManager when the fragment is built. husbandHelp holds the
     * question rows (DataBean). dfbandHelp holds DfDataBean rows, which updateKaoti and
     * deleteKaoTi keep in step by id. tibandHelp holds exam records (KaotiBean), whose last entry
     * gives the score.
     */
    var husbandHelp: HusbandHelp = DBManager.newInstance().husbandHelp
    var dfbandHelp: DfbandHelp = DBManager.newInstance().dfbandHelp
    var tibandHelp: TibandHelp = DBManager.newInstance().tibandHelp
    /**
     * Set only through setOnMyClickListener. Each call to it is guarded by isInitialized, so a
     * host that never registers a listener gets no callbacks.
     */
    lateinit var onItemClickListener: OnItemClickListener
    /**
     * Holds getUserType().car_text once initView runs, and is empty before that. Every local query
     * filters on it, and it starts every sync key, e.g. car_text "A" gives the keys "A4qg" and
     * "A4" plus the address.
     */
    private var type: String = ""
    /**
     * The time of each sync sent, under its key in date_position. It is stored when the server
     * answers, so a sync that fails or is left before its answer asks again from the time before.
     */
    private val syncTimes = HashMap<String, String>()
    /**
     * Runs only for a logged-in user. It asks for the user's course-4 answer records with rights=1
     * and copies each one onto the local row with the same id. The local row is found by course
     * and id only, not by type, and the first match is used. State takes the value of rights, and
     * favorites becomes true when rights is not 1. For example, rights 2 gives state 2 and
     * favorites true, while rights 1 gives state 1 and favorites false. A failed request is
     * ignored.
     */
    private fun cuoptiList() {
        if (isLogin()) {
            val utils = SharedPreferencesUtils(BaseApplication.context, "${getUserType().car_text}")
            val map = HashMap<String, String>()
            map.put("token", "${getUser()!!.token}")
            map.put("type", "${getUserType().car_text}")
            map.put("course", "4");map.put("rights", "1")
            // Subtracting the key logs a copy of the map without the token.
            LogUtils.elong("quanbuiList4", (map - "token").toString())
            CuotiListPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg args: Any) {
                    LogUtils.elong("cuotiList", data)
                    val fromJson =
                        Gson().fromJson<AllListBean>(data, AllListBean::class.java)
                    // An empty answer changes no row, leaves first_page4 as it was and skips the
                    // redraw.
                    if (fromJson.data.size > 0) {
                        utils.first_page4 = 1
                        for (i in fromJson.data.indices) {
                            val queryBuilder = husbandHelp.queryBuilder()
                                .where(
                                    DataBeanDao.Properties.Course.eq(4),
                                    DataBeanDao.Properties.Id.eq(fromJson.data.get(i).contentId)
                                ).build().list()
                            // A record whose contentId has no local row is skipped.
                            if (queryBuilder.size > 0) {
                                val dataBeanDao = queryBuilder.get(0)
                                dataBeanDao.setUserAnswer(fromJson.data.get(i).answer)
                                dataBeanDao.setState(fromJson.data.get(i).rights)
                                dataBeanDao.setFavorites(!(fromJson.data.get(i).rights == 1))
                                husbandHelp.update(dataBeanDao)
                            }

                        }
                        // Redraws once after all rows are updated, so the answered counts include
                        // the copied states.
                        initDate(false)
                    }

                }

                override fun fail(code: String?, message: String?) {
                }

            })
                .reqeust(getAES(map))
        }
    }

    /**
     * Injects mPresenter and then gives it this view. setMView must come after inject, because
     * inject is what assigns mPresenter.
     */
    override fun injectComponent() {
        DaggerHomeComponent.builder().activityComponent(activityComponent)
            .homeModule(HomeModule())
            .build().inject(this)
        mPresenter.setMView(this)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView() {
        // The bar's max is reset to 100 before any count is known, and initDate then replaces it
        // with the real question total. progressBar1 shows the last exam score on a 0 to 50 range.
        requireView().findViewById<ProgressBar>(R.id.progressBar).max = 100
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = 0
        requireView().findViewById<ProgressBar>(R.id.progressBar1).max = 50
        requireView().findViewById<ProgressBar>(R.id.progressBar1).progress = 0
       // type must be set before initDate and the queries below, because both filter on it.
       type = "${getUserType().car_text}"
        initDate(false)
        // These are the sequential rows (typetow 0). If some exist, the request carries the
        // "dates" stored under type+"4qg" and use=false, so only newer rows come back. If none
        // exist, it sends no dates and use=true, and the practice button stays disabled until
        // kaoti answers.
        val list = husbandHelp.queryBuilder()
            .where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(4),
                DataBeanDao.Properties.Typetow.eq(0)
            ).build().list()
        val design = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = Date()
        var use = true
        val map= HashMap<String, String>()
       map.clear()
        if (list.size > 0) {
            map.put("dates","${HomeFragment.date_position.getString(type+ "4qg", "")}")
            map.put("type","${type}")
            map.put("course","4")
            requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled = true

            use = false
        } else {
            map.put("type","${type}")
            map.put("course","4")
            requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled = false
            use = true
        }
        // The time is taken when the request is sent and stored when kaoti has its answer. When
        // the presenter is not initialised, neither the time is kept nor any request made.
        if (isPresenterInitialised) {
            syncTimes[type+ "4qg"] = design.format(date)
        // Both calls send the same map. kaoti returns new rows to insert, and updateKaoti returns
        // changed rows whose content is overwritten and whose user progress is cleared.
        mPresenter.kaoti(use,getAES(map))
        mPresenter.updateKaoti(getAES(map))
    }

    //顺序练习
    requireView().findViewById<LinearLayout>(R.id.sequential_practice).onClick {
        // The subject is passed as the string "4", along with a title and a label for the activity
        // to show.
        val intent = Intent(activity, SequentialActivity::class.java)
        intent.putExtra("title", "科目四顺序练习")
        intent.putExtra("subject", "4")
        intent.putExtra("type", "预测科目四考试通过率")
        startActivity(intent)
    }
    //模拟考试
    requireView().findViewById<LinearLayout>(R.id.mock_exam).onClick {
        // kaoti enables sequential_practice even when it returns no rows, so the rows are counted
        // again here before the mock exam opens.
        if (requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled) {
            val queryBuilder = husbandHelp.queryBuilder()
                .where(
                    DataBeanDao.Properties.Course.eq(4),
                    DataBeanDao.Properties.Typetow.eq(0),
                    DataBeanDao.Properties.Type.eq(type)
                ).build().list()
            if (queryBuilder.size > 0) {
                val intent = Intent(activity, MockExamActivity::class.java)
                intent.putExtra("title", "科目四模拟考试")
                intent.putExtra("subject", "4")
                startActivity(intent)
            } else {
                ToastUtils.success("请添加题目")
            }
        } else {
            ToastUtils.success("题目加载中请稍等")
        }
    }

    /**
     * 随机练习
     */
    requireView().findViewById<TextView>(R.id.sjlx).onClick{
        // The same loaded flag gates random practice, which starts TakeAnExamActivity with
        // examType 3. getUserType().subject is set to 4 right after startActivity.
        if (requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled) {
         val intent=Intent(activity, TakeAnExamActivity::class.java)
        intent.putExtra("subject", "4")
        intent.putExtra("examType",3)
        startActivity(intent)

            getUserType().subject = 4


            // This map is a usage statistic. The token and the VIP flag ("是" or "否") are added
            // only for a logged-in user. Both the success and failure answers are ignored.
            val map2 = HashMap<String, String>()
            map2.put("typeName", "随机练习")
            map2.put("type", "2")
            map2.put("subject", "4")
            map2.put("deviceType", "Android")
            if (isLogin()) {
                map2.put("token", "${getUser()!!.token}")
                map2.put("isVip", if (getUser()!!.vip != null) "是" else "否")
            }
            val statisticalDataPresenter =
                StatisticalDataPresenter(object : DataCall<String> {
                    override fun success(data: String?, vararg args: Any) {
                    }

                    override fun fail(code: String?, message: String?) {
                    }

                })
            // The map is turned into JSON and passed through AesUtils.Encrypt before it is sent.
            val jsonStudyMap = JsonUtil.parseMapToJson(map2)
            statisticalDataPresenter.reqeust(AesUtils.Encrypt(jsonStudyMap))

        } else {
            ToastUtils.success("题目加载中请稍等")
        }
    }

    /**
     * 专项练习
     */
    requireView().findViewById<TextView>(R.id.xzlx).onClick {
        if (requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled) {
            val intent = Intent(activity, SpecialExercisesActivity::class.java)
            intent.putExtra("subject", "4")
            intent.putExtra("type", getUserType().car_text)
            startActivity(intent)

        } else {
            ToastUtils.success("题目加载中请稍等")
        }
    }

    // car_text1 picks the bank size shown: 100 for motorcycle (摩托), 500 for car (小车), 600 for bus
    // (客车) or truck (货车), and 500 for any other value.
    if ("摩托" == getUserType().car_text1) {
        requireView().findViewById<TextView>(R.id.wbtk_title).text = "精选往年100题库"
        requireView().findViewById<TextView>(R.id.wbtk_gjl).text = "高几率100题"
    }else if("小车" == getUserType().car_text1){
        requireView().findViewById<TextView>(R.id.wbtk_title).text = "精选往年500题库"
        requireView().findViewById<TextView>(R.id.wbtk_gjl).text = "高几率500题"
    }else if("客车" == getUserType().car_text1 ||"货车" == getUserType().car_text1 ){
        requireView().findViewById<TextView>(R.id.wbtk_title).text = "精选往年600题库"
        requireView().findViewById<TextView>(R.id.wbtk_gjl).text = "高几率600题"
    }else{
        requireView().findViewById<TextView>(R.id.wbtk_title).text = "精选往年500题库"
        requireView().findViewById<TextView>(R.id.wbtk_gjl).text = "高几率500题"
    }
    requireView().findViewById<TextView>(R.id.wbtk).onClickLogin {
        if (requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled) {
            // Both branches start the same exam with examType 2, so VIP status does not change
            // what opens. It only changes the isVip field in the statistic.
            if (getUser()!!.vip != null) {
                getUserType().subject = 4
                val intent=Intent(activity, TakeAnExamActivity::class.java)
                intent.putExtra("subject", "4")
                intent.putExtra("examType",2)
                startActivity(intent)

                //进入考试练习题
            }else{
                getUserType().subject = 4
                val intent=Intent(activity, TakeAnExamActivity::class.java)
                intent.putExtra("subject", "4")
                intent.putExtra("examType",2)
                startActivity(intent)
            }
            //精选练习
            val map2 = HashMap<String, String>()
            map2.put("typeName", "精选500题")
            map2.put("type", "4")
            map2.put("subject", "4")
            map2.put("deviceType", "Android")
            map2.put("token", "${getUser()!!.token}")
            map2.put("isVip", if (getUser()!!.vip != null) "是" else "否")
            StatisticalDataPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg args: Any) {
                }

                override fun fail(code: String?, message: String?) {
                }

            }).reqeust( AesUtils.Encrypt(JsonUtil.parseMapToJson(map2)) )
        } else {
            ToastUtils.success("题目加载中请稍等")
        }
    }
    // Opens the bottom share sheet built in show1.
    requireView().findViewById<TextView>(R.id.qfx).onClick {
        show1()
    }
        //同步做题记录
     cuoptiList()
}

    /**
     * 顺序练习进度与考试分数
     */
    fun initDate(str: Boolean) {
        // size counts rows in state 1 and size1 rows in state 2, and both count as answered. size2
        // counts all sequential rows. For example, 1000 rows with 300 in state 1 and 50 in state 2
        // show "/1000题" and 350, with the bar at 350 of 1000.
        val size = husbandHelp.queryBuilder()
            .where(
                DataBeanDao.Properties.Course.eq(4),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Typetow.eq(0),
                DataBeanDao.Properties.State.eq(1)
            ).build().list().size
        val size1 = husbandHelp.queryBuilder()
            .where(
                DataBeanDao.Properties.Course.eq(4),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Typetow.eq(0),
                DataBeanDao.Properties.State.eq(2)
            ).build().list().size
        val size2 = husbandHelp.queryBuilder()
            .where(
                DataBeanDao.Properties.Course.eq(4),
                DataBeanDao.Properties.Typetow.eq(0),
                DataBeanDao.Properties.Type.eq(type)
            ).build().list().size//顺序总题数
        // With no rows yet, the total shows a loading text and the bar keeps its previous max.
        if (size2 > 0) {
            requireView().findViewById<TextView>(R.id.sum).text = "/" + "" + size2 + "题"
            requireView().findViewById<ProgressBar>(R.id.progressBar).max = size2
        } else {
            requireView().findViewById<TextView>(R.id.sum).text = "/" + "加载中…"
        }
        if (size + size1 > 0) {
            requireView().findViewById<TextView>(R.id.yz).text = (size + size1).toString()
            requireView().findViewById<ProgressBar>(R.id.progressBar).progress =
                (size + size1)
        } else {
            requireView().findViewById<TextView>(R.id.yz).text = "" + "0"
            requireView().findViewById<ProgressBar>(R.id.progressBar).progress = 0
        }
        // When an address is known and is not the "定位失败" (location failed) marker, regional rows
        // (typetow 1 whose district contains the address) are added to both numbers. These replace
        // the values drawn above.
        if (!getUserType().address.equals("定位失败", ignoreCase = false)) {
            if (!getUserType().address.isNullOrEmpty()) {
                val size5 = husbandHelp.queryBuilder()
                    .where(
                        DataBeanDao.Properties.Course.eq(4),
                        DataBeanDao.Properties.Type.eq(type),
                        DataBeanDao.Properties.State.eq(1),
                        DataBeanDao.Properties.Typetow.eq(1),
                        DataBeanDao.Properties.District.like("%" + getUserType().address + "%")
                    ).build().list().size
                val size6 = husbandHelp.queryBuilder()
                    .where(
                        DataBeanDao.Properties.Course.eq(4),
                        DataBeanDao.Properties.Type.eq(type),
                        DataBeanDao.Properties.State.eq(2),
                        DataBeanDao.Properties.Typetow.eq(1),
                        DataBeanDao.Properties.District.like("%" + getUserType().address + "%")
                    ).build().list().size
                // size7 already includes size2, so it is the combined total. For example, 1000
                // sequential rows and 40 regional rows give "/1040题", and 10 answered regional
                // rows raise 350 to 360.
                val size7 = husbandHelp.queryBuilder()
                    .where(
                        DataBeanDao.Properties.Course.eq(4),
                        DataBeanDao.Properties.Type.eq(type),
                        DataBeanDao.Properties.Typetow.eq(1),
                        DataBeanDao.Properties.District.like("%" + getUserType().address + "%")
                    ).build().list().size + size2

                if (size7 > 0) {
                    requireView().findViewById<TextView>(R.id.sum).text =
                        "/" + "" + size7 + "题"
                    requireView().findViewById<ProgressBar>(R.id.progressBar).max = size7
                } else {
                    requireView().findViewById<TextView>(R.id.sum).text = "/" + "加载中…"
                }
                if (size5 + size6 + (size + size1) > 0) {
                    requireView().findViewById<TextView>(R.id.yz).text =
                        (size5 + size6 + (size + size1)).toString() + ""
                    requireView().findViewById<ProgressBar>(R.id.progressBar).progress =
                        size5 + size6 + (size + size1)
                } else {
                    requireView().findViewById<TextView>(R.id.yz).text = "0"
                    requireView().findViewById<ProgressBar>(R.id.progressBar).progress = 0
                }
            }
        }

        // The score comes from the last KaotiBean row in the order the query returns them, because
        // the query sets no sort.
        val list = tibandHelp.queryBuilder()
            .where(
                KaotiBeanDao.Properties.Type.eq(type),
                KaotiBeanDao.Properties.Course.eq(4)
            ).build().list()
        if (list.size > 0) {
            requireView().findViewById<ProgressBar>(R.id.progressBar1).progress =
                list.get(list.size - 1).fen
            requireView().findViewById<TextView>(R.id.textfen).text = "" + list.get(list.size - 1).fen
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressBar1).progress = 0
            requireView().findViewById<TextView>(R.id.textfen).text = "" + "0"
        }
    }


    /**
     * Runs on every show. It calls initView again, which rebinds the handlers and sends new sync
     * requests. It also reloads the banner from HomeFragment.mData and refreshes the user from the
     * server.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        initView()//题目数量
        if (!HomeFragment.mData.isNullOrEmpty()) {setDate(HomeFragment.mData)}
        if (isLogin()) {
            val map = HashMap<String, String>()
            map.put("token", "${getUser()!!.token}")
            // The log leaves out the token. The request itself carries it.
            LogUtils.e("userVip", JsonUtil.parseMapToJson(map - "token"))
            mPresenter.selectUser(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
        }
        if (isLogin()) {
            if (getUser()!!.vip != null) {
                if (getUser()!!.vip!!.size > 0) {
                    for (i in 0..(getUser()!!.vip!!.size - 1)) {
                        if (getUser()!!.vip!!.get(i).enddate != null) {
                            if (getUser()!!.vip!!.get(i).enddate!!.time!! < System.currentTimeMillis()) {
                                getUser()!!.vip!!.remove(getUser()!!.vip!!.get(i))
                            }
                        }
                    }
                }
            }
        }
        // deleteKaoTi asks for course-4 rows of this type that the server has removed, and the
        // request is sent only when the presenter is initialised.
        val mapDelete = HashMap<String, String>()
        mapDelete.put("type", "${type}")
        mapDelete.put("course", "4")

        if (isPresenterInitialised) {
            mPresenter.deleteKaoTi(getAES(mapDelete))
        }
    }

    /**
     * Rows are stored before initDate so the counts include them. Only after that is the request
     * time handed to storeSyncTime, so a failed answer keeps the older time. The button is enabled
     * even when result is empty.
     */
    override fun kaoti(state: Boolean, result: ArrayList<DataBean>) {
        husbandHelp.insertOrUpdate(result)
        HomeFragment.storeSyncTime(syncTimes, type+ "4qg")
        requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled = true
        initDate(false)
        if (this::onItemClickListener.isInitialized) {
            onItemClickListener.onItemClick1(true)
        }
        // state is the use flag sent with the request, so the toast shows only after an
        // incremental request (use=false) that brought new rows.
        if (result.size > 0 && !state) {
            ToastUtils.success("题库已更新")
        }

    }

    /**
     * This overload does not store the time. The next request therefore asks again from the older
     * time.
     */
    override fun kaoti(state: Boolean, result: Boolean) {
        if (!result) {
            hideLoading()
            initDate(false)

        }


    }

    /**
     * The key is built the same way as in setAddressChange, from type, "4" and the current
     * address, so it finds the time recorded when that request was sent.
     */
    override fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>) {
        husbandHelp.insertOrUpdate(result)
        HomeFragment.storeSyncTime(syncTimes, type+ "4" + getUserType().address)
        requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled = true
        initDate(true)
        // ste is the use flag. After an incremental request (false), the user sees a toast and the
        // listener gets 0. After a first full load (true), the listener gets the row count, e.g.
        // onItemClick(40) for 40 rows.
        if (result.size > 0) {
            if (!ste) {
                ToastUtils.success("题库已更新")
                if (this::onItemClickListener.isInitialized) {
                    onItemClickListener.onItemClick(0)
                }
            } else {
                if (this::onItemClickListener.isInitialized) {
                    onItemClickListener.onItemClick(result.size)
                }
            }
        }
    }


    /**
     * The time is not stored here, so the next district request reuses the older dates.
     */
    override fun kaotiDistrict(ste: Boolean, result: Boolean) {
        if (!result) {
            hideLoading()
            initDate(false)

        }

    }

    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun login(result: UserData) {
    }

    override fun success() {

    }

    override fun tuijian(result: ArrayList<XianggBean>) {
    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>,isVideo:String) {
    }

    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {
    }

    override fun submitScore(result: String) {
    }

    override fun selScore(result: java.util.ArrayList<KaoShiBean>) {
    }

    /**
     * For each changed row, the matching rows in both tables get the server's content. Their user
     * progress is cleared (isDid false, empty userAnswer, state 0, not a favorite), so an edited
     * question counts as unanswered again. An empty result makes length -1 and skips the loop.
     */
    override fun updateKaoti(result: ArrayList<DataBean>) {
        var length =result.size-1
        var aaBoolean=false
        if (length >= 0) {
            for (index in 0..(length)) {
                val queryBuilder = husbandHelp.queryBuilder()
                    .where(
                        DataBeanDao.Properties.Course.eq(4),
                        DataBeanDao.Properties.Type.eq(type),
                        DataBeanDao.Properties.Id.eq(result[index].id)
                    ).build().list()
                val dfqueryBuilder = dfbandHelp.queryBuilder()
                    .where(
                        DfDataBeanDao.Properties.Course.eq(4),
                        DfDataBeanDao.Properties.Type.eq(type),
                        DfDataBeanDao.Properties.Id.eq(result[index].id)
                    ).build().list()
                if (queryBuilder.size>0){
                    val get = queryBuilder.get(0)
                        get.isDid=false;get.userAnswer=""
                        get.state=0;get.favorites=false;get.answer=result.get(index).answer
                        get.question=result.get(index).question;get.dates=result.get(index).dates
                        get.district=result.get(index).district;get.explains=result.get(index).explains
                        get.option1=result.get(index).option1;get.option2=result.get(index).option2
                        get.option3=result.get(index).option3;get.option4=result.get(index).option4
                        get.pic=result.get(index).pic;get.sectionId=result.get(index).sectionId
                        get.typetow=result.get(index).typetow;get.weight=result.get(index).weight
                        husbandHelp.update(get)
                        // After the update, refresh reloads the row, and detach drops it from
                        // greenDAO's identity scope, so later queries read it from the database.
                        husbandHelp.refresh(get);husbandHelp.detach(get)
                    aaBoolean=true
                }
                if (dfqueryBuilder.size>0){
                    val get = dfqueryBuilder.get(0)
                    get.isDid=false;
                    get.answer=result.get(index).answer
                    get.question=result.get(index).question;get.dates=result.get(index).dates
                    get.district=result.get(index).district;get.explains=result.get(index).explains
                    get.option1=result.get(index).option1;get.option2=result.get(index).option2
                    get.option3=result.get(index).option3;get.option4=result.get(index).option4
                    get.pic=result.get(index).pic;get.sectionId=result.get(index).sectionId
                    get.typetow=result.get(index).typetow;get.weight=result.get(index).weight
                    get.state=0;get.userAnswer="";get.favorites=false
                    dfbandHelp.update(get)
                    dfbandHelp.refresh(get)
                    dfbandHelp.detach(get)}

                }


            }
            // The toast depends only on matches in the main table. Rows found only in the
            // DfDataBean table update silently.
            if (aaBoolean) {
            ToastUtils.success("题库已更新")
            }
        }
    /**
     * Server entries name rows by contactId. Matches are deleted from both tables, and only a
     * deletion in the main table triggers the toast.
     */
    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {
        var length =result.size-1
        var aaBoolean=false
        if (length >= 0) {
            for (index in 0..(length)) {
                val queryBuilder = husbandHelp.queryBuilder()
                    .where(
                        DataBeanDao.Properties.Course.eq(4),
                        DataBeanDao.Properties.Type.eq(type),
                        DataBeanDao.Properties.Id.eq(result[index].contactId)
                    ).build().list()
                val dfqueryBuilder = dfbandHelp.queryBuilder()
                    .where(
                        DfDataBeanDao.Properties.Course.eq(4),
                        DfDataBeanDao.Properties.Type.eq(type),
                        DfDataBeanDao.Properties.Id.eq(result[index].contactId)
                    ).build().list()
                if (queryBuilder.size>0){
                    val get = queryBuilder.get(0)
                    husbandHelp.delete(get)
                    aaBoolean=true
                }
                if (dfqueryBuilder.size>0){
                    val get = dfqueryBuilder.get(0)
                    dfbandHelp.delete(get)
                }
            }
            if (aaBoolean) {
                ToastUtils.success("题库已更新")
            }
        }


    }

    /**
     * Saves the refreshed user under the key "jk_user" through BaseApplication.psUtils.
     */
    override fun selectUser(result: UserData) {
        BaseApplication.psUtils.save(result, "jk_user")
    }


    /**
     * 设置广告图
     */

    fun setDate(data: String?) {
        if (data.isNullOrEmpty()) {
            if (requireView().findViewById<FlyBanner>(R.id.banner).getmImages() != null && requireView().findViewById<FlyBanner>(R.id.banner).getmImages().size <= 0) {
                val mImageData = ArrayList<Int>()
                mImageData.add(R.mipmap.ic_banner1)
                mImageData.add(R.mipmap.ic_banner1)
                mImageData.add(R.mipmap.ic_banner1)
                mImageData.add(R.mipmap.ic_banner1)
                requireView().findViewById<FlyBanner>(R.id.banner).setImages(mImageData)
            }
        } else {
            val data1 = Gson().fromJson(
                data,
                ImageLxBean::class.java
            ).data
            val mImageData = java.util.ArrayList<String?>()
            for (i in data1.indices) {
                if (data1[i].type == 0) {
                    mImageData.add(data1[i].url)
                }
            }
            if (mImageData.isNotEmpty()) {
                // The banner is filled only while it has no urls yet, so repeated calls from
                // onVisibleToUser keep the first set and its click handler.
                if (requireView().findViewById<FlyBanner>(R.id.banner).getmImageUrls() != null && requireView().findViewById<FlyBanner>(R.id.banner).getmImageUrls().size <= 0) {

                    // Indexes 6 and 7 are read from the full list, not the filtered one; a missing
                    // entry loads nothing. Skipping the memory
                    // cache forces a reload from disk or network on each bind.
                    Glide.with(requireContext()).load(data1.getOrNull(6)?.url).skipMemoryCache(true).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).into(requireView().findViewById<ImageView>(R.id.four_sxlx))
                    Glide.with(requireContext()).load(data1.getOrNull(7)?.url).skipMemoryCache(true).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).into(requireView().findViewById<ImageView>(R.id.four_mnks))
                    requireView().findViewById<FlyBanner>(R.id.banner).setImagesUrl(mImageData)
                    // Banner position 1 opens a router page. Position 2 opens the VIP page for a
                    // user without VIP, or posts "login" when nobody is logged in. Any other
                    // position does nothing.
                    requireView().findViewById<FlyBanner>(R.id.banner)
                            .setOnItemClickListener { position ->

                                if (position == 1) {
                                    ARouter.getInstance().build("/User/PartnerActivity").navigation()
                                } else if (position==2) {
                                    if (getUser()!=null) {
                                        if (getUser()!!.vip == null) {
                                            startActivity(Intent(context, VipActivity::class.java))
                                        }
                                    } else {
                                        // getData below also receives this string, but it acts
                                        // only on "tuisong".
                                        EventBus.getDefault().post("login")
                                    }
                                }

                            }
                }
            } else {
                if (requireView().findViewById<FlyBanner>(R.id.banner).getmImages() != null && requireView().findViewById<FlyBanner>(R.id.banner).getmImages().size <= 0) {

                    Glide.with(requireContext()).load(data1.getOrNull(6)?.url).skipMemoryCache(true).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).into(requireView().findViewById<ImageView>(R.id.four_sxlx))
                    Glide.with(requireContext()).load(data1.getOrNull(7)?.url).skipMemoryCache(true).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).into(requireView().findViewById<ImageView>(R.id.four_mnks))
                    val mImageData = ArrayList<Int>()
                    mImageData.add(R.mipmap.ic_banner1)
                    mImageData.add(R.mipmap.ic_banner1)
                    mImageData.add(R.mipmap.ic_banner1)
                    mImageData.add(R.mipmap.ic_banner1)
                    requireView().findViewById<FlyBanner>(R.id.banner).setImages(mImageData)
                }
            }
        }
        // Runs on every path, so the page dots are shown even when the banner was left as it was.
        requireView().findViewById<FlyBanner>(R.id.banner).setPointsIsVisible(true)
    }
    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the regional sync as soon as the view exists, before the first onVisibleToUser.
        setAddressChange()
    }
    /**
     * 设置区域题库更新
     */
    fun setAddressChange() {
        // Follows the same pattern as initView, for regional rows (typetow 1 whose district
        // contains the address). If some exist, the request sends the dates stored under
        // type+"4"+address and use=false. If none exist, it is a full request with use=true. An
        // address that is empty or is the failure marker sends nothing.
        if (!getUserType().address.equals("定位失败", ignoreCase = false)) {
            if (!getUserType().address.isNullOrEmpty()) {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = Date()
            var use = false
                val map= HashMap<String, String>()
               map.clear()
            val queryBuilder = husbandHelp.queryBuilder()
                .where(
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Course.eq(4),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%" + getUserType().address + "%")
                ).build().list()
            if (queryBuilder.size > 0) {
                map.put("dates","${HomeFragment.date_position.getString(type+ "4" + getUserType().address, "")}")
                // The request takes car_text directly, while the local query and the sync key use
                // the type field.
                map.put("type","${getUserType().car_text}")
                map.put("course","4");
                map.put("district","${getUserType().address}");
                use = false

            } else {
                map.put("type","${getUserType().car_text}")
                map.put("course","4");
                map.put("district","${getUserType().address}");
                use = true
            }
                LogUtils.e("kaotiDistrict",JsonUtil.parseMapToJson(map))
            // The time is kept and the request sent only together, and only when the presenter
            // is initialised. kaotiDistrict stores the time when the answer comes.
            if (isPresenterInitialised) {
                syncTimes[type+ "4" + getUserType().address] = simpleDateFormat.format(date)
                mPresenter.kaotiDistrict(use,getAES(map))
            }}

        }
    }
    /**
     * Registers the host's listener, which receives the row counts from kaotiDistrict and the
     * finish flag from kaoti.
     */
    fun setOnMyClickListener(onClickListener: OnItemClickListener) {
        this.onItemClickListener = onClickListener
    }

    // 定义一个内部接口
    interface OnItemClickListener {
        /**
         * Receives 0 after an incremental regional update, or the number of rows from a first full
         * regional load.
         */
        fun onItemClick(size: Int)
        /**
         * Called with true each time kaoti stores sequential rows, even when none came back.
         */
        fun onItemClick1(isfinish: Boolean)
    }
    /**
     * Builds a full-width sheet at the bottom of the screen. The share buttons pass channel 0 or 1
     * and a true or false flag to ShareUtils, along with the user's phone, which is null when
     * nobody is logged in.
     */
    private fun show1( ) {
        val dialog = Dialog(requireContext(), R.style.BottomDialog)
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.ceshi, null)
        dialog.setContentView(view)
        view.findViewById<View>(R.id.wx).onClick {
            val shareUtils = ShareUtils()
            shareUtils.build(
                view!!.context as Activity, 0, true,
                getUser()?.phone
            )
        }
        view.findViewById<View>(R.id.wxk).onClick {
            val shareUtils = ShareUtils()
            shareUtils.build(
                view!!.context as Activity, 0, false,
                getUser()?.phone
            )
        }
        view.findViewById<View>(R.id.qq).onClick {
            val shareUtils = ShareUtils()
            shareUtils.build(
                view!!.context as Activity, 1, true,
                getUser()?.phone
            )
        }
        view.findViewById<View>(R.id.qqk).onClick {
            val shareUtils = ShareUtils()
            shareUtils.build(
                view!!.context as Activity, 1, false,
                getUser()?.phone
            )
        }
        view.findViewById<View>(R.id.link).onClick {
            putTextIntoClip(requireContext())
        }

        // The layout params are read after setContentView, which attaches the view and gives it
        // params to widen to the screen width.
        val mLayoutParams = view!!.layoutParams
        mLayoutParams.width = resources.displayMetrics.widthPixels
        view.layoutParams = mLayoutParams
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }
    /**
     * Builds the invite text with the user's phone appended. With no user, Kotlin string
     * concatenation adds the text "null". The text then goes to the clipboard and a toast confirms
     * the copy.
     */
    private fun putTextIntoClip(context: Context) {
        var inviteText = "http://share.example/h5/share/jiakao.html?token=" + getUser()?.phone
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("驾考理论", inviteText))
        Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show() //提示已经复制成功
    }
    /**
     * Handles String events on the main thread. Only "tuisong" does anything: it syncs the answer
     * records again through cuoptiList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getData(string: String) {
        if ("tuisong" == string) {
            cuoptiList()
        }

    }

}

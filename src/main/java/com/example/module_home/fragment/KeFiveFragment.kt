/*
 * Shows the course-5 home tab: buttons for sequential, mock, random and special practice, a share
 * sheet, a banner, and two progress bars fed from the local greenDAO question tables. Each time
 * the tab becomes visible, onVisibleToUser rebuilds the view through initView and then asks the
 * HomePresenter to sync, update and delete questions. The presenter answers through the HomeView
 * callbacks kaoti, kaotiDistrict, updateKaoti and deleteKaoTi, which write the tables and call
 * initDate to redraw the counts. Every query filters on course 5 and the vehicle type held in
 * type, so initView must set type before any query runs. The enabled state of the
 * sequential_practice row doubles as a questions-loaded flag that the other practice buttons
 * check.
 */
package com.example.module_home.fragment

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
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
import com.example.provider.presenter.TupianListPresenter
import com.example.provider.utils.DataCall
import com.example.provider.utils.ShareUtils
import com.example.provider.view.FlyBanner
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

class KeFiveFragment : BaseMvpFragment<HomePresenter>(), HomeView {

    /**
     * Set only through setOnMyClickListener and read only in kaotiDistrict, behind an
     * isInitialized check.
     */
    lateinit var onItemClickListener: OnItemClickListener
    override fun getLayoutId(): Int {
        return R.layout.fragment_five
    }

    /**
     * Left empty, like most HomeView callbacks here; only selectUser, kaoti, kaotiDistrict,
     * updateKaoti and deleteKaoTi act on the presenter's answers.
     */
    override fun success() {

    }

    override fun login(result: UserData) {

    }

    /**
     * Called from onVisibleToUser on every visit, so every listener and request below is set up
     * again each time the tab is shown. It sets type before initDate or any click handler runs a
     * query, because every query filters on type.
     */
    override fun initView() {
        // The banner JSON fetched here is kept in HomeFragment.mData and passed to setDate; a
        // failed request leaves the banner unchanged.
        TupianListPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg obj: Any) {
                HomeFragment.mData = data.toString()
                setDate(HomeFragment.mData)
            }

            override fun fail(code: String?, msg: String?) {

            }
        }).reqeust()
        // Both bars start at 0 of 100. initDate then replaces the first bar's max with the
        // question count, while the second bar keeps 100 as its score scale.
        requireView().findViewById<ProgressBar>(R.id.progressBar).max = 100
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = 0
        requireView().findViewById<ProgressBar>(R.id.progressBar1).max = 100
        requireView().findViewById<ProgressBar>(R.id.progressBar1).progress = 0
        // car_text is the vehicle type key used by every query and by the sync key type + "5qg".
        type = getUserType().car_text.toString()
        requireView().findViewById<RelativeLayout>(R.id.wbtk_relative).visibility = View.GONE
        // Draws the counts from the rows already stored, before any sync answer arrives.
        initDate(false)
        //顺序练习
        requireView().findViewById<LinearLayout>(R.id.sequential_practice).onClick {
            val intent = Intent(activity, SequentialActivity::class.java)
            intent.putExtra("title", getUserType().car_text1.toString() + "顺序练习")
            intent.putExtra("subject", "5")
            intent.putExtra("type", "预测" + getUserType().car_text1.toString() + "考试通过率")
            startActivity(intent)
        }
        //模拟考试

        requireView().findViewById<LinearLayout>(R.id.mock_exam).onClick {
            // initDate and onVisibleToUser enable sequential_practice when local questions exist
            // and disable it when none do, and the kaoti callbacks enable it when a sync answers.
            // Its enabled state therefore serves as the loading flag here and in the random and
            // special practice buttons.
            if (!requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled) {
                ToastUtils.success("题目加载中请稍等")
                return@onClick
            }
            // A mock exam needs at least one course-5 question of typetow 0 for the current type;
            // the query loads every matching row only to test whether the list is empty.
            val list =
                husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Course.eq(5),
                    DataBeanDao.Properties.Typetow.eq(0),
                    DataBeanDao.Properties.Type.eq(type)
                ).build().list()
            if (list.size > 0) {
                val intent = Intent(activity, MockExamActivity::class.java)
                intent.putExtra("title", "模拟考试")
                intent.putExtra("subject", "5")
                startActivity(intent)
            } else {
                ToastUtils.success("请添加题目")
            }
        }

        //随机练习
        requireView().findViewById<TextView>(R.id.sjlx).onClick {
            if (!requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled) {
                ToastUtils.success("题目加载中请稍等")
                return@onClick
            }
            // Writes subject 5 into the object getUserType returns before the exam screen starts.
            // The statistics report below is sent after startActivity, and its answer is ignored.
            getUserType().subject = 5
            val intent = Intent(activity, TakeAnExamActivity::class.java)
            intent.putExtra("subject", "5")
            intent.putExtra("examType", 3)
            startActivity(intent)
            // The report fields are encrypted as a single JSON string. Token and VIP flag are
            // added only for a logged-in user: 否 when vip is null, 是 otherwise, even when the list
            // is empty.
            val map = HashMap<String, String>()
            map["typeName"] = "随机练习"
            map["type"] = "2"
            map["subject"] = "5"
            map["deviceType"] = "Android"
            if (isLogin()) {
                map["token"] = getUser()!!.token.toString()
                map["isVip"] = (if (getUser()!!.vip == null) "否" else "是")
            }
            StatisticalDataPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg obj: Any) {

                }

                override fun fail(code: String?, msg: String?) {

                }
            }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
        }
        //专项练习
        requireView().findViewById<TextView>(R.id.xzlx).onClick {
            if (!requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled) {
                ToastUtils.success("题目加载中请稍等")
                return@onClick
            }
            val intent = Intent(activity, SpecialExercisesActivity::class.java)
            intent.putExtra("subject", "5")
            intent.putExtra("type", getUserType().car_text)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.qfx).onClick {
            show1()
        }
        // For a logged-in user, fetches the server's record of answered questions for this course
        // and type and writes each answer back onto the matching local row.
        if (isLogin()) {
            // A preference store named after the vehicle type; first_page5 is set to 1 there
            // whenever the server returns any records.
            val cacheUtilsd =
                SharedPreferencesUtils(BaseApplication.context, "" + getUserType().car_text)
            val todo = HashMap<String, String>()
            todo["token"] = getUser()!!.token.toString()
            todo["type"] = getUserType().car_text.toString()
            todo["course"] = "5"
            todo["rights"] = "1"
            LogUtils.elong("quanbuiList5", todo.toString())
            CuotiListPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg obj: Any) {
                    LogUtils.elong("cuotiList", data)
                    val bean = Gson().fromJson(data, AllListBean::class.java)
                    val mList = bean.data
                    // An empty list changes nothing, not even first_page5.
                    if (mList.size > 0) {
                        cacheUtilsd.first_page5 = 1
                        for (i in mList.indices) {
                            //查找数据库
                            val list = husbandHelp.queryBuilder()
                                .where(
                                    DataBeanDao.Properties.Course.eq(5),
                                    DataBeanDao.Properties.Id.eq(mList[i].contentId)
                                ).build().list()
                            // A record whose contentId has no local row is skipped; the same
                            // request runs again on the next visit.
                            if (list.size > 0) {
                                val localBean = list[0]
                                localBean.userAnswer = mList[i].answer
                                // rights becomes state, and any value other than 1 marks the
                                // question as a favorite. For example, rights 2 gives state 2 and
                                // favorites true, and initDate then counts that row toward yz.
                                localBean.state = mList[i].rights
                                localBean.favorites = mList[i].rights != 1
                                husbandHelp.update(localBean)
                            }
                        }
                        // Redraws the counts so the restored answers show in the progress bar.
                        initDate(false)
                    }
                }

                override fun fail(code: String?, msg: String?) {

                }
            }).reqeust(getAES(todo))
        }

    }

    /**
     * Builds a new bottom sheet on each tap. The four share rows differ only in the second and
     * third arguments they pass to ShareUtils (0 or 1, true or false); the phone is null when no
     * one is logged in.
     */
    private fun show1() {
        val dialog = Dialog(requireContext(), R.style.BottomDialog)
        val contentView =
            LayoutInflater.from(requireContext()).inflate(R.layout.ceshi, null)
        dialog.setContentView(contentView)
        val wx = contentView.findViewById<View>(R.id.wx)
        wx.onClick {
            ShareUtils().build(contentView.context as Activity, 0, true, getUser()?.phone)

        }
        val wxk = contentView.findViewById<View>(R.id.wxk)
        wxk.onClick {
            ShareUtils().build(contentView.context as Activity, 0, false, getUser()?.phone)

        }
        val qq = contentView.findViewById<View>(R.id.qq)
        qq.onClick {
            ShareUtils().build(contentView.context as Activity, 1, true, getUser()?.phone)

        }

        val qqk = contentView.findViewById<View>(R.id.qqk)
        qqk.onClick {
            ShareUtils().build(contentView.context as Activity, 1, false, getUser()?.phone)


        }
        val link = contentView.findViewById<View>(R.id.link)
        link.onClick {
            putTextIntoClip(requireContext())
        }

        // Widening the inflated root to the full screen width makes the sheet span the display;
        // the window is then pinned to the bottom with its own animation.
        val layoutParams = contentView.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        contentView.layoutParams = layoutParams
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }

    /**
     * 粘贴板
     *
     * @param context 上下文
     */
    private fun putTextIntoClip(context: Context) {
        val text = "http://share.example/h5/share/jiakao.html?token=" + getUser()?.phone
        val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData: ClipData =
            ClipData.newPlainText("驾考理论", text)
        clip.setPrimaryClip(clipData)
        //这里提示一下
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * Question table (DataBean): each row holds the question content together with the user's
     * answer, state and favorite flag.
     */
    var husbandHelp = DBManager.newInstance().husbandHelp
    /**
     * A second question table (DfDataBean) with the same content fields; updateKaoti and
     * deleteKaoTi keep it in step with husbandHelp for this course and type.
     */
    var dfbandHelp = DBManager.newInstance().dfbandHelp
    /**
     * Exam records (KaotiBean); initDate shows the fen of the last row returned as the latest
     * score.
     */
    var tibandHelp = DBManager.newInstance().tibandHelp
    /**
     * Empty until initView fills it from car_text, so a query run earlier would match only rows
     * whose type is empty.
     */
    private var type = ""
    /**
     * The time of each sync sent, under its key in date_position. It is stored when the server
     * answers, so a sync that fails or is left before its answer asks again from the time before.
     */
    private val syncTimes = HashMap<String, String>()
    /**
     * Recounts this course's questions for the current type, then redraws the practice counter,
     * the first progress bar and the latest score.
     */
    fun initDate(district: Boolean) {
        val size = husbandHelp.queryBuilder()
            .where(
                DataBeanDao.Properties.Course.eq(5),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Typetow.eq(0),
                DataBeanDao.Properties.State.eq(1)
            )
            .build().list().size

        val sure = husbandHelp.queryBuilder()
            .where(
                DataBeanDao.Properties.Course.eq(5),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Typetow.eq(0),
                DataBeanDao.Properties.State.eq(2)
            )
            .build().list().size
        val list = husbandHelp.queryBuilder()
            .where(
                DataBeanDao.Properties.Course.eq(5),
                DataBeanDao.Properties.Typetow.eq(0),
                DataBeanDao.Properties.Type.eq(type)
            )
            .build().list()

        // Rows in state 1 and in state 2 both count as done. With 1000 questions, 30 in state 1
        // and 12 in state 2, yz is 42, the label reads /1000题 and the bar shows 42 of 1000.
        val yz = sure + size
        // No stored questions means a sync is still pending, so the label shows loading and the
        // practice row is disabled, which also blocks the other practice buttons.
        if (list.size > 0) {
            requireView().findViewById<TextView>(R.id.sum).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.sum).text = "/" + list.size + "题"
            requireView().findViewById<ProgressBar>(R.id.progressBar).max = list.size
            requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled = true
        } else {
            requireView().findViewById<TextView>(R.id.sum).text = "/加载中…"
            requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled = false
        }
        if (yz > 0) {
            requireView().findViewById<TextView>(R.id.yz).text = yz.toString()
            requireView().findViewById<ProgressBar>(R.id.progressBar).progress = yz
        } else {
            requireView().findViewById<TextView>(R.id.yz).text = "0"
            requireView().findViewById<ProgressBar>(R.id.progressBar).progress = 0
        }
        // Exam records for this course and type; the last row in the returned list supplies the
        // score, shown against the max of 100 that initView gave the second bar.
        val list1 =tibandHelp.queryBuilder()
                .where(
                        KaotiBeanDao.Properties.Type.eq(type),
                        KaotiBeanDao.Properties.Course.eq(5)
                ).build().list()

        if (list1.size > 0) {
            val fen = list1[list1.size - 1].fen
            requireView().findViewById<ProgressBar>(R.id.progressBar1).progress = fen
            requireView().findViewById<TextView>(R.id.textfen).text = fen.toString()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressBar1).progress = 0
            requireView().findViewById<TextView>(R.id.textfen).text = "0"
        }

    }

    override fun userSendSms(result: Boolean) {

    }

    override fun verifySms(result: Boolean) {

    }

    /**
     * Saves the fetched user in the shared preference store under jk_user.
     */
    override fun selectUser(result: UserData) {
        val cacheUtils = BaseApplication.psUtils
        cacheUtils.save(result, "jk_user")
    }

    /**
     * The presenter exists only after inject, so setMView must follow it for the presenter's
     * answers to reach this fragment's HomeView callbacks. Until then, isPresenterInitialised
     * guards the presenter calls in onVisibleToUser.
     */
    override fun injectComponent() {
        DaggerHomeComponent.builder()
            .activityComponent(activityComponent)
            .homeModule(HomeModule())
            .build()
            .inject(this)
        mPresenter.setMView(this)

    }

    /**
     * Runs on every visit: it rebuilds the view, refreshes the user, drops expired VIP entries,
     * then calls kaoti, updateKaoti and deleteKaoTi on the presenter.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // initView comes first because it sets type, which the sync key and the queries below
        // depend on.
        initView()
        if (isLogin()) {
            val todo = HashMap<String, String>()
            todo["token"] = getUser()!!.token.toString()
            LogUtils.e("userVip", JsonUtil.parseMapToJson(todo))
            if (isPresenterInitialised()) {
                mPresenter.selectUser(
                    AesUtils.Encrypt(
                        JsonUtil.parseMapToJson(
                            todo
                        )
                    )
                )
            }

        }
        // Prunes the cached user's VIP list of entries whose end date, in milliseconds, is earlier
        // than the current time.
        if (isLogin() && getUser()!!.vip != null && getUser()!!.vip!!.size > 0) {
            for (i in 0 until getUser()!!.vip!!.size) {
                val date = System.currentTimeMillis()
                if (getUser()!!.vip!![i].enddate != null && getUser()!!.vip!![i].enddate!!.time!! < date) {

                    getUser()!!.vip!!.remove(getUser()!!.vip!![i])

                }
            }
        }
        val list = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Course.eq(5),
            DataBeanDao.Properties.Typetow.eq(0)
        )
            .build().list()
        // sjb stays true only when no local questions exist; it is passed as the first argument of
        // kaoti.
        var sjb = true
        var dates: String?
        var formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val todo = HashMap<String, String>()
        todo.clear()
        // With local questions, the last stored sync time under type + "5qg" is sent as dates, or
        // empty text if none is stored. Without local questions, no dates field is sent at all.
        if (list.size > 0) {
            dates =
                HomeFragment.date_position.getString(type + "5qg", "")
            todo["dates"] = dates.toString()
            todo["type"] = type
            todo["course"] = "5"
            sjb = false
            requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled = true
        } else {
            todo["type"] = type
            todo["course"] = "5"
            //本地没有题目
            requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled = false
        }
        // The new timestamp is taken as the requests are issued and stored when kaoti has its
        // answer, so a failed request resends the older date.
        if (isPresenterInitialised()) {
            val date = Date()
            syncTimes[type + "5qg"] = formatter.format(date)
            mPresenter.kaoti(sjb, getAES(todo))
            mPresenter.updateKaoti(getAES(todo))
        }
        // deleteKaoTi gets a fresh map holding only type and course, never the dates field.
        todo.clear()
        todo["type"] = type
        todo["course"] = "5"
        if (isPresenterInitialised()) {
            mPresenter.deleteKaoTi(getAES(todo))
        }

    }

    /**
     * Fills the banner and the two feature images from the banner JSON. It falls back to four
     * copies of a bundled image when there is no data or no entry has type 0.
     */
    fun setDate(mData: String?) {
        if (mData == null || mData.isEmpty()) {
            val list: MutableList<Int> = ArrayList()
            list.add(R.mipmap.ic_banner1)
            list.add(R.mipmap.ic_banner1)
            list.add(R.mipmap.ic_banner1)
            list.add(R.mipmap.ic_banner1)
            requireView().findViewById<FlyBanner>(R.id.banner).setImages(list)
        } else {
            val bean = Gson().fromJson(mData, ImageLxBean::class.java)
            val list = bean.data
            // The first two entries fill the two feature images; a missing entry leaves its image
            // empty.
            Glide.with(requireContext()).load(list.getOrNull(0)?.url).into(requireView().findViewById<ImageView>(R.id.one_sxlx))
            Glide.with(requireContext()).load(list.getOrNull(1)?.url).into(requireView().findViewById<ImageView>(R.id.one_mnks))
            val list1: MutableList<String> =ArrayList()
            // Only entries with type 0 go into the rotating banner; other entries can still fill
            // the two feature images above.
            for (i in list.indices) {
                if (list[i].type==0){
                    list1.add(list[i].url)
                }
            }

            if (list1.isNotEmpty()){
                requireView().findViewById<FlyBanner>(R.id.banner).setImagesUrl(list1);
                // The listener acts on index 1 and index 2 only; any other index does nothing.
                requireView().findViewById<FlyBanner>(R.id.banner).setOnItemClickListener {
                    when (it) {
                        1 -> {
                            val postcard = ARouter.getInstance().build("/User/PartnerActivity")
                            postcard.navigation()
                        }
                        // Index 2 opens the VIP screen for a logged-in user whose vip is null and
                        // does nothing when vip is set. When no one is logged in, it posts the
                        // string login on EventBus instead.
                        2 -> {
                            if (getUser() != null) {
                                if (getUser()!!.vip == null) {
                                    startActivity(Intent(context, VipActivity::class.java))
                                }
                            } else {
                                EventBus.getDefault().post("login")
                            }
                        }
                    }
                }
            }else{
                val list: MutableList<Int> = ArrayList()
                list.add(R.mipmap.ic_banner1)
                list.add(R.mipmap.ic_banner1)
                list.add(R.mipmap.ic_banner1)
                list.add(R.mipmap.ic_banner1)
                requireView().findViewById<FlyBanner>(R.id.banner).setImages(list)
            }



        }
        // Runs in every branch, so the page dots show whichever images were set.
        requireView().findViewById<FlyBanner>(R.id.banner).setPointsIsVisible(true)
    }

    override fun tuijian(result: ArrayList<XianggBean>) {

    }


    override fun selScore(result: ArrayList<KaoShiBean>) {

    }

    override fun submitScore(result: String) {

    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>, isVideo: String) {

    }

    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {

    }

    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {
    }

    /**
     * Writes the rows first and only then commits the sync time kept in syncTimes, so the time is
     * saved only after the rows are stored. The toast shows only when rows came back and state is
     * false.
     */
    override fun kaoti(state: Boolean, result: ArrayList<DataBean>) {
        DBManager.newInstance().husbandHelp.insertOrUpdate(result)
        HomeFragment.storeSyncTime(syncTimes, type + "5qg")
        requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled = true
        initDate(false)
        if (result.size > 0&&!state) {
            ToastUtils.success("题库已更新")
        }
    }

    /**
     * This form carries no rows. On false it hides the loading indicator and redraws from what is
     * stored; on true it does nothing.
     */
    override fun kaoti(state: Boolean, result: Boolean) {
        if (!result) {
            hideLoading()
            initDate(false)
        }
    }

    /**
     * Stores the rows like kaoti but leaves syncTimes untouched, then reports the number of rows
     * received to the listener set through setOnMyClickListener.
     */
    override fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>) {
        DBManager.newInstance().husbandHelp.insertOrUpdate(result)
        requireView().findViewById<LinearLayout>(R.id.sequential_practice).isEnabled = true
        initDate(true)
        // isInitialized prevents the UninitializedPropertyAccessException that reading a lateinit
        // property would throw when no listener was ever set.
        if (this::onItemClickListener.isInitialized) {
            onItemClickListener.onItemClick(result.size)
        }
        if (result.size > 0&&!ste) {
            ToastUtils.success("题库已更新")
        }
    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {
        if (!result) {
            hideLoading()
            initDate(false)
        }
    }


    /**
     * Applies edited questions. Each returned id that exists locally for this course and type gets
     * its content replaced in both tables, and its progress reset to unanswered, state 0 and not a
     * favorite. Ids with no local row are ignored, not inserted.
     */
    override fun updateKaoti(result: ArrayList<DataBean>) {

        var sum = 0
        for (i in result.indices) {
            val list1 =husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(5),
                    DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Id.eq(result[i].id)).build().list()
            if (list1.size > 0) {
                val bean = list1[0]
                bean.setIsDid(false)
                bean.userAnswer = ""
                bean.state = 0
                bean.favorites = false
                bean.answer = (result[i].answer)
                bean.question = (result[i].question)
                bean.dates = (result[i].dates)
                bean.district = (result[i].district)
                bean.explains = (result[i].explains)
                bean.option1 = (result[i].option1)
                bean.option2 = (result[i].option2)
                bean.option3 = (result[i].option3)
                bean.option4 = (result[i].option4)
                bean.pic = (result[i].pic)
                bean.sectionId = (result[i].sectionId)
                bean.typetow = (result[i].typetow)
                bean.weight = (result[i].weight)
                husbandHelp.update(bean)
                // refresh reloads the row from the database, and detach removes it from the DAO's
                // identity scope, so later queries build a new object instead of returning this
                // cached one.
                husbandHelp.refresh(bean)
                husbandHelp.detach(bean)
                sum++
            }
            val list2 =dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(5),
                    DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.Id.eq(result[i].id)).build().list()
            if (list2.size > 0){
               val  bean = list2[0]
                bean.isDid = false
                bean.answer = result[i].answer
                bean.question = result[i].question
                bean.dates = result[i].dates
                bean.district = result[i].district
                bean.explains = result[i].explains
                bean.option1 = result[i].option1
                bean.option2 = result[i].option2
                bean.option3 = result[i].option3
                bean.option4 = result[i].option4
                bean.pic = result[i].pic
                bean.sectionId = result[i].sectionId
                bean.typetow = result[i].typetow
                bean.weight = result[i].weight
                bean.state = 0
                bean.userAnswer = ""
                bean.favorites = false
                dfbandHelp.update(bean)
                dfbandHelp.refresh(bean)
                dfbandHelp.detach(bean)

            }

        }
        // sum counts only husbandHelp matches, so a change found only in the second table shows no
        // toast. Example: three ids returned, two stored locally, sum is 2 and the toast shows.
        if (sum > 0) {
            ToastUtils.success("题库已更新")
        }
    }

    /**
     * Deletes each contactId from both tables for this course and type; an id with no local row is
     * skipped. Only deletions from husbandHelp count toward the toast.
     */
    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {
        var sum = 0
        for (i in result.indices) {
            val list = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(5),
                    DataBeanDao.Properties.Type.eq(type), DataBeanDao.Properties.Id.eq(result[i].contactId)).build().list()
            val list2 =dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(5),
                    DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.Id.eq(result[i].contactId)).build().list()
            if (list.size > 0) {
                husbandHelp.delete(list[0])
                sum++
            }
            if (list2.size>0){
                dfbandHelp.delete(list2[0])
            }

        }
        if (sum > 0) {
            ToastUtils.success("题库已更新")
        }
    }

    /**
     * Sets the listener that kaotiDistrict reports its row count to.
     */
    fun setOnMyClickListener(onClickListener: OnItemClickListener) {
        onItemClickListener = onClickListener
    }

    /**
     * 题库更新后回传题目数量
     */
    interface OnItemClickListener {
        /**
         * size is result.size from kaotiDistrict, counting every row received, whether new or
         * already stored.
         */
        fun onItemClick(size: Int)
    }
}

/*
 * Shows the user's "my" page: profile, VIP status, role entry points and practice statistics read
 * from a local greenDAO database. Each time the page becomes visible, onVisibleToUser picks the
 * subject code, refreshes the statistics through initnum and fills the profile from getUser(). The
 * presenter path runs from initdata through mPresenter.selectUsers to the selectUsers callback,
 * which saves the returned user and rebuilds the VIP text and role views. The fields subject and
 * Mposit are shared by the tab listener, initView and onVisibleToUser. Click handlers start
 * activities or post EventBus strings.
 */
package com.example.module_user.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.ext.onClickLogin
import com.example.module_base.fragment.BaseMvpFragment
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.DataBeanDao
import com.example.module_base.greendao.db.KaotiBeanDao
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_user.R
import com.example.module_user.activity.CityPartnerShareActivity
import com.example.module_user.activity.DrivingSchoolApplicationActivity
import com.example.module_user.activity.DrivingSchoolDetailsActivity
import com.example.module_user.activity.InstructorAdmissionActivity
import com.example.module_user.activity.NoticeActivity
import com.example.module_user.activity.PartnerActivity
import com.example.module_user.activity.SetUpActivity
import com.example.module_user.activity.SparringModificationActivity
import com.example.module_user.activity.UserActivity
import com.example.module_user.bean.BxlbBean
import com.example.module_user.bean.JlDetailsBean
import com.example.module_user.bean.JxDetailsBean
import com.example.module_user.customize.OnTabSelectListener
import com.example.module_user.injection.component.DaggerUserComponent
import com.example.module_user.injection.module.UserModule
import com.example.module_user.injection.presenter.RuzhuPresenter
import com.example.module_user.injection.view.RuzhuView
import com.example.provider.activity.TikActivity
import com.example.provider.activity.VipActivity
import com.example.provider.bean.MsgSizeBean
import com.example.provider.presenter.SelectMsgPresenter
import com.example.provider.presenter.UpdateMsgPresenter
import com.example.provider.utils.DataCall
import com.google.gson.Gson

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_my.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the RuzhuView for an injected RuzhuPresenter; only success, selectUser1 and selectUsers
 * have bodies, and the other view callbacks are empty.
 */
class MyFragment : BaseMvpFragment<RuzhuPresenter>(), RuzhuView {
    /**
     * Runs when the presenter reports success; it only hides the loading indicator.
     */
    override fun success() {
        hideLoading()
    }

    /**
     * Holds the car_text of getUserType(); initnum refreshes it before every query and uses it as
     * the Type filter.
     */
    private var type = ""
    /**
     * Holds the index of the last selected tab; 0 maps to subject "1" and any other index maps to
     * "4".
     */
    private var Mposit = 0
    /**
     * Course code kept as a string and passed through toInt() in every query, so it must stay
     * numeric; it is set to "1", "4" or "5".
     */
    private var subject = "1"

    /**
     * Does nothing when there is no user; otherwise it sends the trimmed token, wrapped by getAES,
     * to the presenter, and the answer arrives in selectUsers.
     */
    private fun initdata() {
        if (getUser() == null)
            return
        val map = HashMap<String, String>()
        map["token"] = getUser()!!.token.toString().trim()
        mPresenter.selectUsers(getAES(map))
    }

    /**
     * Source of the DataBean rows that initnum counts.
     */
    var husbandHelp = DBManager.newInstance().husbandHelp

    /**
     * Source of the exam records, filtered with KaotiBeanDao properties, whose fen values initnum
     * averages.
     */
    var tibandHelp = DBManager.newInstance().tibandHelp
    /**
     * Tab titles; onTabSelect compares the chosen title with "科一" to choose the subject.
     */
    private val mTitles_2 = arrayOf("科一", "科四")

    private var mDecorView: View? = null

    /**
     * Fills answers, correct, num, times and qiehuan for the current subject and type; it reads
     * view fields, so it must run after the layout exists.
     */
    private fun initnum() {
        type = getUserType().car_text.toString()
        // Rows with State 1 and Typetow 0 for this course and type; these are the only rows
        // counted as correct in the first rate.
        val dataBeans: MutableList<DataBean> =
            husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.State.eq(1),
                DataBeanDao.Properties.Typetow.eq(0)
            ).build().list()
        // Rows with State 2 and Typetow 0, which go into the total but not the numerator.
        val dataBeans_: MutableList<DataBean> =
            husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.State.eq(2),
                DataBeanDao.Properties.Typetow.eq(0)
            ).build().list()
        // The answered count is the sum of both lists, so 3 state-1 rows and 2 state-2 rows show
        // "5".
        if (dataBeans.size == 0 && dataBeans_.size == 0) {
            answers.text = "0"
        } else {
            answers.text = (dataBeans.size + dataBeans_.size).toString()
        }
        // Shows at least one integer digit and exactly two decimals: 2 state-1 rows and 1 state-2
        // row give 2/3*100, shown as 66.67.
        val format: NumberFormat = DecimalFormat("######0.00")
        // Checking the numerator avoids dividing zero by zero. It is enough, because a non-empty
        // dataBeans list makes the denominator positive.
        if (dataBeans.size == 0)
            correct.text = "正确率0.0%"
        else
            correct.text =
                "正确率" + format.format(
                    dataBeans.size.toDouble() / (dataBeans.size + dataBeans_.size) * 100
                ).toString() + "%"
        // These lists stay null unless the address check below passes.
        var dataBeans2: MutableList<DataBean>? = null
        var dataBeans2_: MutableList<DataBean>? = null
        // Adds district rows only when the address is non-empty and not "定位失败"; the !! throws if
        // the address is null.
        if (getUserType().address!!.length != 0 && "定位失败" != getUserType().address) {
            // Typetow 1 rows whose District contains the address as a substring, matched through
            // SQL LIKE with wildcards on both sides.
            dataBeans2 = husbandHelp.queryBuilder()
                .where(
                    DataBeanDao.Properties.Course.eq(subject.toInt()), DataBeanDao.Properties.Type.eq(
                        type
                    ), DataBeanDao.Properties.State.eq(1), DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%" + getUserType().address + "%")
                )
                .build().list()

            dataBeans2_ = husbandHelp.queryBuilder()
                .where(
                    DataBeanDao.Properties.Course.eq(subject.toInt()), DataBeanDao.Properties.Type.eq(
                        type
                    ), DataBeanDao.Properties.State.eq(2), DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%" + getUserType().address + "%")
                )
                .build().list()

            // Replaces the count set above with the total over all four lists, so the district
            // rows are included only on this branch.
            if (dataBeans.size == 0 && dataBeans_.size == 0 && dataBeans2.size == 0 && dataBeans2_.size == 0)
                answers.text = "0"
            else
                answers.text =
                    (dataBeans.size + dataBeans_.size + dataBeans2.size + dataBeans2_.size).toString()
            val format: NumberFormat = DecimalFormat("######0.00")
            // The rate is 0.0% whenever the state-1 total is zero.
            // Otherwise it is state-1 rows over all rows, so 3 state-1 and 1 state-2 rows give
            // 75.00.
            if (dataBeans.size + dataBeans2.size == 0)
                correct.text = "正确率0.0%"
            else
                correct.text =
                    "正确率" + format.format(
                        (dataBeans.size.toDouble() + dataBeans2.size.toDouble()) / (dataBeans.size + dataBeans2.size + dataBeans_.size + dataBeans2_.size) * 100
                    ).toString() + "%"
        }
        val dataBeans3 = husbandHelp.queryBuilder()
            .where(DataBeanDao.Properties.Course.eq(subject.toInt()), DataBeanDao.Properties.Type.eq(type)).build().list()
        var num = 0
        // Exam records for the same type and course; their count and their average fen fill num
        // and times.
        val dataBeans4 = tibandHelp.queryBuilder()
            .where(
                KaotiBeanDao.Properties.Type.eq(type),
                KaotiBeanDao.Properties.Course.eq(subject.toInt())
            )
            .build().list()
        // Sums fen from the last record to the first, then divides as integers, so the average is
        // truncated: 90, 85 and 80 give 255/3 = 85, while 90 and 85 give 175/2 = 87.
        if (dataBeans4.size > 0) {
            var i = dataBeans4.size
            while (i > 0) {
                num += dataBeans4[i - 1].fen
                i--
            }
            num /= dataBeans4.size
        }
        // Always equals dataBeans4.size, so the same number of records that fed the average is
        // shown as the exam count.
        val huis = if (dataBeans4.size > 0) {
            dataBeans4.size
        } else {
            0
        }
        // The this. prefix selects the view property num, because the local Int num shadows it.
        this.num.text = num.toString()
        times.text = "累计考试" + huis + "次"
        // The switch button shows car_text1, which is the same value that initView and
        // onVisibleToUser test to choose subject "5".
        qiehuan.text = "" + getUserType().car_text1
    }

    /**
     * Sets the three role entries by getUser()!!.type, so a user must exist. Type 0 shows all
     * entries with the "入驻" labels. Types 1 to 3 show only the matching entry, labelled "进入", with
     * v1 and v2 shown.
     */
    private fun instype() {
        when (getUser()!!.type) {
            0 -> {
                driving_school.visibility = View.VISIBLE
                coach.visibility = View.VISIBLE
                sparring.visibility = View.VISIBLE
                text.text = "入驻"
                jxrz.text = "驾校入驻"
                jlrz.text = "教练入驻"
                plrz.text = "陪练入驻"
                v1.visibility = View.GONE
                v2.visibility = View.GONE
            }
            1 -> {
                driving_school.visibility = View.VISIBLE
                coach.visibility = View.GONE
                sparring.visibility = View.GONE
                text.text = "进入"
                jxrz.text = "驾校"
                v1.visibility = View.VISIBLE
                v2.visibility = View.VISIBLE
            }
            2 -> {
                driving_school.visibility = View.GONE
                coach.visibility = View.VISIBLE
                sparring.visibility = View.GONE
                text.text = "进入"
                jlrz.text = "教练"
                v1.visibility = View.VISIBLE
                v2.visibility = View.VISIBLE
            }// 教练
            3 -> {
                driving_school.visibility = View.GONE
                coach.visibility = View.GONE
                sparring.visibility = View.VISIBLE
                text.text = "进入"
                plrz.text = "陪练"
                v1.visibility = View.VISIBLE
                v2.visibility = View.VISIBLE
            }// 陪练
            // Type 4 changes no view, so the entries keep whatever state the last call or the
            // logged-out branch left them in.
            4 -> {

            }

            else -> {
                driving_school.visibility = View.VISIBLE
                coach.visibility = View.VISIBLE
                sparring.visibility = View.VISIBLE
                v1.visibility = View.GONE
                v2.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    /**
     * Requests fresh user data first, then wires the tabs, chooses the subject and binds the click
     * handlers.
     */
    override fun initView() {
        initdata()
        tabLayout_2.setTabData(mTitles_2)
        // Selecting a tab stores its index, sets the subject and recounts at once; reselecting a
        // tab does nothing.
        tabLayout_2.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                Mposit = position
                if (mTitles_2[position] == "科一") {
                    subject = "1"
                } else {
                    subject = "4"
                }
                initnum()
            }

            override fun onTabReselect(position: Int) {
            }
        })
        mDecorView = requireActivity().window.decorView
        // For the listed car_text1 values the subject is forced to "5" and the tabs are hidden.
        // Otherwise the subject follows Mposit, so a later call restores the last chosen tab.
        if ("教练员" == getUserType().car_text1
            || "客运" == getUserType().car_text1 ||
            "货运" == getUserType().car_text1 ||
            "危险品" == getUserType().car_text1 ||
            "出租车" == getUserType().car_text1 ||
            "网约车" == getUserType().car_text1
        ) {
            subject = "5"
            tabLayout_2.visibility = View.GONE
        } else {
            subject = if (Mposit == 0) {
                "1"
            } else{
                "4"
            }
            tabLayout_2.visibility = View.VISIBLE
        }
        // Without a user this posts the string "login" on the default EventBus for a subscriber to
        // handle; with a user it opens UserActivity with type 1.
        login_relative.onClick {
            if (getUser() == null)
                EventBus.getDefault().post("login")
            else {
                val intent = Intent(activity, UserActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        }
        qiehuan.onClick {
            val intent = Intent(activity, TikActivity::class.java)
            startActivity(intent)
        }
        setup.onClick {
            startActivity(Intent(activity, SetUpActivity::class.java))
        }

        // The handler calls getUser()!!, so it relies on a user being present whenever
        // onClickLogin invokes it.
        city_partner.onClickLogin {
            // agentType 0 opens PartnerActivity; any other value opens the share screen.
            if (getUser()!!.agentType == 0) {
                startActivity(Intent(activity, PartnerActivity::class.java))
            } else {
                startActivity(Intent(activity, CityPartnerShareActivity::class.java))
            }
        }
        // Type-0 users go to the application screen with type 2; all other users go to the details
        // screen with type 0, add 1 and their token.
        driving_school.onClickLogin {
            if (getUser()!!.type == 0) {
                val intent = Intent(activity, DrivingSchoolApplicationActivity::class.java)
                intent.putExtra("type", 2)
                startActivity(intent)
            } else {
                val intent =
                    Intent(activity, DrivingSchoolDetailsActivity::class.java)
                intent.putExtra("type", 0)
                intent.putExtra("add", 1)
                intent.putExtra("userToken", getUser()!!.token.toString())
                startActivity(intent)
            }
        }
        // The same InstructorAdmissionActivity gets type 0 for type-0 users and type 2 for all
        // others.
        coach.onClickLogin {
            if (getUser()!!.type == 0) {
                val intent = Intent(activity, InstructorAdmissionActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
            } else {
                val intent = Intent(activity, InstructorAdmissionActivity::class.java)
                intent.putExtra("type", 2)
                startActivity(intent)
            }
        }
        // The sparring screen gets type 0 for type-0 users and type 3 for all others.
        sparring.onClickLogin {
            if (getUser()!!.type == 0) {
                val intent = Intent(activity, SparringModificationActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
            } else {
                val intent = Intent(activity, SparringModificationActivity::class.java)
                intent.putExtra("type", 3)
                startActivity(intent)
            }
        }
        // Sends the token to UpdateMsgPresenter; only a success opens NoticeActivity and hides the
        // red dot, and a failure shows the message through ToastUtils.success.
        message_more.onClickLogin {
            val map = HashMap<String, String>()
            map["token"] = getUser()!!.token.toString()
            UpdateMsgPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg dat: Any?) {
                    startActivity(Intent(activity, NoticeActivity::class.java))
                    red_dot.visibility = View.GONE
                }

                override fun fail(code: String?, msg: String?) {
                    ToastUtils.success(msg.toString())
                }
            }).reqeust(getAES(map))
        }
        // Opens VipActivity only while the label shows exactly the placeholder "立即开通VIP"; once VIP
        // lines are shown, this view does not navigate, and vip_item always does.
        vip.onClickLogin{
            if("立即开通VIP"==vip.text.toString().trim()){
                startActivity(Intent(activity, VipActivity::class.java))
            }
        }
        vip_item.onClickLogin {
            startActivity(Intent(activity, VipActivity::class.java))
        }
    }

    /**
     * Builds the Dagger component and injects this fragment, then sets mView so that presenter
     * callbacks reach this fragment; mPresenter is usable only after this.
     */
    override fun injectComponent() {
        DaggerUserComponent.builder().activityComponent(activityComponent)
            .userModule(UserModule())
            .build().inject(this)
        mPresenter.mView = this
    }

    @SuppressLint("SetTextI18n")
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        if ("教练员" == getUserType().car_text1
            || "客运" == getUserType().car_text1 ||
            "货运" == getUserType().car_text1 ||
            "危险品" == getUserType().car_text1 ||
            "出租车" == getUserType().car_text1 ||
            "网约车" == getUserType().car_text1
        ) {
            subject = "5"
            tabLayout_2.visibility = View.GONE
        } else {
            subject = if (Mposit == 0) {
                "1"
            } else{
                "4"
            }
            tabLayout_2.visibility = View.VISIBLE
        }
        initdata()
        initnum()
        // Entries with a non-null enddate earlier than the current time are removed from the
        // user's vip list; an entry whose enddate is null stays.
        if (isLogin()){
            if (getUser()!!.vip!=null) {
                if (getUser()!!.vip!!.size>0) {
                    // drop VIP entries whose end date has passed
                    for (i in 0..getUser()!!.vip!!.size-1){
                        val now = System.currentTimeMillis()
                        if (getUser()!!.vip!!.get(i).enddate!=null&&getUser()!!.vip!!.get(i).enddate!!.time!!<now){
                            getUser()!!.vip!!.remove(getUser()!!.vip!!.get(i))
                        }
                    }
                }else{
                    // When the list is empty the placeholder text and the size 14 are set here,
                    // before the branches below set them again.
                    vip.setText("立即开通VIP")
                    vip.setTextColor(Color.parseColor("#999999"))
                    vip.textSize = 14F
                }
            }
        }
        // The logged-out state uses the default avatar, the "登录" prompt, all three role entries
        // and the VIP placeholder, with the badge hidden.
        if (getUser() == null) {
            Glide.with(this).load(resources.getDrawable(R.drawable.ic_wd))
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(image)
            name.text = "登录"
            driving_school.visibility = View.VISIBLE
            coach.visibility = View.VISIBLE
            sparring.visibility = View.VISIBLE
            vip.text = "立即开通VIP"
            vip.setTextColor(Color.parseColor("#999999"))
            vip.textSize = 14F
            img_vip.visibility = View.GONE
        } else {
            // A null or empty picture falls back to a drawable chosen by sex, one for 1 and
            // another for every other value; otherwise the picture value is loaded. Both cases are
            // circle-cropped.
            if (getUser()!!.picture == null || getUser()!!.picture!!.length == 0) {
                if (getUser()!!.sex == 1)
                    Glide.with(this).load(resources.getDrawable(R.drawable.ic_wd_tx))
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(image)
                else
                    Glide.with(this).load(resources.getDrawable(R.drawable.ic_wd_tx_n))
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(image)
            }
            else
                Glide.with(this).load(getUser()!!.picture)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(image)
            // A missing or empty name shows the set-nickname prompt; otherwise the trimmed name is
            // shown.
            if (getUser()!!.name == null || getUser()!!.name!!.length == 0) {
                name.text = "点击设置昵称"
            } else {
                name.text = getUser()!!.name!!.trim()
            }
            // Resets the VIP view to the placeholder first, so the branch below only has to
            // override it.
            vip.visibility = View.VISIBLE
            vip.text = "立即开通VIP"
            vip.textSize = 14F
            vip.setTextColor(Color.parseColor("#999999"))

            // Builds one line per entry whose state is vip1 to vip4, each with its enddate
            // formatted by timeStamp2Date. Other states add nothing, and these lines use enddate!!
            // with no null check.
            var text = ""
            if (getUser()!!.vip!=null) {
                for (i in 0..getUser()!!.vip!!.size-1){
                    if (getUser()!!.vip!!.get(i).state=="vip1"){
                        text = text+ "科目一VIP  "+ timeStamp2Date(getUser()!!.vip!!.get(i).enddate!!.time!!, null)+"\n"
                    }else if (getUser()!!.vip!!.get(i).state=="vip2"){
                        text = text+ "科目四VIP  "+ timeStamp2Date(getUser()!!.vip!!.get(i).enddate!!.time!!, null)+"\n"
                    }else if (getUser()!!.vip!!.get(i).state=="vip3"){
                        text = text+ "全科VIP  "+ timeStamp2Date(getUser()!!.vip!!.get(i).enddate!!.time!!, null)+"\n"
                    }else if (getUser()!!.vip!!.get(i).state=="vip4"){
                        text = text+ "资格证VIP  "+ timeStamp2Date(getUser()!!.vip!!.get(i).enddate!!.time!!, null)+"\n"
                    }
                }
            }
            // A non-empty list switches to the small text and shows the badge even when no state
            // matched and the text is empty.
            if (getUser()!!.vip!=null&&getUser()!!.vip!!.size>0){
                vip.setTextColor(Color.parseColor("#ffe2c586"))
                vip.text = ""+text
                vip.textSize = 11F
                img_vip.visibility = View.VISIBLE
            }else{
                vip.setText("立即开通VIP")
                vip.textSize = 14F
                vip.setTextColor(Color.parseColor("#999999"))
                img_vip.visibility = View.GONE
            }
            // agentType 0 shows the apply label; any other value shows the partner label, matching
            // the city_partner click branches.
            if (getUser()!!.agentType == 0) {
                city_hhr.text = "申请城市合伙人"
            } else {
                city_hhr.text = "城市合伙人"
            }
            // Runs only in the logged-in branch, because instype reads getUser()!!.type.
            instype()
        }
    }

    /**
     * Public entry point that reruns the full refresh from onVisibleToUser.
     */
    fun setUpData() {
        onVisibleToUser()
    }

    /**
     * Works only for a logged-in user. It asks SelectMsgPresenter for the message count, shows the
     * red dot when bean.data is above zero and hides it otherwise, ignores failures, and then asks
     * for fresh user data.
     */
    fun setDate() {
        if (getUser() != null) {
            val map = HashMap<String, String>()
            map["token"] = getUser()!!.token.toString()
            SelectMsgPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg dat: Any?) {
                    LogUtils.e("selectMsg", "--" + data)
                    val bean = Gson().fromJson(
                        data,
                        MsgSizeBean::class.java
                    )
                    if (bean.data > 0) {
                        red_dot.visibility = View.VISIBLE
                    } else {
                        red_dot.visibility = View.GONE
                    }
                }

                override fun fail(code: String?, msg: String?) {
                }

            }).reqeust(getAES(map))
            initdata()
        }
    }

    /**
     * Posts "jiebang" and then "tuichu" on the default EventBus, in that order.
     */
    override fun selectUser1() {
        EventBus.getDefault().post("jiebang")
        EventBus.getDefault().post("tuichu")
    }

    @SuppressLint("SetTextI18n")
    override fun selectUsers(result: UserData) {
        BaseApplication.psUtils.save(result, "jk_user")
        if (getUser()!!.vip!=null) {
            var text = ""
            for (i in 0..getUser()!!.vip!!.size-1){
                if (getUser()!!.vip!!.get(i).state=="vip1"){
                    text = text+ "科目一VIP  "+ timeStamp2Date(getUser()!!.vip!!.get(i).enddate!!.time!!, null)+"\n"
                }else if (getUser()!!.vip!!.get(i).state=="vip2"){
                    text = text+ "科目四VIP  "+ timeStamp2Date(getUser()!!.vip!!.get(i).enddate!!.time!!, null)+"\n"
                }else if (getUser()!!.vip!!.get(i).state=="vip3"){
                    text = text+ "全科VIP  "+ timeStamp2Date(getUser()!!.vip!!.get(i).enddate!!.time!!, null)+"\n"
                }else if (getUser()!!.vip!!.get(i).state=="vip4"){
                    text = text+ "资格证VIP  "+ timeStamp2Date(getUser()!!.vip!!.get(i).enddate!!.time!!, null)+"\n"
                }
            }
            // A non-empty list gets the VIP color, the small text and the badge; an empty or null
            // list falls back to the placeholder.
            if (getUser()!!.vip!!.size>0){
                vip.setTextColor(Color.parseColor("#ffe2c586"))
                vip.text = ""+text
                img_vip.visibility = View.VISIBLE
                vip.textSize = 11F
            }else{
                vip.setTextColor(Color.parseColor("#999999"))
                vip.setText("立即开通VIP")
                img_vip.visibility = View.GONE
                vip.textSize = 14F
            }
        }else{
            vip.setTextColor(Color.parseColor("#999999"))
            vip.setText("立即开通VIP")
            vip.textSize = 14F
            img_vip.visibility = View.GONE
        }
        // Refreshes the role entries, so the saved user must exist here because instype uses
        // getUser()!!.
        instype()
    }

    // Formats a millisecond timestamp, defaulting to yyyy-MM-dd when no pattern is given
    fun timeStamp2Date(time: Long, format: String?): String? {
        val pattern = if (format == null || format.isEmpty()) "yyyy-MM-dd" else format
        // SimpleDateFormat uses the default locale and time zone, so the same millisecond value
        // can print a different day on devices in different zones.
        return SimpleDateFormat(pattern).format(Date(time))
    }

    /**
     * The remaining RuzhuView callbacks are left empty; this page ignores course, school, coach
     * and sparring results.
     */
    override fun curriculumList(result: ArrayList<BxlbBean>) {
    }

    override fun addCurriculum(result: Boolean) {
    }

    override fun jiaxiaoDetails(result: JxDetailsBean) {
    }

    override fun jiaxiaoAlter(result: Boolean) {
    }

    override fun jiaxiaoApply(result: Boolean) {
    }

    override fun jiaolianDetails(result: JlDetailsBean) {
    }

    override fun jiaolianAlter(result: Boolean) {
    }

    override fun jiaolianApply(result: Boolean) {
    }

    override fun peilianDetails(result: JlDetailsBean) {
    }

    override fun peilianAlter(result: Boolean) {
    }

    override fun peilianApply(result: Boolean) {
    }

    override fun jiaxiaositeAdd(result: Boolean) {
    }

}

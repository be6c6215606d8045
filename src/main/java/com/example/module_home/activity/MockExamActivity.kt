/*
 * Builds a mock-exam question set for the chosen subject and vehicle type from the local question
 * table, shows the exam rules and a predicted pass rate, and opens the exam screen with the set
 * serialized as JSON. initViews reads the subject, fills the rule texts and builds the list in one
 * of two ways. Subject 5 and "摩托" take fixed counts from shuffled pools on the UI thread. Other
 * vehicles for subjects 1 and 4 use weighted draws through weightalgorithm and initweight on a
 * worker thread, topped up to fixed counts. The boler flag holds the start button until the list
 * is ready, and examGeneration lets only the newest worker open it after onRestart reruns
 * initViews. User data comes from user_2: setData draws the avatar and name, setData2 requests
 * past scores that selScore stores through tibandHelp, and onRestart re-fetches the user for
 * selectUser to save.
 */
package com.example.module_home.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.DataBeanDao
import com.example.module_base.greendao.db.KaotiBean
import com.example.module_base.greendao.db.helper.HusbandHelp
import com.example.module_base.greendao.db.helper.TibandHelp
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.SharedPreferencesUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_home.R
import com.example.module_home.bean.DeleteBean
import com.example.module_home.bean.KaoShiBean
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.bean.XianggBean
import com.example.module_home.injection.component.DaggerHomeComponent
import com.example.module_home.injection.module.HomeModule
import com.example.module_home.injection.presenter.HomePresenter
import com.example.module_home.injection.view.HomeView
import com.example.provider.activity.FullSheetDialogFragment
import com.example.provider.presenter.StatisticalDataPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.DecimalFormat
import java.util.HashMap
import java.util.HashSet
import java.util.Random

/**
 * 模拟考试
 */
class MockExamActivity : BaseMvpActivity<HomePresenter>(), HomeView {
    override fun getLayoutId(): Int {
        return R.layout.activity_mock_exam
    }

    /**
     * Vehicle type text copied from userType.car_text in initViews; every question query filters
     * the Type column by it, so it is set there before any query runs.
     */
    private var type: String = ""
    /**
     * Course number as text from the intent. Each use parses it with toInt, so it must hold a
     * decimal number; the code branches on 1, 4 and 5.
     */
    var subject: String = ""

    //考试
    var husbandHelp: HusbandHelp = DBManager.newInstance().husbandHelp
    /**
     * Stores the score records built in selScore, while husbandHelp above is the question table
     * that every query in this class reads.
     */
    var tibandHelp: TibandHelp = DBManager.newInstance().tibandHelp
    /**
     * General questions of this course and type, plus district-matched ones when a usable address
     * exists; it is the denominator of the pass rate. Being lateinit, it is valid only after
     * initViews has run.
     */
    private lateinit var allList: ArrayList<DataBean>
    /**
     * Gate for the start button: false while the question list is being built, true once it is
     * ready. onRestart clears it, and each build path in initViews sets it when its list is
     * complete.
     */
    private var boler = false
    /**
     * Increased each time initViews starts a worker thread. A worker sets boler only if its
     * captured value still equals this one, so a worker from an earlier run cannot open the gate
     * for a newer list that is still being built.
     */
    private var examGeneration = 0
    /**
     * Pass-rate percentage with two decimals, computed in initViews and passed to
     * TranscriptActivity by onNextClick.
     */
    private var format:String =""

    /**
     * Shows the login sheet. When its callback reports is_login == 1, the avatar, the name and the
     * one-time score request run again for the new user; any other value leaves the screen as it
     * is.
     */
    fun initLogin() {
        val custom = FullSheetDialogFragment(this@MockExamActivity)
        custom.show(supportFragmentManager, "dialog")
        custom.listener = { is_login, token, openid, phone ->
            if (is_login == 1) {
                setData()
                setData2()
            }
        }
    }
    /**
     * Clears state, isDid and userAnswer on each question in place, so a list built earlier, or
     * already started once, reaches the exam screen unanswered. The list travels as JSON through
     * userType.exam_questions, not as an intent extra, and the exam screen gets examType 7 and the
     * subject.
     */
    private fun startExam(arrayList: ArrayList<DataBean>) {
        for (it in arrayList) {
            it.state = 0
            it.isDid = false
            it.userAnswer = ""
        }
        val data = Gson().toJson(arrayList).toString()
        userType.exam_questions = data
        val startExam = Intent(this, TakeAnExamActivity::class.java)
        startExam.putExtra("subject", subject)
        startExam.putExtra("examType", 7)
        startActivity(startExam)
    }

    /**
     * Builds the Dagger graph, which injects mPresenter, then points the presenter back at this
     * activity so its results arrive in the HomeView callbacks below.
     */
    override fun injectComponent() {
        DaggerHomeComponent.builder().activityComponent(activityComponent)
            .homeModule(HomeModule()).build().inject(this)
        mPresenter.mView = this
    }

    /**
     * Returning to this screen rebuilds everything. boler is cleared first, so a click during the
     * rebuild only shows the loading label. initViews then makes a new question list, and if a
     * user is stored their record is requested again; selectUser saves the reply.
     */
    override fun onRestart() {
        super.onRestart()
        boler = false
        initViews()
        val user = user_2
        if (user != null) {
            // The token map is turned into JSON and encrypted before it is sent.
            val map = HashMap<String, String>()
            map.put("token", "${user.token}")
            mPresenter.selectUser(
                AesUtils.Encrypt(
                    JsonUtil.parseMapToJson(map)
                )
            )
        }
    }

    // Maps a random number in 0..55 to a question weight 0..10, -1 when out of range
    private fun weightBucket(weight: Int): Int {
        // Bucket 0 holds the single value 0, and each bucket w from 1 to 10 spans w values. A
        // uniform draw in 0..55 therefore gives weight w with chance w/56, and weight 0 with
        // chance 1/56. Example: 30 falls in 29..36 and gives weight 8, a range that 8 of the 56
        // values share.
        when (weight) {
            0 -> {
                return 0
            }
            1 -> {
                return 1
            }
            2, 3 -> {
                return 2
            }
            in 4..6 -> {
                return 3
            }
            in 7..10 -> {
                return 4
            }
            in 11..15 -> {
                return 5
            }
            in 16..21 -> {
                return 6
            }
            in 22..28 -> {
                return 7
            }
            in 29..36 -> {
                return 8
            }
            in 37..45 -> {
                return 9
            }
            in 46..55 -> {
                return 10
            }
        }
        // Reached only for values outside 0..55. Every caller drops -1 before calling initweight.
        return -1
    }

    /**
     * Adds at most one question of the given kind and weight to arraylist. Type 1 draws from
     * true/false answers (对/错), 2 from single letters A to D, 3 from answers that are neither of
     * those, and 4 from every answer other than 对/错. Any other type leaves the pool empty and adds
     * nothing.
     */
    private fun initweight(
        type: Int,
        weight: Int,
        arraylist: ArrayList<DataBean>,
        b: Boolean
    ) {
        var querylist = ArrayList<DataBean>()
        when (type) {
            1 -> {
                querylist = queryjudge(weight)
            }
            2 -> {
                querylist = queryradio(weight)
            }
            3 -> {
                querylist = queryCheck(weight)
            }
            4 -> {
                querylist = queryAll(weight)
            }
        }
        // An empty pool, such as a weight with no stored questions, adds nothing. This is one
        // reason weightalgorithm can return fewer questions than it was asked for.
        if (querylist.size > 0) {
            // getRandomNum(1, size) gives one index in 0 until size, and the pool has already been
            // shuffled by its query method.
            val intNum: ArrayList<Int> = getRandomNum(1, querylist.size)
            // Repeats are found by DataBean equality. With b false, which every caller in this
            // class passes, a repeated pick is dropped; with b true the method calls itself again
            // for a fresh draw.
            if (arraylist.contains(querylist[intNum[0]])) {
                if (b) {
                    initweight(type, weight, arraylist, true)
                }
            } else {
                val dataBean = querylist[intNum[0]]
                // The chosen question's answer and state are cleared so earlier practice answers
                // do not carry into the exam.
                dataBean.userAnswer = null
                dataBean.state = 0
                arraylist.add(dataBean)
            }
        }
    }

    /**
     * Returns the questions of the current type and course with the given Weight whose answer is
     * neither 对 nor 错, in shuffled order. General rows (Typetow 0) come first. When
     * userType.address is set and is not "定位失败", rows with Typetow 1 whose District contains that
     * address are added.
     */
    private fun queryAll(weight: Int): java.util.ArrayList<DataBean> {
        val querylist = java.util.ArrayList<DataBean>()
        querylist.addAll(
            husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Typetow.eq(0),
                DataBeanDao.Properties.Weight.eq(weight),
                husbandHelp.queryBuilder().and(
                    DataBeanDao.Properties.Answer.notEq("错"),
                    DataBeanDao.Properties.Answer.notEq("对")
                )
            ).build().list() as java.util.ArrayList<DataBean>
        )
        val address = userType.address
        if (!address.isNullOrEmpty() && "定位失败" != userType.address) {
            // District matching uses SQL LIKE with % on both sides of the address, so District
            // only needs to contain the address text.
            querylist.addAll(
                husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Course.eq(subject.toInt()),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%${userType.address}%"),
                    DataBeanDao.Properties.Weight.eq(weight),
                    husbandHelp.queryBuilder().and(
                        DataBeanDao.Properties.Answer.notEq("对"),
                        DataBeanDao.Properties.Answer.notEq("错")
                    )
                ).build().list() as java.util.ArrayList<DataBean>
            )
        }
        // Shuffling mixes general and district rows, so callers that take fixed indices or a
        // single pick still get a random selection.
        java.util.Collections.shuffle(querylist)
        return querylist
    }

    /**
     * Same filters as queryAll without the Weight condition, so the whole pool of questions not
     * answered 对/错 is returned. The fixed-count builds in initViews use it.
     */
    private fun queryAll_moto(): java.util.ArrayList<DataBean> {
        val querylist = java.util.ArrayList<DataBean>()
        querylist.addAll(
            husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Typetow.eq(0),
                husbandHelp.queryBuilder().and(
                    DataBeanDao.Properties.Answer.notEq("错"),
                    DataBeanDao.Properties.Answer.notEq("对")
                )
            ).build().list() as java.util.ArrayList<DataBean>
        )
        val address = userType.address
        if (!address.isNullOrEmpty() && "定位失败" != userType.address) {
            querylist.addAll(
                husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Course.eq(subject.toInt()),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%${userType.address}%"),
                    husbandHelp.queryBuilder().and(
                        DataBeanDao.Properties.Answer.notEq("对"),
                        DataBeanDao.Properties.Answer.notEq("错")
                    )
                ).build().list() as java.util.ArrayList<DataBean>
            )
        }
        java.util.Collections.shuffle(querylist)
        return querylist
    }

    /**
     * Weighted pool of questions whose answer is neither 对/错 nor exactly one of A, B, C, D. All
     * the and() groups must hold, so the answer must differ from all six values.
     */
    private fun queryCheck(weight: Int): java.util.ArrayList<DataBean> {
        val querylist = java.util.ArrayList<DataBean>()
        querylist.addAll(
            husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Typetow.eq(0),
                DataBeanDao.Properties.Weight.eq(weight),
                husbandHelp.queryBuilder().and(
                    DataBeanDao.Properties.Answer.notEq("错"),
                    DataBeanDao.Properties.Answer.notEq("对")
                ),
                husbandHelp.queryBuilder().and(
                    DataBeanDao.Properties.Answer.notEq("A"),
                    DataBeanDao.Properties.Answer.notEq("B"),
                    DataBeanDao.Properties.Answer.notEq("C"),
                    DataBeanDao.Properties.Answer.notEq("D")
                )
            ).build().list() as java.util.ArrayList<DataBean>
        )
        val address = userType.address
        if (!address.isNullOrEmpty() && "定位失败" != userType.address) {
            querylist.addAll(
                husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Course.eq(subject.toInt()),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%${userType.address}%"),
                    DataBeanDao.Properties.Weight.eq(weight),
                    husbandHelp.queryBuilder().and(
                        DataBeanDao.Properties.Answer.notEq("错"),
                        DataBeanDao.Properties.Answer.notEq("对")
                    ), husbandHelp.queryBuilder().and(
                        DataBeanDao.Properties.Answer.notEq("A"),
                        DataBeanDao.Properties.Answer.notEq("B"),
                        DataBeanDao.Properties.Answer.notEq("C"),
                        DataBeanDao.Properties.Answer.notEq("D")
                    )
                ).build().list() as java.util.ArrayList<DataBean>
            )
        }
        java.util.Collections.shuffle(querylist)
        return querylist
    }

    /**
     * Unweighted form of queryCheck, used by the fixed-count builds in initViews.
     */
    private fun queryCheck_moto(): java.util.ArrayList<DataBean> {
        val querylist = java.util.ArrayList<DataBean>()
        querylist.addAll(
            husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Typetow.eq(0),
                husbandHelp.queryBuilder().and(
                    DataBeanDao.Properties.Answer.notEq("错"),
                    DataBeanDao.Properties.Answer.notEq("对")
                ),
                husbandHelp.queryBuilder().and(
                    DataBeanDao.Properties.Answer.notEq("A"),
                    DataBeanDao.Properties.Answer.notEq("B"),
                    DataBeanDao.Properties.Answer.notEq("C"),
                    DataBeanDao.Properties.Answer.notEq("D")
                )
            ).build().list() as java.util.ArrayList<DataBean>
        )
        val address = userType.address
        if (!address.isNullOrEmpty() && "定位失败" != userType.address) {
            querylist.addAll(
                husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Course.eq(subject.toInt()),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%${userType.address}%"),
                    husbandHelp.queryBuilder().and(
                        DataBeanDao.Properties.Answer.notEq("错"),
                        DataBeanDao.Properties.Answer.notEq("对")
                    ), husbandHelp.queryBuilder().and(
                        DataBeanDao.Properties.Answer.notEq("A"),
                        DataBeanDao.Properties.Answer.notEq("B"),
                        DataBeanDao.Properties.Answer.notEq("C"),
                        DataBeanDao.Properties.Answer.notEq("D")
                    )
                ).build().list() as java.util.ArrayList<DataBean>
            )
        }
        java.util.Collections.shuffle(querylist)
        return querylist
    }

    /**
     * Weighted pool of questions answered exactly 对 or 错, general rows first, then district rows
     * when a usable address exists, shuffled together.
     */
    private fun queryjudge(weight: Int): java.util.ArrayList<DataBean> {
        val querylist = java.util.ArrayList<DataBean>()
        querylist.addAll(
            husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Typetow.eq(0),
                DataBeanDao.Properties.Weight.eq(weight),
                husbandHelp.queryBuilder().or(
                    DataBeanDao.Properties.Answer.eq("对"),
                    DataBeanDao.Properties.Answer.eq("错")
                )
            ).build().list() as java.util.ArrayList<DataBean>
        )
        val address = userType.address
        if (!address.isNullOrEmpty() && "定位失败" != userType.address) {
            querylist.addAll(
                husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Course.eq(subject.toInt()),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%${userType.address}%"),
                    DataBeanDao.Properties.Weight.eq(weight),
                    husbandHelp.queryBuilder()
                        .or(
                            DataBeanDao.Properties.Answer.eq("对"),
                            DataBeanDao.Properties.Answer.eq("错")
                        )
                ).build().list() as java.util.ArrayList<DataBean>
            )
        }
        java.util.Collections.shuffle(querylist)
        return querylist
    }

    /**
     * Unweighted form of queryjudge, so every true/false question of this type and course is
     * returned.
     */
    private fun queryjudge_moto(): java.util.ArrayList<DataBean> {
        val querylist = java.util.ArrayList<DataBean>()
        querylist.addAll(
            husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Typetow.eq(0),
                husbandHelp.queryBuilder().or(
                    DataBeanDao.Properties.Answer.eq("对"),
                    DataBeanDao.Properties.Answer.eq("错")
                )
            ).build().list() as java.util.ArrayList<DataBean>
        )
        val address = userType.address
        if (!address.isNullOrEmpty() && "定位失败" != userType.address) {
            querylist.addAll(
                husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Course.eq(subject.toInt()),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%${userType.address}%"),
                    husbandHelp.queryBuilder()
                        .or(
                            DataBeanDao.Properties.Answer.eq("对"),
                            DataBeanDao.Properties.Answer.eq("错")
                        )
                ).build().list() as java.util.ArrayList<DataBean>
            )
        }
        java.util.Collections.shuffle(querylist)
        return querylist
    }

    /**
     * Weighted pool of questions whose answer is exactly A, B, C or D, with the same general and
     * district parts as the other query methods.
     */
    private fun queryradio(weight: Int): java.util.ArrayList<DataBean> {
        val querylist = java.util.ArrayList<DataBean>()
        querylist.addAll(
            husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Typetow.eq(0),
                DataBeanDao.Properties.Weight.eq(weight),
                husbandHelp.queryBuilder().or(
                    DataBeanDao.Properties.Answer.eq("A"),
                    DataBeanDao.Properties.Answer.eq("B"),
                    DataBeanDao.Properties.Answer.eq("C"),
                    DataBeanDao.Properties.Answer.eq("D")
                )
            ).build().list() as java.util.ArrayList<DataBean>
        )
        val address = userType.address
        if (!address.isNullOrEmpty() && "定位失败" != userType.address) {
            querylist.addAll(
                husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Course.eq(subject.toInt()),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%${userType.address}%"),
                    DataBeanDao.Properties.Weight.eq(weight),
                    husbandHelp.queryBuilder().or(
                        DataBeanDao.Properties.Answer.eq("A"),
                        DataBeanDao.Properties.Answer.eq("B"),
                        DataBeanDao.Properties.Answer.eq("C"),
                        DataBeanDao.Properties.Answer.eq("D")
                    )
                ).build().list() as java.util.ArrayList<DataBean>
            )
        }
        java.util.Collections.shuffle(querylist)
        return querylist
    }

    /**
     * Unweighted form of queryradio for the fixed-count builds.
     */
    private fun queryradio_moto(): java.util.ArrayList<DataBean> {
        val querylist = java.util.ArrayList<DataBean>()
        querylist.addAll(
            husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Typetow.eq(0),
                husbandHelp.queryBuilder().or(
                    DataBeanDao.Properties.Answer.eq("A"),
                    DataBeanDao.Properties.Answer.eq("B"),
                    DataBeanDao.Properties.Answer.eq("C"),
                    DataBeanDao.Properties.Answer.eq("D")
                )
            ).build().list() as java.util.ArrayList<DataBean>
        )
        val address = userType.address
        if (!address.isNullOrEmpty() && "定位失败" != userType.address) {
            querylist.addAll(
                husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.Course.eq(subject.toInt()),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%${userType.address}%"),
                    husbandHelp.queryBuilder().or(
                        DataBeanDao.Properties.Answer.eq("A"),
                        DataBeanDao.Properties.Answer.eq("B"),
                        DataBeanDao.Properties.Answer.eq("C"),
                        DataBeanDao.Properties.Answer.eq("D")
                    )
                ).build().list() as java.util.ArrayList<DataBean>
            )
        }
        java.util.Collections.shuffle(querylist)
        return querylist
    }

    /**
     * Does nothing when no user is stored. Without a picture URL, a bundled avatar is chosen by
     * sex: 1 selects ic_wd_tx and any other value selects ic_wd_tx_n. Otherwise the URL is loaded.
     * All three are cropped to a circle.
     */
    private fun setData() {
        user_2?.let {
            val picture = it.picture
            if (picture.isNullOrEmpty()) {
                if (it.sex == 1) {
                    Glide.with(this@MockExamActivity).load(resources.getDrawable(R.drawable.ic_wd_tx))
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(findViewById<ImageView>(R.id.image))
                } else {
                    Glide.with(this@MockExamActivity).load(resources.getDrawable(R.drawable.ic_wd_tx_n))
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(findViewById<ImageView>(R.id.image))
                }
            } else {
                Glide.with(this@MockExamActivity).load(user_2!!.picture)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(findViewById<ImageView>(R.id.image))
            }
            findViewById<TextView>(R.id.name).text = "" + it.name
        }
    }


    /**
     * Asks the server for this user's past scores at most once per course for each vehicle type.
     * The flags live in a preferences file named after userType.car_text, and each flag is set to
     * 1 right after the request is sent, before any reply arrives. Subjects other than 1, 4 and 5
     * send nothing.
     */
    private fun setData2() {
        user_2?.let {
            val sharedPreferencesUtils = SharedPreferencesUtils(
                BaseApplication.context,
                "${userType.car_text}"
            )
            when (subject) {
                "1" -> {
                    if (sharedPreferencesUtils.first_exam1 == 0) {
                        val map = HashMap<String, String>()
                        map.put("token", "${it.token}")
                        map.put("type", "${userType.car_text}")
                        map.put("course", "1")
                        // The reply arrives in selScore below, which stores each record locally.
                        mPresenter.selScore(getAES(map))
                        sharedPreferencesUtils.first_exam1 = 1
                    }
                }
                "4" -> {
                    if (sharedPreferencesUtils.first_exam4 == 0) {
                        val map = HashMap<String, String>()
                        map.put("token", "${it.token}")
                        map.put("type", "${userType.car_text}")
                        map.put("course", "4")
                        mPresenter.selScore(getAES(map))
                        sharedPreferencesUtils.first_exam4 = 1
                    }
                }
                "5" -> {
                    if (sharedPreferencesUtils.first_exam5 == 0) {
                        val map = HashMap<String, String>()
                        map.put("token", "${it.token}")
                        map.put("type", "${userType.car_text}")
                        map.put("course", "5")
                        mPresenter.selScore(getAES(map))
                        sharedPreferencesUtils.first_exam5 = 1
                    }
                }
            }
        }
    }

    /**
     * Makes num weighted picks of question kind type. It draws num values in 0..55 with repeats
     * allowed, maps each to a weight with weightBucket, and lets initweight add one new question
     * of that weight. Example: num 40 gives 40 attempts, so the result holds at most 40 questions,
     * and fewer when picks repeat or a weight has no questions.
     */
    private fun weightalgorithm(
        type: Int,
        num: Int
    ): ArrayList<DataBean> {
        val arraylist = ArrayList<DataBean>()
        arraylist.clear()
        // The range 56 matches the 0..55 span that weightBucket covers, so no draw maps to -1.
        val list = getRandomNumTwo(num, 56)
        LogUtils.e("sssssss", Gson().toJson(list).toString())
        for (i in list.indices) {
            isd = 0
            val weight = weightBucket(list[i])
            if (weight >= 0) {
                initweight(type, weight, arraylist, false)
            }
        }
        return arraylist
    }

    // Counts the questions of initweight's type that weights 0..10 can reach
    private fun poolSize(type: Int): Int {
        var total = 0
        for (w in 0..10) {
            // Runs eleven queries, one per weight, each the same pool that initweight draws from
            // for that type and weight.
            total += when (type) { 1 -> queryjudge(w); 2 -> queryradio(w); 3 -> queryCheck(w); else -> queryAll(w) }.size
        }
        return total
    }

    /**
     * Also run again by onRestart. It fills the rule texts, builds the question list in the local
     * arrayList that the start and starts3 listeners capture, computes the pass rate and binds the
     * click handlers. Each run makes a fresh list and binds new handlers to it.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // toString turns a missing extra into the text "null", which the later toInt calls cannot
        // parse, so the caller must pass a numeric subject.
        subject = intent.getStringExtra("subject").toString()
        val title = intent.getStringExtra("title")
        initTitleBar(this@MockExamActivity, true, "" + title, "成绩单", "#333333")
        type = "${userType.car_text}"
        showContentView()
        setData()
        setData2()
        // The label stays "加载中" until one of the build paths below finishes its list.
        findViewById<Button>(R.id.starts).text = "加载中"

        // Tapping the avatar or the name opens login only when no user is stored.
        onClick(findViewById<ImageView>(R.id.image)) {
            if (user_2 == null) initLogin()
        }
        onClick(findViewById<TextView>(R.id.name)) {
            if (user_2 == null) initLogin()
        }
        // The single list that every build path fills and every start listener reads.
        var arrayList = ArrayList<DataBean>()
        // For subjects 1 and 4 this block only sets the rule texts. Subject 5 also builds its
        // whole list here on the UI thread.
        when (subject.toInt()) {
            1 -> {
                // For "摩托" the rules show the 50-question form. Other types show 100 questions for
                // subject 1 and 50 for subject 4, the same sizes the start listener checks.
                if ("摩托" == userType.car_text1) {
                    findViewById<TextView>(R.id.ksbz).text = "考试标准：50题，30分钟"
                    findViewById<TextView>(R.id.hgbz).text = "合格标准：90分及格（满分100分）"
                    findViewById<TextView>(R.id.jfgz).text =
                        "计分规则：模拟考试下不能修改答案，每错1题扣2分错题累计超过5题，考试不通过，系统自动提醒交卷"
                    findViewById<TextView>(R.id.types).text =
                        "考试类型：${userType.car_text1}-${userType.car_text}"
                } else {
                    findViewById<TextView>(R.id.ksbz).text = "考试标准：100题，45分钟"
                    findViewById<TextView>(R.id.hgbz).text = "合格标准：90分及格（满分100分）"
                    findViewById<TextView>(R.id.jfgz).text =
                        "计分规则：模拟考试下不能修改答案，每错1题扣1分错题累计超过10题，考试不通过，系统自动提醒交卷"
                    findViewById<TextView>(R.id.types).text =
                        "考试类型：${userType.car_text1}-${userType.car_text}"
                }

            }
            4 -> {
                if ("摩托" == userType.car_text1) {
                    findViewById<TextView>(R.id.ksbz).text = "考试标准：50题，30分钟"
                    findViewById<TextView>(R.id.hgbz).text = "合格标准：90分及格（满分100分）"
                    findViewById<TextView>(R.id.jfgz).text =
                        "计分规则：模拟考试下不能修改答案，每错1题扣2分错题累计超过5题，考试不通过，系统自动提醒交卷"
                    findViewById<TextView>(R.id.types).text =
                        "考试类型：${userType.car_text1}-${userType.car_text}"
                } else {
                    findViewById<TextView>(R.id.ksbz).text = "考试标准：50题，45分钟"
                    findViewById<TextView>(R.id.hgbz).text = "合格标准：90分及格（满分100分）"
                    findViewById<TextView>(R.id.jfgz).text =
                        "计分规则：模拟考试下不能修改答案，每错1题扣2分错题累计超过5题，考试不通过，系统自动提醒交卷"
                    findViewById<TextView>(R.id.types).text =
                        "考试类型：${userType.car_text1}-${userType.car_text}"
                }

            }
            5 -> {
                // Each subject-5 type takes fixed counts from the shuffled, unweighted pools. 教练员
                // takes 40 + 50 + 10 = 100; 客运 and 货运 take 40 + 40 + 10 = 90; 危险品 takes 40 + 60 =
                // 100; 出租车 and 网约车 take 15 + 55 + 15 = 85. These match the counts in the rules
                // text, and a smaller pool gives all of its questions instead.
                if ("教练员" == userType.car_text1) {
                    findViewById<TextView>(R.id.types).text = "考试类型：${userType.car_text1}"
                    findViewById<TextView>(R.id.ksbz).text = "考试标准：100题，45分钟"
                    findViewById<TextView>(R.id.hgbz).text = "合格标准：80分及格（满分100分）"
                    findViewById<TextView>(R.id.jfgz).text = "答案不可修改，累计分数达到不及格标准时，系统自动提醒交卷，考试不通过"

                    var arraylist = queryjudge_moto()
                    // getRandomNum_moto returns distinct indices below the pool size, so no
                    // question repeats within one kind. Every slot of that array is filled, so the
                    // !! on each index holds.
                    for (i in getRandomNum_moto(40, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryradio_moto()
                    for (i in getRandomNum_moto(50, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryCheck_moto()
                    for (i in getRandomNum_moto(10, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                } else if ("客运" == userType.car_text1) {
                    findViewById<TextView>(R.id.types).text = "考试类型：${userType.car_text1}"
                    findViewById<TextView>(R.id.ksbz).text = "考试标准：90题，45分钟"
                    findViewById<TextView>(R.id.hgbz).text = "合格标准：80分及格（满分100分）"
                    findViewById<TextView>(R.id.jfgz).text = "答案不可修改，累计分数达到不及格标准时，系统自动提醒交卷，考试不通过"
                    var arraylist = queryjudge_moto()
                    for (i in getRandomNum_moto(40, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryradio_moto()
                    for (i in getRandomNum_moto(40, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryCheck_moto()
                    for (i in getRandomNum_moto(10, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                } else if ("货运" == userType.car_text1) {
                    findViewById<TextView>(R.id.types).text = "考试类型：${userType.car_text1}"
                    findViewById<TextView>(R.id.ksbz).text = "考试标准：90题，45分钟"
                    findViewById<TextView>(R.id.hgbz).text = "合格标准：80分及格（满分100分）"
                    findViewById<TextView>(R.id.jfgz).text = "答案不可修改，累计分数达到不及格标准时，系统自动提醒交卷，考试不通过"

                    var arraylist = queryjudge_moto()
                    for (i in getRandomNum_moto(40, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryradio_moto()
                    for (i in getRandomNum_moto(40, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryCheck_moto()
                    for (i in getRandomNum_moto(10, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                } else if ("危险品" == userType.car_text1) {
                    findViewById<TextView>(R.id.types).text = "考试类型：${userType.car_text1}"
                    findViewById<TextView>(R.id.ksbz).text = "考试标准：100题，45分钟"
                    findViewById<TextView>(R.id.hgbz).text = "合格标准：90分及格（满分100分）"
                    findViewById<TextView>(R.id.jfgz).text = "答案不可修改，累计分数达到不及格标准时，系统自动提醒交卷，考试不通过"
                    var arraylist = queryjudge_moto()
                    for (i in getRandomNum_moto(40, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    // 危险品 takes its second part from queryAll_moto, which holds every question not
                    // answered 对/错, instead of taking single and multiple choice separately.
                    val arraylist2 = queryAll_moto()
                    for (i in getRandomNum_moto(60, arraylist2.size)!!) {
                        arrayList.add(arraylist2[i!!])
                    }
                } else if ("出租车" == userType.car_text1) {
                    findViewById<TextView>(R.id.types).text = "考试类型：${userType.car_text1}"
                    findViewById<TextView>(R.id.ksbz).text = "考试标准：85题，45分钟"
                    findViewById<TextView>(R.id.hgbz).text = "合格标准：80分及格（满分100分）"
                    findViewById<TextView>(R.id.jfgz).text = "答案不可修改，累计分数达到不及格标准时，系统自动提醒交卷，考试不通过"
                    var arraylist = queryjudge_moto()
                    for (i in getRandomNum_moto(15, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryradio_moto()
                    for (i in getRandomNum_moto(55, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryCheck_moto()
                    for (i in getRandomNum_moto(15, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                } else if ("网约车" == userType.car_text1) {
                    findViewById<TextView>(R.id.types).text = "考试类型：${userType.car_text1}"
                    findViewById<TextView>(R.id.ksbz).text = "考试标准：85题，60分钟"
                    findViewById<TextView>(R.id.hgbz).text = "合格标准：80分及格（满分100分）"
                    findViewById<TextView>(R.id.jfgz).text = "答案不可修改，累计分数达到不及格标准时，系统自动提醒交卷，考试不通过"
                    var arraylist = queryjudge_moto()
                    for (i in getRandomNum_moto(15, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryradio_moto()
                    for (i in getRandomNum_moto(55, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryCheck_moto()
                    for (i in getRandomNum_moto(15, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                }
                // Set even when car_text1 matches none of the six names; in that case the list
                // stays empty.
                boler = true
                findViewById<Button>(R.id.starts).text = "开始考试"
            }
        }
        // Subject 5 shows the starts3 area and hides starts2; every other subject shows starts2
        // instead.
        if (subject.toInt() == 5) {
            findViewById<LinearLayout>(R.id.starts3).visibility = View.VISIBLE
            findViewById<Button>(R.id.starts2).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.starts3).visibility = View.GONE
            findViewById<Button>(R.id.starts2).visibility = View.VISIBLE
            // "摩托" builds from unweighted pools on the UI thread. Subject 1 takes 20 true/false
            // questions plus 30 others, 50 in all; other subjects take 20 + 20 + 10 = 50. That is
            // the size the start listener requires.
            if ("摩托" == userType.car_text1) {
                if (subject.toInt() == 1) {
                    var arraylist = queryjudge_moto()
                    for (i in getRandomNum_moto(20, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryAll_moto()
                    for (i in getRandomNum_moto(30, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }

                } else {
                    var arraylist = queryjudge_moto()
                    for (i in getRandomNum_moto(20, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryradio_moto()
                    for (i in getRandomNum_moto(20, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    arraylist = queryCheck_moto()
                    for (i in getRandomNum_moto(10, arraylist.size)!!) {
                        arrayList.add(arraylist[i!!])
                    }
                    LogUtils.elong("ssssss", "sss=" + Gson().toJson(arrayList))
                }
                boler = true
                findViewById<Button>(R.id.starts).text = "开始考试"
            } else {
                // Other vehicle types use the weighted draw, which runs many queries, so it runs
                // on a worker thread. generation records this run's number for the check at the
                // end.
                val generation = ++examGeneration
                Thread {
                    if (subject.toInt() == 1) {
                        var asss = ArrayList<DataBean>()
                        // Subject 1 takes 40 true/false questions plus 60 others, the 100 that the
                        // start listener checks for.
                        asss = weightalgorithm(1, 40)
                        var bsss = ArrayList<DataBean>()
                        bsss = weightalgorithm(4, 60)
                        // weightalgorithm can return fewer questions than asked, because duplicate
                        // picks and empty weight buckets add nothing. This loop tops the list up
                        // with fresh draws until it holds exactly 40, or until it holds every
                        // question the weighted true/false pools offer. The same top-up pattern
                        // follows for the 60, 20, 20 and 10 targets.
                        val judgeCount = minOf(40, poolSize(1))
                        do {
                            LogUtils.elong("ssssss", "Asss" + asss.size)
                            if (asss.size < judgeCount) {
                                // Each round draws 40 minus the current size, and each draw adds
                                // at most one question, so a round never takes the part past 40.
                                val list = getRandomNumTwo(40 - asss.size, 56)
                                for (i in list) {
                                    val weight1 = weightBucket(i)
                                    if (weight1 >= 0) {
                                        initweight(1, weight1, asss, false)
                                    }
                                }
                                LogUtils.elong("ssssss", "Asss=" + asss.size)
                            } else {
                                // The finished part is appended to the captured arrayList from the
                                // worker thread. The start listener uses the list only after boler
                                // turns true.
                                arrayList.addAll(asss)
                                break
                            }
                        } while (true)
                        // This part draws only questions not answered 对/错, while the first part
                        // holds only 对/错 questions, so the two parts never share a question.
                        val otherCount = minOf(60, poolSize(4))
                        do {
                            if (bsss.size < otherCount) {
                                val list =
                                    getRandomNumTwo(60 - bsss.size, 56)
                                for (i in list) {
                                    val weight2 = weightBucket(i)
                                    if (weight2 >= 0) {
                                        initweight(4, weight2, bsss, false)
                                    }
                                }
                                LogUtils.elong("ssssss", "Bsss=" + bsss.size)
                            } else {
                                arrayList.addAll(bsss)
                                LogUtils.elong("ssssss", "sss=" + asss.size)
                                LogUtils.elong("ssssss", "sss=" + bsss.size)
                                LogUtils.elong("ssssss", "sss=" + Gson().toJson(arrayList))
                                break
                            }
                        } while (true)
                    } else {
                        // Subject 4, and any subject other than 1 and 5, takes 20 true/false, 20
                        // single-letter and 10 other questions, 50 in all.
                        var asss = ArrayList<DataBean>()
                        asss = weightalgorithm(1, 20)
                        var bsss = ArrayList<DataBean>()
                        bsss = weightalgorithm(2, 20)
                        var csss = ArrayList<DataBean>()
                        csss = weightalgorithm(3, 10)
                        val judgeCount = minOf(20, poolSize(1))
                        do {
                            if (asss.size < judgeCount) {
                                val list =
                                    getRandomNumTwo(20 - asss.size, 56)
                                for (i in list) {
                                    val weight3 = weightBucket(i)
                                    if (weight3 >= 0) {
                                        initweight(1, weight3, asss, false)
                                    }
                                }
                                LogUtils.elong("ssssss", "Asss=" + asss.size)
                            } else {
                                arrayList.addAll(asss)
                                break
                            }
                        } while (true)
                        // Each target is capped by its pool size, as for the true/false part, and
                        // each round draws the missing count, so the part never grows past its
                        // target of 20 or 10.
                        val radioCount = minOf(20, poolSize(2))
                        do {
                            if (bsss.size < radioCount) {
                                val list =
                                    getRandomNumTwo(20 - bsss.size, 56)
                                for (i in list) {
                                    val weight3 = weightBucket(i)
                                    if (weight3 >= 0) {
                                        initweight(2, weight3, bsss, false)
                                    }
                                }
                                LogUtils.elong("ssssss", "Bsss=" + bsss.size)
                            } else {
                                arrayList.addAll(bsss)
                                break
                            }
                        } while (true)
                        val checkCount = minOf(10, poolSize(3))
                        do {
                            if (csss.size < checkCount) {
                                val list =
                                    getRandomNumTwo(10 - csss.size, 56)
                                for (i in list) {
                                    val weight3 = weightBucket(i)
                                    if (weight3 >= 0) {
                                        initweight(3, weight3, csss, false)
                                    }
                                }
                                LogUtils.elong("ssssss", "Csss=" + csss.size)
                            } else {
                                arrayList.addAll(csss)
                                LogUtils.elong("ssssss", "sss=" + asss.size)
                                LogUtils.elong("ssssss", "sss=" + bsss.size)
                                LogUtils.elong("ssssss", "sss=" + csss.size)
                                LogUtils.elong("ssssss", "sss=" + Gson().toJson(arrayList))
                                break
                            }
                        } while (true)
                    }
                    // boler is written on the UI thread together with the button label, and only
                    // when no newer initViews run has started since this worker began.
                    runOnUiThread {
                        if (generation == examGeneration) {
                            boler = true
                            findViewById<Button>(R.id.starts).text = "开始考试"
                        }
                    }
                }.start()
            }
        }

        // Data for the pass rate: query holds the general questions of this course and type, and
        // list holds those of them with State 1.
        val query = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Course.eq(subject.toInt()),
            DataBeanDao.Properties.Typetow.eq(0)
        ).build().list()
        val list = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Course.eq(subject.toInt()),
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.State.eq(1),
            DataBeanDao.Properties.Typetow.eq(0)

        ).build().list()

        allList = query as java.util.ArrayList<DataBean>
        val df = DecimalFormat("######0.00")
        // The share of State-1 questions as a percentage. Example: 30 of 1200 gives 2.5, formatted
        // as "2.50".
        format =
            df.format(list.size.toDouble() / allList.size * 100)
        // With no State-1 questions the label shows only "0.0%", without the prefix text, while
        // format keeps the computed value for the transcript screen.
        if (list!!.size != 0) {
            findViewById<TextView>(R.id.tgl).text = "预测考试通过率  " + format + "%"
        } else {
            findViewById<TextView>(R.id.tgl).text = "0.0" + "%"
        }
        val address = userType.address
        // With a usable address, district questions join both counts and the rate is recomputed
        // over the merged set. Example: 30 + 10 of 1200 + 200 gives 2.857, shown as "2.86".
        if (!address.isNullOrEmpty() && "定位失败" != userType.address) {
            val querylist1 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(subject.toInt()),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%${userType.address}%")
            ).build().list()

            val querylist2 =
                husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Course.eq(subject.toInt()),
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.State.eq(1),
                    DataBeanDao.Properties.Typetow.eq(1),
                    DataBeanDao.Properties.District.like("%${userType.address}%")
                )
                    .build().list()
            // allList grows here, so after initViews it holds general plus district questions.
            allList.addAll(querylist1)
            format = df.format(
                (list!!.size + querylist2!!.size).toDouble() / allList.size * 100
            )
            if (list!!.size + querylist2!!.size != 0) {
                findViewById<TextView>(R.id.tgl).text = "预测考试通过率  " + format + "%"
            } else {
                findViewById<TextView>(R.id.tgl).text = "0.0" + "%"
            }
        }

        // Users who are not logged in get the login sheet. While boler is false, a click only
        // shows the loading label again. Once the list is ready it must hold exactly 50 questions
        // ("摩托" subject 1, or any subject 4) or 100 (other subject 1), or a toast is shown
        // instead. Subject 5 starts with whatever the list holds.
        onClick(findViewById<Button>(R.id.starts)) {
            if (isLogin()) {
                BaseApplication.psUtils.find("jk_user", UserData::class.java)
                if (boler) {
                    findViewById<Button>(R.id.starts).text = "开始考试"
                    if (subject.toInt() == 1) {
                        if ("摩托" == userType.car_text1) {
                            if (arrayList.size == 50) {
                                startExam(arrayList)

                            } else {
                                ToastUtils.success("权重有误或部分权重题目为空")
                            }
                        } else {
                            if (arrayList.size == 100) {
                                startExam(arrayList)
                            } else {
                                ToastUtils.success("权重有误或部分权重题目为空")
                            }
                        }
                    } else if (subject.toInt() == 4) {
                        if (arrayList.size == 50) {
                            startExam(arrayList)
                        } else {
                            ToastUtils.success("权重有误或部分权重题目为空")
                        }
                    } else if (subject.toInt() == 5) {
                        startExam(arrayList)
                    }
                    // The usage report below is sent whenever boler is true, even when the size
                    // check above stopped the exam.
                    userType.subject = subject.toInt()
                    // Report fields: type 11 marks this "模拟考试" button, and isVip is 是 when the
                    // user's vip field is non-null, 否 otherwise.
                    val map = HashMap<String, String>()
                    map.put("typeName", "模拟考试")
                    map.put("type", "11")
                    map.put("subject", subject)
                    map.put("deviceType", "Android")
                    if (isLogin()) {
                        user_2!!.let {
                            map.put("token", "${it.token}")
                            if (it.vip == null) {
                                map.put("isVip", "否")
                            } else {
                                map.put("isVip", "是")
                            }
                        }
                    }
                    val presenter = StatisticalDataPresenter(initViews4Callback())
                    presenter.reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
                } else {
                    findViewById<Button>(R.id.starts).text = "加载中"
                }
            } else {
                initLogin()
            }
        }

        // Opens MockGuoduExamActivity only for subjects 1 and 4. It then sends a report with type
        // 12 for any subject. It does not wait for boler, because that screen does not use this
        // list.
        onClick(findViewById<Button>(R.id.starts2)) {
            if (isLogin()) {
                if (subject.toInt() == 1) {
                    val guoduIntent = Intent(this@MockExamActivity, MockGuoduExamActivity::class.java)
                    guoduIntent.putExtra(
                        "subject",
                        subject
                    )
                    startActivity(guoduIntent)
                } else if (subject.toInt() == 4) {
                    val guoduIntent = Intent(this@MockExamActivity, MockGuoduExamActivity::class.java)
                    guoduIntent.putExtra(
                        "subject",
                        subject
                    )
                    startActivity(guoduIntent)
                }
                userType.subject = subject.toInt()
                val map = HashMap<String, String>()
                map.put("typeName", "真实考场模拟")
                map.put("type", "12")
                map.put("subject", subject)
                map.put("deviceType", "Android")
                if (isLogin()) {
                    user_2!!.let {
                        map.put("token", "${it.token}")
                        if (it.vip == null) {
                            map.put("isVip", "否")
                        } else {
                            map.put("isVip", "是")
                        }
                    }
                }
                val presenter = StatisticalDataPresenter(initViews5Callback())
                presenter.reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
            } else {
                initLogin()
            }
        }

        // starts3, visible only for subject 5, gets a listener built from this run's arrayList.
        onClick(findViewById<LinearLayout>(R.id.starts3), initViews6Listener(arrayList, this))

    }

    var isd = 0
    /**
     * Opens the transcript for this subject with the last computed pass rate. Subjects 1 and 4 get
     * fixed titles; any other subject puts car_text1 into the title.
     */
    override fun onNextClick() {
        super.onNextClick()
        val title = if (subject.toInt() == 1) {
            "预测科目一考试通过率"
        } else if (subject.toInt() == 4) {
            "预测科目四考试通过率"
        } else {
            "预测" + userType.car_text1 + "考试通过率"
        }

        val transcriptIntent = Intent(this, TranscriptActivity::class.java)
        transcriptIntent.putExtra("title", title)
        transcriptIntent.putExtra("subject", subject)
        transcriptIntent.putExtra("tglformat",format)
        startActivity(transcriptIntent)
    }

    /**
     * Returns count distinct values in 0 until endNum, in draw order, drawing again whenever a
     * value repeats. count must not exceed endNum and endNum must be positive, or the loop never
     * ends or nextInt throws. initweight meets this by asking for one value from a non-empty pool.
     */
    fun getRandomNum(count: Int, endNum: Int): ArrayList<Int> {
        val random = Random()
        val randomList = ArrayList<Int>()
        var i = 0
        while (i < count) {
            val num = random.nextInt(endNum)
            if (randomList.contains(num))
                continue
            else
                randomList.add(num)
            i++
        }
        return randomList
    }

    /**
     * Returns count values in 0 until endNum with repeats allowed. weightalgorithm needs the
     * repeats, since each value stands for one independent weighted draw.
     */
    fun getRandomNumTwo(count: Int, endNum: Int): ArrayList<Int> {
        val random = Random()
        val randomList = ArrayList<Int>()
        var i = 0
        while (i < count) {
            randomList.add(random.nextInt(endNum))
            i++
        }
        return randomList
    }

    /**
     * Returns `size` distinct values drawn from 0 until rangeNum, or every value of that range
     * when it holds fewer. They come back in HashSet iteration order, not in the order they were
     * drawn.
     */
    fun getRandomNum_moto(size: Int, rangeNum: Int): Array<Int?>? {
        var size = size
        var rangeNum = rangeNum
        val set = HashSet<Int>()
        val random = Random()
        // If more values are asked for than the range holds, the count is cut to the range, so
        // every value 0..rangeNum-1 is returned. Example: size 40, rangeNum 30 gives all of
        // 0..29. This cut also keeps the loop below from spinning forever, and it keeps nextInt
        // from being called when rangeNum is zero or negative.
        if (size > rangeNum) {
            size = maxOf(rangeNum, 0)
        }
        var i = 0
        while (i < size) {
            val value = random.nextInt(rangeNum)
            if (set.add(value)) {
                i++
            }
        }
        // The array is sized after the cap, so set.toArray fills every slot and callers can use !!
        // on each element.
        val objs = arrayOfNulls<Int>(size)
        set.toArray(objs)
        return objs
    }


    /**
     * These HomeView callbacks have empty bodies; this screen acts only on selScore and
     * selectUser.
     */
    override fun onNetChange(netWorkState: Boolean) {

    }

    override fun kaoti(state: Boolean, result: ArrayList<DataBean>) {

    }

    override fun kaoti(state: Boolean, result: Boolean) {

    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>, isVideo: String) {

    }

    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {

    }

    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {

    }

    override fun login(result: UserData) {

    }

    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {

    }


    override fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>) {

    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {

    }

    override fun userSendSms(result: Boolean) {

    }

    override fun verifySms(result: Boolean) {

    }


    override fun updateKaoti(result: ArrayList<DataBean>) {

    }


    override fun submitScore(result: String) {

    }

    /**
     * Turns each server score record into a KaotiBean. timeCost becomes time, time becomes date,
     * and score becomes fen. The record's json text is parsed into the list of questions for that
     * attempt, and the bean is stored through tibandHelp.insertOrUpdate.
     */
    override fun selScore(result: ArrayList<KaoShiBean>) {
        result.forEach {
            val kaotiBean = KaotiBean()
            kaotiBean.time = it.timeCost
            kaotiBean.date = it.time
            kaotiBean.course = it.course
            kaotiBean.fen = it.score
            kaotiBean.type = it.type
            // The TypeToken keeps the generic element type, so Gson builds DataBean objects
            // instead of generic maps.
            val listType = object :
                TypeToken<java.util.ArrayList<DataBean>>() {}.type
            val list = Gson().fromJson<ArrayList<DataBean>>(it.json, listType)
            kaotiBean.list = list
            tibandHelp.insertOrUpdate(kaotiBean)
        }
    }

    override fun tuijian(result: ArrayList<XianggBean>) {

    }

    /**
     * Stores the refreshed user under the "jk_user" key, the same key the start listener reads
     * back.
     */
    override fun selectUser(result: UserData) {
        BaseApplication.psUtils.save(result, "jk_user")
    }


}

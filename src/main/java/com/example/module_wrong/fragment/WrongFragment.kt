/*
 * Shows a driving-test learner's wrong-answer book: a per-chapter list and a total count, both
 * counted from the local greenDAO table behind dfbandHelp, plus a button that restores wrong
 * answers from the server into that table. The current subject code lives in `subject`, and every
 * query, request and exam launch reads it, so it must be set before initDate and loadDate run.
 * initView wires the tabs, buttons and adapter and requests the chapter list, and onVisibleToUser
 * reruns it after choosing the subject from the user category. A row counts as wrong when State is
 * 2, and a row with Typetow 1 counts only when its District contains the user's located address.
 * Practice opens TakeAnExamActivity by class name, with examType 5 and no chapter, or examType 6
 * with a sectionId.
 */
package com.example.module_wrong.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.view.View
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.fragment.BaseFragment
import com.example.module_base.greendao.db.DfDataBean
import com.example.module_base.greendao.db.DfDataBeanDao
import com.example.module_base.greendao.db.helper.DfbandHelp
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_user.customize.OnTabSelectListener
import com.example.module_wrong.R
import com.example.module_wrong.bean.CoutListBean
import com.example.provider.bean.ChapterBean
import com.example.provider.presenter.ChapterListPresenter
import com.example.provider.presenter.CuotiListPresenter
import com.example.provider.presenter.StatisticalDataPresenter
import com.example.provider.utils.DataCall
import com.example.provider.utils.DialogUtil
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_wrong.*
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.HashMap

class WrongFragment : BaseFragment() {
    /**
     * Assigned only in the restore click, just before its request, and closed by both callbacks of
     * that request; reading it before any restore throws because it is lateinit.
     */
    lateinit var mDialog: Dialog

    lateinit var adapter: RBaseAdapter<ChapterBean.DataBean>
    /**
     * Obtained once when the fragment object is built; every count and every restore reads or
     * writes through this helper.
     */
    var dfbandHelp: DfbandHelp = DBManager.newInstance().getDfbandHelp()
    /**
     * Vehicle type text copied from userType in initView; queries filter Type on it, so it stays
     * empty until initView runs.
     */
    var type = ""
    /**
     * Only "1", "4" and "5" are ever assigned, and several methods call toInt on it, which relies
     * on it staying numeric.
     */
    var subject = "1"
    override fun getLayoutId(): Int {
        return R.layout.fragment_wrong
    }

    private val mTitles_2 = arrayOf("科一", "科四")
    /**
     * Last tab index chosen; initView and onVisibleToUser map 0 to subject "1" and any other index
     * to "4", so the choice survives a rebuild.
     */
    private var thPosin = 0
    /**
     * The subject is fixed from the user category before loadDate runs, and the adapter is
     * assigned before initDate so the chapter response has rows to fill.
     */
    override fun initView() {
        type = userType.car_text.toString()
        tabLayout_2.setTabData(mTitles_2)
        tabLayout_2.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                thPosin = position
                // The mapping tests the tab title, so "科一" gives "1" and the other title gives
                // "4"; renaming a title changes which subject a tab selects.
                if (mTitles_2[position] == "科一") {
                    subject = "1"
                } else {
                    subject = "4"
                }
                // Reloading the chapters and the total together keeps the list and the count on
                // the same subject.
                initDate()
                loadDate()
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // These six user categories use the single subject "5", so the tab row is hidden and
        // thPosin has no effect.
        if (userType.car_text1 == "教练员" || userType.car_text1 == "客运" || userType.car_text1 == "货运" || userType.car_text1 == "危险品" || userType.car_text1 == "出租车" || userType.car_text1 == "网约车") {
            subject = "5"
            tabLayout_2.visibility = View.GONE
        } else {
            if (thPosin == 0) {
                subject = "1"
            } else {
                subject = "4"
            }
            tabLayout_2.visibility = View.VISIBLE
        }
        loadDate()
        // The radar animation is started in onResume and stopped in onPause.
        radarView1.setDuration(5000)
        radarView1.setStyle(Paint.Style.FILL_AND_STROKE)
        radarView1.setColor(getResources()!!.getColor(R.color.fff))
        radarView1.setInterpolator(LinearOutSlowInInterpolator())
        // The top image and the qbct button both run the same report-then-practise flow.
        image_top.onClick {
            top_qb_ct()
        }
        qbct.onClick {
            top_qb_ct()
        }
        hfct.onClick {
            val map = HashMap<String, String>()
            // A token is needed for the restore request; without a user, a "login" string is
            // posted on the EventBus instead.
            if (user != null) {
                map["token"] = user!!.token.toString()
                map["type"] = userType.car_text.toString()
                map["course"] = subject
                LogUtils.elong("coutiList", map.toString())
                mDialog =
                    DialogUtil.createLoadingDialog(context, "加载中...")
                CuotiListPresenter(object : DataCall<String> {
                    override fun success(data: String?, vararg args: Any?) {
                        LogUtils.elong("cuotiList", data)
                        var bean = Gson().fromJson(data, CoutListBean::class.java)
                        // Each server record updates the local row with the same course and Id in
                        // place, or, when none exists, its object is turned into a DfDataBean by
                        // serialising it to JSON and parsing it back, then inserted. Either way
                        // the row ends as a favourite, State 2, not done, with the current time in
                        // milliseconds as dates, so it shows up in the wrong-answer counts again.
                        for (i in 0 until bean.data.size) {
                            val list = dfbandHelp.queryBuilder().where(
                                DfDataBeanDao.Properties.Course.eq(subject.toInt()),
                                DfDataBeanDao.Properties.Id.eq(bean.data[i].contentId)
                            ).build().list()
                            // If several rows share the course and Id, only the first one returned
                            // is updated.
                            if (list.size > 0) {
                                list[0].userAnswer = bean.data[i].answer
                                list[0].favorites = true
                                list[0].state = 2
                                list[0].isDid = false
                                list[0].dates = Date().time.toString()
                                dfbandHelp.update(list[0])
                            } else {
                                val bean1 = Gson().toJson(bean.data[i].`object`)
                                val bean2 = Gson().fromJson(bean1, DfDataBean::class.java)
                                bean2.isDid = false
                                bean2.favorites = true
                                bean2.state = 2
                                bean2.dates = Date().time.toString()
                                dfbandHelp.insertOrUpdate(bean2)
                            }
                        }
                        // After the loop the dialog closes, the total is recounted and the rows
                        // are redrawn so each chapter count rereads the table.
                        DialogUtil.closeDialog(mDialog)
                        loadDate()
                        adapter.notifyDataSetChanged()
                        ToastUtils.success("错题已恢复")
                    }

                    // On failure only the dialog is closed; nothing is written and no message is
                    // shown.
                    override fun fail(code: String?, msg: String?) {
                        DialogUtil.closeDialog(mDialog)
                    }
                }).reqeust(getAES(map))
            } else {
                EventBus.getDefault().post("login")
            }
        }
        recyclerview.layoutManager = LinearLayoutManager(activity)
        adapter = object :
            RBaseAdapter<ChapterBean.DataBean>(
                context,
                R.layout.item_zhangj
            ) {
            // Each row shows its 1-based position, the chapter name and that chapter's
            // wrong-answer count, queried on every bind. Example: 3 Typetow 0 rows plus 2 Typetow
            // 1 rows whose District contains the address shows "5".
            override fun convert(holder: RViewHolder, item: ChapterBean.DataBean, position: Int) {
                holder.setText(R.id.text1, "" + (position + 1))
                holder.setText(R.id.text2, "" + item.name)
                val list = dfbandHelp.queryBuilder().where(
                    DfDataBeanDao.Properties.Course.eq(subject),
                    DfDataBeanDao.Properties.Type.eq(type),
                    DfDataBeanDao.Properties.SectionId.eq("" + item.id),
                    DfDataBeanDao.Properties.State.eq(2),
                    DfDataBeanDao.Properties.Typetow.eq(0)
                ).build().list()
                var num1 = 0
                // userType.address must be non-null here, since the "!!" throws otherwise; the
                // district query is skipped when it is empty or "定位失败".
                if (!userType.address!!.isEmpty() && "定位失败" != userType.address) {
                    val list1 = dfbandHelp.queryBuilder().where(
                        DfDataBeanDao.Properties.Course.eq(subject),
                        DfDataBeanDao.Properties.Type.eq(type),
                        DfDataBeanDao.Properties.SectionId.eq("" + item.id),
                        DfDataBeanDao.Properties.State.eq(2),
                        DfDataBeanDao.Properties.Typetow.eq(1),
                        DfDataBeanDao.Properties.District.like("%" + userType.address + "%")
                    ).build().list()
                    num1 = list1.size
                }
                holder.setText(R.id.text3, "" + (list.size + num1))
                // The click counts again instead of reusing the bound number, so it sees rows
                // changed since the bind; a count of zero only shows a toast.
                holder.itemView.onClick {
                    val list = dfbandHelp.queryBuilder().where(
                        DfDataBeanDao.Properties.Course.eq(subject),
                        DfDataBeanDao.Properties.Type.eq(type),
                        DfDataBeanDao.Properties.SectionId.eq("" + item.id),
                        DfDataBeanDao.Properties.State.eq(2),
                        DfDataBeanDao.Properties.Typetow.eq(0)
                    ).build().list()
                    var num = 0
                    if (!userType.address!!.isEmpty() && "定位失败" != userType.address) {
                        val list1 = dfbandHelp.queryBuilder().where(
                            DfDataBeanDao.Properties.Course.eq(subject),
                            DfDataBeanDao.Properties.Type.eq(type),
                            DfDataBeanDao.Properties.SectionId.eq("" + item.id),
                            DfDataBeanDao.Properties.State.eq(2),
                            DfDataBeanDao.Properties.Typetow.eq(1),
                            DfDataBeanDao.Properties.District.like("%" + userType.address + "%")
                        ).build().list()
                        num = list1.size
                    }
                    if ((list.size + num) > 0) {
                        // The activity is looked up by class name, so it must be present at
                        // runtime.
                        var intent = Intent(getActivity(), Class.forName("com.example.module_home.activity.TakeAnExamActivity"))
                        intent.putExtra("subject", subject)
                        intent.putExtra("examType", 6)
                        intent.putExtra("sectionId", "" + item.id)
                        startActivity(intent)
                    } else {
                        ToastUtils.success("当前类目暂无错题")
                    }
                }
            }
        }
        recyclerview.adapter = adapter
        initDate()
    }

    /**
     * Builds the chapter request from vehicle type, course and address and passes it through
     * getAESAny; success hands the parsed chapters to the adapter, failure shows a "加载失败" toast.
     */
    private fun initDate() {
        var bean3 = HashMap<String, Any>()
        bean3["type"] = userType.car_text.toString()
        // course is set only for subjects 1, 4 and 5; any other value leaves the key out of the
        // request.
        if (subject.toInt() == 4) {
            bean3["course"] = 4
        } else if (subject.toInt() == 1) {
            bean3["course"] = 1
        } else if (subject.toInt() == 5) {
            bean3["course"] = 5
        }
        // Throws if address is null, before any request is made.
        bean3["address"] = userType.address!!
        ChapterListPresenter(object : DataCall<String> {
            override fun success(data: String, vararg args: Any?) {
                LogUtils.e("chapterList", data)
                var bean3 = Gson().fromJson(data, ChapterBean::class.java)
                if (bean3.data != null) {
                    // The chapters replace the rows the adapter holds. A null data list leaves the
                    // rows unchanged.
                    adapter.appendList(bean3.data)
                }
            }

            override fun fail(code: String?, msg: String?) {
                ToastUtils.success("加载失败")
            }
        }).reqeust(getAESAny(bean3))
    }

    /**
     * Writes the subject's total wrong-answer count into fen. When the table has no rows at all,
     * fen keeps its old text. With a usable address the total is rewritten to include district
     * rows, e.g. 4 plain rows plus 1 district match gives "5".
     */
    fun loadDate() {
        if (dfbandHelp.queryAll().size > 0) {
            val list = dfbandHelp.queryBuilder().where(
                DfDataBeanDao.Properties.Course.eq(subject.toInt()),
                DfDataBeanDao.Properties.Type.eq(type),
                DfDataBeanDao.Properties.State.eq(2),
                DfDataBeanDao.Properties.Typetow.eq(0)
            ).build().list()
            fen.text = list.size.toString()
            if (userType.address != "定位失败" && !userType.address.isNullOrEmpty()) {
                val list1 = dfbandHelp.queryBuilder().where(
                    DfDataBeanDao.Properties.Course.eq(subject.toInt()),
                    DfDataBeanDao.Properties.Type.eq(type),
                    DfDataBeanDao.Properties.State.eq(2),
                    DfDataBeanDao.Properties.Typetow.eq(1),
                    DfDataBeanDao.Properties.District.like("%" + userType.address + "%")
                ).build().list()
                fen.text = (list.size + list1.size).toString()
            }
        }
    }


    /**
     * 上报统计，有收藏的错题时进入全部错题练习
     */
    private fun top_qb_ct() {
        // The statistics report is sent first and both of its callbacks ignore the result, so
        // practice starts regardless of the report.
        var map = HashMap<String, String>()
        map["typeName"] = "错题"
        map["type"] = "7"
        map["subject"] = subject
        map["deviceType"] = "Android"
        // Token and VIP flag are added only when logged in; isVip is "是" whenever vip is non-null.
        if (isLogin()) {
            map["token"] = user!!.token.toString()
            map["isVip"] = if (user!!.vip == null) "否" else "是"
        }
        StatisticalDataPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any?) {
            }

            override fun fail(code: String?, msg: String?) {
            }
        }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
        var num = 0
        // This selects Favorites true rather than State 2, so it counts every row marked favourite
        // for the subject and type.
        val list = dfbandHelp.queryBuilder().where(
            DfDataBeanDao.Properties.Course.eq(subject.toInt()),
            DfDataBeanDao.Properties.Type.eq(type),
            DfDataBeanDao.Properties.Favorites.eq(true),
            DfDataBeanDao.Properties.Typetow.eq(0)
        ).build().list()
        if (userType.address != "定位失败" && !userType.address.isNullOrEmpty()) {
            val list1 = dfbandHelp.queryBuilder().where(
                DfDataBeanDao.Properties.Course.eq(subject.toInt()),
                DfDataBeanDao.Properties.Type.eq(type),
                DfDataBeanDao.Properties.Favorites.eq(true),
                DfDataBeanDao.Properties.Typetow.eq(1),
                DfDataBeanDao.Properties.District.like("%" + userType.address + "%")
            ).build().list()
            num = list1.size
        }
        if ((list.size+num) > 0) {
            // A missing activity class is only printed; the user sees no message.
            try {
                val intent = Intent(
                    context, Class.forName(
                        "com.example.module_home.activity.TakeAnExamActivity"
                    )
                )
                intent.putExtra("subject", subject)
                // examType 5 with no sectionId covers the whole subject, while a chapter click
                // sends 6 with its sectionId.
                intent.putExtra("examType", 5)
                startActivity(intent)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        } else {
            ToastUtils.success("暂无错题")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The flag is not read; the call reloads the chapters from the server and the total from the
     * table for the current subject.
     */
    fun setDate(b: Boolean) {
        initDate()
        loadDate()
    }

    /**
     * Keeps the radar animation running only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        radarView1.stop()
    }

    override fun onResume() {
        super.onResume()
        radarView1.start()
    }

    /**
     * Each time the fragment becomes visible, subject is set from the user category and initView
     * runs in full: it rereads type, registers the listeners again, builds a new adapter and
     * requests the chapter list, then loadDate runs once more after initView's own call.
     */
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // Same category list as in initView; the two must match or the tab row and subject
        // disagree between first load and later visits.
        if (userType.car_text1 == "教练员" || userType.car_text1 == "客运" || userType.car_text1 == "货运" || userType.car_text1 == "危险品" || userType.car_text1 == "出租车" || userType.car_text1 == "网约车") {
            subject = "5"
            tabLayout_2.visibility = View.GONE
            initView()
        } else {
            if (thPosin == 0) {
                subject = "1"
            } else {
                subject = "4"
            }
            tabLayout_2.visibility = View.VISIBLE
            initView()
        }
        loadDate()
    }

}

/*
 * Shows a list of chapters for special practice and lets the user start an exam on any chapter
 * that has questions. On start it sends an encrypted usage-statistics record, sets up a
 * single-column list, then requests the chapter list and appends the parsed chapters to the
 * adapter. Each row counts its questions from the local greenDAO database. Subject and type come
 * from the launching intent and are reused by the statistics record, the database queries and the
 * chapter request.
 */
package com.example.module_home.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.DataBeanDao
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_home.R
import com.example.module_home.injection.presenter.HomePresenter
import com.example.provider.bean.ChapterBean
import com.example.provider.presenter.ChapterListPresenter
import com.example.provider.presenter.StatisticalDataPresenter
import com.example.provider.utils.DataCall
import com.google.gson.Gson

//专项练习页面
class SpecialExercisesActivity : BaseMvpActivity<HomePresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_special_exercises
    }

    override fun injectComponent() {
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    /**
     * Taken from DBManager once per activity instance; every row binding runs its queries through
     * it.
     */
    var husbandHelp = DBManager.newInstance().husbandHelp
    override fun initViews() {
        initTitleBar(this, true, "专项练习")
        //loading已结束
        showContentView()

        //*********************** 统计基础数据信息 Start************************************/
        val subject = intent.getStringExtra("subject")
        val type = intent.getStringExtra("type")
        // Statistics payload; token and isVip are added only when a user is logged in.
        val m = HashMap<String, String>()

        m["typeName"] = "专项练习"
        m["type"] = "3"
        m["subject"] = subject.toString()
        m["deviceType"] = "Android"
        if (isLogin()) {
            m["token"] = getUser()!!.token.toString()
            // Becomes "否" when the user's vip field is null and "是" otherwise.
            m["isVip"] = if (getUser()!!.vip == null) {
                "否"
            } else {
                "是"
            }
        }
        // Both callbacks are empty, so the result of the statistics request is ignored and never
        // affects the screen.
        StatisticalDataPresenter(object : DataCall<String> {
            override fun success(result: String?, vararg args: Any?) {
            }

            override fun fail(code: String?, msg: String?) {
            }

        }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(m)))
        //*********************** 统计基础数据信息 End************************************/


        val chapterAdapter = object : RBaseAdapter<ChapterBean.DataBean>(
            this,
            R.layout.item_zxlx_layout
        ) {
            override fun convert(
                holder: RViewHolder,
                item: ChapterBean.DataBean,
                position: Int
            ) {
                holder.setText(R.id.tinum, (position + 1).toString())
                holder.setText(R.id.name, item.name)
                // Runs each time a row is bound, so a row scrolled back into view queries again.
                // Rows with Typetow 0 are questions that apply everywhere.
                val allList = husbandHelp.queryBuilder().where(
                    DataBeanDao.Properties.Course.eq(subject!!.toInt()),
                    DataBeanDao.Properties.Type.eq(type),
                    DataBeanDao.Properties.SectionId.eq(item.id),
                    DataBeanDao.Properties.Typetow.eq(0)).build().list()
                //假设有地址 加载当前地址的题目
                val districtList = if (getUserType().address!!.isEmpty() || getUserType().address == "定位失败") {
                    emptyList<DataBean>()
                } else {
                    // The % wildcards on both sides match any District that contains the address
                    // as a substring.
                    husbandHelp.queryBuilder().where(
                        DataBeanDao.Properties.Course.eq(subject!!.toInt()),
                        DataBeanDao.Properties.Type.eq(type),
                        DataBeanDao.Properties.SectionId.eq(item.id),
                        DataBeanDao.Properties.Typetow.eq(1),
                        DataBeanDao.Properties.District.like("%"+getUserType().address+"%")).build().list()
                }
                // For example, 12 general and 3 district questions show as 15.
                holder.setText(R.id.text3, (allList!!.size +districtList.size).toString())
                holder.itemView.onClick {
                    // With a total of zero, a toast is shown and no exam is opened.
                    if (!(allList.size + districtList.size > 0)) {
                        ToastUtils.success("当前类目暂无题目")
                        return@onClick
                    }
                    val intent = Intent(
                        this@SpecialExercisesActivity,
                        TakeAnExamActivity::class.java
                    )
                    // Subject is passed as a string and the section id is converted to a string.
                    intent.putExtra("subject", subject)
                    intent.putExtra("examType", 4)
                    intent.putExtra("sectionId", item.id.toString())
                    startActivity(intent)
                }
            }
        }
        // A grid with span count 1 lays rows out like a vertical list.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : GridLayoutManager(
            this,
            1
        ) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = chapterAdapter

        //********* 章节请求 Start *********
        val l = HashMap<String, String>()
        l["type"] = type.toString()
        l["course"] = subject!!
        l["address"] = getUserType().address!!
        ChapterListPresenter(object : DataCall<String> {
            override fun success(result: String, vararg args: Any?) {
                LogUtils.e("chapterList", result)
                val gson = Gson()
                // If data is null, nothing is appended and the list stays empty. Otherwise
                // appendList adds rows after any already present.
                val data = gson.fromJson(result, ChapterBean::class.java)
                if (data.data != null) {
                    chapterAdapter.appendList(data.data)
                }
            }

            override fun fail(code: String?, msg: String?) {
                // On failure only a toast is shown and the list stays empty.
                ToastUtils.success("加载失败")
            }
        }).reqeust(l.getAES())
        //********* 章节请求 End *********
    }
}

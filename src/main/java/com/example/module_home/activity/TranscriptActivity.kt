/*
 * Shows a practice-exam transcript for one subject: avatar and name, best score, number of stored
 * exams, the average of the latest ten, an area chart of those ten scores, and a list of records
 * marked pass or fail. Records are read from the tibandHelp store, filtered by car type and
 * course. For subjects 1, 4 and 5, setData asks the presenter once for server scores; selScore
 * writes them into that store and calls initViews again to redraw. SharedPreferences flags stop
 * this re-entry from looping. Tapping a row opens TakeAnExamActivity with that record's questions,
 * and the share action opens a bottom sheet.
 */
package com.example.module_home.activity

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.KaotiBean
import com.example.module_base.greendao.db.KaotiBeanDao
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.SharedPreferencesUtils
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
import com.example.provider.utils.ShareUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartAlignType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartLineDashStyleType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AAOptions
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAChart
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALabel
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALabels
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALegend
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAPlotLinesElement
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAStyle
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AASubtitle
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATitle
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATooltip
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis
import com.github.aachartmodel.aainfographics.aatools.AAColor
import com.github.aachartmodel.aainfographics.aatools.AAGradientColor
import com.github.aachartmodel.aainfographics.aatools.AALinearGradientDirection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.HashMap

class TranscriptActivity : BaseMvpActivity<HomePresenter>(), HomeView {
    /**
     * Sum of the scores of the records that initViews puts on the chart (at most ten). It is reset
     * to 0 on every initViews call.
     */
    var fenshu = 0
    /**
     * Counts every record the backward walk in initViews visits, not just the ones it keeps. Once
     * it reaches 10, later (older) records are skipped.
     */
    var order = 0
    /**
     * Average score of the charted records. It is 0.0 when there are none.
     */
    var value = 0.0
    /**
     * Total number of stored records for this car type and course, shown as the exam count.
     */
    var issize = 0
    /**
     * Number of records averaged, equal to the total but capped at 10.
     */
    var istime = 0

    /**
     * Calls the super handler first, then opens the share sheet built in show1.
     */
    override fun onNextClick() {
        super.onNextClick()
        show1()
    }

    /**
     * Each HomeView callback here is left empty except selScore, which is the only presenter
     * result this screen uses.
     */
    override fun tuijian(result: ArrayList<XianggBean>) {
    }

    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {
    }

    /**
     * Converts each server score into a KaotiBean and saves it, then runs initViews again so the
     * counts, chart and list re-read the store. The flags set in setData stop this second
     * initViews from requesting again.
     */
    override fun selScore(result: ArrayList<KaoShiBean>) {
        for (i in 0 until result.size) {
            val kaotiBean = KaotiBean()
            kaotiBean.time = result[i].timeCost
            kaotiBean.date = result[i].time
            kaotiBean.course = result[i].course
            kaotiBean.fen = result[i].score
            kaotiBean.type = result[i].type
            // A TypeToken is needed because the element type of ArrayList is erased at runtime;
            // without it Gson could not build DataBean items from the json field.
            var listType = object : TypeToken<ArrayList<DataBean>>() {}.type
            kaotiBean.list = Gson().fromJson<ArrayList<DataBean>>(result[i].json, listType)
            // Each converted record is saved with insertOrUpdate inside the loop; the screen is
            // rebuilt only once, after the last record is saved.
            tibandHelp.insertOrUpdate(kaotiBean)
        }
        initViews()
    }

    override fun updateKaoti(result: java.util.ArrayList<DataBean>) {
    }
    var husbandHelp = DBManager.newInstance().husbandHelp
    /**
     * Store of KaotiBean records that every query in initViews reads and that selScore writes
     * into.
     */
    var tibandHelp = DBManager.newInstance().tibandHelp
    // chart points: index 0 is the origin, then up to ten scores
    var arrayOf:Array<Any> = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    private var type: String = ""
    /**
     * Shows the full-sheet dialog. A callback with searchType 1 runs setData again, so the avatar
     * and name refresh and any first-time score request is sent. Other search types are ignored.
     */
    private fun initLogin(
    ) {
        val fullSheetDialogFragment = FullSheetDialogFragment(this@TranscriptActivity)
        fullSheetDialogFragment.show(supportFragmentManager, "dialog")
        fullSheetDialogFragment.setListener { searchType, title, content, phone ->
            if (searchType == 1) {
                setData()
            }
        }
    }

    /**
     * Copies a share link to the clipboard and confirms with a toast. The link's token parameter
     * is the user's phone; with no user, string interpolation puts the text "null" there.
     */
    private fun putTextIntoClip(context: Context) {
        val cmb: ClipboardManager = context!!.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        //创建ClipData对象
        val clipData = ClipData.newPlainText("驾考理论", "http://share.example/h5/share/jiakao.html?token=${getUser_2()?.phone}")
        cmb.setPrimaryClip(clipData)
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing when getUser_2 returns null. The preference file is named after the car type,
     * so each first_exam flag is tracked per car type and per subject.
     */
    private fun setData() {
        if (getUser_2() != null) {
            val spUtils = SharedPreferencesUtils(
                    BaseApplication.getContext(), "${getUserType().car_text}")
            if ("1".equals(subject)) {
                if (spUtils.first_exam1 == 0) {
                    val map = HashMap<String, String>()
                    map["token"] = "${getUser_2()!!.token}"
                    map["type"] = "${getUserType()!!.car_text}"
                    map["course"] = "1"
                    mPresenter.selScore(getAES(map))
                    // The flag is set as soon as the request is sent, not when it succeeds. A
                    // failed request is therefore not retried on later visits for this car type
                    // and subject.
                    spUtils.first_exam1 = 1
                }

            } else if ("4".equals(subject)) {

                if (spUtils.first_exam4 == 0) {

                    val map = HashMap<String, String>()
                    map["token"] = "${getUser_2()!!.token}"
                    map["type"] = "${getUserType().car_text}"
                    map["course"] = "4"
                    mPresenter.selScore(getAES(map))
                    spUtils.first_exam4 = 1
                }
            } else if ("5".equals(subject)) {
                if (spUtils.first_exam5 == 0) {

                    val map = HashMap<String, String>()
                    map["token"] = "${getUser_2()!!.token}"
                    map["type"] = "${getUserType().car_text}"
                    map["course"] = "5"
                    mPresenter.selScore(getAES(map))
                    spUtils.first_exam5 = 1
                }
            }
            // With no picture URL, a bundled avatar is shown: ic_wd_tx when sex is 1, ic_wd_tx_n
            // for any other value. Both paths, and the URL path, are cropped to a circle.
            if (TextUtils.isEmpty(getUser_2()!!.picture)) {
                if (getUser_2()!!.sex != 1) {
                    val drawable = resources.getDrawable(R.drawable.ic_wd_tx_n, null)
                    Glide.with(this).load(drawable).apply(RequestOptions.bitmapTransform(CircleCrop())).into(findViewById<ImageView>(R.id.image))
                } else {
                    val drawable = resources.getDrawable(R.drawable.ic_wd_tx, null)
                    Glide.with(this).load(drawable).apply(RequestOptions.bitmapTransform(CircleCrop())).into(findViewById<ImageView>(R.id.image))
                }
            } else {
                Glide.with(this).load(getUser_2()!!.picture).apply(RequestOptions.bitmapTransform(CircleCrop())).into(findViewById<ImageView>(R.id.image))
            }
            val name = findViewById<TextView>(R.id.name)
            val gRentity = getUser_2()!!
            name.text = "" + gRentity.name
        }
    }

/**
 * Sorts the list in place and returns the same list. A null list is returned as null.
 */
private fun sortData(mList: MutableList<KaotiBean>?): MutableList<KaotiBean>? {
    if (mList != null) {
        // newest date first
        Collections.sort(mList, object : Comparator<KaotiBean> {
            override fun compare(lhs: KaotiBean, rhs: KaotiBean): Int {
                Log.e("sssssssss1", lhs.date)
                Log.e("sssssssss2", rhs.date)
                // Stored dates may have a newline between date and time. This tries the space form
                // first, falls back to the raw string if that parse throws, and sorts a date that
                // neither parses as the oldest.
                var dt1 = try {
                    SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                            .parse(lhs.date.replace("\n", " "))
                } catch (e: java.lang.Exception) {
                    try {
                        SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                                .parse(lhs.date)
                    } catch (e2: java.lang.Exception) {
                        java.util.Date(0)
                    }
                }
                var dt2 = try {
                    SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                            .parse(rhs.date.replace("\n", " "))
                } catch (e: java.lang.Exception) {
                    try {
                        SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                                .parse(rhs.date)
                    } catch (e2: java.lang.Exception) {
                        java.util.Date(0)
                    }
                }
                Log.e("sssssssss1=", dt1.toString())
                Log.e("sssssssss2=", dt2.toString())
                // Returning 1 when lhs is earlier moves earlier records toward the end, so the
                // newest record ends up first. For example, a record from 09:00 compared with one
                // from 10:00 the same day returns 1.
                return if (dt1.before(dt2)) 1 else -1
            }
        })
    }
    return mList
}
    /**
     * Course number from the intent. Queries and the exam screen call toInt on it, so the extra
     * must hold a whole number.
     */
    var subject: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_transcript
    }

    override fun onNetChange(netWorkState: Boolean) {
    }



    /**
     * Runs at startup and again after selScore saves server data, so every value shown here is
     * rebuilt from the store each time. The steps are: header and avatar, pass-mark label, counts
     * and average, chart, then the record list.
     */
    override fun initViews() {
        val title = intent.getStringExtra("title")
        val tglformat = intent.getStringExtra("tglformat")
        subject = "${intent.getStringExtra("subject")}"
        initTitleBar(
            this,
            true,
            "成绩单",
            "分享",
            "#ffffff",
            resources.getColor(R.color.Cf8965f)
        )
        showContentView()

        fullInstance.fullScreen(this, false, resources.getColor(R.color.Cf8965f))
        //初始化数据
        type = "" + getUserType().car_text
        setData()
        // The pass-mark label reads 80 only for subject 5 with one of the five listed car_text1
        // categories. Every other case, including all of subjects 1 and 4, shows 90.
        if ("5" == subject) {
            val oldCar = getUserType().car_text1

            when (oldCar) {
                "客运" -> {
                    findViewById<TextView>(R.id.jgx).text = "80分及格"

                }
                "货运" -> {
                    findViewById<TextView>(R.id.jgx).text = "80分及格"

                }
                "出租车" -> {
                    findViewById<TextView>(R.id.jgx).text = "80分及格"

                }
                "教练员" -> {
                    findViewById<TextView>(R.id.jgx).text = "80分及格"

                }
                "网约车" -> {
                    findViewById<TextView>(R.id.jgx).text = "80分及格"

                }
                else -> {
                    findViewById<TextView>(R.id.jgx).text = "90分及格"

                }
            }
        } else {
            findViewById<TextView>(R.id.jgx).text = "90分及格"

        }

        val image = findViewById<ImageView>(R.id.image)
        // The avatar and name only open the login sheet when there is no current user; with a
        // user, taps do nothing.
        image.onClick {
            if (getUser_2() == null) {
                initLogin()
            }
        }
        val name = findViewById<TextView>(R.id.name)
        name.onClick {
            if (getUser_2() == null) {
                initLogin()
            }
        }
        val data: MutableList<KaotiBean> = arrayListOf()
        val listAll = tibandHelp.queryBuilder()
            .where(KaotiBeanDao.Properties.Type.eq(type), KaotiBeanDao.Properties.Course.eq(subject.toInt())).build().list()
        fenshu = 0
        order = 0
        // take the last ten records, walking backwards
        for (i in listAll.size downTo 1) {
            if (order < 10) {
                data.add(listAll[i - 1])
                fenshu += listAll[i - 1].fen
            }
            order++
        }

        // Restores query order so that the oldest of the kept records comes first on the chart.
        data.reverse()


        arrayOf[0] = 0

        // Chart slot i+1 holds the score of the i-th kept record, filling at most slots 1 to 10 of
        // the 11-slot array. An empty list gives the range 0..-1, so no slot is written.
        for (i in 0..data.size - 1) {
            data[i].getFen()
            arrayOf[i + 1] = data[i].getFen()
        }
        // The average divides by the number of records kept, not by the total. For example, 10
        // records summing 850 give 85.0, which the HALF_UP format shows as "85.00".
        if (fenshu != 0 && data.size != 0) {
            value = fenshu.toDouble() / data.size
        } else {
            value = 0.0
        }
        val format = DecimalFormat("0.00")
        format.roundingMode = RoundingMode.HALF_UP
        // Same filter as above but ordered by score descending, so the first row is the best
        // score. With no rows, the text falls back to "0".
        val listAll1 = tibandHelp.queryBuilder()
            .where(KaotiBeanDao.Properties.Type.eq(type), KaotiBeanDao.Properties.Course.eq(subject.toInt()))
            .orderDesc(KaotiBeanDao.Properties.Fen).build().list()
        if (listAll1.size > 0) {
            findViewById<TextView>(R.id.fen).text = "${listAll1[0].fen}"
        } else {
            findViewById<TextView>(R.id.fen).text = "0"
        }

        // istime is the total capped at 10, which always equals data.size. For example, 13 records
        // give issize 13 and istime 10; 4 records give 4 for both.
        if (listAll.size > 10) {
            istime = 10
        } else if (listAll.size > 0) {

            istime = listAll.size
        } else {
            istime = 0
        }
        if (listAll.size > 0) {
            issize = listAll.size

        } else {
            issize = 0
        }
        // Builds HTML that Html.fromHtml renders with larger, coloured numbers. For 13 records
        // averaging 85, the visible text reads "累计模考13次，最近10次考试平均分85.00分".
        var oldstring = "累计模考<strong><font size=\"20px\" color=\"#4D6CE0\"><big>" + issize +

                "</big></font></h2></strong>次，" + "最近" + istime + "次考试平均分<strong><font size=\"20px\" color=\"#4D6CE0\"><big>" + format.format(
            value
        ) + "</big></font></strong>分"
        findViewById<TextView>(R.id.times).text = Html.fromHtml(oldstring)

        findViewById<TextView>(R.id.yc).text = title

        val aaChartModel: AAChart = AAChart()
                .type(AAChartType.Area)


        // The y axis is fixed from 0 to 100 in steps of 10, with a dashed line labelled 及格线 drawn
        // at 90. The x axis runs from 1 to 10, one tick per exam.
        val aaOptions = AAOptions()
                .chart(aaChartModel)
            .title(AATitle().text(""))
            .subtitle(AASubtitle().text(""))

            .yAxis(AAYAxis()
                    .visible(true)
                .title(AATitle().text("").x(-10f))
                .lineWidth(1.0f)
                .max(100f)
                .minRange(10)
                .tickInterval(10)
                    .gridLineColor(AAColor.clear)
                .min(0f)
                .plotLines(arrayOf(AAPlotLinesElement()
                        .color("#27C5C4")
                    .value(90f)
                    .width(1f)
                        .dashStyle(AAChartLineDashStyleType.ShortDash)
                        .label(AALabel()
                            .text("及格线")
                            .rotation(0)
                            .align("right")
                            .x(-1f)
                            .y(-10f)
                            .style(AAStyle()
                                    .color("#27C5C4")

                                    )
        ))))
            .xAxisArray(
                arrayOf(
                    AAXAxis()
                            .visible(true)
                        .lineWidth(1f)
                        .title(AATitle().text(""))
                        .tickWidth(1f)
                        .tickLength(11f)
                        .max(10f)
                        .minRange(1)
                        .tickInterval(1)
                        .gridLineColor(AAColor.clear)
                        .min(1f)
                        .tickPosition("inside")
                        .gridLineWidth(1f)
                        .labels(
                            AALabels()
                                .enabled(true)
                                .align(AAChartAlignType.Center)
                                .x(0f)
                        )
                )
            )
            .tooltip(AATooltip()
                .enabled(true)
                    .headerFormat("<span style=\\\"font-size=10px;\\\">第{point.key}次考试</span><br/>")
                            .valueDecimals(0)
            )
            .legend(AALegend()
                .enabled(false)

            )
            .series(arrayOf(
                AASeriesElement()
                    .name("成绩")
                    .threshold(0f)
                    .data(arrayOf)
                    .lineWidth(1f)
                    .zIndex(1)
                    .color("rgba(30, 144, 255,1)")
                    .marker(AAMarker()
                        .radius(3f)
                        .symbol(AAChartSymbolType.Circle.value)
                        .fillColor("#FFFFFF")
                        .lineWidth(2f)
                        .lineColor("rgba(30, 144, 255,1)")
                    )
                    .fillColor(AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom,
                                "rgba(30, 144, 255,0.5)","rgba(30, 144, 255,0.1)"))
                ),
        )
        val aaChartView = findViewById<AAChartView>(R.id.AAChartView)
        aaChartView.aa_drawChartWithChartOptions(aaOptions)

        val tgl = findViewById<TextView>(R.id.tgl)
        tgl.text = "$tglformat" + "%"
        // Vertical scrolling is turned off in the list's own layout manager.
        val layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.layoutManager = layoutManager
        // Binds one record per row: time taken, date, score, and a pass or fail colour judged
        // against the same pass mark used for the header label.
        val adapter = object : RBaseAdapter<KaotiBean>(this, R.layout.error_item_history) {
            override fun convert(holder: RViewHolder, t: KaotiBean, position: Int) {
                val view = holder.getView<View>(R.id.view_bg)
                val state = holder.getView<TextView>(R.id.state)
                // A blank time shows as 0分0秒 and a time already containing 分 is shown as it is.
                // Any other value is read as milliseconds; for example, "125000" gives
                // 125000/60000 = 2 minutes and (125000 % 60000)/1000 = 5 seconds, shown as "2分5秒".
                if (t.time.isNullOrBlank()) {
                    holder.setText(R.id.yongshi, "0分0秒")
                } else {
                    if (t.time.contains("分")) {
                        holder.setText(R.id.yongshi, "" + t.time)

                    } else {
                        val dft = DecimalFormat("##.##")
                        val s = "" + t.time.toInt() / (60 * 1000) + "分" + dft.format(t.time.toInt() % (60 * 1000) / 1000) + "秒"
                        holder.setText(R.id.yongshi, s)
                    }
                }
                // Dates containing 年 lose their first five characters. Every date then has its
                // spaces turned into line breaks, so the date and time show on separate lines.
                if (t.date.contains("年")){
                    holder.setText(R.id.riqi, t.date.substring(5).replace(" ","\n"))

                }else{
                    holder.setText(R.id.riqi, t.date.toString().replace(" ","\n"))

                }
                holder.setText(R.id.fenshu, "${t.fen}" + "分")
                var fen=90
                // Unlike the header label, which checks for subject 5, this check gives the 80
                // pass mark for any subject other than 1 and 4 when car_text1 is one of the five
                // listed categories.
                if ("1"!=subject&&"4"!=subject){
                    val oldCar = getUserType().car_text1

                    when (oldCar) {
                        "客运" -> {

                            fen=80

                        }
                        "货运" -> {

                           fen=80


                        }
                        "出租车" -> {

                            fen=80

                        }
                        "教练员" -> {

                           fen=80

                        }
                        "网约车" -> {

                            fen=80

                        }
                        else ->
                            fen=90
                    }
                }else{
                    fen=90
                }
                // A score equal to the pass mark counts as a pass (合格); anything below it is a
                // fail (不合格), in red.
                if (t.fen >= fen) {
                    state.text = "合格"
                    state.setTextColor(Color.parseColor("#27C5C4"))
                    view.setBackgroundColor(Color.parseColor("#27C5C4"))
                } else {
                    state.text = "不合格"
                    state.setTextColor(Color.parseColor("#EE6261"))
                    view.setBackgroundColor(Color.parseColor("#EE6261"))
                }
                holder.itemView.onClick {
                    // The record's question list is passed to the exam screen as JSON in
                    // getUserType().exam_questions rather than in the intent. Only the subject,
                    // examType 9 and the record id go in the extras.
                    var strings = Gson().toJson(t.list)
                    getUserType().exam_questions = strings

                    val intent = Intent(this@TranscriptActivity, TakeAnExamActivity::class.java)

                    intent.putExtra("subject",subject)
                    intent.putExtra("examType",9)
                    intent.putExtra("item",t.id.toLong())
                    startActivity(intent)
                    // The shared subject is set after startActivity is called.
                    getUserType().subject = subject.toInt()



                }
            }

        }

        recyclerview.adapter = adapter
        // sortData reorders the same data list in place, newest first. The chart is already filled
        // from that list, so the chart keeps oldest-first order while the list shows newest first.
        adapter.appendList(sortData(data))
        // Sets the user's name again after the list is built, without the "" prefix that setData
        // uses.
        if (getUser_2() != null) {
            val name = findViewById<TextView>(R.id.name)
            val gRentity = getUser_2()!!

            name.text = gRentity.name
        }

    }

    /**
     * mPresenter must be injected by the Dagger component before setMView is called. After that,
     * presenter results such as selScore are delivered to this activity.
     */
    override fun injectComponent() {
        val builder = DaggerHomeComponent.builder()
                .activityComponent(activityComponent)
                .homeModule(HomeModule())
                .build()
        builder.inject(this)
        mPresenter.setMView(this)
    }

    override fun selectUser(result: UserData) {
    }

    override fun submitScore(result: String) {
    }


    override fun login(result: UserData) {
    }

    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun kaoti(state: Boolean, result: Boolean) {
    }

    override fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>) {
    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>,isVideo:String) {
    }


    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {
    }

    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {
    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {
    }

    override fun kaoti(state: Boolean, result: java.util.ArrayList<DataBean>) {
    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen. The wx pair passes 0 and
     * the qq pair passes 1 to ShareUtils.build; within each pair, one button passes true and the
     * other false, and both pass the user's phone, which is null when there is no user.
     */
    private fun show1() {
        val dialog = Dialog(this, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.ceshi, null)
        dialog.setContentView(contentView)
        contentView.findViewById<View>(R.id.wx).onClick {
            val build = ShareUtils()
            build.build(contentView.context as Activity, 0, true,getUser_2()?.phone)

        }
        contentView.findViewById<View>(R.id.wxk).onClick {
            val build = ShareUtils()
            build.build(contentView.context as Activity, 0, false,getUser_2()?.phone)
        }

        contentView.findViewById<View>(R.id.qq).onClick {
            val build = ShareUtils()
            build.build(contentView.context as Activity, 1, true,getUser_2()?.phone)

        }
        contentView.findViewById<View>(R.id.qqk).onClick {
            val build = ShareUtils()
            build.build(contentView.context as Activity, 1, false,getUser_2()?.phone)

        }

        // Instead of going through ShareUtils, the link button copies the share link to the
        // clipboard.
        contentView.findViewById<View>(R.id.link).onClick {
            putTextIntoClip(this)
        }
        // The content view's layout params are widened to the screen width after setContentView,
        // so the sheet spans the full screen.
        val layoutParams = contentView.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        contentView.layoutParams = layoutParams
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }
}

/*
 * Builds the question list for a timed mock exam from the local question database, then hands it
 * to MockRealExamActivity when the user taps start. initView picks one of two paths by
 * userType.car_text1: for "摩托" it draws fixed counts uniformly from weight-free queries on the UI
 * thread, otherwise a background thread draws by weight level through weightalgorithm and
 * initweight and then tops each group up. Each query method merges general rows with rows matched
 * to the user's district and shuffles the result. The volatile flag boler marks when the list is
 * ready; the start handler checks it, the VIP state and the list size, and onRestart clears it and
 * rebuilds.
 */
package com.example.module_home.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.onClick
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.DataBeanDao
import com.example.module_base.greendao.db.helper.HusbandHelp
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_base.view.MyDialog
import com.example.module_home.R
import com.example.provider.activity.VipActivity
import com.google.gson.Gson
import java.util.Collections
import java.util.Random

class MockGuoduExamActivity : BaseActivity() {
    /**
     * Becomes true once arrayList holds every drawn question. It is written from the background
     * thread and read by the start handler on the UI thread, which is why it is volatile. Only
     * onRestart sets it back to false, just before a rebuild.
     */
    @Volatile private var boler = false
    /**
     * Course number as text, taken from the "subject" intent extra. Every query and branch runs
     * Integer.parseInt on it, so non-numeric text throws NumberFormatException. A missing extra
     * becomes the text "null" through String.valueOf, which also fails to parse.
     */
    private var subject:String = ""
    /**
     * Vehicle type text copied from userType.car_text in initView; every query matches it by
     * equality against the Type column.
     */
    private var type:String = ""
    var isd = 0
    /**
     * Obtained once per activity instance; each query method builds a fresh query from it with
     * queryBuilder().
     */
    var husbandHelp:HusbandHelp = DBManager.newInstance().getHusbandHelp()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mock_guodu_exam)
    }

    //权重算法
    private fun initweight(key: Int, sclass: Int, weightarraylist:ArrayList<DataBean>, iserrors: Boolean) {
        // Adds at most one random question of weight level sclass to weightarraylist. key selects
        // the pool: 1 true/false (answer 对 or 错), 2 single choice (A to D), 3 answers that are
        // neither, 4 everything that is not true/false. The size guard matters because
        // getRandomNum calls Random.nextInt(list.size), which throws on zero. A drawn question
        // already in the list is skipped when iserrors is false; when it is true the method calls
        // itself to draw again. Example: key 2 with sclass 5 adds one single-choice question of
        // weight 5.
        when (key) {
            1->{
                var list: List<DataBean> = queryjudge(sclass)
                LogUtils.e("ssssssspdt",list.size.toString())
                if (list.size > 0) {
                    val randomNum = getRandomNum(1, list.size)
                    val dataBean = list[randomNum [0]]
                    if (weightarraylist.contains(dataBean)) {
                        if (iserrors) {
                            initweight(key, sclass, weightarraylist, true)
                        }
                    } else {
                        //未在list中，加入
                        dataBean.userAnswer = null
                        // With the line above, clears any answer and state left on the entity, so
                        // the question enters the exam unanswered.
                        dataBean.state = 0
                        weightarraylist.add(dataBean)
                    }
                }
            }
            2->{
                var list: List<DataBean> = queryradio(sclass)
                if (list.size > 0) {
                    val randomNum = getRandomNum(1, list.size)
                    val dataBean = list[randomNum [0]]
                    if (weightarraylist.contains(dataBean)) {
                        if (iserrors) {
                            initweight(key, sclass, weightarraylist, true)
                        }
                    } else {
                        //未在list中，加入
                        dataBean.userAnswer = null
                        dataBean.state = 0
                        weightarraylist.add(dataBean)
                    }
                }
            }
            3->{
                var list: List<DataBean> = queryCheck(sclass)
                if (list.size > 0) {
                    val randomNum = getRandomNum(1, list.size)
                    val dataBean = list[randomNum [0]]
                    if (weightarraylist.contains(dataBean)) {
                        if (iserrors) {
                            initweight(key, sclass, weightarraylist, true)
                        }
                    } else {
                        //未在list中，加入
                        dataBean.userAnswer = null
                        dataBean.state = 0
                        weightarraylist.add(dataBean)
                    }
                }
            }
            4->{
                var list: List<DataBean> = queryAll(sclass)
                if (list.size > 0) {
                    val randomNum = getRandomNum(1, list.size)
                    val dataBean = list[randomNum [0]]
                    if (weightarraylist.contains(dataBean)) {
                        if (iserrors) {
                            initweight(key, sclass, weightarraylist, true)
                        }
                    } else {
                        //未在list中，加入
                        dataBean.userAnswer = null
                        dataBean.state = 0
                        weightarraylist.add(dataBean)
                    }
                }
            }
        }
    }

    //查询某一权重等级的数据
    private fun queryAll(weight: Int):ArrayList<DataBean>{
        // Returns every non-true/false question of one weight level for the current type and
        // course. The answer must differ from both 对 and 错, so single-choice and other questions
        // come back together. Rows with Typetow 0 are always included; district rows are added
        // below.
        var dBeen = ArrayList<DataBean>()
        val argb = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
            DataBeanDao.Properties.Typetow.eq(0),
            DataBeanDao.Properties.Weight.eq(weight),
            husbandHelp.queryBuilder().and(
                DataBeanDao.Properties.Answer.notEq("错"),
                DataBeanDao.Properties.Answer.notEq("对")
            )
        ).build().list()
        dBeen.addAll(argb)

        var argb2:MutableList<DataBean>
        // Typetow 1 rows are added only when userType.address is non-null, non-empty and not the
        // text 定位失败, and only if their District contains that address. Otherwise the result holds
        // Typetow 0 rows alone.
        if (userType.address!=null&&!userType.address!!.isEmpty()&&!"定位失败".equals(userType.address)){
            argb2 = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%" + userType.address + "%"),
                DataBeanDao.Properties.Weight.eq(weight),
                husbandHelp.queryBuilder().and(
                DataBeanDao.Properties.Answer.notEq("对"),
                DataBeanDao.Properties.Answer.notEq("错"))).build().list()
            dBeen.addAll(argb2)
        }
        // Shuffled after merging, so Typetow 0 and Typetow 1 rows are interleaved rather than
        // grouped.
        Collections.shuffle(dBeen)
        return dBeen
    }
    /**
     * Same as queryAll without the weight filter. Its size caps the 60-question target on the
     * weighted path in initView, and it is the pool for the uniform 30-question draw in motorcycle
     * subject 1.
     */
    private fun queryAll_moto():ArrayList<DataBean>{
        var dBeen = ArrayList<DataBean>()
        val argb = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
            DataBeanDao.Properties.Typetow.eq(0),
            husbandHelp.queryBuilder().and(
                DataBeanDao.Properties.Answer.notEq("错"),
                DataBeanDao.Properties.Answer.notEq("对")
            )
        ).build().list()
        dBeen.addAll(argb)

        var argb2:MutableList<DataBean>
        if (userType.address!=null&&!userType.address!!.isEmpty()&&!"定位失败".equals(userType.address)){
            argb2 = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%" + userType.address + "%"),
                husbandHelp.queryBuilder().and(
                    DataBeanDao.Properties.Answer.notEq("对"),
                    DataBeanDao.Properties.Answer.notEq("错"))).build().list()
            dBeen.addAll(argb2)
        }
        Collections.shuffle(dBeen)
        return dBeen
    }

    //查询某一权重等级的数据
    private fun queryCheck(weight: Int):ArrayList<DataBean>{
        // Returns questions of one weight level whose answer is neither 对/错 nor exactly A, B, C or
        // D. The rows come from the Typetow 0 query plus, when the address check passes, the
        // district-matched Typetow 1 query, and are then shuffled. Both nested and() groups must
        // hold, so an answer of "AB" passes while "A" does not.
        var dBeen = ArrayList<DataBean>()
        val argb = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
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
        ).build().list()
        dBeen.addAll(argb)
        var argb2:MutableList<DataBean>
        if (userType.address!=null&&!userType.address!!.isEmpty()&&!"定位失败".equals(userType.address)){
            argb2 = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%" + userType.address + "%"),
                DataBeanDao.Properties.Weight.eq(weight),
                husbandHelp.queryBuilder().and(
                DataBeanDao.Properties.Answer.notEq("错"),
                DataBeanDao.Properties.Answer.notEq("对")
            ),
                husbandHelp.queryBuilder().and(
                    DataBeanDao.Properties.Answer.notEq("A"),
                    DataBeanDao.Properties.Answer.notEq("B"),
                    DataBeanDao.Properties.Answer.notEq("C"),
                    DataBeanDao.Properties.Answer.notEq("D"))).build().list()
            dBeen.addAll(argb2)
        }
        Collections.shuffle(dBeen)
        return dBeen
    }
    /**
     * Weight-free form of queryCheck. initView draws the 10-question group from it or caps that
     * group's target at its size.
     */
    private fun queryCheck_moto():ArrayList<DataBean>{
        var dBeen = ArrayList<DataBean>()
        val argb = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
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
        ).build().list()
        dBeen.addAll(argb)
        var argb2:MutableList<DataBean>
        if (userType.address!=null&&!userType.address!!.isEmpty()&&!"定位失败".equals(userType.address)){
            argb2 = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%" + userType.address + "%"),
                husbandHelp.queryBuilder().and(
                    DataBeanDao.Properties.Answer.notEq("错"),
                    DataBeanDao.Properties.Answer.notEq("对")
                ),
                husbandHelp.queryBuilder().and(
                    DataBeanDao.Properties.Answer.notEq("A"),
                    DataBeanDao.Properties.Answer.notEq("B"),
                    DataBeanDao.Properties.Answer.notEq("C"),
                    DataBeanDao.Properties.Answer.notEq("D"))).build().list()
            dBeen.addAll(argb2)
        }
        Collections.shuffle(dBeen)
        return dBeen
    }
    //查询某一权重等级的数据
    private fun queryjudge(weight: Int):ArrayList<DataBean>{
        // Returns true/false questions, whose answer is exactly 对 or 错, at one weight level. Like
        // the other queries it merges Typetow 0 rows with district rows and shuffles them.
        // initweight uses it for key 1.
        var dBeen = ArrayList<DataBean>()
        val argb = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
            DataBeanDao.Properties.Typetow.eq(0),
            DataBeanDao.Properties.Weight.eq(weight),
            husbandHelp.queryBuilder().or(
                DataBeanDao.Properties.Answer.eq("对"),
                DataBeanDao.Properties.Answer.eq("错")
            )
        ).build().list()
        dBeen.addAll(argb)
        var argb2:MutableList<DataBean>
        if (userType.address!=null&&!userType.address!!.isEmpty()&&!"定位失败".equals(userType.address)){
            argb2 = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%" + userType.address + "%"),
                DataBeanDao.Properties.Weight.eq(weight),
                husbandHelp.queryBuilder().or(
                    DataBeanDao.Properties.Answer.eq("对"),
                    DataBeanDao.Properties.Answer.eq("错"))).build().list()
            dBeen.addAll(argb2)
        }
        Collections.shuffle(dBeen)
        return dBeen
    }

    /**
     * Weight-free form of queryjudge; its size bounds the true/false group on both paths of
     * initView.
     */
    private fun queryjudge_moto():ArrayList<DataBean>{
        var dBeen = ArrayList<DataBean>()
        val argb = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
            DataBeanDao.Properties.Typetow.eq(0),
            husbandHelp.queryBuilder().or(
                DataBeanDao.Properties.Answer.eq("对"),
                DataBeanDao.Properties.Answer.eq("错")
            )
        ).build().list()
        dBeen.addAll(argb)
        var argb2:MutableList<DataBean>
        if (userType.address!=null&&!userType.address!!.isEmpty()&&!"定位失败".equals(userType.address)){
            argb2 = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%" + userType.address + "%"),
                husbandHelp.queryBuilder().or(
                    DataBeanDao.Properties.Answer.eq("对"),
                    DataBeanDao.Properties.Answer.eq("错"))).build().list()
            dBeen.addAll(argb2)
        }
        Collections.shuffle(dBeen)
        return dBeen
    }

    //查询某一权重等级的数据
    private fun queryradio(weight: Int):ArrayList<DataBean>{
        // Returns single-choice questions, whose answer is exactly one of A, B, C or D, at one
        // weight level; initweight uses it for key 2.
        var dBeen = ArrayList<DataBean>()
        val argb = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
            DataBeanDao.Properties.Typetow.eq(0),
            DataBeanDao.Properties.Weight.eq(weight),
            husbandHelp.queryBuilder().or(
                DataBeanDao.Properties.Answer.eq("A"),
                DataBeanDao.Properties.Answer.eq("B"),
                DataBeanDao.Properties.Answer.eq("C"),
                DataBeanDao.Properties.Answer.eq("D"))
        ).build().list()
        dBeen.addAll(argb)
        var argb2:MutableList<DataBean>
        if (userType.address!=null&&!userType.address!!.isEmpty()&&!"定位失败".equals(userType.address)){
            argb2 = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%" + userType.address + "%"),
                DataBeanDao.Properties.Weight.eq(weight),
                husbandHelp.queryBuilder().or(
                    DataBeanDao.Properties.Answer.eq("A"),
                    DataBeanDao.Properties.Answer.eq("B"),
                    DataBeanDao.Properties.Answer.eq("C"),
                    DataBeanDao.Properties.Answer.eq("D"))).build().list()
            dBeen.addAll(argb2)
        }
        Collections.shuffle(dBeen)
        return dBeen
    }
    /**
     * Weight-free form of queryradio, the pool for the 20 single-choice questions in subjects
     * other than 1.
     */
    private fun queryradio_moto():ArrayList<DataBean>{
        var dBeen = ArrayList<DataBean>()
        val argb = husbandHelp.queryBuilder().where(
            DataBeanDao.Properties.Type.eq(type),
            DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
            DataBeanDao.Properties.Typetow.eq(0),
            husbandHelp.queryBuilder().or(
                DataBeanDao.Properties.Answer.eq("A"),
                DataBeanDao.Properties.Answer.eq("B"),
                DataBeanDao.Properties.Answer.eq("C"),
                DataBeanDao.Properties.Answer.eq("D"))
        ).build().list()
        dBeen.addAll(argb)
        var argb2:MutableList<DataBean>
        if (userType.address!=null&&!userType.address!!.isEmpty()&&!"定位失败".equals(userType.address)){
            argb2 = husbandHelp.queryBuilder().where(
                DataBeanDao.Properties.Type.eq(type),
                DataBeanDao.Properties.Course.eq(Integer.parseInt(subject)),
                DataBeanDao.Properties.Typetow.eq(1),
                DataBeanDao.Properties.District.like("%" + userType.address + "%"),
                husbandHelp.queryBuilder().or(
                    DataBeanDao.Properties.Answer.eq("A"),
                    DataBeanDao.Properties.Answer.eq("B"),
                    DataBeanDao.Properties.Answer.eq("C"),
                    DataBeanDao.Properties.Answer.eq("D"))).build().list()
            dBeen.addAll(argb2)
        }
        Collections.shuffle(dBeen)
        return dBeen
    }

    /**
     * vip提示框
     */
    private fun vipDialog() {
        // Shown when no unexpired VIP covers the subject. The confirm button opens VipActivity;
        // both buttons close the dialog, which uses the dialog style from module_user's resources.
        val dialog = MyDialog(this, com.example.module_user.R.style.MyDialog)
        dialog.setTitle("温馨提示")
        dialog.setMessage("请开通对应VIP后使用该功能")
        dialog.setYesOnclickListener("去开通") {
            startActivity(Intent(this, VipActivity::class.java))
            dialog.dismiss()
        }
        dialog.setNoOnclickListener("取消") {
            dialog.dismiss()
        }
        dialog.show()
    }

    //对该类型抽取,传入key:题目类型，sclass：题目数量
   private fun weightalgorithm(key: Int, sclass: Int): ArrayList<DataBean>{
        //定义一个返回列表
        var listdata = ArrayList<DataBean>()

        //        清除数据列表
        listdata.clear()

        // Draws sclass numbers in 0..55 with repeats and maps each one to a weight level. The
        // bands have widths 1, 1, 2, 3, 4, 5, 6, 7, 8, 9 and 10, which add up to 56, so any level
        // w of 1 or more has chance w/56 and level 0 has 1/56. Example: a draw of 30 lies in
        // 29..36 and selects level 8. Each draw calls initweight with iserrors false, so an empty
        // level or a repeated question adds nothing. The result can therefore be shorter than
        // sclass, and initView tops it up.
        var listscalc = getRandomNumTwo(sclass, 56)
        LogUtils.e("sssssss",Gson().toJson(listscalc).toString())
        for (i in 0 until listscalc.size) {
            isd = 0
            var random = listscalc[i]
            if (random >= 0 && random < 1) {
                initweight(key, 0, listdata, false)
            } else if (1 <= random && random < 2) {
                initweight(key, 1, listdata, false)
            } else if (2 <= random && random < 4) {
                initweight(key, 2, listdata, false)
            } else if (4 <= random && random < 7) {
                initweight(key, 3, listdata, false)
            } else if (7 <= random && random < 11) {
                initweight(key, 4, listdata, false)
            } else if (11 <= random && random < 16) {
                initweight(key, 5, listdata, false)
            } else if (16 <= random && random < 22) {
                initweight(key, 6, listdata, false)
            } else if (22 <= random && random < 29) {
                initweight(key, 7, listdata, false)
            } else if (29 <= random && random < 37) {
                initweight(key, 8, listdata, false)
            } else if (37 <= random && random < 46) {
                initweight(key, 9, listdata, false)
            } else if (46 <= random && random < 56) {
                initweight(key, 10, listdata, false)
            }
        }
        return  listdata
    }
    /**
     * Returns count distinct values below endNum, drawing and rejecting repeats. initweight only
     * calls it with count 1 and a positive endNum, so a single draw always ends the loop there.
     */
    fun getRandomNum(count: Int, endNum: Int): ArrayList<Int> {
        val random = Random()
        val arr = ArrayList<Int>()
        while (arr.size < count) {
            val i = random.nextInt(endNum)
            if (!arr.contains(i)) {
                arr.add(i)
            }
        }
        return arr
    }


    /**
     * Returns count values below endNum in draw order, with repeats allowed, so each weight draw
     * is independent. Example: count 3 with endNum 56 can give [30, 30, 4].
     */
    fun getRandomNumTwo(count: Int, endNum: Int): ArrayList<Int> {
        val random = Random()
        val arr = ArrayList<Int>()
        while (arr.size < count) {
            val i = random.nextInt(endNum)
            arr.add(i)
        }
        return arr
    }

    /**
     * Returns size distinct values below rangeNum, or every one of them when the range holds
     * fewer. Example: size 20 and rangeNum 100 give 20 distinct values in 0..99.
     */
    fun getRandomNum_moto(size: Int, rangeNum: Int): Array<Int?> {
           val num = rangeNum
        var size = size
        if (size > num) {
            // Cuts the count to the range, so every value 0..num-1 is returned and the loop below
            // finishes. An empty range gives none.
            size = maxOf(num, 0)
        }
        val set: HashSet<Int> = HashSet<Int>()
        val r = Random()
        for (i in 0 until size) {
            // set.add returns false for a repeat, so each pass keeps drawing until a new value
            // goes in; after size passes the set holds exactly size values.
            while (!set.add(r.nextInt(num))) {
            }
        }
        val arr:Array<Int?> = arrayOfNulls<Int>(size)
        // Copied in the set's iteration order, not draw order; callers use these values as indices
        // into their query lists.
        set.toArray(arr)
        return arr
    }


    /**
     * Sets the screen to full screen and builds arrayList, the exam list that the start handler
     * captures. onRestart calls it again, which creates a fresh arrayList and binds both click
     * handlers anew.
     */
    override fun initView() {
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        subject =java.lang.String.valueOf(intent.getStringExtra("subject"))
        // The !! throws if car_text is null, before any query runs.
        type = userType.car_text!!
        var back = findViewById<ImageView>(R.id.ivBack)
        back.onClick {
            finish()
        }
        if (Integer.parseInt(subject) == 1) {
            Glide.with(this).load(R.mipmap.km_bg_ksxt).into((findViewById<ImageView>(R.id.imageView)))
        } else {
            Glide.with(this).load(R.mipmap.km_bg_ksxt4).into((findViewById<ImageView>(R.id.imageView)))
        }
        var arrayList = ArrayList<DataBean>()


        //查询数据库
        if ("摩托".equals(userType.car_text1)){
            // Motorcycle path: plain uniform draws with no weights, run synchronously. Subject 1
            // takes 20 true/false and 30 other questions; other subjects take 20 true/false, 20
            // single-choice and 10 others, so both give 50. When a pool is smaller than its count,
            // getRandomNum_moto returns fewer indices, and the start handler's size check then
            // rejects the short list.
            if (Integer.parseInt(subject)==1){
                var boolean = queryjudge_moto()
                var listscalc = getRandomNum_moto(20, boolean.size)
                for (i in 0 until listscalc.size){
                    // Indices are distinct within a group, and the answer filters make the pools
                    // disjoint, so no question appears twice in arrayList.
                    arrayList.add(boolean[listscalc[i]!!])
                }
                var spinQuestions = queryAll_moto()
                var listscal = getRandomNum_moto(30, spinQuestions.size)
                for (i in 0 until listscal.size){
                    arrayList.add(spinQuestions[listscal[i]!!])
                }
            }else{
                var boolean = queryjudge_moto()
                var listscalc = getRandomNum_moto(20, boolean.size)
                for (i in 0 until listscalc.size){
                    arrayList.add(boolean[listscalc[i]!!])
                }
                var spinQuestions = queryradio_moto()
                var listscal = getRandomNum_moto(20, spinQuestions.size)
                for (i in 0 until listscal.size){
                    arrayList.add(spinQuestions[listscal[i]!!])
                }
                var spinQuestions3 = queryCheck_moto()
                var listscal3 = getRandomNum_moto(10, spinQuestions3.size)
                for (i in 0 until listscal3.size){
                    arrayList.add(spinQuestions3[listscal3[i]!!])
                }
            }
            // Set right here because this path has already finished building the list.
            boler = true
        }else{
            // Car path: the weighted draws run on a new thread. boler stays false until every
            // group has been appended, so a tap in the meantime shows the loading toast.
            Thread {
                if (Integer.parseInt(subject) == 1) {
                    //                判断和单选数据初始化
                    var Aa = weightalgorithm(1, 40)
                    // Subject 1 aims for 40 true/false and 60 other questions, the 100 that the
                    // start handler expects for a car subject 1.
                    var Ab = weightalgorithm(4, 60)
                    //                补足题目
                    val judgeCount = minOf(40, queryjudge_moto().size)
                    while (true) {
                        LogUtils.elong("ssssss", "Asss" + Aa.size)
                        if (Aa.size >= judgeCount) {
                            arrayList.addAll(Aa)
                            break
                        } else {
                            // Draws one value per missing question and passes each raw value in
                            // 0..55 directly as the weight level, without the band mapping of
                            // weightalgorithm. Repeats and empty levels add nothing, so the loop
                            // repeats until the group reaches its target.
                            var listnumb = getRandomNumTwo(40 - Aa.size, 56)
                            for (i in 0 until listnumb.size) {
                                initweight(1, listnumb[i], Aa, false)
                            }
                        }
                        LogUtils.elong("ssssss", "Asss=" + Aa.size)
                    }
                    // The same top-up for the 60 other questions, with the target capped at the
                    // count queryAll_moto finds.
                    val otherCount = minOf(60, queryAll_moto().size)
                    while (true) {
                        if (Ab.size >= otherCount) {
                            arrayList.addAll(Ab)
                            break
                        } else {
                            var listnumb = getRandomNumTwo(60 - Ab.size, 56)
                            for (i in 0 until listnumb.size) {
                                initweight(4, listnumb[i], Ab, false)
                            }
                        }
                    }
                } else {


                    //                判断和单选数据初始化
                    var Aa = weightalgorithm(1, 20)
                    // Other subjects aim for 20 true/false, 20 single-choice and 10 other
                    // questions, the 50 the start handler requires.
                    var Ab = weightalgorithm(2, 20)
                    var Ac = weightalgorithm(3, 10)

                    //                补足题目
                    val judgeCount = minOf(20, queryjudge_moto().size)
                    while (true) {
                        if (Aa.size >= judgeCount) {
                            arrayList.addAll(Aa)
                            break
                        } else {
                            var listnumb = getRandomNumTwo(20 - Aa.size, 56)
                            for (i in 0 until listnumb.size) {
                                initweight(1, listnumb[i], Aa, false)
                            }
                        }
                        LogUtils.elong("ssssss", "Asss=" + Aa.size)
                    }

                    // Each loop appends its group to arrayList only once the group is full, so the
                    // order is always true/false, then single-choice, then the rest.
                    val radioCount = minOf(20, queryradio_moto().size)
                    while (true) {
                        if (Ab.size >= radioCount) {
                            arrayList.addAll(Ab)
                            break
                        } else {
                            var listnumb = getRandomNumTwo(20 - Ab.size, 56)
                            for (i in 0 until listnumb.size) {
                                initweight(2, listnumb[i], Ab, false)
                            }
                        }
                        LogUtils.elong("ssssss", "Bsss=" + Ab.size)
                    }

                    val checkCount = minOf(10, queryCheck_moto().size)
                    while (true) {
                        if (Ac.size >= checkCount) {
                            arrayList.addAll(Ac)
                            break
                        } else {
                            var listnumb = getRandomNumTwo(10 - Ac.size, 56)
                            for (i in 0 until listnumb.size) {
                                initweight(3, listnumb[i], Ac, false)
                            }
                        }
                    }
                }


                // Written after all list writes, so by the volatile rule a thread that reads true
                // also sees the finished arrayList.
                boler = true
                runOnUiThread {
                }
            }.start()
        }
        // Starts the exam only when four things hold: user_2 has a VIP list, loading is done, an
        // unexpired VIP covers the subject, and the list has the expected size.
        var start = findViewById<TextView>(R.id.ksks)
        start.onClick {
            if (user_2!!.vip!=null ){
                if (boler) {
                    if (Integer.parseInt(subject) == 1) {
                        var isVip: Boolean = false
                        // Subject 1 needs an unexpired entry whose state is vip1 or vip3. Entries
                        // whose end date has passed are removed from user_2.vip as they are met,
                        // and entries with no end date are ignored.
                        for (i in user_2!!.vip!!.indices) {
                            val l = System.currentTimeMillis()
                            if (user_2!!.vip!!.get(i)!!.enddate!=null) {
                                if (user_2!!.vip!!.get(i)!!.enddate!!.time!! > l) {
                                    if ("vip1".equals(user_2!!.vip!!.get(i)!!.state) || "vip3".equals(user_2!!.vip!!.get(i)!!.state)) {
                                        isVip = true
                                        break
                                    }
                                }else{
                                    user_2!!.vip!!.remove(user_2!!.vip!!.get(i))
                                }
                            }
                        }

                        if (isVip){
                            var size = 0
                            // Expected size is 50 for motorcycle (20 + 30) and 100 for car (40 +
                            // 60); a shortfall from any small pool fails this check.
                            if ("摩托".equals(userType.car_text1)){
                                size = 50
                            }else{
                                size = 100
                            }
                            if (arrayList.size==size){
                                for (bean in arrayList){
                                    bean.userAnswer = null
                                    bean.isDid =false
                                    bean.state = 0
                                }
                                // The list reaches the next screen as JSON in
                                // userType.exam_questions, and the intent carries only the
                                // subject. userAnswer, isDid and state are cleared first, so a
                                // list reused after an earlier exam starts blank.
                                val localQuestionsString = Gson().toJson(arrayList)
                                userType.exam_questions = localQuestionsString
                                val intent = Intent(this, MockRealExamActivity::class.java)
                                intent.putExtra("subject", subject)
                                startActivity(intent)
                            }else{
                                ToastUtils.success("权重有误或部分权重题目为空")
                            }
                        }else{
                            vipDialog()
                        }
                    } else {
                        var isVip: Boolean = false
                        // Other subjects accept vip2 or vip3 instead of vip1, with the same
                        // removal of expired entries.
                        for (i in user_2!!.vip!!.indices) {
                            val l = System.currentTimeMillis()
                            if (user_2!!.vip!!.get(i)!!.enddate!=null) {
                                if (user_2!!.vip!!.get(i)!!.enddate!!.time!! > l) {
                                    if ("vip2".equals(user_2!!.vip!!.get(i)!!.state) || "vip3".equals(user_2!!.vip!!.get(i)!!.state)){
                                        isVip = true
                                        break
                                    }
                                }else{
                                    user_2!!.vip!!.remove(user_2!!.vip!!.get(i))
                                }
                            }
                        }
                        if (isVip){
                            // Both vehicle paths produce 20 + 20 + 10 questions for these
                            // subjects, so 50 is required either way.
                            if (arrayList.size==50){
                                for (bean in arrayList){
                                    bean.userAnswer = null
                                    bean.isDid =false
                                    bean.state = 0
                                }
                                val localQuestionsString = Gson().toJson(arrayList)
                                userType.exam_questions = localQuestionsString
                                val intent = Intent(this, MockRealExamActivity::class.java)
                                intent.putExtra("subject", subject)
                                startActivity(intent)
                            }else{
                                ToastUtils.success("权重有误或部分权重题目为空")
                            }
                        }else{
                            vipDialog()
                        }
                    }
                }else{
                    ToastUtils.success("题目加载中")
                }
            }else{
                // With no VIP list at all, the dialog appears before the loading state is checked.
                vipDialog()
            }
        }

    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    /**
     * On return to this screen, a finished list is discarded and initView draws a new one, so each
     * exam gets fresh questions. During a car-path reload boler is false, so start shows the
     * loading toast. If loading was still running, nothing is restarted.
     */
    override fun onRestart() {
        super.onRestart()
        if (boler){
            boler = false
            initView()
        }
    }
}

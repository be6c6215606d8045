/*
 * Shows the practice entry screen for one exam subject. It reads the title, subject and type from
 * the launching intent, styles the bar, and fills four counters from the local question table. Two
 * buttons open TakeAnExamActivity with examType 1 or 2, and each sends an encrypted usage record
 * through StatisticalDataPresenter. The subject and type fields set in initViews are reused by
 * initDate and onRestart, so the counters are recomputed whenever the screen comes back. Of the
 * HomeView callbacks, only selectUser does anything: it stores the refreshed user.
 */
package com.example.module_home.activity

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.DataBeanDao.Properties
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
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
import com.example.provider.utils.DataCall

import java.text.DecimalFormat
import java.text.NumberFormat

import kotlinx.android.synthetic.main.activity_sequential.*

class SequentialActivity : BaseMvpActivity<HomePresenter>(), HomeView {
    // Fetched once when the activity is constructed; every count query in initDate runs against
    // it.
    var husbandHelp = DBManager.newInstance().getHusbandHelp()
    // Filled from getUserType().car_text in initViews before initDate runs, and used as the
    // Properties.Type filter in every query.
    private var type=""

    override fun getLayoutId(): Int {
        return R.layout.activity_sequential
    }

    // Must parse as an integer, because the click handlers and initDate call toInt() on it.
    private var subject=""
    /**
     * 初始化view
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        val text = intent.getStringExtra("title")
        // A missing extra becomes the text "null" here, and later toInt() calls throw on it.
        subject=intent.getStringExtra("subject").toString()
        val text1 = intent.getStringExtra("type")
        initTitleBar(this, true, "${text}", resources.getColor(R.color.C4D6CE0))
        showContentView()
        getFullInstance().fullScreen(this, false, resources.getColor(R.color.C4D6CE0))
        yc.text=text1
        type= getUserType().car_text.toString()
        // The label follows car_text1: 小车 gives 500, 摩托 gives 100, 客车 or 货车 gives 600, and any
        // other value falls back to 500.
        if("小车"==getUserType().car_text1){
            featured.text="精选500题"
        }else if("摩托"==getUserType().car_text1){
            featured.text="精选100题"
        }else if("客车"==getUserType().car_text1||"货车"==getUserType().car_text1){
            featured.text="精选600题"
        }else{
            featured.text="精选500题"
        }
        // For subject 5 the featured entry is hidden, so only the sequential button stays usable.
        if(subject.toInt()==5){
            featured.visibility=View.GONE
        }
        // The exam screen is started first, then the subject is stored on the user type and a
        // record with type "1" is sent.
        starts.onClick {
            //            准备题目
            var intent=Intent(this,TakeAnExamActivity::class.java)
            intent.putExtra("subject",subject)
            intent.putExtra("examType",1)
            startActivity(intent)
            getUserType().subject = subject.toInt()
            val map =HashMap<String, String>()
            map.put("typeName", "顺序练习")
            map.put("type", "1")
            map.put("subject",subject)
            map.put("deviceType","Android")
            // Token and isVip are sent only for a logged-in user. isVip is "是" when vip is
            // non-null, otherwise "否".
            if (isLogin()){
                map.put("token", getUser_2()!!.token.toString())
                map.put("isVip",if(getUser_2()!!.vip!=null) "是" else "否")
            }
            // Both callbacks are empty, so the outcome of the statistics request is ignored.
            StatisticalDataPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg args: Any) {
                }

                override fun fail(code: String?, message: String?) {
                }
            }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))

        }

        featured.onClick{
            // Only a user returned by getUser_2 may open the featured set. Without one, the sheet
            // dialog is shown instead.
            if(getUser_2()!=null){
                // Either vip value leads to the same launch with examType 2. Vip only changes the
                // isVip field sent below.
                if(getUser_2()!!.vip!=null){
                getUserType().subject = subject.toInt()
                var intent=Intent(this,TakeAnExamActivity::class.java)
                intent.putExtra("subject",subject)
                intent.putExtra("examType",2)
                startActivity(intent)
                }else{
                    getUserType().subject = subject.toInt()
                    var intent=Intent(this,TakeAnExamActivity::class.java)
                    intent.putExtra("subject",subject)
                    intent.putExtra("examType",2)
                    startActivity(intent)
                }

            val map =HashMap<String, String>()
            map.put("typeName", "精选500题")
            map.put("type", "4")
            map.put("subject", subject)
            map.put("deviceType","Android")
            map.put("token", getUser_2()!!.token.toString())
            map.put("isVip",if(getUser_2()!!.vip!=null) "是" else "否")
            StatisticalDataPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg args: Any) {
                }

                override fun fail(code: String?, message: String?) {
                }
            }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
            }else{
                var  mDialog = FullSheetDialogFragment(this)
                mDialog.show(supportFragmentManager, "dialog")
                // The listener body is empty, so nothing on this screen reacts to the dialog's
                // result.
                mDialog.setListener { subject, user, code, token -> }
            }
        }
        // Runs after type has been assigned, since every query filters on it.
        initDate(subject)
    }

    // Counts rows for this subject and type. State 1 rows feed tgl, State 2 rows feed ct, and the
    // remainder of the total feeds wzt. Example: zong 500, data 40, myData 10 gives wzt 450, ct
    // 10, dcl 10/50 = 20.00% and tgl 40/500 = 8.00%.
    private fun initDate(subject: String) {
        // When the table is empty, no query runs and the labels keep their layout values.
        if(husbandHelp.queryAll().size>0){
            var data=husbandHelp.queryBuilder().where(Properties.Course.eq(subject.toInt()),Properties.Type.eq(type),Properties.Typetow.eq(0),Properties.State.eq(1)).build().list()
            var myData=husbandHelp.queryBuilder().where(Properties.Course.eq(subject.toInt()),Properties.Type.eq(type),Properties.Typetow.eq(0),Properties.State.eq(2)).build().list()
            var zong=husbandHelp.queryBuilder().where(Properties.Course.eq(subject.toInt()),Properties.Typetow.eq(0),Properties.Type.eq(type)).build().list().size
            wzt.text=(zong-data.size-myData.size).toString()
            ct.text=myData.size.toString()
            // Gives two decimals, e.g. 20.00. The zero branches instead use the literal "0.0%",
            // which has one decimal.
            var format: NumberFormat = DecimalFormat("######0.00")
            if(myData.size!=0){
                dcl.text=format.format(myData.size.toDouble()/(data.size+myData.size).toDouble()*100)+"%"
            }else{
                dcl.text="0.0%"
            }
            if(data.size!=0){
                tgl.text=format.format(data.size.toDouble()/zong.toDouble()*100)+"%"
            }else{
                tgl.text="0.0%"
            }

            // Only a usable address is applied: not "定位失败", not null and not empty. Typetow 1 rows
            // whose District contains it are then added, and all four labels are overwritten with
            // the combined totals.
            if(getUserType().address!="定位失败"&&getUserType().address!=null&&getUserType().address!!.length!=0){
                val dataCity=husbandHelp.queryBuilder().where(Properties.Course.eq(subject.toInt()),Properties.Type.eq(type),Properties.State.eq(1),Properties.Typetow.eq(1),Properties.District.like("%"+getUserType().address+"%")).build().list().size
                val myDataCity=husbandHelp.queryBuilder().where(Properties.Course.eq(subject.toInt()),Properties.Type.eq(type),Properties.State.eq(2),Properties.Typetow.eq(1),Properties.District.like("%"+getUserType().address+"%")).build().list().size
                var zongCity=husbandHelp.queryBuilder().where(Properties.Course.eq(subject.toInt()),Properties.Type.eq(type),Properties.Typetow.eq(1),Properties.District.like("%"+getUserType().address+"%")).build().list().size
                // Example: zong 500, zongCity 100, data 40, myData 10, dataCity 5 and myDataCity 5
                // gives 540 still open.
                wzt.text=(zong+zongCity-data.size-myData.size-dataCity-myDataCity).toString()
                ct.text=(myData.size+myDataCity).toString()
                var format: NumberFormat = DecimalFormat("######0.00")
                if(myData.size+myDataCity!=0){
                    // The Int numerator is divided by a Double, so the ratio is not truncated. For
                    // example, 15/(15+45) gives 25.00%.
                    dcl.text=format.format((myData.size+myDataCity)/((myData.size+myDataCity).toDouble()+(data.size+dataCity).toDouble())*100)+"%"
                }else{
                    dcl.text="0.0%"
                }
                if(data.size+dataCity!=0){
                    // The rate uses the combined total as its denominator. With the numbers above:
                    // 45/600 = 7.50%.
                    tgl.text=format.format((data.size+dataCity).toDouble()/(zong+zongCity).toDouble()*100)+"%"
                }else{
                    tgl.text="0.0%"
                }
            }

        }
    }

    // Injection must finish before setMView, because mPresenter is only assigned by inject(this).
    override fun injectComponent() {
        DaggerHomeComponent.builder().activityComponent(activityComponent).homeModule(HomeModule
        ()).build().inject(this)
        mPresenter.setMView(this)
    }


    override fun login(result: UserData) {
    }

    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun updateKaoti(result: ArrayList<DataBean>) {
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

    override fun kaotiDistrict( ste:Boolean,result: ArrayList<DataBean>) {
    }
    override fun kaotiDistrict( ste:Boolean,result: Boolean) {
    }
    override fun submitScore(result: String) {
    }

    override fun selScore(result: ArrayList<KaoShiBean>) {
    }

    override fun deleteKaoTi(result: java.util.ArrayList<DeleteBean>) {
    }

    override fun onNetChange(netWorkState: Boolean) {
    }
    // When the screen returns, the user is refreshed through the presenter if one exists, and the
    // counters are recomputed from the database.
    override fun onRestart() {
        super.onRestart()
        if(getUser_2()!=null){
            val map =HashMap<String, String>()
            map.put("token",getUser_2()!!.token.toString())
            mPresenter.selectUser(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
        }
        initDate(subject)
    }
    // Stores the refreshed user under the key "jk_user" through the application's psUtils.
    override fun selectUser(result: UserData) {
      var  psUtils =BaseApplication.getPsUtils()
        psUtils.save(result, "jk_user")
    }

    override fun tuijian(result: ArrayList<XianggBean>) {
    }

}

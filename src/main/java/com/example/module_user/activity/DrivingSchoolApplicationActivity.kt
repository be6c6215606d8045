/*
 * Collects a driving-school entry application and sends it through RuzhuPresenter.jiaxiaoApply.
 * initViews reads the type and msg extras and asks for a school's details when type is 1. It also
 * wires the address field to a permission request and the place search screen. The place fields
 * (latitude, longitude, provinceName, cityName1, adName, itemTitle) are shared state:
 * onActivityResult or jiaxiaoDetails write them, and submit reads them. The send button checks the
 * form and calls grid.upload, whose callback calls submit; the presenter then answers in
 * jiaxiaoApply, which closes the screen on success.
 */
package com.example.module_user.activity

import android.Manifest
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_user.R
import com.example.module_user.bean.BxlbBean
import com.example.module_user.bean.JlDetailsBean
import com.example.module_user.bean.JxDetailsBean
import com.example.module_user.injection.component.DaggerUserComponent
import com.example.module_user.injection.module.UserModule
import com.example.module_user.injection.presenter.RuzhuPresenter
import com.example.module_user.injection.view.RuzhuView
import com.example.provider.activity.SearchPOIActivity
import com.example.provider.oss.OssService
import java.util.ArrayList
import java.util.HashMap

/**
 * 驾校入驻申请. Type 2 (MyFragment, a user without a role) is a new application. Type 1 comes from
 * a school's page with msg = that school's userToken: the form starts from the school's details,
 * and its id goes with the application. The pictures are optional; they are uploaded to OssService
 * folder 5 before jiaxiaoApply is sent.
 */
@Route(path = "/User/DrivingSchoolApplicationActivity")
class DrivingSchoolApplicationActivity : BaseMvpActivity<RuzhuPresenter>(), RuzhuView {

    var type = 0

    /**
     * The id of the school of msg, set by jiaxiaoDetails. Stays empty in type 2.
     */
    var schoolId = ""

    private val grid = PictureGrid(this)

    /**
     * Stay 0.0 until a place comes back from the search screen (or from the school of msg).
     */
    var latitude = 0.0
    var longitude = 0.0
    var provinceName = ""
    var cityName1 = ""
    var adName = ""
    var itemTitle = ""

    override fun getLayoutId() = R.layout.activity_driving_school_application

    override fun initViews() {
        initTitleBar(this, true, "驾校入驻申请")
        showContentView()
        // A missing "type" extra gives 2, so the screen opens as a new application.
        type = intent.getIntExtra("type", 2)
        val msg = intent.getStringExtra("msg")

        // With type 1 but a null or empty msg, no details are requested: schoolId stays empty and
        // the form starts blank, as in type 2.
        if (type == 1 && !msg.isNullOrEmpty()) {
            val map = HashMap<String, String>()
            map["userToken"] = msg
            mPresenter.jiaxiaoDetails(getAES(map))
        }

        findViewById<TextView>(R.id.address).onClick {
            askPermissions(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) { allGranted, _, _ ->
                if (allGranted) {
                    // 1009 is handled in onActivityResult to fill the address and coordinates.
                    startActivityForResult(Intent(this, SearchPOIActivity::class.java), 1009)
                } else {
                    Toast.makeText(this, "定位权限未开启，将无法获取当前位置", Toast.LENGTH_SHORT).show()
                }
            }
        }

        findViewById<Button>(R.id.buttons).onClick {
            // Each value is trimmed, so a field holding only spaces counts as empty; the checks
            // below stop at the first empty one, in the order name, phone, address.
            val name = findViewById<EditText>(R.id.name).text.toString().trim()
            val phone = findViewById<EditText>(R.id.phone).text.toString().trim()
            val address = findViewById<TextView>(R.id.address).text.toString().trim()

            if (name.isEmpty()) {
                ToastUtils.success("请输入驾校名称")
                return@onClick
            }
            if (phone.isEmpty()) {
                ToastUtils.success("请输入手机号")
                return@onClick
            }
            if (address.isEmpty()) {
                ToastUtils.success("请选择地址")
                return@onClick
            }
            // Latitude keeps its 0.0 default until a place is chosen.
            if (latitude < 1) {
                ToastUtils.success("地址选择有误")
                return@onClick
            }

            // The application goes out once the last picture is uploaded, at once without pictures.
            grid.upload(5, OssService.objectName5) { submit(it) }
        }

        // Pictures picked through the grid come back as request 101, which onActivityResult hands
        // to grid.onPicked.
        grid.attach()
    }

    /**
     * Sends the application; picture is the comma list of uploaded URLs, or "" without pictures.
     */
    private fun submit(picture: String) {
        val map = HashMap<String, String>()
        map["name"] = findViewById<EditText>(R.id.name).text.toString().trim()
        map["phone"] = findViewById<EditText>(R.id.phone).text.toString().trim()
        map["site"] = findViewById<TextView>(R.id.address).text.toString().trim()
        // Kotlin writes the double as plain text, so 31.2304 is sent as "31.2304"; submit is only
        // reached after the latitude check, so 0.0 is never sent from a fresh form.
        map["latitude"] = "${latitude}"
        map["longitude"] = "${longitude}"
        map["province"] = provinceName
        map["city"] = cityName1
        map["district"] = adName
        map["siteName"] = itemTitle
        map["details"] = findViewById<EditText>(R.id.namejj).text.toString().trim()
        map["picture"] = picture
        // Only an application started from a school, after jiaxiaoDetails has answered, carries
        // that school's id.
        if (schoolId.isNotEmpty()) {
            map["id"] = schoolId
        }
        // A signed-in user must be present in user_2 here.
        map["userToken"] = "${user_2!!.token}".trim()

        // Subtracting a key from a Kotlin map gives a new map without it, so the log leaves out
        // userToken while the encrypted request still carries it.
        val s = JsonUtil.parseMapToJson(map - "userToken")
        LogUtils.e("jiaxiaoApply", s)
        mPresenter.jiaxiaoApply(getAES(map))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes other than 101 and 1009 are left to the base class call above.
        when (requestCode) {
            101 -> grid.onPicked(data) //图片
            1009 -> {
                // Only a result flagged isdata replaces the place; coordinates fall back to 0.0
                // when their extras are missing, which the send check then refuses.
                if (data!!.getBooleanExtra("isdata", false)) {
                    latitude = data.getDoubleExtra("latitude", 0.0)
                    longitude = data.getDoubleExtra("longitude", 0.0)
                    provinceName = data.getStringExtra("provinceName") ?: ""
                    cityName1 = data.getStringExtra("cityName1") ?: ""
                    adName = data.getStringExtra("adName") ?: ""
                    itemTitle = data.getStringExtra("itemTitle") ?: ""
                    findViewById<TextView>(R.id.address).text = data.getStringExtra("address")
                } else {
                    ToastUtils.success("未选择")
                }
            }
        }
    }

    override fun injectComponent() {
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build()
            .inject(this)

        // Set after injection so the presenter's answers reach this screen's RuzhuView methods.
        mPresenter.mView = this
    }

    override fun onNetChange(netWorkState: Boolean) {

    }

    /**
     * Type 1: the form starts from the school of msg.
     */
    override fun jiaxiaoDetails(result: JxDetailsBean) {
        // The id is kept as text so submit can tell type 1 from type 2 by whether it is empty.
        schoolId = "${result.id}"
        findViewById<EditText>(R.id.name).setText(result.name ?: "")
        findViewById<EditText>(R.id.phone).setText(result.phone ?: "")
        findViewById<TextView>(R.id.address).text = result.site ?: ""
        findViewById<EditText>(R.id.namejj).setText(result.details ?: "")
        latitude = "${result.latitude}".toDoubleOrNull() ?: 0.0
        longitude = "${result.longitude}".toDoubleOrNull() ?: 0.0
        provinceName = result.province ?: ""
        cityName1 = result.city ?: ""
        adName = result.district ?: ""
        itemTitle = result.siteName ?: ""
    }

    /**
     * On failure the screen stays open with the form as filled, so it can be sent again.
     */
    override fun jiaxiaoApply(result: Boolean) {
        if (result) {
            ToastUtils.success("提交成功，等待管理员审核")
            finish()
        } else {
            ToastUtils.success("提交失败")
        }
    }

    /**
     * This screen only calls jiaxiaoDetails and jiaxiaoApply on the presenter, so the remaining
     * RuzhuView callbacks stay empty.
     */
    override fun jiaxiaoAlter(result: Boolean) {

    }

    override fun jiaxiaositeAdd(result: Boolean) {

    }

    override fun addCurriculum(result: Boolean) {

    }

    override fun jiaolianDetails(result: JlDetailsBean) {

    }

    override fun jiaolianApply(result: Boolean) {

    }

    override fun jiaolianAlter(result: Boolean) {

    }

    override fun curriculumList(result: ArrayList<BxlbBean>) {

    }

    override fun selectUsers(result: UserData) {

    }

    override fun peilianDetails(result: JlDetailsBean) {

    }

    override fun peilianApply(result: Boolean) {

    }

    override fun peilianAlter(result: Boolean) {

    }

    override fun selectUser1() {

    }
}

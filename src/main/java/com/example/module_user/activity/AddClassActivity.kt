/*
 * Collects a class form, uploads its pictures, then sends it to the presenter. The button handler
 * checks the fields in a fixed order and picks the OSS folder and object path from type. It then
 * hands off to PictureGrid.upload, whose callback calls submit with the joined picture URLs.
 * submit reads the same views again and sends the map through getAES to addCurriculum. The
 * presenter answers through the addCurriculum override, which closes the screen on success.
 */
package com.example.module_user.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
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
import com.example.provider.oss.OssService
import java.util.ArrayList
import java.util.HashMap

/**
 * 添加班型: a class of a coach (type 0), a driving school (type 1) or a sparring partner (type 2),
 * the same codes as the curriculumList type; id is that record's id, titleview its address. The
 * class comes back from curriculumList as a BxlbBean, so addCurriculum sends its field names. The
 * class lists show list[0].picture, so at least one picture is needed; they are uploaded to the
 * owner's OssService folder (4 coach, 5 school, 6 sparring) before addCurriculum is sent.
 */
class AddClassActivity : BaseMvpActivity<RuzhuPresenter>(), RuzhuView {

    /**
     * Read from the intent in initViews with 0 as default; any value other than 0 or 2 falls to
     * the school branch, so type 3 gives folder 5 and objectName5.
     */
    var type = 0
    /**
     * Sent as relevanceId; it stays 0 when the intent carries no id.
     */
    var id = 0

    /**
     * Holds the picked local paths. The button handler checks its list, and submit only runs from
     * its upload callback.
     */
    private val grid = PictureGrid(this)

    override fun getLayoutId() = R.layout.activity_add_class

    override fun initViews() {
        initTitleBar(this, true, "添加班型")
        showContentView()
        type = intent.getIntExtra("type", 0)
        id = intent.getIntExtra("id", 0)
        findViewById<TextView>(R.id.titleview).text = intent.getStringExtra("titleview")

        // Each check returns on the first failure, so a tap shows at most one toast and nothing is
        // uploaded until every field and at least one picture are present.
        findViewById<Button>(R.id.buttons).onClick {
            val name = findViewById<EditText>(R.id.name).text.toString().trim()
            val price = findViewById<EditText>(R.id.price).text.toString().trim()
            val number = findViewById<EditText>(R.id.number).text.toString().trim()
            val fulfilldate = findViewById<EditText>(R.id.fulfilldate).text.toString().trim()
            val exercisedate = findViewById<EditText>(R.id.exercisedate).text.toString().trim()

            if (name.isEmpty()) {
                ToastUtils.success("请输入班型名称")
                return@onClick
            }
            if (price.isEmpty()) {
                ToastUtils.success("请输入价格")
                return@onClick
            }
            // checkedRadioButtonId is -1 while no course button is checked.
            if (findViewById<RadioGroup>(R.id.course).checkedRadioButtonId == -1) {
                ToastUtils.success("请选择科目")
                return@onClick
            }
            if (number.isEmpty()) {
                ToastUtils.success("请输入人数")
                return@onClick
            }
            if (fulfilldate.isEmpty()) {
                ToastUtils.success("请输入拿证时间")
                return@onClick
            }
            if (exercisedate.isEmpty()) {
                ToastUtils.success("请输入练车时间")
                return@onClick
            }
            if (grid.list.isEmpty()) {
                ToastUtils.success("请上传班型图片")
                return@onClick
            }

            // The owner's folder: 4 教练, 5 驾校, 6 陪练.
            val folder = when (type) {
                0 -> 4
                2 -> 6
                else -> 5
            }
            val objectName = when (type) {
                0 -> OssService.objectName4
                2 -> OssService.objectName6
                else -> OssService.objectName5
            }
            // The class goes out once the last picture is uploaded.
            grid.upload(folder, objectName) { submit(it) }
        }

        // Wires the picture RecyclerView and its add, view and delete taps to the grid.
        grid.attach()
    }

    /**
     * Sends the class; picture is the comma list of uploaded URLs.
     */
    private fun submit(picture: String) {
        // The label text of the checked way button is what gets sent, not the button id.
        val way = findViewById<RadioGroup>(R.id.way).checkedRadioButtonId
        val map = HashMap<String, String>()
        map["relevanceId"] = "${id}"
        map["type"] = "${type}"
        map["name"] = findViewById<EditText>(R.id.name).text.toString().trim()
        map["price"] = findViewById<EditText>(R.id.price).text.toString().trim()
        map["way"] = findViewById<RadioButton>(way).text.toString()
        map["number"] = findViewById<EditText>(R.id.number).text.toString().trim()
        map["fulfilldate"] = findViewById<EditText>(R.id.fulfilldate).text.toString().trim()
        map["exercisedate"] = findViewById<EditText>(R.id.exercisedate).text.toString().trim()
        // ClassDetailsActivity shows 科目二 for course 2 and 科目四 for course 4.
        map["course"] = if (findViewById<RadioGroup>(R.id.course).checkedRadioButtonId == R.id.course4) "4" else "2"
        map["picture"] = picture

        // Logs the plain map before getAES turns it into the request the presenter sends.
        LogUtils.e("addCurriculum", JsonUtil.parseMapToJson(map))
        mPresenter.addCurriculum(getAES(map))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 101 is the grid's camera or album pick. The data is passed on whatever
        // resultCode is, and onPicked returns early when nothing was selected.
        if (requestCode == 101) grid.onPicked(data) //图片
    }

    override fun injectComponent() {
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build()
            .inject(this)

        mPresenter.mView = this
    }

    override fun onNetChange(netWorkState: Boolean) {

    }

    /**
     * On failure the form stays open, and a new tap uploads all the pictures again before
     * resending.
     */
    override fun addCurriculum(result: Boolean) {
        if (result) {
            ToastUtils.success("添加成功")
            finish()
        } else {
            ToastUtils.success("添加失败")
        }
    }

    /**
     * This screen only calls addCurriculum, so the other RuzhuView answers are left empty.
     */
    override fun jiaxiaoDetails(result: JxDetailsBean) {

    }

    override fun jiaxiaoApply(result: Boolean) {

    }

    override fun jiaxiaoAlter(result: Boolean) {

    }

    override fun jiaxiaositeAdd(result: Boolean) {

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

package com.example.module_user.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_user.R
import com.example.module_user.adapter.MyCommonAdapter
import com.example.module_user.bean.BxlbBean
import com.example.module_user.bean.JlDetailsBean
import com.example.module_user.bean.JxDetailsBean
import com.example.module_user.injection.component.DaggerUserComponent
import com.example.module_user.injection.module.UserModule
import com.example.module_user.injection.presenter.RuzhuPresenter
import com.example.module_user.injection.view.RuzhuView
import com.example.provider.activity.ImageBigActivity
import com.example.provider.activity.SearchPOIActivity
import com.example.provider.oss.OssService
import com.example.provider.picture.PictureUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.permissionx.guolindev.PermissionX
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * 驾校入驻申请. Type 2 (MyFragment, a user without a role) is a new application. Type 1 comes from
 * a school's page with msg = that school's userToken: the form starts from the school's details,
 * and its id goes with the application. The pictures are optional; they are uploaded to OssService
 * folder 5 before jiaxiaoApply is sent.
 */
@Route(path = "/User/DrivingSchoolApplicationActivity")
class DrivingSchoolApplicationActivity : BaseMvpActivity<RuzhuPresenter>(), MyCommonAdapter.OnItemClickListener, RuzhuView {

    var type = 0

    /**
     * The id of the school of msg, set by jiaxiaoDetails. Stays empty in type 2.
     */
    var schoolId = ""

    /**
     * Most pictures an application may have. The adapter below gets the same 9.
     */
    var num = 9

    var list = ArrayList<String>()
    private var adapter = MyCommonAdapter(list, 9)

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
        type = intent.getIntExtra("type", 2)
        val msg = intent.getStringExtra("msg")

        if (type == 1 && !msg.isNullOrEmpty()) {
            val map = HashMap<String, String>()
            map["userToken"] = msg
            mPresenter.jiaxiaoDetails(getAES(map))
        }

        findViewById<TextView>(R.id.address).onClick {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(deniedList, "即将重新申请的权限是必须依赖的权限,否则无法使用", "确定", "取消")
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "确定", "取消")
                }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        // 1009 is handled in onActivityResult to fill the address and coordinates.
                        startActivityForResult(Intent(this, SearchPOIActivity::class.java), 1009)
                    } else {
                        Toast.makeText(this, "定位权限未开启，将无法获取当前位置", Toast.LENGTH_SHORT).show()
                    }
                }
        }

        findViewById<Button>(R.id.buttons).onClick {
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

            if (list.isNotEmpty()) {
                mLoading.showLoading()
                // One URL per picture, in the order picked. The application goes out with the last
                // one.
                val urls = arrayOfNulls<String>(list.size)
                var done = 0
                for (i in 0 until list.size) {
                    val imgName = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this))
                        .format(Date()) + "_" + i + ".jpg"
                    val ossService = OssService(this)
                    ossService.initOSSClient()
                    val today = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
                    ossService.beginupload(this, 5, today, imgName, list[i])

                    ossService.setProgressCallback { _ ->
                        runOnUiThread {
                            urls[i] = "https://oss-bucket.example/" + OssService.objectName5 + today + "/" + imgName
                            done++
                            if (done == urls.size) {
                                mLoading.hideLoading()
                                submit(urls.joinToString(","))
                            }
                        }
                    }
                }
            } else {
                submit("")
            }
        }

        //配置图片列表
        findViewById<RecyclerView>(R.id.mRecyclerview).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.mRecyclerview).adapter = adapter
        adapter.setOnMyClickListener(this)
    }

    /**
     * Sends the application; picture is the comma list of uploaded URLs, or "" without pictures.
     */
    private fun submit(picture: String) {
        val map = HashMap<String, String>()
        map["name"] = findViewById<EditText>(R.id.name).text.toString().trim()
        map["phone"] = findViewById<EditText>(R.id.phone).text.toString().trim()
        map["site"] = findViewById<TextView>(R.id.address).text.toString().trim()
        map["latitude"] = "${latitude}"
        map["longitude"] = "${longitude}"
        map["province"] = provinceName
        map["city"] = cityName1
        map["district"] = adName
        map["siteName"] = itemTitle
        map["details"] = findViewById<EditText>(R.id.namejj).text.toString().trim()
        map["picture"] = picture
        if (schoolId.isNotEmpty()) {
            map["id"] = schoolId
        }
        map["userToken"] = "${user_2!!.token}".trim()

        val s = JsonUtil.parseMapToJson(map - "userToken")
        LogUtils.e("jiaxiaoApply", s)
        mPresenter.jiaxiaoApply(getAES(map))
    }

    private fun imageView(requestCode: Int) {
        PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "即将重新申请的权限是必须依赖的权限,否则无法使用", "确定", "取消")
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "确定", "取消")
            }
            .request { allGranted, _, deniedList ->
                if (allGranted) {
                    buttomShow(requestCode)
                } else {
                    Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                }
            }
    }

    private fun buttomShow(requestCode: Int) {
        //创建对话框
        val dialog = Dialog(this, R.style.BottomDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.picture_buttom_show, null)
        dialog.setContentView(view)

        val camera = view.findViewById<View>(R.id.camera)
        camera.onClick {
            PictureUtils().openCamera(this, requestCode, true)
            dialog.dismiss()
        }

        val photo_album = view.findViewById<View>(R.id.photo_album)
        photo_album.onClick {
            // Caps the album pick so the total stays within num.
            PictureUtils().chooseImage(this, requestCode, true, num - list.size)
            dialog.dismiss()
        }

        val cancels = view.findViewById<View>(R.id.cancels)
        cancels.onClick {
            dialog.dismiss()
        }
        // 对话框宽度占满屏幕
        val params = view.layoutParams
        params.width = resources.displayMetrics.widthPixels
        view.layoutParams = params
        dialog.window!!.setGravity(Gravity.BOTTOM)  //底部弹出
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation) //动画
        dialog.show()
    }

    override fun onItemAddClick(position: Int) {
        imageView(101)
    }

    override fun onItemDelClick(position: Int) {
        list.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun onItemPicClick(position: Int) {
        val intent = Intent(this, ImageBigActivity::class.java)
        intent.putExtra("taskImgs", list)
        // "id" here is the start position in the image list.
        intent.putExtra("id", position)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> { //图片
                val selectList = PictureSelector.obtainSelectorList(data)
                if (selectList.isEmpty()) return

                for (i in 0 until selectList.size) {
                    val media: LocalMedia = selectList[i]
                    var path = ""
                    if (media.isCompressed || media.isCut && media.isCompressed) {
                        path = media.compressPath
                    } else {
                        // Content URIs are turned into a file path first, because
                        // BitmapFactory.decodeFile takes a path.
                        if (PictureMimeType.isContent(media.path)) {
                            path = PictureUtils().getFilePathFromContentUri(
                                this,
                                Uri.parse(media.path),
                                contentResolver
                            )
                            //质量压缩
                            val pathPho = Environment.getExternalStorageDirectory()
                                .toString() + "/Pictures/" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss_SSS",
                                PictureUtils().getLocale(this)
                            ).format(Date()) + ".jpeg"
                            val file = File(pathPho)
                            val bitmap = BitmapFactory.decodeFile(path)
                            PictureUtils().qualityCompress(bitmap, file)
                            path = file.path
                        } else {
                            //质量压缩
                            val pathPho = Environment.getExternalStorageDirectory()
                                .toString() + "/Pictures/" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss_SSS",
                                PictureUtils().getLocale(this)
                            ).format(Date()) + ".jpeg"
                            val file = File(pathPho)
                            val bitmap = BitmapFactory.decodeFile(media.path)
                            PictureUtils().qualityCompress(bitmap, file)
                            path = file.absolutePath
                        }
                    }

                    list.add(path)
                }
                adapter.notifyDataSetChanged()
            }
            1009 -> {
                // The isdata flag from SearchPOIActivity tells a chosen place apart from backing
                // out without one.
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

        mPresenter.mView = this
    }

    override fun onNetChange(netWorkState: Boolean) {

    }

    /**
     * Type 1: the form starts from the school of msg.
     */
    override fun jiaxiaoDetails(result: JxDetailsBean) {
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

    override fun jiaxiaoApply(result: Boolean) {
        if (result) {
            ToastUtils.success("提交成功，等待管理员审核")
            finish()
        } else {
            ToastUtils.success("提交失败")
        }
    }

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

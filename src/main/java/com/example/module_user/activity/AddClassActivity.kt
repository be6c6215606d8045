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
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
 * 添加班型: a class of a coach (type 0), a driving school (type 1) or a sparring partner (type 2),
 * the same codes as the curriculumList type; id is that record's id, titleview its address. The
 * class comes back from curriculumList as a BxlbBean, so addCurriculum sends its field names. The
 * class lists show list[0].picture, so at least one picture is needed; they are uploaded to the
 * owner's OssService folder (4 coach, 5 school, 6 sparring) before addCurriculum is sent.
 */
class AddClassActivity : BaseMvpActivity<RuzhuPresenter>(), MyCommonAdapter.OnItemClickListener, RuzhuView {

    var type = 0
    var id = 0

    /**
     * Most pictures a class may have. The adapter below gets the same 9.
     */
    var num = 9

    var list = ArrayList<String>()
    private var adapter = MyCommonAdapter(list, 9)

    override fun getLayoutId() = R.layout.activity_add_class

    override fun initViews() {
        initTitleBar(this, true, "添加班型")
        showContentView()
        type = intent.getIntExtra("type", 0)
        id = intent.getIntExtra("id", 0)
        findViewById<TextView>(R.id.titleview).text = intent.getStringExtra("titleview")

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
            if (list.isEmpty()) {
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
            mLoading.showLoading()
            // One URL per picture, in the order picked. The class goes out with the last one.
            val urls = arrayOfNulls<String>(list.size)
            var done = 0
            for (i in 0 until list.size) {
                val imgName = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this))
                    .format(Date()) + "_" + i + ".jpg"
                val ossService = OssService(this)
                ossService.initOSSClient()
                val today = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
                ossService.beginupload(this, folder, today, imgName, list[i])

                ossService.setProgressCallback { _ ->
                    runOnUiThread {
                        urls[i] = "https://oss-bucket.example/" + objectName + today + "/" + imgName
                        done++
                        if (done == urls.size) {
                            mLoading.hideLoading()
                            submit(urls.joinToString(","))
                        }
                    }
                }
            }
        }

        //配置图片列表
        findViewById<RecyclerView>(R.id.mRecyclerview).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.mRecyclerview).adapter = adapter
        adapter.setOnMyClickListener(this)
    }

    /**
     * Sends the class; picture is the comma list of uploaded URLs.
     */
    private fun submit(picture: String) {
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

        LogUtils.e("addCurriculum", JsonUtil.parseMapToJson(map))
        mPresenter.addCurriculum(getAES(map))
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

    override fun addCurriculum(result: Boolean) {
        if (result) {
            ToastUtils.success("添加成功")
            finish()
        } else {
            ToastUtils.success("添加失败")
        }
    }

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

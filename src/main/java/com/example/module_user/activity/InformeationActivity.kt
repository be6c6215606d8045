/*
 * Edits an existing driving-school profile. initViews fills the form from intent extras and loads
 * any saved pictures into a three-column grid; the grid is backed by list1, which mixes remote
 * URLs and local file paths. On submit, list1 is split into local paths (list3) and kept URLs
 * (list4). With no local paths, the request map is built and sent at once; otherwise each file is
 * uploaded through OssService, and its callback posts a SubmitRunnable that appends the file's URL
 * to a shared StringBuilder until all uploads are counted. Remote pictures the user deletes are
 * tracked in list2 and list5, and the presenter reports the outcome through jiaxiaoAlter.
 */
package com.example.module_user.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
 * Implements RuzhuView so presenter results reach the overrides below, and
 * MyCommonAdapter.OnItemClickListener so add, view and delete taps on the image grid reach
 * onItemAddClick, onItemPicClick and onItemDelClick.
 */
class InformeationActivity :
    BaseMvpActivity<RuzhuPresenter>(),
    RuzhuView,
    MyCommonAdapter.OnItemClickListener {

    /**
     * Read from the "id" extra, with -1 when that extra is absent, and sent as the string value of
     * the "id" key in the request map.
     */
    var id: Int = 0
    /**
     * Backing list of the image grid: remote URLs (any entry containing "http") plus local file
     * paths added in onActivityResult. The adapter holds this same list object, so every change
     * must be followed by notifyDataSetChanged.
     */
    var list1: ArrayList<String> = arrayListOf()
    /**
     * Remote URLs the user deleted from the grid; they are removed from the picture string before
     * it is sent.
     */
    var list2: ArrayList<String> = arrayListOf()
    /**
     * Local paths that still need uploading; cleared and rebuilt from list1 on every submit.
     */
    var list3: ArrayList<String> = arrayListOf()
    /**
     * Remote URLs that are kept as they are; cleared and rebuilt from list1 on every submit.
     */
    var list4: ArrayList<String> = arrayListOf()
    /**
     * Server ids of deleted remote pictures, found by matching URLs in fromJson. They are joined
     * with commas and sent as "deletePicture".
     */
    var list5: ArrayList<String> = arrayListOf()
    /**
     * Built during property initialisation, so list1 must be declared above it; if the order were
     * swapped, the adapter would receive a list that is not yet set.
     */
    private var adapter = MyCommonAdapter(list1, 9)
    /**
     * Comma-joined URLs for the "picture" field; reset to empty at the start of each submit that
     * has pictures.
     */
    var picture = ""

    /**
     * 1 while btn1 is checked and 0 while btn2 is checked; sent as "place".
     */
    var examination_room = 1
    /**
     * 1 while btn3 is checked and 0 while btn4 is checked; sent as "shuttle".
     */
    var pick_up = 1
    /**
     * Caps gallery selection: buttomShow asks for num - list1.size more images, so with 4 pictures
     * shown, at most 5 more can be picked.
     */
    var num = 9
    /**
     * Saved pictures with their server ids, parsed from the "picture" extra; onItemDelClick uses
     * it to turn a deleted URL into an id.
     */
    var fromJson: ArrayList<JxDetailsBean.ListBean> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_informeation
    }

    override fun initViews() {
        initTitleBar(this, true, "驾校信息")
        showContentView()
        
        // Falls back to -1 when the caller passes no "id".
        id = intent.getIntExtra("id", -1)
        val longitude = intent.getStringExtra("longitude")
        val latitude = intent.getStringExtra("latitude")
        
        val province = intent.getStringExtra("province")
        val city = intent.getStringExtra("city")
        val district = intent.getStringExtra("district")
        val site = intent.getStringExtra("site")
        
        // When true, the "picture" extra holds a JSON array of saved pictures, which is parsed
        // below to fill the grid.
        val type = intent.getBooleanExtra("type", false)
        
        val picturea = intent.getStringExtra("picture")
        val details = intent.getStringExtra("details")
        if (!details.isNullOrEmpty()) {
            findViewById<EditText>(R.id.information).setText(details)
        }
        val equipment = intent.getStringExtra("equipment")
        if (!equipment.isNullOrEmpty()) {
            // The extra is a comma-separated list of names. Each known name ticks its checkbox and
            // unknown names are ignored, so "食堂,WiFi" ticks check3 and check4.
            val split: List<String> = equipment.split(",")
            for (ss in split) {
                when (ss) {
                    "商店" -> {
                        val check1: CheckBox = findViewById(R.id.check1)
                        check1.isChecked = true
                    }
                    "储物柜" -> {
                        val check2: CheckBox = findViewById(R.id.check2)
                        check2.isChecked = true
                    }
                    "食堂" -> {
                        val check3: CheckBox = findViewById(R.id.check3)
                        check3.isChecked = true
                    }
                    "WiFi" -> {
                        val check4: CheckBox = findViewById(R.id.check4)
                        check4.isChecked = true
                    }
                    "班车" -> {
                        val check5: CheckBox = findViewById(R.id.check5)
                        check5.isChecked = true
                    }
                    "咖啡厅" -> {
                        val check6: CheckBox = findViewById(R.id.check6)
                        check6.isChecked = true
                    }
                }
            }
        }

        // A missing extra shows "0" in the field, and submit then sends 0.
        val jiaolian = intent.getIntExtra("jiaolian", 0)
        findViewById<EditText>(R.id.peonumber).setText(jiaolian.toString())

        val place = intent.getIntExtra("place", 0)
        // performClick runs before the group listeners are attached below, so those listeners do
        // not fire for this first selection. That is why examination_room is set here directly: it
        // stays 1 for btn1 and becomes 0 for btn2.
        if (place == 1) {
            findViewById<RadioButton>(R.id.btn1).performClick()
        } else {
            findViewById<RadioButton>(R.id.btn2).performClick()
            examination_room = 0
        }

        // Same pattern as place: pick_up is set directly because the radioGroup2 listener is not
        // attached yet.
        val shuttle = intent.getIntExtra("shuttle", 0)
        if (shuttle == 1) {
            findViewById<RadioButton>(R.id.btn3).performClick()
        } else {
            findViewById<RadioButton>(R.id.btn4).performClick()
            pick_up = 0
        }
        val vehicle = intent.getIntExtra("vehicle", 0)
        findViewById<EditText>(R.id.carnum).setText(vehicle.toString())
        
        // A three-column grid with vertical scrolling turned off, so the list does not scroll on
        // its own.
        val layoutManager: RecyclerView.LayoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        
        findViewById<RecyclerView>(R.id.mRecyclerview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.mRecyclerview).adapter = adapter
        adapter.setOnMyClickListener(this)
        // Only entries with a non-empty picture are added to list1, so list1 can be shorter than
        // fromJson; onItemDelClick therefore matches by URL, not by index.
        if (type == true) {
            LogUtils.e("picturea", picturea.toString())
            //创建一个类型
            val type = object : TypeToken<ArrayList<JxDetailsBean.ListBean>>() {}.type
            //解析json
            val fromJson1: ArrayList<JxDetailsBean.ListBean> =
                Gson().fromJson(picturea, type)
            fromJson = fromJson1
            if (fromJson.isNotEmpty()) {
                for (i in 0 until fromJson.size) {
                    if (!fromJson[i].picture.isNullOrEmpty()) {
                        list1.add(fromJson[i].picture)
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }

        // Keeps the text colours and examination_room in step with the selection: the checked
        // button turns white, the other grey.
        val radioGroup1: RadioGroup = findViewById(R.id.radioGroup1)
        radioGroup1.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.btn1) {
                findViewById<RadioButton>(R.id.btn1).setTextColor(Color.parseColor("#ffffff"))
                findViewById<RadioButton>(R.id.btn2).setTextColor(Color.parseColor("#cccccc"))
                examination_room = 1
            } else if (checkedId == R.id.btn2) {
                examination_room = 0
                findViewById<RadioButton>(R.id.btn2).setTextColor(Color.parseColor("#ffffff"))
                findViewById<RadioButton>(R.id.btn1).setTextColor(Color.parseColor("#cccccc"))
            }
        }
        val radioGroup2: RadioGroup = findViewById(R.id.radioGroup2)
        // The same colour and flag handling for the shuttle group, stored in pick_up.
        radioGroup2.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.btn3) {
                findViewById<RadioButton>(R.id.btn3).setTextColor(Color.parseColor("#ffffff"))
                findViewById<RadioButton>(R.id.btn4).setTextColor(Color.parseColor("#cccccc"))
                pick_up = 1
            } else if (checkedId == R.id.btn4) {
                pick_up = 0
                findViewById<RadioButton>(R.id.btn4).setTextColor(Color.parseColor("#ffffff"))
                findViewById<RadioButton>(R.id.btn3).setTextColor(Color.parseColor("#cccccc"))
            }
        }

        // Submit reads the text fields and ticked equipment, then either uploads local pictures
        // first or sends the request at once.
        findViewById<Button>(R.id.buttons).onClick {
            val information =
                findViewById<EditText>(R.id.information).text.toString().trim()
            val carnum =
                findViewById<EditText>(R.id.carnum).text.toString().trim()
            val peonumber =
                findViewById<EditText>(R.id.peonumber).text.toString().trim()
            val stringBuffer = StringBuffer()
            var equipment1 = ""

            // Each ticked box adds its text plus a comma, in the order check1 to check6. For
            // example, boxes 2 and 5 give their two labels followed by a trailing comma, which is
            // cut off before sending.
            for (id in arrayOf(
                R.id.check1,
                R.id.check2,
                R.id.check3,
                R.id.check4,
                R.id.check5,
                R.id.check6
            )) {
                val checkBox = findViewById<CheckBox>(id)
                if (checkBox.isChecked) {
                    val text = checkBox.text
                    equipment1 = equipment1 + text + ","
                    stringBuffer.append(text.toString()).append(",")
                }
            }

            // At least one picture is required; with none, only the toast is shown.
            if (list1.size > 0) {
                if (list1.isNotEmpty()) {
                    // Cleared so a second tap on submit does not carry over the previous split or
                    // picture string.
                    list3.clear()
                    list4.clear()
                    picture = ""
                    for (i in list1.indices) {
                        // An entry counts as already uploaded if it contains "http" anywhere; all
                        // other entries are treated as local paths.
                        if (list1[i].indexOf("http") != -1) {
                            list4.add(list1[i])
                        } else {
                            list3.add(list1[i])
                        }
                    }
                    val pic = StringBuilder()

                    if (list3.isNotEmpty()) {
                        // The loading view shown here is hidden in submitAfterUpload once every
                        // local file has reported back.
                        mLoading.showLoading()
                        for (i in list3.indices) {
                            val utils = PictureUtils()
                            // Millisecond timestamp plus the index, used as the object name.
                            // The same filename and date folder are later used to build the
                            // public URL in submitAfterUpload, so both must stay in step.
                            val filename = SimpleDateFormat(
                                "yyyyMMdd_HHmmss_SSS",
                                utils.getLocale(this)
                            ).format(Date()) + "_" + i
                            // A new service is created for each file, and initOSSClient is called
                            // before beginupload.
                            val ossService = OssService(this)
                            ossService.initOSSClient()
                            val currentTimeMillis = System.currentTimeMillis()
                            // The date folder is passed both to the upload and to SubmitRunnable,
                            // where it is used again to build the same object URL.
                            val format = SimpleDateFormat("yyyy-MM-dd").format(currentTimeMillis)
                            ossService.beginupload(this, 5, format, filename, list3[i])

                            // All callbacks share one pic builder. runOnUiThread makes
                            // submitAfterUpload run on the main thread, where it changes the
                            // loading view and the activity's lists.
                            ossService.setProgressCallback { currentSize ->
                                runOnUiThread(
                                    SubmitRunnable(
                                        pic,
                                        format,
                                        filename,
                                        stringBuffer,
                                        carnum,
                                        peonumber,
                                        longitude, latitude,
                                        province, city, district,
                                        site, information, currentSize
                                    )
                                )
                            }
                        }

                    } else {
                        // Without local files, the kept URLs are joined, each followed by a comma,
                        // e.g. "u1,u2,".
                        for (in1 in list4.indices) {
                            picture += list4[in1] + ","
                        }
                        val toString = stringBuffer.toString()
                        // Removes the trailing comma from the equipment list; with nothing ticked,
                        // the string stays empty.
                        if (toString.isNotEmpty()) {
                            equipment1 = stringBuffer.toString().substring(0, stringBuffer.length - 1)
                        }

                        // Empty fields become 0. Text that is not a whole number makes parseInt
                        // throw NumberFormatException.
                        val peopleNumber = if (peonumber.isNotEmpty()) Integer.parseInt(peonumber) else 0
                        val car = if (carnum.isNotEmpty()) Integer.parseInt(carnum) else 0
                        // vehicle and jiaolian are sent as Int; place, shuttle and id as strings.
                        val map = HashMap<String, Any>().apply {
                            put("longitude", longitude.toString())
                            put("latitude", latitude.toString())
                            put("vehicle", car)
                            put("jiaolian", peopleNumber)
                            put("equipment", equipment1)
                            put("place", examination_room.toString())
                            put("shuttle", pick_up.toString())
                            put("province", province.toString())
                            put("city", city.toString())
                            put("district", district.toString())
                            put("siteName", site.toString())
                            put("details", information)
                            put("id", id.toString())

                            var s = picture
                            for (i in list2.indices) {
                                s = picture.replace(list2[i], "").replace(",,", ",")
                            }
                            if (s.isNotEmpty()) {
                                if (s.substring(0, 1) == ",") {
                                    s = s.substring(1, s.length - 1)
                                }
                                // Strips a trailing comma left by the list4 join, e.g. "u1,u2,"
                                // becomes "u1,u2".
                                if (s.substring(s.length - 1) == ",") {
                                    s = s.substring(0, s.length - 1)
                                }
                            }
                            put("picture", s)
                            // Ids of deleted remote pictures, e.g. [3, 7] becomes "3,7"; an empty
                            // list gives "".
                            val deletePicture = TextUtils.join(",", list5)
                            put("deletePicture", deletePicture)

                            // Throws if user_2 is null; the token is trimmed before it is sent.
                            put("userToken", user_2!!.token.toString().trim())

                        }
                        // Logs a copy of the map with the token removed, so the map that is sent
                        // still carries it.
                        LogUtils.e("jiaxiaoAlter", JsonUtil.parseMapToJson(HashMap(map).apply { remove("userToken") }))
                        // The map goes through getAESAny before the presenter call; the outcome
                        // arrives in jiaxiaoAlter(Boolean).
                        mPresenter.jiaxiaoAlter(getAESAny(map))
                    }
                }
            } else {
                ToastUtils.success("至少上传一张照片")
            }
        }
    }

    /**
     * Captures one upload's file name together with the form values read at submit time, so the
     * upload callback can call submitAfterUpload later on the UI thread.
     */
    private inner class SubmitRunnable(
        pic: StringBuilder,
        format: String,
        var filename: String,
        var stringBuffer: StringBuffer,
        var carnum: String?,
        var peonumber: String?,
        var longitude: String?,
        var latitude: String?,
        var province: String?,
        var city: String?,
        var district: String?,
        var site: String?,
        var information: String?,
        var currentSize: String
    ) : Runnable {
        var pic: StringBuilder? = null
        private var format: String? = null

        init {
            this.pic = pic
            this.format = format
        }

        override fun run() {
            submitAfterUpload(
                pic!!, format.toString(),
                filename, stringBuffer,
                carnum.toString(), peonumber.toString(), longitude,
                latitude, province, city,
                district, site, information.toString(),currentSize
            )
        }
    }

    /**
     * Requests a curriculum list with relevanceId and type "1"; the result goes to curriculumList,
     * which is empty in this class.
     */
    private fun iinit(trim: Int) {
        val map = HashMap<String, String>().apply {
            put("relevanceId", trim.toString())
            put("type", "1")
        }
        mPresenter.curriculumList(getAES(map))
    }

    /**
     * 请求权限以使用相机。
     *
     * @param requestCode 请求代码。
     */
    private fun imageView(requestCode: Int) {
        // Asks for storage and camera access. The picture dialog opens only if all three
        // permissions are granted; otherwise a toast lists the denied ones.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "即将重新申请的权限是必须依赖的权限,否则无法使用",
                    "确定",
                    "取消"
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "您需要去应用程序设置当中手动开启权限",
                    "确定",
                    "取消"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    buttomShow(requestCode)
                } else {
                    Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT)
                        .show()
                }
            }
    }

    /**
     * 显示底部对话框。
     *
     * @param requestCode 请求代码。
     */
    private fun buttomShow(requestCode: Int) {
        // A bottom sheet offering camera, album or cancel; each choice dismisses it.
        val dialog = Dialog(this, R.style.BottomDialog)

        val inflate = LayoutInflater.from(this).inflate(R.layout.picture_buttom_show, null)

        dialog.setContentView(inflate)
        val viewById: View = inflate.findViewById(R.id.camera)
        viewById.onClick {
            // 从相机中拍照
            PictureUtils().openCamera(this, requestCode, true)
            dialog.dismiss()
        }

        val photoAlbum: View = inflate.findViewById(R.id.photo_album)
        photoAlbum.onClick {
            // 从相册获取
            val utils = PictureUtils()
            // Passes how many more images fit, num - list1.size, so the grid cannot grow past num
            // through the album.
            utils.chooseImage(
                this, requestCode, true,
                num - list1.size
            )

            dialog.dismiss()
        }
        val cancels: View = inflate.findViewById(R.id.cancels)
        cancels.onClick {
            dialog.dismiss()
        }
        val layoutParams = inflate.layoutParams
        // Sets the sheet's width to the screen width in pixels.
        layoutParams.width = resources.displayMetrics.widthPixels
        inflate.layoutParams = layoutParams
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }

    /**
     * 处理在选择或捕获图像后返回的结果。
     *
     * @param requestCode 请求代码。
     * @param resultCode   结果代码。
     * @param data         数据。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the code that onItemAddClick passes through imageView and buttomShow, so only
        // picker results are handled here.
        if (requestCode == 101) {
            // An empty selection returns early and leaves the grid unchanged.
            val selectList = PictureSelector.obtainSelectorList(data)
            if (selectList.isEmpty()) {
                return
            }
            for (i in selectList.indices) {
                val playSelectFlow: LocalMedia = selectList.get(i)
                val path: String
                // Compressed results use compressPath. Anything else is decoded and recompressed
                // into a new timestamped JPEG under the external Pictures folder, and that file's
                // path is used.
                path = if (playSelectFlow.isCompressed || playSelectFlow.isCut && playSelectFlow.isCompressed) {
                    // 裁剪, 压缩或原始后的图片路径
                    playSelectFlow.compressPath

                } else {
                    // Content URIs are first converted to a file path, because
                    // BitmapFactory.decodeFile needs a real path.
                    if (PictureMimeType.isContent(playSelectFlow.path)) {
                        //从uri转换绝对路径
                        val filePathFromContentUri = PictureUtils().getFilePathFromContentUri(
                            this, Uri.parse(
                                playSelectFlow
                                    .path
                            ), contentResolver
                        )
                        val file =
                            File(Environment.getExternalStorageDirectory().toString() + "/Pictures/" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss_SSS", PictureUtils()
                                    .getLocale(this)
                            ).format(
                                Date()
                            ) + ".jpeg")
                        val bitmap = BitmapFactory.decodeFile(filePathFromContentUri)
                        PictureUtils().qualityCompress(bitmap, file)
                        file.path
                    } else {
                        val file =
                            File(Environment.getExternalStorageDirectory().toString() + "/Pictures/" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss_SSS", PictureUtils()
                                    .getLocale(this)
                            ).format(
                                Date()
                            ) + ".jpeg")
                        //普通文件路径直接decodeFile
                        val bitmap = BitmapFactory.decodeFile(playSelectFlow.path)
                        PictureUtils().qualityCompress(bitmap, file)

                        file.absolutePath
                    }
                }

                //文件路径
                list1.add(path)
            }
            // One refresh after all selected paths are added.
            adapter.notifyDataSetChanged()
        }
    }


    override fun onNetChange(netWorkState: Boolean) {
    }

    /**
     * Injects the presenter, then sets mPresenter.mView so results come back to this activity;
     * this must happen before mPresenter is used.
     */
    override fun injectComponent() {
        DaggerUserComponent
            .builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build().inject(this)
        mPresenter.mView = this
    }
    /**
     * This screen uses only jiaxiaoAlter; the other RuzhuView callbacks have empty bodies.
     */
    override fun addCurriculum(result: Boolean) {
    }

    override fun curriculumList(result: ArrayList<BxlbBean>) {
    }

    override fun selectUser1() {
    }

    override fun selectUsers(result: UserData) {
    }

    override fun peilianApply(result: Boolean) {
    }

    override fun peilianAlter(result: Boolean) {
    }

    override fun peilianDetails(result: JlDetailsBean) {
    }
    override fun jiaxiaoApply(result: Boolean) {
    }

    /**
     * Only true shows the toast and closes the screen; false leaves the form open with no message.
     */
    override fun jiaxiaoAlter(result: Boolean) {
        if (result) {
            ToastUtils.success("修改成功")
            finish()
        }

    }

    override fun jiaxiaoDetails(result: JxDetailsBean) {
    }

    override fun jiaxiaositeAdd(result: Boolean) {
    }

    override fun jiaolianApply(result: Boolean) {
    }

    override fun jiaolianAlter(result: Boolean) {
    }

    override fun jiaolianDetails(result: JlDetailsBean) {
    }

    /**
     * Runs once per upload callback and sends the request only after every local file's URL has
     * been appended.
     */
    private fun submitAfterUpload(
        pic: StringBuilder,
        format: String,
        filename: String,
        stringBuffer: StringBuffer,
        carnum: String?,
        peonumber: String?,
        longitude: String?,
        latitude: String?,
        province: String?,
        city: String?,
        district: String?,
        site: String?,
        information: String?,
        currentSize: String
    ) {
        // Builds this file's URL from the base address, OssService.objectName5, the date folder
        // and the file name, then adds a comma.
        pic.append("https://oss-bucket.example/")
            .append(OssService.objectName5).append(format).append("/").append(
                filename
            ).append(",")

        // Because pic ends with a comma, n URLs split into n + 1 parts. With 3 local files, the
        // third call gives "u1,u2,u3," split into 4 parts, and 4 - 1 == 3 lets the request go;
        // earlier calls fall through and do nothing.
        val split = pic.toString().split(",")
        LogUtils.e("jiaxiaositeAdd", split.size.toString())
        if (split.size - 1 == list3.size) {
            mLoading.hideLoading()
            // Drops the final comma: "u1,u2,u3," becomes "u1,u2,u3".
            val substring = pic.toString().substring(0, pic.length - 1)
            // Kept remote URLs go first, so the result reads "r1,r2,u1,u2,u3".
            for (item in list4) {
                picture += "$item,"
            }

            picture = if (picture.isNotEmpty()) {
                "$picture$substring"
            } else {
                substring
            }

            var equipment1 = stringBuffer.toString()
            // Trims the trailing comma from the equipment list, or sends "" when nothing was
            // ticked.
            equipment1 = if (equipment1.isNotEmpty()) stringBuffer.toString().substring(0, stringBuffer.length - 1) else ""
            // Both values come from trimmed text at submit time. Empty means 0, and non-numeric
            // text makes parseInt throw.
            val peopleNumber = if (peonumber!!.isNotEmpty()) Integer.parseInt(peonumber) else 0
            val car = if (carnum!!.isNotEmpty()) Integer.parseInt(carnum) else 0
            val map = HashMap<String, Any>().apply {
                put("longitude", longitude.toString())
                put("latitude", latitude.toString())
                put("vehicle", car)
                put("jiaolian", peopleNumber)
                put("equipment", equipment1)
                put("place", examination_room.toString())
                put("shuttle", pick_up.toString())
                put("province", province.toString())
                put("city", city.toString())
                put("district", district.toString())
                put("siteName", site.toString())
                put("details", information.toString())
                put("id", id.toString())

                var s = picture
                for (i in list2.indices) {
                    s = picture.replace(list2[i], "").replace(",,", ",")
                }
                if (s.isNotEmpty()) {
                    if (s.substring(0, 1) == ",") {
                        s = s.substring(1, s.length - 1)
                    }
                    if (s.substring(
                            s.length - 2,
                            s.length - 1
                        ) == ","
                    ) {
                        s = s.substring(0, s.length - 1)
                    }
                }
                put("picture", s)

                val deletePicture = TextUtils.join(",", list5)
                put("deletePicture", deletePicture)
                // Throws if user_2 is null; the logged copy below leaves the token out.
                put("userToken", user_2!!.token.toString().trim())
            }
            LogUtils.e("jiaxiaoAlter", JsonUtil.parseMapToJson(HashMap(map).apply { remove("userToken") }))
            mPresenter.jiaxiaoAlter(getAESAny(map))
        }
    }

    /**
     * Every add tap, whatever the position, goes through the permission check with code 101.
     */
    override fun onItemAddClick(position: Int) {
        imageView(101)
    }

    /**
     * Opens the full-screen viewer with the whole list and the index of the tapped picture.
     */
    override fun onItemPicClick(position: Int) {
        val intent = Intent(this, ImageBigActivity::class.java)
        intent.putExtra("taskImgs", list1)
        intent.putExtra("id", position)
        startActivity(intent)
    }

    override fun onItemDelClick(position: Int) {
        // At least one picture must remain. Deleting a remote URL also records the URL in list2
        // and the ids of every fromJson entry with that URL in list5; local paths are simply
        // removed.
        if (list1.size > 1) {
            if (list1[position].indexOf("http") != -1) {
                list2.add(list1[position])
                for (i in 0 until fromJson.size) {
                    if (list1[position] == fromJson[i].picture) {
                        list5.add(fromJson[i].id.toString())
                    }
                }
            }
            list1.removeAt(position)
            adapter.notifyDataSetChanged()
        } else ToastUtils.success("最少一张图片")
    }

}

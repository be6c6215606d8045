/*
 * Runs a coach admission screen in two modes, chosen by the intent's type extra: 0 submits a new
 * application with two ID images, and 2 loads and edits an existing record. In mode 2,
 * mPresenter.jiaolianDetails returns the record into result, fills the form once, then requests
 * the class list into adapter and the address list into mAdapter. A new application uploads both
 * images through OssService, counts finished uploads in uploadedCount, and sends jiaolianApply
 * only when the count reaches two; an edit sends jiaolianAlter at once. isConnect blocks the
 * submit button from the moment a request is sent until a presenter callback or onError arrives.
 * Picked images come back through onActivityResult codes 1001 and 1002 into path1 and path2, and a
 * picked place comes back through 1003 into latitude, longitude and the region fields.
 */
package com.example.module_user.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_base.view.MyDialog
import com.example.module_user.R
import com.example.module_user.bean.BxlbBean
import com.example.module_user.bean.JlDetailsBean
import com.example.module_user.bean.JxDetailsBean
import com.example.module_user.injection.component.DaggerUserComponent
import com.example.module_user.injection.module.UserModule
import com.example.module_user.injection.presenter.RuzhuPresenter
import com.example.module_user.injection.view.RuzhuView
import com.example.module_user.utils.OnItemMenuClickListener
import com.example.module_user.utils.SwipeMenuCreator
import com.example.module_user.utils.SwipeMenuItem
import com.example.module_user.utils.SwipeRecyclerView
import com.example.provider.activity.MapsActivity
import com.example.provider.activity.SearchPOIActivity
import com.example.provider.bean.MapAddressBean
import com.example.provider.oss.OssService
import com.example.provider.picture.PictureUtils
import com.example.provider.presenter.AddressDeleteMapPresenter
import com.example.provider.presenter.AddressMapPresenter
import com.example.provider.presenter.DelCurriculumPresenter
import com.example.provider.utils.DataCall
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.permissionx.guolindev.PermissionX
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * Implements RuzhuView, so the presenter wired up in injectComponent reports back through the
 * overrides below. Callbacks this screen has no use for are left with empty bodies.
 */
class InstructorAdmissionActivity : BaseMvpActivity<RuzhuPresenter>(), RuzhuView {

    override fun getLayoutId() = R.layout.activity_instructor_admission

    override fun initViews() {
        showContentView()
        // Defaults to -1 when the launching intent has no type extra. Any value other than 0 then
        // takes the edit branch when the form is submitted.
        type = intent.getIntExtra("type", -1)

        // Mode 0 is a new application. It shows the smrz block, and the two ID image paths are
        // only required in this mode.
        if (type == 0) {
            initTitleBar(this, true, "教练入驻申请")

            findViewById<LinearLayout>(R.id.smrz).visibility = View.VISIBLE

        } else if (type == 2) {
            initTitleBar(this, true, "教练信息")
            findViewById<RelativeLayout>(R.id.xlc).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.bx).visibility = View.VISIBLE

            // On success the whole address list in mAdapter is replaced with the parsed response,
            // and addressBean is kept for the swipe-menu listener. On failure nothing happens, so
            // the previous rows stay on screen.
            addressMapPresenter = AddressMapPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg args: Any) {
                    addressBean = Gson().fromJson(data, MapAddressBean::class.java)
                    mAdapter.setListItems(addressBean.data)

                }

                override fun fail(code: String?, message: String?) {

                }
            })

            // After a delete succeeds, the address list for the current record is fetched again so
            // the removed row disappears. This reads result, so it relies on jiaolianDetails
            // having run first.
            daddressMapPresenter = AddressDeleteMapPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg args: Any) {
                    val map = HashMap<String, String>()
                    map["relevance"] = "${result.id}"
                    addressMapPresenter.reqeust(getAES(map))
                }

                override fun fail(code: String?, message: String?) {

                }
            })

            // The token is templated to a string and then trimmed. user_2 must be non-null here,
            // because the !! throws otherwise.
            val map = HashMap<String, String>()
            map["userToken"] = "${user_2!!.token}".trim()
            mPresenter.jiaolianDetails(getAES(map))
        }

        // Adds a class for this record, passing its id and site as the title, once result is set.
        findViewById<TextView>(R.id.add).onClick {
            if (!::result.isInitialized) return@onClick
            val mIntent = Intent(this, AddClassActivity::class.java)
            mIntent.putExtra("type", 0)
            mIntent.putExtra("id", result.id)
            mIntent.putExtra("titleview", result.site)
            startActivity(mIntent)
        }

        // Like add, a tap does nothing until result is loaded. It passes the record id to
        // AddressAddActivity as a string, unlike add, which passes it as a number.
        findViewById<TextView>(R.id.add2).onClick {
            if (!::result.isInitialized) return@onClick
            val mIntent = Intent(this, AddressAddActivity::class.java)
            mIntent.putExtra("id", "${result.id}")
            startActivity(mIntent)
        }

        // Vertical scrolling is turned off and nested scrolling is disabled, so this list does not
        // scroll on its own.
        findViewById<SwipeRecyclerView>(R.id.recyclerview2).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }
        findViewById<SwipeRecyclerView>(R.id.recyclerview2).setNestedScrollingEnabled(false)
        // The adapter is created here, before any address response can arrive, because the address
        // success handler writes straight into mAdapter.
        mAdapter = GroupAdapter()
        findViewById<SwipeRecyclerView>(R.id.recyclerview2).adapter = mAdapter
        mAdapter.setInterface(object : GroupAdapter.onListener {
            // Sends the row's address id to daddressMapPresenter, encrypted from its JSON form
            // with AesUtils. That presenter's success handler then reloads the list.
            override fun OnDeleteListener(id: Int) {
                val map: MutableMap<String, String> = HashMap()
                map["id"] = "${id}"

                daddressMapPresenter.reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
            }

            // code is the address item id taken from a GroupAdapter row. Rows exist only after
            // jiaolianDetails has set result, so result.id is ready here. MapsActivity receives
            // the record id, the item id and type 1.
            override fun OnListener(code: Int) {

                val mIntent = Intent(this@InstructorAdmissionActivity, MapsActivity::class.java)
                mIntent.putExtra("id", "${result.id}")
                mIntent.putExtra("itemid", code)
                mIntent.putExtra("type", 1)
                startActivity(mIntent)
            }
        })

        // Row binder for the class list. The bm label is hidden and delete is shown, so each row
        // can only be opened or deleted from this screen.
        adapter = object : RBaseAdapter<BxlbBean>(this@InstructorAdmissionActivity, R.layout.bxlb_item) {
            override fun convert(holder: RViewHolder, item: BxlbBean, position: Int) {

                val bm: TextView = holder.getView(R.id.bm) as TextView
                val delete: TextView = holder.getView(R.id.delete) as TextView
                bm.visibility = View.GONE
                delete.visibility = View.VISIBLE

                holder.setText(R.id.title_text, item.getName() + "")
                // jj joins the fulfil date, way and number with three spaces. For example, values
                // A, B and 5 display as "A   B   5".
                holder.setText(R.id.jj, "${item.getFulfilldate()}   ${item.getWay()}   ${item.getNumber()}")
                holder.setText(R.id.prices, "¥ " + item.getPrice())

                // Only the first entry of item.list supplies the row image, so each class item is
                // expected to carry at least one picture.
                holder.setImage(this@InstructorAdmissionActivity, R.id.image, item.list[0].picture, false)

                // Each bind serializes the item to JSON, and a tap passes that JSON as the
                // listener's second argument. The setListener block below forwards it to
                // ClassDetailsActivity as msg.
                val s = Gson().toJson(item)

                holder.itemView.onClick {
                    listener.OnListener("", s, "", "")
                }

                delete.onClick {
                    val map: HashMap<String, Any> = HashMap()
                    map["id"] = item.id
                    // When the delete succeeds, the class list is requested again with relevanceId
                    // and type 0, which is the same query jiaolianDetails sends.
                    DelCurriculumPresenter(object : DataCall<String> {
                        override fun success(data: String?, vararg args: Any) {
                            ToastUtils.success("班型删除成功")

                            val map = HashMap<String, String>()
                            map["relevanceId"] = "${result.id}"
                            map["type"] = "0"
                            mPresenter.curriculumList(getAES(map))

                        }

                        override fun fail(code: String?, message: String?) {
                            // Failure uses the same toast style as success and shows the server
                            // message, or fixed text when the message is null.
                            ToastUtils.success(message ?: "班型删除失败")
                        }
                    }).reqeust(getAESAny(map))
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview1).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }
        findViewById<RecyclerView>(R.id.recyclerview1).adapter = adapter
        // Only the second argument, the tapped item's JSON, is used. It goes to
        // ClassDetailsActivity as msg, together with an empty phone.
        adapter.setListener { _, id, _, _ ->

            val mIntent = Intent(this, ClassDetailsActivity::class.java)
            mIntent.putExtra("msg", id)
            mIntent.putExtra("phone", "")
            startActivity(mIntent)
        }


        // isAddress is set before anything else. If both location permissions are already held,
        // the place search opens at once. Otherwise MyDialog explains first, its confirm button
        // starts the permission request, and its cancel button clears isAddress.
        findViewById<TextView>(R.id.address).onClick {
            isAddress = true
            val isLocation = PermissionX.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            val isLocation2 = PermissionX.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
            if (isLocation && isLocation2) {
                openAddress()
            } else {

                val dialog = MyDialog(this, R.style.MyDialog)
                dialog.setTitle("提示")
                dialog.setMessage("使用当前位置信息需获取定位权限")
                dialog.setYesOnclickListener("打开") {
                    openAddress()
                    dialog.dismiss()
                }
                dialog.setNoOnclickListener("取消") {
                    isAddress = false
                    dialog.dismiss()
                }
                dialog.show()

            }

        }

        // Request code 1001 routes the picked image into path1 and the zheng preview in
        // onActivityResult.
        findViewById<ImageView>(R.id.zheng).onClick {
            imageView(1001)
        }

        // Request code 1002 routes the picked image into path2 and the fan preview.
        findViewById<ImageView>(R.id.fan).onClick {
            imageView(1002)
        }
        findViewById<Button>(R.id.buttons).onClick {
            // isConnect is false while a submit is in flight. Repeated taps do nothing until a
            // jiaolianApply, jiaolianAlter or onError callback sets it back to true.
            if (!isConnect) {
                return@onClick
            }

            // Every field is trimmed, so a field holding only spaces counts as empty in the checks
            // below. The checks run in field order and stop at the first empty field.
            val name = findViewById<EditText>(R.id.name).text.toString().trim()
            val name1 = findViewById<EditText>(R.id.name1).text.toString().trim()
            val phone = findViewById<EditText>(R.id.phone).text.toString().trim()
            val address = findViewById<TextView>(R.id.address).text.toString().trim()
            val namejj = findViewById<EditText>(R.id.namejj).text.toString().trim()

            if (name.isEmpty()) {
                ToastUtils.success("请输入驾校名称")
                return@onClick
            }

            if (name1.isEmpty()) {
                ToastUtils.success("请输入教练姓名")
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
            // The ID images are required only for a new application. An edit never uploads or
            // sends them.
            if (type == 0) {
                if (path1.isEmpty()) {
                    ToastUtils.success("请上传身份证人像面")
                    return@onClick
                }

                if (path2.isEmpty()) {
                    ToastUtils.success("请上传身份证国徽面")
                    return@onClick
                }

            }

            // Latitude keeps its 0.0 default until a place comes back from SearchPOIActivity, so
            // any value below 1 is treated as no valid place chosen. An edit keeps its stored place.
            if (type == 0 && latitude < 1) {
                ToastUtils.success("地址选择有误")
                return@onClick
            }

            if (type == 0 && latitude < 1) {
                ToastUtils.success("地址选择有误")
                return@onClick
            }

            // The flag is cleared only after every check has passed, so a failed check leaves the
            // button usable.
            isConnect = false

            if (type == 0) {

                mLoading.showLoading()
                // The counter is reset before the loop so that each submit counts its own two
                // uploads.
                uploadedCount = 0
                // When i is 0 the loop uses path1 and a name ending in _zheng.jpg. When i is 1 it
                // uses path2 and a name ending in _fan.jpg.
                for (i in 0 until 2) {

                    var imgName = ""
                    var path = ""

                    if (i == 0) {
                        // The object name is a timestamp with milliseconds followed by the suffix.
                        // Two names made in the same millisecond still differ because of their
                        // suffixes.
                        imgName = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this))
                            .format(Date()) + "_zheng.jpg"

                    } else if (i == 1) {
                        imgName = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this))
                            .format(Date()) + "_fan.jpg"
                    }

                    // Each image gets its own OssService instance, so each upload registers its
                    // own progress callback.
                    val ossService = OssService(this)
                    ossService.initOSSClient()

                    if (i == 0) {
                        path = path1
                    } else if (i == 1) {
                        path = path2
                    }
                    val time = System.currentTimeMillis()
                    // today sets the date folder. It is computed once per image and used both in
                    // the upload call and in the URL built afterwards, so the two always agree.
                    val today = SimpleDateFormat("yyyy-MM-dd").format(time)
                    ossService.beginupload(this, 4, today, imgName, path)

                    // 上传结果回调，两张图片都上传完成后提交申请
                    ossService.setProgressCallback { _ ->
                        runOnUiThread {
                            // The stored URL joins a fixed base, OssService.objectName4, today and
                            // imgName. i is captured per loop pass, so each callback writes to its
                            // own picture field.
                            val url =
                                "https://files.example/" + OssService.objectName4 + today + "/" + imgName
                            if (i == 0) {
                                picture1 = url
                            } else if (i == 1) {
                                picture2 = url
                            }
                            // The callbacks run on the UI thread, so the count goes up one at a
                            // time. Whichever image finishes first, the request is built only when
                            // the count is exactly 2.
                            uploadedCount++
                            if (uploadedCount == 2) {
                                mLoading.hideLoading()

                                // The payload combines both uploaded URLs with the place fields
                                // set by the last 1003 result and the trimmed form text.
                                val map = HashMap<String, String>()
                                map["name"] = name1
                                map["phone"] = phone
                                map["site"] = address
                                map["icfront"] = picture1
                                map["icverso"] = picture2
                                map["userToken"] = "${user_2!!.token}".trim()

                                map["latitude"] = "${latitude}"
                                map["longitude"] = "${longitude}"


                                map["province"] = provinceName
                                map["city"] = cityName1
                                map["district"] = adName
                                map["siteName"] = itemTitle
                                map["introduce"] = namejj
                                map["school"] = name
                                map["userToken"] = "${user_2!!.token}".trim()
                                // map - "userToken" builds a new map for the log line only. The
                                // full map, token included, is what goes to getAES.
                                val s = JsonUtil.parseMapToJson(map - "userToken")
                                LogUtils.e("jiaolianApply", s)
                                mPresenter.jiaolianApply(getAES(map))
                            }
                        }
                    }
                }
            } else {

                // Edit path: no images are uploaded and the request is sent at once.
                val map = HashMap<String, String>()
                map["name"] = name1
                map["phone"] = phone
                map["site"] = address
                // The place fields are added only if a new place was picked in this session. While
                // both coordinates are still 0.0, only the site text is sent.
                if (latitude != 0.0 || longitude != 0.0) {
                    map["latitude"] = "${latitude}"
                    map["longitude"] = "${longitude}"
                    map["province"] = provinceName
                    map["city"] = cityName1
                    map["district"] = adName
                    map["siteName"] = itemTitle
                }
                map["introduce"] = namejj
                map["school"] = name
                // result.id identifies the record being changed and comes from jiaolianDetails.
                map["id"] = "${result.id}"
                map["userToken"] = "${user_2!!.token}".trim()

                val s = JsonUtil.parseMapToJson(map - "userToken")
                LogUtils.e("jiaolianAlter", s)
                mPresenter.jiaolianAlter(getAES(map))

            }
        }

    }

    /**
     * Builds the Dagger component and injects mPresenter. setMView then links the presenter back
     * to this activity, so its results arrive in the RuzhuView overrides.
     */
    override fun injectComponent() {
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build()
            .inject(this)

        mPresenter.setMView(this)
    }

    override fun onNetChange(netWorkState: Boolean) {

    }

    override fun addCurriculum(result: Boolean) {

    }

    /**
     * Receives the class list requested by jiaolianDetails and by a successful class delete.
     */
    @SuppressLint("SetTextI18n")
    override fun curriculumList(result: ArrayList<BxlbBean>) {

        // An empty result hides the list. A non-empty one replaces the rows already shown.
        if (result.size == 0) {
            findViewById<RecyclerView>(R.id.recyclerview1).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.recyclerview1).visibility = View.VISIBLE
            adapter.appendList(result)
        }

    }

    override fun selectUsers(result: UserData) {

    }

    /**
     * firstLoad is read before result is assigned, so the form is filled only on the first load.
     * Later reloads from onRestart keep what the user typed but still refresh both lists.
     */
    override fun jiaolianDetails(result: JlDetailsBean) {
        val firstLoad = !this::result.isInitialized
        this.result = result
        if (firstLoad) {
            findViewById<EditText>(R.id.name).setText(result.school.toString().trim())
            findViewById<EditText>(R.id.name1).setText(result.name.toString().trim())
            findViewById<EditText>(R.id.phone).setText(result.phone.toString().trim())
            findViewById<TextView>(R.id.address).setText(result.site.toString().trim())
            findViewById<EditText>(R.id.namejj).setText(result.introduce.toString().trim())
        }

        // Requests the classes for this record using relevanceId and type 0.
        val map = HashMap<String, String>()
        map["relevanceId"] = "${result.id}"
        map["type"] = "0"
        mPresenter.curriculumList(getAES(map))


        // Requests the addresses for this record using the key relevance. The answer lands in
        // addressMapPresenter's success handler.
        val map2 = HashMap<String, String>()
        map2["relevance"] = "${result.id}"
        addressMapPresenter.reqeust(getAES(map2))

    }

    /**
     * Any presenter error re-enables the submit button after the base class has handled it.
     */
    override fun onError(msg: String) {
        super.onError(msg)
        isConnect = true
    }

    /**
     * On success the screen closes. On failure the form stays open and isConnect allows another
     * submit.
     */
    override fun jiaolianApply(result: Boolean) {
        isConnect = true
        if (result) {
            ToastUtils.success("提交成功，等待管理员审核")
            finish()
        } else {
            ToastUtils.success("提交失败")
        }
    }

    /**
     * Same flow as jiaolianApply, but for the edit request sent from mode 2.
     */
    override fun jiaolianAlter(result: Boolean) {
        isConnect = true
        if (result) {
            ToastUtils.success("修改成功")
            finish()
        } else {
            ToastUtils.success("提交失败")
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

    override fun peilianDetails(result: JlDetailsBean) {

    }

    override fun peilianApply(result: Boolean) {

    }

    override fun peilianAlter(result: Boolean) {

    }

    override fun selectUser1() {

    }


    /**
     * Returning from AddClassActivity, AddressAddActivity or MapsActivity brings the activity
     * here. In mode 2 the record is reloaded, and through jiaolianDetails both lists are refreshed
     * too.
     */
    override fun onRestart() {
        super.onRestart()
        if (type == 2) {
            val map = HashMap<String, String>()
            map["userToken"] = "${user_2!!.token}".trim()
            mPresenter.jiaolianDetails(getAES(map))
        }
    }

    /**
     * The home button closes the screen. Every item is reported as handled, whatever its id.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return true

    }

    /**
     * These hold the uploaded URLs. They are written only inside the upload callbacks and read
     * when the second upload completes.
     */
    var picture1 = ""              //身份证人像面
    var picture2 = ""              //身份证国徽面
    /**
     * Starts true and is set to true again before each place search. Cancelling either permission
     * dialog clears it.
     */
    var isAddress = true
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with no Intent returns early. Any other result code still
        // reaches the request-code switch below.
        if (resultCode == Activity.RESULT_OK && data == null) {
            return
        }

        when (requestCode) {

            1001 -> {
                val selectList: ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)
                if (selectList.isEmpty()) {
                    return
                }
                val media: LocalMedia = selectList[0]
                // If the picker compressed the image, its compressPath is used. Otherwise the
                // original is decoded, from a content URI lookup or from its plain path, and
                // re-encoded by qualityCompress into a new timestamped .jpeg under Pictures on
                // external storage. That new file's path is returned.
                val path = when {
                    media.isCompressed || media.isCut && media.isCompressed ->
                        media.compressPath
                    else -> {
                        // 原图
                        if (PictureMimeType.isContent(media.path)) {
                            val filePath = PictureUtils().getFilePathFromContentUri(
                                this,
                                Uri.parse(media.path),
                                contentResolver
                            )
                            val file = File(
                                Environment.getExternalStorageDirectory().toString()
                                        + "/Pictures/" + SimpleDateFormat(
                                    "yyyyMMdd_HHmmss_SSS",
                                    PictureUtils().getLocale(this)
                                )
                                    .format(
                                        Date()
                                    ) + ".jpeg"
                            )
                            val bitmap = BitmapFactory.decodeFile(filePath)
                            PictureUtils().qualityCompress(
                                bitmap,
                                file
                            )
                            file.path
                        } else {
                            val file = File(
                                Environment.getExternalStorageDirectory().toString()
                                        + "/Pictures/" + SimpleDateFormat(
                                    "yyyyMMdd_HHmmss_SSS",
                                    PictureUtils().getLocale(this)
                                )
                                    .format(
                                        Date()
                                    ) + ".jpeg"
                            )
                            val bitmap = BitmapFactory.decodeFile(media.path)
                            PictureUtils().qualityCompress(
                                bitmap,
                                file
                            )
                            file.absolutePath
                        }
                    }
                }
                // path1 is the value submit checks and uploads. The preview loads the same local
                // file.
                path1 = path
                Glide.with(this)
                    .load(path1)
                    .into(findViewById<ImageView>(R.id.zheng))
            }

            // Same steps as 1001, but the result goes into path2 and the fan preview.
            1002 -> {
                val selectList: ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)
                if (selectList.isEmpty()) {
                    return
                }
                val media: LocalMedia = selectList[0]
                val path = when {
                    media.isCompressed || media.isCut && media.isCompressed ->
                        media.compressPath
                    else -> {
                        // 原图
                        if (PictureMimeType.isContent(media.path)) {
                            val filePath = PictureUtils().getFilePathFromContentUri(
                                this,
                                Uri.parse(media.path),
                                contentResolver
                            )
                            val file = File(
                                Environment.getExternalStorageDirectory().toString()
                                        + "/Pictures/" + SimpleDateFormat(
                                    "yyyyMMdd_HHmmss_SSS",
                                    PictureUtils().getLocale(this)
                                )
                                    .format(
                                        Date()
                                    ) + ".jpeg"
                            )
                            val bitmap = BitmapFactory.decodeFile(filePath)
                            PictureUtils().qualityCompress(
                                bitmap,
                                file
                            )
                            file.path
                        } else {
                            val file = File(
                                Environment.getExternalStorageDirectory().toString()
                                        + "/Pictures/" + SimpleDateFormat(
                                    "yyyyMMdd_HHmmss_SSS",
                                    PictureUtils().getLocale(this)
                                )
                                    .format(
                                        Date()
                                    ) + ".jpeg"
                            )
                            val bitmap = BitmapFactory.decodeFile(media.path)
                            PictureUtils().qualityCompress(
                                bitmap,
                                file
                            )
                            file.absolutePath
                        }
                    }
                }
                path2 = path
                Glide.with(this)
                    .load(path2)
                    .into(findViewById<ImageView>(R.id.fan))

            }
            // A result whose isdata extra is false or missing leaves the earlier place untouched
            // and only shows a toast.
            1003 -> if (data!!.getBooleanExtra("isdata", false)) {
                latitude = data.getDoubleExtra("latitude", 0.0)
                longitude = data.getDoubleExtra("longitude", 0.0)

                // Each region extra is turned into text with toString(), so a missing extra
                // becomes the text "null" instead of a Kotlin null.
                provinceName = data.getStringExtra("provinceName").toString() + ""
                cityName1 = data.getStringExtra("cityName1").toString() + ""
                adName = data.getStringExtra("adName").toString() + ""
                snippet = data.getStringExtra("snippet").toString() + ""
                itemTitle = data.getStringExtra("itemTitle").toString() + ""
                // The visible address text is what submit later reads and sends as site.
                findViewById<TextView>(R.id.address).text = data.getStringExtra("address")
            } else {
                ToastUtils.success("未选择")
            }
        }
    }

    /**
     * Adds one red delete item to the swipe menu. It is dp_50 wide and matches the row height. It
     * applies to rows of type VIEW_TYPE_NON_STICKY, which GroupAdapter reports for every position.
     */
    private val mSwipeMenuCreator: SwipeMenuCreator =
        SwipeMenuCreator { _, menu, position ->
            when (mAdapter.getItemViewType(position)) {

                GroupAdapter.VIEW_TYPE_NON_STICKY -> {
                    val width = resources.getDimensionPixelSize(R.dimen.dp_50)

                    // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                    // 2. 指定具体的高，比如80;
                    // 3. WRAP_CONTENT，自身高度，不推荐;
                    val item = SwipeMenuItem(this).setBackgroundColor(Color.parseColor("#EE6261")) // 背景。
                        .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(MATCH_PARENT)
                    menu.addMenuItem(item)
                }

            }
        }

    /**
     * Holds the last parsed address response. The menu click listener below looks up rows by
     * position in its data.
     */
    lateinit var addressBean: MapAddressBean
    private lateinit var addressMapPresenter: AddressMapPresenter
    private lateinit var daddressMapPresenter: AddressDeleteMapPresenter

    /**
     * 菜单点击监听
     */
    private val mMenuItemClickListener =
        OnItemMenuClickListener { menuBridge, position ->
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu()

            val map = HashMap<String, String>()
            map["id"] = "${addressBean.data[position].id}"
            daddressMapPresenter.reqeust(getAES(map))

        }

    /**
     * The address list adapter. It is created in initViews, and the address presenter callbacks
     * fill it.
     */
    private lateinit var mAdapter: GroupAdapter


    /**
     * Both stay 0.0 until a place is picked. For a new application, a latitude below 1 blocks
     * submit. For an edit, keeping both at 0.0 leaves the place fields out of the request.
     */
    var latitude = 0.0
    var longitude = 0.0
    /**
     * 0 means a new application and 2 means editing. The real value is read from the intent at the
     * start of initViews.
     */
    var type = 0
    /**
     * True when the submit button may send a request.
     */
    var isConnect = true
    /**
     * Local paths of the chosen ID images. They stay empty until an image is picked and are never
     * cleared afterwards.
     */
    var path1 = ""
    var path2 = ""
    lateinit var adapter: RBaseAdapter<BxlbBean>
    /**
     * Set only by jiaolianDetails. Click handlers that can run before loading check
     * ::result.isInitialized first.
     */
    lateinit var result: JlDetailsBean

    // 已上传完成的图片数
    var uploadedCount = 0

    /**
     * Shows a bottom sheet to take a photo, pick one from the album or cancel. Both the camera and
     * album choices hand requestCode to PictureUtils, and the sheet is dismissed after either one.
     */
    private fun buttomShow(requestCode: Int) {
        val mDialog = Dialog(this, R.style.BottomDialog)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.picture_buttom_show, null)

        mDialog.setContentView(view)

        val camera: TextView = view.findViewById(R.id.camera)
        camera.onClick {
            PictureUtils().openCamera(this, requestCode, true)
            mDialog.dismiss()

        }


        val photo_album: TextView = view.findViewById(R.id.photo_album)
        photo_album.onClick {
            PictureUtils().chooseImage(
                this, requestCode, true, 1
            )
            mDialog.dismiss()
        }

        val cancels: TextView = view.findViewById(R.id.cancels)
        cancels.onClick {
            mDialog.dismiss()
        }

        // Widens the sheet's content to the full screen width in pixels before the window is
        // anchored to the bottom.
        val layoutParams = view.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams

        mDialog.window!!.setGravity(Gravity.BOTTOM)
        mDialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        mDialog.show()

    }

    /**
     * If all three storage and camera permissions are held, the bottom sheet opens directly.
     * Otherwise MyDialog explains why, with a message chosen by requestCode. Its confirm button
     * runs the PermissionX request and opens the sheet only if everything is granted. If not, a
     * toast lists the denied permissions.
     */
    private fun imageView(requestCode: Int) {

        val isLocation = PermissionX.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val isLocation2 = PermissionX.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val isLocation3 = PermissionX.isGranted(this, Manifest.permission.CAMERA)
        if (isLocation && isLocation2 && isLocation3) {
            buttomShow(requestCode)

        } else {

            val dialog = MyDialog(this, R.style.MyDialog)
            dialog.setTitle("提示")
            when (requestCode) {
                1002 -> dialog.setMessage("上传身份证国徽面需获取存储和相机权限")
                1001 -> dialog.setMessage("上传身份证人像面需获取存储和相机权限")
                else -> dialog.setMessage("上传营业执照需获取存储和相机权限")
            }
            dialog.setYesOnclickListener("打开") {
                PermissionX.init(this)
                    .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    .onExplainRequestReason { scope, deniedList, _ ->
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
                    .request { allGranted, _, deniedList ->
                        if (allGranted) {
                            buttomShow(requestCode)
                        } else {
                            Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                dialog.dismiss()
            }
            dialog.setNoOnclickListener("取消") {
                // Cancelling here also clears isAddress, the same flag the address dialog uses.
                isAddress = false
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Clears isAddress once, and returns early if it is already false.
     */
    private fun initLoc() {
        if (!isAddress) {
            return
        }
        isAddress = false
    }

    /**
     * Requests both location permissions. Only when all are granted does SearchPOIActivity open
     * for code 1003, whose result onActivityResult handles.
     */
    private fun openAddress() {
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .onExplainRequestReason { scope, deniedList, _ ->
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
            .request { allGranted, _, _ ->
                if (allGranted) {
                    startActivityForResult(Intent(this, SearchPOIActivity::class.java), 1003)
                } else {
                    Toast.makeText(this, "定位权限未开启，将无法获取当前位置", Toast.LENGTH_SHORT)
                        .show()
                }
            }
    }

    /**
     * Place details from the last 1003 result, which submit sends together with the coordinates.
     * snippet is stored but is not put into either request.
     */
    var provinceName = ""
    var cityName1 = ""
    var adName = ""

    var snippet = ""
    var itemTitle = ""


    /**
     * Adapter over the address list. setListItems replaces the whole list and redraws it, and each
     * row passes delete and tap events to the activity's listener by item id.
     */
    private class GroupAdapter : RecyclerView.Adapter<GroupViewHolder>() {
        private var mlist: List<MapAddressBean.DataBean> = ArrayList()

        /**
         * Must be set through setInterface before any row is tapped, because the lateinit throws
         * otherwise.
         */
        lateinit var listener: GroupAdapter.onListener
        override fun getItemCount() = mlist.size

        /**
         * Returns the cd_item layout id as the view type, which onCreateViewHolder inflates
         * directly.
         */
        override fun getItemViewType(position: Int) = VIEW_TYPE_NON_STICKY

        fun setInterface(listener: GroupAdapter.onListener) {
            this.listener = listener
        }

        interface onListener {
            fun OnDeleteListener(id: Int)
            fun OnListener(id: Int)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            // Loads the first picture in the item's list, so each address item is expected to
            // carry at least one picture.
            Glide.with(holder.itemView.context)
                .load(mlist[position].list[0].picture)
                .into(holder.image)
            holder.title_text.text = mlist[position].name
            // The prices view shows the address site text, not a price.
            holder.prices.text = mlist[position].site

            holder.ck.visibility = View.GONE
            holder.delete.visibility = View.VISIBLE
            // Both click lambdas read position at bind time. setListItems redraws every row, so
            // the ids they pass stay in line with the current list.
            holder.delete.setOnClickListener {
                listener.OnDeleteListener(mlist[position].id)
            }

            holder.itemView.setOnClickListener {
                listener.OnListener(mlist[position].id)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return GroupViewHolder(view)
        }

        fun setListItems(newItems: List<MapAddressBean.DataBean>) {
            mlist = newItems
            notifyDataSetChanged()
        }

        companion object {
            val VIEW_TYPE_NON_STICKY = R.layout.cd_item
        }
    }


    /**
     * Holds the cd_item views that GroupAdapter fills. ck is hidden and delete is shown on every
     * bind.
     */
    private class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var image: ImageView = itemView.findViewById(R.id.image)
        var title_text: TextView = itemView.findViewById(R.id.title_text)
        var prices: TextView = itemView.findViewById(R.id.prices)
        var delete: TextView = itemView.findViewById(R.id.delete)
        var ck: TextView = itemView.findViewById(R.id.ck)
    }
}

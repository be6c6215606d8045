/*
 * Provides the form a sparring partner uses to apply (type 0) or to edit an existing profile (any
 * other type), and initViews picks which screen parts are shown. In edit mode it loads the profile
 * through the injected presenter. peilianDetails then fills the form once and chains requests for
 * the class list and the venue list, which feed the two RecyclerView adapters. ID photos are
 * chosen through a permission-gated bottom dialog and come back in onActivityResult under request
 * codes 1001 and 1002 as local paths, while a place picked under 1003 fills the location fields.
 * Submitting either uploads both photos to OSS and then sends an apply request, or sends an edit
 * request directly, and the isConnect flag blocks repeat taps until a presenter callback or
 * onError resets it.
 */
package com.example.module_user.activity

import android.Manifest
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
import com.example.module_user.utils.SwipeMenu
import com.example.module_user.utils.SwipeMenuBridge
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
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Implements RuzhuView, so the presenter reports back through the overrides below. Only
 * peilianApply, peilianAlter, peilianDetails and curriculumList do work; other presenter callbacks
 * such as addCurriculum, jiaxiaoApply and jiaolianDetails have empty bodies.
 */
class SparringModificationActivity : BaseMvpActivity<RuzhuPresenter>(),RuzhuView {
    /**
     * Venue list adapter, created in initViews and filled by the address presenter's success
     * callback. It is also read by the swipe menu creator to decide each row's menu.
     */
    private lateinit var mAdapter: GroupAdapter
    /**
     * Class (BxlbBean) list adapter bound to recyclerview1, refreshed whenever curriculumList
     * delivers a result.
     */
    lateinit var adapter: RBaseAdapter<BxlbBean>
    /**
     * Builds the right-side swipe menu for each row. GroupAdapter reports VIEW_TYPE_NON_STICKY for
     * every position, so each row gets one delete item with the #EE6261 background, white text,
     * dp_50 width and full row height.
     */
    private val mSwipeMenuCreator = SwipeMenuCreator { _: SwipeMenu?, rightMenu: SwipeMenu, position: Int ->
        when (mAdapter.getItemViewType(position)) {
            GroupAdapter.VIEW_TYPE_NON_STICKY -> {
                val item2 = SwipeMenuItem(this)
                    .setBackgroundColor(Color.parseColor("#EE6261"))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(resources.getDimensionPixelSize(R.dimen.dp_50))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                rightMenu.addMenuItem(item2)
            }
        }
    }
    /**
     * Read from the intent in initViews, and checked again in onRestart, which reloads data only
     * when it is not 0.
     */
    var type = 0 // 0 入驻申请 1 修改信息
    /**
     * On a swipe-menu tap, closes the menu and asks the delete presenter to remove the venue whose
     * id sits at that position in addressBean.data. addressBean must already hold a loaded list,
     * or the lateinit access throws.
     */
    private val mMenuItemClickListener =
        OnItemMenuClickListener { bridge: SwipeMenuBridge, position: Int ->
            bridge.closeMenu()
            val map = HashMap<String, String>()
            map["id"] = "" + addressBean.data[position].id
            daddressMapPresenter.reqeust(getAES(map))
        }
     /**
      * Local file paths of the front (1001) and back (1002) ID images, set in onActivityResult. An
      * empty value means no image was chosen, and in apply mode that stops the submission.
      */
     var path1 :String =""
     var path2 :String =""

    /**
     * Location returned by the place search (request 1003). Both coordinates stay 0.0 until a
     * place is picked, and the edit submission uses that to decide whether to send any location
     * fields.
     */
    var latitude = 0.0 //纬度
    var longitude = 0.0 //经度
    var provinceName="" //省
    var cityName1 ="" //市
    var adName="" //区
    var snippet="" //详细地址
    var itemTitle="" //标题
    /**
     * Newest profile from peilianDetails. Its id keys the class list, venue list, venue delete and
     * edit requests, and it is set only once a details response has arrived.
     */
    lateinit var result :JlDetailsBean
    /**
     * Last venue list response, kept so the swipe menu listener can turn a row position into a
     * venue id.
     */
    lateinit var addressBean: MapAddressBean
    private lateinit var addressMapPresenter: AddressMapPresenter //拿到地址列表
    private lateinit var daddressMapPresenter: AddressDeleteMapPresenter //删除场地
    /**
     * Shows a bottom sheet with camera, album and cancel options. code is passed to PictureUtils
     * as the request code, so the chosen image returns to the onActivityResult branch with the
     * same number. Each option dismisses the dialog after it starts the picker.
     */
    private fun buttomShow(code:Int) {
        val dialog = Dialog(this@SparringModificationActivity, R.style.BottomDialog)

        val view: View = LayoutInflater.from(this@SparringModificationActivity).inflate(R.layout.picture_buttom_show, null)
        dialog.setContentView(view)
        val camera = view.findViewById<TextView>(R.id.camera)
        camera.onClick {
            PictureUtils().openCamera(
                this@SparringModificationActivity, code, true
            )
            dialog.dismiss()
        }
        val album = view.findViewById<TextView>(R.id.photo_album)
        album.onClick {
            PictureUtils().chooseImage(
                this@SparringModificationActivity,
                code,
                true, 1
            )
            dialog.dismiss()
        }
        val cancel = view.findViewById<TextView>(R.id.cancels)
        cancel.onClick {
            dialog.dismiss()
        }
        // Stretching the inflated root to the display width and then pinning the window to the
        // bottom makes the dialog sit as a full-width sheet along the screen's lower edge.
        val params: ViewGroup.LayoutParams = view.layoutParams
        params.width = resources.displayMetrics.widthPixels
        view.layoutParams = params
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }
    /**
     * Opens the picker straight away only when read storage, write storage and camera permissions
     * are all granted. Otherwise it shows an explanation whose message depends on code: one text
     * for 1001, one for 1002 and a third for any other value. Confirming requests the three
     * permissions through PermissionX, and the picker opens only if all of them end up granted.
     */
    private fun imageView(code:Int) {
        val storagePermission =
            PermissionX.isGranted(this@SparringModificationActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
        val WRing =
            PermissionX.isGranted(this@SparringModificationActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camera = PermissionX.isGranted(this@SparringModificationActivity, Manifest.permission.CAMERA)

        if (storagePermission && WRing && camera) {
            //已经获取权限
            buttomShow(code)
        } else {
            val mDialog = MyDialog(this@SparringModificationActivity, R.style.MyDialog)
            mDialog.setTitle("提示")
            val text:String = when (code) {
                1001 -> {
                    "上传身份证人像面需获取存储和相机权限"
                }
                1002 -> {
                    "上传身份证国徽面需获取存储和相机权限"
                }
                else -> {
                    "上传营业执照需获取存储和相机权限"
                }
            }

            mDialog.setMessage(text)

            // PermissionX may first show a reason dialog for denied permissions and, for
            // permanently denied ones, a dialog that leads to the app settings. The explanation
            // dialog closes as soon as the request starts, without waiting for the outcome.
            mDialog.setYesOnclickListener("打开") {
                PermissionX.init(this@SparringModificationActivity)
                    .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                    )
                    .onExplainRequestReason { scope: ExplainScope, deniedList: MutableList<String>, _: Boolean ->
                        scope.showRequestReasonDialog(
                            deniedList,
                            "即将重新申请的权限是必须依赖的权限,否则无法使用",
                            "确定",
                            "取消"
                        )
                    }
                    .onForwardToSettings { scope: ForwardScope, deniedList: MutableList<String> ->
                        scope.showForwardToSettingsDialog(
                            deniedList,
                            "您需要去应用程序设置当中手动开启权限",
                            "确定",
                            "取消"
                        )
                    }
                    .request { allGranted: Boolean, _: MutableList<String>, deniedList: MutableList<String> ->
                        if (allGranted) {
                            buttomShow(code)
                        } else {
                            Toast.makeText(this@SparringModificationActivity, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                mDialog.dismiss()
            }

            mDialog.setNoOnclickListener("取消") {
                isAddress=false
                mDialog.dismiss()
            }
            mDialog.show()
        }
    }
    var isAddress=true
    /**
     * Sets the screen up by type, which is read with a default of -1, so a missing extra falls
     * into the edit branch. Edit mode builds the venue list and venue delete presenters and
     * requests the profile. The remaining wiring (address picker, photo taps, add buttons, both
     * lists and the submit button) runs in both modes.
     */
    override fun initViews() {
        showContentView()
        type = intent.getIntExtra("type",-1)
        if (type==0){
            initTitleBar(this, true, "陪练入驻申请")
            findViewById<LinearLayout>(R.id.smrz).visibility = View.VISIBLE
        }else{
            initTitleBar(this, true, "陪练信息")
            findViewById<RelativeLayout>(R.id.xlc).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.bx).visibility = View.VISIBLE
            // Parses the raw JSON venue list with Gson, keeps it in addressBean and passes its
            // data to the venue adapter. Failures are ignored and the list keeps its previous
            // rows.
            addressMapPresenter = AddressMapPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any?) {
                addressBean = Gson().fromJson(data, MapAddressBean::class.java)
                mAdapter.setListItems(addressBean.data)
            }

            override fun fail(code: String?, message: String?) {

            }
        })

        // After a venue is deleted, re-requests the venue list for the current profile, so the
        // adapter drops the removed row. This reads result, which is set only after a details
        // response.
        daddressMapPresenter = AddressDeleteMapPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg args: Any?) {

                    val map = HashMap<String, String>()
                    map["relevance"] = "" + result.id
                    addressMapPresenter.reqeust(getAES(map))
                }

                override fun fail(code: String?, message: String?) {

                }
            })

            // The profile is fetched by user token alone, and getUser_2() must return a user here.
            // The response arrives in peilianDetails, which starts the follow-up list requests.
            val map = HashMap<String, String>()
            map["userToken"] = "${getUser_2()!!.token}".trim()
            mPresenter.peilianDetails(getAES(map))
        }

        // The address field opens the place search. If both location permissions are already
        // granted it goes straight to openAddress; otherwise it first shows an explanation, and
        // openAddress requests the permissions itself.
        findViewById<TextView>(R.id.address).onClick {
            isAddress=true
            val coarsePermission =
                PermissionX.isGranted(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            val finePermission =
                PermissionX.isGranted(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            if (coarsePermission && finePermission) {
                openAddress()
            } else {
                val mDialog = MyDialog(this, R.style.MyDialog)
                mDialog.setTitle("提示")
                mDialog.setMessage("使用当前位置信息需获取定位权限")
                mDialog.setYesOnclickListener("打开") {
                    openAddress()
                    mDialog.dismiss()
                }
                mDialog.setNoOnclickListener("取消") {
                    isAddress=false
                    mDialog.dismiss()
                }
                mDialog.show()
            }
        }
        // The codes 1001 and 1002 tie each image view to its photo slot. They pick the permission
        // message, the picker request code and the onActivityResult branch that fills path1 or
        // path2.
        val zheng = findViewById<ImageView>(R.id.zheng)
        zheng.onClick {
            imageView(1001)
        }

        val fan = findViewById<ImageView>(R.id.fan)
        fan.onClick {
            imageView(1002)
        }
        //添加班型
        findViewById<TextView>(R.id.add).onClick {
            // Taps before the first details response do nothing, and so do all taps in apply mode,
            // where the details are never fetched.
            if (!::result.isInitialized) return@onClick
            val intent = Intent(this, AddClassActivity::class.java)
            // Opens AddClassActivity with type 2 plus the profile id and site. When this screen
            // comes back, onRestart reloads the profile and so refreshes the class list.
            intent.putExtra("type",2)
            intent.putExtra("id",result.id)
            intent.putExtra("titleview",result.site)
            startActivity(intent)
        }
        //添加场地
        findViewById<TextView>(R.id.add2).onClick {
            if (!::result.isInitialized) return@onClick
            val intent = Intent(this, AddressAddActivity::class.java)
            intent.putExtra("id","" + result.id)
            startActivity(intent)
        }
        // 设置内容
        findViewById<SwipeRecyclerView>(R.id.recyclerview2).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<SwipeRecyclerView>(R.id.recyclerview2).isNestedScrollingEnabled = false
        mAdapter = GroupAdapter()
        findViewById<SwipeRecyclerView>(R.id.recyclerview2).adapter = mAdapter
        // Both callbacks receive the venue id from GroupAdapter, not a row position, whatever the
        // parameter is called. Deleting sends that id, encrypted, to the delete presenter. A row
        // tap opens MapsActivity with type 1, the profile id and the venue id as itemid.
        mAdapter.listener = object : GroupAdapter.onListener{
            override fun OnDeleteListener(position: Int) {
                val map = HashMap<String, String>()
                map["id"] = "$position"
                daddressMapPresenter.reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
            }

            override fun OnListener(position: Int) {
                val intent = Intent(this@SparringModificationActivity, MapsActivity::class.java)
                intent.putExtra("id","" + result.id)
                intent.putExtra("itemid",position)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        }

        // Binds each class row. It hides bm, shows delete, and shows the name, a line of
        // fulfilldate, way and number separated by three spaces, the price after a yuan sign, and
        // the picture of the item list's first entry, so that list must not be empty. The item is
        // serialised to JSON so that a row tap can hand it to the adapter listener.
        adapter = object : RBaseAdapter<BxlbBean>(this, R.layout.bxlb_item) {
            override fun convert(holder: RViewHolder, item: BxlbBean, position: Int) {
                val bm :TextView =holder.getView(R.id.bm)
                val delete :TextView =holder.getView(R.id.delete)
                bm.visibility = View.GONE
                delete.visibility = View.VISIBLE
                holder.setText(R.id.title_text, "" + item.name)
                holder.setText(R.id.jj, "" + item.fulfilldate + "   " + item.way + "   " + item.number)
                holder.setText(R.id.prices, "¥ " + item.price)
                holder.setImage(
                    this@SparringModificationActivity, R.id.image,
                    item.getList().get(0).picture, false
                )
                val json = Gson().toJson(item)
                holder.itemView.onClick {
                    listener.OnListener("", json, "", "")
                }
                // Deleting a class sends its id through a new DelCurriculumPresenter, using
                // getAESAny because the map holds Any values. On success it shows a toast and
                // re-requests the class list with relevanceId and type 2, and curriculumList then
                // shows the new list.
                delete.onClick {
                    val map = HashMap<String, Any>()
                    map["id"] = item.id
                    DelCurriculumPresenter(object :DataCall<String>{
                        override fun success(data: String?, vararg args: Any?) {
                            ToastUtils.success("班型删除成功")
                            val map = HashMap<String, String>()
                            map["relevanceId"] = "" + result.id
                            map["type"] = "2"
                            mPresenter.curriculumList(getAES(map))
                        }

                        override fun fail(code: String?, message: String?) {

                        }
                    }).reqeust(getAESAny(map))
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview1).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview1).adapter = adapter
        // Receives the JSON built in convert and opens ClassDetailsActivity with it as msg and an
        // empty phone.
        adapter.setListener { _: String?, item: String, _: String?, _: String? ->
            val intent = Intent(this, ClassDetailsActivity::class.java)
            intent.putExtra("msg", item)
            intent.putExtra("phone", "")
            startActivity(intent)
        }

        //button
        val button = findViewById<Button>(R.id.buttons)
        // isConnect guards against repeat submissions. It is cleared when a request starts and set
        // again by peilianApply, peilianAlter or onError. Required fields are checked in order
        // (school name, coach name, phone, address), and only the first empty one is reported.
        button.onClick {
            if (isConnect){
                val name = findViewById<EditText>(R.id.name).text.toString().trim() //驾校名称
                val name1 = findViewById<EditText>(R.id.name1).text.toString().trim() //教练姓名
                val phone = findViewById<EditText>(R.id.phone).text.toString().trim() //手机号
                val address = findViewById<TextView>(R.id.address).text.toString().trim() //地址
                val namejj = findViewById<EditText>(R.id.namejj).text.toString().trim() //简介
                if (name.isEmpty()) {
                    ToastUtils.success("请输入驾校名称")
                } else if (name1.isEmpty()) {
                    ToastUtils.success("请输入教练姓名")
                }  else if (phone.isEmpty()) {
                    ToastUtils.success("请输入手机号")
                }else if (address.isEmpty()) {
                    ToastUtils.success("请选择地址")
                } else {
                    // Only a new application (type 0) needs both ID images before sending. Edits
                    // send the text fields, the location only when a new place was picked, and
                    // the record id.
                    if (type==0){
                        if (path1.isEmpty()) {
                            ToastUtils.success("请上传身份证人像面")
                        }else if (path2.isEmpty()) {
                            ToastUtils.success("请上传身份证国徽面")
                        }else{
                            // Apply mode uploads both photos first, and uploadImages sends the
                            // apply request only after both uploads have reported back.
                            isConnect=false
                            uploadImages(name1,phone,address,namejj,name)
                        }
                    }else{
                        isConnect=false
                        val map = HashMap<String, String>()
                        map["name"] = name1
                        map["phone"] = phone//手机号
                        map["site"] = address//地址
                        // The test passes when either coordinate is non-zero, so a pick at
                        // latitude 0.0 with a non-zero longitude still sends all the location
                        // fields.
                        if (latitude != 0.0 || longitude != 0.0) {
                            map["latitude"] = "" + latitude//纬度
                            map["longitude"]= "" + longitude//经度
                            map["province"] = provinceName//省
                            map["city"] = cityName1//市
                            map["district"] = adName//区
                            map["siteName"] = itemTitle//标题
                        }
                        map["introduce"] = namejj//简介
                        map["school"] = name//驾校名称
                        map["id"] = "" + result.id
                        map["userToken"] = "${getUser_2()!!.token}".trim()
                        // The log gets a copy of the map without userToken. The full map, token
                        // included, is what goes through getAES to the presenter.
                        LogUtils.e("peilianAlter",JsonUtil.parseMapToJson(map - "userToken"))
                        mPresenter.peilianAlter(getAES(map))
                    }
                }
            }
        }

    }

    /**
     * Any request error sets isConnect again, so the submit button works for a retry.
     */
    override fun onError(msg: String) {
        super.onError(msg)
        isConnect=true
    }

    //申请教练
    override fun peilianApply(result: Boolean) {
        // Success closes the screen. Failure only shows a toast and leaves the form and the chosen
        // photos in place for another try.
        isConnect=true
        if (result){
            ToastUtils.success("提交成功，等待管理员审核")
            finish()
        }else{
            ToastUtils.success("提交失败")
        }
    }

    /**
     * Counts the upload callbacks from the two photo uploads. It is reset to 0 at the start of
     * each uploadImages run, and reaching 2 triggers the apply request.
     */
    var uploadCount = 0 //上传成功图片张数
    /**
     * Remote URLs of the front and back images, filled in when their upload callbacks run.
     */
    var picture1 :String =""
    var picture2 :String =""
    /**
     * For i = 0 and 1, names the file from a millisecond timestamp plus _zheng.jpg or _fan.jpg,
     * creates and initialises its own OssService, and uploads path1 or path2 into a folder named
     * by the current yyyy-MM-dd date. The name is built once per pass, so both the upload and the
     * URL use the same object path.
     */
    private fun uploadImages(name :String,phone :String,address :String,namejj :String,school :String) {
        uploadCount=0
        mLoading.showLoading()
        for (i in 0 until 2) {
            val currentTimeMillis = System.currentTimeMillis()
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this))
            val date: Date = Date()

            var imageFileName =""
            when (i) {
                0 -> {
                    imageFileName = simpleDateFormat.format(date)  + "_zheng.jpg"
                }
                1 -> {
                    imageFileName = simpleDateFormat.format(date)  +  "_fan.jpg"
                }
            }

            val ossService = OssService(this)
            ossService.initOSSClient()
            var localPath = ""
            when (i) {
                0 -> {
                    localPath = path1
                }
                1 -> {
                    localPath = path2
                }
            }
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val data = sdf.format(currentTimeMillis)
            ossService.beginupload(this, 6, data, imageFileName, localPath)
            // Each callback runs on the UI thread and builds the URL from a fixed host prefix,
            // OssService.objectName6, the date folder and the file name, so it points at the
            // object passed to beginupload.
            ossService.setProgressCallback { _ ->
                this@SparringModificationActivity.runOnUiThread {
                    // 如果 UI 相关操作，需要在主线程执行
                    val imageCount = data + "/" + imageFileName

                    val url = "https://media-bucket.example/" + OssService.objectName6 + imageCount

                    when (i) {
                        0 -> {
                            picture1 = url
                        }
                        1 -> {
                            picture2 = url
                        }
                    }
                    // Example: the front upload reports first, setting picture1 and uploadCount to
                    // 1. The back upload then sets picture2 and the count to 2, which sends the
                    // request. The order does not matter, since each pass writes only its own
                    // slot.
                    uploadCount++
                    if (uploadCount == 2) {
                        mLoading.hideLoading()
                        val map = HashMap<String, String>()
                        map["name"] = name
                        map["phone"] = phone//手机号
                        map["site"] = address//地址
                        map["icfront"] = picture1//身份证正面
                        map["icverso"] = picture2//身份证反面
                        map["userToken"] = "${getUser_2()!!.token}".trim()
                        // In apply mode the location is always sent, as 0.0 coordinates and empty
                        // strings when no place was picked.
                        map["latitude"] = "" + latitude//纬度
                        map["longitude"]= "" + longitude//经度
                        map["province"] = provinceName//省
                        map["city"] = cityName1//市
                        map["district"] = adName//区
                        map["siteName"] = itemTitle//标题
                        map["introduce"] = namejj//简介
                        map["school"] = school//驾校名称
                        map["userToken"] = "${getUser_2()!!.token}".trim()
                        LogUtils.e("peilianApply",JsonUtil.parseMapToJson(map - "userToken"))
                        mPresenter.peilianApply(getAES(map))
                    }
                }
            }
        }
    }

    /**
     * The toolbar home item closes the screen, and every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }
    //添加班型回调
    override fun addCurriculum(result: Boolean) {

    }

    //入驻申请回调
    override fun jiaxiaoApply(result: Boolean) {

    }

    override fun jiaolianApply(result: Boolean) {

    }

    //申请详情回调
    override fun peilianDetails(result: JlDetailsBean) {
        // Runs on the initial load and again from onRestart. firstLoad lets only the first call
        // fill the text fields, so text typed before visiting another screen is kept. Each call
        // stores the newest profile and re-requests both the class list and the venue list for its
        // id.
        val firstLoad = !this::result.isInitialized
        this.result = result

        if (firstLoad) {
            findViewById<EditText>(R.id.name).setText(result.school.toString().trim()) //驾校名称
            findViewById<EditText>(R.id.name1).setText(result.name.toString().trim()) //教练姓名
            findViewById<EditText>(R.id.phone).setText(result.phone.toString().trim()) //手机号
            findViewById<TextView>(R.id.address).text =  result.site.toString().trim() //地址
            findViewById<EditText>(R.id.namejj).setText(result.introduce.toString().trim()) //简介
        }

        val map1 = HashMap<String, String>()
        map1["relevanceId"] = "" + result.id
        map1["type"] = "2"
        mPresenter.curriculumList(getAES(map1))

        val map5 = HashMap<String, String>()
        map5["relevance"] = "" + result.id
        addressMapPresenter.reqeust(getAES(map5))
    }

    //申请详情回调
    override fun jiaolianDetails(result: JlDetailsBean) {

    }
    //修改详情回调
    override fun jiaolianAlter(result: Boolean) {

    }
    /**
     * Works like peilianApply: it re-enables submission, then closes the screen on success or
     * shows a toast on failure.
     */
    override fun peilianAlter(result: Boolean) {
        isConnect=true
        if (result){
            ToastUtils.success("修改成功")
            finish()
        }else{
            ToastUtils.success("提交失败")
        }
    }
    // 检测网络
    override fun onNetChange(netWorkState: Boolean) {

    }
    //申请详情回调
    override fun jiaxiaoDetails(result: JxDetailsBean) {

    }
    //修改详情回调
    override fun jiaxiaoAlter(result: Boolean) {
    }

    //获取班型详情
    override fun curriculumList(result: ArrayList<BxlbBean>) {
        // The classes replace the rows shown, so an empty result clears them.
        adapter.appendList(result)
    }
    /**
     * Builds the Dagger component and injects this activity, which assigns mPresenter. setMView
     * must follow the injection so that presenter results reach the callbacks in this class.
     */
    override fun injectComponent() {
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build()
            .inject(this)
        mPresenter.setMView(this)
    }

    override fun selectUser1() {
    }

    override fun selectUsers(result: UserData) {
    }

    /**
     * Submit guard: true means no apply or edit request is in flight.
     */
    var isConnect=true
    override fun getLayoutId(): Int {
        return R.layout.activity_sparring_modification
    }

    /**
     * Holds the venue row views from cd_item. onBindViewHolder hides ck and shows delete on every
     * row.
     */
    private class GroupViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.image)  //图片
        var title_text: TextView = itemView.findViewById(R.id.title_text) //标题
        var prices: TextView = itemView.findViewById(R.id.prices)
        var delete:TextView =itemView.findViewById(R.id.delete) //删除
        var ck:TextView =itemView.findViewById(R.id.ck) //详情
    }

    //地址列表
    private class GroupAdapter : RecyclerView.Adapter<GroupViewHolder>() {
        /**
         * The single view type is the row layout id itself, so onCreateViewHolder can inflate
         * viewType directly.
         */
        companion object {
            val VIEW_TYPE_NON_STICKY: Int = R.layout.cd_item
        }

        /**
         * Replaced as a whole by setListItems, which then redraws every row.
         */
        private var mlist: List<MapAddressBean.DataBean> = ArrayList()
        /**
         * Must be set before any row is clicked. initViews assigns it right after creating the
         * adapter.
         */
        lateinit var listener :onListener

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(viewType, parent, false)
            return GroupViewHolder(view)
        }

        /**
         * Each row shows the first picture of the venue's list, which must not be empty, its name
         * in title_text and its site in the prices view. Both click handlers read mlist at the
         * position bound here and pass that venue's id.
         */
        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            Glide.with(holder.itemView.context).load((mlist[position].getList().get(0)).picture)
                .into(holder.image)
            holder.title_text.text = mlist[position].name
            holder.prices.text = mlist[position].site
            holder.ck.visibility = View.GONE
            holder.delete.visibility = View.VISIBLE
            holder.delete.setOnClickListener {
                listener.OnDeleteListener(mlist[position].id)
            }
            holder.itemView.setOnClickListener {
                listener.OnListener(mlist[position].id)
            }
        }

        fun setListItems(newItems: List<MapAddressBean.DataBean>) {
            mlist = newItems
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            return VIEW_TYPE_NON_STICKY
        }

        override fun getItemCount(): Int {
            return mlist.size
        }

        interface onListener{
            fun OnDeleteListener(id :Int)
            fun OnListener(id :Int)
        }
    }

    /**
     * When the user returns from AddClassActivity, AddressAddActivity, MapsActivity or
     * ClassDetailsActivity, edit mode reloads the profile. Through peilianDetails this refreshes
     * both lists without overwriting the form.
     */
    override fun onRestart() {
        super.onRestart()
        if (type!=0){
            val map = HashMap<String, String>()
            map["userToken"] = "${getUser_2()!!.token}".trim()
            mPresenter.peilianDetails(getAES(map))
        }
    }

    /**
     * For 1001 and 1002, takes the first selected item. A result the selector marks as compressed
     * is used as is. Otherwise the image is decoded (from the content URI's file path when the
     * path is a content URI) and recompressed into a new timestamped .jpeg under the external
     * Pictures folder. The resulting path fills path1 or path2 and is shown in the tapped image
     * view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return
            }
        }
        when (requestCode) {
            1001 -> {
                val selectList = PictureSelector.obtainSelectorList(data)
                if (selectList.isEmpty()) {
                    return
                }
                val response = selectList[0]
                val path = if (response!!.isCompressed || response.isCut && response.isCompressed) {
                    response.compressPath
                } else {
                    if (PictureMimeType.isContent(response.path)) {
                        val fileFromContentUri: String =
                            PictureUtils().getFilePathFromContentUri(this, Uri.parse(response.path), contentResolver)
                        val file = File(
                            Environment.getExternalStorageDirectory().toString() + "/Pictures/"
                                    + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this)).format(Date()) + ".jpeg"
                        )
                        val bitmap = BitmapFactory.decodeFile(fileFromContentUri)
                        PictureUtils().qualityCompress(bitmap,file)//压缩成文件
                        file.path
                    } else {
                        val file = File(
                            Environment.getExternalStorageDirectory().toString() + "/Pictures/"
                                    + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this)).format(Date()) + ".jpeg"
                        )
                        val bitmap = BitmapFactory.decodeFile(response.path)
                        PictureUtils().qualityCompress(bitmap,file)
                        file.absolutePath
                    }
                }
                path1 = path
                Glide.with(this)
                    .load(path1)
                    .into(findViewById<ImageView>(R.id.zheng))
            }
            1002 -> {
                val selectList = PictureSelector.obtainSelectorList(data)
                if (selectList.isEmpty()) {
                    return
                }
                val response = selectList[0]
                val path = if (response!!.isCompressed || response.isCut && response.isCompressed) {
                    response.compressPath
                } else {
                    if (PictureMimeType.isContent(response.path)) {
                        val fileFromContentUri: String =
                            PictureUtils().getFilePathFromContentUri(this, Uri.parse(response.path), contentResolver)
                        val file = File(
                            Environment.getExternalStorageDirectory().toString() + "/Pictures/"
                                    + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this)).format(Date()) + ".jpeg"
                        )
                        val bitmap = BitmapFactory.decodeFile(fileFromContentUri)
                        PictureUtils().qualityCompress(bitmap,file)//压缩成文件
                        file.path
                    } else {
                        val file = File(
                            Environment.getExternalStorageDirectory().toString() + "/Pictures/"
                                    + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this)).format(Date()) + ".jpeg"
                        )
                        val bitmap = BitmapFactory.decodeFile(response.path)
                        PictureUtils().qualityCompress(bitmap,file)
                        file.absolutePath
                    }
                }
                path2 = path
                Glide.with(this)
                    .load(path2)
                    .into(findViewById<ImageView>(R.id.fan))
            }
            // The place search reports through isdata whether a place was chosen. If so, every
            // location field is copied and the address text replaced; otherwise the fields keep
            // their earlier values. Wrapping getStringExtra in a string template turns a missing
            // extra into the text "null" rather than a null value.
            1003 -> {
                if (data!!.getBooleanExtra("isdata",false)){

                    latitude=data!!.getDoubleExtra("latitude",0.0)
                    longitude=data!!.getDoubleExtra("longitude",0.0)
                    provinceName="${data!!.getStringExtra("provinceName")}"
                    cityName1="${data!!.getStringExtra("cityName1")}"
                    adName="${data!!.getStringExtra("adName")}"
                    snippet="${data!!.getStringExtra("snippet")}"
                    itemTitle="${data!!.getStringExtra("itemTitle")}"
                    findViewById<TextView>(R.id.address).text = data.getStringExtra("address")//地址
                }else{
                    ToastUtils.success("未选择")
                }
            }
        }
    }
    override fun jiaxiaositeAdd(result: Boolean) {

    }

    // 设置权限
    private fun openAddress() {
        // Requests both location permissions through PermissionX and opens SearchPOIActivity for
        // result 1003 only if all are granted. A denial shows a toast and leaves the address as it
        // was.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .onExplainRequestReason { scope: ExplainScope, deniedList: MutableList<String>, _: Boolean ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "即将重新申请的权限是必须依赖的权限,否则无法使用",
                    "确定",
                    "取消"
                )
            }
            .onForwardToSettings { scope: ForwardScope, deniedList: MutableList<String> ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "您需要去应用程序设置当中手动开启权限",
                    "确定",
                    "取消"
                )
            }
            .request { allGranted: Boolean, _: MutableList<String?>?, deniedList: MutableList<String> ->
                if (allGranted) {
                    startActivityForResult(
                        Intent(this, SearchPOIActivity::class.java),
                        1003
                    )
                } else {
                    Toast.makeText(this, "定位权限未开启，将无法获取当前位置", Toast.LENGTH_SHORT).show()
                }
            }
    }
}

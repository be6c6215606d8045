/*
 * Runs a city-partner application screen with two parts: a landing view whose button opens a
 * sheet, reports an existing partner or reveals the form, and a form for name, phone, city,
 * referrer and two ID-card photos. Each photo slot opens a bottom sheet that checks camera or
 * storage permission with PermissionX and then hands request code 1001 or 1002 to PictureUtils.
 * onActivityResult turns the picked image into a local JPEG path, uploads it through OssService
 * and stores the resulting URL in picture1 or picture2. Submission validates the fields, builds a
 * parameter map and sends it through the injected UserPresenter, whose hehuopply callback closes
 * the screen on success.
 */
package com.example.module_user.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_base.view.MyDialog
import com.example.module_user.R
import com.example.module_user.bean.PartnerBean
import com.example.module_user.bean.TixianBean
import com.example.module_user.bean.TxjlBeanItem
import com.example.module_user.bean.UserItemBeanItem
import com.example.module_user.bean.VersionBean
import com.example.module_user.injection.component.DaggerUserComponent
import com.example.module_user.injection.module.UserModule
import com.example.module_user.injection.presenter.UserPresenter
import com.example.module_user.injection.view.UserView
import com.example.provider.activity.FullSheetDialogFragment
import com.example.provider.oss.OssService
import com.example.provider.picture.PictureUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.permissionx.guolindev.PermissionX
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity
import com.zaaach.citypicker.model.LocateState

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@Route(path = "/User/PartnerActivity")
class PartnerActivity  : BaseMvpActivity<UserPresenter>(), UserView{

    /**
     * Set to true on each tap of the address field and back to false once initLoc has issued a
     * request, so each opening of the picker triggers at most one location fix.
     */
    var isAddress : Boolean = true
    /**
     * URLs of the uploaded front and back ID images. They stay empty until the upload progress
     * callback in onActivityResult first fires, and submission refuses to proceed while either is
     * empty.
     */
    var picture1 = ""
    var picture2 = ""

    override fun hehuoInfo(result: PartnerBean) {
    }

    /**
     * The UserView callbacks with empty bodies drop whatever the presenter delivers to them,
     * because this screen only reacts to the application result.
     */
    override fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>) {
    }

    override fun hehuoBinDingAliPay(result: Boolean) {
    }

    /**
     * Called with the outcome of mPresenter.hehuoApply. Only true shows the success toast and
     * closes the activity; false leaves the form as it is.
     */
    override fun hehuopply(result: Boolean) {
        if (result){
            ToastUtils.success("提交成功，等待管理员审核")
            finish()
        }
    }

    override fun initViews() {
        initTitleBar(this, false, "城市合伙人申请")
        showContentView()
        // Three outcomes: a null user_2 opens FullSheetDialogFragment, agentType 0 turns the
        // landing layout into the form, and any other agentType gets the "already joined" toast. A
        // null agentType also falls into that else branch, because a null subject matches no
        // constant.
        findViewById<ImageView>(R.id.ljsq).onClick {
            if (user_2 != null){
                when(user_2?.agentType){
                    0 ->{
                        // The title bar is rebuilt with true only when the form is revealed;
                        // initViews first built it with false.
                        initTitleBar(this, true, "城市合伙人申请")
                        findViewById<RelativeLayout>(R.id.rel).visibility = View.GONE
                        findViewById<ScrollView>(R.id.fline).visibility = View.VISIBLE
                    }else ->{
                    ToastUtils.success("已入驻城市合伙人")
                    }
                }
            }else{
                FullSheetDialogFragment(this@PartnerActivity).show(supportFragmentManager,"dialog")
            }

        }
        // 1001 and 1002 identify the front and back ID photos all the way through to
        // onActivityResult, which uses the code to choose picture1 or picture2 and the target
        // ImageView.
        findViewById<ImageView>(R.id.zheng).onClick {
            imageView(1001)
        }
        findViewById<ImageView>(R.id.fan).onClick {
            imageView(1002)
        }

        // Resetting isAddress here lets the picker's locate button run initLoc again each time the
        // picker is opened.
        findViewById<TextView>(R.id.address).onClick {
            isAddress = true
            CityPicker.from(this@PartnerActivity)
                .enableAnimation(true)
                .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                .setLocatedCity(null)
                .setHotCities(null)
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City) {
                        // Only the picked city's name goes into the field. Its text is what gets
                        // submitted as "address".
                        val address = String.format(data.name)
                        findViewById<TextView>(R.id.address).text = address
                    }
                    override fun onLocate() {
                        initLoc()
                    }
                    override fun onCancel() {
                    }
                })
                .show()
        }

        // btn1 shows the optional LinearLayout and btn2 hides it. Its contents are not read on
        // submit.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener{
                _, checkId ->
            run { when (checkId) {
                R.id.btn1 ->{
                findViewById<LinearLayout>(R.id.line).visibility = View.VISIBLE
            }
                R.id.btn2 ->{
                    findViewById<LinearLayout>(R.id.line).visibility = View.GONE
                }
            } }
        }

        // The checks run in field order and stop at the first failure with its own toast. The
        // referrer field is optional and is sent under the key "district".
        findViewById<Button>(R.id.buttons).onClick {
            val name = findViewById<EditText>(R.id.titlesae).text.toString().trim()
            val phone = findViewById<EditText>(R.id.phone).text.toString().trim()
            val address = findViewById<TextView>(R.id.address).text.toString().trim()
            val referer = findViewById<EditText>(R.id.ed_text).text.toString().trim()

            if (name.isEmpty()){
                ToastUtils.success("请输入姓名")
                return@onClick
            }
            if (phone.isEmpty()){
                ToastUtils.success("请输入手机号")
                return@onClick
            }
            if (address.isEmpty()){
                ToastUtils.success("请选择地址")
                return@onClick
            }
            if (picture1.isEmpty()){
                ToastUtils.success("请上传身份证人像面")
                return@onClick
            }
            if (picture2.isEmpty()){
                ToastUtils.success("请上传身份证国徽面")
                return@onClick
            }
            val params = HashMap<String, Any?>()
            // The !! throws if user_2 is null at this point. The landing button reaches the form
            // only when user_2 is non-null.
            params["token"] = user_2!!.token.toString().trim()
            params["name"] = name
            params["phone"] = phone
            params["address"] = address
            params["icfront"] = picture1
            params["icverso"] = picture2
            params["district"] = referer
            // the token is left out of the logged copy
            val json = JsonUtil.parseMapToJson(HashMap(params).apply { remove("token") })
            LogUtils.e("hehuoApply",json)
            // The presenter receives the map only after it passes through getAES. Its result comes
            // back through hehuopply.
            mPresenter.hehuoApply(getAES(params))
        }
    }

    /**
     * A pass-through kept separate from buttomShow, which onRequestPermissionsResult also calls
     * directly.
     */
    private fun imageView(code : Int){
        buttomShow(code)
    }

    /**
     * Builds a full-width sheet anchored at the bottom with camera, album and cancel actions. The
     * code travels unchanged into PictureUtils, so the picked image comes back to onActivityResult
     * under the same code.
     */
    private fun buttomShow(code : Int) {
        val dialog = Dialog(this, R.style.BottomDialog)
        val contentView=LayoutInflater.from(this).inflate(R.layout.picture_buttom_show,null)
        dialog.setContentView(contentView)
        contentView.findViewById<TextView>(R.id.camera).onClick {
            //相机权限
            if (PermissionX.isGranted(this@PartnerActivity, Manifest.permission.CAMERA)) {
                PictureUtils().openCamera(this@PartnerActivity,code,true)
            } else {
                // This local dialog shadows the outer sheet, so dialog inside these listeners
                // means the explanation dialog, not the bottom sheet.
                val dialog = MyDialog(this@PartnerActivity, R.style.MyDialog)
                dialog.setTitle("提示")
                // 1001 and 1002 share the ID-card wording. Any other code, such as the 101 from
                // onRequestPermissionsResult, gets the business-licence wording.
                if (code == 1001){
                    dialog.setMessage("上传身份证需获取相机权限")
                }else if (code == 1002){
                    dialog.setMessage("上传身份证需获取相机权限")
                }else{
                    dialog.setMessage("上传营业执照需获取相机权限")
                }

                dialog.setYesOnclickListener("打开") {
                    PermissionX.init(this@PartnerActivity)
                        .permissions(Manifest.permission.CAMERA)
                        .onExplainRequestReason { scope, deniedList, beforeRequest ->
                            scope.showRequestReasonDialog(
                                deniedList,
                                "即将重新申请的权限是必须依赖的权限,否则无法使用",
                                "确定",
                                "取消"

                            )
                        }
                        .onForwardToSettings { scope, deniedList ->
                            scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "确定", "取消")
                        }
                        .request { allGranted, grantedList, deniedList ->
                            if (allGranted) {
                                PictureUtils().openCamera(this@PartnerActivity, code, true)
                            } else {
                                Toast.makeText(this@PartnerActivity, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                            }
                        }

                    dialog.dismiss()
                }
                dialog.setNoOnclickListener("取消") { dialog.dismiss() }
                dialog.show()
            }
            // Here dialog is the bottom sheet again, so the sheet closes on every tap, whether the
            // camera opened or the explanation dialog took its place.
            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.photo_album).onClick {
            //相册权限
            val read = PermissionX.isGranted(this@PartnerActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
            val write = PermissionX.isGranted(this@PartnerActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The album opens only when both read and write storage are granted. A single
            // selection is requested, matching onActivityResult reading just element 0.
            if (read && write) {
                PictureUtils().chooseImage(this@PartnerActivity, code, false, 1)
            } else {
                val dialog = MyDialog(this@PartnerActivity, R.style.MyDialog)
                dialog.setTitle("提示")
                if (code == 1001){
                    dialog.setMessage("上传身份证需获取存储权限")
                }else if (code == 1002){
                    dialog.setMessage("上传身份证需获取存储权限")
                }else{
                    dialog.setMessage("上传营业执照需获取存储权限")
                }

                dialog.setYesOnclickListener("打开") {
                    PermissionX.init(this@PartnerActivity)
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onExplainRequestReason { scope, deniedList, beforeRequest ->
                            scope.showRequestReasonDialog(
                                deniedList,
                                "即将重新申请的权限是必须依赖的权限,否则无法使用",
                                "确定",
                                "取消"

                            )
                        }
                        .onForwardToSettings { scope, deniedList ->
                            scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "确定", "取消")
                        }
                        .request { allGranted, grantedList, deniedList ->
                            if (allGranted) {
                                PictureUtils().chooseImage(this@PartnerActivity, code, false, 1)
                            } else {
                                Toast.makeText(this@PartnerActivity, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                            }
                        }

                    dialog.dismiss()
                }
                dialog.setNoOnclickListener("取消") { dialog.dismiss() }
                dialog.show()
            }

            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.cancels).onClick {
            dialog.dismiss()
        }
        // The sheet's width is forced to the screen width in pixels. For example, on a
        // 1080-pixel-wide display the sheet becomes 1080 pixels wide, so it spans the bottom edge
        // instead of wrapping its content.
        val params=contentView.layoutParams
        params.width=resources.displayMetrics.widthPixels
        contentView.layoutParams=params
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }

    /**
     * Agrees to the Tencent privacy terms before requesting a single location fix on the main
     * looper. The guard drops repeated locate taps within one picker session.
     */
    private fun initLoc() {
        if (!isAddress) return
        TencentMapInitializer.setAgreePrivacy(true)
        TencentLocationManager.setUserAgreePrivacy(true)
        TencentLocationManager.getInstance(this).requestSingleFreshLocation(
            null,
            object : TencentLocationListener {
                override fun onLocationChanged(
                    pTencentLocation: TencentLocation,
                    i: Int,
                    s: String
                ) {
                    // On success with both city and province present, the fix is pushed into the
                    // open CityPicker as its located city. A missing city or province leaves the
                    // picker and userType unchanged. Any error code writes the failure text into
                    // userType.address instead.
                    if (i == TencentLocation.ERROR_OK){
                        if (pTencentLocation.city == null || pTencentLocation.province == null) return
                        CityPicker.from(this@PartnerActivity)
                            .locateComplete(LocatedCity(pTencentLocation.city, pTencentLocation.province, pTencentLocation.cityCode), LocateState.SUCCESS)
                        userType.address = pTencentLocation.city.toString()
                    }else{
                        userType.address = "定位失败"
                    }
                }
                override fun onStatusUpdate(s: String, i: Int, s1: String) {
                }
            },
            Looper.getMainLooper()
        )
        // The flag is cleared right after the request is issued, not when the result arrives. So a
        // second locate tap before the fix returns is also ignored.
        isAddress = false
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_partner
    }

    /**
     * Both branches share one pipeline: take the first selected item, produce a local file path,
     * then upload it. An empty selection, or a request code other than 1001 or 1002, leaves image
     * empty, so nothing is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var  image = ""
        when(requestCode){
            1001 ->{
                val selectList = PictureSelector.obtainSelectorList(data)
                if (selectList.size > 0) {
                    val media = selectList[0]
                    when {
                        // && binds tighter than ||, so this branch is taken exactly when
                        // media.isCompressed is true, and the compressed path is used as is.
                        media.isCompressed || media.isCut && media.isCompressed -> {
                            // 压缩过的
                            image = media.compressPath
                        }
                        PictureMimeType.isContent(media.path) -> {
                            image = PictureUtils().getFilePathFromContentUri(this, Uri.parse(media.path), this.contentResolver)
                            val file =
                                File(Environment.getExternalStorageDirectory().toString() + "/Pictures/" + SimpleDateFormat(
                                    "yyyyMMdd_HHmmss_SSS",
                                    PictureUtils().getLocale(this)
                                )
                                    .format(Date()) + ".jpeg")
                            val bitmap = BitmapFactory.decodeFile(image)
                            PictureUtils().qualityCompress(bitmap, file)
                            image = file.path
                        }
                        else -> {
                            // 原图
                            val file =
                                File( Environment.getExternalStorageDirectory().toString() + "/Pictures/" + SimpleDateFormat(
                                    "yyyyMMdd_HHmmss_SSS",
                                    PictureUtils().getLocale(this)
                                )
                                    .format(Date()) + ".jpeg")
                            val bitmap = BitmapFactory.decodeFile(media.path)
                            PictureUtils().qualityCompress(bitmap, file)
                            image = file.absolutePath
                        }
                        }
                }
                // configDate and the yyyy-MM-dd folder string are computed once. The same values
                // go to beginupload and into the URL, so the stored URL is built from the same
                // folder and timestamp passed to beginupload.
                if (image.isNotEmpty()){
                    val configDate = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this)).format(Date())
                    val mOSSService = OssService(this)
                    mOSSService.initOSSClient()
                    val CurrentTime = System.currentTimeMillis()
                    // This formatter takes no explicit locale, unlike configDate, so it uses the
                    // device's default locale.
                    val CurrentTime1 = SimpleDateFormat("yyyy-MM-dd").format(CurrentTime)
                    mOSSService.beginupload(this, 7,CurrentTime1.toString() , configDate, image)
                    // The URL is assigned and the preview reloaded inside every progress callback,
                    // on the UI thread because ImageView and Glide must be touched there. picture1
                    // therefore becomes non-empty as soon as the first progress report arrives.
                    mOSSService.setProgressCallback { progress ->
                        runOnUiThread {
                            picture1 = "https://oss-bucket.example/" + OssService.objectName7 + CurrentTime1
                                .toString() + "/" + configDate.toString()
                            Glide.with(this).load(picture1).into(findViewById<ImageView>(R.id.zheng))
                        }
                    }
                }

            }
            // Mirrors the 1001 branch step for step, but stores the URL in picture2 and previews
            // it in the back-side ImageView.
            1002 ->{
                val selectList = PictureSelector.obtainSelectorList(data)
                if (selectList.size > 0) {
                    val media = selectList[0]
                    when {
                        media.isCompressed || media.isCut && media.isCompressed -> {
                            // 压缩过的
                            image = media.compressPath
                        }
                        PictureMimeType.isContent(media.path) -> {
                            image = PictureUtils().getFilePathFromContentUri(this, Uri.parse(media.path), this.contentResolver)
                            val file =
                                File(Environment.getExternalStorageDirectory().toString() + "/Pictures/" + SimpleDateFormat(
                                    "yyyyMMdd_HHmmss_SSS",
                                    PictureUtils().getLocale(this)
                                )
                                    .format(Date()) + ".jpeg")
                            val bitmap = BitmapFactory.decodeFile(image)
                            PictureUtils().qualityCompress(bitmap, file)
                            image = file.path
                        }
                        else -> {
                            // 原图
                            val file =
                                File( Environment.getExternalStorageDirectory().toString() + "/Pictures/" + SimpleDateFormat(
                                    "yyyyMMdd_HHmmss_SSS",
                                    PictureUtils().getLocale(this)
                                )
                                    .format(Date()) + ".jpeg")
                            val bitmap = BitmapFactory.decodeFile(media.path)
                            PictureUtils().qualityCompress(bitmap, file)
                            image = file.absolutePath
                        }
                    }
                }
                if (image.isNotEmpty()){
                    val configDate = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this)).format(Date())
                    val mOSSService = OssService(this)
                    mOSSService.initOSSClient()
                    val CurrentTime = System.currentTimeMillis()
                    val CurrentTime1 = SimpleDateFormat("yyyy-MM-dd").format(CurrentTime)
                    mOSSService.beginupload(this, 7,CurrentTime1.toString() , configDate, image)
                    mOSSService.setProgressCallback { progress ->
                        runOnUiThread {
                            picture2 = "https://oss-bucket.example/" + OssService.objectName7 + CurrentTime1
                                .toString() + "/" + configDate.toString()
                            Glide.with(this).load(picture2).into(findViewById<ImageView>(R.id.fan))
                        }
                    }
                }

            }
        }

    }


    /**
     * inject fills mPresenter from UserModule, so setMView must come after it; calling it earlier
     * would touch an unset presenter.
     */
    override fun injectComponent() {
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build().inject(this)
        mPresenter.setMView(this)
    }
    override fun login(result: UserData) {
    }

    override fun userFeedback(result: String) {
    }

    override fun withdrawalList(result: ArrayList<TxjlBeanItem>) {
    }

    override fun selectVersions(result: VersionBean) {
    }

    override fun hehuowithdrawal(result: TixianBean?) {
    }

    override fun userpassword(result: Boolean) {
    }

    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun userSetting(result: UserData) {
    }

    /**
     * Handles only request code 1. When the first result is granted, it toasts and reopens the
     * bottom sheet with code 101; otherwise it toasts that permission was refused. Because 101 is
     * neither 1001 nor 1002, an image picked through that sheet is not handled in
     * onActivityResult.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode)
        {
            1->
            {
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(applicationContext, "已授权", Toast.LENGTH_LONG).show()
                    buttomShow(101)
                }else
                {
                    Toast.makeText(applicationContext, "未授权", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

}

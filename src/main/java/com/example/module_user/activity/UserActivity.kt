/*
 * Lets the user edit a profile: avatar, nickname, gender and city. initViews fills the fields from
 * the stored user and wires the clicks. Tapping the avatar opens a bottom sheet that checks camera
 * or storage permission and launches the picker with request code 101; onActivityResult compresses
 * the chosen image, uploads it through OssService and keeps the resulting URL in picture. The city
 * field opens a city picker whose locate action runs one Tencent location fix. onNextClick sends
 * token, picture, name and sex to the presenter, and the userSetting callback merges the reply
 * into the stored user, saves it and closes the screen.
 */
package com.example.module_user.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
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
import com.example.provider.oss.OssService
import com.example.provider.picture.PictureUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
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
import com.zaaach.citypicker.model.LocateState
import com.zaaach.citypicker.model.LocatedCity
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

@Route(path = "/User/UserActivity")
class UserActivity : BaseMvpActivity<UserPresenter>(), UserView {
    /**
     * Assigned only inside showPopwindow, and every dismiss call on it runs from listeners
     * attached there, so it is always initialised before use.
     */
    private lateinit var popupWindow: PopupWindow
    /**
     * URL of the avatar to submit. Empty means no new upload has produced a URL yet, and
     * onNextClick then falls back to the stored user's picture.
     */
    private var picture: String = ""
    /**
     * Gate for initLoc: true allows one location request, initLoc clears it after asking, and a
     * tap on the address field sets it again, so repeated locate taps in one picker session
     * request only one fix.
     */
    var isAddress = true
    /**
     * Holds the "type" extra read in initViews, or -1 when the intent carries none.
     */
    var intExtra = -1

    /**
     * Shows a full-width bottom sheet with camera, album and cancel entries. requestCode is passed
     * unchanged to PictureUtils, so the picked image returns to onActivityResult under that code
     * (101 from the avatar click). Each entry dismisses the sheet after handling its tap, whether
     * or not a permission dialog was opened.
     */
    private fun buttomShow(requestCode: Int) {
        val dialog = Dialog(this, R.style.BottomDialog)
        val dialog_view = LayoutInflater.from(this).inflate(R.layout.picture_buttom_show, null)
        dialog.setContentView(dialog_view)
        val camera = dialog_view.findViewById<TextView>(R.id.camera)
        camera.onClick {
            // Camera already granted: launch straight away; otherwise explain in a MyDialog and
            // request only after the user confirms.
            if (PermissionX.isGranted(this, Manifest.permission.CAMERA)) {
                PictureUtils().openCamera(this, requestCode, true)
            } else {
                val myDialog = MyDialog(this, R.style.MyDialog)
                myDialog.setTitle("提示")
                myDialog.setMessage("上传头像需获取相机权限")
                val oneClick1 = "打开"
                myDialog.setYesOnclickListener(oneClick1, {
                    // XXPermissions is used with unchecked(), so the request goes ahead without
                    // its own manifest checks. The camera opens only when allGranted is true.
                    XXPermissions.with(this@UserActivity).permission(android.Manifest.permission.CAMERA).unchecked().request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            if (!allGranted) {
                                ToastUtils.success("获取部分权限成功，但部分权限未正常授予")
                                return
                            }
                            PictureUtils().openCamera(this@UserActivity, requestCode, true)
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            // doNotAskAgain distinguishes a permanent denial, which can only be
                            // undone in system settings, from an ordinary refusal.
                            if (doNotAskAgain) {
                                ToastUtils.success("权限被永久拒绝,请手动授予相机权限")
                            } else {
                                ToastUtils.success("获取相机权限失败")
                            }
                        }
                    })
                    myDialog.dismiss()
                })
                val twoClick1 = "取消"
                myDialog.setNoOnclickListener(twoClick1, {
                    myDialog.dismiss()
                })
                myDialog.show()
            }
            dialog.dismiss()
        }
        val photo_album =
            dialog_view.findViewById<TextView>(R.id.photo_album)
        photo_album.onClick {
            // Both read and write storage must be granted to skip the explanation dialog; if
            // either is missing, both are requested again through PermissionX.
            val readStorage = PermissionX.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val writeStorage = PermissionX.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            if (readStorage && writeStorage) {
                // The album picker is opened in single-selection mode, limited to one image.
                PictureUtils().chooseImage(this, requestCode, false, 1)
            } else {
                val myDialog = MyDialog(this, R.style.MyDialog)
                myDialog.setTitle("提示")
                myDialog.setMessage("上传头像需获取存储权限")
                val oneClick1 = "打开"
                myDialog.setYesOnclickListener(oneClick1, {
                    // PermissionX shows a reason dialog for permissions that were denied but can
                    // be asked again, and a go-to-settings dialog for those that can no longer be
                    // requested in-app.
                    PermissionX.init(this@UserActivity)
                        .permissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
                                PictureUtils().chooseImage(this, requestCode, false, 1)
                            } else {
                                // The toast lists every permission still denied, so the user can
                                // see which one blocked the album.
                                Toast.makeText(this@UserActivity, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                            }
                        }
                    myDialog.dismiss()
                })
                val twoClick1 = "取消"
                myDialog.setNoOnclickListener(twoClick1, {
                    myDialog.dismiss()
                })
                myDialog.show()
            }

            dialog.dismiss()
        }
        val cancels = dialog_view.findViewById<TextView>(R.id.cancels)
        cancels.onClick {
            dialog.dismiss()
        }

        // 底部弹窗铺满屏幕宽度
        val dialog_window_attributes: ViewGroup.LayoutParams =
            dialog_view.getLayoutParams()
        // Sheet width is set to the screen's pixel width so the bottom sheet spans edge to edge.
        dialog_window_attributes.width = resources.displayMetrics.widthPixels
        dialog_view.setLayoutParams(dialog_window_attributes)
        // The window is forced to the bottom of the screen with a slide animation style; the
        // dialog's window is expected to exist once content is set, hence the non-null assertion.
        dialog.window!!.setGravity(Gravity.BOTTOM)
        val window: Window = dialog.window!!
        window.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }

    /**
     * 初始化定位
     */
    fun initLoc() {
        // Returns at once unless a tap on the address field has re-armed isAddress since the last
        // request.
        if (!isAddress) {
            return
        }
        // 设置用户同意隐私政策
        TencentMapInitializer.setAgreePrivacy(true)
        // 设置用户同意隐私政策
        TencentLocationManager.setUserAgreePrivacy(true)

        // Listener for a single fix. On success it reports the city to the open CityPicker as the
        // located city, and shows and stores the city name with "市" removed, so "广州市" becomes
        // "广州". Any error code writes "定位失败" to both the field and getUserType().address.
        val tencentLocationListener = object : TencentLocationListener {
            @SuppressLint("SetTextI18n")
            override fun onLocationChanged(pTencentLocation: TencentLocation, i: Int, s: String) {
                if (i == TencentLocation.ERROR_OK) {
                    // Both city and province must be non-null before CityPicker gets a
                    // LocatedCity; a successful fix without them leaves the field unchanged.
                    if (pTencentLocation.city != null && pTencentLocation.province != null) {
                        CityPicker.from(this@UserActivity)
                            .locateComplete(
                                LocatedCity(
                                    pTencentLocation.city,
                                    pTencentLocation.province,
                                    pTencentLocation.cityCode
                                ), LocateState.SUCCESS
                            )
                        findViewById<TextView>(R.id.address).text = "${pTencentLocation.city.replace("市", "")}"
                        getUserType().address = pTencentLocation.city.replace("市", "")
                    }
                } else {
                    findViewById<TextView>(R.id.address).text = "定位失败"
                    getUserType().address = "定位失败"
                }
            }

            override fun onStatusUpdate(s: String, i: Int, s1: String) {
            }
        }
        val locationManager = TencentLocationManager.getInstance(this)

        // requestSingleFreshLocation delivers one result to the listener on the main looper, which
        // lets the callback touch views directly.
        locationManager.requestSingleFreshLocation(null, tencentLocationListener, Looper.getMainLooper());
        isAddress = false
    }

    /**
     * Opens a full-screen bottom popup offering male ("男") or female ("女"); the choice is written
     * into the gender TextView, whose text onNextClick later maps to the sex code.
     */
    private fun showPopwindow() {
        // 利用layoutInflater获得View
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.popup, null)
        val nan = view.findViewById<TextView>(R.id.nan)
        val nv = view.findViewById<TextView>(R.id.nv)
        val button = view.findViewById<Button>(R.id.button)

        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // 设置popWindow弹出窗体可点击
        popupWindow.isFocusable = true

        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // A background drawable must be set for outside touches to dismiss the popup on older
        // Android versions; here an empty BitmapDrawable serves that role.
        popupWindow.isOutsideTouchable = true
        // 获取焦点，让它接受触屏事件
        popupWindow.isTouchable = true
        // 设置popWindow的显示和消失动画
        popupWindow.animationStyle = R.style.mypopwindow_anim_style
        // 这里是位置显示方式,在屏幕的底部
        popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

        //绑定方式
        nan.setOnClickListener {
            findViewById<TextView>(R.id.gender).text = "男"
            popupWindow.dismiss()
        }
        nv.setOnClickListener {
            findViewById<TextView>(R.id.gender).text = "女"
            popupWindow.dismiss()
        }
        button.setOnClickListener {
            popupWindow.dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

    /**
     * These UserView callbacks are left empty because, of the presenter results, only userSetting
     * is acted on by this screen.
     */
    override fun hehuoBinDingAliPay(result: Boolean) {
    }

    override fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>) {
    }

    override fun hehuoInfo(result: PartnerBean) {
    }

    override fun hehuopply(result: Boolean) {
    }

    override fun hehuowithdrawal(result: TixianBean?) {
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        showContentView()
        initTitleBar(this, true, "个人资料", "完成", "#333333")
        getFullInstance().fullScreen(this, true)

        intExtra = intent.getIntExtra("type", -1)

        if (getUser() != null) {
            if (getUser()?.picture != null) {
                if (!getUser()?.picture.isNullOrEmpty()) {
                    Glide.with(this)
                        .load(getUser()?.picture)
                        .apply(bitmapTransform(CircleCrop()))
                        .into(findViewById<ImageView>(R.id.touxiang))
                }
            }

            if (getUser()?.name != null) {
                if (!getUser()?.name.isNullOrEmpty()) {
                    findViewById<EditText>(R.id.name).setText(getUser()?.name.toString())
                }
            }

            if (getUser()?.sex != null) {
                when (getUser()?.sex) {
                    1 -> {
                        findViewById<TextView>(R.id.gender).text = "男"
                    }
                    else -> {
                        findViewById<TextView>(R.id.gender).text = "女"
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.touxiang).onClick {
            buttomShow(101)
        }
        // Re-arming isAddress before showing the picker lets its locate action trigger exactly one
        // new location request.
        findViewById<TextView>(R.id.address).onClick {
            isAddress = true
            CityPicker.from(this)
                .enableAnimation(true)
                .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                .setLocatedCity(null)
                .setHotCities(null)
                .setOnPickListener(object : OnPickListener {
                    // Only the visible field is updated on pick; unlike a located city, a picked
                    // city is not written to getUserType().address.
                    override fun onPick(position: Int, data: City) {
                        findViewById<TextView>(R.id.address).text =
                            String.format(data.name)
                    }

                    override fun onLocate() {
                        // 开始定位
                        initLoc()
                    }

                    override fun onCancel() {
                    }
                })
                .show()
        }
        /**
         * 性别
         */
        findViewById<TextView>(R.id.gender).onClick {
            showPopwindow()
        }
    }

    override fun injectComponent() {
        // The Dagger graph is built on the base activity's activityComponent and injects
        // mPresenter. Setting mView has to come after inject, because mPresenter is only assigned
        // by injection, and it routes presenter results back to this activity.
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build()
            .inject(this)
        mPresenter.mView = this
    }


    /**
     * Returns the inverse of shouldShowRequestPermissionRationale: false while the system would
     * still show a rationale, true otherwise.
     */
    fun isPermissionPermanentlyDenied(permission: String): Boolean {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // 用户没有永久拒绝此权限
            return false
        }
        // 用户已经永久拒绝此权限
        return true
    }


    override fun login(result: UserData) {
    }

    /**
     * Handles only request code 101, the avatar picker. Each selected item overwrites select, so
     * the last item's path is the one uploaded; with the single-image picker that is the only
     * item.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> {
                var select: String = ""
                val selectList = PictureSelector.obtainSelectorList(data)
                for (i in selectList.indices) {
                    val media = selectList[i]
                    // 压缩图片路径
                    select = if (media.isCompressed || (media.isCut && media.isCompressed)) {
                        media.compressPath
                    } else {
                        // 原图的路径
                        if (PictureMimeType.isContent(media.path)) {
                            val filePathFromContentUri = PictureUtils().getFilePathFromContentUri(this, Uri.parse(media.path), contentResolver)
                            val file = File(
                                Environment.getExternalStorageDirectory().toString() + "/Pictures/"
                                        + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this)).format(
                                    Date()
                                )
                                        + ".jpeg"
                            )
                            val bitmap = BitmapFactory.decodeFile(filePathFromContentUri)
                            PictureUtils().qualityCompress(bitmap, file)
                            file.path
                        } else {
                            val file = File(
                                Environment.getExternalStorageDirectory().toString() + "/Pictures/"
                                        + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this)).format(
                                    Date()
                                )
                                        + ".jpeg"
                            )
                            val bitmap = BitmapFactory.decodeFile(media.path)
                            PictureUtils().qualityCompress(bitmap, file)
                            file.absolutePath
                        }

                    }
                }
                // An empty select means nothing usable came back, for example a cancelled picker,
                // and no upload starts.
                if (select.isNotEmpty()) {
                    // proname, the timestamp object name, and timeStr, a yyyy-MM-dd folder, are
                    // computed once and reused both for the upload and for building the public
                    // URL, so the two stay in step.
                    val proname = SimpleDateFormat(
                        "yyyyMMdd_HHmmss_SSS",
                        PictureUtils().getLocale(this)
                    ).format(Date())
                    val ossService = OssService(this)
                    // The OSS client must be initialised before beginupload is called.
                    ossService.initOSSClient()
                    val now = System.currentTimeMillis()
                    val timeStr = SimpleDateFormat(
                        "yyyy-MM-dd"
                    ).format(now)
                    ossService.beginupload(this, 1, timeStr, proname, select)
                    // The progress callback runs off the main thread, so the URL assignment and
                    // the Glide load are posted to the UI thread. The URL is built from
                    // OssService.objectName1, timeStr and proname.
                    ossService.setProgressCallback {
                        runOnUiThread {
                            picture =
                                "https://oss-bucket.example/" + OssService.objectName1+timeStr+"/"+ proname

                            Glide.with(this@UserActivity)
                                .load(picture)
                                .apply(bitmapTransform(CircleCrop()))
                                .into(findViewById<ImageView>(R.id.touxiang))
                        }
                    }
                }
            }
        }
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    /**
     * Validates and submits the form. The name is trimmed and must be non-empty. Gender text "男"
     * maps to "1", and any other text, including "女" or an unset label, maps to "2".
     */
    override fun onNextClick() {
        super.onNextClick()
        var name = findViewById<EditText>(R.id.name).text.toString().trim()
        var gender = findViewById<TextView>(R.id.gender).text.toString().trim()

        if (picture.isEmpty()){
            // With no new upload, the stored user's picture is resent so the server keeps the
            // current avatar; getUser() must be non-null here.
            picture = getUser()!!.picture.toString().trim()
        }

        if (name.isEmpty()){
            ToastUtils.success("请设置昵称")
            return
        }

        val map = HashMap<String, String>()
        map["token"] = getUser()!!.token.toString()
        map["picture"] = picture
        map["name"] = "${name}"
        map["sex"] = if (gender == "男" ){"1"}else{"2"}


        // The field map goes through getAES before reaching the presenter's userSetting, whose
        // reply comes back in the userSetting override below.
        mPresenter.userSetting(getAES(map))
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Request code 1 reopens the avatar bottom sheet once the first requested permission
            // has been granted.
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(applicationContext, "已授权", Toast.LENGTH_LONG).show()
                    buttomShow(101)
                } else {
                    Toast.makeText(applicationContext, "未授权", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun selectVersions(result: VersionBean) {
    }

    override fun userFeedback(result: String) {
    }

    override fun userSendSms(result: Boolean) {
    }

    /**
     * Merges the server reply into the stored user. Name and sex come from the result, and picture
     * comes from the result unless that is empty, in which case the stored value is used. Every
     * other field is copied from getUser(), and the record is saved under "jk_user" before the
     * screen closes.
     */
    override fun userSetting(result: UserData) {
        LogUtils.e("userSetting", result.toString())
        if (result.picture.isNullOrEmpty()){
            picture = getUser()!!.picture.toString().trim()
        }else{
            picture = result.picture.toString().trim()
        }

        val getUser = getUser()!!
        val user = UserData(
            getUser.code,
            getUser.earnings,
            getUser.form,
            getUser.id,
            getUser.loginIp,
            result.name,
            getUser.password,
            getUser.phone,
            picture,
            result.sex,
            getUser.subject,
            getUser.token,
            getUser.type,
            getUser.agentType,
            getUser.address,
            getUser.vip
        )

        BaseApplication.psUtils.save(user,"jk_user")
        finish()
    }

    override fun userpassword(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun withdrawalList(result: ArrayList<TxjlBeanItem>) {
    }
}

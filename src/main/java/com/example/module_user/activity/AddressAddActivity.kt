/*
 * Lets the user add a venue from a name, an address picked on a map search screen and up to nine
 * photos, then sends it through the presenter. Tapping the address asks for location permission
 * and opens SearchPOIActivity; its result (code 1003) fills in the address text, the tag and the
 * coordinates. Photo picks (code 101) are compressed to JPEG files whose paths go into the list
 * shared with the grid adapter. On submit each photo is uploaded separately, the resulting URLs
 * collect in picture, and the venue is posted once every upload has reported back; jiaxiaositeAdd
 * then closes the screen on success.
 */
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
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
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
import kotlinx.android.synthetic.main.activity_address_add.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

// 场地添加
@Route(path = "/User/AddressAddActivity")
class AddressAddActivity : BaseMvpActivity<RuzhuPresenter>(), MyCommonAdapter.OnItemClickListener, RuzhuView {


    /**
     * Cap on how many photos may be held; the album picker is asked for num minus the photos
     * already held.
     */
    var num = 9

    /**
     * Local file paths of the chosen photos, in selection order; the adapter holds this same list,
     * so every change here is followed by notifyDataSetChanged.
     */
    var list = ArrayList<String>()
    /**
     * Built during field initialisation, so list must be declared above it.
     */
    private var adapter = MyCommonAdapter(list, 9)
    /**
     * Comma-terminated run of uploaded URLs, one per finished upload, reset at the start of each
     * submit.
     */
    var picture = ""

    /**
     * Stay 0.0 until a map search result sets them, and are sent as they are.
     */
    var latitude = 0.0
    var longitude = 0.0

    override fun getLayoutId(): Int {
        return R.layout.activity_address_add
    }

    override fun initViews() {
        initTitleBar(this, true, "场地添加")
        showContentView()
        // Read once and captured by the submit lambdas; when the extra is missing, id.toString()
        // sends the text "null" as relevance.
        val id = intent.getStringExtra("id")

        dizhi.onClick {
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
                .request { allGranted, _, deniedList ->
                    if (allGranted) {
                        // Request code 1003 is handled by the matching branch of onActivityResult.
                        startActivityForResult(Intent(this, SearchPOIActivity::class.java), 1003)
                    } else {
                        Toast.makeText(this, "定位权限未开启，将无法获取当前位置", Toast.LENGTH_SHORT).show()

                    }
                }
        }

        // Name is checked before address, and the first empty one stops the submit.
        buttons.onClick {
            var names = xq.text.toString()
            if (names.isEmpty()) {
                ToastUtils.success("请输入场地名称")
                return@onClick
            }

            var site = dizhi.text.toString()
            if (site.isEmpty()) {
                ToastUtils.success("请选择地址")
                return@onClick
            }

            // With photos, the submit waits for the uploads; without them the venue is posted at
            // once with an empty picture field.
            if (list.isNotEmpty()) {
                mLoading.showLoading()
                // Cleared so URLs from an earlier attempt are not counted toward this one.
                picture = ""
                for (i in 0 until list.size) {
                    // The name carries milliseconds and the loop index, so each image gets its
                    // own object name.
                    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this))//格式化时间
                    val imgname = sdf.format(Date()) + "_" + i
                    // Each photo gets its own OssService and client.
                    var aliossService = OssService(this)
                    aliossService.initOSSClient()

                    // The day string goes both into the upload call and into the URL rebuilt in
                    // the callback, so the two paths match.
                    val sDate = System.currentTimeMillis() //日期:年月日
                    var myDate: String = SimpleDateFormat("yyyy-MM-dd").format(sDate)//转换为字符串

                    aliossService.beginupload(
                        this,
                        3,
                        myDate,
                        imgname,
                        list[i]
                    )

                    //回调
                    aliossService.setProgressCallback {
                        // The callback body runs on the UI thread, so appends to picture and reads
                        // of the views happen on one thread.
                        runOnUiThread {
                            picture += "https://uploads.example/" + OssService.objectName3 + myDate + "/" + imgname + ","
                            // A trailing comma makes split give one piece more than there are
                            // URLs: with two uploads done, "a,b," splits into three pieces, and 3
                            // - 1 equals list.size 2, so the post fires.
                            var re = picture.split(",")
                            LogUtils.e("jiaxiaositeAdd", re.size.toString())
                            if (re.size - 1 == list.size) {
                                mLoading.hideLoading()
                                // 去掉末尾的逗号
                                val pictures = picture.substring(
                                    0,
                                    picture.length - 1
                                )

                                var map = HashMap<String, String>()
                                map["name"] = xq.text.toString()
                                map["site"] = dizhi.text.toString()
                                map["longitude"] = longitude.toString()
                                map["latitude"] = latitude.toString()
                                map["relevance"] = id.toString()
                                map["picture"] = pictures
                                // The tag is set from the search result's itemTitle; if no search
                                // result has arrived, the text "null" is sent.
                                map["baidu"] = dizhi.tag.toString() //百度地图id
                                LogUtils.e("jiaxiaositeAdd", map.toString())
                                // The reply comes back through jiaxiaositeAdd(Boolean) below.
                                mPresenter.jiaxiaositeAdd(getAES(map))
                            }
                        }
                    }

                }
            } else {
                // Same keys as the upload branch, with an empty picture.
                var map = HashMap<String, String>()
                map["name"] = xq.text.toString()
                map["site"] = dizhi.text.toString()
                map["longitude"] = longitude.toString()
                map["latitude"] = latitude.toString()
                map["relevance"] = id.toString()
                map["picture"] = ""
                map["baidu"] = dizhi.tag.toString() //百度地图id
                LogUtils.e("jiaxiaositeAdd", map.toString())
                mPresenter.jiaxiaositeAdd(getAES(map))
            }
        }

        pzsc.onClick {
            // Request code 101 routes the picked images to the photo branch of onActivityResult.
            imageView(101)
        }

        //配置图片列表
        mRecyclerview.layoutManager = GridLayoutManager(this, 3)
        mRecyclerview.adapter = adapter
        // Add, delete and picture taps in the grid come back through the three onItem methods
        // below.
        adapter.setOnMyClickListener(this)
    }

    /**
     * The picker dialog is shown only if storage and camera permissions are all granted; otherwise
     * the denied ones are listed in a toast.
     */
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

    /**
     * Bottom sheet offering camera, album or cancel; every choice dismisses it.
     */
    private fun buttomShow(requestCode: Int) {
        //创建对话框
        var dialog = Dialog(this, R.style.BottomDialog)
        //加载视图布局
        var inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.picture_buttom_show, null)
        dialog.setContentView(view)

        //初始化控件

        val camera = view.findViewById<View>(R.id.camera)
        camera.onClick {
            // The camera result comes back under the same requestCode as an album pick.
            PictureUtils().openCamera(this, requestCode, true)
            dialog.dismiss()
        }

        val photo_album = view.findViewById<View>(R.id.photo_album)
        photo_album.onClick {
            // Asks only for the slots left: holding 4 photos with num 9 allows up to 5 more.
            PictureUtils().chooseImage(this, requestCode, true, num - list.size)
            dialog.dismiss()
        }

        val cancels = view.findViewById<View>(R.id.cancels)
        cancels.onClick {
            dialog.dismiss()
        }
        // 对话框宽度占满屏幕
        val params = view.layoutParams
        // The sheet's root layout is widened to the full screen width before it is shown.
        params.width = resources.displayMetrics.widthPixels
        view.layoutParams = params
        dialog.window!!.setGravity(Gravity.BOTTOM)  //底部弹出
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation) //动画
        dialog.show() //弹出显示

    }

    override fun onItemAddClick(position: Int) {
        imageView(101)
    }

    override fun onItemDelClick(position: Int) {
        // Positions shift after a removal, so the whole grid is refreshed.
        list.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun onItemPicClick(position: Int) {
        val intent = Intent(this, ImageBigActivity::class.java)
        // The viewer gets every path and the tapped index under "id".
        intent.putExtra("taskImgs", list)
        intent.putExtra("id", position)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> { //图片
                // A cancelled pick gives an empty list, and the method returns without touching
                // the grid.
                val selectList = PictureSelector.obtainSelectorList(data)
                if (selectList.isEmpty()) return

                for (i in 0 until selectList.size) {
                    val media: LocalMedia = selectList[i]
                    var path = ""
                    // The condition holds whenever isCompressed is true, and then the picker's
                    // compressed file is used as is.
                    if (media.isCompressed || media.isCut && media.isCompressed) {
                        path = media.compressPath
                    } else {
                        // A content URI is first turned into a file path; both branches then
                        // re-encode the image into a new timestamped JPEG under Pictures and keep
                        // that file's path.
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

                    // Each resulting path is appended, so the grid shows picks in the order they
                    // were returned.
                    list.add(path)
                }
                adapter.notifyDataSetChanged()
            }
            1003 -> {
                // Fields change only when the search screen marks a result with isdata; otherwise
                // the earlier address stays.
                if (data!!.getBooleanExtra("isdata", false)) {
                    latitude = data.getDoubleExtra("latitude", 0.0)
                    longitude = data.getDoubleExtra("longitude", 0.0)
                    // itemTitle is stored on the view's tag and later sent as the baidu field.
                    dizhi.tag = data.getStringExtra("itemTitle").toString() //百度地图id
                    dizhi.text = data.getStringExtra("address")
                } else {
                    ToastUtils.success("未选择")
                }

            }
        }
    }

    override fun injectComponent() {
        // Must run before mPresenter is used; setMView sends the presenter's callbacks back to
        // this activity.
        DaggerUserComponent.builder().activityComponent(activityComponent)
            .userModule(UserModule()).build().inject(this)
        mPresenter.setMView(this)
    }

    //添加场地返回
    override fun jiaxiaositeAdd(result: Boolean) {
        // On failure the screen stays open with its fields and photos, so a retry uploads every
        // photo again.
        if (result) {
            ToastUtils.success("添加成功")
            finish()
        } else {
            ToastUtils.success("添加失败")
        }
    }

    /**
     * RuzhuView callbacks from here down are not used by this screen and do nothing.
     */
    override fun selectUser1() {
    }

    override fun addCurriculum(result: Boolean) {
    }

    override fun curriculumList(result: ArrayList<BxlbBean>) {
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun selectUsers(result: UserData) {
    }

    override fun jiaxiaoDetails(result: JxDetailsBean) {
    }

    override fun jiaxiaoApply(result: Boolean) {
    }

    override fun jiaxiaoAlter(result: Boolean) {
    }

    override fun jiaolianDetails(result: JlDetailsBean) {
    }

    override fun jiaolianApply(result: Boolean) {
    }

    override fun jiaolianAlter(result: Boolean) {
    }

    override fun peilianApply(result: Boolean) {
    }

    override fun peilianAlter(result: Boolean) {
    }

    override fun peilianDetails(result: JlDetailsBean) {
    }
}

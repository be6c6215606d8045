/*
 * Collects a feedback form (title, contact, content) with up to nine screenshots, uploads each
 * picked image through OssService and then sends the form, with the resulting URLs, through the
 * injected presenter. list1 backs a three-column grid in which the type 0 entry is the add tile
 * and type 1 entries are picked images. Picking goes out through openAddress and comes back in
 * onActivityResult under request code 1001, while deleting edits list1 in place and hands it back
 * to the adapter. On submit, list2 gathers one URL per upload callback; once its count matches the
 * number of images, initData joins them and calls userFeedback, whose callback closes the screen.
 */
package com.example.module_user.activity

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.data.UserData
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_base.view.MyDialog
import com.example.module_user.R
import com.example.module_user.bean.PartnerBean
import com.example.module_user.bean.PictureBean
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
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.permissionx.guolindev.PermissionX

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class FeedbackActivity : BaseMvpActivity<UserPresenter>(), UserView {
    /**
     * Injects mPresenter first and only then registers this activity as its view, so presenter
     * results such as userFeedback are delivered back here.
     */
    override fun injectComponent() {
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build()
            .inject(this)
        mPresenter.setMView(this)

    }

    /**
     * Network state changes are ignored on this screen.
     */
    override fun onNetChange(netWorkState: Boolean) {

    }

    /**
     * Holds the add tile (type 0) and picked images (type 1, with image holding a local file
     * path); after every change it is handed to the adapter through appendList.
     */
    private val list1 = ArrayList<PictureBean>()
    /**
     * Remote URLs collected during a submit, one appended per upload progress callback; cleared at
     * the start of each submit.
     */
    private val list2 = ArrayList<String>()
    /**
     * Used in openAddress to limit how many images the picker may return.
     */
    private val num = 9 //图片最多能放九张

    /**
     * Built in initViews; submit reads its list rather than list1 directly.
     */
    lateinit var adapter: RBaseAdapter<PictureBean>
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }


    override fun initViews() {
        initTitleBar(this, true, "问题反馈")
        showContentView()

        // Seeds the grid with only the add tile at index 0.
        val o = PictureBean()
        o.type = 0
        list1.add(o)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        // Binds each cell by type: type 0 shows the add icon and opens the picker, any other type
        // shows the image with a delete button. Cells at position 9 or later are collapsed
        // afterwards.
        adapter = object : RBaseAdapter<PictureBean>(application, R.layout.feedback_item) {
            override fun convert(holder: RViewHolder, item: PictureBean, position: Int) {
                val deleteItem: ImageView = holder.getView(R.id.delete) as ImageView
                val imageItem: ImageView = holder.getView(R.id.image) as ImageView
                when (item.type) {
                    0 -> {
                        //添加按钮
                        deleteItem.visibility = View.GONE
                        holder.setImageResource(R.id.image, R.drawable.ic_feed_back_add)

                        imageItem.setOnClickListener {
                            // 读写权限
                            if (PermissionX.isGranted(
                                    this@FeedbackActivity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ) && PermissionX.isGranted(
                                    this@FeedbackActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            ) {
                                // list.size counts the add tile, so with the tile plus three
                                // images openAddress gets 4 and lets the picker return 9 - 4 + 1 =
                                // 6 more.
                                openAddress(list.size)
                            } else {
                                // Without both permissions granted, a dialog explains the need
                                // first; its confirm button calls openAddress, which runs the
                                // PermissionX request itself.
                                MyDialog(this@FeedbackActivity, R.style.MyDialog).apply {
                                    setTitle("提示")
                                    setMessage("上传截图需获取文件读写权限")
                                    setYesOnclickListener("打开") {
                                        openAddress(list.size)
                                        dismiss()
                                    }
                                    setNoOnclickListener("取消") {
                                        dismiss()
                                    }
                                }.show()
                            }

                        }
                    }
                    else -> {
                        //上传图片
                        deleteItem.visibility = View.VISIBLE
                        holder.setImage(application, R.id.image, item.image, false)

                        deleteItem.setOnClickListener {
                            // Removes by bound position, then puts an add tile back at index 0
                            // when the list is below nine and its first entry is not one. Example:
                            // nine images and no tile, delete one, leaving eight; the tile is
                            // inserted and the list has nine entries again.
                            list1.removeAt(position)
                            if (list1.size < 9) {
                                if (list1[0].type == null) {
                                    val o = PictureBean()
                                    o.type = 0
                                    list1.add(0, o)
                                } else if (list1[0].type != 0) {
                                    val o = PictureBean()
                                    o.type = 0
                                    list1.add(0, o)
                                }

                            }

                            // Pushes the edited list back so positions rebind from it.
                            appendList(list1)

                        }

                        // 已选图片点击不做处理
                        imageItem.setOnClickListener {
                        }

                    }
                }

                // Index 9 onward is collapsed to zero size, so at most nine cells take space in
                // the grid.
                if (position >= 9) {
                    setVisibility(false, holder.itemView)
                } else {
                    setVisibility(true, holder.itemView)
                }

            }

        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.appendList(list1)

        //提交
        findViewById<Button>(R.id.buttons).onClick {
            // Each empty field stops the submit with a toast; all values are trimmed before the
            // check.
            val title = findViewById<EditText>(R.id.titlesae).text.toString().trim()
            if (title.isEmpty()) {
                ToastUtils.success("标题不能为空")
                return@onClick
            }
            val phones = findViewById<EditText>(R.id.phone).text.toString().trim()
            if (phones.isEmpty()) {
                ToastUtils.success("联系方式不能为空")
                return@onClick
            }
            val ed_texts = findViewById<EditText>(R.id.ed_text).text.toString().trim()
            if (ed_texts.isEmpty()) {
                ToastUtils.success("反馈内容不能为空")
                return@onClick
            }
            // With the add tile at index 0, a size of 1 means no image has been picked.
            if (adapter.list.size <= 1) {
                ToastUtils.success("至少上传一张图片")
                return@onClick
            }

            // The loading state stays until an upload callback finds every URL collected and calls
            // hideLoading.
            showLoading()
            list2.clear()
            // Every non-tile entry starts its own OssService upload, passing today's date string
            // as a folder and the file name as the object name.
            for (i in 0..adapter.list.size - 1) {
                if (adapter.list[i].type != 0) {
                    var url = adapter.list[i].image
                    // Keeps the text from the last slash on, slash included; for a path
                    // "/a/b/x.jpeg" this gives "/x.jpeg", which is joined directly after the date
                    // in the URL below.
                    val urls = url.substring(url.lastIndexOf("/"))
                    val oss = OssService(this)
                    oss.initOSSClient()
                    val sdf1 = System.currentTimeMillis()
                    var format1 = SimpleDateFormat("yyyy-MM-dd").format(sdf1)
                    oss.beginupload(this, 9, format1, urls, "$url")
                    // The callback switches to the UI thread before touching list2 and the views;
                    // each call appends the URL built from the same date and name that were passed
                    // to beginupload.
                    oss.setProgressCallback { progress ->
                        runOnUiThread {
                            list2.add("https://oss-bucket.example/" + OssService.objectName9 + format1 + urls)
                            // When index 0 is the add tile, it is not counted. For example, the
                            // tile plus three images waits for three URLs. Otherwise every entry is
                            // an image and all of them must report.
                            if (adapter.list[0].type == 0) {
                                if (adapter.list.size - 1 == list2.size) {
                                    hideLoading()
                                    initData()
                                }
                            } else {
                                if (adapter.list.size == list2.size) {
                                    hideLoading()
                                    initData()
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds the request map from the current field text and the collected URLs, then hands it to
     * the presenter after getAES.
     */
    private fun initData() {
        //拼接图片地址并提交反馈
        var imgs = ""
        // Prefixes every URL with a comma, so two URLs a and b give ",a,b"; substring(1) below
        // turns that into "a,b". With list2 empty the image key is left out.
        for (i in list2.indices) {
            imgs += "," + list2[i]
        }

        val map = HashMap<String, String>().apply {
            put("content", findViewById<EditText>(R.id.ed_text).text.toString())
            put("headline", findViewById<EditText>(R.id.titlesae).text.toString())
            put("contactWay", findViewById<EditText>(R.id.phone).text.toString())
            if (imgs.length > 1) {
                put("image", imgs.substring(1))
            }
            if (isLogin()) {
                // The token is added only for a logged-in user.
                put("token", user?.token!!.trim())
            }
        }
        mPresenter.userFeedback(getAES(map))
    }

    /**
     * Success callback for the presenter request: logs the raw result, shows a toast and closes
     * the screen.
     */
    override fun userFeedback(result: String) {
        LogUtils.e("userFeedback", "" + result)
        ToastUtils.success("反馈成功！")
        finish()
    }

    //打开相册
    private fun openAddress(size: Int) {
        // size is the adapter list size including the add tile. The request shows an explanation
        // dialog for denied permissions and a settings dialog when they must be enabled manually;
        // on full grant it opens the picker with request code 1001 and a limit of num - size + 1,
        // otherwise it toasts the denied list.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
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
                    //选择图片
                    PictureUtils().chooseImage(
                        this,
                        1001,
                        false,
                        num - size + 1
                    )
                } else {
                    Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Handles picker results under request code 1001: each selected item becomes a type 1 entry
     * appended to list1 with a local file path, and the adapter is refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                val mSelectList = PictureSelector.obtainSelectorList(data)
                // An empty selection leaves the list and grid unchanged.
                if (mSelectList.isEmpty()) return
                for (i in 0..mSelectList.size - 1) {
                    val media: LocalMedia = mSelectList[i]
                    var compressPath: String
                    // The second clause also requires isCompressed, so the branch rests on
                    // isCompressed alone; a compressed item reuses the picker's own compressed
                    // file.
                    if (media.isCompressed() || media.isCut && media.isCompressed()) {
                        //压缩、裁剪压缩路径
                        compressPath = media.getCompressPath();
                    } else {
                        //原图
                        if (PictureMimeType.isContent(media.path)) {
                            // Content URIs are first resolved to a file path; the decoded bitmap
                            // is then re-encoded by qualityCompress into a new JPEG under the
                            // external Pictures folder, named by a millisecond timestamp.
                            val path =
                                PictureUtils().getFilePathFromContentUri(
                                    this, Uri.parse(media.path), this.contentResolver
                                )
                            val newFile = File(
                                Environment.getExternalStorageDirectory().toString() + "/Pictures/" + SimpleDateFormat(
                                    "yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this)
                                ).format(
                                    Date()
                                ) + ".jpeg"
                            )
                            val bitmap = BitmapFactory.decodeFile(path)
                            PictureUtils().qualityCompress(bitmap, newFile)
                            compressPath = newFile.path
                        } else {
                            // Plain file paths skip the URI resolution but are re-encoded into a
                            // new timestamped JPEG the same way.
                            val newFile = File(
                                Environment.getExternalStorageDirectory().toString() + "/Pictures/" + SimpleDateFormat(
                                    "yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(this)
                                ).format(
                                    Date()
                                ) + ".jpeg"
                            )
                            val bitmap = BitmapFactory.decodeFile(media.path)
                            PictureUtils().qualityCompress(
                                bitmap, newFile
                            )
                            compressPath = newFile.absolutePath
                        }
                    }

                    var o = PictureBean()
                    o.type = 1
                    o.image = compressPath
                    list1.add(o)
                }
                // Example: tile plus five images allows 9 - 6 + 1 = 4 more; picking four gives ten
                // entries, so index 0, the add tile, is dropped and nine images remain with no add
                // button.
                if (list1.size > 9) {
                    list1.removeAt(0)
                }
                adapter.appendList(list1)
                adapter.notifyDataSetChanged()

            }
        }
    }


    /**
     * Replaces the item's layout params with new ones each call: hidden items get 0 by 0 and GONE
     * so they take no grid space, visible ones get match-parent width and wrap-content height.
     */
    fun setVisibility(isVisible: Boolean, itemView: View) {

        val param = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        if (isVisible) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT
            param.width = RecyclerView.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            param.height = 0
            param.width = 0
            itemView.visibility = View.GONE
        }
        itemView.layoutParams = param
    }

    /**
     * The remaining UserView callbacks do nothing here; this screen only calls userFeedback on the
     * presenter.
     */
    override fun withdrawalList(result: ArrayList<TxjlBeanItem>) {

    }

    override fun hehuoInfo(result: PartnerBean) {

    }

    override fun login(result: UserData) {
    }

    override fun userSetting(result: UserData) {

    }

    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun userpassword(result: Boolean) {
    }

    override fun hehuopply(result: Boolean) {

    }

    override fun hehuowithdrawal(result: TixianBean?) {

    }

    override fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>) {

    }

    override fun selectVersions(result: VersionBean) {

    }

    override fun hehuoBinDingAliPay(result: Boolean) {

    }
}

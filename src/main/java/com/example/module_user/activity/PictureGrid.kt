/*
 * Runs the picture part of a form screen. attach puts list into a three-column grid and makes this
 * object the tile listener. The add tile asks for permissions, then opens a bottom sheet offering
 * camera, album or cancel, and onPicked appends each returned picture's local path. list is the
 * one state shared by the adapter, the tap handlers, onPicked and upload, so each change to it is
 * followed by notifyDataSetChanged. upload then turns the paths into remote URLs, with one
 * OssService upload per picture and the results collected by index.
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
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.ext.onClick
import com.example.module_user.R
import com.example.module_user.adapter.MyCommonAdapter
import com.example.provider.activity.ImageBigActivity
import com.example.provider.oss.OssService
import com.example.provider.picture.PictureUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * PermissionX with the explain and settings dialogs that AddClassActivity and
 * DrivingSchoolApplicationActivity show.
 */
fun askPermissions(activity: FragmentActivity, vararg permissions: String, callback: RequestCallback) {
    // Permissions asked again after a first refusal get the reason dialog, and those refused for
    // good get the dialog pointing to app settings; callback then receives whether all were
    // granted, plus the granted and denied lists.
    PermissionX.init(activity)
        .permissions(*permissions)
        .onExplainRequestReason { scope, deniedList ->
            scope.showRequestReasonDialog(deniedList, "即将重新申请的权限是必须依赖的权限,否则无法使用", "确定", "取消")
        }
        .onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "确定", "取消")
        }
        .request(callback)
}

/**
 * The mRecyclerview picture grid of AddClassActivity and DrivingSchoolApplicationActivity: pictures
 * from the camera or the album (request 101, which the screen's onActivityResult hands to onPicked),
 * shown large on a tap, then uploaded to an OssService folder before the screen sends its form.
 */
class PictureGrid(private val activity: BaseMvpActivity<*>) : MyCommonAdapter.OnItemClickListener {

    /**
     * Most pictures a screen may have. The adapter below gets the same 9.
     */
    var num = 9

    /**
     * The adapter holds this very instance, so it must be changed in place and never reassigned,
     * or the grid stops following it.
     */
    var list = ArrayList<String>()
    private var adapter = MyCommonAdapter(list, 9)

    /**
     * Call this after the screen's layout holding mRecyclerview is set; otherwise the lookup finds
     * no view and this throws.
     */
    fun attach() {
        //配置图片列表
        activity.findViewById<RecyclerView>(R.id.mRecyclerview).layoutManager = GridLayoutManager(activity, 3)
        activity.findViewById<RecyclerView>(R.id.mRecyclerview).adapter = adapter
        adapter.setOnMyClickListener(this)
    }

    /**
     * Uploads the pictures to OssService folder (4 教练, 5 驾校, 6 陪练; objectName its path) and
     * gives submit the comma list of their URLs, in the order picked, once the last one is in.
     * Without pictures submit gets "" at once.
     */
    fun upload(folder: Int, objectName: String, submit: (String) -> Unit) {
        // Returning here means no loading indicator is shown and no upload client is made.
        if (list.isEmpty()) return submit("")
        activity.mLoading.showLoading()
        // Each slot is filled by its own upload's callback, so the URLs keep the picking order
        // whatever order the uploads finish in; done counts finished uploads.
        val urls = arrayOfNulls<String>(list.size)
        var done = 0
        for (i in 0 until list.size) {
            // The millisecond timestamp plus the index keeps names apart within one call, e.g. the
            // third picture ends in _2.jpg.
            val imgName = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", PictureUtils().getLocale(activity))
                .format(Date()) + "_" + i + ".jpg"
            // Each picture gets its own client, so the callback set on it below belongs to that
            // one upload.
            val ossService = OssService(activity)
            ossService.initOSSClient()
            // The same today value goes into both the upload path and the URL below, so the two
            // always name the same folder.
            val today = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
            ossService.beginupload(activity, folder, today, imgName, list[i])

            ossService.setProgressCallback { _ ->
                activity.runOnUiThread {
                    // The URL repeats the upload's path: objectName, then the date folder, then
                    // the file name.
                    urls[i] = "https://oss-bucket.example/" + objectName + today + "/" + imgName
                    done++
                    if (done == urls.size) {
                        activity.mLoading.hideLoading()
                        submit(urls.joinToString(","))
                    }
                }
            }
        }
    }

    private fun imageView(requestCode: Int) {
        // The sheet opens only when all three permissions are granted; any refusal shows the
        // denied ones in a toast and nothing opens.
        askPermissions(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ) { allGranted, _, deniedList ->
            if (allGranted) {
                buttomShow(requestCode)
            } else {
                Toast.makeText(activity, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each choice closes the sheet, and the picker's answer comes back to the screen under
     * requestCode.
     */
    private fun buttomShow(requestCode: Int) {
        //创建对话框
        val dialog = Dialog(activity, R.style.BottomDialog)
        val view = LayoutInflater.from(activity).inflate(R.layout.picture_buttom_show, null)
        dialog.setContentView(view)

        val camera = view.findViewById<View>(R.id.camera)
        camera.onClick {
            PictureUtils().openCamera(activity, requestCode, true)
            dialog.dismiss()
        }

        val photo_album = view.findViewById<View>(R.id.photo_album)
        // The limit is read at the tap: with 4 pictures already in list, the album lets 5 more be
        // chosen.
        photo_album.onClick {
            // Caps the album pick so the total stays within num.
            PictureUtils().chooseImage(activity, requestCode, true, num - list.size)
            dialog.dismiss()
        }

        val cancels = view.findViewById<View>(R.id.cancels)
        cancels.onClick {
            dialog.dismiss()
        }
        // 对话框宽度占满屏幕
        val params = view.layoutParams
        // setContentView above attaches the view with layout params; the layout was inflated
        // without a parent, so before that step there would be none to widen.
        params.width = activity.resources.displayMetrics.widthPixels
        view.layoutParams = params
        dialog.window!!.setGravity(Gravity.BOTTOM)  //底部弹出
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation) //动画
        dialog.show()
    }

    /**
     * position is not needed: the add tile always asks with request 101, which the screen must
     * route to onPicked.
     */
    override fun onItemAddClick(position: Int) {
        imageView(101)
    }

    /**
     * Removing by position shifts later pictures down; a full refresh rebinds every tile, so their
     * click handlers capture the new positions.
     */
    override fun onItemDelClick(position: Int) {
        list.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    /**
     * ImageBigActivity gets the whole list and the tapped index to open at.
     */
    override fun onItemPicClick(position: Int) {
        val intent = Intent(activity, ImageBigActivity::class.java)
        intent.putExtra("taskImgs", list)
        intent.putExtra("id", position)
        activity.startActivity(intent)
    }

    /**
     * The answer of request 101 (图片): each picked picture as a local file path.
     */
    fun onPicked(data: Intent?) {
        val selectList = PictureSelector.obtainSelectorList(data)
        // An empty selection leaves list and grid unchanged.
        if (selectList.isEmpty()) return

        for (i in 0 until selectList.size) {
            val media: LocalMedia = selectList[i]
            var path = ""
            // A picture the picker already compressed is used as it is; any other gets its own
            // compressed JPEG copy below.
            if (media.isCompressed || media.isCut && media.isCompressed) {
                path = media.compressPath
            } else {
                // content paths are turned into file paths first, since BitmapFactory.decodeFile
                // reads a file path.
                val source = if (PictureMimeType.isContent(media.path)) {
                    PictureUtils().getFilePathFromContentUri(activity, Uri.parse(media.path), activity.contentResolver)
                } else {
                    media.path
                }
                //质量压缩
                val pathPho = Environment.getExternalStorageDirectory()
                    .toString() + "/Pictures/" + SimpleDateFormat(
                    "yyyyMMdd_HHmmss_SSS",
                    PictureUtils().getLocale(activity)
                ).format(Date()) + ".jpeg"
                val file = File(pathPho)
                val bitmap = BitmapFactory.decodeFile(source)
                PictureUtils().qualityCompress(bitmap, file)
                path = file.path
            }

            // Appending puts new pictures after the existing ones, which is the order upload
            // keeps.
            list.add(path)
        }
        // One refresh after the loop shows all new tiles and moves the add tile, which disappears
        // at nine pictures.
        adapter.notifyDataSetChanged()
    }
}

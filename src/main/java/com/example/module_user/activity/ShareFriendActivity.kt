/*
 * Builds a share card showing the current user's name and a QR code for a share link, then lets
 * the user send or store a snapshot of that card. initView fills in the name and QR image and
 * wires two buttons. Each button first asks PermissionX for read and write external storage
 * permission. Only when every permission is granted does it draw the RelativeLayout relatives into
 * a bitmap through createViewBitmap. That bitmap goes either to WeChatShareUtil as a picture for a
 * chat session, or to DonwloadSaveImg.saveToDcim under a timestamp name.
 */
package com.example.module_user.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.onClick
import com.example.module_base.utils.ToastUtils
import com.example.module_user.R
import com.example.module_user.utils.ScanCodeConfig
import com.example.module_user.utils.SizeUtils
import com.example.provider.customize.DonwloadSaveImg
import com.example.provider.utils.WeChatShareUtil
import com.permissionx.guolindev.PermissionX
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ShareFriendActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView looks its views up by id, so it relies on this layout having been set first.
        setContentView(R.layout.activity_share_friend)

    }

    /**
    保存图片至相册,返回其 FileProvider Uri
     */
    private fun saveBitmap(context: Context, bm: Bitmap, picName: String): Uri? {
        try {
            //生成路径
            val dirPath = Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            //保存图片
            val file = File(dirPath, "$picName.png")
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            //将bitmap转成位图,格式
            val fos = FileOutputStream(file)
            bm.compress(Bitmap.CompressFormat.PNG, 90, fos)

            fos.flush()
            fos.close()

            return FileProvider.getUriForFile(
                    context, context.packageName + ".fileProvider",
                    file)

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 将 View 转换为 bitmap
     */
    fun createViewBitmap(view: View): Bitmap {
        //创建与控件相同大小的bitmap
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        //创建画布
        val canvas = Canvas(bitmap)
        // Draws the view at its current size, so the view must already be laid out:
        // Bitmap.createBitmap rejects a width or height of 0. RGB_565 stores 16 bits per pixel
        // with no alpha channel, so the snapshot is opaque.
        view.draw(canvas)
        return bitmap
    }

    override fun initView() {
        // A null result from getUser_2() shows the fixed title instead of a user name.
        if (getUser_2() != null) {
            findViewById<TextView>(R.id.name).text = getUser_2()?.name.toString() + ""
        } else {
            findViewById<TextView>(R.id.name).text = "驾考理论"
        }
        // The user's phone from getUser_2() is appended as the token query value. Every size
        // argument is given in dp and passed through SizeUtils.dp2px. Color.BLACK and Color.WHITE
        // are the two colours, and R.drawable.logo is decoded as the embedded image.
        val bitmap = ScanCodeConfig.createQRcodeWithStrokLogo("http://share.example/h5/share/jiakao.html?token="+getUser_2()?.phone,
                SizeUtils.dp2px(applicationContext,300f), Color.BLACK,
                Color.WHITE, BitmapFactory.decodeResource(resources, R.drawable.logo),
                SizeUtils.dp2px(applicationContext,60f), SizeUtils.dp2px(applicationContext,60f),
                SizeUtils.dp2px(applicationContext,10f),SizeUtils.dp2px(applicationContext,10f), SizeUtils.dp2px(applicationContext,5f),
                ContextCompat.getColor(this,R.color.fff))
        // Glide takes the in-memory bitmap directly and shows it in the image view.
        Glide.with(this).load(bitmap).into(findViewById<ImageView>(R.id.image))
        // The share and save buttons use the same permission chain. Denied permissions first get a
        // reason dialog, and permanently denied ones get a dialog pointing to app settings. The
        // final callback receives whether all were granted, plus the list still denied.
        findViewById<TextView>(R.id.share_friend).onClick {
            PermissionX.init(this)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onExplainRequestReason { scope, deniedList, _ ->
                        scope.showRequestReasonDialog(deniedList, "即将重新申请的权限是必须依赖的权限,否则无法使用", "确定", "取消")
                    }
                    .onForwardToSettings { scope, deniedList ->
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "确定", "取消")
                    }.request { allGranted, _, deniedList ->
                        if (allGranted) {
                            // The card is captured at click time, so it contains whatever name and
                            // QR code are currently drawn. WXSceneSession sends it to a single
                            // chat.
                            val relatives = findViewById<RelativeLayout>(R.id.relatives)
                            val bitmap1 = createViewBitmap(relatives)
                            WeChatShareUtil.getInstance(this@ShareFriendActivity).sharePic(bitmap1, SendMessageToWX.Req.WXSceneSession)
                        } else {
                            // The toast lists the names of the permissions that remained denied.
                            Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                        }
                    }
        }

        findViewById<TextView>(R.id.save_image).onClick {
            PermissionX.init(this)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onExplainRequestReason { scope, deniedList, _ ->
                        scope.showRequestReasonDialog(deniedList, "即将重新申请的权限是必须依赖的权限,否则无法使用", "确定", "取消")
                    }
                    .onForwardToSettings { scope, deniedList ->
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "确定", "取消")
                    }.request { allGranted, _, deniedList ->
                        if (allGranted) {
                            val relatives = findViewById<RelativeLayout>(R.id.relatives)
                            val bitmap1 = createViewBitmap(relatives)
                            // The current time in milliseconds becomes the file name, so saves
                            // made at different moments get different names.
                            val s = System.currentTimeMillis()
                            DonwloadSaveImg.saveToDcim(bitmap1, s.toString(), this@ShareFriendActivity)
                            // This success toast is shown as soon as saveToDcim returns.
                            ToastUtils.success("保存成功")
                        } else {
                            Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                        }
                    }
        }
    }

    /**
     * 获取网络状态的回调方法
     */
    override fun onNetChange(netWorkState: Boolean) {
    }
}

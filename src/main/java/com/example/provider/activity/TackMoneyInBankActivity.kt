/*
 * Collects a refund request for a purchased VIP: personal, bank, 12123 account and exam details,
 * the VIP being refunded, and a handheld ID photo. initView loads the user's VIP list into a radio
 * group, wires the photo picker, the exam-date picker and the submit button. The picked photo
 * comes back in onActivityResult, is recompressed to a local JPEG if needed and uploaded through
 * OssService, and the upload callback fills the picture URL and previews it. The two fields tag
 * and picture link these asynchronous steps to the submit check, which blocks until both are
 * non-empty.
 */
package com.example.provider.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.TimePickerView
import com.bumptech.glide.Glide
import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.onClick
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.provider.R
import com.example.provider.bean.BusinessBean
import com.example.provider.oss.OssService
import com.example.provider.picture.PictureUtils
import com.example.provider.presenter.UserRefundPresenter
import com.example.provider.presenter.UserSelectVipPresenter
import com.example.provider.utils.DataCall
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Screen that gathers and submits a VIP refund form; state is kept in the views plus the two
 * fields below.
 */
class TackMoneyInBankActivity : BaseActivity() {
    /**
     * VIP type of the last clicked radio button, for example "vip2"; stays empty until a click, so
     * submit stops with a prompt.
     */
    var tag = ""
    /**
     * Public URL of the uploaded ID photo, set only by the upload callback; while empty, submit is
     * refused.
     */
    var picture = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tack_money_in_bank)
    }

    /*在onActivityResult()方法中，接收拍照或选择的图片。*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 101 is handled, the code passed to openCamera in both the click
        // handler and the permission callback; resultCode is not checked.
        super.onActivityResult(requestCode, resultCode, data)
        //判断返回结果是从哪里发过来的？
        if (requestCode == 101) {
            //返回结果来自图片选择
            val selectList = PictureSelector.obtainSelectorList(data)
            // Each selected item overwrites resultPath, so with several selections only the last
            // one is uploaded; with none it stays empty and nothing is uploaded.
            var resultPath = ""
            selectList.forEach {
                resultPath = when {
                    // Because && binds tighter than ||, this branch is taken exactly when
                    // isCompressed is true, whatever isCut is, and the already compressed file is
                    // used as is.
                    it.isCompressed || it.isCut && it.isCompressed -> {
                        // 裁剪过、压缩过,以最终结果为准
                        it.compressPath
                    }
                    // A content URI is first turned into a real file path, then decoded and
                    // recompressed into a new timestamped JPEG under the public Pictures
                    // directory.
                    PictureMimeType.isContent(it.path) -> {
                        val filePathFromContentUri: String =
                            PictureUtils().getFilePathFromContentUri(
                                this, Uri.parse(it.path),
                                this.contentResolver
                            ) //content://media/external/images/media/200200要传入转换获得的文件路径
                        // The name follows yyyyMMdd_HHmmss_SSS, so two files made within the same
                        // millisecond would share one name.
                        val file = File(
                            Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES + "/" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss_SSS",
                                PictureUtils().getLocale(this)
                            ).format(
                                Date()
                            ) + ".jpeg"
                        )
                        val bitmap = BitmapFactory.decodeFile(filePathFromContentUri)
                        PictureUtils().qualityCompress(bitmap, file)
                        file.path
                    }
                    else -> {
                        val file = File(
                            Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES + "/" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss_SSS",
                                PictureUtils().getLocale(this)
                            ).format(
                                Date()
                            ) + ".jpeg"
                        )
                        // A plain file path is decoded directly and recompressed the same way as
                        // the content-URI case.
                        val bitmap = BitmapFactory.decodeFile(it.path)
                        PictureUtils().qualityCompress(bitmap, file)
                        file.absolutePath
                    }
                }
            }
            // Upload only when a path was resolved.
            if (resultPath.isNotEmpty()) {
                //上传照片到OSS，成功后显示
                val fileName = SimpleDateFormat(
                    "yyyyMMdd_HHmmss_SSS",
                    PictureUtils().getLocale(this)
                ).format(
                    Date()
                )
                // A new service is built for every result, and initOSSClient must run before
                // beginupload.
                var mOssService: OssService = OssService(this)
                mOssService.initOSSClient()

                //按日期区分上传目录
                var format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                val timemillis = System.currentTimeMillis()
                val datetime = format.format(timemillis)
                // The URL built in the callback reuses this datetime and fileName, so they must
                // stay identical to what is passed here.
                mOssService.beginupload(this, 8, datetime, fileName, resultPath)
                // The callback is registered after the upload is started, and every time it fires
                // the URL is rebuilt and the preview reloaded.
                mOssService.setProgressCallback {
                    //回到主线程显示图片
                    runOnUiThread {
                        // Assigning picture here is what lets the submit check pass.
                        picture =
                            "https://uploads.oss.example/" + OssService.objectName8 + "$datetime/" + fileName
                        Glide.with(this@TackMoneyInBankActivity).load(picture)
                            .into(findViewById<ImageView>(R.id.pzsc))

                    }
                }
            }
        }
    }

    /**
     * Network changes are ignored on this screen.
     */
    override fun onNetChange(netWorkState: Boolean) {

    }

    override fun initView() {
        findViewById<ImageView>(R.id.backa).onClick {
            finish()
        }
        //获取用户vip状态
        var map = HashMap<String, String>()
        // The !! throws if no user is stored, so this screen assumes a logged-in user.
        map.put("token", getUser_2()!!.token.toString())
        // Fetches the user's VIPs; the success branch builds one radio button per entry, the fail
        // branch does nothing.
        UserSelectVipPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any) {
                Log.e("userBusiness", data.toString())
                val userBusines: BusinessBean = Gson().fromJson(data, BusinessBean::class.java)
                for (i in 0 until userBusines.data.size) {
                    val rb = RadioButton(this@TackMoneyInBankActivity)
                    val rbParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    )
                    // 30 px top margin separates the generated buttons.
                    rbParams.setMargins(0, 30, 0, 0)
                    // The default radio circle and background are removed, and the custom drawable
                    // on the right shows the checked state.
                    rb.buttonDrawable = null;
                    rb.background = null
                    // Ids are the list index, so they run 0 to size-1.
                    rb.id = i
                    val drawable: Drawable =
                        resources.getDrawable(R.drawable.tack_money_radio)
                    // Compound drawables without bounds are not drawn, so a 50×50 px size is set.
                    drawable.setBounds(0, 0, 50, 50) //必须设置大小，不然不会显示图片
                    rb.setCompoundDrawables(null, null, drawable, null)
                    // Only vip1 to vip4 get a label and tag; any other state leaves both unset.
                    when (userBusines.data[i].state) {
                        "vip1" -> {
                            rb.text = "  科目一VIP"
                            rb.tag = "vip1"
                        }
                        "vip2" -> {
                            rb.text = "  科目四VIP"
                            rb.tag = "vip2"
                        }
                        "vip3" -> {
                            rb.text = "  全科VIP"
                            rb.tag = "vip3"
                        }
                        "vip4" -> {
                            rb.text = "  资格证VIP"
                            rb.tag = "vip4"
                        }
                    }
                    // The selection is read from this click listener, not from the RadioGroup; a
                    // button with no tag would set tag to the text "null".
                    rb.setOnClickListener {
                        tag = rb.tag.toString()
                    }
                    // Entries with a null or empty state are skipped; a non-empty unknown state is
                    // still added, without text.
                    if (!userBusines.data[i].state.isNullOrEmpty()) {
                        findViewById<RadioGroup>(R.id.radioGroup).addView(rb, rbParams)
                    }
                }
            }

            // On failure no buttons are added, so tag cannot be set and submit stops at the VIP
            // prompt.
            override fun fail(code: String?, message: String?) {
            }
        }).reqeust(getAES(map))

        // Checks run in order and the first failure shows its message and returns, so only one
        // problem is reported per tap.
        findViewById<Button>(R.id.buttons).onClick {
            //检验参数
            if (findViewById<EditText>(R.id.name).text.toString().isEmpty()) {
                ToastUtils.success("请输入姓名")
                return@onClick
            } else if (findViewById<EditText>(R.id.phone).text.toString().isEmpty()) {
                ToastUtils.success("请输入手机号")
                return@onClick
            } else if (findViewById<EditText>(R.id.phone).text.toString().length != 11) {
                ToastUtils.success("手机号输入有误")
                return@onClick
            } else if (findViewById<EditText>(R.id.id_card).text.toString().isEmpty()) {
                ToastUtils.success("请输入身份证号码")
                return@onClick
            } else if (findViewById<EditText>(R.id.id_card).text.toString().length != 18) {
                ToastUtils.success("身份证号码有误")
                return@onClick
            } else if (findViewById<EditText>(R.id.bank_card).text.toString().isEmpty()) {
                ToastUtils.success("请输入银行卡号")
                return@onClick
            } else if (findViewById<EditText>(R.id.depositBank).text.toString().isEmpty()) {
                ToastUtils.success("请输入开户行")
                return@onClick
            } else if (findViewById<EditText>(R.id.zh_123).text.toString().isEmpty()) {
                ToastUtils.success("请输入12123账号")
                return@onClick
            } else if (findViewById<EditText>(R.id.mm_123).text.toString().isEmpty()) {
                ToastUtils.success("请输入12123密码")
                return@onClick
            } else if (findViewById<EditText>(R.id.kscj).text.toString().isEmpty()) {
                ToastUtils.success("请输入考试成绩")
                return@onClick
            } else if (findViewById<TextView>(R.id.ksrq).text.toString().isEmpty()) {
                ToastUtils.success("请选择考试日期")
                return@onClick
            } else if (tag.isEmpty()) {
                ToastUtils.success("请选择退款VIP")
                return@onClick
            } else if (picture.isEmpty()) {
                ToastUtils.success("请上传手持身份证")
                return@onClick
            }
            // Keys are the request's parameter names; the map goes through getAES before sending,
            // like the VIP query above.
            var map = HashMap<String, String>()
            map.put("token", getUser_2()!!.token.toString())
            map.put("name", findViewById<EditText>(R.id.name).text.toString())
            map.put("phone", findViewById<EditText>(R.id.phone).text.toString())
            map.put("idCard", findViewById<EditText>(R.id.id_card).text.toString())
            map.put("bankCard", findViewById<EditText>(R.id.bank_card).text.toString())
            map.put("depositBank", findViewById<EditText>(R.id.depositBank).text.toString())
            map.put("username", findViewById<EditText>(R.id.zh_123).text.toString())
            map.put("password", findViewById<EditText>(R.id.mm_123).text.toString())
            map.put("testScores", findViewById<EditText>(R.id.kscj).text.toString())
            map.put("testTime", findViewById<TextView>(R.id.ksrq).text.toString())
            map.put("vipType", tag)
            map.put("icfront", picture)
//提交
            UserRefundPresenter(object : DataCall<String> {
                // On success the screen closes; on failure it stays open so the user can retry
                // with the same input.
                override fun success(data: String?, vararg args: Any) {
                    LogUtils.e("userrefund", data.toString())
                    ToastUtils.success("提交成功")
                    finish()
                }

                override fun fail(code: String?, message: String?) {
                    // Prefixing with "" turns a null message into the text "null" instead of
                    // failing.
                    ToastUtils.success("" + message)
                }
            }).reqeust(getAES(map))
        }

        // Storage permission must be granted before the picker opens; when missing, it is
        // requested with code 1 and the picker is opened from onRequestPermissionsResult.
        findViewById<ImageView>(R.id.pzsc).onClick {
            //动态获取文件读写权限
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
            } else {
                // Request code 101 routes the selection back to onActivityResult.
                PictureUtils().openCamera(this, 101, true)
            }
        }

        // The date field stays disabled until the picker below is built, which re-enables it.
        findViewById<TextView>(R.id.ksrq).setEnabled(false)
        val pvTime = initTimePicker1()
        //choice date from button
        findViewById<TextView>(R.id.ksrq).onClick {
            pvTime.show()
        }


    }

    /**
     * Builds a year-month-day picker limited to a fixed start date up to today.
     */
    private fun initTimePicker1(): TimePickerView {
        val date = Date(System.currentTimeMillis())
        val yearx = SimpleDateFormat("yyyy ").format(date).toDouble().toInt()
        val monthx = SimpleDateFormat("MM ").format(date).toDouble().toInt()
        val dayx = SimpleDateFormat("dd ").format(date).toDouble().toInt()
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        // Calendar months start at 0, so 7 is the eighth month; hour, minute and second keep the
        // current time.
        startDate.set(2022, 7, 1)
        //结束时间
        val endDate = Calendar.getInstance()
        // The formatted month is 1-based, so 1 is subtracted for Calendar; the end of the range is
        // today.
        endDate.set(yearx.toInt(), monthx.toInt() - 1, dayx.toInt())
        // Picking a date writes it as yyyy-MM-dd into ksrq, which submit sends as testTime.
        val pvTime = TimePickerView.Builder(this
        ) { date12, v -> //选中事件回调
            findViewById<TextView>(R.id.ksrq).text= getTime(date12)
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(false)
            .setDividerColor(Color.parseColor("#354FB3"))
            .setTextColorCenter(Color.parseColor("#354FB3"))
            .setTextColorOut(Color.BLACK)
            .setCancelColor(Color.parseColor("#354FB3"))
            .setSubmitColor(Color.parseColor("#354FB3"))
            .setContentSize(21)
            .setDate(selectedDate)
            .setLineSpacingMultiplier(2f)
            .setTextXOffset(0, 0, 0, 0, 0, 0)
            .setRangDate(startDate, endDate)
            .setDecorView(null)
            .build()
        // From here on taps on the date field open the picker.
        findViewById<TextView>(R.id.ksrq).setEnabled(true)
        return pvTime
    }
    /**
     * Gives the yyyy-MM-dd text shown in the date field and sent to the server.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }
    /*权限回调方法*/
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 1, used by the photo button, is handled; other codes are ignored.
        when (requestCode) {
            1 -> {
                // An empty result array counts as denial, and on grant the picker opens at once so
                // the user need not tap again.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(applicationContext, "已授权", Toast.LENGTH_LONG).show()
                    PictureUtils().openCamera(this, 101, true)
                } else
                    Toast.makeText(applicationContext, "未授权", Toast.LENGTH_LONG).show()
            }
        }
    }
}

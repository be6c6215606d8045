/*
 * Shows one driving school's details, its course list, site count and comment thread, and lets a
 * logged-in user call, enroll, comment and reply. With type 9 the record arrives as JSON in the
 * "userToken" extra and no detail request is sent. Otherwise initViews calls initData, and the
 * jiaxiaoDetails callback fills the views, stores result1 and the phone numbers, then starts three
 * requests: courses (curriculumList), site count (addressMapPresenter) and comments (pinglunList).
 * pinglunList stores commentsList and builds the ExpandableListView, and the reply dialogs append
 * to those same lists and refresh commentExpandAdapter. The details callback reads
 * addressMapPresenter, which initViews assigns only after calling initData, so the reply must
 * arrive after that assignment.
 */
package com.example.module_user.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.ext.onClickLogin
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_user.R
import com.example.module_user.adapter.CommentExpandAdapter
import com.example.module_user.bean.BxlbBean
import com.example.module_user.bean.JlDetailsBean
import com.example.module_user.bean.JxDetailsBean
import com.example.module_user.injection.component.DaggerUserComponent
import com.example.module_user.injection.module.UserModule
import com.example.module_user.injection.presenter.RuzhuPresenter
import com.example.module_user.injection.view.RuzhuView
import com.example.provider.activity.FullSheetDialogFragment
import com.example.provider.activity.PinlunActivity
import com.example.provider.activity.SearchPOIActivity
import com.example.provider.bean.CommentBean
import com.example.provider.bean.CommentDetailBean
import com.example.provider.bean.CommentListBean
import com.example.provider.bean.JBean
import com.example.provider.bean.MapAddressBean
import com.example.provider.presenter.AddressMapPresenter
import com.example.provider.presenter.ConmmentListPresenter
import com.example.provider.presenter.ConmmentPresenter
import com.example.provider.presenter.LikePresenter
import com.example.provider.utils.DataCall
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX
import com.scwang.smart.refresh.layout.util.SmartUtil

import kotlinx.android.synthetic.main.activity_driving_school_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.max

/**
 * 驾校详情
 */
@Route(path = "/User/DrivingSchoolDetailsActivity")
class DrivingSchoolDetailsActivity : BaseMvpActivity<RuzhuPresenter>(), RuzhuView {
    /**
     * 拨打电话
     */
    var phoneCallNumber: String = ""
    /**
     * Second number from the ';'-separated phone field; stays empty when the field holds one
     * number, which hides the second row in show2.
     */
    var phoneCallNumber2: String = ""
    /**
     * Latest detail record, filled by jiaxiaoDetails or, for type 9, by parsing the launch JSON;
     * until then it is a default bean, and the enroll, info, map and comment buttons read their
     * ids and fields from it.
     */
    var result1: JxDetailsBean = JxDetailsBean()
    /**
     * Holds the "userToken" extra; for type 9 it is parsed as a JxDetailsBean, and btn7 forwards
     * it as "msg".
     */
    var userToken: String = ""
    /**
     * Launch mode from the "type" extra (default 0): 0 shows the add-course row, 9 takes the JSON
     * path, any other value shows line3 instead; -1 only until initViews runs.
     */
    var type = -1
    /**
     * "add" extra: 1 hides the rating block, and the map button uses it to choose between the
     * read-only site list and the add-address flow.
     */
    var adds = -1
    /**
     * Requests the site list for this school; created in initViews, and its success writes the
     * count into changdi's text and tag.
     */
    private lateinit var addressMapPresenter: AddressMapPresenter
    lateinit var adapter: RBaseAdapter<BxlbBean>
    /**
     * Assigned only in the type 9 branch of initViews; call_phone, btn6 and textpinglun read its
     * phone and id.
     */
    lateinit var peilianBean: JxDetailsBean
    /**
     * Created each time initExpandableListView runs; showCommentDialog and the reply dialogs add
     * to it or refresh it.
     */
    private lateinit var commentExpandAdapter: CommentExpandAdapter
    /**
     * Sample reply in the CommentBean shape (code, message, data.total, data.list with nested
     * replyList), parsed only by generateTestData.
     */
    private val testJson = """{
	"code": 1000,
	"message": "查看评论成功",
	"data": {
		"total": 3,
		"list": [{
				"id": 42,
				"nickName": "程序猿",
				"userLogo": "http://avatars.example/userLogo/9fa13ec6-dddd-46cb-9df0-4bbb32d83fc1.png",
				"content": "时间是一切财富中最宝贵的财富。",
				"imgId": "xcclsscrt0tev11ok364",
				"replyTotal": 1,
				"createDate": "三分钟前",
				"replyList": [{
					"nickName": "路人甲",
					"userLogo": "http://avatars.example/userLogo/9fa13ec6-dddd-46cb-9df0-4bbb32d83fc1.png",
					"id": 40,
					"commentId": "42",
					"content": "时间总是在不经意中擦肩而过,不留一点痕迹.",
					"status": "01",
					"createDate": "一个小时前"
				}]
			},
			{
				"id": 41,
				"nickName": "设计狗",
				"userLogo": "http://avatars.example/userLogo/9fa13ec6-dddd-46cb-9df0-4bbb32d83fc1.png",
				"content": "这世界要是没有爱情，它在我们心中还会有什么意义！这就如一盏没有亮光的走马灯。",
				"imgId": "xcclsscrt0tev11ok364",
				"replyTotal": 1,
				"createDate": "一天前",
				"replyList": [{
					"nickName": "路人甲",
					"userLogo": "http://avatars.example/userLogo/9fa13ec6-dddd-46cb-9df0-4bbb32d83fc1.png",
					"commentId": "41",
					"content": "时间总是在不经意中擦肩而过,不留一点痕迹.",
					"status": "01",
					"createDate": "三小时前"
				}]
			},
			{
				"id": 40,
				"nickName": "产品喵",
				"userLogo": "http://avatars.example/userLogo/9fa13ec6-dddd-46cb-9df0-4bbb32d83fc1.png",
				"content": "笨蛋自以为聪明，聪明人才知道自己是笨蛋。",
				"imgId": "xcclsscrt0tev11ok364",
				"replyTotal": 0,
				"createDate": "三天前",
				"replyList": []
			}
		]
	}
}"""

    /**
     * Parses testJson with Gson and returns data.list, the same shape a comment list reply would
     * give.
     */
    private fun generateTestData(): List<CommentDetailBean> {
        val gson = Gson()
        val parseData: CommentBean = gson.fromJson(testJson, CommentBean::class.java)
        return parseData.data.list
    }

    /**
     * Requests this school's details keyed by userToken; the map is passed through getAES before
     * sending, and the answer comes back through jiaxiaoDetails.
     */
    private fun initData() {
        var maps = HashMap<String, String>()
        maps["userToken"] = userToken
        // Logs a copy with userToken removed, so the token itself is never written to the log
        // while the request still carries it.
        LogUtils.e("jiaxiaoDetails", JsonUtil.parseMapToJson(HashMap(maps).apply { remove("userToken") }))

        mPresenter.jiaxiaoDetails(getAES(maps))
    }


    /**
     * 初始化ExpandableListView控件
     */
    private fun initExpandableListView(commentList: List<CommentListBean.DataBean>) {
        // Passing null removes the default expand arrow from every group row.
        expandableListView.setGroupIndicator(null)
        commentExpandAdapter = CommentExpandAdapter(this, commentList)
        expandableListView.setAdapter(commentExpandAdapter)

        // Opens every group, so each comment shows its replies without a tap.
        for (i in commentList.indices) {
            expandableListView.expandGroup(i)
        }

        //设置父级条目点击展开监听、回复评论监听、子级项点击监听、子级回复监听
        commentExpandAdapter.setItemOnClickInterface(CommentExpandAdapter.ItemOnClickInterface { liked, position -> //点赞
            if (user_2 != null) {
                // Like request: sends the comment id at this position and the current user's
                // token, but only when user_2 is set; otherwise the login sheet opens.
                val map = HashMap<String, String>()
                map["id"] = "" + commentList[position].id
                map["token"] = "" + user_2!!.token
                LikePresenter(object : DataCall<String> {
                    override fun success(data: String?, vararg args: Any) {
                        LogUtils.e("likepresenter",data!!);
                        Gson().fromJson(data, JBean::class.java).code
                    }
                    override fun fail(code: String, message: String) {
                        // The failure toast shows the server message; nothing in the list changes
                        // on success or failure.
                        Toast.makeText(this@DrivingSchoolDetailsActivity, message, Toast.LENGTH_SHORT).show()

                    }

                }).reqeust(getAES(map))

            } else {
                inlogin()
            }
        })


//.setOnGroupClickListener (父级点击监听)
        //parent ：父视图(即ExpandableListView)
        //view：被点击子项的视图(在此应该是布局文件的对应父项上)
        //groupPosition：被点击的组(父项)的位置
        //id：被点击的子节点的id
        expandableListView.setOnGroupClickListener { parent: ExpandableListView, _View: View?, groupPosition: Int, _id: Long ->

            //判断是否展开
            parent.isGroupExpanded(groupPosition)
            // A tap on a top-level comment opens the reply dialog addressed to that comment's
            // author, or the login sheet when no user is set.
            if (isLogin()) {
                showReplyDialog(commentList, groupPosition, commentList[groupPosition].name)
                //回复评论
            } else {
                inlogin()
            }

            // Returning true marks the click handled, so the list does not collapse or expand the
            // group on tap and all groups stay open.
            true
        }


//.setOnChildClickListener (子级点击监听)
        //parent：父视图(即ExpandableListView)
        //view：被点击子项的视图(即被点击的子视图)
        //groupPosition：被点击的组(父项位置)
        //childPosition：被点击组中子项的位置
        //id：被点击的子节点的id
        expandableListView.setOnChildClickListener(ExpandableListView.OnChildClickListener { parent, _v, groupPosition, childPosition, _id ->
            //点击子级，回复该条评论
            if (isLogin()) {
                // A tap on a reply opens a reply aimed at that reply's author within the same
                // group.
                showReplyDialog1(groupPosition, childPosition, commentList)
            } else {
                inlogin()
            }
            // Returning false leaves the click to the list's own handling after the dialog opens.
            false
        })

//.setOnGroupExpandListener (父级展开监听)
        //groupPosition：被展开的组(父项)的位置
        expandableListView.setOnGroupExpandListener { groupPosition ->
        }
    }

    /**
     * Shows the full-screen login sheet; when the listener reports type 1 and a user is now set,
     * btn7 is hidden unless that user's type is 0, the same rule jiaxiaoDetails and the type 9
     * branch apply.
     */
    private fun inlogin() {
        val fullSheetFragment = FullSheetDialogFragment(this)
        fullSheetFragment.show(supportFragmentManager, "dialog")
        fullSheetFragment.setListener { type, user, intent, stringExtra ->
            if (type == 1) {
                if (isLogin()) {
                    if (user_2!!.type != null && user_2!!.type == 0) {

                    } else {
                        btn7.visibility = View.GONE
                    }
                }

            }

        }
    }

    /**
     * Logged in means only that user_2 is non-null; no token or type is checked.
     */
    private fun isLogin(): Boolean {
        if (user_2 == null) {
            return false
        }

        return true
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call, so no
     * call permission is involved.
     */
    private fun onCall(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)
    }

    /**
     * Bottom dialog offering the one or two numbers that jiaxiaoDetails split from the phone
     * field; each row dials its number and closes the dialog.
     */
    private fun show2() {

        val dialog = Dialog(this, R.style.BottomDialog)
        val view = LayoutInflater.from(this).inflate(
            R.layout.dialog_content_circle_signup,
            null
        )
        dialog.setContentView(view)
        val phone1 = view.findViewById<TextView>(R.id.phone1)
        val phone2 = view.findViewById<TextView>(R.id.phone2)
        phone1.text = "呼叫  $phoneCallNumber"
        phone2.text = "呼叫  ${this.phoneCallNumber2}"
        // With no second number the second row is removed, leaving one call row and cancel.
        if (phoneCallNumber2.length ==0 ){
            phone2.visibility=View.GONE
        }
        val qx = view.findViewById<TextView>(R.id.qx)
        onClick(phone1){
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneCallNumber")
            startActivity(intent) //跳转页面
            dialog.dismiss()
        }
        onClick(phone2){
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneCallNumber2")
            startActivity(intent) //跳转页面
            dialog.dismiss()
        }
        onClick(qx) {
            dialog.dismiss()
        }

        // The layout params exist only after setContentView; width becomes screen width minus
        // 16dp, e.g. 1080px at density 3 gives 1080 - 48 = 1032px, with an 8dp gap above the
        // bottom.
        val layoutParams = view.layoutParams as MarginLayoutParams
        layoutParams.width = resources.displayMetrics.widthPixels - SmartUtil.dp2px(16f)
        layoutParams.bottomMargin = SmartUtil.dp2px(8f)

        view.layoutParams = layoutParams
        // Anchors the window to the screen bottom and applies the slide animation style.
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }

    /**
     * Enrollment form: pick a site through the location search, enter name and phone, and submit
     * with a licence group derived from the shown text.
     */
    private fun show3() {
        val carText = userType.car_text

        val dialog = Dialog(this, R.style.BottomDialog1)
        val view = LayoutInflater.from(this).inflate(
            R.layout.buttom_class_details,
            null
        )
        dialog.setContentView(view)
        val names = view.findViewById<EditText>(R.id.names)
        val phone = view.findViewById<EditText>(R.id.phone)
        // Kept in a field so onActivityResult can write the chosen address into this dialog's site
        // view.
        cfdd = view.findViewById(R.id.cfdd)
        val jzlx = view.findViewById<TextView>(R.id.jzlx)
        // When car_text exactly equals one of the four group strings it is shown as is; any other
        // value shows car_text1 instead.
        if ("C1,C2,C3".equals(carText)) {
            jzlx.text = "" + carText
        } else if ("A2,B2,C6".equals(carText)) {
            jzlx.text = "" + carText
        } else if ("A1,A3,B1".equals(carText)) {
            jzlx.text = "" + carText
        } else if("D,E,F".equals(carText)){
            jzlx.text = "" + carText
        } else{
            jzlx.text = "" + userType.car_text1
        }


        val buttonss = view.findViewById<Button>(R.id.buttonss)
        // Location permission is requested first; only when both are granted does the POI search
        // open, and its result returns under request code 1009.
        onClick(cfdd){
            val builder = PermissionX.init(this)
                .permissions(
                    "android.permission.ACCESS_COARSE_LOCATION",

                    "android.permission.ACCESS_FINE_LOCATION",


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
            builder.request { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
                //权限申请结果回调
                //allGranted 允许了所有权限
                if (allGranted) {
                    val intent = Intent(this, SearchPOIActivity::class.java)
                    startActivityForResult(intent, 1009)
                } else {
                    Toast.makeText(this, "定位权限未开启，将无法获取当前位置", Toast.LENGTH_SHORT).show()
                }
            }

        }
        // Checks run in order (address, name, phone), each showing a toast and stopping at the
        // first empty field; the phone is only checked for non-empty.
        onClick(buttonss) {
            if (cfdd.text.isEmpty()){
                ToastUtils.success("请选择地址")
                return@onClick
            }
            if (names.getText().toString().isEmpty()) {
                ToastUtils.success("请输入姓名")
                return@onClick
            }
            if (phone.getText().toString().isEmpty()) {
                ToastUtils.success("请输入正确的手机号")
                return@onClick
            }
            val map = HashMap<String, String>()
            map["siteAddress"] = cfdd.text.toString()

            // The shown text is matched by substring, first match wins: text containing "A1", "A3"
            // or "B1" becomes "A1,A3,B1", e.g. "B1" maps there; anything containing none of the
            // listed codes becomes "D,E,F".
            if (jzlx.text.toString().contains("A1")||jzlx.text.toString().contains("A3")||jzlx.text.toString().contains("B1") ){
                map["cartype"] ="A1,A3,B1"
            }else if(jzlx.text.toString().contains("A2")||jzlx.text.toString().contains("B2")||jzlx.text.toString().contains("C6") ){
                map["cartype"] ="A2,B2,C6"
            }else if(jzlx.text.toString().contains("C1")||jzlx.text.toString().contains("C2")||jzlx.text.toString().contains("C3") ){
                map["cartype"] ="C1,C2,C3"
            }else{
                map["cartype"] = "D,E,F"
            }

            map["name"] = names.getText().toString()
            // Enrollment is tied to result1.id, so the details (or the type 9 record) must be
            // loaded before submitting.
            map["relevanceId"] = "" + result1.id
            map["telphone"] = "" + phone.getText().toString()
            val user = user_2
            map["token"] = "" + user!!.token
            // User type 1 is sent as "2"; every other type, including null, is sent as "3".
            if (user.type == 1) {
                map["type"] = "2"
            } else {
                map["type"] = "3"
            }
            // The dialog closes right after sending; the outcome is reported only by the toast in
            // jiaxiaositeAdd.
            mPresenter.jiaxiaositeAdd(getAES(map))
            dialog.dismiss()
        }

        val layoutParams = view.layoutParams as MarginLayoutParams
        // This sheet spans the full screen width with no side inset, unlike the call dialogs.
        layoutParams.width = resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }

    /**
     * Call dialog built from a split phone list; split always yields at least one element, so
     * list[0] exists even for an empty string.
     */
    private fun show4(list: List<String>) {
        var phone1 = ""
        var phone2 = ""

        phone1 = list[0]
        if (list.size >= 2) {
            phone2 = list[1]
        }

        val dialog = Dialog(this, R.style.BottomDialog)
        val view = LayoutInflater.from(this).inflate(
            R.layout.dialog_content_circle_signup,
            null
        )
        dialog.setContentView(view)
        val phone1Tv = view.findViewById<TextView>(R.id.phone1)
        val phone2Tv = view.findViewById<TextView>(R.id.phone2)
        // This dialog uses a single space after "呼叫", which the click handlers below strip to get
        // the number back.
        phone1Tv.text = "呼叫 $phone1"
        if (phone2.length == 0) {
            phone2Tv.visibility = View.GONE
        } else {
            phone2Tv.visibility = View.VISIBLE
        }

        phone2Tv.text = "呼叫 $phone2"

        val qx = view.findViewById<TextView>(R.id.qx)
        phone1Tv.setOnClickListener {
            // Removes the "呼叫 " prefix from the row text, so "呼叫 X" dials X.
            onCall(phone1Tv.text.toString().replace("呼叫 ", ""))
            dialog.dismiss()
        }
        phone2Tv.setOnClickListener {
            onCall(phone2Tv.text.toString().replace("呼叫 ", ""))
            dialog.dismiss()
        }
        qx.setOnClickListener {
            dialog.dismiss()
        }
        val layoutParams = view.layoutParams as MarginLayoutParams
        layoutParams.width = resources.displayMetrics.widthPixels - SmartUtil.dp2px(16f)
        layoutParams.bottomMargin = SmartUtil.dp2px(8f)
        view.layoutParams = layoutParams
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }

    /**
     * Shared by the three comment dialogs; each one reassigns it, and their click handlers dismiss
     * whatever instance the field holds at that moment.
     */
    private lateinit var dialog: BottomSheetDialog

    /**
     * Set by show3 and written by onActivityResult; reading it before show3 has run is not allowed
     * for a lateinit field.
     */
    lateinit var cfdd: TextView
    /**
     * Set when the comment list loads; showReplyDialog1 reads reply author names from it for the
     * hint.
     */
    private lateinit var commentsList: List<CommentListBean.DataBean>

    /**
     * 评论自己关联信息
     */
    private fun showCommentDialog(toId: String) {
        dialog = BottomSheetDialog(this)
        val root1 = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val mail_send = root1.findViewById<EditText>(R.id.dialog_comment_et)
        val sendBt = root1.findViewById<Button>(R.id.dialog_comment_bt)
        val qx = root1.findViewById<Button>(R.id.qx)
        dialog.setContentView(root1)
        qx.setOnClickListener() {
            dialog.dismiss()
        }
        // After setContentView the layout sits inside the sheet container, whose behavior controls
        // how far the sheet opens.
        val mView = root1.parent as View
        val behavior = BottomSheetBehavior.from(mView)
        // Measuring with 0, 0 (unspecified) gives the layout's natural height, used as peek height
        // so the whole input row shows when the sheet opens.
        root1.measure(0, 0)
        //设置BottomSheetDialog的peek高度
        behavior.setPeekHeight(root1.measuredHeight)
        sendBt.setOnClickListener(View.OnClickListener {
            // Trimming every char up to ' ' drops spaces and control characters, so
            // whitespace-only input counts as empty.
            val string = mail_send.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(string)) {

                dialog.dismiss()
                //添加自己评论
                val item = CommentListBean.DataBean()
                item.name = "" + user_2!!.name
                item.picture = "" + user_2!!.picture
                item.content = "" + string

                val map = HashMap<String, String>()
                //content：评论内容*  token：用户token*  relevanceId：  关联表ID类型*  course：课程类型*
                map["content"] = "" + string//评论内容*
                map["token"] = "" + (user_2!!.token)//用户token
                map["relevanceId"] = "" + toId//关联表ID
                map["course"] = "3"//课程类型*

                LogUtils.e("addComment", JsonUtil.parseMapToJson(HashMap(map).apply { remove("token") }));
                ConmmentPresenter(object : DataCall<String> {
                    override fun fail(code: String?, message: String?) {
                        Toast.makeText(this@DrivingSchoolDetailsActivity, "评论失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun success(data: String?, vararg args: Any?) {
                        // The safe call covers a null result from Gson when data is null; anything
                        // other than code 200 counts as a failure.
                        if (Gson().fromJson(data, JBean::class.java)?.code == 200) {
                            commentExpandAdapter.addTheCommentData(item)
                            Toast.makeText(this@DrivingSchoolDetailsActivity, "评论成功", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@DrivingSchoolDetailsActivity, "评论失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                }).reqeust(getAES(map))
            } else {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show()
            }
        })

        //监听键盘输入（未使用）
        mail_send.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                //内容改变前
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                //内容改变时
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        dialog.show()
    }

    /**
     * 回复父级评论
     */
    private fun showReplyDialog(commentList: List<CommentListBean.DataBean>, position: Int, name: String) {
        dialog = BottomSheetDialog(this)
        val root1 = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val mail_send = root1.findViewById<EditText>(R.id.dialog_comment_et)
        val sendBt = root1.findViewById<Button>(R.id.dialog_comment_bt)
        mail_send.hint = "回复 $name 的评论:"

        val qx = root1.findViewById<Button>(R.id.qx)

        dialog.setContentView(root1)
        qx.setOnClickListener {
            dialog.dismiss()
        }
        sendBt.setOnClickListener((View.OnClickListener {
            val string = mail_send.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(string)) {
                dialog.dismiss()


                val map = HashMap<String, String>()
                //content：评论内容*  token：用户token*  relevanceId：  关联表ID类型*  course：课程类型*
                map["content"] = "" + string//评论内容*
                map["token"] = "" + user_2!!.token//用户token
                map["usertoken"] = commentList[position].token//父级评论者用户token
                map["relevanceId"] = "" +  commentList[position].id//评论ID
                map["course"] = "3"//课程类型*

                // Both tokens are removed from the logged copy; the request still carries them.
                LogUtils.e("addComment", JsonUtil.parseMapToJson(HashMap(map).apply { remove("token"); remove("usertoken") }));
                ConmmentPresenter(object : DataCall<String> {
                    override fun fail(code: String?, message: String?) {
                        Toast.makeText(this@DrivingSchoolDetailsActivity, message ?: "回复失败", Toast.LENGTH_SHORT).show()
                    }


                    // No code check here: any success callback appends the reply locally. The item
                    // is added to the same list object the adapter shows, so setting its fields
                    // after add and then calling notifyDataSetChanged still shows them.
                    override fun success(data: String?, vararg args: Any?) {

                        Toast.makeText(this@DrivingSchoolDetailsActivity, "回复成功", Toast.LENGTH_SHORT).show()

                            val item = CommentListBean.DataBean.ListBean()
                        val replyList =
                            commentList[position].list//取出本条评论以前的所有回复列表
                        replyList.add(item)


                        item.content = "" + string
                        item.name = "" + user_2!!.name  //回复者名字
                        item.picture = "" + user_2!!.picture  //回复者头像

                        commentExpandAdapter.notifyDataSetChanged()

                    }

                }).reqeust(getAES(map))




            } else {
                Toast.makeText(this@DrivingSchoolDetailsActivity, "回复内容不能为空", Toast.LENGTH_SHORT).show()
            }
        }))

        //监听键盘输入（未使用）
        mail_send.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                //内容改变前
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                //内容改变时
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        dialog.show()
    }

    /**
     * 回复子级评论
     */
    private fun showReplyDialog1(groupPosition: Int, childPosition: Int, commentList: List<CommentListBean.DataBean>) {

        dialog = BottomSheetDialog(this)
        val root1 = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val mail_send = root1.findViewById<EditText>(R.id.dialog_comment_et)
        val sendBt = root1.findViewById<Button>(R.id.dialog_comment_bt)
        val qx = root1.findViewById<Button>(R.id.qx)
        mail_send.hint = "回复 " + ""+commentsList[groupPosition].list[childPosition].name + " 的评论:"
        dialog.setContentView(root1)
        qx.setOnClickListener() {
            dialog.dismiss()
        }
        sendBt.setOnClickListener(View.OnClickListener {
            val string = mail_send.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(string)) {
                dialog.dismiss()
                val map = HashMap<String, String>()
                //content：评论内容*  token：用户token*  relevanceId：  关联表ID类型*  course：课程类型*
                map["content"] = "" + string//评论内容*
                map["token"] = "" + user_2!!.token//用户token
                // The addressed person is the child's author, while relevanceId stays the parent
                // comment's id.
                map["usertoken"] = commentList[groupPosition].list[childPosition].token//父级评论者用户token
                map["relevanceId"] = "" + commentList[groupPosition].id//评论ID
                map["course"] = "3"//课程类型*

                LogUtils.e("addComment", JsonUtil.parseMapToJson(HashMap(map).apply { remove("token"); remove("usertoken") }));
                ConmmentPresenter(object : DataCall<String> {
                    override fun fail(code: String?, message: String?) {
                        Toast.makeText(this@DrivingSchoolDetailsActivity, message ?: "回复失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun success(data: String?, vararg args: Any?) {


                        Toast.makeText(
                            this@DrivingSchoolDetailsActivity,
                            "回复成功",
                            Toast.LENGTH_SHORT
                        ).show()

                            val replyList =
                                commentList[groupPosition].list//取出本条评论以前的所有回复列表

                            val item = CommentListBean.DataBean.ListBean()
                            replyList.add(item)

                            item.content = "" + string
                            item.name = "" + user_2!!.name  //回复者名字
                            item.picture = "" + user_2!!.picture  //回复者头像


                            commentExpandAdapter.notifyDataSetChanged()

                    }

                }).reqeust(getAES(map))







            } else {
                Toast.makeText(
                    this@DrivingSchoolDetailsActivity,
                    "回复内容不能为空",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })

        //监听键盘输入（未使用）
        mail_send.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                //内容改变前
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                //内容改变时
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        dialog.show()
    }

    /**
     * RuzhuView callbacks this screen leaves empty; only jiaxiaoDetails, curriculumList and
     * jiaxiaositeAdd change the UI.
     */
    override fun jiaxiaoApply(result: Boolean) {


    }

    override fun jiaxiaoAlter(result: Boolean) {


    }

    /**
     * Fills the screen from the detail result, then starts the course, site-count and comment
     * requests for the same id.
     */
    override fun jiaxiaoDetails(result: JxDetailsBean) {

        result1 = result


        school.text = result.name

        titles_text.text = result.name

        // The id is kept as a view tag; the add-course and add-address actions read it back from
        // there.
        school.setTag(result.id)

        titleview.text = result.name
        // The site name is kept on titleview's tag and passed to AddClassActivity.
        titleview.setTag(result.site)

        jianjie.text = result.details


        // The phone field may hold two numbers joined by ';': "a;b" gives a and b; "a" gives only
        // the first and leaves the second empty.
        val split = result.phone.split(";")
        phoneCallNumber = split[0]
        if (split!!.size>=2){
            phoneCallNumber2 = split[1]
        }

        // Only users whose type is 0 keep the apply button; other logged-in users lose it, and
        // without a login it stays as laid out.
        if (isLogin()) {
            if (user_2!!.type != null && user_2!!.type == 0) {

            } else {
                btn7.visibility = View.GONE
            }
        }
        //头部背景
        if (result.list.isNotEmpty()) {

            Glide.with(this)
                .load(result.list[0].picture)
                .into(image)
        }

        //轮播图
        var banner_list = arrayListOf<String>()
        // Only non-empty picture URLs go to the banner; result1 was just set to result, so both
        // lists have the same size.
        for ( i in 0 until result1.list.size) {
            if (result.list[i].picture!="") {
                banner_list.add(result.list[i].picture)
            }
        }
        // When no usable picture exists, the banner shows the bundled default drawable instead.
        if (banner_list.isEmpty()) {
            val f = ArrayList<Int>()
            f.add(R.drawable.jiaxiao_image)

            banner.setImages(f)
        }else {

            banner.setImagesUrl(banner_list)
        }

        // Courses are requested with type "1"; the site count uses the key "relevance" rather than
        // "relevanceId".
        val map = HashMap<String, String>()
        map["relevanceId"] = "" + result.id
        map["type"] = "1"
        mPresenter.curriculumList(getAES(map))
        val maps = HashMap<String,String >()
        maps["relevance"] = "" + result.id

        addressMapPresenter.reqeust(getAES(maps))

        /**
         * 评价列表
         */
        pinglunList("" + result.id)


    }

    override fun addCurriculum(result: Boolean) {

    }

    override fun peilianApply(result: Boolean) {


    }

    override fun peilianAlter(result: Boolean) {
    }

    override fun peilianDetails(result: JlDetailsBean) {
    }

    override fun jiaolianApply(result: Boolean) {
    }

    override fun jiaolianAlter(result: Boolean) {
    }

    override fun jiaolianDetails(result: JlDetailsBean) {
    }


    override fun selectUsers(result: UserData) {

    }

    override fun selectUser1() {
    }

    /**
     * Shows at most the first three courses: 5 results give items 0, 1 and 2; 0 results hide the
     * list; 1 to 3 results are appended as they are.
     */
    override fun curriculumList(result: ArrayList<BxlbBean>) {
         var  list=arrayListOf<BxlbBean>()
        recyclerview1.visibility=View.VISIBLE
      if (result.size>3){
          for (i in 0 .. result.size-1){
              if (i<3){
                  list.add(result[i])
              }

          }

          adapter.appendList(list)
      }else if (result.size==0){
          recyclerview1.visibility=View.GONE
      } else{
          adapter.appendList(result)
      }

    }

    /**
     * EventBus delivers on the main thread; the plain string "login" opens the login sheet, and
     * any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getData(string:String){
        if (string.equals("login")){
            inlogin()
        }
    }

    /**
     * Reports the enrollment submitted from show3.
     */
    override fun jiaxiaositeAdd(result: Boolean) {
        if (result) {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Dagger injects mPresenter, and the view is attached right after; both must happen before any
     * mPresenter call.
     */
    override fun injectComponent() {
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build()
            .inject(this)
        mPresenter.setMView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_driving_school_details
    }

    /**
     * Reads the extras, starts loading, creates the site-count presenter, picks the layout for the
     * launch type and wires every click and the scroll fade.
     */
    override fun initViews() {

        initTitleBar(this, false, "")
        showContentView()
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        getFullInstance().fullScreen(this, true, resources.getColor(R.color.transparent))
        type = intent.getIntExtra("type", 0)
        adds = intent.getIntExtra("add", 0)

        val userToke = intent.getStringExtra("userToken")
        if (userToke != null) {
            userToken = userToke
        }

        // Type 9 sends no detail request; its data comes from the JSON parsed below.
        if (type != 9){
            initData()
        }


        if (adds == 1) {
            pj.visibility = View.GONE
        }
        // Site-count callback: the count goes into the text and also onto changdi's tag, which the
        // map button reads, where 0 means no sites.
        addressMapPresenter = AddressMapPresenter(object : DataCall<String>{
             override fun success(data: String?, vararg args: Any?) {

                val bean = Gson().fromJson<MapAddressBean>(data, MapAddressBean::class.java)

                 changdi.text = "共有"+bean.data.size+"个场地"
                 changdi.tag =bean.data.size

            }

            override fun fail(code: String?, message: String?) {


            }

        })

        if (type == 0) {
            line1.visibility = View.VISIBLE
            add.visibility = View.VISIBLE
            line3.visibility = View.GONE
        } else if (type == 9) {
            //陪练
         peilianBean = Gson().fromJson<JxDetailsBean>(userToken, JxDetailsBean::class.java)
            result1=peilianBean


            //头部背景
            val bann = ArrayList<Int>()
            bann.add(R.drawable.ic_banner1)
            banner.setImages(bann)
            // This record shows fixed unverified labels and a one-site count, and changdi's tag is
            // left unset on this path.
            releat.visibility = View.GONE
            sfrz.text = "身份未认证"
            sqrz.text = "授权未认证"
            zzrz.text = "营业执照未认证"
            changdi.text = "共有1个场地"
            line5.visibility = View.VISIBLE
            school.text = peilianBean.name
            pinglunList("" + peilianBean.id)
            if (isLogin()) {
                if (user_2!!.type != null && user_2!!.type == 0) {

                } else {
                    btn7.visibility = View.GONE
                }
            }

        } else {
            line3.visibility = View.VISIBLE
            line1.visibility = View.GONE
            add.visibility = View.GONE
        }




        onClick<ImageView>(backs) {
            //返回
            finish()
        }



        // The toolbar background and title start fully transparent; the scroll listener fades them
        // in.
        toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255))
        titleview.setTextColor(Color.argb(0, 51, 51, 51))

        // The fade runs over the header height minus the action bar height.
        val headerHeight = resources.getDimension(R.dimen.dp_280)
        val minHeaderHeight = resources.getDimension(R.dimen.abc_action_bar_default_height_material)
        // Type 9 dials numbers from the passed record, with a toast when its phone is empty; other
        // types use the numbers split in jiaxiaoDetails.
        onClick<ImageView>(call_phone) {
            if (type == 9) {
                val split: List<String> = peilianBean.phone.split(";")
               if (peilianBean.phone.length>0){
                   show4(split)
               }else{
                   ToastUtils.success("暂无联系电话")
               }


            }else{
                show2()
            }

        }
        // onClickLogin wraps the form so enrollment goes through the login check first.
        onClickLogin<Button>(btn2) {
            show3()
        }
        // Opens the application screen with type 1 and the raw userToken as "msg".
        onClickLogin<Button>(btn7){

                ARouter.getInstance().build("/User/DrivingSchoolApplicationActivity")
                    .withInt("type", 1)
                    .withString("msg",userToken).navigation()


        }

        // Reads peilianBean, which only the type 9 branch assigns.
        onClick<Button>(btn6) {
            val split: List<String> = peilianBean.phone.split(";")
            if (peilianBean.phone.length>0){
                show4(split)
            }else{
                ToastUtils.success("暂无联系电话")
            }
        }


        // offset = 1 - max((distance - scrollY) / distance, 0): 0 at the top, rising to 1 at
        // scrollY = distance and held there. E.g. distance 672px and scrollY 336 give 0.5, so
        // alpha = 127.
        scrollView.setOnScrollChangedListener { view, x, y, oldX, oldY ->
            val distance = (headerHeight - minHeaderHeight).toFloat()
            val dis = distance - view.scrollY
            //dis section is 0 - distance
            var offset = 1 - max(dis / distance, 0.0f)
            LogUtils.e("offset", "" + offset)
            val alpha: Int
            when {
                // At the top (or on over-scroll, where offset goes negative) the back icon is
                // solid white over a clear bar.
                offset <= 0 -> {
                    alpha = 0
                    findViewById<ImageView>(R.id.backs).setColorFilter(Color.argb(255, 255, 255, 255))
                    findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    findViewById<TextView>(R.id.titleview).setTextColor(Color.argb(alpha, 51, 51, 51))
                }
                else -> {
                    // Once scrolled, the back icon turns dark grey and the bar and title take the
                    // same alpha.
                    alpha = (255.0f * offset).toInt()
                    findViewById<ImageView>(R.id.backs).setColorFilter(Color.argb(alpha, 51, 51, 51))
                    findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    findViewById<TextView>(R.id.titleview).setTextColor(Color.argb(alpha, 51, 51, 51))
                }
            }
        }
        // Requires jiaxiaoDetails to have set school's tag, which is parsed back to an Int id
        // here.
        onClick<TextView>(add) {
            val intent = Intent(this, AddClassActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("id", Integer.valueOf(school.tag.toString().trim()).toInt())
            intent.putExtra("titleview", titleview.tag.toString().trim())

            startActivity(intent)
        }

        // Passes result1's fields to the info screen; "type" tells it whether a JSON picture list
        // is attached.
        onClick<Button>(buttons1) {
            val intent = Intent(this, InformeationActivity::class.java)
            intent.putExtra("id", result1.id)
            intent.putExtra("province", result1.province.toString())
            intent.putExtra("city", result1.city.toString())
            intent.putExtra("district", result1.district.toString())
            intent.putExtra("site", result1.siteName.toString())
            intent.putExtra("latitude", result1.latitude.toString())
            intent.putExtra("longitude", result1.longitude.toString())
            intent.putExtra("details", result1.details.toString())
            intent.putExtra("equipment", result1.equipment.toString())
            intent.putExtra("jiaolian", result1.jiaolian)
            intent.putExtra("place", result1.place)
            intent.putExtra("shuttle", result1.shuttle)
            intent.putExtra("vehicle", result1.vehicle)
            if (result1.list.isNotEmpty()) {
                intent.putExtra("picture", Gson().toJson(result1.list))
                intent.putExtra("type", true)
            }else{
                intent.putExtra("type", false)
            }
            startActivity(intent)
        }
        // Type 9 stores result1 as JSON in userType and opens the map screen. With adds 0, a site
        // count of 0 shows a toast, otherwise the list opens with type 1. Any other adds value
        // opens the add-address screen for 0 sites, otherwise the list with the current type.
        onClick<TextView>(check) {
            if (type == 9) {
                val json = Gson().toJson(result1)
                userType.address_json = json
                ARouter.getInstance().build("/SigNup/SignUpMapsActivity").navigation()
            } else if (adds == 0) {


                if (changdi.tag ==  0) {
                    //无地址
                    ToastUtils.success("暂无地址")
                } else {
                    val intent = Intent(this@DrivingSchoolDetailsActivity, MapListActivity::class.java)
                    intent.putExtra("id", "" + result1.id)
                    intent.putExtra("adds", adds)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                }

            } else {


                if (changdi.tag ==  0) {
                    //无地址
                    ARouter.getInstance().build("/User/AddressAddActivity")
                        .withString("id"
                            , school.getTag().toString())
                        .navigation()

                } else {
                    val intent = Intent(this@DrivingSchoolDetailsActivity, MapListActivity::class.java)
                    intent.putExtra("id", "" + result1.id)
                    intent.putExtra("adds", adds)
                    intent.putExtra("type", type)
                    startActivity(intent)
                }
            }
        }


        // Courses go into a list whose layout manager refuses vertical scrolling, so the list sits
        // inside the outer scroll view and moves with it.
        adapter = BxlbItemAdapter(this, R.layout.bxlb_item)

        val layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }
        recyclerview1.layoutManager =layoutManager
        recyclerview1.adapter = adapter

        // A tapped course opens its details, with the school's first phone number passed along.
        adapter.setListener { _, msg, _, _ ->
            val intent = Intent(this@DrivingSchoolDetailsActivity, ClassDetailsActivity::class.java)
            intent.putExtra("msg", msg)
            intent.putExtra("phone", phoneCallNumber)
            startActivity(intent)
        }

        // Opens the full comment page for the same record with course "3", the course type every
        // comment call here uses.
        onClick<TextView>(textpinglun){
            var intent = Intent(this@DrivingSchoolDetailsActivity, PinlunActivity::class.java)
            if (type == 9) {
                intent.putExtra("relevanceId", "" +  peilianBean.id)
            }else{
                intent.putExtra("relevanceId", "" + result1.id)
            }

            intent.putExtra("course", "3")
            startActivity(intent)
        }
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    /**
     * Request 1009 comes from the location search opened in show3; only the returned address is
     * shown in that form's site field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1009) {
            if (data!!.getBooleanExtra("isdata", false)) {
                val latiude = data.getDoubleExtra("latitude", 0.0)
                val longitudes = data.getDoubleExtra("longitude", 0.0)
                val itemTitle = data.getStringExtra("itemTitle")
                val address = data.getStringExtra("address")
                cfdd.text = address

            } else {
                ToastUtils.success("未选择")
            }
        }
    }

    override fun onDestroy() {

        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returning to the screen reloads the details (except for type 9), which reruns all follow-up
     * requests.
     */
    override fun onRestart() {
        super.onRestart()
        if (type != 9){
            initData()
        }

    }


    /**
     * Loads only the first page of ten comments for this record; on code 200 the list is stored
     * and the tree is rebuilt, and failures leave the current view unchanged.
     */
    fun pinglunList(id:String){
        val map = HashMap<String, String>()

        map["relevanceId"] = id+""//关联ID
        map["course"] = "3"//课程类型*
        map["page"] =1.toString()//页码
        map["pageSize"] = "10"  //每页多少条评论 *

        ConmmentListPresenter(object : DataCall<String> {

            override fun success(data: String?, vararg args: Any) {
                LogUtils.elong("sssssss",data);
                val gson = Gson()
                val parseData: CommentListBean = gson.fromJson(data, CommentListBean::class.java)
                val code = parseData.code
                if (code == 200) {
                  commentsList = parseData.getData()

                    initExpandableListView(parseData.getData());
                }
            }
            override fun fail(code: String, message: String) {


            }

        }).reqeust(getAES(map))
    }

}

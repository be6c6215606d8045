/*
 * Shows the detail screen for one record looked up by the intent's token, and lets the user call,
 * locate, comment on and sign up for it. initViews logs a statistics event, wires the click
 * handlers and the two nested lists, and requests the linked addresses, then calls initDate.
 * initDate loads the record into data1; only after that succeeds does it ask the injected
 * presenter for courses, which come back through curriculumList, and request the first page of
 * comments. Click handlers check data1, state or user_2 first, because those are filled
 * asynchronously or depend on sign-in. show3 stores its address view in cfdd so that
 * onActivityResult can write the place picked under request code 1009.
 */
package com.example.module_signup.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.ext.onClick
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_signup.R
import com.example.module_signup.bean.JiaolianBean
import com.example.module_signup.bean.JiaxiaoBean
import com.example.module_signup.bean.PeilianBean
import com.example.module_signup.bean.PeiliansBean
import com.example.module_signup.injection.component.DaggerSignComponent
import com.example.module_signup.injection.module.SignModule
import com.example.module_signup.injection.presenter.SignPresenter
import com.example.module_signup.injection.view.SignView
import com.example.module_user.activity.ClassDetailsActivity
import com.example.module_user.bean.BxlbBean
import com.example.provider.activity.FullSheetDialogFragment
import com.example.provider.activity.PinlunActivity
import com.example.provider.activity.SearchPOIActivity
import com.example.provider.adapter.CommentExpandAdapter11
import com.example.provider.bean.CommentListBean
import com.example.provider.bean.JBean
import com.example.provider.bean.MapAddressBean
import com.example.provider.presenter.AddressMapPresenter
import com.example.provider.presenter.ConmmentListPresenter
import com.example.provider.presenter.ConmmentPresenter
import com.example.provider.presenter.LikePresenter
import com.example.provider.presenter.PeilianDetailsPresenter
import com.example.provider.presenter.StatisticalDataPresenter
import com.example.provider.utils.CommentExpandableListView
import com.example.provider.utils.DataCall
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX
import com.scwang.smart.refresh.layout.util.SmartUtil

/**
 * Acts as the SignView for the injected SignPresenter; of the view callbacks, only jiaxiaoluru and
 * curriculumList do any work here.
 */
class PeilianActivity : BaseMvpActivity<SignPresenter>(), SignView {

    /**
     * Set from the launching intent in initViews and sent as userToken by initDate; it stays empty
     * until initViews runs.
     */
    var token = ""
    /**
     * Address view of the latest sign-up sheet, assigned in show3; as a lateinit, it must be set
     * before onActivityResult writes a picked place into it.
     */
    lateinit var cfdd: TextView
    /**
     * Holds whichever comment or reply sheet was built last; each show method replaces it, and the
     * cancel and send handlers dismiss through this field.
     */
    private lateinit var dialog: BottomSheetDialog
    /**
     * Built in initExpandableListView; showCommentDialog appends to it after a successful post, so
     * the list must be set up first.
     */
    lateinit var commentExpandAdapter: CommentExpandAdapter11
    /**
     * Read only by showReplyDialog1 for its hint text; it must hold the comment list before a
     * child row is clicked.
     */
    lateinit var commentsList: List<CommentListBean.DataBean>
    /**
     * Detail record from the last successful initDate response; handlers test isInitialized
     * because it stays unset until that response arrives.
     */
    lateinit var data1: PeiliansBean.DataBean
    /**
     * True after the detail request succeeds and false after it fails; the comment-page link opens
     * only while it is true.
     */
    var state = false
    override fun getLayoutId(): Int {
        return R.layout.activity_peilian
    }


    /**
     * Course list adapter; curriculumList gives it at most three items per call.
     */
    lateinit var adapter: RBaseAdapter<BxlbBean>
    /**
     * Address list adapter, filled from the AddressMapPresenter response in initViews.
     */
    lateinit var adapter2: RBaseAdapter<MapAddressBean.DataBean>
    /**
     * Runs the setup in order: title and content view, statistics event, click handlers, list
     * layouts and adapters, the address request, and finally initDate. The relevance extra must be
     * present, or the !! further down throws.
     */
    override fun initViews() {
        initTitleBar(this,true,"陪练详情")
        showContentView()
        // When the extra is missing, calling toString on the null result gives the text null
        // rather than an empty string.
        token = intent.getStringExtra("token").toString()
        val relevance = intent.getStringExtra("relevance")
        // Statistics payload; token and the vip flag are added only for a signed-in user, and the
        // flag takes one value when user_2.vip is non-null and the other when it is null.
        var map = HashMap<String, String>()
        map["typeName"] = "陪练详情"
        map["type"] = "10"
        map["deviceType"] = "Android"
        if (isLogin()){
            map["token"] = user_2!!.token.toString()
            map["isVip"] = if(user_2!!.vip!=null){"是"}else{"否"}
        }
        // The map becomes JSON and is encrypted with AesUtils before sending; StatisticalCallback
        // receives the result.
        StatisticalDataPresenter(StatisticalCallback()).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))


        findViewById<Button>(R.id.buttons1).onClick {
            // The button does nothing until the detail record has loaded.
            if (!::data1.isInitialized) return@onClick
            show3()
        }
        findViewById<TextView>(R.id.textpinglun).onClick {
            // Opens the comment page for this record with course 5, but only after the detail
            // request has succeeded; otherwise a toast is shown.
            if (state){
                val intent = Intent(this, PinlunActivity::class.java)
                intent.putExtra("relevanceId",data1.id.toString())
                intent.putExtra("course","5")
                startActivity(intent)
            }else{
                ToastUtils.success("请求失败")
            }
        }
        findViewById<ImageView>(R.id.call_phone).onClick {
            // Numbers are stored separated by semicolons; for example 111;222 splits into two
            // entries, and show4 offers at most the first two.
            if (::data1.isInitialized && data1.phone.isNotEmpty()){
                val split = data1.phone.split(";")
                show4(split)
            }else{
                ToastUtils.success("暂无联系电话")
            }

        }
        findViewById<TextView>(R.id.address).onClick {
            // The whole record is serialized so the map route can read it from
            // userType.address_json; both coordinates must be non-empty before it navigates.
            var address = if (::data1.isInitialized) Gson().toJson(data1) else ""
            if (!::data1.isInitialized || data1.latitude.isNullOrEmpty() || data1.longitude.isNullOrEmpty()){
                ToastUtils.success("暂无地址信息")
            }else{
                // The JSON is stored before navigating because this route passes no extras.
                userType.address_json = address
                ARouter.getInstance().build("/SigNup/SignUpMapsActivity").navigation()
            }

        }

        //课程推荐
        findViewById<RecyclerView>(R.id.recyclerview1).layoutManager = object : LinearLayoutManager(this) {
            // Returning false stops the list from scrolling vertically on its own.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        //优选车队
        findViewById<RecyclerView>(R.id.recyclerview2).layoutManager = object : LinearLayoutManager(this) {
            // Same non-scrolling layout manager, here for the address list.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        adapter = BxlbItemAdapter(this, R.layout.bxlb_item)
        // Address rows reuse the cd_item layout with the delete control hidden and ck shown; a
        // click stores that row's JSON and opens the map route with the relevance extra.
        adapter2 = object : RBaseAdapter<MapAddressBean.DataBean>(this, R.layout.cd_item){
            override fun convert(holder: RViewHolder, item: MapAddressBean.DataBean, position: Int) {
                var ck = holder.getView<TextView>(R.id.ck)
                holder.getView<TextView>(R.id.delete).visibility = View.GONE
                ck.visibility = View.VISIBLE
                holder.setText(R.id.title_text,""+item.name)
                holder.setText(R.id.prices,""+item.site)
                // Reads the first picture, so each address item needs at least one entry in its
                // list.
                holder.setImage(this@PeilianActivity,R.id.image,item.list[0].picture,false)
                Gson().toJson(item)
                holder.itemView.onClick {
                    userType.address_json = Gson().toJson(item)
                    ARouter.getInstance().build("/SigNup/SignUpMapsActivity").withString("relevance",relevance).navigation()
                }
            }

        }

        findViewById<RecyclerView>(R.id.recyclerview1).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerview2).adapter = adapter2

        // Only the second listener argument is forwarded, as the msg extra; the phone extra is
        // always sent empty.
        adapter.setListener { s, s1, s2, s3 ->
          var intent = Intent(this,ClassDetailsActivity::class.java)
            intent.putExtra("msg",s1)
            intent.putExtra("phone","")
            startActivity(intent)
        }

        //联系地址
        var jx_add = HashMap<String,String>()
        // The relevance extra chooses which addresses are requested.
        jx_add["relevance"] = relevance!!
        // Results are appended to adapter2 rather than replacing its contents; a failure is
        // ignored, and the list stays as it was.
        AddressMapPresenter(object :DataCall<String>{
            override fun success(data: String?, vararg args: Any?) {
                val dataBean = Gson().fromJson(data, MapAddressBean::class.java)
                adapter2.appendList(dataBean.data)
            }

            override fun fail(code: String?, message: String?) {
            }

        }).reqeust(getAES(jx_add))

        // Details load last, after both adapters exist, because the callbacks started from there
        // feed them.
        initDate()
    }

    /**
     * Fetches the detail record by userToken. On success it fills data1, sets state, draws the
     * header, and only then starts the course and comment requests, because both need data1.id. It
     * is called from initViews and again from onRestart.
     */
    private fun initDate() {
        var map = HashMap<String,String>()
        map["userToken"] = token
        PeilianDetailsPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any?) {
                LogUtils.e("peilianDetails",data!!)
                state = true
                var fromJson = Gson().fromJson(data, PeiliansBean::class.java)
                data1 = fromJson.data
                // The header image is a fixed drawable cropped to a circle, not a picture from the
                // response.
                Glide.with(this@PeilianActivity)
                    .load(resources.getDrawable(R.drawable.car_big_bg))
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(findViewById<ImageView>(R.id.image))
                findViewById<TextView>(R.id.name).text = data1.name
                findViewById<TextView>(R.id.jx).text = data1.school
                findViewById<TextView>(R.id.address).text = data1.site
                findViewById<TextView>(R.id.jianjie).text = data1.introduce



                //课程列表
                var courseMap = HashMap<String,String>()
                // Type 2 plus the record id selects the courses; the answer comes back through
                // curriculumList on this activity.
                courseMap["relevanceId"] = data1.id.toString()
                courseMap["type"] = "2"
                mPresenter.curriculumList(getAES(courseMap))
                //评论列表
                var conmmentMap = HashMap<String,String>()
                // Asks for page 1 with up to 10 comments under course 5 for the same id;
                // CommentListCallback receives the response.
                conmmentMap["relevanceId"] = data1.id.toString()
                conmmentMap["course"] = "5"
                conmmentMap["page"] = "1"
                conmmentMap["pageSize"] = "10"
                ConmmentListPresenter(CommentListCallback(this@PeilianActivity)).reqeust(getAES(conmmentMap))
            }

            override fun fail(code: String?, message: String?) {
                // A failure only clears state; fields filled by an earlier success stay on screen.
                state = false
            }


        }).reqeust(getAES(map))
    }

    /**
     * Binds the comments to the expandable list and expands every group so that replies show at
     * once. The like, group-click and child-click handlers index commentList by position, so they
     * rely on the adapter keeping the same order.
     */
    fun initExpandableListView(commentList: List<CommentListBean.DataBean>) {
        // A null group indicator removes the default expand arrow.
        findViewById<CommentExpandableListView>(R.id.expandableListView).setGroupIndicator(null)
        commentExpandAdapter = CommentExpandAdapter11(this,commentList)
        findViewById<CommentExpandableListView>(R.id.expandableListView).setAdapter(commentExpandAdapter)
        // With three comments this expands groups 0, 1 and 2, so every reply row is visible.
        for (i in commentList.indices){
            findViewById<CommentExpandableListView>(R.id.expandableListView).expandGroup(i)
        }
        // position indexes commentList to find the liked comment's id; a signed-out user gets the
        // login sheet instead.
        commentExpandAdapter.setItemOnClickInterface{isdata, position ->
            if (user_2!=null){
                var map = HashMap<String,String>()
                map["id"] = "" + commentList[position].id
                map["token"] = "" + user_2!!.token

                LikePresenter(object : DataCall<String> {
                    override fun fail(code: String, message: String) {
                        Toast.makeText(this@PeilianActivity, message, Toast.LENGTH_SHORT).show()
                    }

                    override fun success(data: String?, vararg args: Any?) {
                        LogUtils.e("likepresenter", data!!)
                        Gson().fromJson(data, JBean::class.java).code
                    }

                }).reqeust(getAES(map))
            }else{
                inlogin()
            }

        }

        //点击评论  回复
        findViewById<CommentExpandableListView>(R.id.expandableListView).setOnGroupClickListener { parent, v, groupPosition, id ->
            parent.isGroupExpanded(groupPosition)
            // Tapping a top-level comment opens a reply to that comment for a signed-in user.
            if (isLogin()) {
                val name = commentList[groupPosition].name
                showReplyDialog(commentList, groupPosition, name)
            } else {
                inlogin()
            }
            // Returning true marks the click as handled, so the list does not toggle the group
            // when it is tapped.
            true
        }
        //展开评论
      findViewById<CommentExpandableListView>(R.id.expandableListView).setOnGroupExpandListener {

        }
        //点击评论回复
        findViewById<CommentExpandableListView>(R.id.expandableListView).setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            if (isLogin()) {
                // Tapping a reply opens a reply to that reply within the same group.
                showReplyDialog1(groupPosition, childPosition, commentList)
            } else {
                inlogin()
            }
            // Returning false leaves the click to the list's default handling.
            false
        }


    }

    /**
     * Shows the full-screen login sheet under the tag dialog; the listener set after show receives
     * four values but does nothing with them.
     */
    private fun inlogin() {
        val dialogFragment = FullSheetDialogFragment(this)
        dialogFragment.show(supportFragmentManager, "dialog")
        dialogFragment.listener = { login, mEdUsername, password, registerAccount ->

        }
    }

    /**
     * Signed in means user_2 is non-null; every comment and like path checks this first.
     */
    private fun isLogin() = user_2 != null

    /**
     * Builds a bottom dialog with one or two call rows from the split numbers. Tapping a row
     * strips the label prefix to recover the number and opens the dialer.
     */
    private fun show4(split: List<String>) {
        // split always has at least one entry, since String.split never returns an empty list.
        var phone1 = split[0]
        var phone2 = ""
        if (split.size>=2){
            phone2 = split[1]
        }
        val dialog = Dialog(this, com.example.module_user.R.style.BottomDialog)
        val contentView =
            LayoutInflater.from(this).inflate(com.example.module_user.R.layout.dialog_content_circle_signup, null)
        dialog.setContentView(contentView)

        var mTvPhoto = contentView.findViewById<TextView>(com.example.module_user.R.id.phone1)
        var mTvGet = contentView.findViewById<TextView>(com.example.module_user.R.id.phone2)
        mTvPhoto.text = "呼叫 $phone1"
        // With a single number, phone2 stays empty and the second row is hidden.
        if (phone2.isEmpty()){
            mTvGet.visibility = View.GONE
        }else{
            mTvGet.visibility = View.VISIBLE
        }
        mTvGet.text ="呼叫 $phone2"
        var mTvCancel = contentView.findViewById<TextView>(com.example.module_user.R.id.qx)
        mTvPhoto.setOnClickListener {
            // The number is taken back from the label, so this prefix must match the one used when
            // the text was set.
            var text_phone = mTvPhoto.text.toString().replace("呼叫 ","")
            onCall(text_phone)
            dialog.dismiss()
        }
        mTvGet.setOnClickListener {
            var text_phone = mTvGet.text.toString().replace("呼叫 ","")
            onCall(text_phone)
            dialog.dismiss()
        }
        //取消
        mTvCancel.setOnClickListener {
            dialog.dismiss()
        }
        val layoutParams =
            contentView.layoutParams as ViewGroup.MarginLayoutParams
        // Width is the screen width less 16dp; on a 1080 px screen where 16dp is 48 px, that gives
        // 1032 px, plus an 8dp bottom margin.
        layoutParams.width = resources.displayMetrics.widthPixels - SmartUtil.dp2px(16F)
        layoutParams.bottomMargin = SmartUtil.dp2px(8F)
        contentView.layoutParams = layoutParams
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(com.example.module_user.R.style.BottomDialog_Animation)
        dialog.show()
    }
    /**
     * The DIAL action opens the dialer with the number filled in but does not place the call, so
     * no call permission is needed.
     */
    private fun onCall(text_phone: String) {
        val phoneIntent = Intent(
            "android.intent.action.DIAL",
            Uri.parse("tel:$text_phone")
        )
        startActivity(phoneIntent)
    }

    /**
     * Builds the sign-up bottom sheet. It fills the car-type text from userType.car_text and keeps
     * the address view in cfdd. That view asks for location permission and then opens
     * SearchPOIActivity. The name, phone, car type and dialog go to Show3Click for the submit
     * button.
     */
    private fun show3() {
        val car_text = userType.car_text
        val dialog = Dialog(this, R.style.BottomDialog1)
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.buttom_class_details, null)
        dialog.setContentView(contentView)
        var names = contentView.findViewById<EditText>(R.id.names)
        var phone = contentView.findViewById<EditText>(R.id.phone)
        var cfdd = contentView.findViewById<TextView>(R.id.cfdd)
        // Keeps the view so onActivityResult can fill in the chosen place.
        this.cfdd = cfdd
        var jzlx = contentView.findViewById<TextView>(R.id.jzlx)
        jzlx .text = ""+car_text
        var buttons = contentView.findViewById<Button>(R.id.buttonss)
        cfdd.onClick Click@{
            // Both coarse and fine location are requested; denied permissions first get a reason
            // dialog, and permanently denied ones get a dialog pointing to settings.
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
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
                        // Request code 1009 is the value onActivityResult checks for.
                        startActivityForResult(Intent(this, SearchPOIActivity::class.java), 1009)
                    } else {
                        Toast.makeText(
                            this,
                            "定位权限未开启，将无法获取当前位置",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
        buttons.onClick(Show3Click(names,phone,this,jzlx,dialog))


        val layoutParams =
            contentView.layoutParams as ViewGroup.MarginLayoutParams
        // This sheet spans the full screen width, unlike the call dialog, which is 16dp narrower.
        layoutParams.width = resources.displayMetrics.widthPixels
        contentView.layoutParams = layoutParams
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }

    override fun initView() {

    }

    /**
     * Dagger fills mPresenter, and setMView then registers this activity as its SignView; setMView
     * must come after inject because mPresenter is unset before it.
     */
    override fun injectComponent() {
        DaggerSignComponent.builder()
            .activityComponent(activityComponent)
            .signModule(SignModule())
            .build()
            .inject(this)
        mPresenter.setMView(this)
    }

    /**
     * Outcome of the presenter's submission; true and false each show their own toast.
     */
    override fun jiaxiaoluru(result: Boolean) {
        if (result) {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun jiaxiaoList(result: ArrayList<JiaxiaoBean>) {

    }


    override fun peilianList(result: ArrayList<PeilianBean>) {

    }

    override fun jiaolianList(result: ArrayList<JiaolianBean>) {


    }

    /**
     * Shows at most the first three courses: 5 results add indices 0, 1 and 2; 0 results hide the
     * list; 1 to 3 results are added as they are. Items are appended, so each call adds to what
     * the adapter already holds.
     */
    override fun curriculumList(result: ArrayList<BxlbBean>) {
        var list1 = ArrayList<BxlbBean>()
        findViewById<RecyclerView>(R.id.recyclerview1).visibility = View.VISIBLE
        if (result.size > 3) {
            for (i in 0..result.lastIndex) {
                if (i < 3) {
                    list1.add(result[i])
                }
            }
            adapter.appendList(list1)
        } else if (result.size == 0) {
            findViewById<RecyclerView>(R.id.recyclerview1).visibility = View.GONE
        } else {
            adapter.appendList(result)
        }
    }

    override fun onNetChange(netWorkState: Boolean) {

    }

    /**
     * Top-level comment sheet. On send it posts the trimmed text under course 5. If the response
     * code is 200, it adds a local entry built from the signed-in user's name and picture to
     * commentExpandAdapter.
     */
    private fun showCommentDialog(peilianId: String) {
        dialog = BottomSheetDialog(this)
        val commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val commentText = commentView.findViewById<EditText>(R.id.dialog_comment_et)
        val bottomView = commentView.findViewById<Button>(R.id.dialog_comment_bt)
        val qx = commentView.findViewById<Button>(R.id.qx)
        dialog.setContentView(commentView)
        qx.setOnClickListener {
            dialog.dismiss()
        }
        //设置高度 弹出键盘时 dialog自适应高度
        val parent = commentView.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        // measure(0, 0) passes unspecified specs, so measuredHeight is the layout's natural
        // height, which becomes the sheet's initial height.
        commentView.measure(0, 0)

        behavior.peekHeight = commentView.measuredHeight //初始弹窗高度即为布局高度
        bottomView.setOnClickListener {
            //发布评论
            val commentContent = commentText.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(commentContent)) {
                // The sheet closes before the request goes out; the result is reported only by
                // toast.
                dialog.dismiss()
                //逻辑处理
                var commentBean = CommentListBean.DataBean()
                commentBean.name = "" + user_2!!.name
                commentBean.picture = "" + user_2!!.picture
                commentBean.content = "" + commentContent
                //评论的一系列网络请求
                var map = HashMap<String, String>()
                map["content"] = commentContent
                map["token"] = user_2!!.token.toString()
                map["relevanceId"] = "" + peilianId
                map["course"] = "5"
                // the log leaves out the user token
                val logMap = HashMap(map)
                logMap.remove("token")
                var json = JsonUtil.parseMapToJson(logMap)
                LogUtils.e("addComment", json)
                ConmmentPresenter(object : DataCall<String> {
                    override fun success(data: String?, vararg args: Any?) {
                        // If parsing yields null, ?. makes the comparison false and the failure
                        // toast shows.
                        if (Gson().fromJson(data, JBean::class.java)?.code == 200) {
                            commentExpandAdapter.addTheCommentData(commentBean)
                            Toast.makeText(this@PeilianActivity, "评论成功", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@PeilianActivity, "评论失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun fail(code: String?, message: String?) {
                        Toast.makeText(this@PeilianActivity, "评论失败", Toast.LENGTH_SHORT).show()
                    }

                }).reqeust(getAES(map))
            } else {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show()
            }
        }

        commentText.addTextChangedListener(CommentTextWatcher())
        dialog.show()
    }

    /**
     * Reply sheet for a top-level comment. The hint names its author. The request sends the
     * comment's id as relevanceId and its author's token as usertoken.
     */
    private fun showReplyDialog(
        commentList: List<CommentListBean.DataBean>,
        groupPosition: Int,
        name: String
    ) {
        dialog = BottomSheetDialog(this)
        val commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val commentText = commentView.findViewById<EditText>(R.id.dialog_comment_et)
        val bottomView = commentView.findViewById<Button>(R.id.dialog_comment_bt)
        commentText.hint = "回复" + " " + name + " " + "的评论:"
        val qx = commentView.findViewById<Button>(R.id.qx)
        dialog.setContentView(commentView)
        qx.setOnClickListener {
            dialog.dismiss()
        }


        bottomView.setOnClickListener {
            //发布评论回复
            val replyContent = commentText.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(replyContent)) {
                dialog.dismiss()
                //评论的一系列网络请求
                var map = HashMap<String, String>()
                map["content"] = replyContent
                map["token"] = user_2!!.token.toString()
                // usertoken identifies the author being replied to, while token identifies the
                // signed-in replier.
                map["usertoken"] = commentList[groupPosition].token
                map["relevanceId"] = "" + commentList[groupPosition].id
                map["course"] = "5"
                // the log leaves out the user tokens
                val logMap = HashMap(map)
                // Both tokens are removed from the logged copy only; the map that is sent keeps
                // them.
                logMap.remove("token")
                logMap.remove("usertoken")
                var json = JsonUtil.parseMapToJson(logMap)
                LogUtils.e("addComment", json)
                ConmmentPresenter(ReplyCallback(replyContent,this,commentList,groupPosition)).reqeust(getAES(map))



            } else {
                Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show()
            }
        }

        commentText.addTextChangedListener(ReplyTextWatcher())
        dialog.show()
    }

    /**
     * Reply sheet for a reply inside a group. usertoken is that reply's author, while relevanceId
     * is still the parent comment's id.
     */
    private fun showReplyDialog1(
        groupPosition: Int,
        childPosition: Int,
        commentList: List<CommentListBean.DataBean>
    ) {
        dialog = BottomSheetDialog(this)
        val commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val commentText = commentView.findViewById<EditText>(R.id.dialog_comment_et)
        val bottomView = commentView.findViewById<Button>(R.id.dialog_comment_bt)
        val qx = commentView.findViewById<Button>(R.id.qx)
        // The hint reads the commentsList field, which must already hold the list when a child is
        // clicked.
        commentText.hint = "回复" + " " + commentsList[groupPosition].list[childPosition].name + " " + "的评论:"
        dialog.setContentView(commentView)
        qx.setOnClickListener {
            dialog.dismiss()
        }
        bottomView.setOnClickListener {
            //发布评论回复
            val replyContent = commentText.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(replyContent)) {
                dialog.dismiss()
                //评论的一系列网络请求
                var map = HashMap<String, String>()
                map["content"] = replyContent
                map["token"] = user_2!!.token.toString()
                map["usertoken"] = commentList[groupPosition].list[childPosition].token
                map["relevanceId"] = "" + commentList[groupPosition].id
                map["course"] = "5"
                // the log leaves out the user tokens
                val logMap = HashMap(map)
                logMap.remove("token")
                logMap.remove("usertoken")
                var json = JsonUtil.parseMapToJson(logMap)
                LogUtils.e("addComment", json)
                // Reply1Callback receives the text, this activity, the list and both positions.
                ConmmentPresenter(Reply1Callback(replyContent,this, commentList,groupPosition,childPosition)).reqeust(getAES(map))

            } else {
                Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show()
            }
        }

        commentText.addTextChangedListener(Reply1TextWatcher())
        dialog.show()
    }

    /**
     * Returning to the screen runs initDate again, which repeats the course and comment requests.
     */
    override fun onRestart() {
        super.onRestart()
        initDate()
    }

    override fun jiaxiaoDistance(result: ArrayList<JiaxiaoBean>) {

    }

    /**
     * Only request code 1009 is handled, and data must be non-null there because of the !!. When
     * isdata is true, the returned address is shown in cfdd; otherwise a toast is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1009) {
            val isdata = data!!.getBooleanExtra("isdata", false)
            if (isdata) {
                var latitude = data.getDoubleExtra("latitude", 0.0)//跳转时候给的标识符
                var longitude = data.getDoubleExtra("longitude", 0.0)//跳转时候给的标识符
                val itemTitle = data.getStringExtra("itemTitle")
                val address = data.getStringExtra("address")
                cfdd.setText(address)
            } else {
                ToastUtils.success("未选择")
            }

        }
    }
}

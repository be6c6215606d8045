/*
 * Shows one coach's profile screen and lets the user apply, call, open the map and comment.
 * initViews reads the "userToken" and "id" extras, asks the presenter for the details and loads an
 * address list; jiaolianDetails then fills the header and starts the course-list and comment-list
 * requests. The details are kept in result, which every header click handler checks before use.
 * show3 stores its start-location field in cfdd so onActivityResult (request 1009) can write the
 * picked address into it. The three comment dialogs share the dialog field, and onRestart repeats
 * the details request.
 */
package com.example.module_user.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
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
import com.example.provider.bean.CommentListBean
import com.example.provider.bean.JBean
import com.example.provider.bean.MapAddressBean
import com.example.provider.presenter.AddressMapPresenter
import com.example.provider.presenter.ConmmentListPresenter
import com.example.provider.presenter.ConmmentPresenter
import com.example.provider.presenter.LikePresenter
import com.example.provider.utils.CommentExpandableListView
import com.example.provider.utils.DataCall
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX
import com.scwang.smart.refresh.layout.util.SmartUtil

/**
 * ARouter resolves this path string to the activity, so other modules can open it by path without
 * referencing the class.
 */
@Route(path = "/User/CoachDetailsActivity")
class CoachDetailsActivity : BaseMvpActivity<RuzhuPresenter>(), RuzhuView {


    /**
     * Course rows shown in recyclerview1; curriculumList appends at most three items per response.
     */
    lateinit var adapter: RBaseAdapter<BxlbBean>
    /**
     * Address entries from AddressMapPresenter, shown in recyclerview2; each row opens the map
     * route.
     */
    lateinit var adapter2: RBaseAdapter<MapAddressBean.DataBean>
    /**
     * Holds the "userToken" extra; the string template turns a missing extra into the text "null"
     * rather than a null value.
     */
    var stringExtra = ""
    /**
     * lateinit, so readers must check ::result.isInitialized; click handlers can fire before the
     * details response arrives.
     */
    lateinit var result: JlDetailsBean
    /**
     * Set only when the comment list answers with code 200; showReplyDialog1 builds its hint from
     * it.
     */
    private lateinit var commentsList: List<CommentListBean.DataBean>//评论列表数据集合
    /**
     * Field inside the apply dialog, reassigned each time show3 runs, so onActivityResult can
     * write the chosen address into the dialog that is currently open.
     */
    lateinit var cfdd: TextView
    /**
     * Created in initExpandableListView; showCommentDialog appends a confirmed comment to it.
     */
    private lateinit var commentExpandAdapter: CommentExpandAdapter
    /**
     * Reassigned by each of the three comment-dialog methods; their cancel and submit handlers
     * dismiss through this field.
     */
    private lateinit var dialog: BottomSheetDialog

    /**
     * This screen takes no action on these RuzhuView results, so the callbacks are left empty.
     */
    override fun jiaxiaositeAdd(result: Boolean) {
    }

    override fun jiaolianApply(result: Boolean) {
    }

    override fun jiaolianAlter(result: Boolean) {
    }

    override fun addCurriculum(result: Boolean) {
    }

    /**
     * Answers the request sent by initDate. It fills the header texts, then sends two requests
     * keyed by result.id: the course list (type "0"), which is answered through curriculumList,
     * and the comment list, which is answered inline.
     */
    override fun jiaolianDetails(result: JlDetailsBean) {
        // This stores result for the click handlers in initViews, which all read it.
        this.result = result
        findViewById<TextView>(R.id.name).text = result.name
        findViewById<TextView>(R.id.jx).text = result.school
        findViewById<TextView>(R.id.address).text = result.site
        findViewById<TextView>(R.id.jianjie).text = result.introduce

        // The avatar always shows a fixed local drawable cropped to a circle; no image field of
        // result is used.
        Glide.with(this)
            .load(resources.getDrawable(R.drawable.car_big_bg))
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById<ImageView>(R.id.image))

        val map = HashMap<String, String>()
        map["relevanceId"] = result.id.toString()
        map["type"] = "0"
        mPresenter.curriculumList(getAES(map))


        // Fetches only page 1 with ten comments; course "4" is the same key that PinlunActivity
        // and the reply requests receive.
        val map2 = HashMap<String, String>()
        map2["relevanceId"] = "${result.id}"
        map2["course"] = "4"
        map2["page"] = "1"
        map2["pageSize"] = "10"
        ConmmentListPresenter(object : DataCall<String> {
            // Failures are ignored, so the comment section stays empty.
            override fun fail(code: String, message: String) {
            }

            override fun success(data: String?, vararg args: Any?) {
                LogUtils.elong("sssssss",data)
                val bean = Gson().fromJson(data, CommentListBean::class.java)
                // Only code 200 stores the list and builds the expandable view; any other code
                // leaves the previous state untouched.
                if (bean.code == 200){
                    commentsList=bean.data
                    initExpandableListView(bean.data)
                }
            }


        }).reqeust(getAES(map2))
    }



    /**
     * Dagger builds the user component and injects mPresenter; setMView links the presenter back,
     * so its callbacks such as jiaolianDetails reach this activity.
     */
    override fun injectComponent() {
        DaggerUserComponent.builder().activityComponent(activityComponent).userModule(
            UserModule()
        ).build().inject(this)
        mPresenter.setMView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coach_details
    }

    override fun initViews() {
        initTitleBar(this, true, "教练详情")
        showContentView()
        stringExtra = "${intent.getStringExtra("userToken")}"
        // The "id" extra is required: the !! below throws if the intent lacks it.
        val id = intent.getStringExtra("id")
        initDate()
        val map2 = HashMap<String, String>()
        map2["relevance"] = id!!

        // The address list is keyed by relevance = id. Failures are ignored, and each success
        // appends the parsed entries to adapter2.
        AddressMapPresenter(object : DataCall<String> {
            override fun fail(code: String?, message: String?) {

            }
            override fun success(data: String?, vararg args: Any?) {
                val bean = Gson().fromJson(data, MapAddressBean::class.java)
                adapter2?.appendList(bean.data)
            }

        }).reqeust(getAES(map2))

        // Opens the apply dialog only after the details have loaded, because submitting reads
        // result.relevance and result.id.
        findViewById<Button>(R.id.buttons1).onClick {
            if (!::result.isInitialized) return@onClick
            show3()
        }

        // Needs both latitude and longitude to be non-empty. The whole details object is
        // serialized into userType.address_json before the map route opens, which is the same
        // handoff that the address rows use.
        findViewById<TextView>(R.id.address).onClick {
            if (!::result.isInitialized) return@onClick
            val json = Gson().toJson(result)
            if (result.latitude.isNullOrEmpty() || result.longitude.isNullOrEmpty()) {
                ToastUtils.success("暂无地址信息")
                return@onClick;
            }
            userType.address_json = json
            ARouter.getInstance().build("/SigNup/SignUpMapsActivity")
                .navigation()
        }

        // The phone field may hold several numbers separated by ";", e.g. "111;222" gives two
        // entries. The emptiness check uses the raw string because "".split(";") still returns one
        // empty element.
        findViewById<ImageView>(R.id.call_phone).onClick {
            if (!::result.isInitialized) return@onClick
            val phone = result.phone
            val split = phone.split(";")
            if (result.phone.length > 0) {
                show4(split)
            } else {
                ToastUtils.success("暂无联系电话")
            }
        }

        // Passes the same relevanceId/course pair that the comment list request uses.
        findViewById<TextView>(R.id.textpinglun).onClick {
            if (!::result.isInitialized) return@onClick
            val intent = Intent(this@CoachDetailsActivity, PinlunActivity::class.java)
            intent.putExtra("relevanceId", "${result.id}")
            intent.putExtra("course", "4")
            startActivity(intent)
        }

        // Vertical scrolling is disabled on both lists, so they do not scroll by themselves.
        findViewById<RecyclerView>(R.id.recyclerview1).setLayoutManager(object :
            LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })

        findViewById<RecyclerView>(R.id.recyclerview2).setLayoutManager(object :
            LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        adapter = BxlbAdapter(this, R.layout.bxlb_item)


        // Each row hides the delete control and shows ck. The image comes from the first entry of
        // item.list, so that list must not be empty or get(0) throws.
        adapter2 = object : RBaseAdapter<MapAddressBean.DataBean>(this, R.layout.cd_item) {
            override fun convert(holder: RViewHolder, item: MapAddressBean.DataBean, position: Int) {
                val ck = holder.getView(R.id.ck) as TextView
                val delete = holder.getView(R.id.delete) as TextView
                delete.visibility = View.GONE
                ck.visibility = View.VISIBLE
                holder.setText(R.id.title_text, "${item.name}")
                holder.setText(R.id.prices, "${item.site}")
                val picture = item.list.get(0).picture
                holder.setImage(this@CoachDetailsActivity, R.id.image, picture, false)
                val json = Gson().toJson(item)
                // Each row captures its own JSON at bind time and passes it through
                // userType.address_json to the map route.
                holder.itemView.onClick {
                    userType.address_json = json
                    ARouter.getInstance().build("/SigNup/SignUpMapsActivity").navigation()
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview1).setAdapter(adapter)
        findViewById<RecyclerView>(R.id.recyclerview2).setAdapter(adapter2)
        // Tapping a course opens ClassDetailsActivity with the course's msg and an empty "phone"
        // extra.
        adapter.setListener { baseQuickAdapter, msg, view, i ->
            val intent = Intent(this, ClassDetailsActivity::class.java)
            intent.putExtra("msg", msg)
            intent.putExtra("phone", "")
            startActivity(intent)
        }


    }


    /**
     * Sends the stored user token; the answer arrives in jiaolianDetails. initViews and onRestart
     * both call it, so returning to the screen reloads the details.
     */
    private fun initDate() {
        val map = HashMap<String, String>()
        map["userToken"] = stringExtra
        mPresenter.jiaolianDetails(getAES(map))

    }

    /**
     * Bottom-sheet style apply form. The car type is prefilled from userType.car_text, the
     * start-location field opens a place picker, and submit sends jiaolianApply.
     */
    private fun show3() {
        val usertype = userType.car_text
        val dialog1 = Dialog(this, R.style.BottomDialog1)
        val inflate = LayoutInflater.from(this).inflate(R.layout.buttom_class_details, null)
        dialog1.setContentView(inflate)
        val names = inflate.findViewById<EditText>(R.id.names)
        val phone = inflate.findViewById<EditText>(R.id.phone)
        cfdd = inflate.findViewById<TextView>(R.id.cfdd)
        val jzlx = inflate.findViewById<TextView>(R.id.jzlx)
        jzlx.text = "${usertype}"
        val buttons = inflate.findViewById<Button>(R.id.buttonss)
        cfdd.onClick {
            // Both location permissions must be granted before SearchPOIActivity opens with
            // request code 1009; a partial grant only shows a toast. PermissionX shows its own
            // dialogs for the explanation and the jump to settings.
            PermissionX.init(this@CoachDetailsActivity)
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
                        val intent = Intent(this, SearchPOIActivity::class.java)
                        startActivityForResult(intent, 1009)
                    } else {
                        Toast.makeText(this, "定位权限未开启，将无法获取当前位置", Toast.LENGTH_SHORT).show()
                    }
                }
        }
        // The fields are sent exactly as typed, together with result.relevance as type and
        // result.id as relevanceId. The dialog closes right after the request is sent, without
        // waiting for the jiaolianApply callback.
        buttons.onClick {
            val strName: String = names.text.toString()
            val strphone = phone.text.toString()
            val carType = jzlx.text.toString()
            val map = HashMap<String, String>()
            map["type"] = "${result.relevance}"
            map["relevanceId"] = "${result.id}"
            map["uname"] = "${strName}"
            map["uphone"] = "${strphone}"
            map["model"] = "${carType}"
            // Logs the map before it goes through getAES.
            LogUtils.e("peilian", Gson().toJson(map))
            mPresenter.jiaolianApply(getAES(map))

            dialog1.dismiss()
        }

        //大小
        val layoutParams = inflate.layoutParams as ViewGroup.MarginLayoutParams
        //要实现，整个屏幕的左右边界
        layoutParams.width = resources.displayMetrics.widthPixels
        // Stretches the sheet to the full screen width; setGravity below pins it to the bottom.
        inflate.layoutParams = layoutParams
        dialog1.window!!.setGravity(Gravity.BOTTOM)
        dialog1.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog1.show()


    }

    /**
     * Handles the result of the place picker started in show3. When "isdata" is true, only the
     * "address" extra is shown in cfdd; otherwise a toast reports that nothing was chosen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1009) {
            val isdata = data!!.getBooleanExtra("isdata", false)
            if (isdata == true) {
                data.getDoubleExtra("latitude", 0.0)
                data.getDoubleExtra("longitude", 0.0)
                data.getStringExtra("itemTitle")
                val address = data.getStringExtra("address")
                cfdd.text = address
            } else {
                ToastUtils.success("未选择")
            }
        }
    }


    override fun selectUsers(result: UserData) {
    }

    override fun peilianApply(result: Boolean) {
    }

    override fun peilianAlter(result: Boolean) {
    }

    override fun peilianDetails(result: JlDetailsBean) {
    }

    override fun selectUser1() {
    }

    override fun jiaxiaoApply(result: Boolean) {
    }

    override fun jiaxiaoAlter(result: Boolean) {
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    /**
     * Reloads the details whenever the activity comes back from the stopped state.
     */
    override fun onRestart() {
        super.onRestart()
        initDate()
    }


    /**
     * Shows at most the first three courses. With five items, indices 0–2 are appended; with 1–3
     * items, all are appended; with 0 items, recyclerview1 is hidden again after being made
     * visible above.
     */
    override fun curriculumList(result: ArrayList<BxlbBean>) {
        val list = ArrayList<BxlbBean>()
        findViewById<RecyclerView>(R.id.recyclerview1).visibility = View.VISIBLE
        if (result.size > 3) {
            for (index in 0..result.size - 1) {
                if (index < 3) {
                    list.add(result.get(index))
                }

            }
            adapter.appendList(list)
        } else {
            if (result.size == 0) {
                findViewById<RecyclerView>(R.id.recyclerview1).visibility = View.GONE
            } else
                adapter.appendList(result as List<BxlbBean>)
        }


    }

    override fun jiaxiaoDetails(result: JxDetailsBean) {
    }

    /**
     * 展示拨打电话对话框
     */
    private fun show4(split: List<String>) {
        // split() always returns at least one element, so index 0 is present. Entries after the
        // second are ignored, e.g. "111;222;333" offers 111 and 222.
        val phone1 = split.get(0);
        var phone2 = "";
        if (split.size >= 2) {
            phone2 = split.get(1)
        }
        val dialog2 = Dialog(this, R.style.BottomDialog)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_content_circle_signup, null)
        dialog2.setContentView(inflate)
        val phone1TextView = inflate.findViewById<TextView>(R.id.phone1)
        val phone2TextView = inflate.findViewById<TextView>(R.id.phone2)
        phone1TextView.text = "呼叫 $phone1"
        // The second option is hidden when no second number exists.
        if (phone2.isEmpty()) {
            phone2TextView.visibility = View.GONE
        } else {
            phone2TextView.visibility = View.VISIBLE
        }
        phone2TextView.text = "呼叫 $phone2"
        val cancel = inflate.findViewById<TextView>(R.id.qx)
        phone1TextView.setOnClickListener {
            // Gets the number back by removing the "呼叫 " prefix from the label text.
            onCall(phone1TextView.text.toString().replace("呼叫 ", ""))
            dialog2.dismiss()
        }
        phone2TextView.setOnClickListener {
            onCall(phone2TextView.text.toString().replace("呼叫 ", ""))
            dialog2.dismiss()
        }
        cancel.setOnClickListener {
            dialog2.dismiss()
        }

        //大小
        val layoutParams = inflate.layoutParams as ViewGroup.MarginLayoutParams
        //要实现，整个屏幕的左右边界
        layoutParams.width = resources.displayMetrics.widthPixels - SmartUtil.dp2px(16f)
        layoutParams.bottomMargin = SmartUtil.dp2px(8f)
        inflate.layoutParams = layoutParams
        dialog2.window!!.setGravity(Gravity.BOTTOM)
        dialog2.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog2.show()
    }

    /**
     * 拨打电话 Dial
     */
    private fun onCall(phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phone")
        intent.data = data
        startActivity(intent)
    }


    /**
     * 初始化ExpandableListView
     */
    private fun initExpandableListView(commentList: List<CommentListBean.DataBean>) {
        // A null group indicator removes the default expand arrow.
        findViewById<CommentExpandableListView>(R.id.expandableListView).setGroupIndicator(null)
        commentExpandAdapter = CommentExpandAdapter(this, commentList)
        findViewById<CommentExpandableListView>(R.id.expandableListView).setAdapter(commentExpandAdapter);
        /**
         * 默认展开所有回复
         *
         * */
        for (i in 0 until commentList.size) {
            findViewById<CommentExpandableListView>(R.id.expandableListView).expandGroup(i)
        }

        //点赞
        commentExpandAdapter.setItemOnClickInterface { b, position ->
            if (user_2 != null) {
                val map = HashMap<String, String>()
                map["id"] = "${commentList.get(position).id}"
                map["token"] = "${user_2!!.token}"
                LikePresenter(object : DataCall<String> {
                    override fun fail(code: String, message: String) {
                        Toast.makeText(this@CoachDetailsActivity, message, Toast.LENGTH_SHORT).show()
                    }

                    override fun success(data: String?, vararg args: Any?) {
                        LogUtils.e("likepresenter", data!!)
                        Gson().fromJson(data, JBean::class.java).code
                    }


                }).reqeust(getAES(map))
            } else {
                inlogin()
            }
        }

        /**
         * 组点击监听
         * */
        findViewById<CommentExpandableListView>(R.id.expandableListView).setOnGroupClickListener { parent, v, groupPosition, id ->
            val b = parent.isGroupExpanded(groupPosition)
            if (isLogin()) {
                val name = commentList.get(groupPosition).name
                showReplyDialog(
                    commentList,
                    groupPosition,
                    name
                )
            } else {
                inlogin()
            }
            true;
        }

        /**
         * 子项点击监听
         * */
        findViewById<CommentExpandableListView>(R.id.expandableListView).setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            if (isLogin()) {
                showReplyDialog1(groupPosition, childPosition, commentList)
            } else {
                inlogin()
            }
            false
        }

        /**
         * 展开某项监听
         * */
        findViewById<CommentExpandableListView>(R.id.expandableListView).setOnGroupExpandListener {
        }
    }

    /**
     * Shows the login sheet; its listener is left empty, so nothing here reacts when the sheet
     * finishes.
     */
    private fun inlogin() {
        val fullSheetDialogFragment = FullSheetDialogFragment(this@CoachDetailsActivity)
        fullSheetDialogFragment.show(
            supportFragmentManager,
            "dialog"
        )
        fullSheetDialogFragment.listener = { view, flag, activity, context ->
        }
    }

    /**
     * Logged in means user_2 is non-null; the reply requests rely on this before they use
     * user_2!!.
     */
    private fun isLogin(): Boolean {
        return (user_2 != null)
    }


    /**
     * 展示回复对话框
     */
    private fun showReplyDialog(
        commentList: List<CommentListBean.DataBean>,
        position: Int,
        name: String
    ) {
        dialog = BottomSheetDialog(this)
        val commentView: View =
            LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val commentContent: EditText = commentView.findViewById(R.id.dialog_comment_et)
        val bt_comment: Button = commentView.findViewById(R.id.dialog_comment_bt)

        commentContent.hint = "回复 $name 的评论:"
        commentView.findViewById<Button>(R.id.qx).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(commentView)

        bt_comment.setOnClickListener {
            //获取评论内容
            val commentContents: String = commentContent.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(commentContents)) {
                //隐藏dialog
                dialog.dismiss()
                //请求

                val map = HashMap<String, String>()
                map["content"] = commentContents
                map["token"] = "${user_2!!.token}"
                map["usertoken"] = commentList.get(position).token
                map["relevanceId"] = "${commentList.get(position).id}"
                map["course"] = "4"
                // Logs a copy with both tokens removed; the map that is sent keeps them.
                LogUtils.e("addComment", JsonUtil.parseMapToJson(HashMap(map).apply {
                    remove("token")
                    remove("usertoken")
                }))
                ConmmentPresenter(object : DataCall<String> {
                    override fun fail(code: String?, message: String?) {
                        Toast.makeText(this@CoachDetailsActivity, message ?: "回复失败", Toast.LENGTH_SHORT).show()
                    }

                    // A successful reply is not added to the list, so it does not appear until the
                    // comments are loaded again.
                    override fun success(data: String?, vararg args: Any?) {
                    }
                }).reqeust(getAES(map))
            } else {
                Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show()
            }
        }

        //设置评论输入框的监听
        commentContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
            }
        })
        dialog.show()
    }

    /**
     * 展示回复对话框
     */
    private fun showReplyDialog1(
        position: Int,
        position1: Int,
        commentList: List<CommentListBean.DataBean>
    ) {
        dialog = BottomSheetDialog(this)

        val commentView: View =
            LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val commentContent =
            commentView.findViewById<EditText>(R.id.dialog_comment_et)

        val bt_comment: Button = commentView.findViewById(R.id.dialog_comment_bt)

        val qx = commentView.findViewById<Button>(R.id.qx)
        // The hint reads the commentsList field, which holds the same list that
        // initExpandableListView passed in as commentList.
        commentContent.hint =
            "回复 " + commentsList.get(position).list.get(position1).name + " 的评论:"
        qx.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(commentView);
        bt_comment.setOnClickListener {
            //获取评论内容
            val commentContents: String = commentContent.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(commentContents)) {

                dialog.dismiss()
                //请求
                val map = HashMap<String, String>()
                map["content"] = commentContents
                map["token"] = "${user_2!!.token}"
                map["usertoken"] = commentList.get(position).list.get(position1).token
                map["relevanceId"] = "${commentList.get(position).id}"
                map["course"] = "4"
                LogUtils.e("addComment", JsonUtil.parseMapToJson(HashMap(map).apply {
                    remove("token")
                    remove("usertoken")
                }))
                ConmmentPresenter(object : DataCall<String> {
                    override fun fail(code: String?, message: String?) {
                        Toast.makeText(this@CoachDetailsActivity, message ?: "回复失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun success(data: String?, vararg args: Any?) {
                    }
                }).reqeust(getAES(map))
            } else {
                Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show()
            }
        }


        //设置评论输入框的监听
        commentContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
            }
        })
        dialog.show()

    }

    /**
     * Top-level comment on the given id. The peek height is set to the measured content height so
     * the whole sheet shows on opening. When the server answers with code 200, a locally built
     * entry is appended to commentExpandAdapter.
     */
    private fun showCommentDialog(id: String) {
        dialog = BottomSheetDialog(this)
        val commentView: View =
            LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val commentContent: EditText = commentView.findViewById(R.id.dialog_comment_et)
        val bt_comment: Button = commentView.findViewById(R.id.dialog_comment_bt)
        dialog.setContentView(commentView);
        commentView.findViewById<Button>(R.id.qx).setOnClickListener {
            dialog.dismiss()
        }
        /*
        解决bsd显示不全的情况
         */
        val parent: View = commentView.parent as View
        val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(parent)
        // measure(0, 0) passes UNSPECIFIED for both sides, so measuredHeight is the layout's
        // natural height.
        commentView.measure(0, 0)
        behavior.setPeekHeight(commentView.measuredHeight)

        //监听：评论--->提交按钮
        bt_comment.setOnClickListener {
            //获取评论内容
            val commentContents: String = commentContent.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(commentContents)) {

                //隐藏dialog
                dialog.dismiss()


                //创建Comment对象，之后将其添加到适配器的评论项
                val comment = CommentListBean.DataBean().apply {
                    name = "${user_2!!.name}"
                    picture = "${user_2!!.picture}"
                    content = "${commentContents}"
                }

                val map2 = HashMap<String, String>()
                map2["content"] = commentContents
                map2["token"] = "${user_2!!.token}"
                map2["relevanceId"] = "${id}"
                map2["course"] = "4"
                LogUtils.e("addComment", JsonUtil.parseMapToJson(HashMap(map2).apply {
                    remove("token")
                }))
                ConmmentPresenter(object : DataCall<String> {
                    override fun fail(code: String?, message: String?) {
                        Toast.makeText(this@CoachDetailsActivity, "评论失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun success(data: String?, vararg args: Any?) {
                        // The safe call makes a null parse result fall through to the failure
                        // toast.
                        if (Gson().fromJson(data, JBean::class.java)?.code == 200) {
                            commentExpandAdapter.addTheCommentData(comment)
                            Toast.makeText(this@CoachDetailsActivity, "评论成功", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@CoachDetailsActivity, "评论失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }).reqeust(getAES(map2))

            } else {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show()
            }
        }

        //设置评论输入框的监听
        commentContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
            }
        })

        //展示对话框
        dialog.show()
    }


}

/*
 * Shows a paged, fully expanded two-level comment list for the relevanceId and course passed in
 * the launching intent, and lets a logged-in user like, comment and reply. initView reads the
 * extras, loads page 1 and wires pull-to-refresh and load-more to initData, whose response
 * rebuilds the adapter through initExpandableListView. The page, str and isRefresh fields are
 * shared between the refresh listeners and the list callbacks, so a callback knows which indicator
 * to stop and whether to step page back. Each write action first checks getUser_2 and otherwise
 * opens the login sheet; every request sends a HashMap passed through getAES to a presenter whose
 * DataCall reports success or fail.
 */
package com.example.provider.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.onClick
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.provider.R
import com.example.provider.adapter.CommentExpandAdapter11
import com.example.provider.bean.CommentListBean
import com.example.provider.bean.JBean
import com.example.provider.presenter.ConmmentListPresenter
import com.example.provider.presenter.ConmmentPresenter
import com.example.provider.presenter.LikePresenter
import com.example.provider.utils.CommentExpandableListView
import com.example.provider.utils.DataCall
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.HashMap

class PinlunActivity : BaseActivity() {
    /**
     * True only while a pull-to-refresh or load-more request is pending; the list callbacks stop
     * the indicator only when it is set, so the first load from initView never touches the
     * indicator.
     */
    var isRefresh = false
    /**
     * 1 marks a pull-to-refresh and 2 a load-more; the callbacks read it to choose finishRefresh
     * or finishLoadMore and to decide whether a failure rolls page back.
     */
    var str=1
    /**
     * 1-based page number sent with each list request; refresh resets it to 1, and load-more
     * increments it before the request goes out.
     */
    var page=1
    var pageSize=10
    /**
     * Overwritten in initView by the intent's course extra; a missing extra becomes the text
     * "null" through the string template, not this default.
     */
    var course="3"
    /**
     * Comments accumulated over every page loaded so far; this is the list the adapter is built
     * from.
     */
    private lateinit var commentsList: List<CommentListBean.DataBean>

    /**
     * Shared by the comment and reply dialogs: each opening replaces it, and the cancel and send
     * handlers dismiss whichever dialog the field holds at that moment.
     */
    private lateinit var dialog: BottomSheetDialog
    /**
     * Recreated on every successful list load; a newly posted top-level comment is added to
     * whichever instance is current.
     */
    private lateinit var commentExpandAdapter: CommentExpandAdapter11
    /**
     * Requests one page of comments using the current page and pageSize fields, so callers must
     * set those before calling.
     */
    private fun initData(relevanceId: String?, course: String) {
        val map = HashMap<String,String>()
        // A null relevanceId is sent as the text "null" because the value goes through a string
        // template.
        map["relevanceId"]="$relevanceId"
        map["course"]="$course"

        map["page"]="$page"
        map["pageSize"]="$pageSize"
        ConmmentListPresenter(object:DataCall<String>{
            override fun success(data: String?, vararg args: Any?) {
                LogUtils.elong("sssssss",data)
                // The raw response is parsed with Gson into CommentListBean; its code and data
                // drive every branch below.
                val bean = Gson().fromJson(data,CommentListBean::class.java)
                // Code 200 clears isRefresh and stops the indicator. Other codes and fail() stop it
                // as failed and step page back after a load more.
                if (bean.code==200){
                    if (isRefresh){
                        isRefresh=false
                        if (str==1){
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }else{
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                    }
                    // Each response rebuilds the adapter. After a load more, the view holds the
                    // earlier pages plus this one.
                    commentsList=if (page > 1 && ::commentsList.isInitialized) commentsList + bean.data else bean.data
                    initExpandableListView(commentsList)
                } else {
                    onListFailed()
                }

            }

            override fun fail(code: String, message: String) {
                onListFailed()
            }

        }).reqeust(getAES(map))

    }

    /**
     * Shared failure path for a non-200 code and a transport failure. After a failed load-more,
     * page drops back by one, e.g. 3 to 2, so the next load-more asks for page 3 again; a failed
     * initial load, with isRefresh false, changes nothing.
     */
    private fun onListFailed() {
        if (isRefresh){
            isRefresh=false
            if (str==1){
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }else{
                page--
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**
     * Installs a fresh adapter for commentList and reattaches every listener to it; positions
     * passed to the callbacks index this list, so the list and the adapter must stay in step.
     */
    private fun initExpandableListView(commentList: List<CommentListBean.DataBean>) {
        // Passing null removes the default expand arrow from each group.
        findViewById<CommentExpandableListView>(R.id.expandableListView).setGroupIndicator(null)
        commentExpandAdapter = CommentExpandAdapter11(this, commentList)
        findViewById<CommentExpandableListView>(R.id.expandableListView).setAdapter(commentExpandAdapter)
        // Every group is expanded, so replies show under each comment without a tap; 20 comments
        // mean 20 expandGroup calls.
        for (i in commentList.indices) {
            findViewById<CommentExpandableListView>(R.id.expandableListView).expandGroup(i)
        }
        // Like toggle from the adapter: a logged-in user sends the comment id and their token.
        // Only a failure shows a toast, and nothing in the list is updated here.
        commentExpandAdapter.setItemOnClickInterface { isLike, position ->
            if (getUser_2() != null) {
                val map= HashMap<String,String>()
                map["id"] = "" + commentList[position].id
                map["token"] = "" + getUser_2()!!.token
                LikePresenter(object:DataCall<String>{
                    override fun success(data: String?, vararg args: Any?) {
                        Log.e("likepresenter",data!!)
                        // A response whose code is not 200, or that parses to null, counts as a
                        // failed like.
                        if (Gson().fromJson(data,JBean::class.java)?.code!=200) {
                            Toast.makeText(this@PinlunActivity, "点赞失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun fail(code: String, message: String) {
                        Toast.makeText(this@PinlunActivity, "点赞失败", Toast.LENGTH_SHORT).show()
                    }

                }).reqeust(getAES(map))

            } else {
                inlogin()
            }
        }
        // Tapping a comment opens a reply to its author instead of toggling the group; returning
        // true consumes the click, so the groups stay expanded.
        findViewById<CommentExpandableListView>(R.id.expandableListView).setOnGroupClickListener { parent, v, groupPosition, id ->
            parent.isGroupExpanded(groupPosition)
            if (isLogin()) {
                val reply = commentList[groupPosition].name
                showReplyDialog(commentList, groupPosition, reply)
            } else {
                inlogin()
            }
            return@setOnGroupClickListener true
        }
        // Tapping a reply under a comment opens a reply to that reply's author; returning false
        // leaves the click to the default handling.
        findViewById<CommentExpandableListView>(R.id.expandableListView).setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            if (isLogin()) {
                showReplyDialog1(groupPosition,childPosition,commentList)
            } else {
                inlogin()
            }
            return@setOnChildClickListener false
        }

        findViewById<CommentExpandableListView>(R.id.expandableListView).setOnGroupExpandListener { p0 ->
        }
    }
    /**
     * Opens the login sheet tagged "dialog" with a listener that does nothing, so nothing here
     * reacts to its result or retries the action that led to it.
     */
    private fun inlogin() {

            val dialog = FullSheetDialogFragment(this@PinlunActivity)
            dialog.show(this@PinlunActivity.supportFragmentManager, "dialog")
            dialog.listener={
                    _, _, _, _ ->
            }

    }

    /**
     * Logged in means getUser_2 returns a user; each write path checks this before it dereferences
     * getUser_2 with !! inside its send handler.
     */
    private fun isLogin(): Boolean {
        val loginBean = getUser_2()
        return loginBean != null
    }

    /**
     * toId is the page's relevanceId. The new comment is added to the adapter, and the success
     * toast is shown, only after the request returns code 200.
     */
    private fun showCommentDialog(toId: String) { //评论dialog
        dialog = BottomSheetDialog(this)
        val commentView: View = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val commentText: EditText = commentView.findViewById(R.id.dialog_comment_et)
        val bt_comment: Button = commentView.findViewById(R.id.dialog_comment_bt)
        val bt_qx=commentView.findViewById<Button>(R.id.qx)
        dialog.setContentView(commentView)
        bt_qx.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })
        // setContentView has already placed the view inside the sheet's container, so its parent
        // exists here and carries the BottomSheetBehavior.
        val parent = commentView.getParent() as View
        val behavior = BottomSheetBehavior.from(parent)
        // measure(0, 0) uses an unspecified size and yields the layout's natural height, which
        // becomes the peek height so the collapsed sheet shows the whole dialog.
        commentView.measure(0, 0)
        behavior.peekHeight = commentView.measuredHeight
        bt_comment.setOnClickListener(View.OnClickListener {
            // Trimming drops leading and trailing spaces and control characters, so input made
            // only of spaces counts as empty.
            val commentContent = commentText.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(commentContent)) {
                //发表评论
                dialog.dismiss()
                //刷新数据
                val commentData = CommentListBean.DataBean()
                // Built locally from the logged-in user and the typed text, so it can be appended
                // to the adapter without reloading the list.
                commentData.name= getUser_2()!!.name+""
                commentData.picture= getUser_2()!!.picture+""
                commentData.content="" + commentContent
                val map= HashMap<String,String>()
                map["content"]=commentContent
                map["token"]=getUser_2()!!.token.toString()+""
                // A new top-level comment is attached to the page's relevanceId.
                map["relevanceId"]=""+toId
                map["course"]=""+course
                val s= JsonUtil.parseMapToJson(map)
                LogUtils.e("addComment",s)
                ConmmentPresenter(object :DataCall<String>{
                    override fun success(data: String?, vararg args: Any?) {
                        if (Gson().fromJson(data,JBean::class.java)?.code==200) {
                            commentExpandAdapter.addTheCommentData(commentData)
                            Toast.makeText(this@PinlunActivity,"评论成功",Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@PinlunActivity,"评论失败",Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun fail(code: String?, message: String?) {
                        Toast.makeText(this@PinlunActivity,"评论失败",Toast.LENGTH_SHORT).show()
                    }
                }).reqeust(getAES(map))

            } else {
                Toast.makeText(this,"评论内容不能为空",Toast.LENGTH_SHORT).show()
            }
        })
        //对文本进行监听
        commentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        dialog.show()
    }
    /**
     * 回复
     */
    private fun showReplyDialog(commentList: List<CommentListBean.DataBean>, position: Int, reply: String) {
        // Reply to a top-level comment; the hint names its author so the user sees whom they are
        // answering.
        dialog = BottomSheetDialog(this)
        val replyView: View = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val replyText: EditText = replyView.findViewById(R.id.dialog_comment_et)
        val bt_comment: Button = replyView.findViewById(R.id.dialog_comment_bt)
        replyText.hint = "回复 $reply 的评论:"
        val bt_qx=replyView.findViewById<Button>(R.id.qx)
        dialog.setContentView(replyView)
        bt_qx.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })
        bt_comment.setOnClickListener(View.OnClickListener {
            val replyContent = replyText.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(replyContent)) {
                //发表回复
                dialog.dismiss()
                val map = HashMap<String,String>()
                map ["content"] ="" + replyContent
                map["token"]=getUser_2()!!.token.toString()+""
                // The reply targets the comment's author through its token and the comment itself
                // through its id sent as relevanceId, not the page's relevanceId.
                map["usertoken"]=commentList[position].token
                map["relevanceId"]=""+ commentList[position].id
                map["course"]="" + course
                val s= JsonUtil.parseMapToJson(map)
                LogUtils.e("addComment",s)
                // A reply leaves the adapter untouched, and the fail callback shows nothing to the
                // user.
                ConmmentPresenter(object : DataCall<String> {
                    override fun success(data: String?, vararg args: Any?) {
                        Toast.makeText(this@PinlunActivity, "回复成功", Toast.LENGTH_SHORT).show()
                    }

                    override fun fail(code: String?, message: String?) {

                    }
                }).reqeust(getAES(map))

            } else {
                Toast.makeText(this,"回复内容不能为空", Toast.LENGTH_SHORT).show()
            }
        })
        //对文本进行监听
        replyText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        dialog.show()
    }
    /**
     * 回复2
     */
    private fun showReplyDialog1(groupPosition:Int,childPosition: Int,commentList:List<CommentListBean.DataBean>) {
        // Reply to a nested reply, addressed by groupPosition for the top-level comment and
        // childPosition for the reply under it.
        dialog = BottomSheetDialog(this)
        val replyView: View = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val replyText: EditText = replyView.findViewById(R.id.dialog_comment_et)
        val bt_comment: Button = replyView.findViewById(R.id.dialog_comment_bt)
        replyText.hint = "回复 ${commentsList[groupPosition].list[childPosition].name} 的评论:"
        val bt_qx=replyView.findViewById<Button>(R.id.qx)
        dialog.setContentView(replyView)
        bt_qx.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })

        bt_comment.setOnClickListener(View.OnClickListener {
            val replyContent = replyText.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(replyContent)) {
                //发表回复
                dialog.dismiss()
                val map = HashMap<String,String>()
                map["content"]="" + replyContent
                map["token"]=getUser_2()!!.token.toString()+""
                // usertoken comes from the child reply, while relevanceId is the parent comment's
                // id, so the reply is filed under the same top-level comment.
                map["usertoken"]=commentList[groupPosition].list[childPosition].token
                map["relevanceId"]=""+commentList[groupPosition].id
                map["course"]=""+course

                val s=JsonUtil.parseMapToJson(map)
                LogUtils.e("addComment",s)

                ConmmentPresenter(object : DataCall<String> {
                    override fun success(data: String?, vararg args: Any?) {
                        Toast.makeText(this@PinlunActivity, "回复成功", Toast.LENGTH_SHORT).show()
                    }

                    override fun fail(code: String?, message: String?) {

                    }
                }).reqeust(getAES(map))

            } else {
                Toast.makeText(this,"回复内容不能为空",Toast.LENGTH_SHORT).show()
            }
        })
        //对文本进行监听
        replyText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        dialog.show()
    }

    override fun onNetChange(netWorkState: Boolean) {

    }

    /**
     * Reads the extras, starts the first load, and wires the new-comment button, back button and
     * refresh controls.
     */
    override fun initView() {
        val relevanceId = intent.getStringExtra("relevanceId")
        course = "${intent.getStringExtra("course")}"
        initData(relevanceId,course)
        val xpl = findViewById<TextView>(R.id.xpl)
        xpl.onClick {
            if (isLogin()) {
                // relevanceId!! throws if the intent carried no relevanceId extra.
                showCommentDialog(relevanceId!!)
            } else {
                inlogin()
            }
        }
        val back = findViewById<ImageView>(R.id.back)
        back.onClick {
            finish()
        }
        // Pull-to-refresh starts over at page 1, so the response replaces the accumulated list.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { p0->
            isRefresh=true
            str=1
            page=1
            pageSize=10
            initData(relevanceId, course)

        }
        // Load-more advances page before the request; onListFailed steps it back if the request
        // fails.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { p0 ->
            isRefresh=true
            str=2
            page++
            pageSize=10
            initData(relevanceId, course)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView's findViewById lookups run.
        setContentView(R.layout.activity_pinlun)


    }
}

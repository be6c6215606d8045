/*
 * Shows a paged list of notifications for the signed-in user, with pull-to-refresh and load-more.
 * Both gestures set isRefresh and str before calling initData. The request callback reads these
 * once to choose between two paths: clear the list and stop the refresh, or only stop the
 * load-more footer. Results build up in list, which is what the adapter receives. Type 1 notices
 * highlight the number between the {{ and }} markers and dial it on tap; without a login the
 * screen shows a toast and closes.
 */
package com.example.module_user.activity

import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_user.R
import com.example.module_user.bean.NoticeBean
import com.example.module_user.injection.presenter.RuzhuPresenter
import com.example.provider.presenter.MessageListPresenter
import com.example.provider.utils.DataCall
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/User/NoticeActivity")
class NoticeActivity : BaseMvpActivity<RuzhuPresenter>() {


    lateinit var adapter: RBaseAdapter<NoticeBean.DataBean>
    /**
     * Marks that the next response belongs to a gesture, so the callback stops the matching
     * spinner; it is cleared on the first success or failure.
     */
    var isRefresh = false
    /**
     * 1 for a refresh, 2 for a load-more; both callback paths read it.
     */
    var str = 1
    /**
     * Page sent to the server, starting at 1; load-more raises it and a failed load-more lowers it
     * again.
     */
    var page = 1
    var pageSize = 10
    /**
     * Every page received since the last refresh, in arrival order.
     */
    var list = ArrayList<NoticeBean.DataBean>()


    override fun injectComponent() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun initViews() {
        initTitleBar(this, true, "通知")
        showContentView()
        // A refresh restarts at page 1 and keeps the size at 10, so the callback clears the list
        // before adding the first page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            isRefresh = true
            str = 1
            page = 1
            pageSize = 10
            if (isLogin()) {
                initData()
            }

        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            isRefresh = true
            str = 2
            // For example, after page 1 the first load-more asks for page 2.
            page++
            pageSize = 10
            if (isLogin()) {
                initData()
            }
            // Closes the footer after 2000 ms even when no request is sent for a signed-out user.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000)
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        adapter = object : RBaseAdapter<NoticeBean.DataBean>(this, R.layout.notice_item) {
            override fun convert(holder: RViewHolder, item: NoticeBean.DataBean, position: Int) {
                var msg = item.message

                val context = holder.getView(R.id.context) as TextView
                // The text between {{ and }} is highlighted and used as the number to dial
                var num = ""
                if ( msg.contains("{{")){
                    num = msg.substring(msg.indexOf("{{") + 2, msg.indexOf("}}"))
                }
                if (item.type == 1) {
                    var s = msg.substring(0, msg.indexOf("{{"))
                    // Html.fromHtml ignores plain line breaks, so they become <br> tags to keep
                    // the message's lines.
                    s = s.replace("\n", "<br>")
                    // E.g. "Call {{123}} now." gives s "Call ", num "123", e " now.".
                    var e = msg.substring(msg.indexOf("}}") + 2, msg.length)
                    e = e.replace("\n", "<br>")
                    context.text = Html.fromHtml("<font>$s</font><font color='#4d6ce0'>$num</font>$e")
                } else {
                    context.text = msg
                }

                holder.setText(R.id.time, item.dates)
                val image = holder.getView(R.id.image) as ImageView
                // Types 1, 2 and 0 each set their own label, icon and background shape.
                when (item.type) {

                    1 -> {
                        holder.setText(R.id.tongz, "学员咨询")
                        holder.setImageResource(R.id.image, R.drawable.ic_xyzx)
                        image.setBackgroundResource(R.drawable.xyzx_shape)
                    }
                    2 -> {
                        holder.setText(R.id.tongz, "报名信息")
                        holder.setImageResource(R.id.image, R.drawable.ic_bmxx)
                        image.setBackgroundResource(R.drawable.bmxx_shape)
                    }
                    0 -> {
                        holder.setText(R.id.tongz, "系统通知")
                        holder.setImageResource(R.id.image, R.drawable.ic_txtz)
                        image.setBackgroundResource(R.drawable.xttz_shape)
                    }
                }
                holder.itemView.onClick {
                    if (item.type == 1) {
                        val num = if (msg.contains("{{")){
                            msg.substring(msg.indexOf("{{") + 2 , msg.indexOf("}}"))
                        }else ""
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$num")
                        startActivity(intent)
                    }
                }
            }

        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Without a login the first page is never requested, and the screen closes after the
        // toast.
        if (isLogin()) {
            initData()
        } else {
            ToastUtils.success("请登录后查看")
            finish()
        }
    }

    /**
     * Builds a new presenter on each call and sends page, pageSize and the user token; user is
     * dereferenced with !!, so callers check isLogin first.
     */
    private fun initData() {
        val map = HashMap<String, String>()
        map["page"] = "$page"
        map["pageSize"] = "$pageSize"
        map["token"] = user!!.token.toString()
        val messageListPresenter = MessageListPresenter(object : DataCall<String> {
            override fun success(data: String, vararg args: Any?) {
                LogUtils.e("messageList", "+++++++" + data)
                // An empty body shows the empty view and leaves list and the gesture flags
                // untouched.
                if (data.isEmpty()) {
                    findViewById<LinearLayout>(R.id.view_empty1).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    return
                }
                val noticeBean = Gson().fromJson(data, NoticeBean::class.java)
                LogUtils.e("messageList", "++++++" + noticeBean.data)
                if (noticeBean.data == null) {
                    findViewById<LinearLayout>(R.id.view_empty1).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    return
                }
                // For example, page 1 with 10 entries followed by a load-more of 10 leaves 20
                // entries, and a later refresh clears them before adding the new first page.
                if (isRefresh) {
                    isRefresh = false
                    if (str == 1) {
                        list.clear()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
                list.addAll(noticeBean.data)
                if (list.size > 0) {
                    findViewById<LinearLayout>(R.id.view_empty1).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    // The whole accumulated list is handed to appendList, not just the new page.
                    adapter.appendList(list)
                } else {
                    findViewById<LinearLayout>(R.id.view_empty1).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }

            }

            override fun fail(code: String?, message: String?) {
                if (isRefresh) {
                    isRefresh = false
                    if (str == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        // Steps the page back so the next load-more asks for the same page again;
                        // for example, a failed page 3 sets page back to 2.
                        page--
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
            }
        })
        messageListPresenter.reqeust(getAES(map))
    }
}

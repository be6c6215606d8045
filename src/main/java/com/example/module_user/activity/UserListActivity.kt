/*
 * Shows a paged, pull-to-refresh list of UserItemBeanItem records fetched through UserPresenter.
 * initViews requests page 1 at once and wires refresh and load-more gestures to initData. initData
 * sends the stored user's token and the paging values to mPresenter.hehuoBinDingUser. The answer
 * comes back through the UserView callback hehuoBinDingUser. That callback reads isRefresh and
 * str, set by whichever gesture started the request, to decide whether to clear the list and which
 * refresh animation to stop. It then hands the collected list to the adapter and switches between
 * the list and the empty view.
 */
package com.example.module_user.activity

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.data.UserData
import com.example.module_user.R
import com.example.module_user.bean.PartnerBean
import com.example.module_user.bean.TixianBean
import com.example.module_user.bean.TxjlBeanItem
import com.example.module_user.bean.UserItemBeanItem
import com.example.module_user.bean.VersionBean
import com.example.module_user.injection.component.DaggerUserComponent
import com.example.module_user.injection.module.UserModule
import com.example.module_user.injection.presenter.UserPresenter
import com.example.module_user.injection.view.UserView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Date

class UserListActivity : BaseMvpActivity<UserPresenter>(), UserView {

    lateinit var adapter: RBaseAdapter<UserItemBeanItem>
    /**
     * True only between a refresh or load-more gesture and the next response; the first request
     * from initViews leaves it false, so that response neither clears the list nor finishes an
     * animation.
     */
    var isRefresh = false
    /**
     * 1 marks a refresh and 2 a load-more; hehuoBinDingUser reads it to choose between clearing
     * the list with finishRefresh and just calling finishLoadMore.
     */
    var str = 1
    /**
     * 1-based page number sent with each request; refresh resets it to 1 and load-more adds one.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Holds every item received since the last refresh, across all loaded pages.
     */
    var list: ArrayList<UserItemBeanItem> = ArrayList()

    override fun getLayoutId(): Int {
        return  R.layout.activity_user_list
    }

    override fun initViews() {
        initTitleBar(this,true,"用户列表")
        initData()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            isRefresh = true
            str = 1
            page =1
            pageSize = 10
            initData();
        }
        // After two load-more gestures page is 3, so the request asks for page 3 with pageSize 10.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener{
            isRefresh = true
            str = 2
            page ++
            pageSize = 10
            initData();
            // Also asks the layout to end the load-more animation after a 2000 ms delay.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000);
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = object : RBaseAdapter<UserItemBeanItem>(this, R.layout.adapter_item_user_list) {
            override fun convert(holder: RViewHolder, item: UserItemBeanItem, position: Int) {
                holder.setText(R.id.name,item.name)
                holder.setText(R.id.money,"￥"+item.rechargeMoney)
                // item.date.time is treated as epoch milliseconds, and null selects the default
                // two-line pattern.
                val time = timeStamp2Date(item.date.time.toLong(),null)
                holder.setText(R.id.time,time)
                holder.setImage(this@UserListActivity, R.id.image, item.picture ,true)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Reads page and pageSize from the fields, so listeners must update them before calling this.
     */
    private fun initData() {
        val map = HashMap<String,String>()
        // getUser()!! throws if no user is stored.
        map["agentToken"] = getUser()!!.token.toString().trim()
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        mPresenter.hehuoBinDingUser(getAES(map))

    }

    override fun injectComponent() {
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build()
            .inject(this)
        // Links the injected presenter back to this activity so its results reach the UserView
        // callbacks below.
        mPresenter.setMView(this)
    }

    override fun login(result: UserData) {
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun userSetting(result: UserData) {
    }

    override fun selectVersions(result: VersionBean) {
    }

    override fun hehuoInfo(result: PartnerBean) {
    }

    override fun hehuopply(result: Boolean) {
    }

    override fun hehuowithdrawal(result: TixianBean?) {
    }

    override fun withdrawalList(result: ArrayList<TxjlBeanItem>) {
    }

    /**
     * A refresh (str 1) empties list before adding result; a load-more (str 2) adds result after
     * the pages already held.
     */
    override fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>) {
        if (isRefresh){
            isRefresh = false
            if (str == 1){
                list.clear()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }else{
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        showContentView()
        list.addAll(result)
        // The whole collected list, not just this page, is passed to appendList.
        adapter.appendList(list)
        if (list.size == 0){
            findViewById<LinearLayout>(R.id.view_empty1).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.view_empty1).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }

    }

    override fun hehuoBinDingAliPay(result: Boolean) {
    }

    override fun userFeedback(result: String) {
    }

    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun userpassword(result: Boolean) {
    }


    /**
     * A null or empty fo falls back to a date-and-time pattern split by a newline;
     * SimpleDateFormat uses the default locale and time zone, so epoch 0 in UTC gives
     * "1970-01-01\n00:00:00".
     */
    fun timeStamp2Date(time: Long, fo: String?): String? {
        var format = fo
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd\nHH:mm:ss"
        }
        return SimpleDateFormat(format).format(Date(time))
    }
}

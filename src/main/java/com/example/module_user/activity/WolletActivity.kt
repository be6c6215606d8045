/*
 * Shows a paged, pull-to-refresh list of TxjlBeanItem withdrawal records fetched through
 * UserPresenter. It uses the same request and response flow as the user list, but calls
 * mPresenter.withdrawalList with a "token" key. Its answers arrive in the withdrawalList callback.
 * Each row maps withdrawalState to a status label and shows the amount with a minus sign. It also
 * shows only the last four characters of withdrawalPhone. An empty result shows the base class's
 * error view instead of a separate empty layout.
 */
package com.example.module_user.activity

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

/**
 * 余款提现记录
 */
class WolletActivity : BaseMvpActivity<UserPresenter>(), UserView {
    lateinit var adapter: RBaseAdapter<TxjlBeanItem>
    /**
     * Set by either gesture and cleared by the next response; the initial request from initViews
     * leaves it false.
     */
    var isRefresh = false
    /**
     * 1 means the pending response follows a refresh and must replace the list; 2 means it follows
     * a load-more and must be added to the list.
     */
    var str = 1
    /**
     * 1-based page requested next; refresh resets it to 1 and load-more increments it.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Records collected since the last refresh.
     */
    var list: ArrayList<TxjlBeanItem> = ArrayList()

    override fun getLayoutId(): Int {
        return  R.layout.activity_wollet
    }

    override fun initViews() {
        initTitleBar(this,true,"提现记录")
        initData()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            isRefresh = true
            str = 1
            page =1
            pageSize = 10
            initData();
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener{
            isRefresh = true
            str = 2
            page ++
            pageSize = 10
            initData();
            // Schedules the load-more animation to end after 2000 ms, in addition to the
            // finishLoadMore call made when the response arrives.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000);
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = object : RBaseAdapter<TxjlBeanItem>(this, R.layout.user_item1) {
            override fun convert(holder: RViewHolder, item: TxjlBeanItem, position: Int) {
                // Only 0 and 1 have their own labels; any other value, including unexpected ones,
                // gets the third label.
                when (item.withdrawalState) {
                    0 -> {
                        holder.setText(R.id.state,"未通过")
                    }
                    1 -> {
                        holder.setText(R.id.state,"审核中")
                    }
                    else -> {
                        holder.setText(R.id.state,"交易完成")
                    }
                }
                val timeStamp2Date = timeStamp2Date(item.date.time.toLong(),null)
                holder.setText(R.id.time,timeStamp2Date)
                // The amount is shown with a leading minus sign because these records are money
                // paid out.
                holder.setText(R.id.text,"-"+item.withdrawalMoney)
                val phone = item.withdrawalPhone.toString()
                // Keeps the last four characters, so "12345678" becomes "5678"; the string must
                // have at least four characters, or substring throws.
                val substring = phone.substring(phone.length - 4)
                holder.setText(R.id.card_number,"支付宝尾号："+substring)

            }

        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun initData() {
        val map = HashMap<String,String>()
        // The token goes under the key "token", and getUser()!! throws if no user is stored.
        map["token"] = getUser()!!.token.toString().trim()
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        // The map passes through getAES before reaching the presenter, whose answer arrives in
        // withdrawalList.
        mPresenter.withdrawalList(getAES(map))

    }

    override fun injectComponent() {
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build()
            .inject(this)
        // Gives the presenter this activity as its view so that withdrawalList is called back
        // here.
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

    /**
     * A refresh clears list before adding result and a load-more adds to it; the adapter then
     * receives the whole collected list.
     */
    override fun withdrawalList(result: ArrayList<TxjlBeanItem>) {
        if (isRefresh){
            isRefresh = false
            if (str == 1){
                list.clear()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }else{
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        list.addAll(result)
        adapter.appendList(list);
        if (list.size == 0){
            // The error view is shown whenever nothing has been collected, including when the
            // first page is empty.
            showErrorView()
        }else{
            showContentView()
        }
    }

    override fun hehuoInfo(result: PartnerBean) {
    }

    override fun hehuopply(result: Boolean) {
    }

    override fun hehuowithdrawal(result: TixianBean?) {
    }

    override fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>) {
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

    fun timeStamp2Date(time: Long, fo: String?): String? {
        var format = fo
        if (format == null || format.isEmpty()) {
            // The default pattern keeps date and time on one line, separated by a space.
            format = "yyyy-MM-dd HH:mm:ss"
        }
        return SimpleDateFormat(format).format(Date(time))
    }

}

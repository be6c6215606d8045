/*
 * Loads a paged list of KaoTiListBean items and shows it as a single-column list or a two-column
 * grid, chosen by the "isVideo" intent extra. Tapping an item opens an article screen or a video
 * detail screen. initViews reads the extras, sends the first request, builds the adapter and wires
 * pull-to-refresh and load-more; both gestures set page, isRefresh and str, then call initDatas
 * when course is "1" or initData otherwise. The presenter answers through kaotiList or kaotiList1,
 * which use isRefresh and str to decide whether to clear the accumulated kaotiList, store it as
 * JSON in userType for the detail screens, and toggle the empty view.
 */
package com.example.module_home.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.utils.ToastUtils
import com.example.module_home.R
import com.example.module_home.bean.DeleteBean
import com.example.module_home.bean.KaoShiBean
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.bean.XianggBean
import com.example.module_home.injection.component.DaggerHomeComponent
import com.example.module_home.injection.module.HomeModule
import com.example.module_home.injection.presenter.HomePresenter
import com.example.module_home.injection.view.HomeView
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_video_item.*

class VideoItemActivity : BaseMvpActivity<HomePresenter>(), HomeView {
    // Set only by the refresh and load-more listeners, so the response callbacks know to end that
    // gesture on refreshLayout; the first request leaves it false.
    var isRefresh = false
    // 1: refresh, 2: load more
    var str = 1
    // One-based page number sent to the server: refresh resets it to 1 and each load-more adds 1,
    // so three load-mores in a row request page 4.
    var page = 1
    var pageSize = 10
    // Assigned in either branch of initViews; kaotiList and kaotiList1 read it, so they rely on
    // initViews having run.
    lateinit var adapter: RBaseAdapter<KaoTiListBean>
    // Items accumulated across pages; it is cleared only when a refresh response (str 1) arrives.
    var kaotiList: java.util.ArrayList<KaoTiListBean> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_video_item
    }

    override fun initViews() {
        // The extras may be null; course and isVideo are force-unwrapped whenever course is not
        // "1", so both must be present in that case.
        var name = intent.getStringExtra("name")
        var course = intent.getStringExtra("course")
        var isVideo = intent.getStringExtra("isVideo")
        initTitleBar(this, true, "" + name)
        showContentView()
        // Course "1" uses a request without an isVideo parameter, which the presenter answers
        // through kaotiList1 instead of kaotiList.
        if (course == "1") {
            initDatas()
        } else {
            initData(course!!, isVideo!!)
        }
        // isVideo "1" gives a vertical list of ksxm_items rows; any other value, including null,
        // gives a two-column grid of ksxm_item cells.
        if (isVideo == "1") {
            //列表
            val linearLayoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
            adapter = object : RBaseAdapter<KaoTiListBean>(this, R.layout.ksxm_items) {
                override fun convert(holder: RViewHolder, item: KaoTiListBean, position: Int) {
                    var image = holder.getView(R.id.image) as ImageView
                    holder.setText(R.id.name, "　　　" + item.headline)
                    holder.setText(R.id.cont, "" + item.intro)
                    // Each bind loads the picture through Glide with corners rounded to a radius
                    // of 20.
                    val options: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(20))
                    Glide.with(this@VideoItemActivity).load(item.picture).apply(options).into(image)
                    holder.itemView.onClick {
                        // The tap needs userType.article to be non-empty, which kaotiList fills
                        // when isVideo is "1". The tap then overwrites it with just this item's
                        // JSON before opening ArticleTitleActivity, with course as "subject".
                        if (userType.article.isNullOrEmpty()) {
                            ToastUtils.success("信息有误")
                        } else {
                            var kaoTiListBeanList = Gson().toJson(item)
                            if (!kaoTiListBeanList.isNullOrEmpty()) {
                                userType.article = kaoTiListBeanList
                                var intent = Intent(
                                    this@VideoItemActivity,
                                    ArticleTitleActivity::class.java
                                )
                                intent.putExtra("subject", course)
                                intent.putExtra("titles", "驾考技巧")
                                startActivity(intent)
                            }
                        }

                    }
                }
            }
            recyclerView1.layoutManager = linearLayoutManager
            recyclerView1.adapter = adapter
        } else {//九宫格
            val gridLayoutManager = object : GridLayoutManager(this, 2) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
            adapter = object : RBaseAdapter<KaoTiListBean>(this, R.layout.ksxm_item) {
                override fun convert(holder: RViewHolder, item: KaoTiListBean, position: Int) {
                    var image = holder.getView(R.id.image) as ImageView
                    holder.setText(R.id.name, item.headline)
                    val options: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(20))
                    Glide.with(this@VideoItemActivity).load(item.picture).apply(options).into(image)
                    holder.itemView.onClick {
                        // The tap needs userType.video_json, which is filled by kaotiList1 or by
                        // kaotiList for isVideo other than "1"; the tapped position is passed
                        // along as "position".
                        if (userType.video_json.isNullOrEmpty()) {
                            ToastUtils.success("信息有误")
                        } else {
                            var intent =
                                Intent(this@VideoItemActivity, VideoDetails2Activity::class.java)
                            // For course "1", "type" is isVideo as an Int; otherwise it is course
                            // itself, e.g. course "3" gives type 3. A non-numeric value throws
                            // NumberFormatException.
                            if (Integer.parseInt(course) == 1) {
                                intent!!.putExtra(
                                    "type",
                                    isVideo!!.toInt()
                                )
                            } else {
                                intent!!.putExtra(
                                    "type",
                                    Integer.parseInt(course)
                                )
                            }
                            intent!!.putExtra(
                                "position",
                                position
                            )
                            startActivity(intent)
                        }

                    }
                }
            }
            recyclerView1.layoutManager = gridLayoutManager
            recyclerView1.adapter = adapter
        }
        //刷新
        refreshLayout.setOnRefreshListener {
            // A refresh goes back to page 1 with str 1, so the response replaces the list instead
            // of extending it.
            isRefresh = true
            str = 1
            page = 1
            pageSize = 10

            if (course == "1") {
                initDatas()
            } else {
                initData(course!!, isVideo!!)
            }
        }
        //加载更多
        refreshLayout.setOnLoadMoreListener {
            // A load-more keeps str 2, so existing items stay and the next page is appended after
            // them.
            isRefresh = true
            str = 2
            page = page + 1
            pageSize = 10

            if (course == "1") {
                initDatas()
            } else {
                initData(course!!, isVideo!!)
            }
            // This is separate from the finishLoadMore call made in the response callbacks, and is
            // passed a value of 2000.
            refreshLayout.finishLoadMore(2000)
        }
    }

    override fun injectComponent() {
        // Builds the component from activityComponent and HomeModule and injects mPresenter, then
        // registers this activity as the presenter's view; both must happen before any mPresenter
        // call.
        DaggerHomeComponent.builder().activityComponent(activityComponent).homeModule(HomeModule())
            .build().inject(this)
        mPresenter.setMView(this)
    }

    private fun initData(course: String, isVideo: String) {
        // All values are strings, and the whole map goes through getAES before reaching the
        // presenter. isVideo is also passed on its own, and it comes back unchanged in kaotiList.
        var params = hashMapOf<String, String>()
        params["page"] = "$page"
        params["pageSize"] = "$pageSize"
        params["course"] = course//科目
        params["isVideo"] = isVideo//视频和图文的区别：是 否
        params["type"] = userType.car_text.toString()
        mPresenter.kaotiList(getAES(params), isVideo)
    }

    private fun initDatas() {
        var params = hashMapOf<String, String>()
        params["page"] = "$page"
        params["pageSize"] = "$pageSize"
        // The course is fixed to "1" and no isVideo key is sent, unlike initData.
        params["course"] = "1"//科目
        params["type"] = userType.car_text.toString()
        mPresenter.kaotiList1(getAES(params))
    }

    // Callbacks from HomeView that this screen does not request are left with empty bodies.
    override fun kaoti(state: Boolean, result: java.util.ArrayList<DataBean>) {
    }

    override fun kaotiDistrict(ste: Boolean, result: java.util.ArrayList<DataBean>) {
    }

    // On a refresh with str 1, the list is cleared and then the result is added; on a load-more,
    // the result goes after the existing items. Without isRefresh, as on the first load, the
    // result is simply added.
    override fun kaotiList(result: ArrayList<KaoTiListBean>, isVideo: String) {
        //刷新、加载更多
        if (isRefresh) {
            isRefresh = false
            if (str == 1) {
                kaotiList.clear()
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        kaotiList.addAll(result)
        // The JSON is saved only when the list is non-empty, so an empty first response leaves
        // userType's previous value untouched.
        if (kaotiList.size > 0) {
            var kaoTiListBeanList = Gson().toJson(kaotiList)
            // "1" saves the list as article JSON for the list-mode taps; any other value saves it
            // as video_json for the grid taps.
            if ("1".equals(isVideo)) {//1:图文
                userType.article = kaoTiListBeanList
            } else {
                userType.video_json = kaoTiListBeanList
            }
        }
        // The whole accumulated list is handed to the adapter, not only this page's result.
        adapter.appendList(kaotiList)
        // An empty list hides recyclerView1 and shows view_empty1; any items reverse that.
        if (kaotiList.size == 0) {
            view_empty1.visibility = View.VISIBLE
            recyclerView1.visibility = View.GONE
        } else {
            view_empty1.visibility = View.GONE
            recyclerView1.visibility = View.VISIBLE
        }
    }

    override fun selScore(result: java.util.ArrayList<KaoShiBean>) {
    }

    override fun selectUser(result: UserData) {
    }

    override fun submitScore(result: String) {
    }

    override fun tuijian(result: java.util.ArrayList<XianggBean>) {
    }

    override fun login(result: UserData) {
    }

    override fun deleteKaoTi(result: java.util.ArrayList<DeleteBean>) {
    }

    override fun kaoti(state: Boolean, result: Boolean) {
    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {
    }

    // This follows the same refresh, append and visibility steps as kaotiList, except the JSON
    // always goes to video_json, because course "1" is shown as a grid.
    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {
        if (isRefresh) {
            isRefresh = false
            if (str == 1) {
                kaotiList.clear()
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        kaotiList.addAll(result)
        if (kaotiList.size > 0) {
            var kaoTiListBeanList = Gson().toJson(kaotiList)
            userType.video_json = kaoTiListBeanList
        }
        adapter.appendList(kaotiList)
        if (kaotiList.size == 0) {
            view_empty1.visibility = View.VISIBLE
            recyclerView1.visibility = View.GONE
        } else {
            view_empty1.visibility = View.GONE
            recyclerView1.visibility = View.VISIBLE
        }
    }

    // Empty: this screen only calls kaotiList and kaotiList1 on the presenter.
    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun updateKaoti(result: java.util.ArrayList<DataBean>) {
    }

    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }
}

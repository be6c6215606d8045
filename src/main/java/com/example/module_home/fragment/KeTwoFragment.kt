/*
 * Drives a course-two screen that shows a banner, two fixed images and three lists of
 * KaoTiListBean items, and picks which sections and tabs appear from userType.car_text1. Requests
 * go out through mPresenter from initData, initDatas and initData1, with parameters passed through
 * getAES. The matching kaotiList, kaotiList1 and kaotiList2 callbacks append results to adapter,
 * adapter1 and adapter3 and cache them as JSON in userType.video_json or userType.article, which
 * the item clicks later check. The load methods do nothing until initView has created the
 * adapters. The flags isRefresh, str and isvideo are shared between the listeners, the load
 * methods and the callbacks.
 */
package com.example.module_home.fragment

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.data.UserData
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.fragment.BaseMvpFragment
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.utils.ToastUtils
import com.example.module_home.R
import com.example.module_home.activity.ArticleTitleActivity
import com.example.module_home.activity.HomeWebActivity
import com.example.module_home.activity.VideoDetails2Activity
import com.example.module_home.activity.VideoItemActivity
import com.example.module_home.bean.DeleteBean
import com.example.module_home.bean.KaoShiBean
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.bean.XianggBean
import com.example.module_home.injection.component.DaggerHomeComponent
import com.example.module_home.injection.module.HomeModule
import com.example.module_home.injection.presenter.HomePresenter
import com.example.module_home.injection.view.HomeView
import com.example.module_user.customize.OnTabSelectListener
import com.example.module_user.customize.SegmentTabLayout
import com.example.provider.activity.VipActivity
import com.example.provider.bean.ImageLxBean
import com.example.provider.view.FlyBanner
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 * 科二
 */
class KeTwoFragment : BaseMvpFragment<HomePresenter>(), HomeView {

    /**
     * Builds the Dagger component and injects this fragment, which fills mPresenter, so the
     * presenter can only be given this view after injection.
     */
    override fun injectComponent() {
        DaggerHomeComponent.builder().activityComponent(activityComponent).homeModule(HomeModule()).build().inject(this)
        mPresenter.setMView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_two

   /**
    * Top list adapter; it is lateinit, so the load methods test isInitialized before touching it.
    */
   lateinit var adapter: RBaseAdapter<KaoTiListBean>
    /**
     * Sets section visibility and isvideo from the vehicle type, then wires the fixed images, the
     * three lists, the more links, the tab bar and the refresh layout, and loads data and the
     * banner. Load calls made before the adapters are created return without requesting, so the
     * first request for the top list comes from the initData call made after they exist.
     */
    override fun initView() {
        // Car type shows the four tip sections and hides the tab bar, motorbike shows the tab bar,
        // and any other type hides both and uses isvideo 0.
        if (userType.car_text1 == "小车"){
            view!!.findViewById<SegmentTabLayout>(R.id.tabLayout_2).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.jkjq1).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.jkjq2).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.jkjq3).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.jkjq4).visibility = View.VISIBLE
            isvideo="0"
            initData1()
            initDatas()
        }else{
            view!!.findViewById<RelativeLayout>(R.id.jkjq1).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.jkjq2).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.jkjq3).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.jkjq4).visibility = View.GONE
            if ("摩托".equals(userType.car_text1)){
                view!!.findViewById<SegmentTabLayout>(R.id.tabLayout_2).visibility = View.VISIBLE
                // Keeps the three-wheel choice across calls: isvideo 3 stays 3, and anything else,
                // such as the default 0, becomes 2.
                isvideo = if ("3".equals(isvideo)){
                    "3"
                } else{
                    "2"
                }
            }else{
                view!!.findViewById<SegmentTabLayout>(R.id.tabLayout_2).visibility = View.GONE
                isvideo="0"
            }
        }
        initData(isvideo)
        // Both fixed images open the same web screen and differ only in the id extra, 1 or 2.
        view!!.findViewById<ImageView>(R.id.kejs).setOnClickListener {
            var intent: Intent = Intent(activity, HomeWebActivity::class.java)
            intent.putExtra("id", 1)
            startActivity(intent)
        }
        view!!.findViewById<ImageView>(R.id.kslc).setOnClickListener {
            var intent: Intent = Intent(activity, HomeWebActivity::class.java)
            intent.putExtra("id", 2)
            startActivity(intent)
        }
         view!!.findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = NonScrollGridLayoutManager(activity)
        // Top list, filled by kaotiList. Tapping a row writes the JSON of getList() into
        // userType.video_json and opens the detail screen with type 2 and the tapped position.
        adapter = object : RBaseAdapter<KaoTiListBean>(activity, R.layout.ksxm_item) {
            override fun convert(holder: RViewHolder, item: KaoTiListBean, position: Int) {
                item.apply {
                    val image = holder.getView(R.id.image) as ImageView
                    holder.setText(R.id.name, this.headline)
                    // RoundedCorners takes its radius in pixels, so corners are 20 px whatever the
                    // screen density.
                    val options = RequestOptions.bitmapTransform(RoundedCorners(20))
                    Glide.with(this@KeTwoFragment.context!!).load(this.picture).apply(options).into(image)
                    // An empty userType.video_json blocks the detail screen and shows a toast
                    // instead.
                    holder.itemView.onClick {
                        //点击
                        if (userType.video_json.isNullOrEmpty()) {
                            ToastUtils.success("信息有误")
                        } else {
                            userType.video_json = Gson().toJson(getList())
                            var video = Intent(activity, VideoDetails2Activity::class.java)
                            video.putExtra("type", 2)
                            video.putExtra("position", position)
                            startActivity(video)
                        }
                    }
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView1).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView2).layoutManager = NonScrollGridLayoutManager(activity)
        // Second list, filled by kaotiList1 from course 1; its rows behave like the top list's and
        // share userType.video_json.
        adapter1 = object : RBaseAdapter<KaoTiListBean>(activity, R.layout.ksxm_item) {
            override fun convert(holder: RViewHolder, item: KaoTiListBean, position: Int) {
                item.apply {
                    val image = holder.getView(R.id.image) as ImageView
                    holder.setText(R.id.name, this.headline)
                    val options = RequestOptions.bitmapTransform(RoundedCorners(20))
                    Glide.with(this@KeTwoFragment.context!!).load(this.picture).apply(options).into(image)
                    holder.itemView.onClick {
                        //点击
                        if (userType.video_json.isNullOrEmpty()) {
                            ToastUtils.success("信息有误")
                        } else {
                            userType.video_json = Gson().toJson(getList())
                            var video = Intent(activity, VideoDetails2Activity::class.java)
                            video.putExtra("type", 2)
                            video.putExtra("position", position)
                            startActivity(video)
                        }
                    }
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView2).adapter = adapter1

        view!!.findViewById<RecyclerView>(R.id.recyclerView3).layoutManager = NonScrollLinearLayoutManager(activity)
        // Tips list, filled by kaotiList2; the ksxm_items row layout adds an intro text under the
        // title.
        adapter3 = object : RBaseAdapter<KaoTiListBean>(activity, R.layout.ksxm_items) {
            override fun convert(holder: RViewHolder, item: KaoTiListBean, position: Int) {
                item.apply {
                    val image = holder.getView(R.id.image) as ImageView
                    // The leading full-width spaces indent the title inside its row.
                    holder.setText(R.id.name, "　　　"+this.headline)
                    holder.setText(R.id.cont, this.intro)
                    val options = RequestOptions.bitmapTransform(RoundedCorners(20))
                    Glide.with(this@KeTwoFragment.context!!).load(this.picture).apply(options).into(image)
                    holder.itemView.onClick {
                        //点击
                        if (userType.article.isNullOrEmpty()) {
                            ToastUtils.success("信息有误")
                        } else {
                            // Stores only the tapped item as JSON in userType.article, replacing
                            // the list that kaotiList2 cached there.
                            var gson = Gson()
                            val bean = gson.toJson(item)
                            userType.article = bean
                            if (bean!=null && bean.isNotEmpty()){
                                val intent = Intent(this@KeTwoFragment.context, ArticleTitleActivity::class.java)
                                intent.putExtra("subject", "2")
                                intent.putExtra("titles", "驾考技巧")
                                startActivity(intent)
                            }
                        }

                    }
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView3).adapter = adapter3
        // Motorbike passes the current isvideo, 2 or 3 as set by the tab bar; other types always
        // pass 0.
        view!!.findViewById<TextView>(R.id.more1).onClick {
            if ("摩托".equals(userType.car_text1)){
                val intent = Intent(activity, VideoItemActivity::class.java)
                intent.putExtra("name", "考试项目")
                intent.putExtra("course", "2")
                intent.putExtra("isVideo", isvideo)
                startActivity(intent)
            }else{
                val intent = Intent(activity, VideoItemActivity::class.java)
                intent.putExtra("name", "考试项目")
                intent.putExtra("course", "2")
                intent.putExtra("isVideo", "0")
                startActivity(intent)
            }
        }
        // Basic operations opens course 1 with isVideo 2 whatever the vehicle type.
        view!!.findViewById<TextView>(R.id.more2).onClick {
            val intent = Intent(activity, VideoItemActivity::class.java)
            intent.putExtra("name", "基础操作")
            intent.putExtra("course", "1")
            intent.putExtra("isVideo", "2")
            startActivity(intent)
        }
        // Tips opens course 2 with isVideo 1, the same pair that initData1 requests.
        view!!.findViewById<TextView>(R.id.more3).onClick {
                val intent = Intent(activity, VideoItemActivity::class.java)
                intent.putExtra("name", "驾考技巧")
                intent.putExtra("course", "2")
                intent.putExtra("isVideo", "1")
                startActivity(intent)

        }

        // Tab positions follow mTitles_2: position 0 is two-wheel and position 1 is three-wheel.
        view!!.findViewById<SegmentTabLayout>(R.id.tabLayout_2).setTabData(mTitles_2)

        view!!.findViewById<SegmentTabLayout>(R.id.tabLayout_2).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }
            // Only motorbike users switch: two-wheel sets isvideo 2 and any other tab sets 3.
            // isRefresh makes initData request even when the top list already has items, and the
            // callback then appends the new result.
            override fun onTabSelect(position: Int) {
                if (mTitles_2[position].equals("两轮")){
                    if ("摩托".equals(userType.car_text1)){
                        isvideo="2"
                        isRefresh=true
                        initData(isvideo)
                    }
                }else{
                    if ("摩托".equals(userType.car_text1)){
                        isvideo="3"
                        isRefresh=true
                        initData(isvideo)
                    }
                }
            }
        })
        initData(isvideo)
        // Pull-to-refresh sets str 1 so the callback calls finishRefresh, then reloads the top
        // list and, for cars, the other two lists. isRefresh makes each load request even if its
        // list is filled.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshlayout ->
            isRefresh = true
            str = 1
            page = 1;
            pageSize = 6;
            initData(isvideo)
            if (userType.car_text1 == "小车"){
                initData1()
                initDatas()
            }
        }
        // Load-more sets str 2 and advances page, then closes the footer at once; no request is
        // sent here.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { refreshlayout ->
            isRefresh = false
            str = 2
            page++;
            pageSize = 10;
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        // Banner JSON is read from HomeFragment.mData; when it is null or empty setDate is not
        // called here, so the banner keeps its current images.
        if (!HomeFragment.mData.isNullOrEmpty()) {
            setDate(HomeFragment.mData)
        }
    }

    /**
     * Tab titles; onTabSelect compares the selected title with the first entry to pick isvideo.
     */
    private val mTitles_2 = arrayOf("两轮", "三轮")
    /**
     * Requests four top-list items on page 1 of course 2 for the given isvideo and vehicle type.
     * It only does so once the adapter exists and the list is empty or a refresh is pending.
     * isvideo is also handed to the presenter and comes back in kaotiList, which uses it to pick
     * the cache field.
     */
    private fun initData(isvideo: String) {
        if (this::adapter.isInitialized) {
            if (adapter.getList() == null || adapter.getList().isEmpty() || isRefresh) {
                val params = HashMap<String, String>()
                params["page"] = "1"
                params["pageSize"] = "4"
                params["course"]  = "2"
                params["isVideo"] = isvideo
                params["type"] = userType.car_text.toString()
                mPresenter.kaotiList(getAES(params),isvideo)
            }
        }
    }

    /**
     * 1 means the next refresh callback closes a pull-to-refresh, and 2 means it closes a
     * load-more.
     */
    var str = 1
    /**
     * Paging counters: pull-to-refresh resets them to 1 and 6, and load-more adds one to page and
     * sets pageSize to 10.
     */
    var page = 1
    var pageSize = 6
   lateinit  var adapter1: RBaseAdapter<KaoTiListBean>
    lateinit var adapter3: RBaseAdapter<KaoTiListBean>

    /**
     * Each time the fragment becomes visible it reapplies the vehicle-type layout, loads whichever
     * lists are empty, refreshes the banner and drops expired VIP entries from the logged-in user.
     * The annotation marks the method as needing API level 24 or above.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        if (userType.car_text1 == "小车"){
            view!!.findViewById<SegmentTabLayout>(R.id.tabLayout_2).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.jkjq1).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.jkjq2).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.jkjq3).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.jkjq4).visibility = View.VISIBLE
            isvideo="0"
            // If initView has already created the adapters, these calls request the tips and
            // basic-operation lists when they are empty.
            initData1()
            initDatas()
        }else{
            view!!.findViewById<RelativeLayout>(R.id.jkjq1).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.jkjq2).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.jkjq3).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.jkjq4).visibility = View.GONE
            if ("摩托".equals(userType.car_text1)){
                view!!.findViewById<SegmentTabLayout>(R.id.tabLayout_2).visibility = View.VISIBLE
                isvideo = if ("3".equals(isvideo)){
                    "3"
                } else{
                    "2"
                }
            }else{
                view!!.findViewById<SegmentTabLayout>(R.id.tabLayout_2).visibility = View.GONE
                isvideo="0"
            }
        }
        initData(isvideo)
        if (!HomeFragment.mData.isNullOrEmpty()) {
            setDate(HomeFragment.mData)
        }
        if (isLogin()) {
            // An entry is removed when its end date is earlier than the current time, and entries
            // with no end date are kept. For example, an end date one day in the past gives a
            // smaller value than now, so that entry is removed.
            if (getUser()!!.vip != null && getUser()!!.vip!!.size > 0) {
                // walk backwards so removing an expired entry does not shift the ones still to check
                for (i in getUser()!!.vip!!.size - 1 downTo 0) {
                    val time = System.currentTimeMillis()
                    if (getUser()!!.vip!![i].enddate != null) {
                        if (getUser()!!.vip!![i].enddate!!.time!! < time) {
                            getUser()!!.vip!!.remove(getUser()!!.vip!!.get(i))
                        }
                    }
                }

            }
        }
    }

    /**
     * HomeView callbacks this screen does not use are left empty.
     */
    override fun login(result: UserData) {

    }

    override fun tuijian(result: java.util.ArrayList<XianggBean>) {

    }

    override fun success() {

    }

    /**
     * Fills the banner and the two fixed images from banner JSON, and null or empty input shows
     * four copies of the local banner image. Otherwise only entries of type 0 become banner URLs:
     * data typed [0, 1, 0] shows two URLs, and data with no type 0 falls back to the local images.
     * Any exception, such as unparsable JSON, is swallowed and skips the rest, including the page
     * dots.
     */
    fun setDate(data: String?) {
        try {
            if (data == null || data.isEmpty()) {
                val localImages = java.util.ArrayList<Int>()
                localImages.add(R.mipmap.ic_banner1)
                localImages.add(R.mipmap.ic_banner1)
                localImages.add(R.mipmap.ic_banner1)
                localImages.add(R.mipmap.ic_banner1)
                view!!.findViewById<FlyBanner>(R.id.banner).setImages(localImages)
            } else {
                val string = Gson()
                val banner = string.fromJson(data, ImageLxBean::class.java)
                val urls = java.util.ArrayList<String>()
                val data = banner.getData()
                // Entries 2 and 3 feed the two fixed images; a missing entry loads nothing.
                Glide.with(requireContext()).load(data.getOrNull(2)?.getUrl())
                    .apply(RequestOptions().placeholder(com.example.provider.R.drawable.picture_image_place))
                    .into(view!!.findViewById<ImageView>(R.id.kejs))
                Glide.with(requireContext()).load(data.getOrNull(3)?.getUrl())
                    .apply(RequestOptions().placeholder(com.example.provider.R.drawable.picture_image_place))
                    .into(view!!.findViewById<ImageView>(R.id.kslc))
                for (i in data.indices) {
                    if (data.get(i).type == 0) {
                        urls.add(data[i].url)
                    }
                }
                if (urls.isNotEmpty()) {
                    view!!.findViewById<FlyBanner>(R.id.banner).setImagesUrl(urls)
                    view!!.findViewById<FlyBanner>(R.id.banner).setOnItemClickListener { position ->
                        when(position){
                            1 -> {
                                ARouter.getInstance().build("/User/PartnerActivity").navigation()
                            }
                            2 -> {
                                if (getUser() != null) {
                                    if (getUser()!!.vip == null) {
                                        startActivity(Intent(context, VipActivity::class.java))
                                    }
                                } else {
                                    EventBus.getDefault().post("login")
                                }
                            }
                        }
                    }
                } else {
                    val localImages = java.util.ArrayList<Int>()
                    localImages.add(R.mipmap.ic_banner1)
                    localImages.add(R.mipmap.ic_banner1)
                    localImages.add(R.mipmap.ic_banner1)
                    localImages.add(R.mipmap.ic_banner1)
                    view!!.findViewById<FlyBanner>(R.id.banner).setImages(localImages)
                }
            }
            view!!.findViewById<FlyBanner>(R.id.banner).setPointsIsVisible(true)
        } catch (e: Exception) {

        }
    }

    /**
     * Requests four tips (course 2, isVideo 1) for adapter3 under the same guard as initData;
     * results come back in kaotiList2.
     */
    private fun initData1() {
        if (this::adapter3.isInitialized) {
            if (adapter3.getList() == null || adapter3.getList().isEmpty() || isRefresh) {
                val params = HashMap<String, String>()
                params["page"] = "1"
                params["pageSize"] = "4"
                params["course"]  = "2"
                params["isVideo"] = "1"
                params["type"] = userType.car_text.toString()
                mPresenter.kaotiList2(getAES(params))
            }
        }
    }

    /**
     * Result for the basic-operations list. The first callback after a refresh clears isRefresh,
     * so with several loads in flight only that one closes the refresh indicator. A non-empty
     * result replaces the cached video JSON, an empty one leaves it as it was, and the result is
     * appended to the list, not swapped in.
     */
    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {
        if (isRefresh) {
            isRefresh = false
            if (str == 1)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        if (result.size > 0) {
            var gson = Gson()
            var bean = gson.toJson(result)
            userType.video_json = bean
        }
        adapter1.appendList(result)
    }

    /**
     * Video category used by the top list and the first more link: 0 for most vehicle types, and 2
     * or 3 for motorbike two-wheel or three-wheel.
     */
    var isvideo="0"
    /**
     * Result for the top list. isVideo echoes the request: 1 stores the JSON in userType.article,
     * and any other value, such as 2 or 3 for motorbikes, stores it in userType.video_json.
     */
    override fun kaotiList(result: ArrayList<KaoTiListBean>,isVideo:String) {
        if (isRefresh) {
            isRefresh = false
            if (str == 1)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        if (result.size > 0) {
            var gson = Gson()
            var bean = gson.toJson(result)
            if ("1".equals(isVideo)){
                userType.article = bean
            }else{
                userType.video_json = bean
            }
        }
        adapter .appendList(result)
    }

    /**
     * Requests four basic-operation items (course 1, with no isVideo key) for adapter1; results
     * come back in kaotiList1.
     */
    private fun initDatas() {
        if (this::adapter1.isInitialized) {
            if (adapter1.getList() == null || adapter1.getList().isEmpty() || isRefresh) {
                val params = HashMap<String, String>()
                params["page"] = "1"
                params["pageSize"] = "4"
                params["course"]  = "1"
                params["type"] = userType.car_text.toString()
                mPresenter.kaotiList1(getAES(params))
            }
        }
    }

   /**
    * True while a user-driven reload is pending. It lets the load methods fetch over filled lists
    * and tells the first callback to close the refresh indicator.
    */
   var isRefresh = false

    /**
     * Result for the tips list; a non-empty result is cached in userType.article, which the tips
     * row click needs to be non-empty.
     */
    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {
        if (isRefresh) {
            isRefresh = false
            if (str == 1)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        if (result.size > 0) {
            var gson = Gson()
            var bean = gson.toJson(result)
            userType.article = bean
        }
        adapter3.appendList(result)
    }

    override fun selectUser(result: UserData) {

    }
    override fun submitScore(result: String) {

    }

    override fun selScore(result: java.util.ArrayList<KaoShiBean>) {

    }

    override fun userSendSms(result: Boolean) {

    }

    override fun verifySms(result: Boolean) {

    }

    override fun deleteKaoTi(result: java.util.ArrayList<DeleteBean>) {
    }

    override fun updateKaoti(result: java.util.ArrayList<DataBean>) {
    }

    override fun kaoti(state: Boolean, result: java.util.ArrayList<DataBean>) {

    }

    override fun kaoti(state: Boolean, result: Boolean) {

    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {

    }

    override fun kaotiDistrict(ste: Boolean, result: java.util.ArrayList<DataBean>) {

    }
}

/*
 * Shows a home tab with three RecyclerView sections of KaoTiListBean items, plus a banner and two
 * image links. It picks which sections and which video category to show from
 * getUserType().car_text1. Requests go through the injected HomePresenter as kaotiList, kaotiList1
 * and kaotiList2, and the matching callbacks append to adapter, adapter1 and adapter3 while
 * caching the results as JSON in getUserType().video_json or article. Item clicks read those
 * cached strings, so a tap only opens a detail screen once its section's data has arrived. The
 * isRefresh and str fields are shared between the refresh listeners and the callbacks to decide
 * when to refetch and which refresh indicator to close.
 */
package com.example.module_home.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView

import androidx.annotation.RequiresApi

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
import com.example.provider.activity.VipActivity
import com.example.provider.bean.ImageLxBean
import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_three.*

import org.greenrobot.eventbus.EventBus

class KeThreeFragment : BaseMvpFragment<HomePresenter>(), HomeView {

    /**
     * Backs recyclerView1 and is filled by kaotiList with course 3 items of the current isvideo
     * category; taps open VideoDetails2Activity.
     */
    lateinit var adapter: RBaseAdapter<KaoTiListBean>
    /**
     * Backs recyclerView2 and is filled by kaotiList1 with course 1 items; it is only requested
     * for the "小车" car type.
     */
    lateinit var adapter1: RBaseAdapter<KaoTiListBean>
    /**
     * Backs recyclerView3 and is filled by kaotiList2 with course 3, isVideo "1" items shown as
     * articles.
     */
    lateinit var adapter3: RBaseAdapter<KaoTiListBean>
    /**
     * When true, the init methods refetch even if their list already has items, and the first
     * result callback to arrive clears it and closes the refresh indicator.
     */
    var isRefresh: Boolean = false
    /**
     * Tab order matters: in onTabSelect, index 0 selects isvideo "2" and index 1 selects "3".
     */
    private val mTitles_2 = arrayOf("两轮", "三轮")
    /**
     * Set to 1 by pull-to-refresh and to 2 by load-more; the callbacks call finishRefresh for 1
     * and finishLoadMore otherwise.
     */
    var str = 1
    /**
     * Reset to 1 on refresh and incremented on load-more, but the request maps below send fixed
     * page and pageSize strings instead of these fields.
     */
    var page = 1
    var pageSize = 6
    /**
     * Category sent as isVideo: "0" for "小车" and other types, and "2" or "3" for "摩托" depending on
     * the selected tab; more1 also forwards it.
     */
    var isvideo = "0"

    override fun getLayoutId(): Int {
        return R.layout.fragment_three
    }

    override fun initView() {

        // The same layout switch is repeated in onVisibleToUser, which runs the loads again once
        // the adapters below exist.
        if (getUserType().car_text1 == "小车") {
            tabLayout_2.visibility = View.GONE
            jkjq1.visibility = View.VISIBLE
            jkjq2.visibility = View.VISIBLE
            jkjq3.visibility = View.VISIBLE
            jkjq4.visibility = View.VISIBLE
            isvideo = "0"
            // These calls and initData below run before the adapters are assigned, so their
            // isInitialized guards make them return here without sending a request.
            initData1()
            initDatas()
        } else {
            jkjq1.visibility = View.GONE
            jkjq2.visibility = View.GONE
            jkjq3.visibility = View.GONE
            jkjq4.visibility = View.GONE
            if ("摩托" == getUserType().car_text1) {
                tabLayout_2.visibility = View.VISIBLE
                // Keeps "3" if the "三轮" tab was chosen earlier; any other value, including the
                // initial "0", becomes "2".
                isvideo = if ("3" != isvideo) "2" else "3"
            } else {
                tabLayout_2.visibility = View.GONE
                isvideo = "0"
            }
        }

        //刷新初始化
        initData(isvideo)

        //点击事件
        kejs.setOnClickListener {
            // HomeWebActivity is told which page to show through the integer extra "id": 3 for
            // kejs and 4 for kslc below.
            val intent = Intent(activity, HomeWebActivity::class.java)
            intent.putExtra("id", 3)
            startActivity(intent)
        }

        kslc.setOnClickListener {
            val intent = Intent(activity, HomeWebActivity::class.java)
            intent.putExtra("id", 4)
            startActivity(intent)
        }

        //RecyclerView初始化
        val manager = NoScrollGridLayoutManager(activity)
        val list:MutableList<String> =ArrayList()
        list.add("1")
        list.add("1")
        list.add("")
        list.add("")
        list.add("")
        list.add("")

        //布局
        recyclerView1.layoutManager = manager
        // Two-column grid items; the position passed to VideoDetails2Activity is the index of the
        // tapped item in this adapter.
        adapter = object : RBaseAdapter<KaoTiListBean>(activity, R.layout.ksxm_item) {

            @SuppressLint("CheckResult")
            override fun convert(holder: RViewHolder, item: KaoTiListBean, position: Int) {
                val image:ImageView = holder.getView(R.id.image)
                holder .setText(R.id.name, item.headline)

                val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(10))
                Glide.with(context!!).load(item.picture).apply(requestOptions).into(image)

                holder.itemView.onClick {
                    // video_json is written by kaotiList or kaotiList1 when a non-empty result
                    // arrives, so tapping before any data loads only shows the toast.
                    if (null == getUserType().video_json || getUserType().video_json!!.isEmpty()) {
                        ToastUtils.success("信息有误")
                    } else {
                        // Both grid adapters share video_json, so it is rewritten from getList()
                        // at tap time rather than left as whichever callback wrote it last.
                        getUserType().video_json = Gson().toJson(getList())
                        val intent1 = Intent(activity, VideoDetails2Activity::class.java)
                        intent1.putExtra("type",3)
                        intent1.putExtra("position",position)
                        startActivity(intent1)
                    }
                }
            }
        }
        recyclerView1.adapter = adapter

        //RecyclerView初始化
        val manager1 = NoScrollGridLayoutManagerSecond(activity)

        //布局
        recyclerView2.layoutManager = manager1
        // Same click flow as adapter; both adapters read and write video_json.
        adapter1 = object : RBaseAdapter<KaoTiListBean>(activity, R.layout.ksxm_item) {

            @SuppressLint("CheckResult", "ResourceAsColor")
            override fun convert(holder: RViewHolder, item: KaoTiListBean, position: Int) {
                val image:ImageView = holder.getView(R.id.image)
                holder .setText(R.id.name, item.headline)
                val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(10))
                Glide.with(context!!).load(item.picture).apply(requestOptions).into(image)

                holder.itemView.onClick {
                    if (null == getUserType().video_json || getUserType().video_json!!.isEmpty()) {
                        ToastUtils.success("信息有误")
                    } else {
                        getUserType().video_json = Gson().toJson(getList())
                        val intent1 = Intent(activity, VideoDetails2Activity::class.java)
                        intent1.putExtra("type",3)
                        intent1.putExtra("position",position)
                        startActivity(intent1)
                    }
                }
            }
        }
        recyclerView2.adapter = adapter1

        //RecyclerView初始化
        val manager2 = NoScrollLinearLayoutManager(activity)

        //布局
        recyclerView3.layoutManager = manager2
        // Single-column article rows with a larger corner radius and an intro line.
        adapter3 = object : RBaseAdapter<KaoTiListBean>(activity, R.layout.ksxm_items) {

            @SuppressLint("ResourceAsColor")
            override fun convert(holder: RViewHolder, item: KaoTiListBean, position: Int) {
                val image:ImageView = holder.getView(R.id.image)
                // The leading full-width spaces indent the headline text.
                holder .setText(R.id.name, "　　　" + item.headline)
                holder .setText(R.id.cont, item.intro)
                val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(20))
                Glide.with(context!!).load(item.picture).apply(requestOptions).into(image)

                holder.itemView.onClick {
                    // article is filled by kaotiList2, or by kaotiList when its isVideo is "1", so
                    // taps made before that data arrives only show the toast.
                    if (null == getUserType().article || getUserType().article!!.isEmpty()) {
                        ToastUtils.success("信息有误")
                    } else {
                        // Only the tapped item is stored in article, replacing the cached list,
                        // before ArticleTitleActivity opens with subject "3".
                        val json = Gson().toJson(item)
                        getUserType().article = json
                        if (null != json && json.isNotEmpty()) {
                            val intent1 = Intent(context, ArticleTitleActivity::class.java)
                            intent1.putExtra("subject","3")
                            intent1.putExtra("titles","驾考技巧")
                            startActivity(intent1)
                        }
                    }
                }
            }
        }
        recyclerView3.adapter = adapter3

        //跳转页面
        more1.onClick {
            // Only "摩托" forwards the current tab category; every other type asks for isVideo "0".
            if ("摩托" == getUserType().car_text1) {
                val intent2 = Intent(activity, VideoItemActivity::class.java)
                intent2.putExtra("name","考试项目")
                intent2.putExtra("course","3")
                intent2.putExtra("isVideo",isvideo)
                startActivity(intent2)
            } else {
                val intent2 = Intent(activity, VideoItemActivity::class.java)
                intent2.putExtra("name","考试项目")
                intent2.putExtra("course","3")
                intent2.putExtra("isVideo","0")
                startActivity(intent2)
            }

        }

        // more2 and more3 open the same list screen with fixed course/isVideo pairs: "1"/"3" here
        // and "3"/"1" for more3.
        more2.onClick {
            val intent2 = Intent(activity, VideoItemActivity::class.java)
            intent2.putExtra("name","基础操作")
            intent2.putExtra("course","1")
            intent2.putExtra("isVideo","3")
            startActivity(intent2)
        }

        more3.onClick {
            val intent2 = Intent(activity, VideoItemActivity::class.java)
            intent2.putExtra("name","驾考技巧")
            intent2.putExtra("course","3")
            intent2.putExtra("isVideo","1")
            startActivity(intent2)
        }

        //tab表单类型
        tabLayout_2.setTabData(mTitles_2)

        //tab点击事件
        tabLayout_2.setOnTabSelectListener(object : OnTabSelectListener {
            // Both branches reload section one only for "摩托"; isRefresh is set so that initData
            // refetches even though adapter already has items.
            override fun onTabSelect(position: Int) {

                if (mTitles_2[position].equals("两轮")) {
                    if ("摩托" == getUserType().car_text1) {
                        isvideo = "2"
                        isRefresh = true
                        initData(isvideo)
                    }
                } else {
                    if ("摩托" == getUserType().car_text1) {
                        isvideo = "3"
                        isRefresh = true
                        initData(isvideo)
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })


        //刷新必备函数
        refreshLayout.setOnRefreshListener { refreshlayout ->
            isRefresh = true
            // Pull-to-refresh sets str to 1 so the first callback calls finishRefresh; the other
            // two sections reload only for "小车", matching the layout switch above.
            str = 1
            page = 1
            pageSize = 6
            initData(isvideo)

            if ("小车" == getUserType().car_text1) {
                //刷新初始化
                initData1()
                initDatas()
            }
        }
        refreshLayout.setOnLoadMoreListener { refreshlayout ->
            isRefresh = true
            // Load-more updates the paging fields and closes its indicator straight away without
            // sending a request.
            str = 2
            page++
            pageSize=10

            refreshLayout.finishLoadMore()
        }

        // The banner and image links come from the JSON cached in HomeFragment.mData; when that is
        // null or empty, setDate is not called and the banner is left as it is.
        if(null==HomeFragment.mData||HomeFragment.mData!!.isEmpty()) {
        }else{
            setDate(HomeFragment.mData)
        }
    }

    //刷新初始化方法
    private fun initData(isvideo:String) {
        // The request is skipped while adapter is uninitialized, or when it already has items and
        // no refresh is pending; for example, returning to the tab with 4 items and isRefresh
        // false sends nothing.
        if (this::adapter.isInitialized) {
            if (adapter.list.isNullOrEmpty() || isRefresh) {
                // The map is passed through getAES before it reaches the presenter, and isvideo is
                // also passed alongside it.
                val data = HashMap<String, String>()
                data["page"] = "1"
                data["pageSize"] = "4"
                data["course"] = "3"
                data["isVideo"] = isvideo
                data["type"] = getUserType().car_text.toString()
                mPresenter?.kaotiList(getAES(data),isvideo)
            }
        }
    }

    private fun initDatas() {
        // Same guard as initData, here for adapter1 and course 1, with no isVideo key.
        if (this::adapter1.isInitialized) {
            if (adapter1.list.isNullOrEmpty() || isRefresh) {
                val data = HashMap<String, String>()
                data["page"] = "1"
                data["pageSize"] = "4"
                data["course"] = "1"
                data["type"] = getUserType().car_text.toString()
                mPresenter?.kaotiList1(getAES(data))
            }
        }
    }

    private fun initData1() {
        if (this::adapter3.isInitialized) {
            if (adapter3.list.isNullOrEmpty() || isRefresh) {
                val data = HashMap<String, String>()
                data["page"] = "1"
                data["pageSize"] = "4"
                data["course"] = "3"
                data["isVideo"] = "1"
                data["type"] = getUserType().car_text.toString()
                mPresenter?.kaotiList2(getAES(data))
            }
        }
    }

    override fun injectComponent() {
        DaggerHomeComponent.builder()
                .activityComponent(activityComponent)
                .homeModule(HomeModule())
                .build()
                .inject(this)
        // Hands this fragment to the presenter as its HomeView; this must come after inject so
        // that mPresenter is set.
        mPresenter?.setMView(this)
    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>,isVideo:String) {

        // Only the first callback after a refresh sees isRefresh as true, so it alone closes the
        // indicator; str picks finishRefresh (1) or finishLoadMore (2).
        if (isRefresh) {
            isRefresh = false

            if (str == 1) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }

        // Empty results leave the cached JSON untouched, so data cached earlier still lets items
        // be tapped.
        if (result!!.size>0) {
           var json= Gson().toJson(result)

            // isVideo "1" is the article category, so its JSON goes to article; any other value
            // replaces video_json.
            if ("1"==isVideo) {
                getUserType().article=json
            } else {
                getUserType().video_json=json
            }
        }

        adapter.appendList(result)
    }

    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {
        if (isRefresh) {
            isRefresh = false

            if (str == 1) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }

        // Shares video_json with kaotiList, so whichever section answers last owns the cache until
        // a tap rewrites it.
        if (result!!.size>0) {
            var json= Gson().toJson(result)
            getUserType().video_json=json
        }
        adapter1.appendList(result)
    }

    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {
        if (isRefresh) {
            isRefresh = false

            if (str == 1) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }

        if (result!!.size>0) {
            var json= Gson().toJson(result)
            // Writes the article cache that adapter3's click handler checks.
            getUserType().article=json
        }
        adapter3.appendList(result)
    }

    //Fragment监听状态
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onVisibleToUser() {
        super.onVisibleToUser()

        // Repeats initView's layout switch; once the adapters have been set up, these init calls
        // request data for any empty list.
        if (getUserType().car_text1 == "小车") {
            tabLayout_2.visibility = View.GONE
            jkjq1.visibility = View.VISIBLE
            jkjq2.visibility = View.VISIBLE
            jkjq3.visibility = View.VISIBLE
            jkjq4.visibility = View.VISIBLE
            isvideo = "0"
            initData1()
            initDatas()
        } else {
            jkjq1.visibility = View.GONE
            jkjq2.visibility = View.GONE
            jkjq3.visibility = View.GONE
            jkjq4.visibility = View.GONE
            if ("摩托" == getUserType().car_text1) {
                tabLayout_2.visibility = View.VISIBLE
                isvideo = if ("3" != isvideo) "2" else "3"
            } else {
                tabLayout_2.visibility = View.GONE
                isvideo = "0"
            }
        }

        //刷新初始化
        initData(isvideo)

        if(null==HomeFragment.mData||HomeFragment.mData!!.isEmpty()) {
        }else{
            setDate(HomeFragment.mData)
        }

        // Removes VIP entries whose enddate is before the current time; entries with no enddate
        // are kept, and the time is read again for each entry.
        if (isLogin()) {
            if (this.user!!.vip!=null&& this.user!!.vip!!.size>0) {
                val indexOfFirst = this.user!!.vip!!.size-1
                // walk backwards so removals don't shift the entries still to be checked
                for (i in indexOfFirst downTo 0) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (this.user!!.vip!![i].enddate!=null) {

                        // For example, with two entries ending yesterday and next month, only the
                        // first is removed and vip keeps one item.
                        if (this.user!!.vip!![i].enddate!!.time!!<currentTimeMillis) {
                            this.user!!.vip!!.remove(this.user!!.vip!![i])
                        }
                    }
                }
            }
        }
    }

    /**
     * data is ImageLxBean JSON. Entries 4 and 5 supply the kejs and kslc images; a missing entry
     * loads nothing.
     */
    fun setDate(data: String?) {
        try {
            // Null or empty data falls back to four copies of the local ic_banner1 image.
            if (data.isNullOrEmpty()) {
                val list: MutableList<Int> = ArrayList()
                list.add(R.mipmap.ic_banner1)
                list.add(R.mipmap.ic_banner1)
                list.add(R.mipmap.ic_banner1)
                list.add(R.mipmap.ic_banner1)
                banner.setImages(list)
            } else {
                // A parse error throws into the empty catch, which leaves the banner unchanged and
                // skips setPointsIsVisible.
                val bean: ImageLxBean = Gson().fromJson(data, ImageLxBean::class.java)
                val bean1: List<ImageLxBean.DataBean> = bean.data
                Glide.with(requireContext()).asBitmap().load(bean1.getOrNull(4)?.url).
                apply(RequestOptions().placeholder(com.example.provider.R.drawable.picture_image_place)).into(kejs)
                Glide.with(requireContext()).asBitmap().load(bean1.getOrNull(5)?.url).
                apply(RequestOptions().placeholder(com.example.provider.R.drawable.picture_image_place)).into(kslc)
                val list: MutableList<String> = ArrayList()
                // Only entries with type 0 become banner slides, in their JSON order; if none
                // qualify, the local fallback is used.
                for (i in bean1.indices) {
                    if (bean1[i].type == 0) {
                        list.add(bean1[i].url)
                    }
                }

                if (list.isNotEmpty()) {
                    banner.setImagesUrl(list)
                    // Position 1 routes to /User/PartnerActivity. Position 2 opens VipActivity
                    // only for a user whose vip is null, and posts "login" on EventBus when there
                    // is no user. Other positions do nothing.
                    banner.setOnItemClickListener { position ->
                        when(position) {
                            1 -> {
                                ARouter.getInstance().build("/User/PartnerActivity").navigation()
                            }
                            2 -> {
                                if (null!=user) {
                                    if (user?.vip==null) {
                                        startActivity(Intent(context, VipActivity::class.java))
                                    }
                                } else {
                                    EventBus.getDefault().post("login")
                                }
                            }
                        }
                    }
                } else {
                    val list: MutableList<Int> = ArrayList()
                    list.add(R.mipmap.ic_banner1)
                    list.add(R.mipmap.ic_banner1)
                    list.add(R.mipmap.ic_banner1)
                    list.add(R.mipmap.ic_banner1)
                    banner.setImages(list)
                }
            }
            banner.setPointsIsVisible(true)
        } catch (e: Exception) {
        }
    }

    /**
     * The remaining HomeView callbacks have empty bodies; this fragment reacts only to kaotiList,
     * kaotiList1 and kaotiList2.
     */
    override fun kaoti(state: Boolean, result: ArrayList<DataBean>) {

    }

    override fun kaoti(state: Boolean, result: Boolean) {

    }

    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {
    }

    override fun updateKaoti(result: ArrayList<DataBean>) {
    }

    override fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>) {
    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {
    }

    override fun submitScore(result: String) {
    }

    override fun selScore(result: ArrayList<KaoShiBean>) {
    }

    override fun login(result: UserData) {
    }

    override fun success() {
    }

    override fun selectUser(result: UserData) {
    }

    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun tuijian(result: ArrayList<XianggBean>) {

    }
}

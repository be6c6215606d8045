/*
 * Drives a three-tab listing screen with a banner, a city selector and paged lists loaded through
 * the injected SignPresenter. initView wires the banner request, three RecyclerView adapters, the
 * tab and refresh listeners and the address picker, then loads the first list. Every list request
 * is built from page, pageSize and the address TextView, and the presenter answers through the
 * SignView callbacks further down. The mutable fields type, page, str, isRefresh and isjvli carry
 * state between the listeners that send requests and the callbacks that consume their results, so
 * they must be updated together. Location fixes and picked cities are written into the shared
 * userType object.
 */
package com.example.module_signup.fragment

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.androidkun.xtablayout.XTabLayout
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.fragment.BaseMvpFragment
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.GsonUtil
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_base.view.MyDialog
import com.example.module_signup.AMapUtils
import com.example.module_signup.R
import com.example.module_signup.activity.PeilianActivity
import com.example.module_signup.bean.JiaolianBean
import com.example.module_signup.bean.JiaxiaoBean
import com.example.module_signup.bean.PeilianBean
import com.example.module_signup.injection.component.DaggerSignComponent
import com.example.module_signup.injection.module.SignModule
import com.example.module_signup.injection.presenter.SignPresenter
import com.example.module_signup.injection.view.SignView
import com.example.module_user.bean.BxlbBean
import com.example.provider.activity.VipActivity
import com.example.provider.bean.ImageLxBean
import com.example.provider.presenter.StatisticalDataPresenter
import com.example.provider.presenter.TupianListPresenter
import com.example.provider.utils.DataCall
import com.example.provider.view.FlyBanner
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.lbssearch.`object`.param.SearchParam
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity
import com.zaaach.citypicker.model.LocateState

class SignupFragment : BaseMvpFragment<SignPresenter>(), SignView {
    /**
     * adapter1, adapter2 and adapter3 back recyclerview1, recyclerview2 and recyclerview3, one for
     * each top tab. All three are assigned in initView, so reading them before initView runs
     * throws.
     */
    lateinit var adapter1: RBaseAdapter<JiaxiaoBean>
    lateinit var adapter2: RBaseAdapter<JiaolianBean>
    lateinit var adapter3: RBaseAdapter<PeilianBean>
    /**
     * Set by the pull-to-refresh and load-more handlers and cleared by the next list callback.
     * Only that callback then finishes the refresh animation and, when str is 1, drops the old
     * rows. Requests started by tab changes leave it false, so those paths clear their lists
     * themselves before sending.
     */
    var isRefresh: Boolean = false
    /**
     * Tracks whether the fragment is currently shown, so onHiddenChanged refreshes the address
     * text once per show.
     */
    var isShow: Boolean = false
    /**
     * True only while the distance sub-tab has a usable location. adapter1 reads it to show the
     * jvli view, and the refresh and load-more handlers read it to call jiaxiao2 instead of
     * jiaxiao.
     */
    var isjvli: Boolean = false


    override fun getLayoutId(): Int {
        return R.layout.fragment_signup
    }

    /**
     * The Dagger component injects mPresenter first, and setMView is called afterwards so that it
     * runs on the injected presenter.
     */
    override fun injectComponent() {
        DaggerSignComponent.builder().activityComponent(activityComponent).signModule(SignModule()).build().inject(this)
        mPresenter.setMView(this)
    }

    /**
     * 0, 1 or 2 for the selected top tab. The refresh and load-more handlers dispatch on it to the
     * first list (jiaxiao or jiaxiao2), jiaolian or peilian.
     */
    private var type: Int = 0
    /**
     * Top tab labels. The tab listener compares tab text against these same literals, so a label
     * changed here without matching the comparisons leaves that tab doing nothing.
     */
    private val titles = arrayOf("驾校", "教练", "陪练")
    /**
     * Sub-tabs under the first top tab. The "全部" tab reloads the plain list and the "距离" tab
     * switches to the distance request and local sort.
     */
    private val titles1 = arrayOf("全部", "距离")
    /**
     * Single sub-tab whose listener below has empty bodies.
     */
    private val titles2 = arrayOf("全部")

    /**
     * 1-based page number sent with every list request. Tab changes and refresh reset it to 1, and
     * load-more increments it. pageSize is set back to 10 at each of those points.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * 1 after a pull-to-refresh and 2 after a load-more. Together with isRefresh, the callbacks
     * use it to choose between finishRefresh with clearing and finishLoadMore with appending.
     */
    var str = 1

    /**
     * Gate for initLoc. The address click sets it to true, and both a cancelled permission dialog
     * and an issued location request set it back to false.
     */
    var isAddress = true
    /**
     * Turns the fix into a LatLng and a Nearby search parameter. It only logs what
     * Search.getSearchParam returns for the fix's city and that point, and sends no request.
     */
    private fun doSearchQuery(centerpoint: TencentLocation) {
        val lng =  LatLng(centerpoint.latitude, centerpoint.longitude)
        val   param: SearchParam.Nearby = SearchParam.Nearby()
        param.point(lng)
        Log.e("sssssss","${Search.getSearchParam(centerpoint.city,lng)}")
    }
    //定位
    fun initLoc() {
        // When false, the picker's locate action does nothing, so the picker receives no
        // locateComplete result for that attempt.
        if (!isAddress) {
            return
        }
        // Both privacy consent flags are set first, so they are already in place when the manager
        // is created and the request is issued.
        TencentMapInitializer.setAgreePrivacy(true)
        TencentLocationManager.setUserAgreePrivacy(true)

        val  locationManager = TencentLocationManager.getInstance(context)

        // 调用单次定位请求
        locationManager.requestSingleFreshLocation(null, object : TencentLocationListener {
            override fun onLocationChanged(pTencentLocation: TencentLocation, errorNo: Int, reason: String) {
                // On success, results are applied only when both city and province are non-null.
                // If either is null, nothing is reported to the picker and userType is left
                // unchanged.
                if (errorNo == TencentLocation.ERROR_OK) {
                    // 处理定位成功的结果
                    pTencentLocation?.let {
                        //处理定位结果
                        it.city?.let { it1 ->
                            it.province?.let { it2 ->
                                CityPicker.from(this@SignupFragment)
                                    .locateComplete(LocatedCity(it.city, it.province, it.cityCode), LocateState.SUCCESS)


                                userType.longitude = it.longitude.toString()
                                userType.latitude = it.latitude.toString()
                                userType.address=it.city.replace("市","")
                                doSearchQuery(pTencentLocation)

                            }
                        }

                    }
                } else {
                    // 处理错误
                    CityPicker.from(this@SignupFragment)
                        .locateComplete(LocatedCity(pTencentLocation.city, pTencentLocation.province, pTencentLocation.cityCode), LocateState.FAILURE)

                    // "定位失败" works as a marker value. The request builders send it as site
                    // unchanged, and the distance tab does nothing while the address TextView
                    // shows it.
                    userType.address="定位失败"
                }
            }

            override fun onStatusUpdate(name: String, status: Int, desc: String) {
            }
        }, Looper.getMainLooper())

        // Cleared right after the request is issued, not when the result arrives. Any further
        // locate tap is therefore ignored until the address view is clicked again.
        isAddress = false
    }

    /**
     * Sets up the whole screen once the view exists; every findViewById call here goes through
     * requireView. The order is: banner request, list adapters and their click routes, tabs,
     * refresh handlers, address picker. The first list is loaded before the tab listeners are
     * attached.
     */
    override fun initView() {
        // Banner source. A null or empty response and a response with no type-0 images both fall
        // back to local placeholders. fail has an empty body, so the banner keeps whatever it
        // showed before.
        val presenter = TupianListPresenter(object : DataCall<String> {
            override fun fail(code: String?, message: String?) {
            }

            override fun success(data: String?, vararg data1: Any?) {
                LogUtils.e("tupianlist", "${data.toString()}")
                // 0..3 is inclusive, so the placeholder banner has four copies of ic_banner1.
                if (data.isNullOrEmpty()) {
                    val mImagesList = arrayListOf<Int>()
                    for (i in 0..3) mImagesList.add(R.mipmap.ic_banner1)
                    requireView().findViewById<FlyBanner>(R.id.banner).setImages(mImagesList)
                } else {

                    val list = Gson().fromJson(data, ImageLxBean::class.java)
                    val picList = ArrayList<String>()
                    // Only entries with type 0 become banner URLs, in response order. For example,
                    // types [0, 1, 0] give a two-image banner.
                    for (i in list.data.indices) {
                        if (list.data[i].type == 0) {
                            picList.add(list.data[i].url)
                        }
                    }

                    if (picList.isNotEmpty()) {
                        requireView().findViewById<FlyBanner>(R.id.banner).setImagesUrl(picList)
                        // Only banner positions 1 and 2 navigate, to the partner route and to
                        // VipActivity. A tap on any other position does nothing.
                        requireView().findViewById<FlyBanner>(R.id.banner).setOnItemClickListener { position ->
                            when (position) {
                                1 -> {
                                    ARouter.getInstance().build("/User/PartnerActivity")
                                        .navigation()
                                }

                                2 -> {
                                    startActivity(Intent(context, VipActivity::class.java))
                                }
                            }
                        }
                    } else {
                        val mImagesList = arrayListOf<Int>()
                        for (i in 0..3) mImagesList.add(R.mipmap.ic_banner1)
                        requireView().findViewById<FlyBanner>(R.id.banner).setImages(mImagesList)
                    }

                }
                // Runs on every success path, so the indicator points stay hidden whichever image
                // source was used.
                requireView().findViewById<FlyBanner>(R.id.banner).setPointsIsVisible(false)

            }

        })
        // Initial banner load. The pull-to-refresh handler calls it again.
        presenter.reqeust()




        // Vertical scrolling is turned off for all three lists, so the list views never scroll
        // their own content.
        requireView().findViewById<RecyclerView>(R.id.recyclerview1).layoutManager =
            object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    //禁止滑动
                    return false
                }
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerview2).layoutManager =
            object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    //禁止滑动
                    return false
                }
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerview3).layoutManager =
            object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    //禁止滑动
                    return false
                }
            }


        // Binds rows of the first list. The price text is always the literal "面议". The image is
        // set only when the item's list has an entry whose first picture is non-empty; otherwise
        // the row keeps whatever image the layout or a recycled view holds.
        adapter1 = object : RBaseAdapter<JiaxiaoBean>(activity, R.layout.jiaxiao_view) {
            override fun convert(holder: RViewHolder, item: JiaxiaoBean, position: Int) {
                holder.setText(R.id.titlesa, item.name + "")
                holder.setText(R.id.prices, "面议")
                if (item.list.size > 0) {
                    if (item.list[0].picture.length > 0) {
                        holder.setImage1(context, R.id.image, item.list[0].picture, 20)
                    }
                }
                holder.setText(R.id.qv, item.district)
                val jvli = holder.getView(R.id.jvli) as TextView
                // The jvli view follows isjvli at bind time, so a change to isjvli shows up only
                // on rows bound after the change.
                if (isjvli) {
                    jvli.visibility = View.VISIBLE
                } else {
                    jvli.visibility = View.GONE
                }
                // A row tap forwards "0", the item serialized by GsonUtil, its userToken and its
                // state, each concatenated to a string, to the adapter's listener set below.
                holder.itemView.setOnClickListener {
                    val jsonStr = GsonUtil.ser(item)
                    LogUtils.e("sssssss2", "======$jsonStr")
                    listener.OnListener("0", jsonStr, "" + item.userToken, "" + item.state)


                }
            }
        }


        // Coach rows reuse the jiaxiao_view layout and set only name, price and district. A tap
        // forwards userToken and id.
        adapter2 = object : RBaseAdapter<JiaolianBean>(activity, R.layout.jiaxiao_view) {
            override fun convert(holder: RViewHolder, item: JiaolianBean, position: Int) {
                holder.setText(R.id.titlesa, item.name + "")
                holder.setText(R.id.prices, "面议")
                holder.setText(R.id.qv, item.district + "")
                holder.itemView.setOnClickListener {
                    listener.OnListener("0", item.userToken, "" + item.id, "")
                }
            }
        }

        // Rows of the third list use pl_item. A tap forwards userToken and id the same way as
        // adapter2.
        adapter3 = object : RBaseAdapter<PeilianBean>(activity, R.layout.pl_item) {
            override fun convert(holder: RViewHolder, item: PeilianBean, position: Int) {
                holder.setText(R.id.titlesa, item.name + "")
                holder.setText(R.id.qv, item.district + "")
                holder.setText(R.id.prices, "面议")
                val phone = holder.getView(R.id.phone) as ImageView

                holder.itemView.setOnClickListener {
                    listener.OnListener("0", item.userToken, "" + item.id, "")


                }

            }
        }


        requireView().findViewById<RecyclerView>(R.id.recyclerview1).adapter = adapter1
        requireView().findViewById<RecyclerView>(R.id.recyclerview2).adapter = adapter2
        requireView().findViewById<RecyclerView>(R.id.recyclerview3).adapter = adapter3


        // The code argument decides the route. "3" and "1" both open the detail route, with type 9
        // or 1 and a different userToken argument. Any other code opens nothing, but the event
        // below is still recorded.
        adapter1.setListener { type, data, data2, code ->
            if (code =="3") {
                ARouter.getInstance().build("/User/DrivingSchoolDetailsActivity")
                    .withInt("type", 9)
                    .withInt("add", 0)
                    .withString("userToken", data)
                    .navigation()

            }
            if (code =="1") {
                ARouter.getInstance().build("/User/DrivingSchoolDetailsActivity")
                    .withInt("type", 1)
                    .withInt("add", 0)
                    .withString("userToken", data2)
                    .navigation()

            }

            //记录用户行为
            val map = HashMap<String, String>()
            // Event record for this list. Type "8" here matches "9" in adapter2's handler. token
            // and isVip are added only when logged in, and isVip is "是" whenever user.vip is
            // non-null.
            map["typeName"] = "驾校详情"
            map["type"] = "8"
            map["deviceType"] = "Android"
            if (isLogin()) {
                map["token"] = user!!.token.toString()
                map["isVip"] = if (user!!.vip != null) "是" else "否"

            }
            // The map is turned into JSON, encrypted with AesUtils and sent. Both callbacks have
            // empty bodies, so the result is ignored either way.
            StatisticalDataPresenter(object : DataCall<String> {
                override fun fail(code: String?, message: String?) {
                }

                override fun success(data: String?, vararg data1: Any?) {
                }

            }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
        }

        // Coach taps always navigate, passing data as userToken and data2 as id, and then record a
        // type "9" event built the same way as above.
        adapter2.setListener { type, data, data2, code ->
            ARouter.getInstance().build("/User/CoachDetailsActivity").withString("userToken", data)
                .withString("id", data2)
                .navigation()
            //记录用户行为
            val map = HashMap<String, String>()
            map["typeName"] = "教练详情"
            map["type"] = "9"
            map["deviceType"] = "Android"
            if (isLogin()) {
                map["token"] = user!!.token.toString()
                map["isVip"] = if (user!!.vip != null) "是" else "否"

            }
            StatisticalDataPresenter(object : DataCall<String> {
                override fun fail(code: String?, message: String?) {
                }

                override fun success(data: String?, vararg data1: Any?) {

                }

            }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))

        }

        // Taps on the third list open PeilianActivity with the token and relevance extras. No
        // event is recorded here.
        adapter3.setListener { type, data, data2, code ->
            val intent = Intent(context, PeilianActivity::class.java)
            intent.putExtra("token", data)
            intent.putExtra("relevance", data2)
            startActivity(intent)
        }

        // Tabs are added in array order, so each tab position equals its index. The top tab
        // listener relies on position 0 of tabLayout1 being "全部".
        for (i in 0 until titles.size) {
            requireView().findViewById<XTabLayout>(R.id.tabLayout)
                .addTab(requireView().findViewById<XTabLayout>(R.id.tabLayout).newTab().setText(titles[i]))
        }
        for (i in 0 until titles1.size) {
            requireView().findViewById<XTabLayout>(R.id.tabLayout1)
                .addTab(requireView().findViewById<XTabLayout>(R.id.tabLayout1).newTab().setText(titles1[i]))
        }
        for (i in 0 until titles2.size) {
            requireView().findViewById<XTabLayout>(R.id.tabLayout2)
                .addTab(requireView().findViewById<XTabLayout>(R.id.tabLayout2).newTab().setText(titles2[i]))
        }
        // The address is shown before the first request because jiaxiao reads site from this
        // TextView. This first load uses type 0 and page 1.
        requireView().findViewById<TextView>(R.id.address).setText("" + userType.address)
        jiaxiao()

        // Switches lists by tab text. Each branch resets paging, clears the target list (its
        // callback won't, since isRefresh is false), shows only that list's container and requests
        // page 1.
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                if ("驾校" == tab.text.toString()) {
                    type = 0
                    page = 1
                    pageSize = 10
                    jiaxiaolist.clear()
                    requireView().findViewById<LinearLayout>(R.id.view_empty1).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.linearlayout1).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.linearlayout2).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.linearlayout3).visibility = View.GONE
                    // If the sub-tab is already at "全部", the list is loaded directly. Otherwise,
                    // selecting tab 0 fires the tabLayout1 listener, whose "全部" branch clears and
                    // loads. This way exactly one request is sent in both cases.
                    if (requireView().findViewById<XTabLayout>(R.id.tabLayout1).selectedTabPosition == 0) {
                        jiaxiao()
                    } else {
                        requireView().findViewById<XTabLayout>(R.id.tabLayout1).getTabAt(0)!!.select()
                    }
                } else if ("教练" == tab.text.toString()) {
                    type = 1
                    page = 1
                    pageSize = 10
                    jiaolianList.clear()
                    requireView().findViewById<LinearLayout>(R.id.linearlayout1).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.linearlayout3).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.linearlayout2).visibility = View.VISIBLE
                    jiaolian()

                } else if ("陪练" == tab.text.toString()) {
                    type = 2
                    page = 1
                    pageSize = 10
                    peilianList.clear()
                    requireView().findViewById<LinearLayout>(R.id.linearlayout1).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.linearlayout2).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.linearlayout3).visibility = View.VISIBLE
                    peilian()
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }
        })

        requireView().findViewById<XTabLayout>(R.id.tabLayout1).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                page = 1
                pageSize = 10
                // Distance mode. isjvli starts false and becomes true only after both the address
                // check and the coordinate check pass.
                if ("距离" == tab!!.text.toString()) {
                    isjvli = false
                    val list = adapter1.list
                    // When the address reads "定位失败", the branch ends with isjvli false and no
                    // reload, so the current rows stay as they are.
                    if (requireView().findViewById<TextView>(R.id.address).text
                            .toString() != "定位失败"
                    ) {
                        if (userType.latitude.isNullOrEmpty() && userType.longitude.isNullOrEmpty()) {
                            ToastUtils.success("定位失败，请重新定位")
                            return
                        }
                        isjvli = true
                        val latLng = LatLng(userType.latitude!!.toDouble(), userType.longitude!!.toDouble())
                        Log.e("latLng", "" + userType.latitude!!.toDouble() + "=====" + userType.longitude!!.toDouble())
                        // jiaxiaolist1 is cleared here because the jiaxiaoDistance callback only
                        // clears it during a refresh.
                        jiaxiaolist1.clear()
                        jiaxiao2(userType.longitude!!, userType.latitude!!)
                        // While the server request is pending, the rows already loaded get d /
                        // 1000 as their distance and are sorted ascending. For example, d values
                        // 2500 and 800 become 2.5 and 0.8, and the 0.8 row moves first.
                        for (i in list.indices) {
                            val d = AMapUtils.calculateLineDistance(
                                LatLng(list[i].latitude.toDouble(), list[i].longitude.toDouble()), latLng
                            )
                            list[i].distance = d / 1000
                        }
                        list.sortWith { obj, anotherInteger -> obj.distance.compareTo(anotherInteger.distance) }
                        adapter1.appendList(list)
                    }

                } else if ("全部" == tab.text.toString()) {
                    // "全部" turns distance mode off and reloads page 1 from a cleared jiaxiaolist.
                    isjvli = false
                    jiaxiaolist.clear()
                    jiaxiao()
                } else {
                    // Any other label only turns distance mode off.
                    isjvli = false
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }
        })

        // All three handlers are empty, so selecting the only tab here triggers nothing.
        requireView().findViewById<XTabLayout>(R.id.tabLayout2).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }
        })


        // Pull-to-refresh sets str to 1 and resets to page 1, then reissues the request for the
        // current tab. The first list stays in distance mode when isjvli is true. The banner is
        // reloaded as well.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            isRefresh = true
            str = 1
            page = 1
            pageSize = 10
            if (type == 0) {
                if (isjvli) {
                    jiaxiao2(userType.longitude!!, userType.latitude!!)
                } else {
                    jiaxiao()
                }

            } else if (type == 1) {
                jiaolian()
            } else if (type == 2) {
                peilian()
            }
            presenter.reqeust()
        }
        // Load-more keeps the current rows and asks for the next page. For example, after one
        // refresh and two load-mores, page is 3. Unlike refresh, it does not reload the banner.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            isRefresh = true
            str = 2
            page++
            pageSize = 10
            if (type == 0) {
                if (isjvli) {
                    jiaxiao2(userType.longitude!!, userType.latitude!!)
                } else {
                    jiaxiao()
                }

            } else if (type == 1) {
                jiaolian()
            } else if (type == 2) {
                peilian()
            }
        }


        requireView().findViewById<TextView>(R.id.address).setText("" + userType.address)
        // Tapping the address re-arms initLoc and opens the picker. If either location permission
        // is missing, an explanation dialog is shown first.
        requireView().findViewById<TextView>(R.id.address).onClick {
            isAddress = true
            val accessCoarseLocation = PermissionX.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)   // 粗略的位置权限
            val fineLocation = PermissionX.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
            // The dialog appears unless both the coarse and the fine permission are granted.
            if (!accessCoarseLocation || !fineLocation) {

                val dialog =
                    MyDialog(requireContext(), com.example.module_user.R.style.MyDialog)
                dialog.setTitle("提示")
                dialog.setMessage("查找附近信息需获取定位权限")
                // "打开" continues to the system permission request, with isAddress still true.
                dialog.setYesOnclickListener("打开") {
                    openAddress()
                    dialog.dismiss()
                }
                // "取消" disarms initLoc and opens no picker.
                dialog.setNoOnclickListener("取消") {
                    isAddress = false

                    dialog.dismiss()
                }
                dialog.show()

            } else {
                openAddress()
            }
        }
    }

    /**
     * Requests both location permissions through PermissionX, which shows a rationale dialog
     * before re-requesting and a settings dialog for denied permissions. The city picker opens
     * whatever the outcome, and both pickers call initLoc when the user taps locate.
     */
    private fun openAddress() {

        PermissionX.init(activity)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,  // 粗略的位置权限
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                scope.showRequestReasonDialog(deniedList, "即将重新申请的权限是必须依赖的权限,否则无法使用", "确定", "取消")
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "确定", "取消")
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // Picker shown when both permissions are granted. No located city or hot
                    // cities are preset, so a locate tap is filled in through initLoc's
                    // locateComplete call.
                    CityPicker.from(this@SignupFragment) //activity或者fragment

                        .enableAnimation(true)  //启用动画效果
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)    //自定义动画
                        .setLocatedCity(null)   //APP自身已定位的城市
                        .setHotCities(null)     //指定热门城市
                        .setOnPickListener(object : com.zaaach.citypicker.adapter.OnPickListener {
                            override fun onCancel() {
                            }

                            override fun onLocate() {
                                //定位接口
                                initLoc()
                            }

                            override fun onPick(position: Int, data: City) {

                                // Names containing "津市", "沙市" or "呼市郊区" are kept whole, because
                                // removing every "市" would shorten "津市" to "津". Any other name
                                // loses all "市", and TextView and userType are set to the same
                                // value.
                                if (data.name.contains("津市")) {
                                    requireView().findViewById<TextView>(R.id.address).setText("津市")
                                    userType.address = "津市"
                                } else if (data.name.contains("沙市")) {
                                    requireView().findViewById<TextView>(R.id.address).setText("沙市")
                                    userType.address = "沙市"
                                } else if (data.name.contains("呼市郊区")) {
                                    requireView().findViewById<TextView>(R.id.address).setText("呼市郊区")
                                    userType.address = "呼市郊区"
                                } else {
                                    requireView().findViewById<TextView>(R.id.address)
                                        .setText(String.format(data.name.replace("市", "")))
                                    userType.address = "${data.name.replace("市", "")}"
                                }
                            }

                        }).show()
                } else {
                    // Picker shown when any permission is denied. It has no special cases: every
                    // "市" is removed from the picked name.
                    CityPicker.from(this@SignupFragment) //activity或者fragment

                        .enableAnimation(true)  //启用动画效果
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)    //自定义动画
                        .setLocatedCity(null)   //APP自身已定位的城市
                        .setHotCities(null)     //指定热门城市
                        .setOnPickListener(object : com.zaaach.citypicker.adapter.OnPickListener {
                            override fun onCancel() {
                            }

                            override fun onLocate() {
                                //定位接口
                                initLoc()
                            }

                            override fun onPick(position: Int, data: City) {
                                // String.format with no arguments returns its input unchanged
                                // unless it contains a format specifier.
                                requireView().findViewById<TextView>(R.id.address).setText(String.format(data.name.replace("市", "")))
                                userType.address = String.format(data.name.replace("市", ""))
                            }

                        }).show()
                }
            }

    }


    /**
     * Requests the first list ordered by distance. It adds the coordinates to the same page, site
     * and pageSize map that jiaxiao builds, and the presenter answers through jiaxiaoDistance.
     */
    private fun jiaxiao2(longitude: String, latitude: String) {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        // site is derived from the address text. Text that contains "市" is sent trimmed. Otherwise
        // "市" is appended, and the replace turns "定位失败市" back into "定位失败", so the marker value is
        // sent unchanged.
        if (requireView().findViewById<TextView>(R.id.address).text
                .toString().trim().indexOf("市") !== -1
        ) {
            map["site"] = requireView().findViewById<TextView>(R.id.address)
                .text.toString().trim()
        } else {
            map["site"] =
                (requireView().findViewById<TextView>(R.id.address).text
                    .toString().trim() + "市")
                    .replace("定位失败市", "定位失败")
        }
        map["pageSize"] = pageSize.toString()
        map["longitude"] = longitude.toString()
        map["latitude"] = latitude.toString()
        LogUtils.e("jiaxiaoDistance", JsonUtil.parseMapToJson(map))
        // The map is logged as plain JSON before it is passed through getAES to the presenter.
        mPresenter.jiaxiaoDistance(getAES(map))
    }

    /**
     * Plain first-list request for the current page and site. The result comes back in
     * jiaxiaoList.
     */
    private fun jiaxiao() {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        if (requireView().findViewById<TextView>(R.id.address).text
                .toString().trim().indexOf("市") !== -1
        ) {
            map["site"] = requireView().findViewById<TextView>(R.id.address)
                .text.toString().trim()
        } else {
            map["site"] =
                (requireView().findViewById<TextView>(R.id.address).text
                    .toString().trim() + "市")
                    .replace("定位失败市", "定位失败")
        }
        map["pageSize"] = pageSize.toString()
        LogUtils.e("jiaxiaoList", JsonUtil.parseMapToJson(map))
        mPresenter.jiaxiaoList(getAES(map))
    }

    /**
     * Request for the second list, with the same site rule as above. The result comes back in
     * jiaolianList.
     */
    private fun jiaolian() {
        val map = HashMap<String, String>()
        map["page"] = page.toString()

        if (requireView().findViewById<TextView>(R.id.address).text
                .toString().trim().indexOf("市") !== -1
        ) {
            map["site"] = requireView().findViewById<TextView>(R.id.address)
                .text.toString().trim()
        } else {
            map["site"] = (requireView().findViewById<TextView>(R.id.address).text
                .toString().trim() + "市")
                .replace("定位失败市", "定位失败")
        }
        map["pageSize"] = pageSize.toString()
        mPresenter.jiaolianList(getAES(map))
    }

    /**
     * Request for the third list, with the same site rule. The result comes back in peilianList.
     */
    private fun peilian() {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        if (requireView().findViewById<TextView>(R.id.address).text
                .toString().trim().indexOf("市") !== -1
        ) {
            map["site"] = requireView().findViewById<TextView>(R.id.address)
                .text.toString().trim()
        } else {
            map["site"] =
                (requireView().findViewById<TextView>(R.id.address).text
                    .toString().trim() + "市")
                    .replace("定位失败市", "定位失败")
        }
        map["pageSize"] = pageSize.toString()
        mPresenter.peilianList(getAES(map))
    }

    /**
     * Rows accumulated across pages for each list. They are cleared on tab change, on the first
     * list's "全部" tab, or in a callback after a pull-to-refresh, and grow with each load-more.
     */
    var jiaxiaolist = ArrayList<JiaxiaoBean>()
    /**
     * Holds the distance-ordered rows separately from jiaxiaolist, so leaving distance mode
     * reloads the plain list rather than reusing these.
     */
    var jiaxiaolist1 = ArrayList<JiaxiaoBean>()
    var jiaolianList = ArrayList<JiaolianBean>()
    var peilianList = ArrayList<PeilianBean>()


    override fun jiaxiaoluru(result: Boolean) {
    }

    /**
     * Completes a plain first-list request. When isRefresh is set, it ends the refresh animation
     * and clears rows if str is 1, or ends load-more if str is 2. The new rows are then appended
     * and the whole list is handed to adapter1.
     */
    override fun jiaxiaoList(result: ArrayList<JiaxiaoBean>) {
        if (isRefresh) {
            isRefresh = false
            if (str == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                jiaxiaolist.clear()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

        }
        jiaxiaolist.addAll(result)
        // The adapter receives the full accumulated list each time, not only the new page. For
        // example, page 1 with 10 rows followed by page 2 with 4 rows passes 14 rows.
        adapter1.appendList(jiaxiaolist)
        // The empty view appears only when no rows have accumulated at all; an empty later page
        // does not show it.
        if (jiaxiaolist.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.view_empty1).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerview1).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.view_empty1).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerview1).visibility = View.VISIBLE
        }
    }

    /**
     * Same flow as jiaxiaoList, but for jiaxiaolist1 and distance results.
     */
    override fun jiaxiaoDistance(result: ArrayList<JiaxiaoBean>) {
        if (isRefresh) {
            isRefresh = false
            if (str == 1) {
                jiaxiaolist1.clear()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

        }
        jiaxiaolist1.addAll(result)
        adapter1.appendList(jiaxiaolist1)

        if (jiaxiaolist1.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.view_empty1).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerview1).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.view_empty1).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerview1).visibility = View.VISIBLE
        }
    }

    /**
     * Same flow for the second list. It toggles the same view_empty1 used by the first list.
     */
    override fun jiaolianList(result: ArrayList<JiaolianBean>) {
        if (isRefresh) {
            isRefresh = false
            if (str == 1) {
                jiaolianList.clear()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

        }
        jiaolianList.addAll(result)
        adapter2.appendList(jiaolianList)

        if (jiaolianList.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.view_empty1).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerview2).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.view_empty1).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerview2).visibility = View.VISIBLE
        }
    }

    /**
     * Same flow for the third list, also sharing view_empty1.
     */
    override fun peilianList(result: ArrayList<PeilianBean>) {
        if (isRefresh) {
            isRefresh = false
            if (str == 1) {
                peilianList.clear()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

        }
        peilianList.addAll(result)
        adapter3.appendList(peilianList)
        if (peilianList.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.view_empty1).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerview3).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.view_empty1).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerview3).visibility = View.VISIBLE
        }

    }

    override fun curriculumList(result: ArrayList<BxlbBean>) {
    }

    override fun success() {
    }

    /**
     * Each time the fragment changes from hidden to shown, the address text is reloaded from
     * userType. This picks up values written while it was hidden, such as a location fix or a pick
     * made elsewhere.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (!isShow) {
                isShow = true
                requireView().findViewById<TextView>(R.id.address).setText("" + userType.address)
            }
        } else {
            if (isShow) {
                isShow = false
            }
        }

    }
}

package com.example.module_home.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.ext.onClickLogin
import com.example.module_base.ext.onClicks
import com.example.module_base.fragment.BaseMvpFragment
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.DataBeanDao
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_base.view.MyDialog
import com.example.module_base.view.MyTkDialog
import com.example.module_home.R
import com.example.module_home.bean.DeleteBean
import com.example.module_home.bean.KaoShiBean
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.bean.XianggBean
import com.example.module_home.injection.component.DaggerHomeComponent
import com.example.module_home.injection.module.HomeModule
import com.example.module_home.injection.presenter.HomePresenter
import com.example.module_home.injection.view.HomeView
import com.example.provider.activity.TikActivity
import com.example.provider.bean.MsgSizeBean
import com.example.provider.presenter.SelectMsgPresenter
import com.example.provider.presenter.TupianListPresenter
import com.example.provider.presenter.UpdateMsgPresenter
import com.example.provider.utils.DataCall
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity
import com.zaaach.citypicker.model.LocateState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseMvpFragment<HomePresenter>(), HomeView {

    companion object {
        @JvmStatic
        var mData = ""

        @JvmStatic
        val date_position =
            BaseApplication.context.getSharedPreferences(
                "position",
                Context.MODE_PRIVATE
            )

        /** Stores the sync time that a page kept under key in times, once its answer has come. */
        fun storeSyncTime(times: MutableMap<String, String>, key: String) {
            times.remove(key)?.let { date_position.edit().putString(key, it).commit() }
        }
    }

    private var frgmentFour_isFinishDate = false
    private var frgmentOne_isFinishDate = false
    private var num_id: Int = 0

    private var xid = 0
    private var type = ""
    private val titles = arrayOf("科一", "科二", "科三", "科四")
    var fragments = ArrayList<Fragment>()
    var isAddress = true
    override fun getLayoutId() = R.layout.fragment_home
     var boos=true
    var frgmentOne=KeOneFragment()
    var frgmentTwo=KeTwoFragment()
    var frgmentThree=KeThreeFragment()
    var frgmentFour=KeFourFragment()
    private var tabMediator: TabLayoutMediator? = null

    private fun getLastKnownLocation2(
        locationManager: LocationManager,
        activity: Activity,
        locationProvider: String,
        location: LocationListener
    ) {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED

        ) {
            return
        }
        locationManager.requestLocationUpdates(locationProvider, 3000, 0f, location)
    }

    //主动定位获取当前地址
    fun initLoc() {
        if (!isAddress) {
            return
        }
        TencentMapInitializer.setAgreePrivacy(true)
        TencentLocationManager.setUserAgreePrivacy(true)
        val locationManager = TencentLocationManager.getInstance(context)
        //发起单次定位请求
        locationManager.requestSingleFreshLocation(null,
        object : TencentLocationListener {
            override fun onLocationChanged(pTencentLocation: TencentLocation, i: Int, s: String) {
                if (i == TencentLocation.ERROR_OK) {
                    if (pTencentLocation.city != null && pTencentLocation.province != null) {
                        CityPicker.from(this@HomeFragment)
                            .locateComplete(
                                LocatedCity(
                                    pTencentLocation.city,
                                    pTencentLocation.province,
                                    pTencentLocation.cityCode
                                ), LocateState.SUCCESS
                            )
                        userType.longitude = pTencentLocation.longitude.toString()
                        userType.latitude = pTencentLocation.latitude.toString()
                        userType.address = pTencentLocation.city.replace("市", "")

                    }
                } else {
                    userType.address = "定位失败"
                }
            }

            override fun onStatusUpdate(s: String, i: Int, s1: String) {

            }
        }, Looper.getMainLooper())
        isAddress = false
    }

    private fun openAddress() {
        PermissionX.init(activity)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).onExplainRequestReason { scope, deniedList, beforeRequest ->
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
                    CityPicker.from(this@HomeFragment) //activity或者fragment
                        .enableAnimation(true)    //启用动画效果
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)    //设置自定义动画
                        .setLocatedCity(null)
                        .setHotCities(null)    //指定热门城市
                        .setOnPickListener(object : OnPickListener {
                            override fun onCancel() {
                            }

                            override fun onLocate() {
                                initLoc()
                            }

                            @SuppressLint("NewApi")
                            override fun onPick(position: Int, data: City) {
                                if (data.name.contains("津市")) {
                                    requireView().findViewById<TextView>(R.id.address)
                                        .setText("津市")
                                    requireView().findViewById<TextView>(R.id.address).tag =
                                        "津市"
                                    userType.address = "津市"
                                } else if (data.name.contains("沙市")) {
                                    requireView().findViewById<TextView>(R.id.address)
                                        .setText("沙市")
                                    requireView().findViewById<TextView>(R.id.address).tag =
                                        "沙市"
                                    userType.address = "沙市"
                                } else if (data.name.contains("呼市郊区")) {
                                    requireView().findViewById<TextView>(R.id.address)
                                        .setText("呼市郊区")
                                    requireView().findViewById<TextView>(R.id.address).tag =
                                        "呼市郊区"
                                    userType.address = "呼市郊区"
                                } else {
                                    requireView().findViewById<TextView>(R.id.address)
                                        .setText(
                                            String.format(data.name.replace("市", ""))
                                        )
                                    requireView().findViewById<TextView>(R.id.address).tag =
                                        String.format(data.name.replace("市", ""))
                                    userType.address = "${data.name.replace("市", "")}"
                                }
                                frgmentOne_isFinishDate = true
                                frgmentFour_isFinishDate = true
                                frgmentOne.setAddressChange()
                                frgmentFour.setAddressChange()
                            }

                        })
                        .show()
                } else {
                    CityPicker.from(this@HomeFragment) //activity或者fragment
                        .enableAnimation(true)    //启用动画效果
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)    //设置自定义动画
                        .setLocatedCity(null)
                        .setHotCities(null)    //指定热门城市
                        .setOnPickListener(object : OnPickListener {
                            override fun onCancel() {
                            }

                            override fun onLocate() {
                                initLoc()
                            }

                            @SuppressLint("NewApi")
                            override fun onPick(position: Int, data: City) {
                                if (data.name.contains("津市")) {
                                    requireView().findViewById<TextView>(R.id.address)
                                        .setText("津市")
                                    requireView().findViewById<TextView>(R.id.address).tag =
                                        "津市"
                                    userType.address = "津市"
                                } else if (data.name.contains("沙市")) {
                                    requireView().findViewById<TextView>(R.id.address)
                                        .setText("沙市")
                                    requireView().findViewById<TextView>(R.id.address).tag =
                                        "沙市"
                                    userType.address = "沙市"
                                } else if (data.name.contains("呼市郊区")) {
                                    requireView().findViewById<TextView>(R.id.address)
                                        .setText("呼市郊区")
                                    requireView().findViewById<TextView>(R.id.address).tag =
                                        "呼市郊区"
                                    userType.address = "呼市郊区"
                                } else {
                                    requireView().findViewById<TextView>(R.id.address)
                                        .setText(
                                            String.format(data.name.replace("市", ""))
                                        )
                                    requireView().findViewById<TextView>(R.id.address).tag =
                                        String.format(data.name.replace("市", ""))
                                    userType.address = "${data.name.replace("市", "")}"
                                }
                                frgmentOne_isFinishDate = true
                                frgmentFour_isFinishDate = true
                                frgmentOne.setAddressChange()
                                frgmentFour.setAddressChange()
                            }

                        })
                        .show()
                }
            }
    }

    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.address).text =
            "${userType.address}"
        requireView().findViewById<TextView>(R.id.address).tag = "${userType.address}"
        xid = 0
        initLoc()

        requireView().findViewById<LinearLayout>(R.id.frag_line).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.view_title_text).visibility = View.GONE

        requireView().findViewById<TabLayout>(R.id.tableyout).visibility = View.VISIBLE
        requireView().findViewById<ViewPager2>(R.id.view_pager).visibility =
            View.VISIBLE

        fragments.add(frgmentOne)
        fragments.add(frgmentTwo)
        fragments.add(frgmentThree)
        fragments.add(frgmentFour)
        requireView().findViewById<ViewPager2>(R.id.view_pager)
            .setAdapter(object : FragmentStateAdapter(this@HomeFragment) {
                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getItemCount(): Int {
                    return fragments.size
                }
            })
        requireView().findViewById<ViewPager2>(R.id.view_pager).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        requireView().findViewById<ViewPager2>(R.id.view_pager).isSaveEnabled = true
        requireView().findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit =4

        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tableyout),
            requireView().findViewById<ViewPager2>(R.id.view_pager)
        ) { tab, position ->
            tab.text = titles[position]
        }.also { it.attach() }
        //按钮切换
        requireView().findViewById<TabLayout>(R.id.tableyout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            /**
             * 开始选择
             */
            override fun onTabSelected(tab: TabLayout.Tab) {
                val view = LayoutInflater.from(this@HomeFragment.context)
                    .inflate(R.layout.design_layout_tab_text, null) as TextView
                view.textSize = 20f
                view.text = tab.text
                view.setTextColor(Color.WHITE)
                tab.customView = view

            }

            /**
             * 取消选择
             */
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
            }
        })
        if ("教练员" == userType.car_text1 || "客运" == userType.car_text1 || "货运" == userType.car_text1 || "危险品" == userType.car_text1 || "出租车" == userType.car_text1 || "网约车" == userType.car_text1) {

        } else {
            val counts = intArrayOf(0, 0)
            frgmentOne.setOnMyClickListener(object : KeOneFragment.OnItemClickListener {
                override fun onItemClick(size: Int) {
                    num_id++
                    counts[0] = size
                    showDialog(num_id, userType.address!!, counts)
                }
                override fun onItemClick1(isfinish:Boolean) {
                    frgmentOne_isFinishDate=isfinish
                    showDialog(num_id, userType.address!!, counts)
                }
            })
            frgmentFour.setOnMyClickListener(object : KeFourFragment.OnItemClickListener {
                override fun onItemClick(size: Int) {
                    num_id++
                    counts[1] = size

                    showDialog(num_id, userType.address!!, counts)
                }
                override fun onItemClick1(isfinish: Boolean) {
                    frgmentFour_isFinishDate=isfinish
                    showDialog(num_id, userType.address!!, counts)
                }
            })
        }
        TupianListPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any?) {
                mData = data.toString()
                LogUtils.e("tupianlist", mData)
                frgmentOne.setDate(mData)
                frgmentTwo.setDate(mData)
                frgmentThree.setDate(mData)
                frgmentFour.setDate(mData)
            }

            override fun fail(code: String?, message: String?) {
            }

        }).reqeust()
        if (user != null) {
            SelectMsgPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg args: Any?) {
                    LogUtils.e("selectMsg","--${data}")
                    if (Gson().fromJson(data, MsgSizeBean::class.java).data > 0) {
                        this@HomeFragment.view?.findViewById<ImageView>(R.id.red_dot)?.visibility =
                            View.VISIBLE
                    } else {
                        this@HomeFragment.view?.findViewById<ImageView>(R.id.red_dot)?.visibility =
                            View.GONE
                    }
                }

                override fun fail(code: String?, message: String?) {

                }

            }).reqeust(getAES(HashMap<String, String>().apply {
                put("token", user!!.token.toString())
            }))
        }
        requireView().findViewById<ImageView>(R.id.message_more).onClickLogin {
            UpdateMsgPresenter(object :DataCall<String>{
                override fun success(data: String?, vararg args: Any?) {
                    ARouter.getInstance().build("/User/NoticeActivity").navigation()
                    requireView().findViewById<ImageView>(R.id.red_dot).visibility =
                        View.GONE
                }

                override fun fail(code: String?, message: String?) {
                    ToastUtils.success("${message}")
                }

            }).reqeust(getAES(HashMap<String,String>().apply {
                put("token",user!!.token.toString())
            }))
        }
        requireView().findViewById<TextView>(R.id.car_text).onClicks{
            startActivity(Intent(activity, TikActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.car).onClicks{
            startActivity(
                Intent(
                    activity,
                    TikActivity::class.java
                )
            )
        }

        if ("4" == userType.car_text2) {
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(3, false)

            requireView().findViewById<TabLayout>(R.id.tableyout).getTabAt(3)!!.select()
        } else if ("3" == userType.car_text2) {
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(2, false)

            requireView().findViewById<TabLayout>(R.id.tableyout).getTabAt(2)!!.select()

        } else if ("2" == userType.car_text2) {
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)

            requireView().findViewById<TabLayout>(R.id.tableyout).getTabAt(1)!!.select()

        } else if ("1" == userType.car_text2) {

            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(0, false)

            requireView().findViewById<TabLayout>(R.id.tableyout).getTabAt(0)!!.select()
        }


        requireView().findViewById<TextView>((R.id.address)).onClick {
            isAddress = true
            val granted_COARSE =
                PermissionX.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            val granted_FINE =
                PermissionX.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
            if (granted_COARSE && granted_FINE) {
                openAddress()
            } else {
                val dialog = MyDialog(requireContext(), com.example.module_user.R.style.MyDialog)
                dialog.setTitle("提示")
                dialog.setMessage("查找当前城市地方题需获取定位权限")
                dialog.setYesOnclickListener("打开") {
                    openAddress()
                    dialog.dismiss()
                }
                dialog.setNoOnclickListener("取消") {
                    isAddress = false
                    dialog.dismiss()
                }
                dialog.show()
            }

        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun injectComponent() {
        DaggerHomeComponent.builder().activityComponent(activityComponent).homeModule(HomeModule())
            .build().inject(this)
        mPresenter.mView = this
    }

    override fun login(result: UserData) {
    }

    override fun submitScore(result: String) {
    }

    override fun selScore(result: ArrayList<KaoShiBean>) {
    }

    override fun success() {
    }

    override fun userSendSms(result: Boolean) {

    }


    override fun verifySms(result: Boolean) {
    }

    override fun selectUser(result: UserData) {
    }

    override fun tuijian(result: ArrayList<XianggBean>) {
    }

    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {
    }

    override fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>) {
    }

    override fun kaoti(state: Boolean, result: ArrayList<DataBean>) {
    }

    override fun updateKaoti(result: ArrayList<DataBean>) {
    }

    override fun kaoti(state: Boolean, result: Boolean) {
    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {
    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>, isVideo: String) {
    }

    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {
    }

    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {
    }

    var isShow= false
    private fun showDialog(num: Int, type: String, list: IntArray) {
        if (num >= 2) {
            if (list[0] > 0 || list[1] > 0) {
               if(!frgmentOne_isFinishDate){
                   return
               }else if(!frgmentFour_isFinishDate){
                   return
               }
                val husband = DBManager.newInstance().husbandHelp
                val size = husband.queryBuilder()
                    .where(
                        DataBeanDao.Properties.Course.eq(1),
                        DataBeanDao.Properties.Typetow.eq(0),
                        DataBeanDao.Properties.Type.eq(userType.car_text)
                    ).build().list().size
                val size4 = husband.queryBuilder()
                    .where(
                        DataBeanDao.Properties.Course.eq(4),
                        DataBeanDao.Properties.Typetow.eq(0),
                        DataBeanDao.Properties.Type.eq(userType.car_text)
                    ).build().list().size

                var size1 = size
                var size2 = size4
                var title = "全国通用题"
                var s = ""
                if (!list[0].equals(0) || !list[1].equals(0)) {
                    title += "+本地区题"
                }
                if (list[0] > 0) {
                    size1 += list[0]
                    s += "科一：${size1}题(含${list[0]}道本市考题)"
                } else {
                    s += "科一：${size1}题"
                }
                if (list[1] > 0) {
                    size2 += list[1]
                    s += "\n科四：${size2}题(含${list[1]}道本市考题)"
                } else {
                    s += "\n科四：${size2}题"
                }
                var cityName = type
                if(!cityName.contains("呼市郊区")){
                    cityName+="市"
                }
                var dialog = MyTkDialog(requireActivity(), R.style.MyDialog)
                dialog!!.setTitle(cityName)
                dialog!!.setMessage(title)
                dialog!!.setMessage1(s)

                dialog!!.setYesOnclickListener(
                    "我知道了"
                ) {
                    dialog!!.dismiss()
                }

                if (boos) {
                    boos = false
                    if (list[0] > 0 || list[1] > 0) {
                        dialog.show()
                    }
                } else {
                    dialog.show()
                }
                num_id = 0
                frgmentOne_isFinishDate=false
                frgmentFour_isFinishDate=false
            }

        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (!isShow) {
                isShow = true
                requireView().findViewById<TextView>(R.id.address).setText("${userType.address}")

                if ("教练员" == userType.car_text1 || "客运" == userType.car_text1 || "货运" == userType.car_text1 || "危险品" == userType.car_text1 || "出租车" == userType.car_text1 || "网约车" == userType.car_text1) {
                    requireView().findViewById<LinearLayout>(R.id.frag_line).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.view_title_text).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.view_title_text).text =
                        "${userType.car_text1}"
                    requireView().findViewById<TabLayout>(R.id.tableyout).visibility =
                        View.GONE
                    requireView().findViewById<ViewPager2>(R.id.view_pager).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.frag_line).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.view_title_text).visibility =
                        View.GONE

                    requireView().findViewById<TabLayout>(R.id.tableyout).visibility =
                        View.VISIBLE
                    requireView().findViewById<ViewPager2>(R.id.view_pager).visibility =
                        View.VISIBLE
                    requireView().findViewById<TabLayout>(R.id.tableyout).removeAllTabs()
                    tabMediator?.detach()
                    tabMediator = TabLayoutMediator(
                        requireView().findViewById<TabLayout>(R.id.tableyout),
                        requireView().findViewById<ViewPager2>(R.id.view_pager)
                    ) { tab, position ->
                        tab.text = titles[position]
                    }.also { it.attach() }
                }
            }
        } else {
            if (isShow) {
                isShow = false
            }
        }
    }

    @SuppressLint("NewApi")
    fun setDate() {
        if (user != null) {
            SelectMsgPresenter(object : DataCall<String> {
                override fun success(data: String?, vararg args: Any?) {
                    LogUtils.e("selectMsg","--${data}")
                    if (Gson().fromJson(data, MsgSizeBean::class.java).data > 0) {
                        this@HomeFragment.view?.findViewById<ImageView>(R.id.red_dot)?.visibility =
                            View.VISIBLE
                    } else {
                        this@HomeFragment.view?.findViewById<ImageView>(R.id.red_dot)?.visibility =
                            View.GONE
                    }
                }

                override fun fail(code: String?, message: String?) {

                }

            }).reqeust(getAES(HashMap<String, String>().apply {
                put("token", user!!.token.toString())
            }))
        }

        TupianListPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any?) {
                mData = data.toString()
                LogUtils.e("tupianlist", mData)
                frgmentOne.setDate(mData)
                frgmentTwo.setDate(mData)
                frgmentThree.setDate(mData)
                frgmentFour.setDate(mData)
            }

            override fun fail(code: String?, message: String?) {
            }

        }).reqeust()
        try {
            if (requireView().findViewById<TextView>(R.id.address).tag != userType.address) {
                requireView().findViewById<TextView>(R.id.address).tag = userType.address
                frgmentOne_isFinishDate=true
                frgmentFour_isFinishDate=true
                frgmentOne.setAddressChange()
                frgmentFour.setAddressChange()
            }
        }catch (e:Exception){
            LogUtils.e("${e.toString()}")
        }
    }

       @SuppressLint("NewApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getData(string: String) {
        if ("dft" == string) {
            requireView().findViewById<TabLayout>(R.id.tableyout).removeAllTabs()
            tabMediator?.detach()
            tabMediator = TabLayoutMediator(
                requireView().findViewById<TabLayout>(R.id.tableyout),
                requireView().findViewById<ViewPager2>(R.id.view_pager)
            ) { tab, position ->
                tab.text = titles[position]
            }.also { it.attach() }
            if ("4" == userType.car_text2) {
                requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(3, false)

                requireView().findViewById<TabLayout>(R.id.tableyout).getTabAt(3)!!.select()
            } else if ("3" == userType.car_text2) {
                requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(2, false)

                requireView().findViewById<TabLayout>(R.id.tableyout).getTabAt(2)!!.select()

            } else if ("2" == userType.car_text2) {
                requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)

                requireView().findViewById<TabLayout>(R.id.tableyout).getTabAt(1)!!.select()

            } else if ("1" == userType.car_text2) {

                requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(0, false)

                requireView().findViewById<TabLayout>(R.id.tableyout).getTabAt(0)!!.select()
            }
            frgmentOne.setAddressChange()
            frgmentFour.setAddressChange()
            // The video pages hold the lists of the licence type before: they ask again when shown.
            frgmentTwo.isRefresh = true
            frgmentThree.isRefresh = true
        }

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        requireView().findViewById<TextView>(R.id.address).text =
            "${userType.address}"
        requireView().findViewById<TextView>(R.id.car_text).text =
            "${userType.car_text1}"

        if ("教练员" == userType.car_text1 || "客运" == userType.car_text1 || "货运" == userType.car_text1 || "危险品" == userType.car_text1 || "出租车" == userType.car_text1 || "网约车" == userType.car_text1) {
            requireView().findViewById<LinearLayout>(R.id.frag_line).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.view_title_text).visibility =
                View.VISIBLE

            requireView().findViewById<TextView>(R.id.view_title_text).text =
                "${userType.car_text1}"
            requireView().findViewById<TabLayout>(R.id.tableyout).visibility =
                View.GONE
            requireView().findViewById<ViewPager2>(R.id.view_pager).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.frag_line).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.view_title_text).visibility =
                View.GONE

            requireView().findViewById<TabLayout>(R.id.tableyout).visibility =
                View.VISIBLE
            requireView().findViewById<ViewPager2>(R.id.view_pager).visibility =
                View.VISIBLE
            requireView().findViewById<TabLayout>(R.id.tableyout).removeAllTabs()
            tabMediator?.detach()
            tabMediator = TabLayoutMediator(
                requireView().findViewById<TabLayout>(R.id.tableyout),
                requireView().findViewById<ViewPager2>(R.id.view_pager)
            ) { tab, position ->
                tab.text = titles[position]
            }.also { it.attach() }
        }


    }


}

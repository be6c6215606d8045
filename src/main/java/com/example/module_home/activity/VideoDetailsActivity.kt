/*
 * Shows a detail screen for one entry of a list of KaoTiListBean that arrives as JSON in the
 * launching intent. The entry at the intent's position plays in jzVideo with its cover image, and
 * two fragments share one FrameLayout. Two radio groups mirror each other, so a choice in either
 * one swaps in Fragment1 or Fragment2. A String EventBus event carrying an index switches the
 * playing entry and refreshes Fragment1. On restart the stored user's token is AES-encrypted and
 * sent to the presenter, whose selectUser callback saves the reply.
 */
package com.example.module_home.activity

import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_home.R
import com.example.module_home.bean.DeleteBean
import com.example.module_home.bean.KaoShiBean
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.bean.XianggBean
import com.example.module_home.fragment.Fragment1
import com.example.module_home.fragment.Fragment2
import com.example.module_home.injection.component.DaggerHomeComponent
import com.example.module_home.injection.module.HomeModule
import com.example.module_home.injection.presenter.HomePresenter
import com.example.module_home.injection.view.HomeView
import com.example.module_home.utils.video.Jzvd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_video_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type

class VideoDetailsActivity : BaseMvpActivity<HomePresenter>(),HomeView{
    override fun tuijian(result: ArrayList<XianggBean>) {

    }

    override fun updateKaoti(result: ArrayList<DataBean>) {

    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun login(result: UserData) {
    }

    override fun selectUser(result: UserData) {
        // Callback for the request sent in onRestart; the returned user is stored under "jk_user".
        BaseApplication.psUtils.save(result,"jk_user")
    }

    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun kaoti(state: Boolean,result: Boolean) {
    }

    override fun kaoti(state: Boolean, result: ArrayList<DataBean>) {
    }

    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {
    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {
    }

    override fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>) {
    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>, isVideo: String) {
    }

    override fun kaotiList1(result : ArrayList<KaoTiListBean>) {
    }

    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {
    }

    override fun selScore(result: ArrayList<KaoShiBean>) {
    }

    override fun submitScore(result: String) {
    }
    /**
     * Assigned only in initViews when the intent carries a "json" extra; initDate, getData and
     * both radio listeners index into it.
     */
    lateinit var listJson : ArrayList<KaoTiListBean>
    private val title = ""
    /**
     * Index into listJson of the entry being shown; it starts from the intent extra and getData
     * replaces it.
     */
    var position = 0
    var type = 0
    /**
     * Set to jzVideo's current height on every global layout pass.
     */
    var mHeight = 0
    private lateinit var fragment1 : Fragment1
    private lateinit var fragment2 : Fragment2

    override fun getLayoutId(): Int  = R.layout.activity_video_details

    override fun initView() {
        super.initView()
        // Registered here and unregistered in onDestroy, so getData receives events for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        initTitleBar(this,false,"视频详情")
        position = intent.getIntExtra("position",0)
        type = intent.getIntExtra("type",0)
        val json = intent.getStringExtra("json")
        if (json!=null){
            // Gson needs the full generic type to build KaoTiListBean elements, because
            // ArrayList's element type is erased at runtime.
            val listType: Type = object : TypeToken<ArrayList<KaoTiListBean>>() {}.type
            listJson = Gson().fromJson(json, listType)
            // Must run after listJson is parsed; it starts playback of the entry at position at
            // once.
            initDate(position)
            showContentView()
            //切换的集合
            val list = ArrayList<Fragment>()
            fragment1 = Fragment1()
            fragment2 = Fragment2()
            val width = windowManager.defaultDisplay.width
            fragment2.setScreenWidth(width)
            fragment1.setList(listJson,type)
            // Passes the selected entry's headline and intro; position must be within the list,
            // e.g. position 2 needs at least 3 entries.
            fragment1.setBt(listJson[position].headline,listJson[position].intro,position)
            list.add(fragment1)
            list.add(fragment2)
            val fragmentManager: FragmentManager = getSupportFragmentManager()
            // Both fragments are added to the same container with fragment2 hidden, so fragment1
            // is what shows first.
            fragmentManager.beginTransaction().add(R.id.framelayout,list[0])
                .add(R.id.framelayout,list[1]).hide(list[1]).commit()
            // This listener is never removed, so mHeight follows every layout change.
            parents.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    mHeight = jzVideo.height
                }
            })
            backas.onClick {
                finish()

            }
            //给指定的RadioGroup设置一个点击事件--监听当前的RadioButton改变
            radioGroup.setOnCheckedChangeListener{ group,
                                                   checkedId -> //checkId代表的就是当前选中的RadioButton的id
                if (checkedId == R.id.button1) {
                    radioGroup1.apply {
                        btn1.isChecked = true
                    }
                    fragmentManager.beginTransaction().replace(R.id.framelayout,fragment1).commit()
                }else{
                    radioGroup1.apply {
                        btn2.isChecked = true
                    }
                    // replace removes fragment1 from the container; show is needed because
                    // fragment2 may still be hidden from the first transaction.
                    fragmentManager.beginTransaction().replace(R.id.framelayout,fragment2).show(fragment2).commit()
                }
            }
            radioGroup1.setOnCheckedChangeListener{ group,
                                                    checkedId -> //checkId代表的就是当前选中的RadioButton的id
                if (checkedId == R.id.btn1) {
                    radioGroup.apply {
                        button1.isChecked = true
                    }
                    fragmentManager.beginTransaction().replace(R.id.framelayout,fragment1).commit()
                }else{
                    radioGroup.apply {
                        button2.isChecked = true
                    }
                    fragmentManager.beginTransaction().replace(R.id.framelayout,fragment2).show(fragment2).commit()
                    // Tapping button2 in the other group also arrives here through btn2.isChecked,
                    // so fragment2 gets the current entry's detailed text from either group.
                    val text = listJson[position].detailed
                    fragment2.setText(text)
                }
            }

        }

    }
    /**
     * Points jzVideo at the entry's url and headline, loads its picture stretched to fit as the
     * cover, and starts playback.
     */
    private fun initDate(position : Int){
        jzVideo.setUp(listJson[position].url, listJson[position].headline, 0)
        //加载封面图
        Glide.with(this).asDrawable().load(listJson[position].picture).into(jzVideo . thumbImageView);
        jzVideo .thumbImageView.scaleType = ImageView.ScaleType.FIT_XY
        jzVideo.startVideo()
    }
    override fun injectComponent() {
        DaggerHomeComponent.builder().activityComponent(activityComponent).homeModule(
            HomeModule()
        ).build().inject(this)
        // The presenter gets this view after injection, so its callbacks reach the HomeView
        // overrides above.
        mPresenter.setMView(this)
    }

    override fun onBackPressed() {
        // When Jzvd.backPress() returns true the press is consumed; otherwise normal back handling
        // finishes the activity.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Every pause releases all players; playback starts again only through initDate.
        Jzvd.releaseAllVideos()
    }
    /**
     * Runs on the main thread because it touches views. For "3" it sets position to 3, plays entry
     * 3 and gives Fragment1 entry 3's headline and intro. Text that is not a number makes parseInt
     * throw NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getData(type1 : String){
        position = Integer.parseInt(type1)
        initDate(Integer.parseInt(type1))
        fragment1.setList(listJson,type)
        fragment1.setBt(listJson[Integer.parseInt(type1)].headline,listJson[Integer.parseInt(type1)].intro,position)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun onRestart() {
        super.onRestart()
        // Only when user_2 is set: its token goes into a map under "token", which is turned into
        // JSON, AES-encrypted and passed to selectUser.
        if (user_2!=null){
            val mHashMap = HashMap<String, String>()
            mHashMap["token"] = user_2!!.token.toString()
            val encString = AesUtils.Encrypt(JsonUtil.parseMapToJson(mHashMap))
            mPresenter.selectUser(encString)
        }
    }

    override fun onResume() {
        super.onResume()
    }
}

/*
 * Plays one entry of a video list parsed from userType.video_json, with two switchable detail
 * fragments below it and a title bar that fades in as the page scrolls. initViews parses the list,
 * works out from the cached user whether playback is limited to a trial, builds the fragments and
 * registers the scroll, tab and statistics handlers. initDate then configures detailPlayer for the
 * entry at position and starts it. While isTray is true, the progress listener pauses playback
 * past a threshold and shows a VIP cover; logging in from that cover re-runs initViews, and
 * onRestart asks the presenter for fresh user data, which selectUser turns into a new isTray. An
 * EventBus string switches to another index of the same list, and the flags isPlay, isSamll,
 * isFirst and isPause are shared by the scroll, progress, configuration and lifecycle handlers.
 */
package com.example.module_home.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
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
import com.example.module_home.utils.gsyvideo.GSYVideoOptionBuilder
import com.example.module_home.utils.gsyvideo.GSYVideoPlayer
import com.example.module_home.utils.gsyvideo.utils.OrientationUtils
import com.example.provider.activity.FullSheetDialogFragment
import com.example.provider.activity.VipActivity
import com.example.provider.presenter.StatisticalDataPresenter
import com.example.provider.utils.DataCall
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.Debuger
import kotlinx.android.synthetic.main.activity_video_details2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements HomeView only to receive selectUser; every other HomeView callback here has an empty
 * body.
 */
class VideoDetails2Activity : BaseMvpActivity<HomePresenter>(), HomeView {


    /**
     * Set only in onPrepared. It gates the small floating window, rotation into fullscreen and the
     * player release in onDestroy.
     */
    private var isPlay: Boolean = false
    /**
     * True between onPause and onResume, so onConfigurationChanged never enters fullscreen while
     * the activity is paused.
     */
    private var isPause: Boolean = false
    /**
     * True while detailPlayer is shown as the small floating window after scrolling past it; every
     * path that hides that window clears it first.
     */
    private var isSamll: Boolean = false
    private lateinit var orientationUtils: OrientationUtils
    lateinit var listJson: ArrayList<KaoTiListBean>

    /**
     * Player height captured by the global layout listener. Scroll offsets up to this value fade
     * the title bar in, and larger offsets make it opaque.
     */
    var mHeight: Int = 0
    /**
     * Index into listJson of the entry on screen, taken from the intent and later from EventBus
     * messages.
     */
    var position: Int = 0
    private lateinit var fragment1: Fragment1
    private lateinit var fragment2: Fragment2
    var type: Int = 0
    /**
     * Cleared when the trial threshold is reached, so a finished trial video is not shrunk into
     * the small window again; getData sets it back for a new entry.
     */
    private var isFirst: Boolean = true
    private var isTray: Boolean = true //是否需要试看
    /**
     * Returns the fullscreen window player when one exists and the inline detailPlayer otherwise,
     * so pause, resume and release reach whichever player is showing.
     */
    private fun getCurPlay(): GSYVideoPlayer {
        return detailPlayer.fullWindowPlayer?.run { detailPlayer.fullWindowPlayer }?:detailPlayer
    }
    override fun getLayoutId(): Int = R.layout.activity_video_details2

    override fun initViews() {
        initTitleBar(this, false, "视频详情")
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        //屏幕宽度
        val screenWidth = windowManager.defaultDisplay.width
        // initViews can run more than once, so the list is rebuilt from userType every time rather
        // than appended to.
        listJson = arrayListOf()
        position = intent.getIntExtra("position", 0)
        type = intent.getIntExtra("type", 0)

        val listType = object : TypeToken<ArrayList<KaoTiListBean>>() {}.type
        val  list = Gson().fromJson<ArrayList<KaoTiListBean>>(userType.video_json, listType)
        listJson.clear()
        // Throws if Gson returns null for video_json.
        listJson.addAll(list!!)

        showContentView()
        // If no user is cached, isTray keeps its current value: true on the first run, or whatever
        // an earlier run set.
        BaseApplication.psUtils.find("jk_user", UserData::class.java)?.run{
            vip?.run {
                if (size > 0){
                    var vip3 = false
                    // Sets vip3 to false as soon as any entry has state "vip3", and to true on
                    // reaching the last index otherwise. For example, states [a, vip3] give false
                    // and [a] gives true. isTray therefore ends up true exactly when no vip3 entry
                    // exists.
                    for (i in 0..size - 1) {
                        if ("vip3" == vip!![i].state) {
                            vip3 = false
                            break
                        }
                        if (i == size - 1) {
                            vip3 = true
                            break
                        }
                    }
                    isTray = vip3
                }else isTray = true

            }?: run {
                isTray = true
            }
        }
        detailPlayer.hideAllWidget1()
        //外部辅助的旋转，帮助全屏
        orientationUtils = OrientationUtils(this, detailPlayer)
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false)
        // The player must know the trial mode before initDate builds and starts it.
        detailPlayer.setIsTray(isTray)
        initDate(position)
        var listBean = arrayListOf<Fragment>()
        // False when initViews is re-run after login. It keeps the layout and scroll listeners
        // below from being added a second time.
        val firstInit = !::fragment1.isInitialized
        fragment1 = Fragment1()
        fragment2 = Fragment2()
        fragment2.setScreenWidth(screenWidth)
        fragment1.setList(listJson, this.type)
        // position must be a valid index of listJson, or this throws.
        fragment1.setBt(listJson[position].headline, listJson[position].intro, position)

        listBean.add(fragment1)
        listBean.add(fragment2)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // Fragment1 is the tab shown first; fragment2 gets its text now so it is ready when its
        // tab is picked.
        ft.replace(R.id.framelayout, listBean[0]).commit()
        fragment2.setText(listJson[position].detailed)

        // Records the player height on every layout pass. The scroll fade needs this height, and
        // it is not known until layout.
        if (firstInit) parents.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mHeight = detailPlayer.height
            }
        })
        backas.onClick { finish() }

        // Statistics event for this screen. Token and VIP flag are added only for a logged-in
        // user, the map is encrypted as JSON, and both success and failure are ignored.
        var params: MutableMap<String, String> = mutableMapOf("typeName" to "视频详情"
                , "type" to "5", "subject" to type.toString(), "deviceType" to "Android")

        if (isLogin()) {
            params.put("token", "${user_2!!.token}")
            params.put("isVip", if (user_2!!.vip == null) "否" else "是")
        }

        var data = AesUtils.Encrypt(JsonUtil.parseMapToJson(params))
        StatisticalDataPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any?) {}

            override fun fail(code: String?, message: String?) {}
        }).reqeust(data)

        // The scroll offset picks one of three bands: at the top, within the player height, or
        // past the player.
        if (firstInit) scrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollY = scrollView.scrollY
            if (scrollY <= 0) {
                backas.setColorFilter(Color.argb(255, 255, 255, 255))
                title_baras.setBackgroundColor(Color.argb(0, 255, 255, 255))
                radioGroup.visibility = View.GONE
                // Scrolling back to the top brings the player back from the small window and
                // re-enables rotation.
                if (isSamll) {
                    isSamll = false
                    orientationUtils.setEnable(true)
                    detailPlayer.postDelayed({
                        detailPlayer.hideSmallVideo()
                    }, 50)

                }

            } else if (scrollY > 0 && scrollY <= mHeight) {
                // With mHeight 600 and scrollY 300, d is 0.5 and dd is 127, a half-opaque dark
                // back icon. When mHeight is still 0, any positive scroll skips this band, so
                // there is no division by zero.
                val d = scrollY.toFloat() / mHeight.toFloat()
                val dd = (d * 255).toInt()
                backas.setColorFilter(Color.argb(dd, 51, 51, 51))
                radioGroup.visibility = View.GONE
                title_baras.setBackgroundColor(Color.argb(0, 255, 255, 255))
            } else {
                backas.setColorFilter(Color.argb(255, 51, 51, 51))
                // Past the player, the sticky tab group appears and the bar becomes opaque white.
                radioGroup.visibility = View.VISIBLE
                title_baras.setBackgroundColor(Color.argb(255, 255, 255, 255))
                // Shrinks only once per pass and only after playback has been prepared.
                if (!isSamll && isPlay) {
                    isSamll = true
                    if (isTray) {
                        // In trial mode the small window is used only while isFirst is true, that
                        // is, before the trial threshold has been hit for this entry.
                        if (isFirst) {
                            val smallWidth: Int = CommonUtil.dip2px(this, 150f)
                            // The window is 150dp wide with a height of 0.6 times that. At 300px
                            // wide it is 300×180.
                            val size = Point(smallWidth, (smallWidth * 0.6).toInt())
                            detailPlayer.showSmallVideo(size, true, true)
                            orientationUtils.setEnable(false)
                        }
                    } else {
                        val smallWidth: Int = CommonUtil.dip2px(this, 150f)
                        val size = Point(smallWidth, (smallWidth * 0.6).toInt())
                        detailPlayer.showSmallVideo(size, true, true)
                        orientationUtils.setEnable(false)
                    }


                }
                if (isTray){
                    // The player surface ignores touches while in trial mode.
                    detailPlayer.getSurfaceContainer().setEnabled(false)
                }else detailPlayer.getSurfaceContainer().setEnabled(true)
            }
        }

        // Both radio groups swap the detail fragment and check the matching button in the other
        // group, so the two stay in step. Any id other than the first button counts as the second
        // tab.
        radioGroup.setOnCheckedChangeListener { group, selectedId ->
            when (selectedId) {
                R.id.button1 -> {
                    findViewById<RadioButton>(R.id.btn1)?.isChecked = true
                    val ft = fm.beginTransaction()
                    ft.replace(R.id.framelayout, fragment1).commit()
                }
                else -> {
                    findViewById<RadioButton>(R.id.btn2)?.isChecked = true

                    // Text is re-read at switch time, so it follows the position set by getData.
                    fragment2.setText(listJson[position].detailed)
                    val ft = fm.beginTransaction()
                    ft.replace(R.id.framelayout, fragment2).commit()
                }
            }
        }
        radioGroup1.setOnCheckedChangeListener { group, selectedId ->
            when (selectedId) {
                R.id.btn1 -> {
                    findViewById<RadioButton>(R.id.button1)?.isChecked = true
                    val ft = fm.beginTransaction()
                    ft.replace(R.id.framelayout, fragment1).commit()
                }
                else -> {
                    findViewById<RadioButton>(R.id.button2)?.isChecked = true
                    LogUtils.e("fragment2", listJson[position].detailed)
                    fragment2.setText(listJson[position].detailed)
                    val ft = fm.beginTransaction()
                    ft.replace(R.id.framelayout, fragment2).commit()
                }
            }
        }


    }

    /**
     * Resets the trial covers, loads the entry's picture as the thumbnail, and builds detailPlayer
     * with the trial-enforcing progress listener. It then wires the VIP and fullscreen buttons and
     * starts playback. It is called from initViews and for every EventBus entry change.
     */
    private fun initDate(position: Int) {
        detailPlayer.startLayout1.setVisibility(View.GONE)
        detailPlayer.startLayout2.setVisibility(View.GONE)
        val imageView = ImageView(this)
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // The thumbnail is loaded into a new ImageView that the option builder then takes as its
        // thumb view.
        Glide.with(this).asDrawable()
                .load(listJson[position].picture)
                .into(imageView)
        resolveNormalVideoUI()

        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1f)
                .setUrl(listJson[position].url)//播放的视频路径
                .setCacheWithPlay(false)
                .setVideoTitle(listJson[position].headline)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String, vararg objects: Any?) {
                        Debuger.printfError("***** onPrepared **** " + objects[0])
                        Debuger.printfError("***** onPrepared **** " + objects[1])
                        super.onPrepared(url, *objects)
                        // Marks the player as prepared. Scroll, rotation and onDestroy check this
                        // flag.
                        isPlay = true
                    }

                    override fun onAutoComplete(url: String, vararg objects: Any?) {
                        super.onAutoComplete(url, *objects)

                    }

                    override fun onClickStartError(url: String, vararg objects: Any?) {
                        super.onClickStartError(url, *objects)

                    }

                    override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                        super.onEnterFullscreen(url, *objects)
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0])

                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1])

                    }

                    override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0])
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1])
                        // Returns the orientation helper to portrait after leaving fullscreen.
                        orientationUtils.backToProtVideo()
                    }
                })
                .setLockClickListener { _, lock ->
                        orientationUtils.setEnable(!lock)
                }.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                    var max = 4900
                    // The thresholds are compared against currentPosition. The names are used as
                    // they stand.
                    var min = 19900
                    Debuger.printfLog(" progress $progress"
                            + " secProgress " + secProgress + " currentPosition " + currentPosition
                            + " duration " + duration)
                    // Each progress tick in trial mode keeps the surface untouchable and the
                    // widgets hidden before checking the threshold.
                    if (isTray) {
                        detailPlayer.getSurfaceContainer().setEnabled(false)
                        detailPlayer.hideAllWidget1()
                        // Not 摩托 gives 19900. For 摩托, a car_text3 of 19900 is mapped to 4900, and
                        // any other car_text3 is used unchanged.
                        val car_text3 = if ("摩托" == userType.car_text1) {
                            if (userType.car_text3 == min) max else userType.car_text3
                        } else min
                        // Fails only for 摩托 with a car_text3 other than 4900 or 19900. The player
                        // is then rebuilt and the cover shown at once.
                        if (car_text3 == max || car_text3 == min) {
                            if (currentPosition >= car_text3) {
                                orientationUtils.setEnable(false)
                                // Clicking the start button while playing pauses the video. The
                                // trial cover with exercise_bg then replaces the running overlay.
                                detailPlayer.mStartButton.performClick()
                                detailPlayer.getSurfaceContainer().setEnabled(false)
                                detailPlayer.startLayout1.setVisibility(View.VISIBLE)
                                detailPlayer.startLayout2.setVisibility(View.GONE)
                                detailPlayer.startLayout1.setBackgroundResource(R.drawable.exercise_bg)
                                if (isSamll) {
                                    isSamll = false
                                    orientationUtils.setEnable(true)
                                    detailPlayer.postDelayed({
                                        detailPlayer.hideSmallVideo()
                                    }, 50)

                                }
                                // Stops the scroll handler from shrinking this entry into the
                                // small window again.
                                isFirst = false

                            } else {
                                detailPlayer.startLayout1.setVisibility(View.GONE)
                                detailPlayer.startLayout2.setVisibility(View.VISIBLE)
                            }
                        } else {
                            gsyVideoOption.setUrl("").build(detailPlayer)
                            detailPlayer.getSurfaceContainer().setEnabled(false)
                            detailPlayer.startLayout1.setVisibility(View.VISIBLE)
                            detailPlayer.startLayout2.setVisibility(View.GONE)
                        }
                    }

                }
                .build(detailPlayer)
        // Changes the trial hint text for 摩托.
        if ("摩托" == userType.car_text1) detailPlayer.skesm.setText("试看5秒，开通VIP观看完整教学视频")
        // Logged-in users go to VipActivity. Others get the login sheet, and a result code of 1
        // re-runs initViews so the cached user decides isTray again.
        detailPlayer.vip1.setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(this, VipActivity::class.java))
            } else {
                val sheetFragment = FullSheetDialogFragment(this)
                sheetFragment.show(supportFragmentManager, "dialog")
                sheetFragment.listener = { code, _, _, _ ->
                    if (code == 1) {
                        initViews()
                    }
                }

            }
        }
        detailPlayer.vip2.setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(this, VipActivity::class.java))
            } else {
                val sheetFragment = FullSheetDialogFragment(this)
                sheetFragment.show(supportFragmentManager, "dialog")
                sheetFragment.listener = { code, _, _, _ ->
                    if (code == 1) {
                        initViews()
                    }
                }

            }
        }
        // Fullscreen is reachable only outside trial mode, and the click does nothing otherwise.
        detailPlayer.getFullscreenButton().setOnClickListener {
            if (!isTray){
                //直接横屏
                orientationUtils.resolveByClick()

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(this, true, true)
            }
        }

        detailPlayer.setLinkScroll(true)

        // Starts playback as soon as the player is built.
        detailPlayer.startPlayLogic()
    }

    override fun injectComponent() {
        // Dagger must inject mPresenter before setMView is called on it.
        DaggerHomeComponent.builder().activityComponent(activityComponent).homeModule(HomeModule()).build().inject(this)
        mPresenter.setMView(this)
    }

    override fun onBackPressed() {
        //先返回正常状态
        orientationUtils.backToProtVideo()
        // backFromWindowFull returning true means a fullscreen window was closed, and the back
        // press is consumed.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()

    }

    private fun resolveNormalVideoUI() {
        detailPlayer.titleTextView.visibility = View.GONE
        detailPlayer.backButton.visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        if (isPlay && !isPause && user_2?.vip != null) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        fragment2.setDestory()
        if (isPlay) {
            // Releases whichever player is current, and only if playback was ever prepared.
            getCurPlay()?.run { release() }
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener()
        EventBus.getDefault().unregister(this)
    }

    override fun onNetChange(netWorkState: Boolean) {

    }

    override fun onPause() {
        // The player is paused before the activity's own pause handling, and resumed after it in
        // onResume.
        getCurPlay()?.run { onVideoPause() }
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        getCurPlay()?.run { onVideoResume() }
        isPause = false
    }

    /**
     *EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getData(s: String) {
        // A new entry gets a fresh trial, so the small window may be used again.
        isFirst = true
        // The message must be a numeric index into listJson. toInt throws on anything else.
        position = s.toInt()
        initDate(s.toInt())
        fragment1.setList(listJson, type)
        fragment1.setBt(listJson[s.toInt()].headline, listJson[s.toInt()].intro, position)
    }

    override fun onRestart() {
        super.onRestart()
        if (user_2 != null) {
            // Re-fetches the user with the stored token when returning to the activity, for
            // example after VipActivity. The answer arrives in selectUser.
            val params: MutableMap<String, String> = mutableMapOf("token" to "${user_2!!.token}")
            // Logs the map with the token removed.
            LogUtils.e("userVip", JsonUtil.parseMapToJson(params - "token"))
            val data = AesUtils.Encrypt(JsonUtil.parseMapToJson(params))
            mPresenter.selectUser(data)

        }
    }

    override fun login(result: UserData) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun userSendSms(result: Boolean) {
    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>, isvideo: String) {
    }

    override fun kaoti(state: Boolean, result: ArrayList<DataBean>) {
    }

    override fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>) {
    }

    override fun kaoti(state: Boolean, result: Boolean) {
    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {
    }

    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {

    }

    override fun updateKaoti(result: ArrayList<DataBean>) {
    }

    override fun submitScore(result: String) {
    }

    override fun selScore(result: ArrayList<KaoShiBean>) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {
    }

    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {
    }

    override fun selectUser(result: UserData) {
        // Caches the fresh user so a later initViews reads it.
        BaseApplication.psUtils.save(result, "jk_user")
        // With no vip list, nothing changes: the cache is updated but isTray and the covers stay
        // as they are.
        result.vip?.run {
            // an empty list holds no vip3 entry, so the trial stays on
            var vip3 = isEmpty()
            // Uses the same rule as initViews: vip3 becomes false when any entry is "vip3" and
            // true at the last index otherwise.
            for (i in 0..size - 1) {
                if ("vip3" == result.vip!![i].state) {
                    vip3 = false
                    break
                }
                if (i == size - 1) {
                    vip3 = true
                    break
                }
            }
            isTray = vip3
            detailPlayer.setIsTray(isTray)
                // Whatever isTray became, both covers are hidden and touch and rotation are turned
                // back on.
                detailPlayer.startLayout1.setVisibility(View.GONE)
                detailPlayer.startLayout2.setVisibility(View.GONE)
                detailPlayer.getSurfaceContainer().setEnabled(true)
                orientationUtils.setEnable(true)

        }
    }

    override fun tuijian(result: ArrayList<XianggBean>) {
    }

}

/*
 * Shows a partner's earnings and links to related screens. initViews sets a zero placeholder for
 * earnings, wires the navigation taps and calls initDate, which sends the user's token through the
 * presenter. The presenter answers in hehuoInfo, which fills the earnings and user top-up labels.
 * onNextClick opens a bottom dialog whose buttons share through ShareUtils or copy a link to the
 * clipboard. mPresenter and its mView are set in injectComponent, so that must run before initDate
 * sends its request.
 */
package com.example.module_user.activity

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.data.UserData
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.ext.onClicks
import com.example.module_base.utils.ToastUtils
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
import com.example.provider.utils.ShareUtils
import kotlinx.android.synthetic.main.activity_city_partner_share.*
import kotlinx.android.synthetic.main.ceshi1.view.*
import org.jetbrains.anko.startActivity

class CityPartnerShareActivity : BaseMvpActivity<UserPresenter>(), UserView {
    override fun getLayoutId(): Int
        = R.layout.activity_city_partner_share

    override fun initViews() {
        initTitleBar(this, true, "城市合伙人", "分享", "#333333")
        showContentView()
        // Placeholder shown until hehuoInfo replaces it with the server amount.
        shouyi.text = "收益  ￥0.0"

        money_bank.onClicks { startActivity<CityPartnerActivity>() }
        userlist.onClicks { startActivity<UserListActivity>() }
        withdrawals_record.onClicks { startActivity<WolletActivity>() }

        // Only this entry checks login first. The other taps open their screens without a check.
        friend.onClicks {
            if (isLogin()) {
                startActivity<ShareFriendActivity>()
            } else {
                ToastUtils.success("请先登录！")
            }

        }
        initDate()
    }

    /**
     * Needs a logged-in user: getUser() is forced non-null here, so this throws when there is
     * none.
     */
    private fun initDate() {
        //合伙人信息
        var data = HashMap<String, String>()
        data["token"] = getUser()!!.token.toString().trim()

        var jiami2 = data

        // The token map goes through getAES() before the request. The reply arrives asynchronously
        // in hehuoInfo rather than as a return value.
        mPresenter.hehuoInfo(jiami2.getAES())


    }

    /**
     * Title bar action. The base behaviour runs first, then the share dialog is built and shown.
     */
    override fun onNextClick() {
        super.onNextClick()
        show1()
    }

    private fun putTextIntoClip(context: Context) { //动态添加至剪切板

        // The link carries the user's phone. With no user, string concatenation appends the text
        // null.
        var textCopy =
            "http://share.example/h5/share/jiakao.html?token=" + getUser()?.phone
        val cmb = context
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever is on the clipboard.
        cmb.primaryClip = ClipData.newPlainText("驾考理论", textCopy)
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * A new dialog and view are inflated on each call, so listeners never carry over between
     * openings.
     */
    private fun show1() {
        //1.创建对话框（原生）
        val mDialog = Dialog(
            this,
            R.style.BottomDialog
        )
        //2.设置 View

        val view1 = LayoutInflater.from(this).inflate(
            R.layout.ceshi1, null
        )
        mDialog.setContentView(view1)

        //wx
        view1.wx.onClick {
            // The two wx buttons differ only in the boolean passed to ShareUtils. The qq buttons
            // pass 1 instead of 0 with the same two flags.
            ShareUtils().build(view1.context as Activity, 0, true,getUser()?.phone)

        }

        //wxk
        view1.wxk.onClick {
            ShareUtils().build(view1.context as Activity, 0, false,getUser()?.phone)
        }
        //qq
        view1.qq.onClick {
            ShareUtils().build(view1.context as Activity, 1, true,getUser()?.phone)

        }
        //qqk
        view1.qqk.onClick {
            ShareUtils().build(view1.context as Activity, 1, false,getUser()?.phone)

        }
        //link
        view1.link.onClick {
            putTextIntoClip(this)
        }

        //3.根据原View 得到 LayoutParams
        val layoutParams = view1.layoutParams

        //3.2 设置宽
        layoutParams.width = resources.displayMetrics.widthPixels
        // layoutParams is read only after setContentView, which attaches the view to the window. A
        // view inflated with a null root has none before that. The screen width makes the sheet
        // span the display.
        view1.layoutParams = layoutParams
        //4.指定 Window 的位置
        mDialog.window!!.setGravity(Gravity.BOTTOM)
        //5.设置 对话框执行动画
        mDialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)

        //6.显示 面板
        mDialog.show()
    }


    /**
     * Of the UserView callbacks, only hehuoInfo does work on this screen. The rest are empty.
     */
    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun login(result: UserData) {
    }

    override fun userSetting(result: UserData) {
    }

    override fun userFeedback(result: String) {
    }

    override fun selectVersions(result: VersionBean) {
    }

    override fun userpassword(result: Boolean) {
    }

    /**
     * The amounts are concatenated as received, with no formatting or rounding.
     */
    override fun hehuoInfo(result: PartnerBean) {
        shouyi.text = "收益  ￥" + result.money
        user_info.text = "用户充值总额 ￥" + result.userMoney

    }

    override fun hehuoBinDingAliPay(result: Boolean) {
    }

    override fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>) {
    }

    override fun hehuowithdrawal(result: TixianBean?) {
    }

    override fun hehuopply(result: Boolean) {
    }

    override fun withdrawalList(result: ArrayList<TxjlBeanItem>) {
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun injectComponent() {
        DaggerUserComponent.builder().activityComponent(activityComponent).userModule(UserModule()).build()
            .inject(this)
        // Set by hand so the presenter can call back into this activity's UserView methods.
        mPresenter.mView = this
    }

}

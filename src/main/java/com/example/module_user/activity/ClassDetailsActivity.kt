/*
 * Shows the details of one driving-school class type, which arrives as JSON in the launching
 * Intent, and lets the user phone about it. initViews decodes the bean, fills the banner and text
 * views, and links the screen's scroll position to the toolbar's opacity. The toolbar starts
 * invisible over the header and becomes solid as the header scrolls away. The call button passes
 * the Intent's phone extra to show2, which opens a bottom sheet that either starts the dialer or
 * is dismissed.
 */
package com.example.module_user.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.ext.onClick
import com.example.module_base.utils.LogUtils
import com.example.module_user.R
import com.example.module_user.bean.BxlbBean
import com.example.module_user.injection.presenter.RuzhuPresenter
import com.example.module_user.utils.TranslucentScrollView
import com.google.gson.Gson
import com.recker.flybanner.FlyBanner
import com.scwang.smart.refresh.layout.util.SmartUtil

class ClassDetailsActivity : BaseMvpActivity<RuzhuPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_class_details
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun injectComponent() {
    }

    override fun initViews() {
        getFullInstance().fullScreen(this, true, resources.getColor(R.color.transparent))
        //标题栏
        initTitleBar(this, false, "班型详情")
        showContentView()
        // The "msg" extra is parsed by Gson into BxlbBean and is used for every text view below;
        // "phone" is only passed on to the dialog.
        val msg = intent.getStringExtra("msg")
        val phone = intent.getStringExtra("phone")
        val bxlbBean = Gson().fromJson(msg, BxlbBean::class.java)
        // Background and title start at alpha 0, so the top of the header image shows through
        // until the user scrolls.
        findViewById<RelativeLayout>(R.id.toolbar)
            .setBackgroundColor(Color.argb(0, 255, 255, 255))

        findViewById<TextView>(R.id.titleview).setTextColor(Color.argb(0, 51, 51, 51))
        val headerHeight = resources.getDimension(R.dimen.dp_280)
        val minHeaderHeight = resources.getDimension(R.dimen.abc_action_bar_default_height_material)
        // Fade the toolbar in as the header scrolls out of view
        findViewById<TranslucentScrollView>(R.id.scrollView).setOnScrollChangedListener { scrollView, x, y, oldx, oldy ->
            var offset: Float = scrollView.getScrollY().toFloat()
            val distance = headerHeight - minHeaderHeight
            // Opacity rises linearly across the scroll distance and is capped at 1. For example,
            // with distance 200 and scrollY 50: (200 - 50) / 200 = 0.75, so offset = 0.25 and
            // alpha = 63. Any scrollY of 200 or more gives offset 1 and alpha 255.
            offset = 1 - Math.max((distance - offset) / distance, 0f)
            LogUtils.e("offset", offset.toString())
            // Only a scrollY of 0 or less gives offset 0, which restores the same fully
            // transparent state set before the listener.
            if (offset <= 0f) {
                findViewById<RelativeLayout>(R.id.toolbar)
                    .setBackgroundColor(Color.argb(0, 255, 255, 255))
                findViewById<TextView>(R.id.titleview).setTextColor(Color.argb(0, 51, 51, 51))
            } else {
                findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(
                    Color.argb(
                        (255 * offset).toInt(),
                        255,
                        255, 255
                    )
                )
                findViewById<TextView>(R.id.titleview).setTextColor(
                    Color.argb(
                        (255 * offset).toInt(),
                        51,
                        51, 51
                    )
                )
            }
        }
        // The banner is filled only when the list is non-null, with each item's picture URL in
        // list order.
        bxlbBean.list?.let {
            val imgUrl: ArrayList<String> = ArrayList()
            for (i in it.indices) {
                imgUrl.add(it[i].picture)
            }
            findViewById<FlyBanner>(R.id.banner).setImagesUrl(imgUrl)
        }
        findViewById<TextView>(R.id.name).text = bxlbBean.name
        findViewById<TextView>(R.id.jjs).text =
            "${bxlbBean.fulfilldate}   ${bxlbBean.way}   ${bxlbBean.number}"
        // Courses 2 and 4 replace the line above with a prefixed version; any other course keeps
        // the plain text.
        if (bxlbBean.course == 2)
            findViewById<TextView>(R.id.jjs).text =
                "科目二 ${bxlbBean.fulfilldate}   ${bxlbBean.way}   ${bxlbBean.number}"
        else if (bxlbBean.course == 4)
            findViewById<TextView>(R.id.jjs).text =
                "科目四 ${bxlbBean.fulfilldate}   ${bxlbBean.way}   ${bxlbBean.number}"
        findViewById<TextView>(R.id.jjs1).text = bxlbBean.number
        findViewById<TextView>(R.id.repce).text = "¥ ${bxlbBean.price}"
        findViewById<TextView>(R.id.name1).text = bxlbBean.name
        findViewById<TextView>(R.id.jljs).text = bxlbBean.way
        findViewById<TextView>(R.id.longtime).text = bxlbBean.fulfilldate
        findViewById<TextView>(R.id.xl).text = "${bxlbBean.exercisedate}训练"
        findViewById<TextView>(R.id.textview).text = "¥ ${bxlbBean.price}"
        // The phone extra is captured when the views are set up and reused on every tap.
        findViewById<Button>(R.id.buttons1).onClick {
            show2(phone)
        }
    }

    /**
     * Builds a new bottom-anchored dialog on each call, with one row that dials the number and one
     * that cancels.
     */
    private fun show2(phone: String?) {
        //创建一个dialog
        val dialog = Dialog(this, R.style.BottomDialog)
        val contentView: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_content_circle, null)
        dialog.setContentView(contentView)
        val phoneView = contentView.findViewById<TextView>(R.id.phone)
        phoneView.text = "呼叫  $phone"
        val qx = contentView.findViewById<TextView>(R.id.qx)
        phoneView.onClick {
            // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
            // call.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:$phone")
            intent.data = data
            startActivity(intent)
            dialog.dismiss()
        }
        qx.onClick {
            dialog.dismiss()
        }
        // The layout params are read after setContentView, so the view is already attached. The
        // content is made 16dp narrower than the screen and lifted 8dp above the bottom edge.
        val layoutParams=contentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width=resources.displayMetrics.widthPixels-SmartUtil.dp2px(16F)
        layoutParams.bottomMargin=SmartUtil.dp2px(8F)
        contentView.layoutParams=layoutParams
        //设置Dialog从窗体底部弹出
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show() //显示对话框
    }

}

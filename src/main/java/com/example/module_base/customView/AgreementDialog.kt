/*
 * Shows a centred dialog whose agreement text has two bracketed titles rendered as blue,
 * non-underlined links. initView builds a SpannableString with ClickableSpans and colour spans
 * over the same character ranges, puts it in text2 with a LinkMovementMethod so taps reach the
 * spans, and wires the disagree and agree buttons. Every action is forwarded to the ProtoCallback
 * set through callback or onAgreementDialogCallback; with none set, taps do nothing, except that
 * disagree still dismisses.
 */
package com.example.module_base.customView

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.example.module_base.R
import com.example.module_base.customView.baseDialog.BaseCenterDialogFragment

/**
 * 用户隐私协议弹窗
 */
class AgreementDialog : BaseCenterDialogFragment() {

    /**prote协议的回调*/
    var callback: ProtoCallback? = null


    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_agreement
    }


    override fun initView() {

        requireView().findViewById<TextView>(R.id.text2).text =
                "你可通过阅读完整版《用户协议》和《隐私政策》了解全部的条款内容。"

        // Span offsets are end-exclusive character indices into this exact text: 9 to 15 covers
        // 《用户协议》 and 16 to 22 covers 《隐私政策》, so rewording the text means recomputing them.
        val ss = SpannableString("你可通过阅读完整版《用户协议》和《隐私政策》了解全部的条款内容。")

        // Tapping the first title calls Agreement().
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(arg0: View) {
                callback?.Agreement() // 设置点击事件后的跳转
            }

            @SuppressLint("ResourceType")
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // super applies the link styling; only the underline is turned off.
                ds.isUnderlineText = false
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Tapping the second title calls Agreement1().
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(arg0: View) {
                callback?.Agreement1() // 设置点击事件后的跳转
            }

            @SuppressLint("ResourceType")
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colours the same ranges as the clickable spans.
        ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#3D8CF6")),
                9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#3D8CF6")),
                16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置高亮部分的颜色为透明色
        requireView().findViewById<TextView>(R.id.text2).highlightColor = Color.parseColor("#00FFFFFF")

        // 设置TextView的内容
        requireView().findViewById<TextView>(R.id.text2).text = ss

        // 设置点击事件分发器
        requireView().findViewById<TextView>(R.id.text2).movementMethod = LinkMovementMethod.getInstance()

        // Disagree notifies the callback first, then closes the dialog.
        requireView().findViewById<TextView>(R.id.bty).setOnClickListener {
            callback?.onDisagree()
            dismiss()
        }

        // Unlike disagree, agree does not dismiss the dialog here.
        requireView().findViewById<TextView>(R.id.ty).setOnClickListener {
            callback?.onAgree()
        }
    }


    /**
     * Same as assigning callback; replaces any earlier one.
     */
    fun onAgreementDialogCallback(mProtoCallback: ProtoCallback) {
        callback = mProtoCallback
    }


    /**
     * Agreement() answers the first title link, Agreement1() the second, onDisagree() and
     * onAgree() the two buttons.
     */
    interface ProtoCallback {
        fun Agreement()

        fun Agreement1()

        fun onDisagree()

        fun onAgree()
    }
}

/*
 * Page whose button sends a logged-in user on to TackMoneyInBankActivity and otherwise shows a
 * toast, while backa closes it. Its views come from the layout set in onCreate, so initView needs
 * that layout in place first.
 */
package com.example.provider.activity

import android.os.Bundle
import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.utils.ToastUtils
import com.example.provider.R
import kotlinx.android.synthetic.main.activity_tack_money.*
import org.jetbrains.anko.startActivity

class TackMoneyActivity : BaseActivity() {
    override fun onNetChange(netWorkState: Boolean) {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tack_money)
    }
    override fun initView() {
        backa.onClick {
            finish()
        }
        ljtk.onClick {
           // Login is checked on each tap, so a login made after the page opened takes effect.
           if (isLogin()){
               startActivity<TackMoneyInBankActivity>()
           }else{
               ToastUtils.success("请登录后操作")
           }
        }
    }
}

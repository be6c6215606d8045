/*
 * Shows one of three hosted HTML pages in a WebView, picked by the launching intent's "name"
 * string extra. initView compares the extra with three keys, loads the matching URL, removes three
 * JavaScript interface names and sets the header title. It uses views from the layout set in
 * onCreate, so it needs that layout in place first.
 */
package com.example.provider.activity

import android.os.Bundle
import com.example.module_base.activity.BaseActivity
import com.example.provider.R
import kotlinx.android.synthetic.main.activity_aug.*

class AugActivity : BaseActivity(){
    // Network state changes are ignored on this page.
    override fun onNetChange(netWorkState: Boolean) {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aug)
    }
    override fun initView() {
        val name = intent.getStringExtra("name")
        back.setOnClickListener { finish() }
        // name is nullable, and String?.equals returns false for null, so a missing or unmatched
        // extra loads no URL and leaves the title as the layout has it.
        if (name.equals("test")){
            webview.loadUrl("http://h5host.example/h5/%E9%A9%BE%E8%80%83%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html");
            // Page scripts cannot reach any object registered under these three names.
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");
            titles.setText("用户服务协议")
          }else if (name.equals("yszc")){
            webview.loadUrl("http://h5host.example/h5/%E9%A9%BE%E8%80%83%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html");
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");
            titles.setText("隐私政策")
        }else if (name.equals("hyfwxy")){
            webview.loadUrl("http://h5host.example/h5/%E9%A9%BE%E8%80%83%E4%BC%9A%E5%91%98%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html");
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");
            titles.setText("会员服务协议")
        }

    }
}

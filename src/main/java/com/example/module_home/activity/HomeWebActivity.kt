/*
 * Shows one of four bundled HTML pages from the app assets in a WebView, with a matching title,
 * picked by the integer "id" intent extra. onCreate sets the layout, and initView, which needs
 * those views, wires the back button and chooses the page.
 */
package com.example.module_home.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.onClick
import com.example.module_home.R

/**
 *类名：HomeWebActivity
 *功能： 展示本地H5 页面
 */
class HomeWebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_web)
    }

    /**
     * Does nothing on network changes; the pages come from local assets.
     */
    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun initView() {
        findViewById<ImageView>(R.id.backaa).onClick {
            finish()
        }
        // A missing extra falls back to 1, the first page. A value outside 1 to 4 matches no
        // branch, so the WebView stays blank and the title keeps its layout text.
        when (intent.getIntExtra("id", 1)) {
            1 -> {
                findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/examFlow_2.html")
                // Text autosizing is set on the same WebView right after loadUrl. Branches 2 to 4
                // repeat this with another asset and title.
                findViewById<WebView>(R.id.webView).getSettings().layoutAlgorithm =
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                findViewById<TextView>(R.id.titlesas).text = "科二介绍"
            }
            2 -> {
                findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/examRule_2.html")
                findViewById<WebView>(R.id.webView).getSettings().layoutAlgorithm =
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                findViewById<TextView>(R.id.titlesas).text = "考试流程"
            }
            3 -> {
                findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/examFlow_3.html")
                findViewById<WebView>(R.id.webView).getSettings().layoutAlgorithm =
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                findViewById<TextView>(R.id.titlesas).text = "科三介绍"
            }
            4 -> {
                findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/examRule_3.html")
                findViewById<WebView>(R.id.webView).getSettings().layoutAlgorithm =
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                findViewById<TextView>(R.id.titlesas).text = "考试流程"
            }

        }
    }

}

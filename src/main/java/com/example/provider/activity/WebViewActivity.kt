/*
 * Shows one of two fixed H5 pages in a WebView, picked by the "name" intent extra, and has a back
 * button that closes the screen. The value "test" loads the first page. Any other value, including
 * a missing extra, which reads as null, loads the second. In both branches the three named
 * JavaScript interfaces are removed after loading starts.
 */
package com.example.provider.activity

import android.os.Bundle
import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.onClick
import com.example.provider.R
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {
    override fun onNetChange(netWorkState: Boolean) {

    }

    override fun initView() {
        backsea.onClick {
            finish()
        }
        if(intent.getStringExtra("name") == "test"){
            webview.loadUrl("http://app.example/h5/%E9%A9%BE%E8%80%83%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html")
            // After removal, page script cannot reach any object registered under these names.
            webview.removeJavascriptInterface("searchBoxJavaBridge_")
            webview.removeJavascriptInterface("accessibility")
            webview.removeJavascriptInterface("accessibilityTraversal")
        }else{
            webview.loadUrl("http://app.example/h5/%E9%A9%BE%E8%80%83%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html")
            webview.removeJavascriptInterface("searchBoxJavaBridge_")
            webview.removeJavascriptInterface("accessibility")
            webview.removeJavascriptInterface("accessibilityTraversal")
        }
    }

    // onCreate only inflates the layout; the views used in initView come from it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
    }
}

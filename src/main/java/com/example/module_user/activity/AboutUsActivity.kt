/*
 * Static screen with three click handlers: the back image finishes the activity, and each of two
 * text views starts WebViewActivity with a different string under the "name" extra.
 */
package com.example.module_user.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.onClick
import com.example.module_user.R
import com.example.provider.activity.WebViewActivity

class AboutUsActivity :BaseActivity(){
    override fun initView() {
        // The !! turns a view missing from the current layout into a NullPointerException, so
        // these lookups need the content view already set.
        findViewById<ImageView> (R.id.back)!!.onClick {
            finish()
        }
        findViewById<TextView> (R.id.text1)!!.onClick {
           val intent =Intent(this, WebViewActivity::class.java)
            intent.putExtra("name","test")
            startActivity(intent)
        }
        findViewById<TextView> (R.id.text2)!!.onClick {
            val intent =Intent(this, WebViewActivity::class.java)
            intent.putExtra("name","yszc")
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
    }

    /**
     * Network state changes are ignored here.
     */
    override fun onNetChange(netWorkState: Boolean) {

    }

}

package com.example.module_home.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.onClick
import com.example.module_home.R
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.fragment.Fragment2
import com.google.gson.Gson

/**
 *类名：ArticleTitleActivity
 *功能： 文章详情
 * The article is the JSON in userType.article (a KaoTiListBean or XianggBean, put there by the
 * list that was tapped); the "titles" extra is the title of the bar.
 */
class ArticleTitleActivity : BaseActivity() {

    private val fragment2 = Fragment2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_title)
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun initView() {
        findViewById<ImageView>(R.id.backaa).onClick {
            finish()
        }
        findViewById<TextView>(R.id.titlesas).text = intent.getStringExtra("titles")
        val article = Gson().fromJson(userType.article, KaoTiListBean::class.java)
        findViewById<TextView>(R.id.headline).text = article?.headline
        fragment2.setScreenWidth(resources.displayMetrics.widthPixels)
        fragment2.setText(article?.detailed)
        supportFragmentManager.beginTransaction().replace(R.id.framelayout, fragment2).commit()
    }

    override fun onDestroy() {
        fragment2.setDestory()
        super.onDestroy()
    }
}

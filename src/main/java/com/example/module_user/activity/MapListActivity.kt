/*
 * Lists the map addresses linked to an id from the launching intent, and opens a detail screen for
 * a tapped entry. initView wires the back and add buttons and builds the presenter, whose callback
 * feeds parsed results into the adapter. The adapter is assigned before the first initData call
 * because the callback writes to that lateinit field. Pull-to-refresh and onRestart both call
 * initData. A tap passes from the item view through the adapter's listener to an intent for
 * MapsActivity carrying the id, the item id and the type.
 */
package com.example.module_user.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.example.module_base.activity.BaseActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.ext.onClick
import com.example.module_base.utils.LogUtils
import com.example.module_user.R
import com.example.provider.activity.MapsActivity
import com.example.provider.bean.MapAddressBean
import com.example.provider.presenter.AddressMapPresenter
import com.example.provider.utils.DataCall
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MapListActivity : BaseActivity() {
    var id: String = ""
    private lateinit var addressMapPresenter: AddressMapPresenter
    lateinit var adapter: RBaseAdapter<MapAddressBean.DataBean>


    override fun onNetChange(netWorkState: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_list)

    }

    override fun initView() {

        findViewById<ImageView>(R.id.backa).onClick {
            finish()
        }
        // A missing "id" extra becomes the four-letter text "null" through toString on a nullable
        // value, and that text is not empty.
        id = intent.getStringExtra("id").toString()
        var type = intent.getIntExtra("type", -1)
        // An "adds" value of 0 hides the add button; any other value, including the default -1
        // when the extra is absent, shows it.
        if (intent.getIntExtra("adds", -1) == 0) {
            findViewById<TextView>(R.id.add).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.add).visibility = View.VISIBLE
        }
        addressMapPresenter = AddressMapPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any?) {
                LogUtils.e("addressMapPresenter", data!!)
                val mapAddressBean = Gson().fromJson(data, MapAddressBean::class.java)
                // Adds the parsed data after whatever the adapter already holds, then stops the
                // refresh spinner.
                adapter.appendList(mapAddressBean.data)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }

            override fun fail(code: String, message: String) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                Toast.makeText(this@MapListActivity, message, Toast.LENGTH_SHORT).show()
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { initData(id) }
        // Loading more only closes the footer after 2000 ms; no further page is requested.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000)
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        adapter = object : RBaseAdapter<MapAddressBean.DataBean>(this, R.layout.list_item) {
            override fun convert(holder: RViewHolder, item: MapAddressBean.DataBean, position: Int) {
                val imageSet = holder.getView(R.id.image_set) as ImageView
                // Shows only the first picture of the item's list, so each item needs at least one
                // list entry.
                Glide.with(this@MapListActivity).load(item.list[0].picture).into(imageSet)
                holder.setText(R.id.name, item.name)
                holder.setText(R.id.address, item.site)
                holder.itemView.setOnClickListener {
                    // The item id travels as the third string argument, which the listener set
                    // below reads back as s2.
                    listener.OnListener("", "", item.id.toString(), "")
                }
            }

        }


        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        initData(id)
        adapter.setListener { s, s1, s2, s3 ->
            var intent = Intent(this, MapsActivity::class.java)
            intent.putExtra("id", id)
            // s2 is converted back with toInt, so it must hold a whole number; for example, "42"
            // becomes 42.
            intent.putExtra("itemid", s2.toInt())
            intent.putExtra("type", type)
            startActivity(intent)
        }


        findViewById<TextView>(R.id.add).onClick {
            ARouter.getInstance().build("/User/AddressAddActivity").withString("id", id).navigation()
        }
    }

    /**
     * Reloads when the screen comes back to the front, for example after the screen opened by the
     * add button closes.
     */
    override fun onRestart() {
        super.onRestart()
        initData(id)
    }

    private fun initData(id: String?) {
        // Skips the request for a null or empty id, so nothing is loaded in that case.
        if (id == null || id!!.isEmpty()) return
        var map = HashMap<String, String>()
        map["relevance"] = id
        // The map is passed through the base class's getAES before the presenter sends it.
        addressMapPresenter.reqeust(getAES(map))
    }
}

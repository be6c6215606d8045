package com.example.provider.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import com.example.module_base.activity.BaseActivity
import com.example.module_base.utils.ToastUtils
import com.example.provider.R
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.SearchParam
import com.tencent.lbssearch.`object`.result.SearchResultObject
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import kotlinx.android.synthetic.main.activity_search_poi.*

/**
 * 地点搜索: searches places by keyword in the user's city and hands the tapped one back to the
 * caller (startActivityForResult). The result intent always has isdata; a picked place adds
 * latitude, longitude, itemTitle, address, provinceName, cityName1, adName and snippet.
 */
class SearchPOIActivity : BaseActivity() {

    private val places = ArrayList<SearchResultObject.SearchResultData>()
    private lateinit var adapter: ArrayAdapter<String>

    // The search looks in this city, around this point: the last stored fix at first, then a
    // fresh one when it arrives.
    private var city = ""
    private var center: LatLng? = null

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_poi)
        // Leaving without a pick (back key or back view) returns isdata=false: the callers read
        // data!!.
        setResult(Activity.RESULT_CANCELED, Intent().putExtra("isdata", false))
    }

    override fun initView() {
        back.setOnClickListener { finish() }
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        poi_list.adapter = adapter
        poi_list.setOnItemClickListener { _, _, position, _ -> pick(places[position]) }
        search_text.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text.toString().trim())
                true
            } else {
                false
            }
        }
        // "定位失败" is the stored marker of a failed fix, not a city.
        userType.address?.takeIf { it.isNotEmpty() && it != "定位失败" }?.let { city = it }
        val latitude = userType.latitude?.toDoubleOrNull()
        val longitude = userType.longitude?.toDoubleOrNull()
        if (latitude != null && longitude != null) {
            center = LatLng(latitude, longitude)
        }
        // The callers open this screen only once the location permission is granted.
        TencentLocationManager.setUserAgreePrivacy(true)
        TencentLocationManager.getInstance(this).requestSingleFreshLocation(null, object : TencentLocationListener {
            override fun onLocationChanged(location: TencentLocation, error: Int, reason: String) {
                if (error == TencentLocation.ERROR_OK) {
                    center = LatLng(location.latitude, location.longitude)
                    location.city?.let { city = it }
                }
            }

            override fun onStatusUpdate(name: String, status: Int, desc: String) {
            }
        }, Looper.getMainLooper())
    }

    private fun search(keyword: String) {
        if (keyword.isEmpty()) {
            return
        }
        val region = SearchParam.Region(city).autoExtend(true)
        center?.let { region.center(it) }
        LOAD_DIALOG.setMessage("搜索中...")
        LOAD_DIALOG.show()
        TencentSearch(this).search(SearchParam(keyword, region), object : HttpResponseListener<SearchResultObject> {
            override fun onSuccess(statusCode: Int, result: SearchResultObject) {
                LOAD_DIALOG.dismiss()
                places.clear()
                places.addAll(result.data)
                adapter.clear()
                adapter.addAll(places.map { "${it.title}\n${it.address}" })
                if (places.isEmpty()) {
                    ToastUtils.success("没有找到相关地点")
                }
            }

            override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                LOAD_DIALOG.dismiss()
                ToastUtils.success("搜索失败")
            }
        })
    }

    private fun pick(place: SearchResultObject.SearchResultData) {
        // snippet is the place's address line, as the callers store it beside the title.
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("isdata", true)
            .putExtra("latitude", place.latLng.latitude)
            .putExtra("longitude", place.latLng.longitude)
            .putExtra("itemTitle", place.title)
            .putExtra("address", place.address)
            .putExtra("provinceName", place.adInfo.province)
            .putExtra("cityName1", place.adInfo.city)
            .putExtra("adName", place.adInfo.district)
            .putExtra("snippet", place.address))
        finish()
    }
}

/*
 * Keeps app settings and user fields in one private SharedPreferences file and exposes each as a
 * Kotlin property backed by a delegate. Every read calls the typed getter with the property's name
 * as the key, so it always reflects the file's current content. Every write goes through
 * edit().apply(), which changes the in-memory map at once and saves to disk in the background. A
 * default is returned only while its key is absent.
 */
package com.example.module_base.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The name argument picks the preferences file. Instances built with the same name share one file,
 * so a write through one is seen by the others.
 */
class SharedPreferencesUtils(context: Context, name: String) {

    /**
     * This is public so the delegates in the nested object can reach it through thisRef.
     */
    val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    // Each delegate stores its value under the name of the delegated property
    object SharedPreferenceDelegates {

        // With the default of null, a missing key reads as null. Writing null passes null to
        // putString, which removes the key, so the next read returns the default again.
        fun string(defaultValue: String? = null): ReadWriteProperty<SharedPreferencesUtils, String?> =
            object : ReadWriteProperty<SharedPreferencesUtils, String?> {
                override fun getValue(thisRef: SharedPreferencesUtils, property: KProperty<*>): String? =
                    thisRef.preferences.getString(property.name, defaultValue)

                override fun setValue(thisRef: SharedPreferencesUtils, property: KProperty<*>, value: String?) {
                    thisRef.preferences.edit().putString(property.name, value).apply()
                }
            }

        // The nullable default is turned into 0 before getInt is called, so int_(null) and int_(0)
        // behave the same.
        fun int_(defaultValue: Int? = 0): ReadWriteProperty<SharedPreferencesUtils, Int> =
            object : ReadWriteProperty<SharedPreferencesUtils, Int> {
                // If the key already holds a value of another type, getInt throws
                // ClassCastException instead of returning the default.
                override fun getValue(thisRef: SharedPreferencesUtils, property: KProperty<*>): Int =
                    thisRef.preferences.getInt(property.name, defaultValue ?: 0)

                override fun setValue(thisRef: SharedPreferencesUtils, property: KProperty<*>, value: Int) {
                    thisRef.preferences.edit().putInt(property.name, value).apply()
                }
            }

        // This follows the same read/apply pattern as the string delegate, using the boolean
        // getter and putter.
        fun boolean_(defaultValue: Boolean = false): ReadWriteProperty<SharedPreferencesUtils, Boolean> =
            object : ReadWriteProperty<SharedPreferencesUtils, Boolean> {
                override fun getValue(thisRef: SharedPreferencesUtils, property: KProperty<*>): Boolean =
                    thisRef.preferences.getBoolean(property.name, defaultValue)

                override fun setValue(thisRef: SharedPreferencesUtils, property: KProperty<*>, value: Boolean) {
                    thisRef.preferences.edit().putBoolean(property.name, value).apply()
                }
            }

        // Same pattern for Float values. The default is 0F unless one is given.
        fun float_(defaultValue: Float = 0F): ReadWriteProperty<SharedPreferencesUtils, Float> =
            object : ReadWriteProperty<SharedPreferencesUtils, Float> {
                override fun getValue(thisRef: SharedPreferencesUtils, property: KProperty<*>): Float =
                    thisRef.preferences.getFloat(property.name, defaultValue)

                override fun setValue(thisRef: SharedPreferencesUtils, property: KProperty<*>, value: Float) {
                    thisRef.preferences.edit().putFloat(property.name, value).apply()
                }
            }

        // Same pattern for Long values. The default is 0L unless one is given.
        fun long_(defaultValue: Long = 0L): ReadWriteProperty<SharedPreferencesUtils, Long> =
            object : ReadWriteProperty<SharedPreferencesUtils, Long> {
                override fun getValue(thisRef: SharedPreferencesUtils, property: KProperty<*>): Long =
                    thisRef.preferences.getLong(property.name, defaultValue)

                override fun setValue(thisRef: SharedPreferencesUtils, property: KProperty<*>, value: Long) {
                    thisRef.preferences.edit().putLong(property.name, value).apply()
                }
            }

        // The delegate is built for a nullable Set and then cast to the non-null property type so
        // it fits Set<String> properties. The compiler cannot check that cast, so its warning is
        // suppressed.
        @Suppress("UNCHECKED_CAST")
        fun setString(defaultValue: Set<String>? = null): ReadWriteProperty<SharedPreferencesUtils, Set<String>> =
            object : ReadWriteProperty<SharedPreferencesUtils, Set<String>?> {
                override fun getValue(thisRef: SharedPreferencesUtils, property: KProperty<*>): Set<String>? =
                    thisRef.preferences.getStringSet(property.name, defaultValue)

                override fun setValue(thisRef: SharedPreferencesUtils, property: KProperty<*>, value: Set<String>?) {
                    thisRef.preferences.edit().putStringSet(property.name, value).apply()
                }
            } as ReadWriteProperty<SharedPreferencesUtils, Set<String>>

    }

    /**
     * The stored key is the property name, e.g. "id". Renaming any property below makes it read
     * its default and leaves the old value orphaned in the file. Here the null default reads as 0.
     */
    var id: Int by SharedPreferenceDelegates.int_(null)
    var birthdays: String? by SharedPreferenceDelegates.string()
    var name: String? by SharedPreferenceDelegates.string()
    var identifying: String? by SharedPreferenceDelegates.string()
    var loginIp: String? by SharedPreferenceDelegates.string()
    var password: String? by SharedPreferenceDelegates.string()
    /**
     * Unlike the other profile strings, a missing phone reads as an empty string rather than null.
     */
    var phone: String? by SharedPreferenceDelegates.string("")
    var picture: String? by SharedPreferenceDelegates.string()
    var requestType: String? by SharedPreferenceDelegates.string()

    var page1: Int by SharedPreferenceDelegates.int_(0) //记录选中题目
    var page1_500: Int by SharedPreferenceDelegates.int_(0) //记录选中题目
    var page4: Int by SharedPreferenceDelegates.int_(0)   //记录选中的是哪题顺序
    var page4_500: Int by SharedPreferenceDelegates.int_(0)  //记录选中的是哪题顺序
    var first_page1: Int by SharedPreferenceDelegates.int_(0)  //记录选中的是哪题顺序
    var first_page4: Int by SharedPreferenceDelegates.int_(0)  //记录选中的是哪题顺序
    var first_page5: Int by SharedPreferenceDelegates.int_(0)  //记录选中的是哪题顺序
    var first_exam1: Int by SharedPreferenceDelegates.int_(0)  //记录选中的是哪题顺序
    var first_exam4: Int by SharedPreferenceDelegates.int_(0)  //记录选中的是哪题顺序
    var first_exam5: Int by SharedPreferenceDelegates.int_(0)  //记录选中的是哪题顺序
    var subject: Int by SharedPreferenceDelegates.int_(0)
    var pagekt: Int by SharedPreferenceDelegates.int_(0)   //记录理论闯关跳了多少关
    /**
     * A fresh install reads 16 until textSize is first set.
     */
    var textSize: Int by SharedPreferenceDelegates.int_(16) //设置字体大小
    var isNight: Boolean by SharedPreferenceDelegates.boolean_(false) //设置夜间模式
    var isPages: Boolean by SharedPreferenceDelegates.boolean_(true) //控制首页滑动
    var isError: Int by SharedPreferenceDelegates.int_(0) //保存错题
    var isTrue: Int by SharedPreferenceDelegates.int_(0) //保存已做题目
    /**
     * A missing key gives back the default string shown here.
     */
    var car_text: String? by SharedPreferenceDelegates.string("C1,C2,C3") //设置车型
    var car_text1: String? by SharedPreferenceDelegates.string("小车") //设置车型
    var car_text2: String? by SharedPreferenceDelegates.string("1") //设置车型
    /**
     * Unlike the other car_text fields, this one is stored as an Int. A missing key reads as
     * 19900.
     */
    var car_text3: Int by SharedPreferenceDelegates.int_(19900) //设置车型
    var address: String? by SharedPreferenceDelegates.string("定位失败")

    var longitude: String? by SharedPreferenceDelegates.string("") //经度
    var latitude: String? by SharedPreferenceDelegates.string("") //纬度
    var isShow: Boolean by SharedPreferenceDelegates.boolean_(false)   //控制考试开关
    var isfirstShow: Boolean by SharedPreferenceDelegates.boolean_(false) //控制首次考试默认显示

    var payNumber: String? by SharedPreferenceDelegates.string("") //订单号码
    /**
     * The default is -1, so an unset key can be told apart from an explicitly stored 0.
     */
    var ispay: Int by SharedPreferenceDelegates.int_(-1) //控制是否支付
    var alipayNumber: String? by SharedPreferenceDelegates.string("")
    var peyMoney: String? by SharedPreferenceDelegates.string("") //订单金额
    var devicesID: String? by SharedPreferenceDelegates.string("") //设备ID
    /**
     * The Int literal 0 is accepted because Kotlin converts the integer literal to Long for the
     * long_ parameter.
     */
    var lastTime: Long by SharedPreferenceDelegates.long_(0) //设备Time
    var partner_account: String? by SharedPreferenceDelegates.string("")
    var isChecked: Boolean by SharedPreferenceDelegates.boolean_(true)
    var exam_questions: String? by SharedPreferenceDelegates.string("")//本届考试题目
    var article: String? by SharedPreferenceDelegates.string("")//重点详情
    /**
     * The timestamp is kept as text through the string delegate, not as a Long.
     */
    var video_json: String? by SharedPreferenceDelegates.string("")//考驾照视频解析专区更新时间戳
    var address_json: String? by SharedPreferenceDelegates.string("")//驾校坐标数据更新时间戳

}

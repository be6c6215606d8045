/*
 * Persists Serializable objects as JSON strings, written and read back by GsonUtil, in one private
 * SharedPreferences file named prefFileName. Every method opens that same file through the
 * application context captured once, so values written by save are seen by find, findAll and the
 * delete methods. save commits synchronously and reports the result, while delete and the clearing
 * methods use apply.
 */
package com.example.module_base.utils

import android.annotation.SuppressLint
import android.content.Context
import com.example.module_base.common.BaseApplication
import java.io.Serializable

@SuppressLint("StaticFieldLeak")
object  PreferenceUtil {

    private val context = BaseApplication.getContext()
    val prefFileName = "JKBUSER"
    fun <T : Serializable> save(`object`: T?, key: String): Boolean {
        // A null object writes nothing and returns false, so any earlier value stored under key
        // stays in place.
        if (`object` == null) {
            return false
        }
        val sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, GsonUtil.ser(`object`))
        return editor.commit()
    }

    //本方法需要传入实体的class用于反序列化
    fun < T : Serializable> find(key: String, t: Class<T>): T? {
        val sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        // A missing key returns null before any deserialisation is attempted.
        val json = sp.getString(key, null) ?: return null
        return GsonUtil.deser(json, t)
    }

    fun <T : Serializable> deleteAll(deleteClass: Class<T>) {
        val sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        sp.edit().clear().apply()
    }

    fun <T : Serializable> delete(deleteKey: String, deleteClass: Class<T>) {
        val sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        if (sp.contains(deleteKey)) {
            sp.edit().remove(deleteKey).apply()
        }
    }

    fun <T : Serializable> findAll(deleteClass: Class<T>): List<T> {
        val sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        val whatDay = sp.all
        val itemList = ArrayList<T>()
        if (whatDay.isEmpty()) {
            return itemList
        }
        // Each stored value is cast to String and decoded with the one given class, so the list
        // holds one element per key in the file.
        for (i in whatDay.values) {
            val item = GsonUtil.deser(i as String, deleteClass)
            itemList.add(item!!)
        }
        return itemList
    }

    fun <T> deleteAlll(deleteClass: T) {
        val sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        sp.edit().clear().apply()
    }
}

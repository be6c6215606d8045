/*
 * One shared Gson instance serializes objects to JSON and parses them back.
 */
package com.example.module_base.utils

import com.google.gson.Gson

object GsonUtil {

    private val gson = Gson()

    fun ser(any: Any): String = gson.toJson(any)

    fun <T> deser(json: String, clazz: Class<T>): T? = gson.fromJson(json, clazz)
}

/*
 * Holds an end moment as nullable calendar fields; date is private, so only equality and toString
 * expose it.
 */
package com.example.module_base.data

import java.io.Serializable

data class EnddateBean(
    private var date: Int?,
    val day: Int?,
    val hours: Int?,
    val minutes: Int?,
    val month: Int?,
    val seconds: Int?,
    val time: Long?,
    val timezoneOffset: Int?,
    val year: Int?
):Serializable

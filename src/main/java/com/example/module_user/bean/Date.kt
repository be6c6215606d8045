/*
 * Immutable value holder that stores each calendar and clock component, plus the timezone offset,
 * as a Double.
 */
package com.example.module_user.bean

data class Date(
    val date: Double,
    val day: Double,
    val hours: Double,
    val minutes: Double,
    val month: Double,
    val seconds: Double,
    val time: Double,
    val timezoneOffset: Double,
    val year: Double
)

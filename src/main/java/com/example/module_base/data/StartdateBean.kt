/*
 * Holds a start moment as nullable calendar fields, all mutable vars, so they can change after
 * construction.
 */
package com.example.module_base.data

import java.io.Serializable

data class StartdateBean(
        var date: Int?,
        var day: Int?,
        var hours: Int?,
        var minutes: Int?,
        var month: Int?,
        var seconds: Int?,
        var time: Long?,
        var timezoneOffset: Int?,
        var year: Int?
):Serializable

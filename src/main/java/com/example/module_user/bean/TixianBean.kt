/*
 * Read-only withdrawal record with amount, name, phone and integer state, plus paging fields and a
 * token.
 */
package com.example.module_user.bean

data class TixianBean(

    val date: Date,
    val id: Int,
    val page: Double,
    val pageSize: Double,
    val token: String,
    val withdrawalMoney: Double,
    val withdrawalName: String,
    val withdrawalPhone: String,
    val withdrawalState: Int
)

/*
 * Mirrors TixianBean field for field, except that id is a Double rather than an Int.
 */
package com.example.module_user.bean

data class TxjlBeanItem(
    val date: Date,
    val id: Double,
    val page: Double,
    val pageSize: Double,
    val token: String,
    val withdrawalMoney: Double,
    val withdrawalName: String,
    val withdrawalPhone: String,
    val withdrawalState: Int
)

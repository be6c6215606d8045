/*
 * Flat immutable record that keeps text fields such as name, phone and token beside numeric ones,
 * where even id, page, pageSize and state are Doubles.
 */
package com.example.module_user.bean

data class PartnerBean(
    val address: String,
    val agentRatio: Double,
    val alipayName: String,
    val alipayPhone: String,
    val date: String,
    val district: String,
    val icfront: String,
    val icverso: String,
    val id: Double,
    val money: Double,
    val name: String,
    val page: Double,
    val pageSize: Double,
    val phone: String,
    val state: Double,
    val token: String,
    val userMoney: Double
)

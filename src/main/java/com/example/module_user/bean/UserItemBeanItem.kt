/*
 * Read-only record of a name, a picture string, a recharge amount and a Date.
 */
package com.example.module_user.bean

data class UserItemBeanItem(
    val date: Date,
    val name: String,
    val picture: String,
    val rechargeMoney: Double
)

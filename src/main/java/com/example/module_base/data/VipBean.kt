package com.example.module_base.data

import java.io.Serializable

/**
 * One VIP entitlement of the user: state "vip1" 科目一, "vip2" 科目四, "vip3" 全科, "vip4"; it
 * lasts until enddate.
 */
data class VipBean(
        var state: String?,
        var enddate: EnddateBean?,
        var enddateString: String?
) : Serializable

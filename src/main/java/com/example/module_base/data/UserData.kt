/*
 * Carries one user's account record as nullable fields, and is Serializable so the object can be
 * passed whole.
 */
package com.example.module_base.data

import java.io.Serializable

data class UserData(
        var code: String?,
        var earnings: Int?,//收益
        var form: String?,
        var id: Int?,
        var loginIp: String?,//登陆ip
        var name: String?,//昵称
        var password: String?,
        var phone: String?,//手机号
        var picture: String?,//头像
        var sex: Int?=1,
        var subject: Int?,
        var token: String?,
        var type: Int?,
        var agentType: Int?,
        var address: String?,
        var vip  : ArrayList<VipBean>?
): Serializable

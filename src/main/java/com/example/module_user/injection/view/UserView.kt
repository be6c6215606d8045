/*
 * Callbacks that UserPresenter invokes from onNext, one for each presenter method, each receiving
 * the result already parsed or the raw Boolean or String.
 */
package com.example.module_user.injection.view

import com.example.module_base.data.UserData
import com.example.module_base.view.BaseView
import com.example.module_user.bean.PartnerBean
import com.example.module_user.bean.TixianBean
import com.example.module_user.bean.TxjlBeanItem
import com.example.module_user.bean.UserItemBeanItem
import com.example.module_user.bean.VersionBean

interface UserView : BaseView {
    fun hehuopply(result: Boolean)
    fun hehuoBinDingAliPay(result: Boolean)
    /**
     * The list arrives as an ArrayList built by Gson from a JSON array through a TypeToken in
     * UserPresenter.
     */
    fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>)
    fun hehuoInfo(result: PartnerBean)
    /**
     * This is the only callback here with a nullable parameter, so implementations must handle a
     * null TixianBean.
     */
    fun hehuowithdrawal(result: TixianBean?)
    fun login(result: UserData)
    fun selectVersions(result: VersionBean)
    fun userFeedback(result: String)
    fun userSendSms(result: Boolean)
    fun userSetting(result: UserData)
    fun userpassword(result: Boolean)
    fun verifySms(result: Boolean)
    fun withdrawalList(result: ArrayList<TxjlBeanItem>)
}

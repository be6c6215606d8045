/*
 * Callback contract a home screen implements so a presenter can deliver finished results to it:
 * question lists, scores, deletions, submitted scores, SMS outcomes and user data. It extends
 * BaseView, so anything declared there is required as well.
 */
package com.example.module_home.injection.view

import com.example.module_base.data.UserData
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.view.BaseView
import com.example.module_home.bean.DeleteBean
import com.example.module_home.bean.KaoShiBean
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.bean.XianggBean
import java.util.ArrayList

interface HomeView : BaseView {
    fun kaoti(state: Boolean, result: ArrayList<DataBean>)
    fun kaotiList(result: ArrayList<KaoTiListBean>, isVideo: String)
    fun kaotiList1(result: ArrayList<KaoTiListBean>)
    fun kaotiList2(result: ArrayList<KaoTiListBean>)
    fun tuijian(result: ArrayList<XianggBean>)
    fun selScore(result: ArrayList<KaoShiBean>)
    fun deleteKaoTi(result: ArrayList<DeleteBean>)
    /**
     * Overload of kaoti told apart only by a Boolean result instead of a list, with the state flag
     * first in both.
     */
    fun kaoti(state: Boolean, result: Boolean)
    fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>)
    /**
     * Same pairing as kaoti: one kaotiDistrict form takes a list and one takes a Boolean.
     */
    fun kaotiDistrict(ste: Boolean, result: Boolean)
    fun submitScore(result: String)
    fun updateKaoti(result: ArrayList<DataBean>)

    fun userSendSms(result: Boolean)
    fun verifySms(result: Boolean)
    fun login(result: UserData)
    fun selectUser(result: UserData)
}

/*
 * Declares the callbacks a screen implements to receive results of jiaxiao, jiaolian and peilian
 * detail, apply and alter requests, site and course adding, course listing and user lookup. Most
 * callbacks that report an action take a Boolean, while detail and list callbacks take parsed
 * beans.
 */
package com.example.module_user.injection.view

import com.example.module_base.data.UserData
import com.example.module_base.view.BaseView
import com.example.module_user.bean.BxlbBean
import com.example.module_user.bean.JlDetailsBean
import com.example.module_user.bean.JxDetailsBean

interface RuzhuView : BaseView {
    fun jiaxiaoDetails(result: JxDetailsBean)
    fun jiaxiaoApply(result: Boolean)
    fun jiaxiaoAlter(result: Boolean)
    fun jiaxiaositeAdd(result: Boolean)
    fun addCurriculum(result: Boolean)
    fun jiaolianDetails(result: JlDetailsBean)
    fun jiaolianApply(result: Boolean)
    fun jiaolianAlter(result: Boolean)
    fun curriculumList(result: ArrayList<BxlbBean>)
    fun selectUsers(result: UserData)
    /**
     * peilianDetails delivers the same JlDetailsBean type as jiaolianDetails.
     */
    fun peilianDetails(result: JlDetailsBean)
    fun peilianApply(result: Boolean)
    fun peilianAlter(result: Boolean)
    /**
     * Unlike selectUsers, which delivers UserData, selectUser1 carries no result.
     */
    fun selectUser1()
}

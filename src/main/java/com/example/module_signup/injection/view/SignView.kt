/*
 * Callback contract extending BaseView, where an implementer receives finished results: five
 * methods take ArrayLists of beans and jiaxiaoluru takes a single Boolean.
 */
package com.example.module_signup.injection.view

import com.example.module_base.view.BaseView
import com.example.module_signup.bean.JiaolianBean
import com.example.module_signup.bean.JiaxiaoBean
import com.example.module_signup.bean.PeilianBean
import com.example.module_user.bean.BxlbBean

import java.util.ArrayList

interface SignView: BaseView{
    fun jiaxiaoList(result: ArrayList<JiaxiaoBean>)
    fun jiaolianList(result: ArrayList<JiaolianBean>)
    fun peilianList(result: ArrayList<PeilianBean>)
    /**
     * Receives the same JiaxiaoBean list type as jiaxiaoList.
     */
    fun jiaxiaoDistance(result: ArrayList<JiaxiaoBean>)
    fun jiaxiaoluru(result:Boolean)
    fun curriculumList(result: ArrayList<BxlbBean>)
}

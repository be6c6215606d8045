/*
 * Drives the enrollment and profile screens for coaches, driving schools and sparring partners by
 * sending each request JSON string to UserServiceImpl and handing the result back to RuzhuView.
 * Every public method follows the same path: it gets an observable from the service, runs it
 * through execute with a BaseSubscriber bound to mView and lifecycleProvider, then in onNext logs
 * the payload and calls a view method. Calls that return a Boolean pass the flag straight through,
 * while calls that return a String are first parsed with Gson into a bean or list. Dagger creates
 * the presenter and then sets homeService, so no method may run before injection completes.
 */
package com.example.module_user.injection.presenter

import com.example.module_base.data.UserData
import com.example.module_base.ext.execute
import com.example.module_base.presenter.BasePresenter
import com.example.module_base.rx.BaseSubscriber
import com.example.module_base.utils.LogUtils
import com.example.module_user.bean.BxlbBean
import com.example.module_user.bean.JlDetailsBean
import com.example.module_user.bean.JxDetailsBean
import com.example.module_user.injection.UserServiceImpl
import com.example.module_user.injection.view.RuzhuView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class RuzhuPresenter  @Inject constructor() : BasePresenter<RuzhuView>() {

    /**
     * This field is typed as the concrete UserServiceImpl rather than the UserService interface,
     * so the UserModule binding is not used for it. Because it is lateinit, reading it before
     * Dagger injects the presenter throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var homeService: UserServiceImpl

    //教练添加 车系车型
    fun addCurriculum(json: String) {
        val observable = homeService.addCurriculum(json)
        // The subscriber is tied to mView, and execute also receives lifecycleProvider. This
        // onNext handles only the success value, so errors are left to BaseSubscriber.
        execute(observable, object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                LogUtils.e("addCurriculum", t.toString())
                mView.addCurriculum(t)
            }
        }, lifecycleProvider)
    }

    //车系车型列表
    fun curriculumList(json: String) {
        val observable = homeService.curriculumList(json)
        execute(observable, object : BaseSubscriber<String>(mView) {

            override fun onNext(t: String) {
                LogUtils.e("curriculumList", t.toString())
                // Generic types are erased at runtime, so the anonymous TypeToken subclass records
                // ArrayList<BxlbBean> for Gson. With a plain ArrayList class, Gson would build
                // maps instead of BxlbBean items. For example, a payload holding a JSON array of
                // two objects becomes a list of size two.
                var listType = object : TypeToken<ArrayList<BxlbBean>>() {}.getType()
                var cList = Gson().fromJson(t, listType) as ArrayList<BxlbBean>
                mView.curriculumList(cList)
            }
        }, lifecycleProvider)
    }

    //教练-修改入驻信息
    fun jiaolianAlter(json: String) {
        val observable = homeService.jiaolianAlter(json)
        execute(observable, object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                LogUtils.e("jiaolianAlter", t.toString())
                mView.jiaolianAlter(t)
            }
        }, lifecycleProvider)
    }

    //教练-入驻申请
    fun jiaolianApply(json: String) {
        val observable = homeService.jiaolianApply(json)
        execute(observable, object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                LogUtils.e("jiaxiaoApply", t.toString())
                mView.jiaolianApply(t)
            }
        }, lifecycleProvider)
    }

    //教练-详情
    fun jiaolianDetails(json: String) {
        val observable = homeService.jiaolianDetails(json)
        execute(observable, object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                LogUtils.e("jiaolianDetails", t.toString())
                // The whole payload string is parsed as one JlDetailsBean. This local json shadows
                // the method parameter of the same name.
                var json = Gson().fromJson(t, JlDetailsBean::class.java)
                mView.jiaolianDetails(json)
            }
        }, lifecycleProvider)
    }

    //驾校-修改入驻信息
    fun jiaxiaoAlter(json: String) {
        val observable = homeService.jiaxiaoAlter(json)
        execute(observable, object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                LogUtils.e("jiaxiaoAlter", t.toString())
                mView.jiaxiaoAlter(t)
            }
        }, lifecycleProvider)
    }

    //驾校-入驻申请
    fun jiaxiaoApply(json: String) {
        val observable = homeService.jiaxiaoApply(json)
        execute(observable, object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                LogUtils.e("jiaxiaoApply", t.toString())
                mView.jiaxiaoApply(t)
            }
        }, lifecycleProvider)
    }

    //驾校-详情
    fun jiaxiaoDetails(json: String) {
        val observable = homeService.jiaxiaoDetails(json)
        execute(observable, object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                LogUtils.e("jiaxiaoDetails", t.toString())
                // Driving school details use their own bean, JxDetailsBean, unlike the coach and
                // sparring detail calls.
                var json = Gson().fromJson(t, JxDetailsBean::class.java)
                mView.jiaxiaoDetails(json)
            }
        }, lifecycleProvider)
    }

    //驾校-增加驾校场地
    fun jiaxiaositeAdd(json: String) {
        val observable = homeService.jiaxiaositeAdd(json)
        execute(observable, object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                LogUtils.e("jiaxiaositeAdd", t.toString())
                mView.jiaxiaositeAdd(t)
            }
        }, lifecycleProvider)
    }

    //陪练-修改入驻信息
    fun peilianAlter(json: String) {
        val observable = homeService.peilianAlter(json)
        execute(observable, object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                LogUtils.e("peilianAlter", t.toString())
                mView.peilianAlter(t)
            }
        }, lifecycleProvider)
    }

    //陪练-入驻申请
    fun peilianApply(json: String) {
        val observable = homeService.peilianApply(json)
        execute(observable, object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                LogUtils.e("peilianApply", t.toString())
                mView.peilianApply(t)
            }
        }, lifecycleProvider)
    }

    //陪练-详情
    fun peilianDetails(json: String) {
        val observable = homeService.peilianDetails(json)
        execute(observable, object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                LogUtils.e("peilianDetails", t.toString())
                // Sparring details are parsed into JlDetailsBean, the same type the coach details
                // use, so both responses map onto that bean's fields.
                var json = Gson().fromJson(t, JlDetailsBean::class.java)
                mView.peilianDetails(json)
            }
        }, lifecycleProvider)
    }

    //用户-获取身份
    fun selectUsers(json: String) {
        val observable = homeService.selectUsers(json)
        execute(observable, object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                LogUtils.e("selectUser", t.toString())
                var userData = Gson().fromJson(t, UserData::class.java)
                // Gson returns null rather than throwing when the payload is empty or the JSON
                // literal null, so that case reaches selectUser1, while any parsed object goes to
                // selectUsers.
                if (userData == null) {
                    mView.selectUser1()
                } else {
                    mView.selectUsers(userData)
                }
            }
        }, lifecycleProvider)
    }
}

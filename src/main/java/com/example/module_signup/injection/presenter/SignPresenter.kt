/*
 * Presenter for the sign-up screens. Each public method sends its json argument through
 * SignServiceImpl, subscribes via execute with lifecycleProvider, logs the raw reply, and for the
 * five list calls decodes the String payload with Gson into an ArrayList of beans before calling
 * the SignView method of the same name on mView. jiaxiaoluru skips decoding because its payload is
 * already Boolean. onError is never overridden here, so failures are left to BaseSubscriber's own
 * handling.
 */
package com.example.module_signup.injection.presenter

import com.example.module_base.ext.execute
import com.example.module_base.presenter.BasePresenter
import com.example.module_base.rx.BaseSubscriber
import com.example.module_base.utils.LogUtils
import com.example.module_signup.bean.JiaolianBean
import com.example.module_signup.bean.JiaxiaoBean
import com.example.module_signup.bean.PeilianBean
import com.example.module_signup.injection.SignServiceImpl
import com.example.module_signup.injection.view.SignView
import com.example.module_user.bean.BxlbBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import javax.inject.Inject

class SignPresenter  @Inject constructor(): BasePresenter<SignView>() {

    @Inject
    lateinit var signService: SignServiceImpl

    /**
     * 驾校选择接口
     */
    fun jiaxiaoList(json: String){
        // The json argument travels unchanged to the server as the keySign form field.
        signService.jiaxiaoList(json).execute(object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                LogUtils.e("jiaxiaoList",t)
                // The anonymous TypeToken subclass keeps the element type at runtime; with a raw
                // ArrayList Gson would fill the list with generic maps instead of JiaxiaoBean.
                var type = object : TypeToken<ArrayList<JiaxiaoBean>>() {}.type
                var gson = Gson()
                // Malformed JSON makes fromJson throw inside onNext, and a JSON null is rejected
                // by the non-null declaration.
                var fromJson: ArrayList<JiaxiaoBean> = gson.fromJson(t, type)
                // Throws if mView is null when the reply arrives.
                mView!!.jiaxiaoList(fromJson)
            }

        }, lifecycleProvider)

    }

    /**
     * 课程列表接口
     */
    fun curriculumList(json: String){
        signService.curriculumList(json).execute(object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                LogUtils.e("curriculumList",t)
                // Courses decode into BxlbBean from module_user, not from this module's bean
                // package.
                var type = object : TypeToken<ArrayList<BxlbBean>>() {}.type
                var gson = Gson()
                var fromJson: ArrayList<BxlbBean> = gson.fromJson(t, type)
                mView!!.curriculumList(fromJson)
            }

        }, lifecycleProvider)

    }

    /**
     * 驾校距离接口
     */
    fun jiaxiaoDistance(json: String){
        signService.jiaxiaoDistance(json).execute(object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                LogUtils.e("jiaxiaoDistance",t.toString())
                // Distance results share the JiaxiaoBean shape, so they decode exactly like
                // jiaxiaoList.
                var type = object : TypeToken<ArrayList<JiaxiaoBean>>() {}.type
                var gson = Gson()
                var fromJson: ArrayList<JiaxiaoBean> = gson.fromJson(t, type)
                mView!!.jiaxiaoDistance(fromJson)
            }

        }, lifecycleProvider)

    }

    /**
     * 教练列表接口
     */
    fun jiaolianList(json: String){
        signService.jiaolianList(json).execute(object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                LogUtils.e("jiaolianList",t)
                var type = object : TypeToken<ArrayList<JiaolianBean>>() {}.type
                var gson = Gson()
                var fromJson: ArrayList<JiaolianBean> = gson.fromJson(t, type)
                mView!!.jiaolianList(fromJson)
            }

        }, lifecycleProvider)

    }
    /**
     * 陪练列表接口
     */
    fun peilianList(json: String){
        signService.peilianList(json).execute(object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                LogUtils.e("peilianList",t)
                var type = object : TypeToken<ArrayList<PeilianBean>>() {}.type
                var gson = Gson()
                var fromJson: ArrayList<PeilianBean> = gson.fromJson(t, type)
                mView!!.peilianList(fromJson)
            }

        }, lifecycleProvider)

    }

    /**
     * 驾校录入接口
     */
    fun jiaxiaoluru(json: String){
        // Boolean payload needs no Gson step; it is logged and forwarded as is.
        signService.jiaxiaoluru(json).execute(object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                LogUtils.e("jiaxiaoluru",t.toString())
                mView!!.jiaxiaoluru(t)
            }

        }, lifecycleProvider)

    }
}

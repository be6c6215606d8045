/*
 * Turns each view request into a homeService call and hands the reply to a HomeView callback.
 * Every method passes the service's stream, a BaseSubscriber built on mView, and lifecycleProvider
 * to execute. In most methods the subscriber's onNext logs the raw reply, parses it with Gson into
 * a list or a UserData, and forwards the result only when the parse is not null. Some methods
 * override onError to notify the view or only log, while others leave failures to BaseSubscriber.
 * The presenter adds no state beyond the injected service.
 */
package com.example.module_home.injection.presenter

import com.example.module_base.data.UserData
import com.example.module_base.ext.execute
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.presenter.BasePresenter
import com.example.module_base.rx.BaseSubscriber
import com.example.module_base.utils.LogUtils
import com.example.module_home.bean.DeleteBean
import com.example.module_home.bean.KaoShiBean
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.bean.XianggBean
import com.example.module_home.injection.HomeServiceImpl
import com.example.module_home.injection.view.HomeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import javax.inject.Inject

class HomePresenter @Inject constructor() : BasePresenter<HomeView>() {

    /**
     * Filled by field injection as the concrete HomeServiceImpl, not through the HomeService
     * binding; because it is lateinit, calling any method before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var homeService: HomeServiceImpl


    /**
     * No onError override, so failures reach only BaseSubscriber; on success the reply is parsed
     * as a DeleteBean list.
     */
    fun deleteKaoTi(json: String) {
        execute(homeService.deleteKaoTi(json), object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                LogUtils.e("deleteKaoTi", t)
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds DeleteBean objects rather than untyped maps; the cast back is
                // unchecked.
                val type: Type = object : TypeToken<ArrayList<DeleteBean>>() {}.type
                val list: ArrayList<DeleteBean>? = Gson().fromJson<Any>(t, type) as ArrayList<DeleteBean>?

                list?.let {
                    mView.deleteKaoTi(it)
                }
            }
        }, lifecycleProvider)
    }

    /**
     * state is never sent to the service; it is only echoed back to mView.kaoti on both success
     * and failure.
     */
    fun kaoti(state:Boolean,json: String) {
        execute(homeService.kaoti(json), object : BaseSubscriber<String>(mView) {

            // There is no super call, so BaseSubscriber's error handling is replaced entirely and
            // the view instead receives mView.kaoti(state, false).
            override fun onError(e: Throwable) {
                mView.kaoti(state, false)
            }

            override fun onNext(t: String) {
                LogUtils.e("kaoti", t)
                val type: Type = object : TypeToken<ArrayList<DataBean>>() {}.type
                // If the reply is JSON null, fromJson returns null and let skips the view call, so
                // the view gets no callback at all.
                val list: ArrayList<DataBean>? = Gson().fromJson<Any>(t, type) as ArrayList<DataBean>?

                list?.let {
                    mView.kaoti(state, it)
                }
            }
        }, lifecycleProvider)
    }

    /**
     * Mirrors kaoti with its own service call and view callback: ste is only echoed back, and a
     * failure calls mView.kaotiDistrict(ste, false) instead of BaseSubscriber's handling.
     */
    fun kaotiDistrict(ste:Boolean,json: String) {
        execute(homeService.kaotiDistrict(json), object : BaseSubscriber<String>(mView) {

            override fun onError(e: Throwable) {
                mView.kaotiDistrict(ste, false)
            }

            override fun onNext(t: String) {
                LogUtils.e("kaotiDistrict", t)
                val type: Type = object : TypeToken<ArrayList<DataBean>>() {}.type
                val list: ArrayList<DataBean>? = Gson().fromJson<Any>(t, type) as ArrayList<DataBean>?

                list?.let {
                    mView.kaotiDistrict(ste, it)
                }
            }
        }, lifecycleProvider)
    }

    /**
     * kaotiList, kaotiList1 and kaotiList2 all call homeService.kaotiList with the same parsing
     * and differ only in which view callback receives the list; isVideo never reaches the service
     * and is passed to the view unchanged.
     */
    fun kaotiList(json: String,isVideo:String) {
        execute(homeService.kaotiList(json), object : BaseSubscriber<String>(mView) {

            // Errors are only logged and super is not called, so BaseSubscriber's handling is
            // skipped and the view hears nothing on failure.
            override fun onError(e: Throwable) {
                LogUtils.e("eeeeeeee", e.message.toString())
            }

            override fun onNext(t: String) {
                LogUtils.e("kaotilist", t)
                val type: Type = object : TypeToken<ArrayList<KaoTiListBean>>() {}.type
                val list: ArrayList<KaoTiListBean>? = Gson().fromJson<Any>(t, type) as ArrayList<KaoTiListBean>?

                list?.let {
                    mView.kaotiList(it,isVideo)
                }
            }
        }, lifecycleProvider)
    }

    /**
     * Differs from kaotiList only in delivering the list to mView.kaotiList1, with no isVideo
     * flag.
     */
    fun kaotiList1(json: String) {
        execute(homeService.kaotiList(json), object : BaseSubscriber<String>(mView) {

            override fun onError(e: Throwable) {
                LogUtils.e("eeeeeeee", e.message.toString())
            }

            override fun onNext(t: String) {
                LogUtils.e("kaotilist", t)
                val type: Type = object : TypeToken<ArrayList<KaoTiListBean>>() {}.type
                val list: ArrayList<KaoTiListBean>? = Gson().fromJson<Any>(t, type) as ArrayList<KaoTiListBean>?

                list?.let {
                    mView.kaotiList1(it)
                }
            }
        }, lifecycleProvider)
    }

    /**
     * Same as kaotiList1, except that the list goes to mView.kaotiList2.
     */
    fun kaotiList2(json: String) {
        execute(homeService.kaotiList(json), object : BaseSubscriber<String>(mView) {

            override fun onError(e: Throwable) {
                LogUtils.e("eeeeeeee", e.message.toString())
            }

            override fun onNext(t: String) {
                LogUtils.e("kaotilist", t)
                val type: Type = object : TypeToken<ArrayList<KaoTiListBean>>() {}.type
                val list: ArrayList<KaoTiListBean>? = Gson().fromJson<Any>(t, type) as ArrayList<KaoTiListBean>?

                list?.let {
                    mView.kaotiList2(it)
                }
            }
        }, lifecycleProvider)
    }


    fun login(json: String) {
        execute(homeService.login(json), object : BaseSubscriber<String>(mView) {

            override fun onNext(t: String) {
                // The reply is parsed as a single UserData object, not a list, and failures are
                // left to BaseSubscriber because onError is not overridden.
                val data: UserData? = Gson().fromJson<UserData>(t,UserData::class.java)
                data?.let {
                    mView.login(it)
                }
            }
        }, lifecycleProvider)
    }


    fun selScore(json: String) {
        execute(homeService.selScore(json), object : BaseSubscriber<String>(mView) {

            // Failures get BaseSubscriber's own handling.
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onNext(t: String) {
                LogUtils.elong("selScore", t)
                val type: Type = object : TypeToken<ArrayList<KaoShiBean>>() {}.type
                val list: ArrayList<KaoShiBean>? = Gson().fromJson<Any>(t, type) as ArrayList<KaoShiBean>?

                list?.let {
                    // Passing list instead of it makes no difference, because inside let both
                    // refer to the same non-null reference.
                    mView.selScore(list)
                }
            }
        }, lifecycleProvider)
    }


    fun selectUser(json: String) {
        execute(homeService.selectUser(json), object : BaseSubscriber<String>(mView) {

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onNext(t: String) {
                LogUtils.elong("tuijian", t)
                // Parsed the same way as login, into one UserData object.
                val data: UserData? = Gson().fromJson<UserData>(t,UserData::class.java)
                data?.let {
                    mView.selectUser(it)
                }
            }
        }, lifecycleProvider)
    }


    fun submitScore(json: String) {
        execute(homeService.submitScore(json), object : BaseSubscriber<String>(mView) {

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onNext(t: String) {
                LogUtils.elong("submitScore", t)
                // The reply string reaches the view as it is, without any Gson parsing.
                mView.submitScore(t)
            }
        }, lifecycleProvider)
    }

    fun tuijian(json: String) {
        execute(homeService.tuijian(json), object : BaseSubscriber<String>(mView) {

            // This override only defers to super, so failures behave as if it were absent; success
            // is parsed as a XianggBean list.
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onNext(t: String) {
                LogUtils.elong("tuijian", t)
                val type: Type = object : TypeToken<ArrayList<XianggBean>>() {}.type
                val list: ArrayList<XianggBean>? = Gson().fromJson<Any>(t, type) as ArrayList<XianggBean>?

                list?.let {
                    mView.tuijian(list)
                }
            }
        }, lifecycleProvider)
    }


    /**
     * No onError override, so failures reach only BaseSubscriber; success is parsed into DataBean,
     * the same element type used by kaoti and kaotiDistrict.
     */
    fun updateKaoti(json: String) {
        execute(homeService.updateKaoti(json), object : BaseSubscriber<String>(mView) {

            override fun onNext(t: String) {
                LogUtils.e("updateKaoti", t)
                val type: Type = object : TypeToken<ArrayList<DataBean>>() {}.type
                val list: ArrayList<DataBean>? = Gson().fromJson<Any>(t, type) as ArrayList<DataBean>?

                list?.let {
                    mView.updateKaoti(list)
                }
            }
        }, lifecycleProvider)
    }


    fun userSendSms(json: String) {
        // The service stream emits a Boolean, so the subscriber is typed BaseSubscriber<Boolean>
        // and the value is forwarded without parsing.
        execute(homeService.userSendSms(json), object : BaseSubscriber<Boolean>(mView) {

            override fun onNext(t: Boolean) {
                mView.userSendSms(t)
            }
        }, lifecycleProvider)
    }



    fun verifySms(json: String) {
        // Same pattern as userSendSms: the Boolean goes straight to mView.verifySms, and errors
        // are left to BaseSubscriber.
        execute(homeService.verifySms(json), object : BaseSubscriber<Boolean>(mView) {

            override fun onNext(t: Boolean) {
                mView.verifySms(t)
            }
        }, lifecycleProvider)
    }


}

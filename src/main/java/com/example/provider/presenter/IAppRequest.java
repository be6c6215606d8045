/*
 * Declares the Retrofit HTTP API that the presenters call; every method is a POST returning an
 * RxJava Observable of ObjectBean. All but selectVersions and tupianList are form-encoded with one
 * field, keySign, so each request's data travels in that single string. Those two send no body
 * fields. Paths are relative to the base URL of whatever Retrofit instance creates the interface,
 * and some carry a v2/ prefix.
 */
package com.example.provider.presenter;

import com.example.provider.utils.ObjectBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation; a request goes out only when the returned Observable is
 * subscribed, and again on each new subscription.
 */
public interface IAppRequest {

    /**
     * selectMsg and updateMsg take the same single keySign field; only the path differs between
     * them.
     */
    @FormUrlEncoded
    @POST("selectMsg")
    Observable<ObjectBean> selectMsg(@Field("keySign") String keySign);


    @FormUrlEncoded
    @POST("updateMsg")
    Observable<ObjectBean> updateMsg(@Field("keySign") String keySign);

    /***
     * 获取版本信息
     */
    @POST("selectVersions")
    Observable<ObjectBean> selectVersions();

    @POST("tupianList")
    Observable<ObjectBean> tupianList();

    @FormUrlEncoded
    @POST("updateDeviceId")
    Observable<ObjectBean> updateDeviceId(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("updateFraction")
    Observable<ObjectBean> updateFraction(@Field("keySign") String keySign);

    /***
     * 用户鉴权登录
     */
    @FormUrlEncoded
    @POST("authenticationLogin")
    Observable<ObjectBean> authenticationLogin(@Field("keySign") String keySign);


    /***
     * 列表信息
     */
    @FormUrlEncoded
    @POST("chapterList")
    Observable<ObjectBean> chapterList(@Field("keySign") String keySign);


    @FormUrlEncoded
    @POST("userSetting")
    Observable<ObjectBean> userSetting(@Field("keySign") String keySign);

    /**
     * 统计数据
     */
    @FormUrlEncoded
    @POST("addlog")
    Observable<ObjectBean> addlog(@Field("keySign") String keySign);

    /**
     * 答题提交接口
     */
    @FormUrlEncoded
    @POST("answerSubmit")
    Observable<ObjectBean> answerSubmit(@Field("keySign") String keySign);

    /**
     * 登出
     */
    @FormUrlEncoded
    @POST("logout")
    Observable<ObjectBean> logout(@Field("keySign") String keySign);

    /**
     * 对应验证码
     */
    @FormUrlEncoded
    @POST("verifySms")
    Observable<ObjectBean> verifySms(@Field("keySign") String keySign);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("userSendSms")
    Observable<ObjectBean> userSendSms(@Field("keySign") String keySign);


    @FormUrlEncoded
    @POST("userFeedback")
    Observable<ObjectBean> userFeedback(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("messageList")
    Observable<ObjectBean> messageList(@Field("keySign") String keySign);

    /**
     * jiaxiaositeList and jiaxiaositeDelete back AddressMapPresenter and AddressDeleteMapPresenter
     * respectively.
     */
    @FormUrlEncoded
    @POST("jiaxiaositeList")
    Observable<ObjectBean> jiaxiaositeList(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("jiaxiaositeDelete")
    Observable<ObjectBean> jiaxiaositeDelete(@Field("keySign") String keySign);

    /**
     * The Java name SelectStorePayPresenter differs from the path SelectStorePay; the presenter
     * class of that name calls it.
     */
    @FormUrlEncoded
    @POST("SelectStorePay")
    Observable<ObjectBean> SelectStorePayPresenter(@Field("keySign") String keySign);


    @FormUrlEncoded
    @POST("addMessage")
    Observable<ObjectBean> addMessage(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("hehuoBinDing")
    Observable<ObjectBean> hehuoBinDing(@Field("keySign") String keySign);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("registerUser")
    Observable<ObjectBean> registerUser(@Field("keySign") String keySign);

    /**
     * 提交分数
     */
    @FormUrlEncoded
    @POST("submitScore")
    Observable<ObjectBean> submitScore(@Field("keySign") String keySign);

    /**
     * Called by ConmmentListPresenter; addComment below is called by ConmmentPresenter.
     */
    @FormUrlEncoded
    @POST("commentList")
    Observable<ObjectBean> commentList(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("addComment")
    Observable<ObjectBean> addComment(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("peilianDetails")
    Observable<ObjectBean> peilianDetails(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("cuotiList")
    Observable<ObjectBean> cuotiList(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("like")
    Observable<ObjectBean> like(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("delCurriculum")
    Observable<ObjectBean> delCurriculum(@Field("keySign") String keySign);

    /**
     * 添加错题
     */
    @FormUrlEncoded
    @POST("updateCuoti")
    Observable<ObjectBean> updateCuoti(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("userBusiness")
    Observable<ObjectBean> userBusiness(@Field("keySign") String keySign);

    /**
     * 退款
     */
    @FormUrlEncoded
    @POST("userrefund")
    Observable<ObjectBean> userrefund(@Field("keySign") String keySign);

    /**
     * 用户状态刷新
     */
    @FormUrlEncoded
    @POST("v2/selectUser")
    Observable<ObjectBean> userVip(@Field("keySign") String keySign);


    /**
     * The v2/ prefix is part of each relative path, so these resolve under the base URL's v2/
     * segment. The Java names userVip and loginUser differ from their paths v2/selectUser and
     * v2/userLogin.
     */
    @FormUrlEncoded
    @POST("v2/learningPay")
    Observable<ObjectBean> learningPay(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("v2/weixinPay")
    Observable<ObjectBean> weixinPay(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("v2/selectPay")
    Observable<ObjectBean> selectPay(@Field("keySign") String keySign);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("v2/userLogin")
    Observable<ObjectBean> loginUser(@Field("keySign") String keySign);

    @FormUrlEncoded
    @POST("v2/getMobile")
    Observable<ObjectBean> getMobile(@Field("keySign") String keySign);


    @FormUrlEncoded
    @POST("v2/xxPayCallback")
    Observable<ObjectBean> xxPayCallback(@Field("keySign") String keySign);

}

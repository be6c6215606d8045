/*
 * Lazily creates one shared instance that holds a Retrofit for the app's base URL, using Gson
 * conversion and RxJava2 Observable return types. Its OkHttp client logs full request and response
 * bodies only when debugging is enabled, and allows sixty seconds each for connect, write and
 * read. create turns an API interface into a proxy from that Retrofit.
 */
package com.example.provider.utils;

import com.example.module_base.common.BaseConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理者只会创建一份retrofit,而不管请求几次
 */

public class NetworkManager {

    private static NetworkManager instance;
    private  Retrofit app_retrofit;
    private Retrofit baidu_retrofit;

    private NetworkManager(){
        init();
    }

    private void init() {
        //打印Log
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        if (BaseConstant.DEBUG_ENABLE){
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }

        OkHttpClient defaultClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(1000*60, TimeUnit.MILLISECONDS)
                .writeTimeout(1000*60,TimeUnit.MILLISECONDS)
                .readTimeout(1000*60, TimeUnit.MILLISECONDS)
                .build();

        //app apk
        app_retrofit = new Retrofit.Builder()
                .client(defaultClient)
                .baseUrl(BaseConstant.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    public static NetworkManager instance(){
        if (instance==null){
            instance = new NetworkManager();
        }
        return instance;
    }

    //我们需要什么请求类型,子类决定
    public <T> T create(int type,Class<T> tClass){
            // Every presenter gets its proxy from this same Retrofit, so all share one OkHttp
            // client and its interceptor.
            return app_retrofit.create(tClass);
    }


}

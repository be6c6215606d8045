/*
 * Builds one shared Retrofit instance against BaseConstant.BASE_URL that returns RxJava2 types and
 * converts bodies with Gson. Its OkHttp client adds a Connection: close header to each request,
 * always connects directly without a proxy, logs full bodies only when BaseConstant.DEBUG_ENABLE
 * is set, and allows 150 seconds for connect, read and write. Callers get the lazily created
 * singleton through instance or getInstance() and call create() for a service implementation.
 */
package com.example.module_base.common.net

import com.example.module_base.common.BaseConstant
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory private constructor(){

    /**
     * Rebuilds each request with Connection: close so the server closes the connection after the
     * response instead of keeping it for reuse; being added first, it runs before the logger,
     * which therefore logs the header.
     */
    private val interceptor: Interceptor = Interceptor { chain ->
        val request = chain.request().newBuilder().addHeader("Connection", "close").build()
        chain.proceed(request)
    }

    /**
     * initClient() runs inside this initializer, so interceptor must stay declared above it;
     * properties initialize in declaration order and a later one would still be null here.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(BaseConstant.BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())      //如果使用rxjava方式请求接口则打开
            .addConverterFactory(GsonConverterFactory.create())
            .client(initClient())
            .build()

    private fun initClient(): OkHttpClient {
        val client = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .proxy(Proxy.NO_PROXY)
                .proxySelector(object : ProxySelector() {
                    // Failures are ignored, as the only route ever offered is a direct connection.
                    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
                    // OkHttp consults this selector only when no explicit proxy is set; both it
                    // and proxy() resolve to NO_PROXY.
                    override fun select(uri: URI?): List<Proxy> {
                        return Collections.singletonList(Proxy.NO_PROXY)
                    }
                })
        client.addInterceptor(initLogInterceptor())
        // 150000 milliseconds is 150 seconds for each of connect, read and write.
        client.connectTimeout(150000, TimeUnit.MILLISECONDS)
                .readTimeout(150000, TimeUnit.MILLISECONDS)
                .writeTimeout(150000, TimeUnit.MILLISECONDS)
        return client.build()
    }

    private fun initLogInterceptor(): Interceptor {
        val logInterceptor = HttpLoggingInterceptor()
        // Otherwise the level stays at its default NONE and nothing is logged.
        if (BaseConstant.DEBUG_ENABLE) {
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
        }
        return logInterceptor
    }

    /**
     * Returns a Retrofit-generated implementation of the given interface, sharing this factory's
     * client and base URL.
     */
    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        // SYNCHRONIZED makes the first access from any thread build the single instance exactly
        // once.
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitFactory()
        }

        // The same instance for the callers that write getInstance(); its JVM name differs so it
        // does not clash with the getter of instance.
        @JvmName("getInstanceByCall")
        fun getInstance() = instance
    }
}

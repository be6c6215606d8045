/*
 * Runs one network call at a time for a subclass. The constructor reads the subclass's generic
 * argument and asks NetworkManager for a Retrofit proxy of that interface. Subclasses build the
 * Observable in getModel, and reqeust subscribes to it on the io scheduler, delivering on the
 * Android main thread. Each response is AES-decrypted and parsed by Gson as Result, then sent to
 * the DataCall as success with the decrypted JSON or as fail with the code and message. The
 * running flag drops calls made while one is in flight; unBind stops callbacks.
 */
package com.example.provider.utils;

import com.example.module_base.utils.AesUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/*
T:网络请求的接口
 */
public abstract class BasePresenter<T> {

    private Disposable disposable;

    private Result result;

    //控制重复提交的标记
    private boolean running;

    private DataCall dataCall;
    protected T iRequest;

    public BasePresenter(DataCall dataCall) {
        this.dataCall = dataCall;
        Class<T> tClass = getTClass();
        iRequest = NetworkManager.instance().create(getRequestType(), tClass);
    }

    //返回泛型数据
    private Class<T> getTClass(){
        // Only works when the concrete class extends BasePresenter<X> directly, for example
        // BasePresenter<IAppRequest> yields IAppRequest.class; a deeper subclass would have a
        // non-parameterized superclass and this cast would throw.
        Type type = getClass().getGenericSuperclass();
        ParameterizedType type1 =(ParameterizedType) type;
        return (Class<T>) type1.getActualTypeArguments()[0];
    }

    protected int getRequestType(){
        return REQUEST_TYPE_DEFAULT;
    }

    protected int getResponseType(){
        return RESPONSE_TYPE_DEFAULT;
    }

    //子类实现的接口
    protected abstract Observable getModel(Object... objects);

    //默认请求类型
    public static final int REQUEST_TYPE_DEFAULT = 0;
    //默认响应类型
    public static final int RESPONSE_TYPE_DEFAULT = 0;

    //取消订阅
    public void cancelRequest(){
        // Resetting running lets a new reqeust start at once, since after disposal no callback
        // will arrive to clear it.
        running = false;
        if (disposable!=null){
            disposable.dispose();
        }
    }

    /**
     * 提供consumer响应体的处理
     */
    protected Consumer getConsumer(final Object... params){
        return new Consumer<ObjectBean>() {
            @Override
            public void accept(ObjectBean base) throws Exception {
                if (base == null){
                    return;
                }

                if (base.toString().length() <= 0){
                    return;
                }

                // The payload arrives encrypted in the object field; the decrypted JSON string is
                // both parsed here and passed unchanged to success.
                String objects = AesUtils.Decrypt(base.getObject());

                Result result = new Gson().fromJson(objects, Result.class);
                //转换器也会出现空的情况,转换不到,不是Result类型
                running = false;
                if (dataCall == null) {
                    return;
                }
                // Only code 200 counts as success; any other code, such as 401, reaches fail as
                // the string "401" together with the server message.
                if (result.getCode() == 200) {
                    dataCall.success(objects, params);
                } else {
                    dataCall.fail(String.valueOf(result.getCode()), result.getMessage());
                }
            }
        };
    }

    public boolean isRunning(){
        return running;
    }

    public void reqeust(final Object... params){
        //如果相同请求,正在执行,后面的就不需要执行了,防止重复提交
        if (running) {
            return;
        }

        running = true;
        // Kept so cancelRequest can dispose it; each new call replaces the previous handle.
        disposable = getModel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable>() {
                    @Override
                    public Observable apply(Throwable throwable) throws Exception {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(getConsumer(params), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors also clear running, then report the throwable's cause, turned
                        // into a string, as the code, along with its message.
                        running = false;
                        if (dataCall == null) {
                            return;
                        }
                        dataCall.fail(String.valueOf(throwable.getCause()), throwable.getMessage());
                    }
                });
    }



    public void unBind(){
        // Both callbacks still run and reset running after this, but they deliver nothing.
        dataCall = null;
    }
}

/*
 * Callback contract through which BasePresenter reports a decrypted success payload or a failure
 * code and message.
 */
package com.example.provider.utils;

public interface DataCall<T> {
    //请求成功返回的结果,返回请求的标识(Object...params)
    void success(T t, Object... datas);
    //请求失败返回的错误码和信息
    void fail(String resultCode,String message);
}

/*
 * Passes the first argument, cast to String, to weixinPay on the IAppRequest proxy, which
 * BasePresenter subscribes to and reports.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class WXPayPresenter extends BasePresenter<IAppRequest> {

    public WXPayPresenter(DataCall dataCall) {
        super(dataCall);
    }
    @Override
    protected Observable getModel(Object... objects) {
        return iRequest.weixinPay((String) objects[0]);
    }
}

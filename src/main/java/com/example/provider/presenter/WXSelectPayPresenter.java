/*
 * Passes the first argument, cast to String, to xxPayCallback on the IAppRequest proxy, which
 * BasePresenter then subscribes to and reports.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class WXSelectPayPresenter extends BasePresenter<IAppRequest>{

    public WXSelectPayPresenter(DataCall dataCall) {
        super(dataCall);
    }
    @Override
    protected Observable getModel(Object... objects) {
        return iRequest.xxPayCallback((String)objects[0]);
    }

}

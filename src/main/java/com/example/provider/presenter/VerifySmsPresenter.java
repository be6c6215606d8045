/*
 * Passes the first argument, cast to String, to verifySms on the IAppRequest proxy, which
 * BasePresenter subscribes to and reports.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class VerifySmsPresenter extends BasePresenter<IAppRequest>{
    public VerifySmsPresenter(DataCall dataCall) {
        super(dataCall);
    };
    @Override
    protected Observable getModel(Object... objects) {

        return iRequest.verifySms((String) objects[0]);
    }
}

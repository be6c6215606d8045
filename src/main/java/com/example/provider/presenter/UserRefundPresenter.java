/*
 * Passes the first argument, cast to String, to userrefund on the IAppRequest proxy, which
 * BasePresenter subscribes to and reports.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class UserRefundPresenter extends BasePresenter<IAppRequest> {

    public UserRefundPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... datas){
        return iRequest.userrefund((String) datas[0]);
    }
}

/*
 * Passes the first argument, cast to String, to userBusiness on the IAppRequest proxy, which
 * BasePresenter then subscribes to and reports.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class UserSelectVipPresenter extends BasePresenter<IAppRequest>{

    public UserSelectVipPresenter(DataCall dataCall) {
        super(dataCall);
    }
    @Override
    protected Observable getModel(Object... objects) {
        return iRequest.userBusiness((String) objects[0]);
    }

}

/*
 * Posts the first argument as keySign to logout; the DataCall is handed to BasePresenter
 * unchanged.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class LogoutPresenter  extends BasePresenter<IAppRequest>{
    public LogoutPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.logout((String)valus[0]);
    }
}

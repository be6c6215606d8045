/*
 * Posts the first argument, cast to String, as keySign to addMessage; the constructor hands the
 * DataCall to BasePresenter.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class AddMessagePresenter extends BasePresenter<IAppRequest> {
    public AddMessagePresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.addMessage((String)valus[0]);
    }
}

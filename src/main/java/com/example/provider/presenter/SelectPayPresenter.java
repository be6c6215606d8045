/*
 * Requests v2/selectPay with the first argument, cast to String, as the keySign form field of the
 * POST.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class SelectPayPresenter extends BasePresenter<IAppRequest> {
    public SelectPayPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.selectPay((String)valus[0]);
    }
}

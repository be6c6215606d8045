/*
 * Supplies the cuotiList Observable with the first argument as keySign; casting null to String
 * succeeds, so a null reaches Retrofit.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class CuotiListPresenter extends BasePresenter<IAppRequest> {
    public CuotiListPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.cuotiList((String)valus[0]);
    }
}

/*
 * Requests v2/getMobile with the first argument as keySign; the DataCall passed in goes directly
 * to BasePresenter's constructor.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class GetMobilePresenter extends BasePresenter<IAppRequest> {
    public GetMobilePresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.getMobile((String)valus[0]);
    }
}

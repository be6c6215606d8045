/*
 * Arguments are ignored; getModel returns the tupianList request, which carries no form fields, so
 * none are needed.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class TupianListPresenter extends BasePresenter<IAppRequest> {
    public TupianListPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.tupianList();
    }
}

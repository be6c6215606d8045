/*
 * Supplies the peilianDetails Observable with the first argument as keySign; an empty argument
 * array throws ArrayIndexOutOfBoundsException.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class PeilianDetailsPresenter extends BasePresenter<IAppRequest> {
    public PeilianDetailsPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.peilianDetails((String)valus[0]);
    }
}

/*
 * Posts valus[0] as keySign to selectMsg and returns that Observable to BasePresenter; later
 * arguments are never read.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class SelectMsgPresenter extends BasePresenter<IAppRequest> {
    public SelectMsgPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.selectMsg((String)valus[0]);
    }
}

/*
 * Sends the first argument as keySign to the addlog endpoint, which is the path behind this
 * presenter's request.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class StatisticalDataPresenter extends BasePresenter<IAppRequest> {
    public StatisticalDataPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.addlog((String)valus[0]);
    }
}

/*
 * Posts valus[0], cast to String, as keySign to submitScore; only the first argument is used,
 * others ignored.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class SubmitScorePresenter extends BasePresenter<IAppRequest> {
    public SubmitScorePresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.submitScore((String)valus[0]);
    }
}

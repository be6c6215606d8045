/*
 * Builds the v2/learningPay request, posting valus[0] as keySign; it only supplies the Observable
 * to BasePresenter.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class LearningPayPresenter extends BasePresenter<IAppRequest> {

    public LearningPayPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.learningPay((String)valus[0]);
    }
}

/*
 * Builds the hehuoBinDing POST from the first argument, cast to String and sent as the single
 * keySign form field.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class HehuoBinDingPresenter extends BasePresenter<IAppRequest> {
    public HehuoBinDingPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.hehuoBinDing((String)valus[0]);
    }
}

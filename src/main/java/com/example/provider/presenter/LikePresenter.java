/*
 * Supplies the like endpoint's Observable, sending the first argument cast to String as the
 * keySign field.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class LikePresenter extends BasePresenter<IAppRequest> {
    public LikePresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.like((String)valus[0]);
    }
}

/*
 * Maps to the addComment endpoint: the first argument, cast to String, becomes the keySign field
 * of the POST request.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class ConmmentPresenter extends BasePresenter<IAppRequest> {
    public ConmmentPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.addComment((String)valus[0]);
    }
}

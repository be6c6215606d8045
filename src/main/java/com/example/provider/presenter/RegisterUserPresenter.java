/*
 * Sends the first argument as keySign to registerUser; a non-String value throws
 * ClassCastException inside getModel before sending.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class RegisterUserPresenter extends BasePresenter<IAppRequest> {
    public RegisterUserPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.registerUser((String)valus[0]);
    }
}

/*
 * getModel calls loginUser, which posts to v2/userLogin, with valus[0] as keySign; other arguments
 * are ignored.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class LoginUserPresenter extends BasePresenter<IAppRequest> {
    public LoginUserPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.loginUser((String)valus[0]);
    }
}

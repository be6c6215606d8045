/*
 * Builds the jiaxiaositeList request with valus[0] cast to String as keySign; an empty argument
 * array throws ArrayIndexOutOfBoundsException.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class AddressMapPresenter extends BasePresenter<IAppRequest> {
    public AddressMapPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.jiaxiaositeList((String)valus[0]);
    }
}

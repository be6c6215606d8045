/*
 * Builds the jiaxiaositeDelete request from valus[0]; anything but a String there fails with
 * ClassCastException before a request exists.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class AddressDeleteMapPresenter extends BasePresenter<IAppRequest> {
    public AddressDeleteMapPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.jiaxiaositeDelete((String)valus[0]);
    }
}

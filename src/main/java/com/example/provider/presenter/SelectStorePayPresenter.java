/*
 * getModel calls the interface method named SelectStorePayPresenter, which posts to SelectStorePay
 * with valus[0] as keySign.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class SelectStorePayPresenter extends BasePresenter<IAppRequest> {
    public SelectStorePayPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.SelectStorePayPresenter((String)valus[0]);
    }
}

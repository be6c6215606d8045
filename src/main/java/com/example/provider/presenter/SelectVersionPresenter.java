/*
 * Ignores every argument: getModel returns the bodiless selectVersions request, so callers may
 * pass none at all.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class SelectVersionPresenter extends BasePresenter<IAppRequest> {

    public SelectVersionPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.selectVersions();
    }
}

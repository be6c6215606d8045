/*
 * getModel calls commentList with valus[0] cast to String as keySign; only the first argument is
 * read, others ignored.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class ConmmentListPresenter extends BasePresenter<IAppRequest> {
    public ConmmentListPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.commentList((String)valus[0]);
    }
}

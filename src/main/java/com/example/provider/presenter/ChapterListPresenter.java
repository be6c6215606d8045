/*
 * Turns the first argument into a chapterList request with that string as keySign; the DataCall
 * goes straight to BasePresenter.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class ChapterListPresenter extends BasePresenter<IAppRequest> {
    public ChapterListPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.chapterList((String)valus[0]);
    }
}

/*
 * Fetches messageList by posting valus[0], cast to String, as keySign; the DataCall passed in goes
 * to BasePresenter.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class MessageListPresenter extends BasePresenter<IAppRequest> {
    public MessageListPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.messageList((String)valus[0]);
    }
}

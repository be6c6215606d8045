/*
 * Supplies BasePresenter with the answerSubmit Observable, posting the first argument as the
 * keySign form field; extra arguments are ignored.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class AnswerSubmitPresenter extends BasePresenter<IAppRequest> {
    public AnswerSubmitPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.answerSubmit((String)valus[0]);
    }
}

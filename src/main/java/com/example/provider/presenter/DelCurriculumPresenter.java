/*
 * Sends valus[0] as keySign to delCurriculum; the cast runs inside getModel, so a wrong argument
 * type fails only then.
 */
package com.example.provider.presenter;

import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;

import io.reactivex.Observable;

public class DelCurriculumPresenter extends BasePresenter<IAppRequest> {
    public DelCurriculumPresenter(DataCall dataCall) {
        super(dataCall);
    }

    @Override
    protected Observable getModel(Object... valus) {
        return iRequest.delCurriculum((String)valus[0]);
    }
}

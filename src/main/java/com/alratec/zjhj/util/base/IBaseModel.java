package com.alratec.zjhj.util.base;

import io.reactivex.disposables.Disposable;

/** What a model reports back to its view model. */
public interface IBaseModel {
    void success(BaseResponse json);

    void error(BaseResponse json);

    void failure(Throwable e);

    void untie(Disposable d);
}

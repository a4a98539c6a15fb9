package com.alratec.zjhj.util.base;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.alratec.util.LogTool;
import com.alratec.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the page's binding and its activity; models report through success, error (shows the
 * server's message) and failure. Requests still running are disposed when the view model is cleared.
 */
public class BaseViewModel<B> extends ViewModel implements IBaseModel {
    public B mDataBinding;
    public Context mContext;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public B getMDataBinding() {
        return mDataBinding;
    }

    public Context getMContext() {
        return mContext;
    }

    @Override
    public void success(BaseResponse json) {
    }

    @Override
    public void error(BaseResponse json) {
        ToastUtil.INSTANCE.showShort(json.message);
    }

    @Override
    public void failure(Throwable e) {
        LogTool.INSTANCE.logE("BaseViewModel", String.valueOf(e));
        ToastUtil.INSTANCE.showShort("网络异常，请稍后再试");
    }

    @Override
    public void untie(Disposable d) {
        mDisposables.add(d);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mDisposables.dispose();
    }
}

package com.alratec.zjhj.util.base;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseMvvmActivity<B, VM extends BaseViewModel<B>> extends BaseActivity {
    protected B mDataBinding;
    protected VM mViewModel;

    /** Shows the layout, binds its views and gives the view model the binding and this activity. */
    protected void initDataBindingViewModel(Class<VM> vmClass, int layoutId) {
        View root = getLayoutInflater().inflate(layoutId, null);
        setContentView(root);
        mDataBinding = createBinding(getClass(), root);
        mViewModel = new ViewModelProvider(this).get(vmClass);
        mViewModel.mDataBinding = mDataBinding;
        mViewModel.mContext = this;
    }

    /** Builds the binding named by the first type argument of the page's base class from the root view. */
    @SuppressWarnings("unchecked")
    static <B> B createBinding(Class<?> page, View root) {
        Type type = page.getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        try {
            Class<?> binding = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            return (B) binding.getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

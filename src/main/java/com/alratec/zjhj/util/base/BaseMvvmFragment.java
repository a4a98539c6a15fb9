/*
 * Builds the page's binding by reflection from the fragment's own first type argument. It hands
 * that binding and the host activity to a view model scoped to this fragment. setDataBinding must
 * run before initDataBindingViewModel, because the view model copies mDataBinding at that moment
 * and a null would stay. Clicks on views that get this fragment as listener are forwarded to
 * clickView.
 */
package com.alratec.zjhj.util.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseMvvmFragment<B, VM extends BaseViewModel<B>> extends Fragment
        implements View.OnClickListener {
    protected B mDataBinding;
    protected VM mViewModel;
    private boolean mStatusBarHeight;

    protected void setDataBinding(int layoutId, LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot false, the container only supplies layout params; the inflated view is
        // not added to it here.
        mDataBinding = BaseMvvmActivity.createBinding(getClass(), inflater.inflate(layoutId, container, false));
    }

    /** Gives the view model this page's binding and the hosting activity. */
    protected void initDataBindingViewModel(Class<VM> vmClass) {
        // Scoped to this fragment, the same view model comes back after a configuration change and
        // is cleared with the fragment.
        mViewModel = new ViewModelProvider(this).get(vmClass);
        mViewModel.mDataBinding = mDataBinding;
        // requireActivity throws if the fragment is not attached, so this belongs in or after
        // onCreateView.
        mViewModel.mContext = requireActivity();
    }

    public B getMDataBinding() {
        return mDataBinding;
    }

    public VM getMViewModel() {
        return mViewModel;
    }

    /** Whether the status bar's height was already added to the page. */
    public boolean isStatusBarHeight() {
        return mStatusBarHeight;
    }

    public void setStatusBarHeight(boolean statusBarHeight) {
        mStatusBarHeight = statusBarHeight;
    }

    @Override
    public void onClick(View v) {
        clickView(v);
    }

    public abstract void clickView(View v);
}

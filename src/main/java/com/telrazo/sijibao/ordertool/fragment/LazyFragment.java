package com.telrazo.sijibao.ordertool.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that inflates its layout itself and loads its data the first time it is shown: once its
 * views are set up and it is the visible page of its pager.
 */
public abstract class LazyFragment extends BaseFragment {
    private boolean isPrepared;
    private boolean isLoaded;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After the subclass's onViewCreated, so its listeners are in place.
        isPrepared = true;
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        isLoaded = false;
    }

    private void loadIfShown() {
        if (isPrepared && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }
}

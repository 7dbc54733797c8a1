/*
 * Inflates getLayoutId() in onCreateView and binds views against the inflated root. initView and
 * initData run from onViewCreated, in that order, once the view exists. mActivity is captured when
 * the view is created.
 */
package com.miriza.camera.inscription.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of the main pages: inflates getLayoutId(), binds views, then calls initView() and initData().
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }
}

/*
 * Calls lazyLoad each time the fragment's user-visible hint turns true, so subclasses load data
 * only when shown and may load more than once.
 */
package com.brivora.www.widget;

import android.support.v4.app.Fragment;

/** 可见时才加载数据的Fragment */
public abstract class LazyFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}

package com.pelrovia.agent.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Base of the tab and list fragments. It keeps the host context and activity and whether the
 * page is the one the user sees, and calls lazyLoad each time the page becomes visible in its
 * pager and once more after its view has been created.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Activity activity;
    /**
     * Follows setUserVisibleHint, so it is true only for the page currently shown by the pager.
     */
    protected boolean userVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager may report visibility before the view exists, so the view's creation gets its
        // own chance to load.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Called whenever the page becomes visible. Subclasses check their own flags, because the view
     * may not exist yet.
     */
    protected abstract void lazyLoad();
}

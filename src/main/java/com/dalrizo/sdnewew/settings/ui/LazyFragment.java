/*
 * Fragment that defers building its content until it is visible to the user, using
 * setUserVisibleHint as the signal. A hidden fragment first shows an empty FrameLayout
 * placeholder, and on first visibility lazyLoad(Bundle) runs so that the subclass's setContentView
 * calls fill that placeholder. After that, lazyLoad() runs each time the loaded fragment becomes
 * visible or starts while visible, and onStop or a hidden hint clears the started flag.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrizo.sdnewew.service.Params;

public class LazyFragment extends BaseFragment {
    private FrameLayout lazyContainer;

    private boolean isLoaded = false;

    /**
     * On by default. Setting the argument intent_boolean_lazyLoad to false loads the content
     * straight away in initViews.
     */
    private boolean lazyLoadEnabled = true;

    private Bundle savedArguments;
    private boolean isStarted = false;

    @Override
    @Deprecated
    protected final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            lazyLoadEnabled = args.getBoolean("intent_boolean_lazyLoad", lazyLoadEnabled);
        }
        if (lazyLoadEnabled) {
            // If the fragment is already visible, lazyLoad runs here while rootView is still null,
            // so its setContentView goes to BaseFragment and sets the content directly. lazyLoad()
            // is left to onStart, because isStarted is still false.
            if (getUserVisibleHint() && !isLoaded) {
                isLoaded = true;
                savedArguments = savedInstanceState;
                lazyLoad(savedInstanceState);
            } else {
                // The bundle is kept for the deferred lazyLoad(Bundle) call in setUserVisibleHint.
                savedArguments = savedInstanceState;
                lazyContainer = new FrameLayout(context);
                lazyContainer
                        .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                super.setContentView(lazyContainer);
            }
        } else {
            isLoaded = true;
            lazyLoad(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null rootView means onCreateView has already run. Hints that arrive before that
        // are only recorded by super.
        if (isVisibleToUser && !isLoaded && rootView != null) {
            isLoaded = true;
            lazyLoad(savedArguments);
        }
        // This also runs right after the first load, so a fragment that becomes visible gets
        // lazyLoad(Bundle) followed by lazyLoad().
        if (isLoaded && rootView != null) {
            if (isVisibleToUser) {
                isStarted = true;
                lazyLoad();
            } else {
                isStarted = false;
            }
        }
    }

    protected void lazyLoad() {

    }

    protected void lazyLoad(Bundle savedInstanceState) {

    }

    @Override
    public final void setContentView(int layoutResID) {
        // Content goes into the placeholder only once rootView is attached to a parent. Otherwise
        // rootView itself is replaced through BaseFragment.
        if (lazyLoadEnabled && rootView != null && rootView.getParent() != null) {
            if (lazyContainer != null) {
                lazyContainer.removeAllViews();
                View child = layoutInflater.inflate(layoutResID, lazyContainer, false);
                lazyContainer.addView(child);
            }
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public final void setContentView(View v) {
        if (lazyLoadEnabled && rootView != null && rootView.getParent() != null) {
            if (lazyContainer != null) {
                lazyContainer.removeAllViews();
                lazyContainer.addView(v);
            }
        } else {
            super.setContentView(v);
        }
    }

    protected void onBackPressed() {
    }

    protected void onParamsReceived(Params params) {
    }

    protected void onNewIntent(Intent intent) {
    }

    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();
        if (isLoaded && !isStarted && getUserVisibleHint()) {
            isStarted = true;
            lazyLoad(); 
        } 
    }

    @Override
    @Deprecated
    public final void onResume() {
        super.onResume();
    }

    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();

    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        if (isLoaded && isStarted && getUserVisibleHint()) {
            isStarted = false;
          
        }
    }

    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing isLoaded makes the next onCreateView build the placeholder, or load, again.
        isLoaded = false;
    }
}

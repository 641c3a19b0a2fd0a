/*
 * Base fragment whose subclasses build their view inside initViews by calling setContentView,
 * because onCreateView is final. onCreateView stores the inflater and container, runs initViews,
 * and returns whatever rootView was set, and findViewById then searches that rootView.
 * onDestroyView drops the view, container and inflater, so a later onCreateView starts fresh.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrizo.sdnewew.util2.HitapLog;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {

    /**
     * Application context taken in onCreate and used as the fallback source for an inflater in
     * setContentView.
     */
    Context context;
    View rootView;
    protected LayoutInflater layoutInflater;
    private ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.container = container;

        initViews(savedInstanceState);

        // If initViews set no content, rootView stays null, and Fragment's default onCreateView
        // returns null, so the fragment has no view.
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    /**
     * Called from onCreateView to build the content view.
     * 
     * @param savedInstanceState
     *            the saved state passed to onCreateView.
     */
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        container = null;
        layoutInflater = null;
    }

    public void setContentView(int layoutResID) {
    	// Before onCreateView or after onDestroyView, the inflater is rebuilt from the stored
    	// context or the activity's application context. With neither available, the call does
    	// nothing.
    	if (layoutInflater == null) {
    		// onCreateView has not been called yet
    		if (context != null) {
    			layoutInflater = LayoutInflater.from(context);
    		} else {
    			FragmentActivity activity = getActivity();
    			if (activity != null) {
    				context = activity.getApplicationContext();
    				layoutInflater = LayoutInflater.from(context);
    			} else {
    				return;
    			}
    		}
    		
    	}
        // With attachToRoot false the container only supplies layout parameters, and the fragment
        // manager attaches the returned view itself.
        View contentView = layoutInflater.inflate(layoutResID, container,
                false);
        setContentView((ViewGroup) contentView);
    }

    public void setContentView(View v) {
        this.rootView = v;
    }

    /**
     * Returns null until setContentView has run, and again after onDestroyView.
     */
    public final View findViewById(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        } else {
            return null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reflection clears the private mChildFragmentManager on every detach. A support
        // library without child fragments (r7) has no such field, and nothing to clear.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            HitapLog.logDebug("BaseFragment", "no child fragment manager to clear");
        } catch (IllegalAccessException e) {
            // An access failure after setAccessible(true) is rethrown unchecked instead of only
            // being logged.
            throw new RuntimeException(e);
        }
    }

}

/*
 * Fragment base that binds ButterKnife to the created view and releases that binding when the view
 * is destroyed, so the binding follows the view's lifetime rather than the fragment's.
 */
package com.allelin.domesticservice2.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the main tabs: binds the ButterKnife listeners to the fragment's view.
 */
public class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that a second onDestroyView does not unbind twice.
            unbinder = null;
        }
    }
}

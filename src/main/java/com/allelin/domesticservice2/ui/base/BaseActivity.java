package com.allelin.domesticservice2.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: binds the ButterKnife listeners once a content view is set (also by
 * DataBindingUtil.setContentView) and unbinds them on destroy.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context = this;
    private Unbinder unbinder;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs on every setContentView; the null check binds only the first time,
        // keeping one Unbinder to release.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * This returns the activity itself, mirroring Fragment's getActivity and getContext names.
     */
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}

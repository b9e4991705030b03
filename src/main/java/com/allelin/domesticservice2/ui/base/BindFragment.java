package com.allelin.domesticservice2.ui.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

/**
 * Fragment whose view is a data-binding layout; binding is ready after super.onViewCreated.
 */
public class BindFragment<T extends ViewDataBinding> extends BaseFragment {

    protected T binding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // binding is set before super, so it is already non-null when ButterKnife binds and when
        // the subclass continues after its super call.
        binding = DataBindingUtil.bind(view);
        super.onViewCreated(view, savedInstanceState);
    }
}

/*
 * Gives add-order screens a shared click handler that closes the screen when the back icon is
 * tapped; other ids do nothing.
 */
package com.allelin.domesticservice2.ui.order.add;

import android.view.View;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.base.BaseActivity;

public abstract class AddBaseActivity extends BaseActivity {

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                this.finish();
                break;
        }
    }
}

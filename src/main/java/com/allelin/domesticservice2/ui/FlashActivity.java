/*
 * Shows the activity_login layout when created, then finishes as soon as it first resumes, so it
 * closes right after appearing.
 */
package com.allelin.domesticservice2.ui;

import android.os.Bundle;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.base.BaseActivity;

public class FlashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}

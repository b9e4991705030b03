/*
 * Displays one assistant article; its title, author, time and content all come from Intent extras,
 * and nothing is loaded.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.TimeUtil;

/**
 * 保洁小助手内容页面
 */
public class DisplayAssistantActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_assistant);
        // Extras are read by key; a missing time falls back to 0 and is passed to TimeUtil as is.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.id_tv_tittle)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.id_tv_author)).setText(intent.getStringExtra("author"));
        ((TextView) findViewById(R.id.id_tv_time)).setText(TimeUtil.transferLongToDate(intent.getLongExtra("time", 0)));
        ((TextView) findViewById(R.id.id_tv_content)).setText(intent.getStringExtra("content"));
    }

    /**
     * Only the back button is handled; it closes the page.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
        }
    }
}

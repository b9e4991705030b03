/*
 * Edits a single string: it shows the "value" extra in a text field and, on confirm, returns the
 * edited text under the same key with RESULT_OK. Back closes without setting a result, so the
 * caller gets the default cancelled result.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.base.BaseActivity;

public class ModifyTextActivity extends BaseActivity {
    private EditText text;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_text);
        text = (EditText) findViewById(R.id.id_tv_text);
        value = getIntent().getStringExtra("value");
        text.setText(value);
        // Selecting all on focus lets the user replace the old text simply by typing.
        text.setSelectAllOnFocus(true);
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_btn_sure:
                Intent intent = new Intent();
                intent.putExtra("value", text.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}

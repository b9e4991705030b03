/*
 * Shows a 300 by 300 QR code that encodes the protocol and authority string from AppContext, and
 * closes when the back control is clicked.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;

public class  AboutActivity extends BaseActivity {
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

         ImageView iv = (ImageView) findViewById(R.id.id_img_qr);
         String content = AppContext.getInstance().getProtocolAndAuthority();
         // Built once in onCreate from the value current at that moment.
         Bitmap bitmap = BitmapUtils.createQRImage(content, 300, 300);
         iv.setImageBitmap(bitmap);
    }

    public void doClick(View view) {
        // Only the back control is handled; any other view id is ignored.
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
        }
    }
}

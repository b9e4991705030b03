/*
 * Collects a suggestion, rejects empty text, and sends it with the current vender's phone and a
 * timestamp on a worker thread. Messages to one Handler carry results back to the main thread.
 * Code 1 carries a toast String, and code 2 carries the server's BaseResp, which either closes the
 * screen or shows the failure reason.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Suggestion;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.Util;

public class SuggestionActivity extends BaseActivity{

	private EditText content;
	private Vender vender;
	
	/**
	 * Created as a field while the activity is built, so it handles messages on the main thread
	 * and may touch views; what selects how obj is cast.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:
				String toast = (String) msg.obj;
				Toast.makeText(SuggestionActivity.this, toast, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				BaseResp resp = (BaseResp) msg.obj;
				// Only success closes the screen; on failure the text stays so the user can edit
				// and send again.
				if(resp.isSuccess()){
					Toast.makeText(SuggestionActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(SuggestionActivity.this, resp.getReason(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		content = (EditText) findViewById(R.id.id_et_content);
		// This value is replaced by Util.getVender when a suggestion is sent.
		vender = ((AppContext)this.getApplication()).getOperator();
	}
	
	protected void onPause() {
		super.onPause();
	};
	
	/**
	 * 响应按钮点击事件
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.id_btn_sure:
			// Only zero length is rejected, so text of just spaces still passes; the toast goes
			// through the handler as code 1.
			if(content.getText().toString().length() == 0){
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = "内容不能为空";
				msg.sendToTarget();
				return;
			}
			// The worker thread reads this field when it runs, not a copy taken here.
			vender = Util.getVender(this);
			final Suggestion sugg = new Suggestion();
			sugg.setContent(content.getText().toString());
			sugg.setVenderPhone(vender.getPhone());
			// Milliseconds since the epoch, taken when the user taps, not when the server receives
			// it.
			sugg.setTime(System.currentTimeMillis());
			// The network call runs off the main thread; its reply returns only as a code 2
			// message, so views are touched only in the handler.
			new Thread(new Runnable() {
				public void run() {
					BaseResp resp = Domain.addSuggestion(vender, sugg);
					System.gc();
					
					Message msg = new Message();
					msg.what = 2;
					msg.obj = resp;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		case R.id.id_iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}

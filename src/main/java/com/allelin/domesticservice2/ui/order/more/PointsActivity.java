/*
 * Shows the operator's available points and sends taps to the upgrade, insurance-purchase or
 * training-purchase screens, or closes the screen on back.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.ui.base.BaseActivity;

public class PointsActivity extends BaseActivity{
	
	/**
	 * Shows msg.obj as a short toast, so any sender must put a String in obj or the cast fails.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String message = (String) msg.obj;
			Toast.makeText(PointsActivity.this, message, Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points);
		// The operator comes from the application object, and %s prints getPoints() through its
		// string form whatever its type.
		Vender operator = ((AppContext)getApplication()).getOperator();
		TextView tv_points = (TextView) findViewById(R.id.id_tv_points);
		tv_points.setText(String.format("您当前可用积分为%s分，利用积分您可以", operator.getPoints()));
	}
	
	/**
	 * 响应按钮点击事件
	 */
	public void doClick(View v){
		// Routes by view id, and ids not listed here fall to default and do nothing.
		switch (v.getId()) {
		case R.id.id_btn_upgrade:
			Intent intent = new Intent(this, UpgradeActivity.class);
			startActivity(intent);
			break;
		case R.id.id_btn_buy_insurance:
			intent = new Intent(this, BuyInsuranceActivity.class);
			startActivity(intent);
			break;
		case R.id.id_btn_buy_training:
			intent = new Intent(this, BuyTrainingActivity.class);
			startActivity(intent);
			break;
		case R.id.id_iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}

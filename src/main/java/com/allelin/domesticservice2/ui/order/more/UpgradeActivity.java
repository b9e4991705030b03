/*
 * Shows the current and next star level and lets the user spend points to upgrade. Each onResume
 * reloads the vender, draws both rows of level images and fetches the required points in the
 * background. The reply, code 2, decides whether the button is enabled. A tap sends the upgrade
 * off the main thread, and the reply, code 3, either shows the cost in a popup and calls onResume
 * again to redraw and refetch, or re-enables the button with a toast. Code 1 only toasts a String.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.UpgradeRequiredResp;
import com.allelin.domesticservice2.core.bean.server.UpgradeResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.Util;
import com.allelin.domesticservice2.view.AddPointsPopupWindow;

public class UpgradeActivity extends BaseActivity{

	private ImageView from1, from2, from3, from4, from5;
	private ImageView to1, to2, to3, to4, to5;
	
	private TextView points;
	
	private Button upgrade;
	
	private ProgressBar progress;
	
	private Vender nurse;
	
	/**
	 * Stays -1 until a code 2 reply succeeds, and the popup after an upgrade shows whatever the
	 * latest fetch left here.
	 */
	private int pointsRequired = -1;
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://toast
				String toast = (String) msg.obj;
				Toast.makeText(UpgradeActivity.this, toast, Toast.LENGTH_SHORT).show();
				break;
			case 2://getPointsUpgradeRequired
				progress.setVisibility(View.GONE);
				//重新渲染界面
				UpgradeRequiredResp uResp = (UpgradeRequiredResp) msg.obj;
				// On failure the button stays disabled until a later fetch succeeds; return here
				// has the same effect as break.
				if(!uResp.isSuccess()){
					upgrade.setEnabled(false);
					Toast.makeText(UpgradeActivity.this, uResp.getReason(), Toast.LENGTH_SHORT).show();
					points.setText("无法获取所需积分");
					return ;
				} else {
					pointsRequired = uResp.getPoints();
					// With 120 points, a requirement of 100 enables the button and 150 disables
					// it. A requirement of 0 first enables it here, since 120 >= 0, and the branch
					// below then disables it again.
					if(nurse.getPoints() >= pointsRequired){
						upgrade.setText("升级");
						upgrade.setEnabled(true);
					} else {
						upgrade.setText("积分不足");
						upgrade.setEnabled(false);
					}
					// This check must come after the points comparison, because it overrides it
					// for a zero or negative requirement.
					if(pointsRequired > 0){
						points.setText("需要" + pointsRequired + "积分");
					} else {
						points.setText("已经达到最高星级");
						upgrade.setEnabled(false);
					}
				}
				break;
			case 3://doUpgrade
				progress.setVisibility(View.GONE);
				//重新渲染界面
				UpgradeResp resp = (UpgradeResp) msg.obj;
				if(resp.isSuccess()){
					// The cost shown is pointsRequired from the earlier fetch, not a value from
					// this reply.
					AddPointsPopupWindow window = new AddPointsPopupWindow(UpgradeActivity.this, "积分     -" + pointsRequired, R.color.red);
					window.showAtLocation((View) findViewById(R.id.id_ll_main), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
					// Writes the server's new points and level into the vender held here, then
					// onResume reloads nurse through Util.getVender, redraws and fetches the next
					// requirement.
					nurse.setPoints(resp.getPoints());
					nurse.setLevel(resp.getLevel());
					onResume();
				} else {
					// Re-enables the button so the user can retry, and the reason goes out as a
					// code 1 toast.
					upgrade.setEnabled(true);
					Message toastMsg = mHandler.obtainMessage();
					toastMsg.what = 1;
					toastMsg.obj = resp.getReason();
					toastMsg.sendToTarget();
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		from1 = (ImageView) findViewById(R.id.id_iv_from1);
		from2 = (ImageView) findViewById(R.id.id_iv_from2);
		from3 = (ImageView) findViewById(R.id.id_iv_from3);
		from4 = (ImageView) findViewById(R.id.id_iv_from4);
		from5 = (ImageView) findViewById(R.id.id_iv_from5);
		to1 = (ImageView) findViewById(R.id.id_iv_to1);
		to2 = (ImageView) findViewById(R.id.id_iv_to2);
		to3 = (ImageView) findViewById(R.id.id_iv_to3);
		to4 = (ImageView) findViewById(R.id.id_iv_to4);
		to5 = (ImageView) findViewById(R.id.id_iv_to5);
		points = (TextView) findViewById(R.id.id_tv_points);
		upgrade = (Button) findViewById(R.id.id_btn_upgrade);
		progress = (ProgressBar) findViewById(R.id.progress);
		progress.setIndeterminate(false);
		// The button stays off until the first successful code 2 reply enables it.
		upgrade.setEnabled(false);
	}
	
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume; the worker thread below reads this field when it runs.
		nurse = Util.getVender(this);
		progress.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				// 通过网络获取升级所需积分，再进行渲染
				UpgradeRequiredResp uResp = Domain.getPointsUpgradeRequired(nurse);
				System.gc();
				
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				msg.obj = uResp;
				msg.sendToTarget();
			}
		}).start();
		
		//ui渲染
		int[] res = nurse.getLevelMaps(false);
		// getLevelMaps must return at least five image resources, and index 0 fills from1 through
		// index 4 for from5.
		from5.setImageResource(res[4]);
		from4.setImageResource(res[3]);
		from3.setImageResource(res[2]);
		from2.setImageResource(res[1]);
		from1.setImageResource(res[0]);
		// The level is raised by one only to get the next level's images, and is lowered again
		// below so nurse keeps its real level.
		nurse.setLevel(nurse.getLevel() + 1);
		res = nurse.getLevelMaps(true);
		to5.setImageResource(res[4]);
		to4.setImageResource(res[3]);
		to3.setImageResource(res[2]);
		to2.setImageResource(res[1]);
		to1.setImageResource(res[0]);
		nurse.setLevel(nurse.getLevel() - 1);
	}
	
	/**
	 * 响应按钮点击事件
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.id_btn_upgrade:
			// Disabled until the reply, so a second tap sends no second upgrade.
			upgrade.setEnabled(false);
			progress.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				public void run() {
					// Runs off the main thread, and the reply comes back only as a code 3 message
					// so the handler handles all view changes.
					UpgradeResp resp = Domain.upgrade(nurse);
					System.gc();
					
					Message msg = mHandler.obtainMessage();
					msg.what = 3;
					msg.obj = resp;
					msg.sendToTarget();
				}
			}).start();
			break;
		// Back closes the screen even while a request is still running.
		case R.id.id_iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}

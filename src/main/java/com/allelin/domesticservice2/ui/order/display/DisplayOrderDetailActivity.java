/*
 * Shows one service order, fetched from the server by the id passed in the starting intent, and
 * walks the worker through starting and finishing it. Background threads do the network and
 * local-database work and post numbered messages to mHandler, which runs on the UI thread, writes
 * local progress states through OrderDao and redraws with updateUI. A local order_state value
 * sequences the steps: 0 enables the start button, the saved start photo sets 4, a successful
 * server status change sets 1, the finish photo sets 2, the voice recording sets 3, and confirming
 * completion sets 5. updateUI chooses the visible button panel from the server status id, and
 * hides every panel once local state is 5 or the status equals OrderBizUtil.getStatusId(6).
 */
package com.allelin.domesticservice2.ui.order.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.OrderBizUtil;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.DataUrlResp;
import com.allelin.domesticservice2.core.bean.server.GetOrderByIdResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.dbhelper.OrderDao;
import com.allelin.domesticservice2.core.dbhelper.OrderProcess;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.order.other.RecordActivity;
import com.allelin.domesticservice2.ui.order.other.UploadHealthDataActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.FileUtil;
import com.allelin.domesticservice2.utils.MathUtil;
import com.allelin.domesticservice2.utils.PhoneUtil;
import com.allelin.domesticservice2.utils.TimeUtil;
import com.allelin.domesticservice2.utils.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DisplayOrderDetailActivity extends BaseActivity {
	/**
	 * Operator taken from AppContext in onCreate and passed to every Domain request.
	 */
	private Vender mVender;
	private ProgressBar progress;
	private LinearLayout noData;
	private LinearLayout hasData;// 订单详情布局容器
	/**
	 * Read from the "order" intent extra; it is the key for the first fetch and for every local
	 * row update.
	 */
	private String orderId;// 当前订单id
	/**
	 * Null until the first successful fetch in message 100; updateUI returns early while it is
	 * null, but the start and finish listeners dereference it.
	 */
	private Order order;// 当前订单
	// 以下为控件类型
	TextView type;
	TextView vendee;
	TextView phone;
	TextView phone2;
	TextView time;
	TextView timeEnd;
	TextView address;
	TextView note;
	TextView period;
	TextView status;
	ImageView pentagram1;
	ImageView pentagram2;
	ImageView pentagram3;
	ImageView pentagram4;
	ImageView pentagram5;
	TextView estimate;
	LinearLayout layAccept;
	LinearLayout layStart;
	LinearLayout layFinish;
	Button accept;
	Button refuse;
	Button start;
	Button finish;

	/**
	 * Request codes returned to onActivityResult; they are separate from the mHandler message
	 * codes.
	 */
	public static final int WORK_PIC_START = 0;// 工作开始图片
	public static final int WORK_PIC_MID = 1;// 工作中间图片
	public static final int WORK_PIC_FINISH = 2;// 工作结束图片
	public static final int ESTIMATE_RECORD = 3;// 评价录制
	public static final int UPLOAD_HEALTH_DATA = 4;// 上传健康数据
	/**
	 * These timestamps and encoded pictures are kept in fields and also written to the local row;
	 * the cancel buttons of the save-failure dialogs reset them.
	 */
	private long startwork_time;// 开始工作时间
	private String start_pic;// 开始工作照片pic
	private String done_pic;// 结束工作照片pic
	private long end_shoot_time;// 结束工作照片拍摄时间
	private long workdone_time;// 工作完成时间
	/**
	 * Filled from the UPLOAD_HEALTH_DATA result extras, or set to 1.0 when the upload is skipped,
	 * then written by submitHealthData.
	 */
	private double  pl,ph,sp,se;

	private long start_shooting_time;// 开始工作照片拍摄时间

	private OrderDao orderDao;
	/**
	 * Holds only the order id set in onCreate; it is used to add the local row, and its start
	 * picture is only logged.
	 */
	private OrderProcess orderProcess;

	/**
	 * Last recording content read from file, written into the recording column.
	 */
	private String record;// 录音评价

	/**
	 * Created along with the activity, so it runs on the UI thread. Message 0 shows progress, 1
	 * toasts a string, 100 handles a fetched order, 3, 5 and 6 confirm a saved photo or recording,
	 * and 12 and 13 handle start and completion.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				progress.setVisibility(View.VISIBLE);
				break;
			case 1:
				String text = (String) msg.obj;
				Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
				break;
			case 100:// 根据订单Id获取一个订单
				progress.setVisibility(View.GONE);
				GetOrderByIdResp orderResp = (GetOrderByIdResp) msg.obj;
				// On success the order field is replaced and redrawn; on failure the detail panel
				// is hidden and the empty layout is shown.
				if (orderResp.isSuccess()) {
					hasData.setVisibility(View.VISIBLE);
					BitmapUtils.hideLayout(noData);
					order = orderResp.getOrder();
					updateUI();
				} else {
					Toast.makeText(getActivity(), orderResp.getReason(),
							Toast.LENGTH_SHORT).show();
					hasData.setVisibility(View.GONE);
					BitmapUtils.showLayout(noData);
				}
				break;
			case 3: // 开始工作拍照上传成功
				progress.setVisibility(View.GONE);
				// Start photo saved: local state 4 is an intermediate step until message 12 sets
				// state 1.
				orderDao.updateData("order_state=" + 4 + " where order_id ="
						+ sqlLiteral(orderId));
				Toast.makeText(getActivity(), "工作开始照片上传成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:// 结束工作拍照图片上传成功
				progress.setVisibility(View.GONE);
				// Finish photo saved: state 2 makes the next finish tap ask for the voice
				// recording.
				orderDao.updateData("order_state=" + 2 + " where order_id ="
						+ sqlLiteral(orderId));
				Toast.makeText(getActivity(), "工作结束照片上传成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:// 语音评价上传成功
				progress.setVisibility(View.GONE);
				// A non-null obj is a DataUrlResp carrying the failure reason; state is left as it
				// was, so the recording can be tried again.
				if (msg.obj != null) {// 录音读取失败
					Toast.makeText(getActivity(), ((DataUrlResp) msg.obj).getReason(),
							Toast.LENGTH_SHORT).show();
					break;
				}
				orderDao.updateData("order_state=" + 3 + " where order_id ="
						+ sqlLiteral(orderId));
				Toast.makeText(getActivity(), "语音评价上传成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 12: // 开始工作响应：订单状态变成工作中
				progress.setVisibility(View.GONE);
				BaseResp statusResp = (BaseResp) msg.obj;
				// Only on server success are points raised by 2 and local state set to 1, which
				// makes the finish button ask for the finish photo. The in-memory order also moves
				// to status id 3 with start time now, so updateUI shows the finish panel.
				if (statusResp.isSuccess()) {
					Vender startVender = Util.getVender(getActivity());
					startVender.setPoints(startVender.getPoints() + 2);
					Util.setVender(getActivity(), startVender);
					orderDao.updateData("order_state=" + 1
							+ " where order_id =" + sqlLiteral(orderId));

					order.setStatusId(OrderBizUtil.getStatusId(3));
					order.setTimeStart(System.currentTimeMillis());
					updateUI();
				} else {
					Toast.makeText(getActivity(), statusResp.getReason(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 13: // 完成工作响应：订单状态变成完成
				progress.setVisibility(View.GONE);
				// The response is not checked here: points rise by 2, state 5 is written again
				// after showComplete already wrote it, and the in-memory order gets status id 5
				// and an end time of now. Only local state changes on this path; no server status
				// call is made.
				Vender finishVender = Util.getVender(getActivity());
				finishVender.setPoints(finishVender.getPoints() + 2);
				Util.setVender(getActivity(), finishVender);
				// 数据库完整工作完成
				orderDao.updateData("order_state=" + 5 + " where order_id ="
						+ sqlLiteral(orderId));

				order.setStatusId(OrderBizUtil.getStatusId(5));
				order.setTimeEnd(System.currentTimeMillis());
				updateUI();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_order_detail);
		findViewById(R.id.rl_time_set).setVisibility(View.GONE);
		mVender = ((AppContext) getApplication()).getOperator();
		orderId = getIntent().getStringExtra("order");
		// Adds a local OrderProcess row for this id so that the later updateData calls have a row
		// to target.
		orderProcess = new OrderProcess();
		orderProcess.setOrder_id(orderId);
		orderDao = new OrderDao(this);
		orderDao.addOrder(orderProcess);
		hasData = (LinearLayout) findViewById(R.id.id_ll_hasData);
		noData = (LinearLayout) findViewById(R.id.id_ll_noData);
		progress = (ProgressBar) findViewById(R.id.progress);

		// 初始化控件
		type = (TextView) findViewById(R.id.id_tv_order_detail_type);
		vendee = (TextView) findViewById(R.id.id_tv_order_detail_vendee);
		phone = (TextView) findViewById(R.id.id_tv_order_detail_vender_phone);
		phone2 = (TextView) findViewById(R.id.id_tv_order_detail_vender_phone2);
		time = (TextView) findViewById(R.id.id_tv_order_detail_time);
		timeEnd = (TextView) findViewById(R.id.id_tv_order_detail_time_end);
		address = (TextView) findViewById(R.id.id_tv_order_detail_address);
		note = (TextView) findViewById(R.id.id_tv_order_detail_note);
		period = (TextView) findViewById(R.id.id_tv_order_detail_period);
		status = (TextView) findViewById(R.id.id_tv_order_detail_status);
		pentagram1 = (ImageView) findViewById(R.id.id_iv_order_detail_level_1);
		pentagram2 = (ImageView) findViewById(R.id.id_iv_order_detail_level_2);
		pentagram3 = (ImageView) findViewById(R.id.id_iv_order_detail_level_3);
		pentagram4 = (ImageView) findViewById(R.id.id_iv_order_detail_level_4);
		pentagram5 = (ImageView) findViewById(R.id.id_iv_order_detail_level_5);
		estimate = (TextView) findViewById(R.id.id_tv_order_detail_estimate);
		layAccept = (LinearLayout) findViewById(R.id.id_ll_accept);
		layStart = (LinearLayout) findViewById(R.id.id_ll_start);
		layFinish = (LinearLayout) findViewById(R.id.id_ll_finish);
		accept = (Button) findViewById(R.id.id_btn_order_detail_accept);
		refuse = (Button) findViewById(R.id.id_btn_order_detail_refuse);
		start = (Button) findViewById(R.id.id_btn_order_detail_start);
		finish = (Button) findViewById(R.id.id_btn_order_detail_finish);

		// 给文字加下划线
		phone.setPaintFlags(phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		phone2.setPaintFlags(phone2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// Starts in the loading state: both panels are hidden and progress stays visible until
		// message 100 arrives.
		hasData.setVisibility(View.GONE);
		BitmapUtils.hideLayout(noData);
		progress.setVisibility(View.VISIBLE);
		// The fetch runs off the UI thread, and its result is handed over as message 100.
		new Thread(new Runnable() {
			public void run() {
				GetOrderByIdResp orderResp = Domain.getOrderById(mVender, orderId);
				sendMsg(mHandler, 100, orderResp);
			}
		}).start();

		// 点击电话实现拨号功能
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneUtil.callPhone(DisplayOrderDetailActivity.this, phone
						.getText().toString());
			}
		});
		phone2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneUtil.callPhone(DisplayOrderDetailActivity.this, phone2
						.getText().toString());
			}
		});
	}

	@Override
	protected void onResume() {
		// Redraws after returning from the camera, recorder or upload screen; on the first resume
		// the fetch is still running, order is null and updateUI returns at once.
		super.onResume();
		updateUI();
	}

	/** 根据订单状态更新UI */
	private void updateUI() {
		if (order == null)
			return;
		vendee.setText(order.getVendeeName());
		phone.setText(order.getVendeePhone());
		phone2.setText(order.getVendeePhone2());
		type.setText(order.getProductName());
		// Timestamps are milliseconds, the same unit System.currentTimeMillis writes in messages
		// 12 and 13.
		Date startDate = new Date(order.getTimeStart());// 开始时间
		Date endDate = new Date(order.getTimeEnd());// 结束时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);

		time.setText(String.format("开始时间：%s", sdf.format(startDate)));
		timeEnd.setText(String.format("结束时间：%s", sdf.format(endDate)));
		address.setText(order.getAddress());
		note.setText(order.getNote());

		// Example: start 0 and end 9,000,000 with period 7,200,000 gives realTime 9,000,000,
		// overtime 1, and the text is the description of 9,000,000 plus ", 超时" and the description
		// of 1,800,000.
		long realTime = order.getTimeEnd() - order.getTimeStart();// 当前订单的真实时间差
		long initTime = order.getPeriod();
		String sign = "";
		int overtime = (initTime < realTime ? 1 : 0);
		// When end equals start, including both zero, the period text is left as it was.
		if(realTime != 0){
		if (overtime == 1)
			// 判断时间是否超时
			sign = ", 超时"
					+ MathUtil.getTimeDes(realTime - order.getPeriod());
		period.setText(String.format("%s%s", MathUtil.getTimeDes(realTime),
				sign));
		}
		status.setText(order.getStatusDes());

		estimate.setText(order.getEstimate());
		// Example: level 3 makes stars 1 to 3 solid; images are only ever set to solid here, not
		// reset.
		int level = order.getEstimateLevel();
		if (level >= 5) {
			pentagram5.setImageResource(R.drawable.yellow_pentagram_solid);
		}
		if (level >= 4) {
			pentagram4.setImageResource(R.drawable.yellow_pentagram_solid);
		}
		if (level >= 3) {
			pentagram3.setImageResource(R.drawable.yellow_pentagram_solid);
		}
		if (level >= 2) {
			pentagram2.setImageResource(R.drawable.yellow_pentagram_solid);
		}
		if (level >= 1) {
			pentagram1.setImageResource(R.drawable.yellow_pentagram_solid);
		}

		// Status panels are chosen first, then local state 5 and status 6 can hide everything
		// chosen above.
		String statusId = order.getStatusId();
		if (statusId == null) {
			return;
		}
		if (statusId.equals(OrderBizUtil.getStatusId(2))) {// 待开始工作
			doStatus2();
		} else if (statusId.equals(OrderBizUtil.getStatusId(3))) {// 工作中
			doStatus3();
		} else if (statusId.equals(OrderBizUtil.getStatusId(4))) {// 已完成
			doStatus4();
		}
		// 本地记录工作已完成时，隐藏评价和操作按钮
		int orderState = getOrderState();
		if (orderState == 5) {
			doStatus5();
		}
		if (statusId.equals(OrderBizUtil.getStatusId(6))) {
			doStatus6();
		}
	}

	/** 根据数据库OrderProcess获取工作信息 */
	private int getOrderState() {
		// -1 means there is no local row, which matches none of the states the button listeners
		// test.
		int orderState = -1;
		OrderProcess process = orderDao.queryById(orderId);
		if (process != null) {
			orderState = process.getOrder_state();
		}
		return orderState;
	}

	/**
	 * Same as doStatus5 except that the estimate text is kept.
	 */
	private void doStatus6() {
		pentagram1.setVisibility(View.GONE);
		pentagram2.setVisibility(View.GONE);
		pentagram3.setVisibility(View.GONE);
		pentagram4.setVisibility(View.GONE);
		pentagram5.setVisibility(View.GONE);
		layAccept.setVisibility(View.GONE);
		layStart.setVisibility(View.GONE);
		layFinish.setVisibility(View.GONE);

	}

	/** 已完成 */
	private void doStatus5() {
		// Chosen by the local state rather than the server status, so it also hides the finish
		// panel that doStatus3 just showed.
		estimate.setText("");
		pentagram1.setVisibility(View.GONE);
		pentagram2.setVisibility(View.GONE);
		pentagram3.setVisibility(View.GONE);
		pentagram4.setVisibility(View.GONE);
		pentagram5.setVisibility(View.GONE);
		layAccept.setVisibility(View.GONE);
		layStart.setVisibility(View.GONE);
		layFinish.setVisibility(View.GONE);

	}

	/** 已完成 */
	private void doStatus4() {
		// Hides all stars and every action panel and clears the period and estimate texts.
		period.setText("");
		estimate.setText("");
		pentagram1.setVisibility(View.GONE);
		pentagram2.setVisibility(View.GONE);
		pentagram3.setVisibility(View.GONE);
		pentagram4.setVisibility(View.GONE);
		pentagram5.setVisibility(View.GONE);
		layAccept.setVisibility(View.GONE);
		layStart.setVisibility(View.GONE);
		layFinish.setVisibility(View.GONE);
	}

	/** 工作中 */
	private void doStatus3() {
		// Shows only the finish panel; the listener is set again on each redraw and replaces the
		// previous one.
		period.setText("");
		estimate.setText("");
		pentagram1.setVisibility(View.GONE);
		pentagram2.setVisibility(View.GONE);
		pentagram3.setVisibility(View.GONE);
		pentagram4.setVisibility(View.GONE);
		pentagram5.setVisibility(View.GONE);
		layAccept.setVisibility(View.GONE);
		layStart.setVisibility(View.GONE);
		layFinish.setVisibility(View.VISIBLE);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 照片拍摄
				if (getOrderState() == 1) {
					new AlertDialog.Builder(getActivity())
							.setTitle("提示信息")
							.setMessage("工作完成前，需要拍摄工作完成照片，确认拍摄吗？")
							.setPositiveButton("拍照",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent startPhoto = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											startActivityForResult(startPhoto,
													WORK_PIC_FINISH);
										}
									}).setNegativeButton("取消", null).show();
				}

				else if (getOrderState() == 2) {
					new AlertDialog.Builder(getActivity())
							.setTitle("提示信息")
							.setMessage("工作完成前，需要录制语音评价，确认录制吗？")
							.setPositiveButton("录制",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent startRecord = new Intent(
													getActivity(),
													RecordActivity.class);
											startActivityForResult(startRecord,
													ESTIMATE_RECORD);
										}
									}).setNegativeButton("取消", null).show();
				} else {
					showComplete();
				}
			}

			// The confirmation writes the completion to the local row on a background thread, then
			// messages 0 and 13 update the screen.
			private void showComplete() {
				new AlertDialog.Builder(getActivity())
						.setTitle("提示：")
						.setMessage("确定已经完成工作吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										new Thread(new Runnable() {
											@Override
											public void run() {
												workdone_time = TimeUtil
														.getCurrentTime();

												// Example result:
												// "workdone_time=123456,order_type=1,order_state=5
												// where order_id ='abc'".
												String sql = String
														.format("workdone_time=%s,order_type=%s,order_state=%s where order_id =%s",
																workdone_time,
																1, 5, sqlLiteral(orderId));
												orderDao.updateData(sql);
												// 显示进度条
												sendMsg(mHandler, 0, null);
												// 表示工作完成
												sendMsg(mHandler, 13, null);
											}
										}).start();
									}
								}).setNegativeButton("取消", null).show();
			}
		});
	}

	/** 待开始工作 */
	private void doStatus2() {
		// Shows only the start panel and clears the period, estimate and stars.
		period.setText("");
		estimate.setText("");
		pentagram1.setVisibility(View.GONE);
		pentagram2.setVisibility(View.GONE);
		pentagram3.setVisibility(View.GONE);
		pentagram4.setVisibility(View.GONE);
		pentagram5.setVisibility(View.GONE);
		layAccept.setVisibility(View.GONE);
		layStart.setVisibility(View.VISIBLE);
		layFinish.setVisibility(View.GONE);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("OrderDetail", "此处查询的图片为：" + orderProcess.getStart_pic());
				Log.e("OrderDetail", "此处查询的状态为：" + getOrderState());
				// Acts only when local state is 0; in any other state the tap only writes the two
				// log lines.
				if (getOrderState() == 0) {
					Activity activity = getActivity();
					// 订单还没有健康数据时，先上传健康数据
					if (!(order.getPressureLow() > 0.0)
							&& !(order.getPressureHigh() > 0.0)
							&& !(order.getSugarEmpty() > 0.0)
							&& !(order.getSugarPlasma() > 0.0)) {
						showUpload(activity);
					} else {
						new AlertDialog.Builder(activity)
								.setTitle("提示信息")
								.setMessage("开始工作前，需要拍摄开始工作照片，确认拍摄吗？")
								.setPositiveButton("拍照",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent startPhoto = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);
												startActivityForResult(startPhoto,
														WORK_PIC_START);
											}
										}).setNegativeButton("取消", null).show();
					}
				}
			}

			// Three buttons: upload opens the upload screen, skip submits 1.0 values, and cancel
			// does nothing.
			private void showUpload(final Context context) {
				new AlertDialog.Builder(context)
						.setTitle("提示信息")
						.setMessage("开始工作前，需要上传健康数据，确认上传吗？")
						.setPositiveButton("上传",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// doBegin runs on a background thread while the upload
										// screen opens; its result comes back as
										// UPLOAD_HEALTH_DATA.
										new Thread(new Runnable() {
											@Override
											public void run() {
												doBegin();
											}
										}).start();
										Intent upload = new Intent(context,
												UploadHealthDataActivity.class);
										upload.putExtra("customerPhone",
												order.getVendeePhone());
										upload.putExtra("pgdId", order.getId());
										startActivityForResult(upload,
												UPLOAD_HEALTH_DATA);
									}
								})
						.setNegativeButton("跳过",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Here doBegin runs on the UI thread;
										// submitHealthData(true) also sends the 1.0 values to the
										// server and then refetches the order.
										doBegin();
										// 跳过时使用默认健康数据
										pl = 1.0;
										ph = 1.0;
										sp = 1.0;
										se = 1.0;
										submitHealthData(true);
									}
								}).setNeutralButton("取消", null).create().show();
			}

			/** 记录开始工作时间 */
			private void doBegin() {
				// Records the start time, order number and customer phone on the local row; the
				// local state is not changed here.
				startwork_time = TimeUtil.getCurrentTime();
				String vendeePhone = order.getVendeePhone();
				String orderNum = order.getOrderNum();
				String sql = String
						.format("startwork_time=%s,orderNum=%s,VendeePhone=%s where order_id =%s",
								startwork_time, sqlLiteral(orderNum),
								sqlLiteral(vendeePhone), sqlLiteral(orderId));
				orderDao.updateData(sql);
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled camera or recorder leaves everything
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case WORK_PIC_START:

				// 上传图片
				progress.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 保存图片
						Bundle extras = data.getExtras();
						Bitmap bitmap = (Bitmap) extras.get("data");
						start_pic = BitmapUtils.pic2String(bitmap, 100);
						start_shooting_time = TimeUtil.getCurrentTime();

						String sql = String
								.format("start_shooting_time=%s, start_pic=%s where order_id =%s",
										start_shooting_time, sqlLiteral(start_pic),
										sqlLiteral(orderId));
						orderDao.updateData(sql);

						// isSuccess reports the outcome of the updateData call just made.
						if (orderDao.isSuccess()) {
							// Message 3 is posted before the server call, so state 4 is queued
							// first; the status change to id 3 then reports back as message 12.
							sendMsg(mHandler, 3, null); // 表示工作开始照片上传成功
							if (order != null) {
								// 开始工作 订单号
								String statusId = OrderBizUtil
										.getStatusId(3);
								BaseResp resp = Domain.changeOrderStatus(
										mVender, order.getId(), statusId);
								sendMsg(mHandler, 12, resp);
							}
						} else {
							// Dialogs must be built on the UI thread, not this worker thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									new AlertDialog.Builder(getActivity())
											.setTitle("提示信息")
											.setMessage("图片保存失败，请选择")
											.setPositiveButton("重拍",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															Intent startPhoto = new Intent(
																	MediaStore.ACTION_IMAGE_CAPTURE);
															startActivityForResult(
																	startPhoto,
																	WORK_PIC_START);
															return;
														}
													})
											.setNegativeButton("取消",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// Cancel clears the in-memory values and hides
															// progress; the local row keeps whatever updateData
															// left.
															start_shooting_time = 0;
															start_pic = null;
															dialog.dismiss();
															progress.setVisibility(View.GONE);
														}
													}).show();
								}
							});
						}

					}
				}).start();
				break;
			case ESTIMATE_RECORD:
				// 保存录音
				progress.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						DataUrlResp resp = null;
						// The path comes from RecordActivity's result, and the file content is
						// read as a string.
						String mp3Path = data.getStringExtra("mp3Path");
						// 录音小贴士：应该返回给客服端的数据实际上是录音
						String mp3String = FileUtil.getFileContent(new File(mp3Path));
						// On failure, case 6 is posted with the reason and nothing is saved.
						if (mp3String == null) {
							resp = new DataUrlResp("发送录音失败，请重新录制");
							sendMsg(mHandler, 6, resp);
							return;
						}
						// 获取到录音返回值
						record = mp3String;

						String sql = String.format(
								"recording=%s where order_id =%s", sqlLiteral(record),
								sqlLiteral(orderId));
						orderDao.updateData(sql);
						if (orderDao.isSuccess()) {
							sendMsg(mHandler, 6, null); // 表示语音评价上传成功
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									new AlertDialog.Builder(getActivity())
											.setTitle("提示信息")
											.setMessage("录音保存失败，请选择")
											.setPositiveButton("重录",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															Intent startRecord = new Intent(
																	getActivity(),
																	RecordActivity.class);
															startActivityForResult(
																	startRecord,
																	ESTIMATE_RECORD);
															return;
														}
													})
											.setNegativeButton("取消",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// This cancel branch resets the finish-photo fields
															// and hides progress; record keeps its value.
															end_shoot_time = 0;
															done_pic = null;
															dialog.dismiss();
															progress.setVisibility(View.GONE);
														}
													}).show();
								}
							});
							return;
						}
						// Case 6 is posted a second time after a successful save, so local state 3
						// is written again.
						sendMsg(mHandler, 6, resp); // 表示语音评价上传成功
					}
				}).start();
				break;
			case WORK_PIC_FINISH:
				// 上传图片
				progress.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 保存图片
						Bundle extras = data.getExtras();
						Bitmap bitmap = (Bitmap) extras.get("data");
						// The finish thumbnail is encoded the same way as the start photo; a
						// successful save posts message 5, which sets state 2.
						done_pic = BitmapUtils.pic2String(bitmap, 100);
						end_shoot_time = TimeUtil.getCurrentTime();

						String sql = String
								.format("end_shooting_time=%s,done_pic=%s where order_id =%s",
										end_shoot_time, sqlLiteral(done_pic),
										sqlLiteral(orderId));
						orderDao.updateData(sql);
						if (orderDao.isSuccess()) {
							sendMsg(mHandler, 5, null); // 表示工作结束照片上传成功
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									new AlertDialog.Builder(getActivity())
											.setTitle("提示信息")
											.setMessage("图片保存失败，请选择")
											.setPositiveButton("重拍",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															Intent startPhoto = new Intent(
																	MediaStore.ACTION_IMAGE_CAPTURE);
															startActivityForResult(
																	startPhoto,
																	WORK_PIC_FINISH);
															return;
														}
													})
											.setNegativeButton("取消",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															end_shoot_time = 0;
															done_pic = null;
															dialog.dismiss();
															progress.setVisibility(View.GONE);
														}
													}).show();
								}
							});
						}
					}
				}).start();
				break;

			case UPLOAD_HEALTH_DATA:// 开始工作前完善大客户资料后保存
				 // Missing extras default to 0, which on the next start tap counts as no health
				 // data.
				 pl = data.getDoubleExtra("pl", 0);// 血压低
				 ph = data.getDoubleExtra("ph", 0);// 血压高
				 sp = data.getDoubleExtra("sp", 0);// 血糖血浆
				 se = data.getDoubleExtra("se", 0);// 空腹血糖
				// false means only the local save and a refetch happen; no server upload is made
				// from here.
				submitHealthData(false);
				break;
			default:
				break;
			}
		}
	}

	/** 点击事件 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.id_iv_back: // 返回键
			// Hands the id and current status back to the starting activity; without a loaded
			// order no result is set before finishing.
			if (order != null) {
				Intent intent = new Intent();
				intent.putExtra("orderId", order.getId());
				intent.putExtra("statusId", order.getStatusId());
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		}
	}

	/** 完善大客户健康资料后点击提交 */
	private void submitHealthData(final boolean isDefaultData) {
		// Runs after the start button path, so order is non-null there and its id is used for the
		// upload and for the refetch.
		new Thread(new Runnable() {
			public void run() {
				// 存入本地数据
				String sql = String
						.format("blood_low=%s,blood_hign=%s,blood_sugar=%s,heart_rate=%s where order_id =%s",
								pl, ph, sp, se, sqlLiteral(orderId));
				orderDao.updateData(sql);
				// 上传到服务端
				if (isDefaultData) {
					Domain.uploadHealthData(order.getVendeePhone(), order.getId(), pl,
							ph, sp, se);
				}

				// send a msg to update the view!
				GetOrderByIdResp orderResp = Domain.getOrderById(mVender,
						order.getId());
				sendMsg(mHandler, 100, orderResp);
			}
		}).start();
	}

	/** 转换为SQL字符串字面量 */
	private static String sqlLiteral(String value) {
		// Quotes the value and doubles embedded quotes, so O'Neil becomes 'O''Neil'; a null
		// becomes the quoted text 'null' through String.valueOf.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/** 发送消息 */
	private void sendMsg(Handler handler, int what, Object obj) {
		// A new Message each time; messages sent from one thread are handled in the order sent,
		// which keeps 0 before 13 and 3 before 12.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}

/*
 * Uploads the locally stored work records of completed orders to the server, one minute after the
 * service is started. onStartCommand fetches the operator and a database helper, then schedules a
 * single Mywork run; with a network available it loads the orders in the complete state, and
 * DataUpLoad walks them on a new thread. For each order that thread calls five upload endpoints
 * and one fetch in a fixed order, posting each response to the handler, which clears
 * isSuccessUpload on a failed response. Orders whose uploads all succeeded are moved to the
 * uploaded state, so later runs skip them.
 */
package com.allelin.domesticservice2.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.OrderBizUtil;
import com.allelin.domesticservice2.biz.OrderStatus;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.DataUrlResp;
import com.allelin.domesticservice2.core.bean.server.GetOrderByIdResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.dbhelper.OrderDao;
import com.allelin.domesticservice2.core.dbhelper.OrderProcess;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.utils.NetworkUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoUploadMessService extends Service {

	// 工作前照片类型
	private static final int WORKSTART = 1;
	// 工作后照片类型
	private static final int WORKDONE = 3;

	private OrderDao orderDao;//数据库操作

	private Vender mVender;

	private List<OrderProcess> orderProcessList;

	/**
	 * Volatile because it is reset on the upload thread and cleared by the handler; the upload
	 * thread reads it after the last pause to decide the database update.
	 */
	private volatile boolean isSuccessUpload = true;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
            // Codes 1 to 5 are the upload steps and share one check; code 100 carries the fetched
            // order and does not touch isSuccessUpload.
            switch (msg.what) {
                case 1:
                    isSuccessUp(msg);
                    break;
                case 2:
                    isSuccessUp(msg);
                    break;
                case 3:
                    isSuccessUp(msg);
                    break;
                case 4:
                    isSuccessUp(msg);
                    break;
                case 5:
                    isSuccessUp(msg);
                    break;
                case 100:
                    GetOrderByIdResp resp = (GetOrderByIdResp)msg.obj;
                    if(!resp.isSuccess()){
                        //返回码不是OK
                        break;
                    }
                    break;
            }

			
		}

	};
	/**
	 * 更改数据库记录状态为已经全部上传成功
	 */
	private void UpdateDataByState(String order_Id)
	{
		// Once an order leaves ORDER_STATUS_COMPLETE, the query in Mywork no longer returns it, so
		// it is not uploaded twice.
		orderDao.updateOrderState(order_Id, OrderStatus.ORDER_STATUS_UPLOAD);
	}

	/**
	 * 判断上传是否成功
	 * @param message
	 */
	private void isSuccessUp(Message message)
	{
		// A failure only clears the flag; it is set back to true only at the start of the next
		// order in DataUpLoad.
		BaseResp respHealth = (BaseResp) message.obj;
		if(respHealth.isSuccess()){
			Log.e("AutoUpload","第一个项目上传成功");
		}else{
			//这里代表数据上传失败
			isSuccessUpload = false;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("AutoUpload", "自动上传服务启动");
		mVender=((AppContext)this.getApplication()).getOperator();
		orderDao = new OrderDao(this);//创建数据库操作实例

		Timer timer = new Timer();
		// schedule with a single delay runs the task once, 60 000 ms later; every start command
		// creates its own Timer and run.
		timer.schedule(new Mywork(), 1000 * 60);

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 遍历待上传订单，执行上传操作
	 */
	private void DataUpLoad()
	{
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				int num = 0;
				// Reads the list that Mywork stored just before calling this method.
				Iterator iterator = orderProcessList.iterator();
				while (iterator.hasNext()) {
					OrderProcess op = (OrderProcess) iterator.next();
					num++;
					// Reset for each order, so one failed order does not block the database update
					// of the next.
					isSuccessUpload = true;

					// 1 保存血压、心跳
					BaseResp respHealth = Domain.uploadHealthData(op.getVendeePhone(),
							op.getOrder_id(), op.getBlood_low(),
							op.getBlood_hign(), op.getBlood_sugar(),
							op.getHeart_rate());//血压,心跳信息

					sendMsg(handler, respHealth, 1);
					// Each one-second pause gives the handler time to process the posted response,
					// so isSuccessUpload reflects it by the time the flag is read below.
					sleep1s();
					// 2 工作前照片
					DataUrlResp respPic1 = Domain.updateWorkPic(WORKSTART,op.getOrder_id(),op.getStart_pic(),op.getStart_shooting_time());
					sendMsg(handler, respPic1, 2);
					sleep1s();
					// 3 工作后照片
					DataUrlResp respPic2 = Domain.updateWorkPic(WORKDONE,op.getOrder_id(),op.getDone_pic(),op.getWorkdone_time());
					sendMsg(handler, respPic2, 3);
					sleep1s();
					// 4 录音
					DataUrlResp respRecord = Domain.uploadEstimateRecord(op.getOrder_id(), op.getRecording());
					sendMsg(handler, respRecord, 4);
					sleep1s();
					// 5 更新订单状态
					BaseResp respStatus = Domain.changeOrderStatus(mVender, op.getOrder_id(), OrderBizUtil.getStatusId(5));
					sendMsg(handler, respStatus, 5);
					sleep1s();
					Log.e("AutoUpload", "循环执行"+num);
					// 6 获取服务器信息
					GetOrderByIdResp resp = Domain.getOrderById(mVender, op.getOrder_id());
					sendMsg(handler, resp, 100);
					sleep1s();
					//如果该项目没有问题，更改数据库
					if(isSuccessUpload)
					{
						// A null id skips the database update even when every step succeeded.
						if (op.getOrder_id() != null) {
							// 更改数据库记录状态为已经全部上传成功
							UpdateDataByState(op.getOrder_id());
						} else {
							Log.e("AutoUpload", "op.getOrder_id()为空");
						}
					}else{
						Log.e("AutoUpload", "当前上传失败" + op.getOrder_id());
					}

				}

			}
		});
		thread.start();
	}//DataUpLoad end
	
	private void sendMsg(Handler handler, Object resp, int what) {
		android.os.Message message = new android.os.Message();
		message.what = what;
		message.obj = resp;
		handler.sendMessage(message);
		
		
	}

	static void sleep1s() {
		try {
			// An interrupt is swallowed, so the caller simply continues after a shorter pause.
			Thread.sleep(1000l);
		} catch (InterruptedException e) {
		}
	}
	
	
	/**
	 * 
	 * 定时任务
	 *
	 */
	private class Mywork extends TimerTask 
	{
		@Override
		public void run() {
				// Without a network nothing is queried or uploaded, and since the task runs once,
				// no retry follows until the service is started again.
				if(NetworkUtils.isAvailable(AutoUploadMessService.this)){
					Log.e("AutoUpload", "定时任务开始执行");
					//查询状态为5的订单
					orderProcessList = orderDao.queryByState(OrderStatus.ORDER_STATUS_COMPLETE);
					if(orderProcessList!=null&&orderProcessList.size()!=0){
						DataUpLoad();
					}
				}else{
					Log.e("AutoUpload","当前网络不可用");
				}

		}
	}

}

/*
 * Uploads completed orders from the local order database to the server on a background thread, one
 * order after another. For each order it sends the start picture, the completion picture, the
 * evaluation recording and a status change, each through retryTask, which reruns a step until it
 * succeeds or has run five times. Steps report their result through the shared static
 * isSuccessUpload flag, which beginUpload and endUpload set and which is read right after each
 * retryTask. The order is marked uploaded and its local data deleted only when all four steps
 * succeed; an AtomicBoolean lets at most one upload thread run at a time.
 */
package com.allelin.domesticservice2.core.net;

import android.content.Context;
import android.util.Log;

import com.bugtags.library.Bugtags;
import com.allelin.domesticservice2.biz.OrderBizUtil;
import com.allelin.domesticservice2.biz.OrderStatus;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.dbhelper.OrderDao;
import com.allelin.domesticservice2.core.dbhelper.OrderProcess;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 钟点工上传辅助类
 *
 */

public class UploadUtils {

	public static final String TAG = "UploadUtils";

	/**
	 * Guards against two upload threads running at once.
	 */
	private static AtomicBoolean isUpload = new AtomicBoolean(false);

	/**
	 * This flag is shared by all tasks and is read after each retryTask. It reflects only the last
	 * task that ran.
	 */
	private static boolean isSuccessUpload = true; // 是否上传成功

	public static void upload(Context context, Vender vender) {

		Log.e(TAG, "******************* upload order data ***************** ");

		// compareAndSet sets the flag only if no upload is running; a call made while one runs is
		// dropped, not queued.
		if (isUpload.compareAndSet(false, true)) {
			new UploadThread(context, vender).start();
		}

	}

	private static class UploadThread extends Thread {

		private final Context context;
		private final Vender vender;

		UploadThread(Context context, Vender vender) {
			this.context = context;
			this.vender = vender;
		}

		@Override
		public void run() {

			try {
				OrderDao orderDao = new OrderDao(context);

				List<OrderProcess> orderList = orderDao.queryByState(OrderStatus.ORDER_STATUS_COMPLETE);

				Log.d(TAG, "当前没有上传的订单数量为：" + orderList.size());

				if (!orderList.isEmpty()) {

					for (final OrderProcess o : orderList) {
						final String orderId = o.getOrder_id();

						// These Runnables run synchronously inside retryTask on this thread, so
						// only the upload thread writes and reads isSuccessUpload.
						retryTask("begin_image", new Runnable() {
							@Override
							public void run() {
								// 上传开始上门图片
								beginUpload();
								long beginTime = o.getStart_shooting_time();
								BaseResp resp = Domain.updateWorkPic(1, orderId, o.getStart_pic(), beginTime);
								endUpload(resp);
							}
						});
						// The first step's result is captured here before the next retryTask
						// overwrites the shared flag; each later step is folded in with &=.
						boolean uploaded = isSuccessUpload;

						retryTask("end_image", new Runnable() {
							@Override
							public void run() {
								// 上传完成上门图片
								beginUpload();
								long endTime = o.getWorkdone_time();
								BaseResp resp = Domain.updateWorkPic(3, orderId, o.getDone_pic(), endTime);
								endUpload(resp);
							}
						});
						uploaded &= isSuccessUpload;

						retryTask("record", new Runnable() {
							@Override
							public void run() {
								// 上传评估录音
								beginUpload();
								BaseResp resp = Domain.uploadEstimateRecord(orderId, o.getRecording());
								endUpload(resp);
							}
						});
						uploaded &= isSuccessUpload;

						// The status change is sent even when an earlier step failed; its own
						// result is checked directly through isSuccessUpload below.
						retryTask("task_complete", new Runnable() {
							@Override
							public void run() {
								// 上传任务完成
								beginUpload();
								BaseResp resp = Domain.changeOrderStatus(vender, orderId,OrderBizUtil.getStatusId(5));
								endUpload(resp);
							}
						});

						// Success here means that every step succeeded.
						if (uploaded && isSuccessUpload) {
							if (orderId != null) {
								// 更新订单状态
								orderDao.updateOrderState(orderId, OrderStatus.ORDER_STATUS_UPLOAD);
								// 清除上传成功订单
								orderDao.deleteSuccessUploadData(orderId);
							} else {
								Log.e(TAG, "order id 为空");
							}
							String msg = "项目上传成功, orderId = " + orderId;
							Log.e(TAG, msg);
							Bugtags.log(msg);
							Bugtags.sendException(new RuntimeException("UploadThread " + orderId + " success."));
						} else {
							String msg = "当前上传失败, orderId = " + orderId;
							Log.e(TAG, msg);
							Bugtags.log(msg);
							Bugtags.sendException(new RuntimeException("UploadThread " + orderId + " fail."));
						}
					}
				}
			} finally {
				// The flag is reset in finally, so an exception thrown by a step does not leave it
				// set and block every later upload.
				isUpload.set(false);
			}
		}

	}

	private static void beginUpload() {
		// The flag is cleared first, so a previous step's success cannot be read as this step's
		// result.
		isSuccessUpload = false;
	}

	private static void endUpload(BaseResp resp) {
		isSuccessUpload = resp.isSuccess();
		Log.e(TAG, "endUpload:" + isSuccessUpload);
		if (!isSuccessUpload) {
			Log.e(TAG, "reason = " + resp.getReason());
		}
	}

	private static final int RETRY_COUNT = 5;

	private static void retryTask(String name, Runnable task) {
		// A null task runs nothing and leaves isSuccessUpload at its previous value.
		if (task != null) {

			// Runs the task at most RETRY_COUNT times and stops at the first success; for example,
			// failing twice and then succeeding runs it three times.
			for (int i = 1; i <= RETRY_COUNT; i++) {
				task.run();
				if (!isSuccessUpload) {
					String msg = "retryTask: task = " + name + ", i = " + i + ", isSuccessUpload = " + isSuccessUpload;
					Log.i(TAG, msg);
					Bugtags.log(msg);
				} else {
					break;
				}
			}

			if (!isSuccessUpload) {
				String msg = "retryTask: task = " + name + ", isSuccessUpload = " + isSuccessUpload;
				Log.e(TAG, msg);
				Bugtags.log(msg);
			}
		}

	}
}

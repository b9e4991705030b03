/*
 * Numeric order status codes; STATUS_COMPLETE and STATUS_UPLOAD_Success_DELETE repeat the values 5
 * and 7.
 */
package com.allelin.domesticservice2.biz;

public interface OrderStatus {

  //订单状态--未处理
  int ORDER_STATUS_DEFAULT = 0;

  //正在处理中:
  int ORDER_STATUS_DONGING = 3;
  //已完成
  int ORDER_STATUS_COMPLETE = 5;
  //上传成功,待删除
  int ORDER_STATUS_UPLOAD = 7;

  int STATUS_COMPLETE = 5;

  int STATUS_UPLOAD_Success_DELETE = 7;
}

/*
 * Order type code values and the name of the key for an order type.
 */
package com.allelin.domesticservice2.biz;

public interface OrderConst {

  //业务名称
  String TYPE_NORMAL = "";
  String TYPE_SHANGYE = "1";


  String EXTRA_ORDER_TYPE = "extra_type";

}

package com.allelin.domesticservice2.z.core.pojo;

/**
 * type常量信息
 */
public interface Types {
    /**
     * 获取城市菜单
     */
    String GET_CITY_MENU = "servant_citymenue";

    /**
     * 获取数据服务
     */
    String GET_DATA_SERVICE = "servant_upload_health_count";

    /**
     * 检查未完成订单
     */
    String CHECK_UNFINISH_ORDER = "servant_get_orders_by_appstates";


    /**
     * 获取客户列表
     */
    String CUSTOMER_GET_LIST = "customer_get_list";

    /**
     * 添加客户
     */
    String CUSTOMER_POST_INFO = "customer_post_info";
}

package com.allelin.domesticservice2.z.core.pojo.param;

import com.google.gson.annotations.SerializedName;

/**
 * 获取客户列表参数
 */
public class ListCustomerParam extends DefaultParam {

    /**
     * 审核状态，null 为全部
     */
    @SerializedName("status")
    public String status;
}

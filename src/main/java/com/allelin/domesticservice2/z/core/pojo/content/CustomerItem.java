/*
 * Gson model of one row of the customer list response, with the review status kept as the raw
 * string the server sends.
 */
package com.allelin.domesticservice2.z.core.pojo.content;

import com.allelin.domesticservice2.z.core.pojo.IPojo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 客户列表项
 */
public class CustomerItem implements IPojo {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("phone")
    public String phone;

    @SerializedName("idNumber")
    public String idNumber;

    @SerializedName("address")
    public String address;

    @SerializedName("createTime")
    public String createTime;

    /**
     * 审核状态："0" 待审核，"1" 已通过，"2" 未通过
     */
    @SerializedName("status")
    public String status;

    @SerializedName("images")
    public List<String> images;

    /**
     * Any status other than "1" or "2", including null, reads as 待审核.
     */
    public String statusText() {
        if ("1".equals(status)) {
            return "已通过";
        }
        if ("2".equals(status)) {
            return "未通过";
        }
        return "待审核";
    }
}

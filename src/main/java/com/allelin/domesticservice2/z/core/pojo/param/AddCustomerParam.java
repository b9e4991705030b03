/*
 * Gson body of the add-customer request. It adds the customer's details and the uploaded image
 * paths to the credential fields of DefaultParam.
 */
package com.allelin.domesticservice2.z.core.pojo.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 添加客户参数
 */
public class AddCustomerParam extends DefaultParam {

    @SerializedName("name")
    public String name;

    @SerializedName("customerPhone")
    public String customerPhone;

    @SerializedName("idNumber")
    public String idNumber;

    @SerializedName("address")
    public String address;

    /**
     * 图片上传后返回的路径
     */
    @SerializedName("images")
    public List<String> images;
}

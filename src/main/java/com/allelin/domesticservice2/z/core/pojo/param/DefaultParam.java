/*
 * Gson base of the request parameters, carrying the login phone and password that each request
 * sends.
 */
package com.allelin.domesticservice2.z.core.pojo.param;

import com.allelin.domesticservice2.z.core.pojo.IPojo;
import com.google.gson.annotations.SerializedName;

/**
 * 默认请求参数：登录凭证
 */
public class DefaultParam implements IPojo {

    @SerializedName("phone")
    public String phone;

    @SerializedName("password")
    public String password;

    public DefaultParam() {
    }

    public DefaultParam(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    /**
     * The password is left out, so printing a parameter shows only the phone.
     */
    @Override
    public String toString() {
        return "DefaultParam{" +
                "phone='" + phone + '\'' +
                '}';
    }
}

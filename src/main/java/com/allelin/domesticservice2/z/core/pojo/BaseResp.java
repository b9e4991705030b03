/*
 * Holds the server's reply envelope. SimpleSubscriber reads success and reason to choose its path,
 * and Gson decodes content into the type the IApi method declares.
 */
package com.allelin.domesticservice2.z.core.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * BaseResp
 */
public class BaseResp<T> implements IPojo {

    @SerializedName("type")
    public String type;

    /**
     * Stays false when the JSON has no success field.
     */
    @SerializedName("success")
    public boolean success;

    @SerializedName("reason")
    public String reason;

    @SerializedName("content")
    public T content;

    @Override
    public String toString() {
        return "BaseResp{" +
                "type='" + type + '\'' +
                ", success=" + success +
                ", reason='" + reason + '\'' +
                ", content=" + content +
                '}';
    }
}

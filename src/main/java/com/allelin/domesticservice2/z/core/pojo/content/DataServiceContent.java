package com.allelin.domesticservice2.z.core.pojo.content;

import com.allelin.domesticservice2.z.core.pojo.IPojo;
import com.google.gson.annotations.SerializedName;

/**
 * 数据服务统计
 */
public class DataServiceContent implements IPojo {

    /**
     * 总评分
     */
    @SerializedName("totalEstimate")
    public int totalEstimate;

    /**
     * 已完成服务时长（小时）
     */
    @SerializedName("countFinished")
    public int countFinished;

    /**
     * 数据采集数量
     */
    @SerializedName("quantity")
    public int quantity;
}

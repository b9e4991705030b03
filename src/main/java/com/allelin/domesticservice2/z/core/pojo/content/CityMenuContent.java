/*
 * Gson model of one node of the region menu: its id and name, plus, in list, the nodes one level
 * below, so the whole tree nests in one object.
 */
package com.allelin.domesticservice2.z.core.pojo.content;

import com.allelin.domesticservice2.z.core.pojo.IPojo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 城市菜单：省、市、区逐级嵌套
 */
public class CityMenuContent implements IPojo {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * 下一级
     */
    @SerializedName("list")
    public List<CityMenuContent> list;
}

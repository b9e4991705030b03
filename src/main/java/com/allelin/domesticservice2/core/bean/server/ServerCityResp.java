/*
 * Data holder for one city entry with an id, a name and a url. Unlike the reply classes beside it,
 * it does not extend BaseResp and has no success or reason fields.
 */
package com.allelin.domesticservice2.core.bean.server;

/**
 * 城市列表中的一项；url 为该城市的服务地址。
 */
public class ServerCityResp {

    private String id;
    private String name;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

/*
 * Data holder for one insurance item priced in points, delivered in lists by GetInsuranceResp.
 * Training declares the same six fields separately, with no shared base class.
 */
package com.allelin.domesticservice2.core.bean;

/**
 * 可用积分购买的保险；map 为图片地址。
 */
public class Insurance {

    private String id;
    private String name;
    private String map;
    private String des;
    /**
     * Whole points as an int; it reads 0 if the value was never set.
     */
    private int points;
    /**
     * Defaults to false, so an item whose flag was never set shows as not bought.
     */
    private boolean bought;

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

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

}

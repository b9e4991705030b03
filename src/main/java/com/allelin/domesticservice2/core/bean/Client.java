/*
 * Data holder for one served customer as listed by GetClientsResp, with two phone fields, an
 * address, a portrait string, a cooperation count and a distance. It has no logic, and unset
 * fields stay null or 0.
 */
package com.allelin.domesticservice2.core.bean;

/**
 * 服务过的客户；count 为合作次数，distance 单位为米。
 */
public class Client {

    private String name;
    private String phone;
    private String phone2;
    private String address;
    private String portrait;
    /**
     * An int that reads 0 when unset, which cannot be told apart from no cooperations at all.
     */
    private int count;
    /**
     * Kept as whole metres in a long, so 1500 means 1.5 km.
     */
    private long distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

}

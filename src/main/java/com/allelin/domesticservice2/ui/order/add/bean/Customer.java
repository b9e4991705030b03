/*
 * Data holder for one customer returned by the server during order entry. SearchCustomerActivity
 * shows its name, phone and address, and passes id, name, phone, address, isDead and isFree back
 * to its caller.
 */
package com.allelin.domesticservice2.ui.order.add.bean;

/**
 * 下单时选择的客户；isDead、isFree 为服务器原样返回的字符串。
 */
public class Customer {

    private String id;
    private String name;
    private String phone;
    private String address;
    /**
     * An int that reads 0 when unset; SearchCustomerActivity neither shows it nor passes it on.
     */
    private int size;
    private String isDead;
    private String isFree;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getIsDead() {
        return isDead;
    }

    public void setIsDead(String isDead) {
        this.isDead = isDead;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

}

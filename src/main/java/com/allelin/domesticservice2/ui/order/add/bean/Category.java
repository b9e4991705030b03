/*
 * Data holder for one service category, holding just an id and a display name, both null until
 * set.
 */
package com.allelin.domesticservice2.ui.order.add.bean;

/**
 * 下单时选择的服务大类。
 */
public class Category {

    private String id;
    private String name;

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

}

/*
 * Models an order status as a string id plus a display name, and supplies the fixed set of six
 * statuses that the app starts from. getDefaultStatuses creates them in ascending id order, "1" to
 * "6".
 */
package com.allelin.domesticservice2.core.bean;

import java.util.ArrayList;
import java.util.List;

public class BusinessStatus {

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

    /**
     * Builds a new mutable ArrayList of new objects on every call, so a caller may edit or reorder
     * its copy without changing what later calls return. The element at position i has id i + 1.
     */
    public static List<BusinessStatus> getDefaultStatuses() {
        List<BusinessStatus> statuses = new ArrayList<>();
        BusinessStatus status;

        status = new BusinessStatus();
        status.setId("1");
        status.setName("等待接单");
        statuses.add(status);

        status = new BusinessStatus();
        status.setId("2");
        status.setName("已接单");
        statuses.add(status);

        status = new BusinessStatus();
        status.setId("3");
        status.setName("执行中");
        statuses.add(status);

        status = new BusinessStatus();
        status.setId("4");
        status.setName("已取消");
        statuses.add(status);

        status = new BusinessStatus();
        status.setId("5");
        status.setName("已完成");
        statuses.add(status);

        status = new BusinessStatus();
        status.setId("6");
        status.setName("已评价");
        statuses.add(status);

        return statuses;
    }

}

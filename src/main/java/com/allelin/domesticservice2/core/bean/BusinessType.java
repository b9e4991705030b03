/*
 * Models a service type as a string id, a display name and the name of the group it belongs to,
 * with an optional list of child types, and supplies a preset catalogue of fourteen types. The
 * grouping is flat: parentName is only a string, and no parent objects are created.
 * getDefaultTypes leaves list null on every entry, so code that wants a two-level tree has to
 * group the entries by parentName itself and store the result with setList.
 */
package com.allelin.domesticservice2.core.bean;

import java.util.ArrayList;
import java.util.List;

public class BusinessType {

    private String id;
    private String name;
    private String parentName;
    private List<BusinessType> list;

    /**
     * Ids run from "1" to "14" in add order, and entries that share a parentName are added next to
     * each other. This gives four groups of three, two, four and five entries, in that order, so a
     * caller that groups in a single pass gets the groups in insertion order. The ids are strings,
     * so sorting them as text puts "10" before "2". One local reference is re-pointed at a new
     * object before each add, so every element is a separate instance.
     */
    public static List<BusinessType> getDefaultTypes() {
        BusinessType businessType;
        List<BusinessType> types = new ArrayList<>();
        businessType = new BusinessType();
        businessType.setId("1");
        businessType.setName("小时工");
        businessType.setParentName("家政");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("2");
        businessType.setName("保姆");
        businessType.setParentName("家政");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("3");
        businessType.setName("月嫂");
        businessType.setParentName("家政");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("4");
        businessType.setName("企业");
        businessType.setParentName("搬家");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("5");
        businessType.setName("家庭");
        businessType.setParentName("搬家");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("6");
        businessType.setName("家电数码");
        businessType.setParentName("维修");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("7");
        businessType.setName("房屋家具");
        businessType.setParentName("维修");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("8");
        businessType.setName("开锁换锁");
        businessType.setParentName("维修");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("9");
        businessType.setName("管道疏通");
        businessType.setParentName("维修");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("10");
        businessType.setName("家电");
        businessType.setParentName("回收");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("11");
        businessType.setName("家具");
        businessType.setParentName("回收");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("12");
        businessType.setName("礼品");
        businessType.setParentName("回收");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("13");
        businessType.setName("奢侈品");
        businessType.setParentName("回收");
        types.add(businessType);
        businessType = new BusinessType();
        businessType.setId("14");
        businessType.setName("废旧物品");
        businessType.setParentName("回收");
        types.add(businessType);
        return types;
    }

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

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<BusinessType> getList() {
        return list;
    }

    public void setList(List<BusinessType> list) {
        this.list = list;
    }

    /**
     * The child list is rendered through its own toString, which for BusinessType children prints
     * each child in full, nesting as deep as the lists go. A null list prints as null.
     */
    @Override
    public String toString() {
        return "BusinessType{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", parentName='" + parentName + '\'' +
                ", list=" + list +
                '}';
    }
}

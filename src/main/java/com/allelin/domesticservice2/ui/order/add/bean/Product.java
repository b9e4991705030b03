/*
 * Data holder for one service item in order entry, holding an id, its own productName and a
 * parentName string.
 */
package com.allelin.domesticservice2.ui.order.add.bean;

/**
 * 下单时选择的服务项目；leaf 为 false 时是分组标题。
 */
public class Product {

    private String id;
    private String productName;
    private String parentName;
    /**
     * Defaults to false, so an entry whose flag was never set counts as a group title rather than
     * a selectable item.
     */
    private boolean leaf;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

}

/*
 * Defines the row stored in tb_orderprocess, which OrmLite maps field by field through
 * DatabaseField column names. Each row is keyed by a text order id and holds a state and a type,
 * shooting and work start/end times, an order number, a phone number, a recording reference, blood
 * pressure, blood sugar and heart rate readings, and start and done picture references. OrderDao
 * queries it by order_id, order_type and order_state and rewrites order_state. All other fields
 * are plain get/set pairs.
 */
package com.allelin.domesticservice2.core.dbhelper;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * This table name is what the raw SQL in OrderDao updates, so renaming it breaks those statements.
 */
@DatabaseTable(tableName = "tb_orderprocess")
public class OrderProcess {
    /**
     * id = true makes this the primary key. It is not generated, so the caller must set it before
     * insert, and createIfNotExists skips an id already stored.
     */
    @DatabaseField(columnName = "order_id", id = true)
    private String Order_id;
    /**
     * Filtered by OrderDao.queryByState and rewritten by updateOrderState. It defaults to 0 if it
     * is never set.
     */
    @DatabaseField(columnName = "order_state")
    private int Order_state;
    /**
     * Filtered by OrderDao.queryByType.
     */
    @DatabaseField(columnName = "order_type")
    private int Order_type;
    /**
     * The time fields are stored as long values and default to 0 when unset.
     */
    @DatabaseField(columnName = "start_shooting_time")
    private long Start_shooting_time;
    @DatabaseField(columnName = "end_shooting_time")
    private long End_shooting_time;
    /**
     * Column names here keep the same casing as the field names, unlike the snake_case columns
     * above.
     */
    @DatabaseField(columnName = "orderNum")
    private String OrderNum;
    @DatabaseField(columnName = "VendeePhone")
    private String VendeePhone;

    public String getVendeePhone() {
        return VendeePhone;
    }

    public void setVendeePhone(String vendeePhone) {
        VendeePhone = vendeePhone;
    }

    public String getRecording() {
        return Recording;
    }

    public void setRecording(String recording) {
        Recording = recording;
    }

    /**
     * Declared after its accessors. Its position in the class does not change how it maps to the
     * recording column.
     */
    @DatabaseField(columnName = "recording")
    private String Recording;



    @DatabaseField(columnName = "blood_low")
    private double Blood_low;
    /**
     * The column name "blood_hign" must match any existing table exactly, since onUpgrade is the
     * only place the table is rebuilt.
     */
    @DatabaseField(columnName = "blood_hign")
    private double Blood_hign;
    /**
     * These readings are stored as double values and default to 0.0 when unset.
     */
    @DatabaseField(columnName = "blood_sugar")
    private double Blood_sugar;
    @DatabaseField(columnName = "heart_rate")
    private double Heart_rate;
    @DatabaseField(columnName = "startwork_time")
    private long Startwork_time;
    @DatabaseField(columnName = "workdone_time")
    private long Workdone_time;
    /**
     * Picture references are stored as text. OrmLite stores null when they are unset.
     */
    @DatabaseField(columnName = "start_pic")
    private String Start_pic;
    @DatabaseField(columnName = "done_pic")
    private String Done_pic;

    public int getOrder_type() {
        return Order_type;
    }

    public void setOrder_type(int order_type) {
        Order_type = order_type;
    }

    public String getOrder_id() {
        return Order_id;
    }

    public void setOrder_id(String order_id) {
        Order_id = order_id;
    }

    public int getOrder_state() {
        return Order_state;
    }

    public void setOrder_state(int order_state) {
        Order_state = order_state;
    }

    public long getStart_shooting_time() {
        return Start_shooting_time;
    }

    public void setStart_shooting_time(long start_shooting_time) {
        Start_shooting_time = start_shooting_time;
    }

    public long getEnd_shooting_time() {
        return End_shooting_time;
    }

    public void setEnd_shooting_time(long end_shooting_time) {
        End_shooting_time = end_shooting_time;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(String orderNum) {
        OrderNum = orderNum;
    }

    public double getBlood_low() {
        return Blood_low;
    }

    public void setBlood_low(double blood_low) {
        Blood_low = blood_low;
    }

    public double getBlood_hign() {
        return Blood_hign;
    }

    public void setBlood_hign(double blood_hign) {
        Blood_hign = blood_hign;
    }

    public double getBlood_sugar() {
        return Blood_sugar;
    }

    public void setBlood_sugar(double blood_sugar) {
        Blood_sugar = blood_sugar;
    }

    public double getHeart_rate() {
        return Heart_rate;
    }

    public void setHeart_rate(double heart_rate) {
        Heart_rate = heart_rate;
    }

    public long getStartwork_time() {
        return Startwork_time;
    }

    public void setStartwork_time(long startwork_time) {
        Startwork_time = startwork_time;
    }

    public long getWorkdone_time() {
        return Workdone_time;
    }

    public void setWorkdone_time(long workdone_time) {
        Workdone_time = workdone_time;
    }

    public String getStart_pic() {
        return Start_pic;
    }

    public void setStart_pic(String start_pic) {
        Start_pic = start_pic;
    }

    public String getDone_pic() {
        return Done_pic;
    }

    public void setDone_pic(String done_pic) {
        Done_pic = done_pic;
    }
}

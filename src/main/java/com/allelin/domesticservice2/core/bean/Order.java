/*
 * Carries one service order: who placed it and who accepted it, its type and status ids, several
 * millisecond timestamps, the address, a note, a rating, the distance, health readings and work
 * photos. Type and status ids are turned into display text and two-level picker indexes by looking
 * them up in the AppContext singleton, so those methods need that context to be ready. Timestamps
 * and durations use -1 as the unset value, which toString prints as an empty field. readExternal
 * and writeExternal carry only eighteen of the fields, in one fixed order, and every other field
 * comes back as its initial value after a round trip.
 */
package com.allelin.domesticservice2.core.bean;

import com.allelin.domesticservice2.app.AppContext;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Order implements Externalizable {

    /**
     * 订单号
     */
    private String id;
    /**
     * 下单人
     */
    private String vendeeName;
    /**
     * 下单人电话
     */
    private String vendeePhone = "";
    /**
     * 联系电话
     */
    private String vendeePhone2;
    /**
     * 下单人头像url
     */
    private String vendeePortrait = null;
    /**
     * 接单人标识
     */
    private String vender = "";
    /**
     * 订单类型
     * 见BusinessType
     */
    private String typeId = null;
    /**
     * 下单时间
     */
    private long timePlace = -1;
    /**
     * 接单时间
     */
    private long timeGet = -1;
    /**
     * 开始工作时间
     */
    private long timeStart = -1;
    /**
     * 完成时间
     */
    private long timeEnd = -1;
    /**
     * 预计工作时间
     */
    private long time = -1;
    /**
     * 预计工作时长
     */
    private long period = -1;
    /**
     * 服务地址
     */
    private String address = "";
    /**
     * 留言【有要求时必填】
     */
    private String note = "";
    /**
     * 订单状态标识
     */
    private String statusId = null;
    /**
     * 评价
     */
    private int estimateLevel = 0;
    /**
     * 评价【可选项】
     */
    private String estimate = "";
    /**
     * 距离【单位:米，可冗余】
     */
    private long distance = -1L;
    /**
     * 套餐显示
     */
    private String orderNum="weizhi";
    /**
     * 血压低压
     */
    private Double pressureLow=0.0;
    /**
     * 血压高压
     */
    private Double pressureHigh=0.0;
    /**
     * 空腹血糖
     */
    private Double sugarEmpty=0.0;
    /**
     * 餐后血糖
     */
    private Double sugarPlasma=0.0;
    /**
     * Not part of the externalized form, so it is null on any Order rebuilt by readExternal.
     */
    private String productName;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVendeeName() {
        return vendeeName;
    }

    public void setVendeeName(String vendeeName) {
        this.vendeeName = vendeeName;
    }

    public String getVendeePhone() {
        return vendeePhone;
    }

    public void setVendeePhone(String vendeePhone) {
        this.vendeePhone = vendeePhone;
    }

    public String getVendeePhone2() {
        return vendeePhone2;
    }

    public void setVendeePhone2(String vendeePhone2) {
        this.vendeePhone2 = vendeePhone2;
    }

    public String getVendeePortrait() {
        return vendeePortrait;
    }

    public void setVendeePortrait(String vendeePortrait) {
        this.vendeePortrait = vendeePortrait;
    }

    public String getVender() {
        return vender;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public long getTimePlace() {
        return timePlace;
    }

    public void setTimePlace(long timePlace) {
        this.timePlace = timePlace;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public long getTimeGet() {
        return timeGet;
    }

    public void setTimeGet(long timeGet) {
        this.timeGet = timeGet;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public int getEstimateLevel() {
        return estimateLevel;
    }

    public void setEstimateLevel(int estimateLevel) {
        this.estimateLevel = estimateLevel;
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 订单状态描述
     *
     * @return String
     */
    public String getStatusDes() {
        // Both null and "0" map to the all-statuses label, so "0" works as a match-any filter
        // value rather than a real status. Any other id is looked up in the AppContext status map,
        // and an id missing from that map yields null.
        if (statusId == null || statusId.equals("0")) {
            return "全部状态";
        }
        AppContext instance = AppContext.getInstance();
        return instance.getStatusMap().get(statusId);
    }

    /**
     * 订单类型描述
     *
     * @return String
     */
    public String getTypeDetailDes() {
        // Any exception from the type lookup is swallowed, and a null result and a failed lookup
        // both fall back to the all-types label, so this method never returns null.
        // Vender.hasSkill calls equals on the result and relies on that.
        String type = null;
        try {
            type = AppContext.getInstance().getTypeName(typeId);
        } catch (Exception e) {
            //dont cared
        }
        return type == null ? "全部类型" : type;
    }

    /**
     * 订单类型索引数组
     *
     * @return 未设置类型时为{-1, -1}
     */
    public int[] getTypeIndexes() {
        // A null typeId returns {-1, -1} without touching AppContext. For any other id, the array
        // is whatever getTypeIndex returns.
        int[] indexes = {-1, -1};
        if (typeId == null) return indexes;
        AppContext context = AppContext.getInstance();
        indexes = context.getTypeIndex(typeId);
        return indexes;
    }

    /**
     * 按索引设置订单类型，任一索引为-1时清除类型
     *
     * @param groupIndex 类型组索引
     * @param itemIndex  组内类型索引
     */
    public void setType(int groupIndex, int itemIndex) {
        // Either index being -1 clears typeId, and getTypeIndexes then reports {-1, -1}, so the
        // unset state round-trips: for example, setType(-1, 3) leaves no type. If getIntType
        // throws, the exception is swallowed and typeId keeps its previous value.
        if (groupIndex == -1 || itemIndex == -1) {
            typeId = null;
        } else {
            try {
                typeId = AppContext.getInstance().getIntType(groupIndex, itemIndex);
            } catch (Exception e) {
                //dont cared!
            }
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads back in exactly the order that writeExternal writes. Adding, removing or
        // reordering a field has to be done in both methods, and data written before such a change
        // no longer reads correctly. The long and int fields come back as boxed objects and are
        // unboxed by the casts, so each must have been stored as a Long or an Integer, or the cast
        // throws ClassCastException.
        id = (String) in.readObject();
        vendeeName = (String) in.readObject();
        vendeePhone = (String) in.readObject();
        vendeePhone2 = (String) in.readObject();
        vender = (String) in.readObject();
        typeId = (String) in.readObject();
        timePlace = (long) in.readObject();
        timeGet = (long) in.readObject();
        timeStart = (long) in.readObject();
        timeEnd = (long) in.readObject();
        time = (long) in.readObject();
        period = (long) in.readObject();
        address = (String) in.readObject();
        note = (String) in.readObject();
        statusId = (String) in.readObject();
        estimateLevel = (int) in.readObject();
        estimate = (String) in.readObject();
        distance = (long) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // writeObject autoboxes the primitive fields, so they are stored as Long and Integer
        // objects that readExternal casts back. The portrait, orderNum, productName, the health
        // readings, the work photos and estimateRecord are not written.
        out.writeObject(id);
        out.writeObject(vendeeName);
        out.writeObject(vendeePhone);
        out.writeObject(vendeePhone2);
        out.writeObject(vender);
        out.writeObject(typeId);
        out.writeObject(timePlace);
        out.writeObject(timeGet);
        out.writeObject(timeStart);
        out.writeObject(timeEnd);
        out.writeObject(time);
        out.writeObject(period);
        out.writeObject(address);
        out.writeObject(note);
        out.writeObject(statusId);
        out.writeObject(estimateLevel);
        out.writeObject(estimate);
        out.writeObject(distance);
    }

    /**
     * The three work photo fields and estimateRecord are ordinary properties, and none of them is
     * externalized.
     */
    private String workPicStart;
    private String workPicMid;
    private String workPicFinish;
    public String getWorkPicStart() {
        return workPicStart;
    }

    public void setWorkPicStart(String workPicStart) {
        this.workPicStart = workPicStart;
    }

    public String getWorkPicMid() {
        return workPicMid;
    }

    public void setWorkPicMid(String workPicMid) {
        this.workPicMid = workPicMid;
    }

    public String getWorkPicFinish() {
        return workPicFinish;
    }

    public void setWorkPicFinish(String workPicFinish) {
        this.workPicFinish = workPicFinish;
    }

    public String getEstimateRecord() {
        return estimateRecord;
    }

    public void setEstimateRecord(String estimateRecord) {
        this.estimateRecord = estimateRecord;
    }

    private String estimateRecord;
    
    public Double getPressureLow() {
        return pressureLow;
    }

    public void setPressureLow(Double pressureLow) {
        this.pressureLow = pressureLow;
    }

    public Double getPressureHigh() {
        return pressureHigh;
    }

    public void setPressureHigh(Double pressureHigh) {
        this.pressureHigh = pressureHigh;
    }

    public Double getSugarEmpty() {
        return sugarEmpty;
    }

    public void setSugarEmpty(Double sugarEmpty) {
        this.sugarEmpty = sugarEmpty;
    }

    public Double getSugarPlasma() {
        return sugarPlasma;
    }

    public void setSugarPlasma(Double sugarPlasma) {
        this.sugarPlasma = sugarPlasma;
    }

    @Override
    public String toString() {
        // A new formatter is created on each call, and times are rendered in the device's default
        // time zone using a pattern fixed to the CHINA locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        StringBuilder builder = new StringBuilder();
        builder.append("下单人：");
        // Each text field prints its label followed by an empty line when the field is null or
        // empty. The first label shows vendeePhone, not vendeeName.
        if (vendeePhone == null || vendeePhone.length() == 0) {
            builder.append("\n");
        } else {
            builder.append(vendeePhone);
            builder.append("\n");
        }
        builder.append("接单人：");
        if (vender == null || vender.length() == 0) {
            builder.append("\n");
        } else {
            builder.append(vender);
            builder.append("\n");
        }
        // Each timestamp is printed only when it is zero or positive, so the default -1 gives the
        // label with nothing after it.
        if (timePlace >= 0) {
            builder.append("下单时间：");
            builder.append(format.format(new Date(timePlace)));
            builder.append("\n");
        } else {
            builder.append("下单时间：");
            builder.append("\n");
        }
        if (timeGet >= 0) {
            builder.append("接单时间：");
            builder.append(format.format(new Date(timeGet)));
            builder.append("\n");
        } else {
            builder.append("接单时间：");
            builder.append("\n");
        }
        if (time >= 0) {
            builder.append("工作时间：");
            builder.append(format.format(new Date(time)));
            builder.append("\n");
        } else {
            builder.append("工作时间：");
            builder.append("\n");
        }
        if (timeStart >= 0) {
            builder.append("开始工作时间：");
            builder.append(format.format(new Date(timeStart)));
            builder.append("\n");
        } else {
            builder.append("开始工作时间：");
            builder.append("\n");
        }
        if (timeEnd >= 0) {
            builder.append("完成时间：");
            builder.append(format.format(new Date(timeEnd)));
            builder.append("\n");
        } else {
            builder.append("完成时间：");
            builder.append("\n");
        }
        // period is in milliseconds and is cut to whole hours by integer division: 5,400,000 ms,
        // which is one and a half hours, prints as 1.
        if (period >= 0) {
            builder.append("工作时长：");
            builder.append(period / (1000 * 60 * 60L));
            builder.append("小时\n");
        } else {
            builder.append("工作时长：");
            builder.append("\n");
        }
        builder.append("服务地址：");
        if (address == null || address.length() == 0) {
            builder.append("\n");
        } else {
            builder.append(address);
            builder.append("\n");
        }
        builder.append("个性要求：");
        if (note == null || note.length() == 0) {
            builder.append("\n");
        } else {
            builder.append(note);
            builder.append("\n");
        }
        // estimateLevel is always printed, so an unrated order shows 0.
        builder.append("星级评价：");
        builder.append(getEstimateLevel()).append("\n");
        builder.append("评价：");
        if (estimate == null || estimate.length() == 0) {
            builder.append("\n");
        } else {
            builder.append(estimate).append("\n");
        }
        // distance has no unset check, so the default -1 prints as -1 followed by the metre unit,
        // and this last line gets no trailing newline.
        builder.append("距服务者的距离：").append(distance).append("米");
        return builder.toString();
    }
}

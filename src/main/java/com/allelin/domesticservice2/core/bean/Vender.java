/*
 * Holds a service provider's profile: contact and login data, birth date, background, a set of
 * skill type ids, per-type rating totals, fee, points, booking count, available hours and
 * distance. Several getters derive display values instead of returning a field. getLevelMaps turns
 * the level into five drawable ids for a rating row, getAge and getBirthday format the birth date,
 * and getAvailableTimeDes formats the hour window. hasSkill and getSkillsDes resolve type ids
 * through AppContext and OrderBizUtil.
 */
package com.allelin.domesticservice2.core.bean;

import android.app.Activity;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.OrderBizUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Vender {

    private static final int LEVEL_ICON_COUNT = 3;
    private static final int[] UPGRADE_POINTS = {100, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 1100, 1200, 1300,
            1400};

    /**
     * 用户名
     */
    private String name;
    /**
     * 手机号，用户登录账号
     */
    private String phone;
    /**
     * 用户登录密码
     */
    private String pwd;
    /**
     * 头像的URL地址
     */
    private String portrait;
    /**
     * 用户的出生日期，用于计算年龄
     */
    private long birthday;
    /**
     * 籍贯
     */
    private String nativePlace;
    /**
     * 用户的文化程度
     */
    private String educationalBackground;
    /**
     * 用户的工作经验年限
     */
    private int workExperience;
    /**
     * 用户的专长
     */
    private Set<String> skills;

    private int level;
    /**
     * Indexed by the position that OrderBizUtil.getTypeByTypeId returns for a type id.
     * getTotalEstimate reads one entry or averages them all.
     */
    private long[] totalEstimate;
    private long[] avgEstimate;
    private double fee;
    private String advantage;
    private int points;
    private int bespeakCount;

    /**
     * 用户的可用时间， 两个数，以小时为单位
     */
    private int[] availableTime;
    /**
     * 距离[单位:米]
     */
    private long distance;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getLevel() {
        return level;
    }

    public int[] getLevelMaps(boolean even) {
        int[] newLevel = new int[5];
        int clevel;
        int levelIcon;
        int[] levelMaps = new int[]{R.drawable.rectangle_transparent,
                R.drawable.level_1, R.drawable.level_2, R.drawable.level_3};
        // level is shifted to 1-based and clamped to 1..15, which splits into three tiers of five.
        // The tier picks the icon: clevel 1-5 uses level_1, 6-10 uses level_2 and 11-15 uses
        // level_3. Within a tier, clevel % 5 gives the icon count, with 0 meaning a full five. For
        // example, level 6 gives clevel 7, the tier icon level_2 and two icons.
        clevel = level + 1;
        if (clevel < 1) {
            clevel = 1;
        }
        if (clevel > 15) {
            clevel = 15;
        }
        levelIcon = levelMaps[((clevel - 1) / 5 + 1)];
        clevel = clevel % 5;
        if (clevel == 0) {
            clevel = 5;
        }
        // even fills icons from the left and leaves transparent rectangles after them. Otherwise
        // the icons are pushed to the right: with two icons, only slots 3 and 4 are filled,
        // because i + 2 >= 5 holds only there.
        if (even) {
            for (int i = 0; i < 5; i++) {
                if (i < clevel) {
                    newLevel[i] = levelIcon;
                } else {
                    newLevel[i] = levelMaps[0];
                }
            }
        } else {
            for (int i = 4; i > -1; i--) {
                if (i + clevel >= 5) {
                    newLevel[i] = levelIcon;
                } else {
                    newLevel[i] = levelMaps[0];
                }
            }
        }
        return newLevel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Age in whole years: yyyyMMdd numbers subtracted, so it goes up on the birthday itself.
     */
    public int getAge() {
        // Example: a date difference of 339999 gives 33 and 340000 gives 34, because the year sits
        // in the top digits and the month and day stay below 10000. Both dates are formatted in
        // the device's default time zone, and an unset birthday of 0 is read as the epoch instant.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyyMMdd", Locale.CHINA);
        String birthdayStr = format.format(new Date(birthday));
        // DateFormat.format accepts a Number, so the millisecond long is formatted without
        // wrapping it in a Date.
        String now = format.format(System.currentTimeMillis());
        return (Integer.valueOf(now) - Integer.valueOf(birthdayStr)) / 10000;
    }

    public String getBirthday() {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.CHINA);
        return format.format(new Date(birthday));
    }

    public long getBirthdayLong() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getName() {
        return name;
    }

    public void setName(String userName) {
        this.name = userName;
    }

    public String getEducationalBackground() {
        return educationalBackground;
    }

    public void setEducationalBackground(String educationalBackground) {
        this.educationalBackground = educationalBackground;
    }

    public int getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(int workExperience) {
        this.workExperience = workExperience;
    }

    /**
     * Resolves the skill ids through OrderBizUtil, passing the set as it is, including when it is
     * null.
     */
    public List<String> getSkillsDes() {
        return OrderBizUtil.getTypeDetailDes(skills);
    }

    public Set<String> getSkills() {
        return skills;
    }

    public void setSkills(Set<String> skills) {
        this.skills = skills;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    /**
     * 判断是否能接该类型工作
     *
     * @param type String
     * @return Boolean
     */
    public boolean hasSkill(String type) {
        // Converts the type id to its display name through a throwaway Order, takes the first id
        // in the AppContext type name map whose name equals that display name, and checks that id
        // against skills. If no name in the map matches, typeId stays empty and only an
        // empty-string skill can match. When two ids share a name, the map's iteration order
        // decides which one is used. skills must be set before calling, since the set is iterated
        // directly.
        Order order = new Order();
        order.setTypeId(type);
        String desType = order.getTypeDetailDes();
        Map<String, String> maps = AppContext
                .getInstance().getTypeNameMap();
        String typeId = "";
        Set<String> ids = maps.keySet();
        for (String id : ids) {
            if (!desType.equals(maps.get(id)))
                continue;
            typeId = id;
            break;
        }
        for (String skill : getSkills()) {
            if (skill.equals(typeId)) {
                return true;
            }
        }
        return false;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public int[] getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(int[] availableTime) {
        this.availableTime = availableTime;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    /**
     * 获得当前项目的评价总得分
     *
     * @param activity 未使用
     * @param type     类型标识，为空时返回各项目得分的平均值
     * @return 得分，类型无效时为-1
     */
    public long getTotalEstimate(Activity activity, String type) {
        // With a null type, the result is the truncated integer mean of all entries: {4, 5} gives
        // 4, and an empty array gives 0. totalEstimate must be set first.
        if (type == null) {
            int sum = 0;
            int count = 0;
            for (long aTotalEstimatePerItem : totalEstimate) {
                count++;
                sum += aTotalEstimatePerItem;
            }
            if (count == 0) {
                return 0;
            } else {
                return sum / count;
            }
        }
        // A negative index from OrderBizUtil means the type is unknown and yields -1. A
        // non-negative index must lie inside totalEstimate.
        int typeIndex = OrderBizUtil.getTypeByTypeId(type);
        if (typeIndex >= 0) {
            return totalEstimate[typeIndex];
        }
        return -1;
    }

    public void setTotalEstimate(long[] totalEstimate) {
        this.totalEstimate = totalEstimate;
    }

    public void setAvgEstimate(long[] avgEstimate) {
        this.avgEstimate = avgEstimate;
    }

    public String getAvailableTimeDes() {
        //time available
        StringBuilder builder = new StringBuilder();
        // A window is shown only when there are at least two entries, both within 0..24, with the
        // start strictly before the end. For example, {8, 18} gives "8时至18时", while null, {18, 8}
        // or {8, 8} all fall back to the no-limit text.
        if (availableTime == null || availableTime.length < 2 || availableTime[0] < 0 || availableTime[0] > 24 ||
                availableTime[1] < 0 || availableTime[1] > 24 || availableTime[0] >= availableTime[1]) {
            builder.append("无限制");
        } else {
            builder.append(availableTime[0]);
            builder.append("时至");
            builder.append(availableTime[1]);
            builder.append("时");
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return name;
    }

    public int getBespeakCount() {
        return bespeakCount;
    }

    public void setBespeakCount(int bespeakCount) {
        this.bespeakCount = bespeakCount;
    }
}

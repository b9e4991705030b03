/*
 * Numeric helpers: half-up rounding of a double to a given number of decimals, and turning a
 * millisecond duration into a days, hours, minutes and seconds text.
 */
package com.allelin.domesticservice2.utils;

import java.math.BigDecimal;

public class MathUtil {

    public static double round(double value,int scale) {
        // NaN has no BigDecimal form, so it is mapped to 0 instead of reaching the constructor.
        if(Double.isNaN(value)) {
            return 0;
        }

        // new BigDecimal(value) keeps the exact binary value of the double, so 2.675, stored
        // slightly below, rounds to 2.67 at scale 2.
        return new BigDecimal(value).setScale(scale , BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 计算时分秒
     * @param milliTime 毫秒为单位的时间
     * @return    "几天几小时几分几秒"
     */
    public static String getTimeDes(long milliTime){
        StringBuffer sb = new StringBuffer();
        if(milliTime <= 0){
            sb.append("0秒");
            return sb.toString();
        }
        // The sub-second remainder is dropped; 90061500 ms gives 90061 s, which is 1 day, 1 hour,
        // 1 minute and 1 second, printed as 1天1小时1分1秒.
        long totalSecond = milliTime / 1000;

        long days = totalSecond / (60 * 60 * 24);
        long leaveSecond = totalSecond - days * (60 * 60 * 24);
        long hours = leaveSecond / (60 * 60);
        leaveSecond = leaveSecond - hours * (60 * 60);
        long mintues = leaveSecond / 60;

        leaveSecond = leaveSecond - mintues * 60;

        long seconds = leaveSecond;
        // Zero units are skipped, so 3600000 ms yields only 1小时, and a positive value under one
        // second yields an empty string.
        if(days > 0){
            sb.append(days + "天");
        }

        if(hours > 0){
            sb.append(hours + "小时");
        }

        if(mintues > 0){
            sb.append(mintues + "分");
        }

        if(seconds > 0){
            sb.append(seconds + "秒");
        }
        return sb.toString();
    }
}

/*
 * Formats durations and timestamps; getTime has no day unit, so 90061000 ms gives 25小时1分1秒.
 */
package com.allelin.domesticservice2.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    
    public static String getTime(long millis) {
        long time = millis / 1000;
        int seconds = (int) (time % 60);
        int minutes = (int) ((time / 60) % 60);
        int hours = (int) (time / 3600);
        return hours +"小时" + minutes + "分" + seconds + "秒";
    }
    
    public static String transferLongToDate(Long millSec){
    	// The text uses the device's default time zone.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");
    	Date date= new Date(millSec);
    	return sdf.format(date);
    }
    
    //获取当前系统时间
    public static long getCurrentTime(){
        return System.currentTimeMillis();
    }
}

package cn.com.ixrelia.common.utils;

import android.annotation.SuppressLint;

/**
 * 获取Data毫秒数的工具类
 */
public class DataChangeLongTime {
    
    /**
     *  获取当前时自当前时间到1970年1月1日 0点0分0秒的毫秒数
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static long longTime() {
        long  data;
        // Milliseconds since the Unix epoch in UTC, read from the system wall clock.
        data = System.currentTimeMillis();
        return data;
    }
}

/*
 * Returns the current wall-clock time as milliseconds since the Unix epoch.
 */
package cn.com.ixrelia.common.utils;

/**
 * 获取Data毫秒数的工具类
 */
public class DataChangeLongTime {
    
    /**
     *  获取当前时自当前时间到1970年1月1日 0点0分0秒的毫秒数
     * @return
     */
    public static long longTime() {
        return System.currentTimeMillis();
    }
}

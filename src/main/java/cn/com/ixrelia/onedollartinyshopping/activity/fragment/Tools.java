/*
 * Five static int codes, 100 to 104, one for each screen jump named in the field comments.
 */
package cn.com.ixrelia.onedollartinyshopping.activity.fragment;

/**
 * 跳转
 */
public class Tools {

    public static int result_quickAttent= 100;//快速参与
    public static int result_quickTo= 101;//快速参与
    public static int result_allGoodsClassifyActivity= 102;//全部分类
    public static int result_goodsTinyRecordActivity= 103;//一分参与记录
    public static int result_winingRecordActivity= 104;//中奖纪录
}

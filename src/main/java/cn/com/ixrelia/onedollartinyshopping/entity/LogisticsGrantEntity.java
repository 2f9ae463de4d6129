/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

public class LogisticsGrantEntity {
}

/*
 * Holds a balance reply: whatever BaseEntity carries, plus the data field kept as a string.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 余额 user_moneysee
 */
public class UserBalanceEntity extends BaseEntity {
	private String data;

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}

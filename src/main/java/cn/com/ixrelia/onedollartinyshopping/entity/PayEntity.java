/*
 * Adds a money string to the status and message from BaseEntity, with no parsing.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 支付 pay_submit
 */
public class PayEntity extends BaseEntity {
	private String money;

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney() {
		return money;
	}
}

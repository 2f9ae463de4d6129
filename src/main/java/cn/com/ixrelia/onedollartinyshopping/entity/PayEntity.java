package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 支付 pay_submit
 */
public class PayEntity {
	private int status;
	private String msg;
	private String money;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getMoney() {
		return money;
	}
}
